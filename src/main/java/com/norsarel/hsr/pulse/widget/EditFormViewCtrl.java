/*
 * A FormViewCtrl that inflates a layout holding an EditFormView tagged EDIT and forwards text,
 * confirm, requirement, cancel, editability and saved-state calls to it. Styled attributes
 * configure the inner field: hint, input type, top margin and a spinner-like look. The first
 * onValidate attaches this control as a TextWatcher, so every later edit validates again. Static
 * helpers find the inner field from a control id.
 */
package com.norsarel.hsr.pulse.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.norsarel.hsr.pulse.utils.ui.LinearLayoutDp;
import com.norsarel.hsr.pulse.widget.EditableForm.ValidatableView;
import com.norsarel.hsr.pulse.widget.EditableForm.ValidateContext;
import com.norsarel.pcr.pulse.R;

public class EditFormViewCtrl extends FormViewCtrl implements TextWatcher {
	/**
	 * In spin-like mode this many dp, converted by LinearLayoutDp.getDp, are added to the inner
	 * field's left padding.
	 */
	private static final int SPIN_LIKE_LEFT_OFFSET = 6;
	private static final String SUPERSTATE = "pls_widget_superstate";
	/**
	 * Used both as the view tag for finding the inner field and as the Bundle key for its state.
	 */
	private static final String EDIT = "pls_widget_edit_tag";
	
	/**
	 * Indices into the control's styleable.
	 */
	private interface Attributes {
		/**
		 * Must match the attribute positions in the control's styleable, because they are compared
		 * with TypedArray.getIndex values.
		 */
		final static int HINT = 1;
		final static int INPUT_TYPE = 8;
		final static int CONFIRM_TEXT = 9;
		final static int TOP_MARGIN = 11;
		final static int REQUIREMENT = 12;
		final static int SPIN_LIKE = 14;
	}
	
	/**
	 * Null until onResourceInflated; every forwarding method dereferences it.
	 */
	protected EditFormView mEdit;
	
	public EditFormViewCtrl(Context context) {
		this(context, null);
	}
	
	public static EditFormView findEditViewById(Activity activity, int id) {
		// Returns null when no view has the id; a view of another type fails the cast.
		EditFormViewCtrl erc = (EditFormViewCtrl)activity.findViewById(id);
		return erc == null ? null : erc.getEditText();
	}
	
	public EditFormViewCtrl(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.EditFormCtrl);
	}
	
	public static EditFormView findEditViewById(View view, int id) {
		EditFormViewCtrl erc = (EditFormViewCtrl)view.findViewById(id);
		if (erc == null) return null;
		EditFormView edit = erc.getEditText();
		
	    // getEditText on an EditFormView returns the view itself.
	    return edit == null ? null : edit.getEditText();
	}
	
	public EditFormViewCtrl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public static String getResourceText(Activity activity, int id) {
	   EditText editItem = EditFormViewCtrl.findEditViewById(activity, id);
	   // Returns an empty string when the control is not found.
	   return editItem == null ? "" : editItem.getText().toString();
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Later edits validate with a null context, so no messages or failure types are recorded;
		// only the valid state is updated.
		internalOnValidate(null);
	}

	@Override
	protected void applayAttributes(TypedArray arr) {
		// The superclass handles its attributes first, and this loop reads the same array for the
		// control's own indices.
		super.applayAttributes(arr);
		
		int attrCount = arr.getIndexCount();
		
		for (int cnt = 0; cnt < attrCount; ++cnt) {
			int index = arr.getIndex(cnt);
			switch (index) {
			case Attributes.SPIN_LIKE:
				// Gives a spinner-like look: a spinner background, no focus, and extra left
				// padding.
				if (arr.getBoolean(index, false)) {
					mEdit.setBackgroundResource(R.drawable.spinner_background_holo_light);
					mEdit.setFocusable(false);
					mEdit.setPadding(
							mEdit.getPaddingLeft() + LinearLayoutDp.getDp(SPIN_LIKE_LEFT_OFFSET), 
							mEdit.getPaddingTop(), 
							mEdit.getPaddingRight(), 
							mEdit.getPaddingBottom());
				}
				break;
			case Attributes.CONFIRM_TEXT:
				// Goes through this class's setConfirmText so the control also becomes the inner
				// field's parent.
				setConfirmText(arr.getResourceId(index, 0));
				break;
			case Attributes.REQUIREMENT:
				mEdit.setRequired(arr.getBoolean(index, true));
				break;
			case Attributes.TOP_MARGIN:
				// The cast requires the inner field to sit in a RelativeLayout; only the top
				// margin is replaced.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mEdit.getLayoutParams();
				int px = arr.getDimensionPixelSize(index, 0);
				lp.setMargins(
						lp.leftMargin, 
						px, 
						lp.rightMargin, 
						lp.bottomMargin);
				mEdit.setLayoutParams(lp);
				break;
			case Attributes.INPUT_TYPE:
				mEdit.setInputType(arr.getInt(index, 0));
				break;
			case Attributes.HINT:
				mEdit.setHint(arr.getText(index));
				break;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	/**
	 * @return The confirmText
	 */
	public int getConfirmText() {
		return mEdit.getConfirmText();
	}
	
	@Override
	public EditFormView getEditText() {
		return mEdit;
	}
	
	@Override
	public Editable getText() {
		return mEdit.getText();
	}
	
	@Override
	protected int getViewResource() {
		return R.layout.edit_form_ctrl;
	}
	
	@Override
	protected void initFromDefaultAttributes() {
		mEdit.initFromDefaultAttributes();
	}

	protected boolean internalOnValidate(ValidateContext valCtx) {
		// The inner field's result goes through setValid, and its return value is this control's
		// result.
		return setValid(mEdit.onValidate(valCtx));
	}
	
	@Override
	public boolean onCancel() {
		return mEdit.onCancel();
	}
	
	@Override
	protected void onResourceInflated() {
		// findViewWithTag searches this control and its descendants.
		mEdit = (EditFormView)findViewWithTag(EDIT);
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable p) {
		Bundle bundle = (Bundle)p;
		
		p = bundle.getParcelable(SUPERSTATE);
		super.onRestoreInstanceState(p);
		// The inner field's state is nested under EDIT, beside the FormViewCtrl state stored under
		// SUPERSTATE.
		mEdit.onRestoreInstanceState(bundle.getParcelable(EDIT));
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		
		bundle.putParcelable(SUPERSTATE, super.onSaveInstanceState());
		bundle.putParcelable(EDIT, mEdit.onSaveInstanceState());
		
		return bundle;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}

	@Override
	public boolean onValidate(ValidateContext valCtx) {
		mValidated = true;
		// Editing does not trigger validation until the form has been validated explicitly once.
		mEdit.addTextChangedListener(this);
		
		return internalOnValidate(valCtx);
	}
	
	@Override
	public void registerListener(ValidatableView validatableView) {
		mEdit.registerListener(validatableView);
	}

	/**
	 * @param confirmText The confirmText to set
	 */
	public void setConfirmText(int confirmText) {
		mEdit.setConfirmText(confirmText);
		// Making this control the parent registers it on the confirm view, so changes there
		// re-validate this control.
		mEdit.setParent(this);
	}
	
	@Override
	public boolean setEditable(boolean editable) {
		setVisibility(View.VISIBLE);
		// The control hides itself whenever the inner field reports it is hidden.
		if (!mEdit.setEditable(editable)) {
			setVisibility(View.GONE);
			return false;
		}
		
		return true;
	}

	@Override
	public void setText(CharSequence text) {
		mEdit.setText(text);
	}
}
