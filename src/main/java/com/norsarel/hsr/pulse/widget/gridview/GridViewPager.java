/*
 * An activity shell plus a pager adapter that splits a GridItemList into pages of rows times
 * columns. GridAdapter works out the page count in setup. getItem then builds a fresh fragment of
 * the given class for each page, with a bundle holding its number, layout, first item index, item
 * count and the list itself. setNewData reruns setup. Because getItemPosition returns
 * POSITION_NONE, every page is rebuilt once the pager is told that the data changed.
 */
package com.norsarel.hsr.pulse.widget.gridview;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norsarel.hsr.pulse.realtime.RealTimeBaseActivity;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;

public class GridViewPager extends RealTimeBaseActivity
{
	/**
	 * These defaults are used by setup when there is no item list or no Resources.
	 */
	static final int DEFAULT_NUM_FRAGMENTS = 4;
	static final int DEFAULT_NUM_ITEMS = 4;

	/*************************************************************************************
	 * OVERRIDDEN Methods
	 *************************************************************************************/
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public AppListFragment getAppListFragment() {
		return null;
	}

	/*************************************************************************************
	 * Takes care of the pagination cycle needed when the user would like to browse
	 * through displayed grids in a paginated matter.
	 */

	public static class GridAdapter<T> extends FragmentStatePagerAdapter
	{
		private GridFragment mGridFragment;
		private GridItemList mTopicList;
		private int mNumItemsPerPage = 0;
		private int mNumFragments = 0;
		private Resources mRes;
		private Class<T> mGridFragmentClass;
		private int mNumCols, mNumRows;

		public GridAdapter (FragmentManager fm, GridItemList topicList,
				Resources resources, Class<T> gridFragmentClass, int numRows, int numCols)
		{
			super(fm);
			mRes = resources;
			mGridFragmentClass = gridFragmentClass;
			mNumRows = numRows;
			mNumCols = numCols;
			setup(topicList);
		}

		/*
		 * Return the number of fragments that we wish to display
		 */
		@Override
		public int getCount ()
		{
			return mNumFragments;
		}
		
		public GridItemList getGridItemList(){
			return mTopicList;
		}

		@Override
		public Fragment getItem (int position)
		{
			Bundle args = new Bundle();
			// Page numbers handed to the fragment start at 1.
			args.putInt("num", position + 1);
			args.putInt("numRows", mNumRows);
			args.putInt("numCols", mNumCols);

			// Index of the page's first tile: with 2 rows, 3 columns and position 2, it is 6 * 2 =
			// 12.
			args.putInt("firstImage", (mNumItemsPerPage * position));
			int numItems = mNumItemsPerPage;

			// Only the last page can be short. For example, 14 tiles at 6 per page leave r = 2, so
			// the third page shows 2 tiles, while an exact multiple gives r = 0 and keeps a full
			// page.
			if (position == (mNumFragments - 1) && null != mTopicList) {
				int r = mTopicList.getNumTopics() % mNumItemsPerPage;
				if (r > 0) {
					numItems = r;
				}
			}

			args.putInt("imageCount", numItems);
			// The list's data lives in static fields, so the bundle carries no tiles of its own.
			args.putSerializable("topicList", mTopicList);

			try {
				// The configured class needs a no-argument constructor that newInstance can reach,
				// and it must extend GridFragment for the cast to hold.
				mGridFragment = (GridFragment) mGridFragmentClass.newInstance();
			} catch (InstantiationException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ey) {
				ey.printStackTrace();
			}
			mGridFragment.setArguments(args);
			return mGridFragment;
		}

		@Override
		public int getItemPosition (Object object)
		{
			// refresh all fragments when data set changed
			return POSITION_NONE;
		}

		public void setNewData( GridItemList topicList,
				Resources resources, Class<T> gridFragmentClass, int numRows, int numCols){
			mRes = resources;
			mGridFragmentClass = gridFragmentClass;
			mNumRows = numRows;
			mNumCols = numCols;
			setup(topicList);
		}

		void setup (GridItemList topicList)
		{
			mTopicList = topicList;
			// Resources must be present as well, though setup does not otherwise read them.
			if (null != mTopicList && null != mRes) {
				int numTopics = mTopicList.getNumTopics();
				mNumItemsPerPage = mNumRows * mNumCols;
				mNumFragments = numTopics / mNumItemsPerPage;

				// Rounds the page count up: 14 tiles at 3 by 2 give 14 / 6 = 2, and the remainder
				// of 2 adds a third page.
				if (0 != (numTopics % mNumItemsPerPage)) {
					mNumFragments++;
				}
			} else {
				mNumItemsPerPage = DEFAULT_NUM_ITEMS;
				mNumFragments = DEFAULT_NUM_FRAGMENTS;
			}
		}
	}
}
