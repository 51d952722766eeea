/*
 * Checks how AutoFitTextView picks its text size, with native graphics mode so text is measured by
 * real drawing code. A 200-pixel-wide view with no padding and a 10 to 40 range is given three
 * texts: a short one, a medium one and an overlong one. The size chosen for each is then checked
 * against the range and the width.
 */
package com.norsarel.hsr.pulse.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The tile value's sizing rule: largest size in [min, max] that fits the width, else the minimum.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class AutoFitTextViewScreensTest {

	@Test
	public void textSizeFitsWidthWithinMinAndMax() {
		AutoFitTextView view = new AutoFitTextView(RuntimeEnvironment.getApplication());
		// Zero padding makes all 200 pixels available to the text, which is the width the
		// measureText check below compares against.
		view.setPadding(0, 0, 0, 0);
		view.setMinTextSize(10f);
		view.setMaxTextSize(40f);
		view.layout(0, 0, 200, 50);

		view.setText("7");
		assertEquals(40f, view.getTextSize(), 0.01f);

		String value = "$1,234,567.89";
		view.setText(value);
		float size = view.getTextSize();
		assertTrue(size < 40f && size > 10f);
		// The view's own paint holds the size just chosen, so this checks that the text really
		// fits, not only that the size is within range.
		assertTrue(view.getPaint().measureText(value) <= 200f);

		view.setText("a value far too long to fit on one line of two hundred pixels");
		assertEquals(10f, view.getTextSize(), 0.01f);
	}
}
