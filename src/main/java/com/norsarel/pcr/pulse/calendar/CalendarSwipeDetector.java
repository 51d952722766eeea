package com.norsarel.pcr.pulse.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Class for detecting swipes, to change calendar dates.
 * 
 */
public class CalendarSwipeDetector implements View.OnTouchListener {

	/**
	 * Minimum travel in pixels along the dominant axis for a swipe; anything at or under this
	 * counts as a click.
	 */
	private static final int MIN_DISTANCE = 100;
	private float downX, downY, upX, upY;
	/**
	 * Weak references keep this listener from holding the screen and its views alive; get()
	 * returns null once they are collected.
	 */
	private WeakReference<Context> context;
	private WeakReference<TextView> date;
	private WeakReference<ImageView> image;

	/**
	 * Constructor: Default constructor initializes the text and images to show.
	 * 
	 * @param context
	 */
	public CalendarSwipeDetector(Context context, TextView date, ImageView image) {
		this.context = new WeakReference<Context>(context);
		this.date = new WeakReference<TextView>(date);
		this.image = new WeakReference<ImageView>(image);

		GlobalCalendar.getInstance(this.context.get())
				.getSelectedReportingPeriodIndex();
		GlobalCalendar.getInstance(this.context.get())
				.getReportingPeriodList();

		// Initial setup
		this.date.get().setText(
				GlobalCalendar.getInstance(this.context.get()).getDateToDisplay());
		this.image.get().setImageDrawable(
				GlobalCalendar.getInstance(this.context.get()).getImageToDisplay(
						this.context.get()));
	}

	/**
	 * The picker spans 0 to getMaxIndex(), so getCalendarDays() must supply at least getMaxIndex()
	 * + 1 labels.
	 */
	private void dataPickerDialog() {

		RelativeLayout layout = new RelativeLayout(context.get());
		final NumberPicker np = new NumberPicker(context.get());
		np.setMaxValue(GlobalCalendar.getInstance(context.get()).getMaxIndex());
		np.setMinValue(0);
		np.setDisplayedValues(GlobalCalendar.getInstance(context.get())
				.getCalendarDays());
		// Without wrapping, the wheel stops at the first and last period instead of cycling round.
		np.setWrapSelectorWheel(false);
		np.setValue(GlobalCalendar.getInstance(context.get())
				.getSelectedReportingPeriodIndex());
		// Blocking descendant focus stops the picker's text field from opening the keyboard for
		// typed input.
		np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50, 50);
		RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		numPicerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.setLayoutParams(params);
		layout.addView(np, numPicerParams);
		AlertDialog.Builder alert = new AlertDialog.Builder(context.get());
		alert.setTitle("Select Reporting Period:");
		alert.setView(layout);
		// The dialog cannot be dismissed by tapping outside; only Ok commits the picked index,
		// then the date and image are refreshed.
		alert.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						GlobalCalendar.getInstance(context.get())
								.setSelectedReportingPeriodIndex(np.getValue());
						date.get().setText(
								GlobalCalendar.getInstance(context.get()).getDateToDisplay());
						image.get().setImageDrawable(
								GlobalCalendar.getInstance(context.get()).getImageToDisplay(
										context.get()));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialogObj = alert.create();
		alertDialogObj.show();
	}

	/**
	 * Method to be overidden to get notified of the click event on the view.
	 */
	public void onClick() {
		// Show select data dialog
		dataPickerDialog();
	}

	/**
	 * Method to be overidden to get notified of the down swipe event on the view.
	 */
	public void onDownSwipe() {

	}

	/**
	 * Method to be overidden to get notified of the left swipe event on the view.
	 */
	public void onLeftSwipe() {
		GlobalCalendar.getInstance(context.get()).setNextReportingPeriod();
		date.get().setText(
				GlobalCalendar.getInstance(context.get()).getDateToDisplay());
		image.get().setImageDrawable(
				GlobalCalendar.getInstance(context.get()).getImageToDisplay(
						context.get()));
	}

	/**
	 * The selected period lives in the shared GlobalCalendar and may change on another screen, so
	 * the display is re-read on resume.
	 */
	public void onResume() {
		date.get().setText(
				GlobalCalendar.getInstance(context.get()).getDateToDisplay());
		image.get().setImageDrawable(
				GlobalCalendar.getInstance(context.get()).getImageToDisplay(
						context.get()));
	}

	/**
	 * Method to be overidden to get notified of the right swipe event on the view.
	 */
	public void onRightSwipe() {
		GlobalCalendar.getInstance(context.get()).setPreviousReportingPeriod();
		date.get().setText(
				GlobalCalendar.getInstance(context.get()).getDateToDisplay());
		image.get().setImageDrawable(
				GlobalCalendar.getInstance(context.get()).getImageToDisplay(
						context.get()));
	}

	/**
	 * Method to listen to touch events of a View.
	 * 
	 * @param View
	 * @param MotionEvent
	 * 
	 * @return boolean
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN must return true, or the view stops delivering the rest of the gesture and
		// ACTION_UP never arrives.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();
			return true;
		}
		case MotionEvent.ACTION_UP: {
			upX = event.getX();
			upY = event.getY();
			// A positive delta means the finger moved left or up. For example, down at x=300 and
			// up at x=150 gives 150, which is over 100, so it is a left swipe to the next period.
			float deltaX = downX - upX;
			float deltaY = downY - upY;

			// If the gesture was a click or a swipe
			if (Math.abs(deltaX) > Math.abs(deltaY)) {
				// If horizontal swipe
				if (Math.abs(deltaX) > MIN_DISTANCE) {
					if (deltaX < 0) {
						onRightSwipe();
						return true;
					}
					if (deltaX > 0) {
						onLeftSwipe();
						return true;
					}
				} else {
					onClick();
					return true;
				}
			} else {
				if (Math.abs(deltaY) > MIN_DISTANCE) {
					if (deltaY < 0) {
						onDownSwipe();
						return true;
					}
					if (deltaY > 0) {
						onUpSwipe();
						return true;
					}
				} else {
					onClick();
					return true;
				}
			}
		}
			return false;
		}
		// Other actions, such as ACTION_MOVE, are not consumed.
		return false;
	}

	/**
	 * Method to be overidden to get notified of the up swipe event on the view.
	 */
	public void onUpSwipe() {

	}
}
