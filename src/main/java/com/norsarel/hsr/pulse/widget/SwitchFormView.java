/*
 * Adapts a CheckBox to the form's validatable-view contract, handing edit mode to a
 * FormViewHelper.TextView. It always reports itself valid and cancellable, and it has no text or
 * edit field.
 */
package com.norsarel.hsr.pulse.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class SwitchFormView extends CheckBox implements EditableForm.ValidatableView {
	final private FormViewHelper.TextView mHelper;
	
	public SwitchFormView(Context context) {
		this(context, null);
	}
	
	public SwitchFormView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}
	
	public SwitchFormView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mHelper = new FormViewHelper.TextView(this);
	}

	@Override
	public boolean setEditable(boolean edit) {
		return mHelper.setEditable(edit);
	}
	
	@Override
	public boolean onValidate(EditableForm.ValidateContext ctx) {
		// The context is ignored, and any checked or unchecked state passes validation.
		return true;
	}

	@Override
	public boolean onCancel() {
		return true;
	}
	
	@Override
	public Editable getText() {
		return null;
	}
	
	@Override
	public EditFormView getEditText() {
		return null;
	}
	
	@Override
	public void registerListener(EditableForm.ValidatableView view) {
		
	}
}
