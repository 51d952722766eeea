/*
 * Makes a Spinner usable as a validatable form field. Edit mode switches it between enabled and
 * disabled, and validation looks only at whether an item is selected. Text set on it is matched
 * against the adapter's items, and the text getters return nothing.
 */
package com.norsarel.hsr.pulse.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * Spinner form field. A required spinner is valid only with an item selected; a read-only spinner
 * with nothing selected is hidden.
 */
public class SpinnerFormView extends Spinner implements EditableForm.ValidatableView {

	/**
	 * Off by default, so any selection state validates until setRequired(true) is called.
	 */
	private boolean mRequired = false;

	public SpinnerFormView(Context context) {
		this(context, null);
	}

	public SpinnerFormView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.spinnerStyle);
	}

	public SpinnerFormView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initFromDefaultAttributes() {
	}

	public void setRequired(boolean required) {
		mRequired = required;
	}

	@Override
	public boolean setEditable(boolean editable) {
		setEnabled(editable);
		// Only a read-only spinner with no selection is hidden, and it reports false to match; an
		// editable spinner stays visible even with nothing selected.
		if (!editable && getSelectedItemPosition() == INVALID_POSITION) {
			setVisibility(View.GONE);
			return false;
		}
		setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public boolean onValidate(EditableForm.ValidateContext valCtx) {
		// For example, required with position INVALID_POSITION gives false, while a spinner that
		// is not required gives true whatever its selection.
		return !mRequired || getSelectedItemPosition() != INVALID_POSITION;
	}

	@Override
	public boolean onCancel() {
		return true;
	}

	/**
	 * Selects the first item whose text equals the given text; other text leaves the selection.
	 */
	@Override
	public void setText(CharSequence text) {
		SpinnerAdapter adapter = getAdapter();
		if (adapter == null || text == null) {
			return;
		}
		for (int pos = 0; pos < adapter.getCount(); ++pos) {
			Object item = adapter.getItem(pos);
			// Null items are skipped, and items of any type match through their toString text.
			if (item != null && text.toString().equals(item.toString())) {
				setSelection(pos);
				return;
			}
		}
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
