/*
 * Contract for list items that offer a display name, a selection id and a summary; the nested Impl
 * returns null for all three.
 */
package com.norsarel.hsr.pulse.widget.listview;

public interface SelectableListItem {

	String getDisplayName();

	String getSelId();

	String getSummary();

	public static class Impl implements SelectableListItem {

		@Override
		public String getDisplayName() {
			return null;
		}

		@Override
		public String getSelId() {
			return null;
		}

		@Override
		public String getSummary() {
			return null;
		}
	}
}
