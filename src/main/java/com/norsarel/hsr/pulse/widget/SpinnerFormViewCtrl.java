/*
 * Wraps a SpinnerFormView in a form control that inflates the spinner_ctrl layout, finds the
 * spinner by its tag, and forwards editing, validation, cancelling and text setting to it. Styled
 * attributes are applied by the parent first, then adjust the spinner's layout params and required
 * flag. Instance state is saved as a Bundle that holds the parent's state and the spinner's state
 * under separate keys.
 */
package com.norsarel.hsr.pulse.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.norsarel.pcr.pulse.R;

public class SpinnerFormViewCtrl extends FormViewCtrl {
	protected SpinnerFormView mSpinner;
	
	private final static String SUPERSTATE = "pls_widget_superstate";
	private final static String SPINNER = "pls_widget_spinner_tag";
	
	public SpinnerFormViewCtrl(Context context) {
		this(context, null);
	}
	
	public SpinnerFormViewCtrl(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.SpinnerFormCtrl);
	}
	
	public SpinnerFormViewCtrl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onResourceInflated() {
		// mSpinner is null until this runs, and every override below that uses it depends on that.
		mSpinner = (SpinnerFormView)findViewWithTag(SPINNER);
	}
	
	@Override
	protected int getViewResource() {
		return R.layout.spinner_ctrl;
	}
	
	@Override
	protected void initFromDefaultAttributes() {
		mSpinner.initFromDefaultAttributes();
		
		// A fixed id is assigned only when none was given (-1 is View.NO_ID), so an id set in
		// layout XML is kept.
		if(-1 == getId()) {
			setId(R.id.spinner);
		}
	}

	@Override
	protected void applayAttributes(TypedArray a) {
		super.applayAttributes(a);
		
		// Only the attributes actually present in the TypedArray are visited, so absent ones leave
		// the spinner as it is.
		for(int i = 0, e = a.getIndexCount(); i < e; ++i) {
			int attr = a.getIndex(i);
			
			switch(attr) {
			// top margin of the spinner
			case 11:
				// The params must be RelativeLayout params from the inflated layout; only the top
				// margin is replaced, e.g. 8dp at density 2 becomes 16 px with the other margins
				// kept.
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)mSpinner.getLayoutParams();
				
				int v = a.getDimensionPixelSize(attr, 0);
				layout.setMargins(layout.leftMargin, v, layout.rightMargin, layout.bottomMargin);
				mSpinner.setLayoutParams(layout);			
				break;
			// required flag of the spinner
			case 12:
				mSpinner.setRequired(a.getBoolean(attr, true));
				break;
			}
		}
	}
	
	@Override
	public boolean setEditable(boolean edit) {
		// The control is shown first so that success leaves it visible; if the spinner rejects the
		// mode, the whole control is hidden and false is returned.
		setVisibility(View.VISIBLE);
		if(!mSpinner.setEditable(edit)) {
			setVisibility(View.GONE);
			return false;
		}

		return true;
	}
	
	public SpinnerFormView getSpinner() {
		return mSpinner;
	}
	
	@Override
	public boolean onValidate(EditableForm.ValidateContext ctx) {
		// The spinner is validated with a null context, and its result becomes this control's
		// valid state.
		mValidated = true;
		return setValid(mSpinner.onValidate(null));
	}

	@Override
	public boolean onCancel() {
		return mSpinner.onCancel();
	}
	
	@Override
	public Editable getText() {
		return null;
	}
	
	@Override
	public void setText(CharSequence text) {
		mSpinner.setText(text);
	}
	
	@Override
	public EditFormView getEditText() {
		return null;
	}
	
	@Override
	public void registerListener(EditableForm.ValidatableView view) {
		
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		// onRestoreInstanceState casts the state to Bundle without a check, so it must receive
		// this Bundle.
		final Bundle bundle = new Bundle();
		bundle.putParcelable(SUPERSTATE, super.onSaveInstanceState());
		bundle.putParcelable(SPINNER, mSpinner.onSaveInstanceState());
	
		return bundle;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		final Bundle bundle = (Bundle)state;
		
		super.onRestoreInstanceState(bundle.getParcelable(SUPERSTATE));
		mSpinner.onRestoreInstanceState(bundle.getParcelable(SPINNER));
	}
}
