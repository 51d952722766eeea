/*
 * An EditText that takes part in form validation through ValidatableView. The constructor reads a
 * confirm-field id and a required flag from XML through applyAttributes. onValidate fails when a
 * required field is empty or its text differs from the confirm view. The confirm view is looked up
 * from the root view on first use and then cached. When this view passes, it forwards the same
 * context to every registered listener. Requirement and focus are saved in a Bundle that wraps the
 * EditText state, and setEditable hides the field when it is read-only and empty.
 */
package com.norsarel.hsr.pulse.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.widget.EditableForm.ValidatableView;
import com.norsarel.hsr.pulse.widget.EditableForm.ValidateContext;
import com.norsarel.hsr.pulse.widget.EditableForm.VcFailureType;
import com.norsarel.pcr.pulse.R;

import java.util.ArrayList;

public class EditFormView extends EditText implements ValidatableView {
	
	private static final String FOCUSED = "focused";
	private static final String REQUIREMENT = "requirement";
	private static final String SUPERSTATE = "superState";
	
	/**
	 * Indices into the FormEditText styleable.
	 */
	private interface Attributes {
		/**
		 * These must match the attribute positions in R.styleable.FormEditText, because
		 * applayAttributes compares them with TypedArray.getIndex values.
		 */
		final static int CONFIRM_TEXT = 0;
		final static int REQUIREMENT = 1;
	}
	
	/**
	 * Validation enumerator
	 */
	public enum Requirement {
		NONE,
		OPTIONAL,
		REQUIRED
	};
	
	/**
	 * Holds a Requirement ordinal; setRequirement stores any int without a range check.
	 */
	private int mRequirement = Requirement.NONE.ordinal();
	/**
	 * 0 means no confirm field, and setConfirmText ignores values that are not positive.
	 */
	private int mConfirmText = 0;
	/**
	 * Created on the first registerListener call; null means no listeners.
	 */
	private ArrayList<ValidatableView> mValListeners = null;
	private ValidatableView mConfirmTextView = null;
	/**
	 * Set by EditFormViewCtrl.setConfirmText and registered on the confirm view on first
	 * validation.
	 */
	private EditFormViewCtrl mParent = null;
	
	/**
	 * Created after applyAttributes runs, so attribute handling must not use it.
	 */
	private final FormViewHelper.TextView mHelper;
	
	public EditFormView(Context context) {
		this(context, null);
	}
	
