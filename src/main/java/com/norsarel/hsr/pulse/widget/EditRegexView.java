/*
 * An abstract EditFormView that adds a pattern check, supplied by the subclass, after the base
 * validation. Empty text always passes the pattern step. A mismatch records REGEX when no failure
 * is recorded yet, and a NullPointerException is logged and counted as a failure.
 */
package com.norsarel.hsr.pulse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.norsarel.hsr.pulse.widget.EditableForm.ValidateContext;
import com.norsarel.hsr.pulse.widget.EditableForm.VcFailureType;

import java.util.regex.Pattern;

public abstract class EditRegexView extends EditFormView {
	private static final String TAG = EditRegexView.class.getName();
	
	public EditRegexView(Context context) {
		super(context);
	}
	
	public EditRegexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EditRegexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public abstract Pattern getRegex();

	@Override
	public boolean onValidate(ValidateContext valCtx) {
		
		// A required or confirm failure ends the check here. When the base check passes, listeners
		// have already been notified before the pattern is tested.
		if(!super.onValidate(valCtx)) return false;

		try {
			// matches() requires the whole text to match; for example, "12a" does not match a
			// pattern of digits only.
			boolean isValid = (getText().length() == 0 || getRegex().matcher(getText()).matches());
			
			if (!isValid && valCtx != null && VcFailureType.NONE.equals(valCtx.getFailureType())) 
				valCtx.setFailureType(VcFailureType.REGEX);

			return isValid;
		} catch (NullPointerException e) {
			Log.e(TAG, "Error", e);
			return false;
		}
	}
}
