package com.norsarel.hsr.pulse.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that sets its text size to the largest size between the minimum and the maximum at
 * which the text fits on one line in the view's width (less paddings and drawables). Text that does
 * not fit even at the minimum is shown at the minimum. Sizes are in pixels; the maximum starts as
 * the text size from the layout, the minimum as 8sp.
 */
public class AutoFitTextView extends TextView {

	private static final float DEFAULT_MIN_TEXT_SIZE_SP = 8f;
	/**
	 * The search stops once the size range is narrower than this many pixels.
	 */
	private static final float THRESHOLD = 0.5f;

	private final Paint mTestPaint = new Paint();
	private float mMinTextSize;
	private float mMaxTextSize;

	public AutoFitTextView(Context context) {
		this(context, null);
	}

	public AutoFitTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public AutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mMaxTextSize = getTextSize();
		mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_TEXT_SIZE_SP,
				context.getResources().getDisplayMetrics());
	}

	public void setMaxTextSize(float maxTextSize) {
		mMaxTextSize = maxTextSize;
		refitText(getText().toString(), getWidth());
	}

	public void setMinTextSize(float minTextSize) {
		mMinTextSize = minTextSize;
		refitText(getText().toString(), getWidth());
	}

	private void refitText(String text, int viewWidth) {
		// Before the first layout the width is unknown; onSizeChanged fits the text then.
		if (viewWidth <= 0) {
			return;
		}
		// Width left for text after the compound paddings, which include any drawables beside the
		// text.
		int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
		float hi = mMaxTextSize;
		// lo is capped at the maximum, so a minimum above the maximum gives just the maximum.
		float lo = Math.min(mMinTextSize, mMaxTextSize);

		// Trial sizes go to a copy of the view's paint, so the shown text changes only at the
		// final setTextSize.
		mTestPaint.set(getPaint());
		mTestPaint.setTextSize(hi);
		if (mTestPaint.measureText(text) > available) {
			// hi never fits; lo fits or is the minimum. Example: 40 down to 8 px halves 32 to 0.5
			// in six steps.
			while (hi - lo > THRESHOLD) {
				float size = (hi + lo) / 2;
				mTestPaint.setTextSize(size);
				if (mTestPaint.measureText(text) > available) {
					hi = size;
				} else {
					lo = size;
				}
			}
			// Takes the fitting bound; when nothing fits, lo is still the minimum.
			hi = lo;
		}
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, hi);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only width changes matter, since the fit is to one line across the width.
		if (w != oldw) {
			refitText(getText().toString(), w);
		}
	}
}
