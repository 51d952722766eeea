/*
 * Declares the refresh call that executive summary fragments implement.
 */
package com.norsarel.pcr.pulse.fragments;

public interface ExecutiveSummaryFragmentInterface {
	abstract void refreshData(boolean useAnimation, boolean pullToRefresh);
}