	public EditFormView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public EditFormView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromDefaultAttributes();
		applyAttributes(attrs, defStyle);
		mHelper = new FormViewHelper.TextView(this);
	}
	
	/**
	 * Visits only attributes present in the array. REQUIREMENT defaults to true, and a
	 * CONFIRM_TEXT of 0 is ignored by setConfirmText.
	 */
	protected void applayAttributes(TypedArray arr) {
		
		int attrCount = arr.getIndexCount();
		
		for (int cnt = 0; cnt < attrCount; ++cnt) {
			int index = arr.getIndex(cnt);
			switch (index) {
			case Attributes.CONFIRM_TEXT:
				setConfirmText(arr.getResourceId(index, 0));
				break;
			case Attributes.REQUIREMENT:
				setRequired(arr.getBoolean(index, true));
				break;
			}
		}
	}
	
	/**
	 * Called from the constructor, so a subclass override of applayAttributes runs before that
	 * subclass's own fields are initialised.
	 */
	protected final void applyAttributes(AttributeSet attrs, int defStyle) {
		if (attrs == null) {
			return;
		}
		
		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.FormEditText, defStyle, 0);
		
		applayAttributes(arr);
		
		arr.recycle();
	}
	
	/**
	 * Compare text in two fields.
	 * @param txt Text field.
	 * @return True if same. False if different.
	 */
	public boolean equalsText(ValidatableView txt) {
		// When the other view's text is null, the fields match only if this text is also null;
		// otherwise the comparison is exact and case-sensitive.
		return txt.getEditText().getText() == null ? getText() == null
			: (txt.getEditText().getText().toString().compareTo(getText().toString()) == 0);
	}
	
	/**
	 * @return The confirmText
	 */
	public int getConfirmText() {
		return mConfirmText;
	}
	
	@Override
	public EditFormView getEditText() {
		return this;
	}
	
	/**
	 * @return The mRequirement
	 */
	public int getRequirement() {
		return mRequirement;
	}
	
	/**
	 * Empty hook that runs before attributes are applied; EditFormViewCtrl forwards its own call
	 * here.
	 */
	public void initFromDefaultAttributes() {
	}
	
	@Override
	public boolean onCancel() {
		return true;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable p) {
		// Expects the Bundle built by onSaveInstanceState and restores the EditText state before
		// the extra fields.
		Bundle bundle = (Bundle)p;
		
		p = bundle.getParcelable(SUPERSTATE);
		super.onRestoreInstanceState(p);
		// A missing key reads as 0, which is NONE.
		setRequirement(bundle.getInt(REQUIREMENT));
		
		if (bundle.getBoolean(FOCUSED, false))
			requestFocus();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		
		bundle.putParcelable(SUPERSTATE,super.onSaveInstanceState());
		bundle.putInt(REQUIREMENT, getRequirement());
		bundle.putBoolean(FOCUSED, isFocused());
		
		return bundle;
	}
	
	@Override
	public boolean onValidate(ValidateContext valCtx) {
		// check requirement and confirmation, then notify registered listeners
		if (Requirement.REQUIRED.ordinal() == getRequirement() && getText().length() == 0) {
			// An empty required field fails without setting a failure type, so the context stays
			// NONE.
			return false;
		} else if (mConfirmText > 0 && !validateConfirm()) {
			// Only the first failure is recorded; a context already set to REGEX or CONFIRM keeps
			// that value.
			if (valCtx != null && VcFailureType.NONE.equals(valCtx.getFailureType())) 
				valCtx.setFailureType(VcFailureType.CONFIRM);
			return false;
		}
		
		// Listeners run only after this view passes, and their results are ignored. The parent
		// control registered on a confirm view uses this to re-validate itself when that view
		// changes.
		if (mValListeners != null) {
			for (ValidatableView v : mValListeners) {
				v.onValidate(valCtx);
			}
		}
		
		return true;
	}
	
	@Override
	public void registerListener(ValidatableView validatableView) {
		if (mValListeners == null)
			mValListeners = new ArrayList<ValidatableView>();
		// Duplicates are not checked, so a listener added twice is called twice.
		mValListeners.add(validatableView);
	}
	
	/**
	 * @param confirmText The confirmText to set
	 */
	public void setConfirmText(int confirmText) {
		// Because non-positive ids are ignored, a confirm id cannot be cleared once it is set.
		if (confirmText > 0) this.mConfirmText = confirmText;
	}
	
	@Override
	public boolean setEditable(boolean editable) {
		mHelper.setEditable(editable);
		setFocusableInTouchMode(editable);
		// The view is made visible first and hidden again only when it is read-only and empty;
		// that case returns false.
		setVisibility(View.VISIBLE);
		
		if (editable) return true;
		
		HelperUtils.hideKeyboard(this);
			
		if (getText() == null || getText().length() == 0) {
			setVisibility(View.GONE);
			return false;
		}

		return true;
	}
	
	public void setParent(EditFormViewCtrl parent) {
		mParent = parent;
	}
	
	public void setRequired(boolean required) {
		// The required or optional hint is applied only when no hint exists, so a hint from XML,
		// set by the EditText constructor, is kept.
		mRequirement = (required ? Requirement.REQUIRED : Requirement.OPTIONAL).ordinal();
		if (getHint() == null)
			setHint(required ? R.string.required : R.string.optional);
	}
	
	/**
	 * @param requirement The mRequirement to set
	 */
	public void setRequirement(int requirement) {
		this.mRequirement = requirement;
	}

	/**
	 * Validate two fields have same text.
	 * @return True if the confirm field holds the same text.
	 */
	protected boolean validateConfirm() {
		if (mConfirmTextView == null) {
			// On first use, the id is looked up from the root view and the result is cached.
			// mParent is registered on it only once, and only if a parent was set before that
			// first validation.
			mConfirmTextView = ((ValidatableView) getRootView().findViewById(mConfirmText));
			if (mParent != null) mConfirmTextView.registerListener(mParent);
		}
		
		return equalsText(mConfirmTextView);
	}
}
