package com.norsarel.hsr.pulse.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.norsarel.pcr.pulse.R;

/**
 * ViewFlipper that slides its pages: the next page comes in from the right, the previous one from
 * the left.
 */
public class ViewFlipperAnimated extends ViewFlipper {

	public ViewFlipperAnimated(Context context) {
		super(context);
	}

	public ViewFlipperAnimated(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The in and out animations are set anew on every call, because the flipper holds only one
	 * pair; the last direction used stays set afterwards.
	 */
	public void showNextWithAnimation() {
		setInAnimation(getContext(), R.anim.push_left_in);
		setOutAnimation(getContext(), R.anim.push_left_out);
		showNext();
	}

	public void showPreviousWithAnimation() {
		setInAnimation(getContext(), R.anim.push_right_in);
		setOutAnimation(getContext(), R.anim.push_right_out);
		showPrevious();
	}
}
