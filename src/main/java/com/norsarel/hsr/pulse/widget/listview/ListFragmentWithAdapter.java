package com.norsarel.hsr.pulse.widget.listview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.norsarel.hsr.pulse.comp.actionbar.ActionBarActivity;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.ListUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.List;

/**
 * Base class for fragments that display lists.
 */
public abstract class ListFragmentWithAdapter<T> extends ListFragment implements ListItemListenerHolder<T> {

	/**
	 * The tag is shared by every subclass, since it is built from the base class name.
	 */
	private static final String TAG = String.format("%s<T>", ListFragmentWithAdapter.class.getName());

	protected ArrayAdapter<T> mAdapter;

	private List<T> items;

	protected ListItemListener<T> listener;

	/**
	 * Stays true until the first onSaveInstanceState, and lets subclasses tell a fresh start from
	 * a restore.
	 */
	protected boolean mFirstActivityInstance = true;

	public void clearItems() {
		if (mAdapter != null) {
			PulseLog.getInstance().d(TAG, "Clearing adapter " + mAdapter.getClass().toString());
			mAdapter.clear();
		}
	}

	protected abstract ArrayAdapter<T> createAdapter();

	protected abstract List<T> createSortedList();

	/**
	 * A failed cast is rethrown with the activity named in the message.
	 */
	public ActionBarActivity getActionBarActivity() {
		try {
			return (ActionBarActivity) getActivity();
		} catch (ClassCastException ex) {
			throw new ClassCastException(getActivity().toString()+" must implement ActionBarActivity");
		}
	}

	public ArrayAdapter<T> getAdapter() {
		return (ArrayAdapter<T>) getListAdapter();
	}

	/**
	 * Get text for when there are no items in the list
	 */
	protected String getEmptyText() {
		return "No News_Items";
	}

	protected abstract View getFragmentView(LayoutInflater inflater, ViewGroup container);

	public List<T> getItems() {
		return items;
	}

	protected abstract int getRowResourceId();

	protected boolean isFirstActivityInstance() {
		return mFirstActivityInstance;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This must run after super.onActivityCreated, because the list's empty view exists only
		// after that.
		setEmptyText(getEmptyText());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*
		 * Keep fragment alive on orientation change.
		 */
		setRetainInstance(true);
		items = createSortedList();
		PulseLog.getInstance().d(TAG, "Created sorted list: " + items.getClass().toString());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// more menu items added to the super menu
		getActionBarActivity().onCreateOptionsMenu(menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = getFragmentView(inflater, container);
		View content = super.onCreateView(inflater, container, savedInstanceState);
		// The fragment layout must contain a LinearLayout with id placehloder; the standard list
		// view is nested inside it.
		LinearLayout rootLayout = (LinearLayout) v.findViewById(R.id.placehloder);
		rootLayout.addView(content);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This detaches the adapter from the destroyed view. mAdapter itself is kept for the next
		// view of the same activity.
		setListAdapter(null);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		if (null != listener) {
			// This assumes list positions match items, so the adapter has to be built over the
			// same list.
			listener.onListItemSelected(items.get(position),position);
		} 
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Once state has been saved we will flag that we are NOT
		// the first instance
		mFirstActivityInstance = false;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		// A retained fragment gets a new adapter for the activity that it is attached to now; the
		// items stay in the list that the adapter shows.
		if (null == mAdapter || mAdapter.getContext() != getActivity()) {
			mAdapter = createAdapter();
		} 
		setListAdapter(mAdapter);
	}
	
	@Override
	public void setListItemListener(ListItemListener<T> l)
	{
		this.listener = l;
	}
	
	public abstract class SessionListAdapter extends ArrayAdapter<T> {

		private List<String> mSelectedRowIds;

		public SessionListAdapter(Context context, List<T> items) {
			super(context, getRowResourceId(), items);
		}

		protected abstract ListItemHolder<T> getHolderWithViews(View view);

		public List<String> getSelectedRowIds() {
			return mSelectedRowIds;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			if (row == null) {
				row = inflateRow(parent);
			}
			// Rows are tagged in inflateRow. A recycled row from anywhere else will throw when its
			// fast_scroll tag is unboxed.
			ListItemHolder holder = (ListItemHolder) row.getTag();

			// is set as fast scroll and listview not
			if (((Boolean) row.getTag(R.id.fast_scroll)).booleanValue() != getListView().isFastScrollEnabled()) {
				// create a new one with correct tag
				row = inflateRow(parent);
				holder = (ListItemHolder) row.getTag();
			}

			holder.setViews(items.get(position), position, getSelectedRowIds());
			return row;
		}

		protected View inflateRow(ViewGroup parent) {
			View row = LayoutInflater.from(getContext()).inflate(getRowResourceId(), parent, false);
			// for faster access
			row.setTag(getHolderWithViews(row));

			// and only if is enabled, else we have to inflate
			row.setTag(R.id.fast_scroll, getListView().isFastScrollEnabled());
			return row;
		}

		/**
		 * Only the log call and the assignment below affect anything; the StringBuilder is built
		 * and then never used.
		 */
		public synchronized void updateSelectedRowIds(List<String> selectedRowIds) {
			PulseLog.getInstance().enter(TAG);

			StringBuilder sb = null;
			for (String selId : selectedRowIds) {
				if (sb == null) {
					sb = new StringBuilder();
					sb.append('[');
				}
				sb.append(selId);
				// indexOf is always less than size, so a comma follows every entry, the last one
				// too.
				if (selectedRowIds.indexOf(selId) < selectedRowIds.size()) {
					sb.append(',');
				}
			}
			if (sb != null) {
				sb.append(']');
			}

			PulseLog.getInstance().d(TAG, String.format("selected = %s", ListUtils.getStringified(selectedRowIds)));

			this.mSelectedRowIds = selectedRowIds;
			PulseLog.getInstance().exit(TAG);
		}
	}
}
