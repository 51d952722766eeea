/*
 * Abstract base for sortable list fragments that manages a four-column header row with sort
 * arrows, and saves store and period state. onCreate computes density-scaled arrow sizes and
 * caches the up, down and unselected drawables. setUpHeader inflates the header, hides every
 * column and then shows the configured ones. Each sortable column gets a reflectively created
 * HeaderOnClickListener, and updateHeaderOnClickListeners later redraws the arrows for the chosen
 * sort. Store id, reporting period and store period are written in onSaveInstanceState and read
 * back in onViewStateRestored.
 */
package com.norsarel.pcr.pulse.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.adapters.ListBaseAdapter;
import com.norsarel.pcr.pulse.data.SortType;
import com.norsarel.pcr.pulse.news.fragments.HeaderOnClickListener;
import com.norsarel.pcr.pulse.news.summary.HeaderInterface;
import com.norsarel.pcr.pulse.news.ui.HeaderUtils;
import com.norsarel.pcr.pulse.news.ui.RowAttributes;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.HashMap;
import java.util.Map;

public abstract class SortableListFragment extends Fragment {
	public interface ArgumentsInterface {
		void response(Map<String, Object> response);
	}

	private static final String TAG = SortableListFragment.class.getName();
	private Integer mStoreKey;
	private String mStorePeriod;
	private Integer mReportingPeriod;
	private SortType mSortType;
	private int imageWidth;
	private int imageHeight;
	private Drawable upArrow;
	private Drawable downArrow;
	private ListBaseAdapter dataAdapter;
	/**
	 * One slot per header column; slots stay null for columns without a sort drawable or when no
	 * listener class was given.
	 */
	private HeaderOnClickListener[] headerOnClickListeners;

	/**
	 * Uses imageWidth and imageHeight, so it gives a zero-sized drawable if called before onCreate
	 * sets them.
	 */
	public Drawable getSortDrawable(int resourceDrawable) {
		Drawable drawable = getResources().getDrawable(resourceDrawable);
		drawable.setBounds(0, 0, imageWidth, imageHeight);
		return drawable;
	}

	private Drawable unselected;

	/**
	 * Returns the cached arrow for the direction only; the column is handled by
	 * updateHeaderOnClickListeners.
	 */
	public Drawable getSortDrawable(SortType sortType) {
		Drawable drawable = null;
		if (sortType.isAscending() == true) {
			drawable = upArrow;
		} else {
			drawable = downArrow;
		}
		return drawable;
	}

