/*
 * Shows a short toast whenever a view this listener is attached to is clicked, using that view's
 * own context.
 */
package com.norsarel.pcr.pulse.calendar;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Centralized onclick listener for showing calendar.
 * 
 */
public class CalendarOnclickListener implements View.OnClickListener {

	private Context context;

	/**
	 * Default constructor
	 */
	public CalendarOnclickListener() {

	}

	public void onClick(View v) {
		// Overwritten on every click, so the field holds the context of the most recently clicked
		// view.
		context = v.getContext();
		Toast.makeText(context, "Calendar Click", Toast.LENGTH_SHORT).show();
	}

}
