package com.norsarel.hsr.pulse.widget;

import android.app.Activity;

import java.util.Map;

/**
 * The form views of an activity's content, collected once, so a whole form can be cancelled or
 * switched between edit and read-only mode.
 */
public class FormViews {

	private final Map<Integer, EditableForm.ValidatableView> mViews;

	public FormViews(Activity activity) {
		// Collected once here; views added to the activity later are not reached by onCancel or
		// setEditable.
		mViews = FormValidationHelper.getFormItems(activity);
	}

	public void onCancel() {
		for (EditableForm.ValidatableView view : mViews.values()) {
			view.onCancel();
		}
	}

	public void setEditable(boolean editable) {
		for (EditableForm.ValidatableView view : mViews.values()) {
			view.setEditable(editable);
		}
	}
}
