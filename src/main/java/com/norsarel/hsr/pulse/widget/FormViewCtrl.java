package com.norsarel.hsr.pulse.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarel.pcr.pulse.R;

/**
 * A labelled form control: inflates the layout named by getViewResource into itself, lets the
 * subclass find its inner field, then applies the FormViewCtrl attributes. The third constructor
 * argument is the control's default style resource. A failed validation shows the label in red.
 */
public abstract class FormViewCtrl extends RelativeLayout implements EditableForm.ValidatableView {

	/**
	 * The layout's TextView with id label; null when the layout has none.
	 */
	protected TextView mLabel;

	/**
	 * Set once the control has been validated.
	 */
	protected boolean mValidated = false;

	private ColorStateList mLabelColors;

	public FormViewCtrl(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is passed as the default style resource, with no default style attribute.
		super(context, attrs, 0, defStyle);

		// attachToRoot is true, so the layout's views become children of this control and
		// findViewById finds them.
		LayoutInflater.from(context).inflate(getViewResource(), this, true);
		mLabel = (TextView) findViewById(R.id.label);
		if (mLabel != null) {
			// The original label colors are kept so setValid(true) can restore them after a red
			// failure.
			mLabelColors = mLabel.getTextColors();
		}
		// These run inside the superclass constructor, before the subclass's own field
		// initializers; the views must exist before attributes are applied.
		onResourceInflated();
		initFromDefaultAttributes();

		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.FormViewCtrl, 0, defStyle);
		applayAttributes(arr);
		arr.recycle();
	}

	protected abstract int getViewResource();

	/**
	 * Called once the layout is inflated, before any attribute is applied.
	 */
	protected abstract void onResourceInflated();

	protected abstract void initFromDefaultAttributes();

	protected void applayAttributes(TypedArray arr) {
		for (int cnt = 0, count = arr.getIndexCount(); cnt < count; ++cnt) {
			int index = arr.getIndex(cnt);
			if (index == R.styleable.FormViewCtrl_label && mLabel != null) {
				mLabel.setText(arr.getText(index));
			}
		}
	}

	/**
	 * Shows the validation result on the label.
	 *
	 * @return valid, so callers can return the result directly
	 */
	protected boolean setValid(boolean valid) {
		if (mLabel != null) {
			if (valid) {
				mLabel.setTextColor(mLabelColors);
			} else {
				mLabel.setTextColor(getResources().getColor(R.color.red));
			}
		}
		return valid;
	}
}
