package com.norsarel.hsr.pulse.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.widget.EditableForm.ValidatableView;
import com.norsarel.hsr.pulse.widget.EditableForm.ValidateContext;
import com.norsarel.hsr.pulse.widget.EditableForm.ValidateContextImpl;
import com.norsarel.pcr.pulse.R;

import java.util.HashMap;
import java.util.Map;

public class FormValidationHelper {
	
	public static interface ValidateForm {
		/**
		 * Called to indicate form should be validated.
		 */
		boolean isFormValid();
	}
	
	/**
	 * Interface called per item per validate action. 
	 */
	public static interface OnViewValidation {		
		boolean validatingView(View view, boolean success);
	}
	
	/**
	 * Result codes as plain ints; FAILED is 0 and SUCCEDED is 1.
	 */
	public static final int VALIDATION_FAILED = 0;
	public static final int VALIDATION_SUCCEDED = 1;
	
	/**
	 * Perform a recursive free form element retrieval of controls.
	 * @param activity Activity at root.
	 * @return Map of VIew IDs to contained views.
	 */
	public static Map<Integer, ValidatableView> getFormItems(Activity activity) {
		return getFormItems((ViewGroup) activity.findViewById(android.R.id.content));
	}

	/**
	 * Perform a validate on registered form items. 
	 * @param activity The top level activity.
	 * @return True if valid. False if invalid.
	 */
	public static boolean isFormValid(Activity activity, ValidateContext valCtx) {
		return isFormValid(activity, valCtx, null);
	}

	/**
	 * Perform a validate on registered form items. 
	 * @param activity The top level activity.
	 * @return True if valid. False if invalid.
	 */
	public static boolean validateForm(Activity activity) {
		return validateForm(activity, (OnViewValidation) null);
	}

	/**
	 * Perform a validate on registered form items, and what to do for each. 
	 * @param activity The top level activity.
	 * @param listener The observer of an individual item validation result.
	 * @return True if valid. False if invalid.
	 */
	public static boolean validateForm(Activity activity, OnViewValidation listener) {
		ValidateContextImpl valCtx = new ValidateContextImpl(activity);
		boolean failed = !isFormValid(activity, valCtx, listener);
		
		if (failed) {
			// The generic alert text is added last, so it follows the field-specific messages in
			// the dialog.
			valCtx.addMessage(activity.getResources().getString(R.string.alert_message));
			HelperUtils.showAlertDialog(activity, R.string.app_name, valCtx.getAllertMessage());
			return false;
		}

		return true;		
	}
	
	/**
	 * Perform a recursive free form element retrieval of controls.
	 * @param root The ViewGroup to start from.
	 * @return Map of VIew IDs to contained views.
	 */
	public static Map<Integer, ValidatableView> getFormItems(ViewGroup root) {
		Map<Integer, ValidatableView> map = new HashMap<Integer, ValidatableView>();
		
		for (int cnt = 0; cnt < root.getChildCount(); ++cnt) {
			View v = root.getChildAt(cnt);
			if (ValidatableView.class.isInstance(v)) {
				ValidatableView validatable = (ValidatableView) v;
				// Views sharing an id overwrite each other, and deeper views replace earlier ones
				// with the same id.
				map.put(new Integer(validatable.getId()), validatable);
			}
			
			// A validatable view that is also a ViewGroup is searched too, so nested validatables
			// are collected as well.
			if (ViewGroup.class.isInstance(v)) {
				map.putAll(getFormItems((ViewGroup) v));
			}
		}
		
		return map;
	}

	/**
	 * Perform a validate on registered form items, recursively. 
	 * @param activity The top level activity.
	 * @param listener The observer of an individual item validation result.
	 * @return True if valid. False if invalid.
	 */
	public static boolean isFormValid(Activity activity, ValidateContext valCtx, OnViewValidation listener) {
		return 	isFormValid((ViewGroup) activity.findViewById(android.R.id.content), valCtx, listener);
	}

	/**
	 * Perform a validate on registered form items, recursively. 
	 * @param root The ViewGroup to start from, usually root level.
	 * @return True if valid. False if invalid.
	 */
	public static boolean isFormValid(ViewGroup root, ValidateContext valCtx) {
		return isFormValid(root, valCtx, null);
	}
	
	/**
	 * Perform a validate on registered form items, recursively. 
	 * @param root The ViewGroup to start from, usually root level.
	 * @param listener The observer of an individual item validation result.
	 * @return True if valid. False if invalid.
	 */
	public static boolean isFormValid(ViewGroup root, ValidateContext valCtx, OnViewValidation listener) {
		boolean success = true;
		
		for (int cnt = 0; cnt < root.getChildCount(); ++cnt) {
			View v = root.getChildAt(cnt);
			// Every child is validated even after a failure, so all messages and failure types are
			// gathered in one pass.
			boolean val = true;

			if (ValidatableView.class.isInstance(v)) {
				val = ((ValidatableView)v).onValidate(valCtx);
				
				// When a listener is given its answer replaces this view's result, but an earlier
				// failure is kept.
				if (listener != null) val = listener.validatingView(v, val);
				if (!val) success = false;
			}
			
			if (ViewGroup.class.isInstance(v)) {
				// A nested failure sets success to false, and a later listener call cannot set
				// it back to true.
				if (!isFormValid((ViewGroup)v, valCtx, listener)) success = false;
			}
		}
		
		return success;
	}
}