	/**
	 * Each view may be null and is then skipped; the no-data text and icon are shown while the
	 * progress bar and list are removed from layout.
	 */
	protected void displayNoData(TextView titleNoData, ImageView exclamationMark, TextView noDataInfo,
			String title, String message, Drawable Icon, ProgressBar progressBar, ListView dataListView) {
		if(exclamationMark != null) {
			exclamationMark.setImageDrawable(Icon);
			exclamationMark.setVisibility(View.VISIBLE);
		}

		if(titleNoData != null) {
			titleNoData.setText(title);
			titleNoData.setVisibility(View.VISIBLE);
		}

		if(noDataInfo != null) {
			noDataInfo.setText(message);
			noDataInfo.setVisibility(View.VISIBLE);
		}

		if(progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

		if(dataListView != null) {
			dataListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads each key from the saved state using its declared class. Integer keys use getInt, which
	 * gives 0 for a missing key, and any other non-String class is read as Serializable. The
	 * listener is always called, with an empty map when either argument is null.
	 */
	protected void getArguments(Map<String, Class> arguments,
								Bundle savedInstanceState, ArgumentsInterface listener) {
		Map<String, Object> outMap = new HashMap<String, Object>();
		if (arguments != null && savedInstanceState != null) {
			for (String key : arguments.keySet()) {
				Class c = arguments.get(key);
				Object value = null;
				if (c == Integer.class) {
					value = savedInstanceState.getInt(key);
				} else if (c == String.class) {
					value = savedInstanceState.getString(key);
				} else {
					value = savedInstanceState.getSerializable(key);
				}
				outMap.put(key, value);
			}
		}
		listener.response(outMap);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arrow size is 12 by 20 scaled pixels; for example, a scaledDensity of 2.0 gives 24 by 40
		// pixels.
		imageWidth = (int) (12 * getResources().getDisplayMetrics().scaledDensity);
		imageHeight = (int) (20 * getResources().getDisplayMetrics().scaledDensity);
		upArrow = getSortDrawable(R.drawable.sort_up_selected);
		downArrow = getSortDrawable(R.drawable.sort_down_selected);
		unselected = getSortDrawable(R.drawable.sort_none_selected);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		PulseLog log = PulseLog.getInstance();
		log.enter(TAG);
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			log.d(TAG, "Restoring saved data");
			// Current values are used as defaults when a key is missing; they are unboxed, so the
			// store id and reporting period must be non-null here.
			setStoreId(savedInstanceState.getInt("StoreIdKey", getStoreId()));
			setReportingPeriod(savedInstanceState.getInt("ReportingPeriodKey",
					getReportingPeriod()));
			setStorePeriod(savedInstanceState.getString("StorePeriodKey",
					getStorePeriod()));
		}
		log.exit(TAG);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putSerializable("SortKey", getSortType());
		// putInt unboxes these Integers, so the store id and reporting period must be set before
		// the state is saved.
		savedInstanceState.putInt("StoreIdKey", getStoreId());
		savedInstanceState.putInt("ReportingPeriodKey", getReportingPeriod());
		savedInstanceState.putString("StorePeriodKey", getStorePeriod());
	}

	/**
	 * @return the storeId
	 */
	public Integer getStoreId() {
		return mStoreKey;
	}

	/**
	 * @param storeId
	 *            the storeId to set
	 */
	public void setStoreId(Integer storeId) {
		this.mStoreKey = storeId;
	}

	/**
	 * @return the mStorePeriod
	 */
	public String getStorePeriod() {
		return mStorePeriod;
	}

	/**
	 * @param storePeriod
	 *            the mStorePeriod to set
	 */
	public void setStorePeriod(String storePeriod) {
		this.mStorePeriod = storePeriod;
	}

	/**
	 * @return the reportingPeriod
	 */
	public Integer getReportingPeriod() {
		return mReportingPeriod;
	}

	/**
	 * @param reportingPeriod
	 *            the mReportingPeriod to set
	 */
	public void setReportingPeriod(Integer reportingPeriod) {
		this.mReportingPeriod = reportingPeriod;
	}

	/**
	 * @return the mSortType
	 */
	public SortType getSortType() {
		return mSortType;
	}

	/**
	 * @param sortType
	 *            the mSortType to set
	 */
	public void setSortType(SortType sortType) {
		PulseLog log = PulseLog.getInstance();
		log.enter(TAG, String.format("sortType = %s", sortType));

		this.mSortType = sortType;

		log.exit(TAG);
	}

	/**
	 * @return the dataAdapter
	 */
	public ListBaseAdapter getDataAdapter() {
		return dataAdapter;
	}

	/**
	 * @param dataAdapter
	 *            the dataAdapter to set
	 */
	public void setDataAdapter(ListBaseAdapter dataAdapter) {
		this.dataAdapter = dataAdapter;
	}

	@Override
	public void onResume() {
		PulseLog log = PulseLog.getInstance();
		log.enter(TAG, String.format("class = %s", this.getClass().getName()));
		super.onResume();
		log.exit(TAG);
	}

	@Override
	public void onPause() {
		PulseLog log = PulseLog.getInstance();
		log.enter(TAG);
		super.onPause();
		log.exit(TAG);
	}

	@Override
	public void onStop() {
		PulseLog log = PulseLog.getInstance();
		log.enter(TAG);
		super.onStop();
		log.exit(TAG);
	}

	/**
	 * Expects a stub that can still be inflated, that is, one not inflated before, and a header
	 * layout with exactly four columns. attributes.getColumns() must have at most four entries, or
	 * the index runs past the arrays.
	 */
	protected void setUpHeader(View parentView, ViewStub headerViewStub,
			RowAttributes attributes, SortType sortType,
			HeaderInterface headerInterface,
			Class onClickListener) {
		headerViewStub
				.setLayoutResource(R.layout.executive_summary_header_row);
		headerViewStub.inflate();
		ViewGroup headerRow = (ViewGroup) parentView
				.findViewById(R.id.executive_summary_header_row);
		TextView[] headers = new TextView[4];
		LinearLayout[] linearLayouts = new LinearLayout[4];

		// Replaced on each call, so only listeners from the latest header setup get arrow updates.
		headerOnClickListeners = new HeaderOnClickListener[4];

		headers[0] = (TextView) headerRow.findViewById(R.id.header_col_1);
		headers[1] = (TextView) headerRow.findViewById(R.id.header_col_2);
		headers[2] = (TextView) headerRow.findViewById(R.id.header_col_3);
		headers[3] = (TextView) headerRow.findViewById(R.id.header_col_4);

		linearLayouts[0] = (LinearLayout) headerRow
				.findViewById(R.id.executiveSummaryHeaderCol1);
		linearLayouts[1] = (LinearLayout) headerRow
				.findViewById(R.id.executiveSummaryHeaderCol2);
		linearLayouts[2] = (LinearLayout) headerRow
				.findViewById(R.id.executiveSummaryHeaderCol3);
		linearLayouts[3] = (LinearLayout) headerRow
				.findViewById(R.id.executiveSummaryHeaderCol4);

		// Every column starts hidden, so columns left out of the attributes stay hidden.
		for (int idx = 0; idx < linearLayouts.length; idx++) {
			PulseLog.getInstance().d(TAG,
					String.format("Resetting idx = %d", idx));
			LinearLayout linearLayout = linearLayouts[idx];
			TextView textView = headers[idx];
			HeaderUtils.hide(linearLayout, textView);
		}

		int headerIdx = 0;
		for (boolean displayHeader : attributes.getColumns()) {
			if (displayHeader == true) {
				PulseLog.getInstance().d(
						TAG,
						String.format("Showing col%d, %s", (headerIdx + 1),
								attributes.getText(headerIdx)));

				Drawable drawable = null;

				Integer sortDrawable = attributes.getHeaderDrawable(headerIdx);
				if (sortDrawable != null) {
					drawable = getSortDrawable(sortDrawable);
					if (onClickListener != null) {
						try {
							// The listener class is created through its no-argument constructor;
							// only columns with a header drawable get one, and a creation failure
							// leaves that column without a click listener.
							HeaderOnClickListener theHeaderOnClickListener = (HeaderOnClickListener) onClickListener
									.newInstance();
							headerOnClickListeners[headerIdx] = theHeaderOnClickListener;
							theHeaderOnClickListener
									.setHeaderInterface(headerInterface);
							theHeaderOnClickListener.setTextViews(headers);
							theHeaderOnClickListener.setSortType(sortType);
							theHeaderOnClickListener.setColumn(headerIdx);
							linearLayouts[headerIdx]
									.setOnClickListener(theHeaderOnClickListener);
						} catch (java.lang.InstantiationException | IllegalAccessException e) {
							PulseLog.getInstance().e(TAG,
									"Unable to create the HeaderOnClickListener");
						}
					}
				}

				HeaderUtils.show(linearLayouts[headerIdx], headers[headerIdx],
						attributes, drawable, headerIdx);
			} else {
				HeaderUtils.hide(linearLayouts[headerIdx], headers[headerIdx]);
			}
			headerIdx++;
		}
	}

	/**
	 * idx counts every slot, including null ones, so it stays equal to the column index. Example:
	 * an ascending sort on column 2 gives slot 2 the up arrow and every other listener the
	 * unselected drawable.
	 */
	public void updateHeaderOnClickListeners(SortType sortType) {
		int sortIndex = sortType.getColumnIndex();
		
		// This is what will show when other fields are not selected
		Drawable unselectedDrawable = getSortDrawable(R.drawable.sort_none_selected);
		
		// Setup what we want to show for the selected field.
		int idx = 0;
		if (headerOnClickListeners != null) {
			for (HeaderOnClickListener onClickListener : headerOnClickListeners) {
				if (onClickListener != null) {
					Drawable drawable;
					if (idx == sortIndex) {
						drawable = getSortDrawable(sortType);
					} else {
						drawable = unselectedDrawable;
					}
					onClickListener.setSortType(sortType);
					onClickListener.updateDrawable(drawable, idx);
				}
				idx += 1;
			}
		}
	}
	
	/**
	 * Nested interface for pages that can reload their content, for example after a
	 * swipe-to-refresh.
	 */
	public interface SwipeRefreshFragmentPageInterface {
		void refreshContent();
	}
}
