/*
 * Builds a bracketed SQL condition from the favourite and unread filter flags, and connects a
 * preference screen's clear button to the activity's default-reset handler.
 */
package com.norsarel.hsr.pulse.widget.applet;

import android.preference.Preference;

import com.norsarel.hsr.pulse.utils.BasePreferenceActivity;

public class AppFilterHelper {

	public static boolean buildFilterQuery(StringBuilder builder,
			boolean isMine, boolean isUnreadMode) {
		// Passes needAnd as false, so the first condition appended gets no leading AND.
		return buildFilterQuery(builder, isMine, isUnreadMode, false);

	}

	public static boolean buildFilterQuery(StringBuilder builder,
			boolean isMine, boolean isUnreadMode, boolean needAnd) {
		if (isMine) {
			if (needAnd) {
				builder.append(" AND ");
			}
			builder.append("favorite");
			builder.append(" = 1");
			// Set so that an unread condition appended next is joined with AND.
			needAnd = true;
		}
		if (isUnreadMode) {
			if (needAnd) {
				builder.append(" AND ");
			}
			builder.append("read");
			builder.append(" = 0");
		}

		// This checks the whole builder, not only what this call appended. Any earlier content is
		// therefore also wrapped, and the method returns true. For example, an empty builder with
		// both flags set gives "(favorite = 1 AND read = 0)" and true. With neither flag set, an
		// empty builder is left unchanged and the method returns false.
		if (builder.length() > 0) {
			// To group statements
			builder.insert(0, "(").append(")");
			return true;
		}
		return false;
	}

	public static void setupClearButton(final BasePreferenceActivity activity,
			final String prefUnread, final String prefMy) {
		Preference clearButton = activity
				.findPreference("pref_filter_clear");
		clearButton
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						return activity
								.onDefaultPreferenceClick(prefUnread, prefMy);
					}
				});
	}

}
