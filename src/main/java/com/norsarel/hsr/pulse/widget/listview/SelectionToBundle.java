package com.norsarel.hsr.pulse.widget.listview;

import android.os.Bundle;

/**
 * A list whose current selection can be put into a Bundle, to be passed back to the caller.
 */
public interface SelectionToBundle {
	/**
	 * @return the given bundle, with the selection added
	 */
	Bundle addSelectionToBundle(Bundle extra);
}
