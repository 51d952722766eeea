/*
 * Base for list pages with sortable column headers and hourly bar graphs. setUpArrowDrawables
 * loads and sizes the up, down and unselected sort icons. setHeaderArrows then places those icons
 * on four header TextViews, so it must run afterwards or the arrows are null. Hourly rows get a
 * bar width scaled to the screen and can be sorted through ByDayComparator. showPageHeaders
 * toggles the page header and broadcasts the change.
 */
package com.norsarel.pcr.pulse.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.data.ByDayComparator;
import com.norsarel.pcr.pulse.data.ByHourData;
import com.norsarel.pcr.pulse.realtime.model.Realtime;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.ListUtils;

import java.util.Arrays;
import java.util.List;

public class BasePageFragment extends BaseFragment {
	private Drawable upArrow;
	private Drawable downArrow;
	private Drawable unselected;
	
	/**
	 * Calculates the relative width for the bar graph
	 * Maximum width is equal with 30% of the screen, and all other are calculated relative to the given maximum value
	 * If there are no sales the width is 0
	 */
	public void calculateWidthForEachHour(List<ByHourData> lstByHoursData, Double maxValue) {
        // Bar widths are based on the full display width in pixels, not on this fragment's view.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        double widthInPixels = metrics.widthPixels;
        for (ByHourData byHourData: lstByHoursData) {
        	Double byHourValue = 0.0;
        	Double currentSales = byHourData.getCurrentSales();
        	if (currentSales != null) {
        		byHourValue = currentSales / maxValue;
        	}
        	// With widthPixels 1080, maxValue 200 and sales 100, the ratio 0.5 gives (int)(0.3 ×
        	// 1080 × 0.5) = 162. Negative sales give a negative width, which is clamped to 0
        	// below.
        	int newWidth = (int) (0.3 * widthInPixels * byHourValue);
        	if (newWidth < 0) {
        		newWidth = 0;
        	}
        	byHourData.setWidth(newWidth);
        }
	}
	
	public Drawable getDownArrow() {
		return downArrow;
	}

	/**
	 * Get the unselected drawable
	 */
	public Drawable getUnselected() {
		return unselected;
	}
	
	public Drawable getUpArrow() {
		return upArrow;
	}
	
	/**
	 * set header arrows
	 */
	protected void setHeaderArrows(Realtime.ListSortSelected listSortSelected, TextView... textViews) {
		// Exactly four headers are needed, one per sortable column; any other count leaves the
		// headers unchanged.
		if (textViews == null || textViews.length != 4) {
			return;
		}
		// Every header is reset to the unselected icon first, so only the selected column ends up
		// with an arrow.
		for (TextView textView: textViews) {
			textView.setCompoundDrawables(null, null, getUnselected(), null);
			textView.setCompoundDrawablePadding(5);
		}
		TextView tv;
		Drawable arrowDrawable;
		switch (listSortSelected) {
		case Column1UpSelected:
			tv = textViews[0];
			arrowDrawable = getUpArrow();
			break;
		case Column2UpSelected:
			tv = textViews[1];
			arrowDrawable = getUpArrow();
			break;
		case Column2DownSelected:
			tv = textViews[1];
			arrowDrawable = getDownArrow();
			break;
		case Column3UpSelected:
			tv = textViews[2];
			arrowDrawable = getUpArrow();
			break;
		case Column3DownSelected:
			tv = textViews[2];
			arrowDrawable = getDownArrow();
			break;
		case Column4UpSelected:
			tv = textViews[3];
			arrowDrawable = getUpArrow();
			break;
		case Column4DownSelected:
			tv = textViews[3];
			arrowDrawable = getDownArrow();
			break;
		// Column1DownSelected and any value not listed above land here and put the down arrow on
		// the first header.
		default:
			tv = textViews[0];
			arrowDrawable = getDownArrow();
			break;
		}
		tv.setCompoundDrawables(null, null, arrowDrawable, null);
	}
	
	/**
	 * Set the up, down and unselected drawables according to the parameters specified
	 */
	public void setUpArrowDrawables(int width, int height) {
		upArrow = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_up_selected);
		// setCompoundDrawables in setHeaderArrows draws with the bounds set here; a drawable
		// without bounds would not show.
		upArrow.setBounds(0, 0, width, height);
		downArrow = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_down_selected);
		downArrow.setBounds(0, 0, width, height);
        unselected = DeprecationUtils.getDrawable(getActivity(), R.drawable.sort_none_selected);
        unselected.setBounds(0, 0, width, height);
	}
	

	protected void showPageHeaders(View view, boolean show) {
        ViewGroup realtimeChecklistMainViewHeader = (ViewGroup) view.findViewById(R.id.realtime_checklist_main_header);
        if (show) {
        	realtimeChecklistMainViewHeader.setVisibility(View.VISIBLE);
        	// Lets receivers elsewhere show or hide the transaction summary header in step with
        	// this page header.
        	Intent intent = new Intent().setAction("com.norsarel.hsr.pulse.actions.ACTION_SHOW_TRANSACTION_SUMMARY_HEADER");
        	getActivity().sendBroadcast(intent);
        } else {
        	realtimeChecklistMainViewHeader.setVisibility(View.GONE);
        	Intent intent = new Intent().setAction("com.norsarel.hsr.pulse.actions.ACTION_HIDE_TRANSACTION_SUMMARY_HEADER");
        	getActivity().sendBroadcast(intent);
        }
	}
	
	public ByHourData[] sortAllHours(List<ByHourData> lstByHoursData, int columnSortSelected){
		// The array is ordered by ByDayComparator for the chosen column; Arrays.sort on objects is
		// stable, so equal rows keep their list order.
		ByHourData[] array = ListUtils.getArray(lstByHoursData, ByHourData.class);
		ByDayComparator byDayComparator = new ByDayComparator(columnSortSelected);
		Arrays.sort(array, byDayComparator);
		return array;
	}
}
