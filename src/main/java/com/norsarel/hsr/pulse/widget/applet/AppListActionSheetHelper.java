/*
 * Runs the action sheet for a multi-select list. It tracks the selection in a reversible
 * SelectionHolder, shows or hides the sheet, and applies select-all, delete (after confirmation),
 * mark read and mark favourite to the selected rows of the list fragment's adapter. onViewCreated
 * must be called first, because it sets both the sheet helper and the list. The read and favourite
 * icons also act as state: getChangedState reads the current icon to decide which value the next
 * tap writes. When the selection is reversed, matching database rows are also updated through the
 * list.
 */
package com.norsarel.hsr.pulse.widget.applet;

import android.content.DialogInterface;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import com.norsarel.hsr.pulse.actionsheet.ActionSheetHelperEmbeded;
import com.norsarel.hsr.pulse.underbelly.model.SummaryListItem;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.SelectionHolder;
import com.norsarel.hsr.pulse.widget.listview.SelectableListItem;
import com.norsarel.pcr.pulse.R;

import java.sql.SQLException;
import java.util.List;
import java.util.ListIterator;

public class AppListActionSheetHelper<T extends SummaryListItem.Info & SummaryListItem.Properties & SelectableListItem>
		implements ActionSheetHelperEmbeded.onActionSheet {

	/** Logging identifier */
	private static final String LOG_TAG = AppListActionSheetHelper.class.getName();

	/** Object holds current selection */
	private final SelectionHolder.Reversable mSelection = new SelectionHolder.Reversable();

	/**
	 * Null until onViewCreated runs, so every method that uses it needs that call first.
	 */
	private ActionSheetHelperEmbeded mActionSheetHelper;

	private AppListBaseFragment<T, ?> mList;

	@Override
	public boolean onCreateTabMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.tab_menu_select_news, menu);
		return true;
	}

	@Override
	public boolean onTabItemSelected(MenuItem item) {
		if (mList.getAdapter() == null)
			return false;
		return processSelection(item.getItemId());
	}

	/**
	 * Process selected items
	 * 
	 * @param process
	 *            What need to be done with selected item
	 */
	protected boolean processSelection(final int process) {
		final ArrayAdapter<T> adapter = mList.getAdapter();
		if (null == mSelection || null == adapter)
			return false;
		if (R.id.mark_select_all == process) {
			// Works as a toggle. If everything is already selected, it clears the selection, which
			// also hides the sheet. Otherwise it selects all. The icon then shows "uncheck"
			// exactly when all items are selected.
			boolean selectAll = !mSelection.areAllItemsSelected();
			if (selectAll)
				mSelection.selectAll();
			else
				clearSelection();

			setSelectImg(selectAll);

			adapter.notifyDataSetChanged();
			return true;
		} else if (R.id.delete_items == process) {
			// Deletion waits for confirmation. Only the positive button runs it, and the dialog is
			// dismissed for any button.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (DialogInterface.BUTTON_POSITIVE == which)
						processSelection(process, adapter);
					dialog.dismiss();
				}
			};
			HelperUtils.showDeleteDialog(mList.getActivity(), R.string.delete_items,
					listener);
			return true;
		} else {
			return processSelection(process, adapter);
		}
	}

	private boolean processSelection(final int process, final ArrayAdapter<T> adapter) {
		// Iterates from the last position to the first, so removing a row does not shift lower
		// positions still to be visited. For example, selection [1, 4] removes 4 and then 1.
		List<Integer> list = mSelection.getSelection(mList.getItems());
		// Computed once before the loop, so every selected item gets the same new value.
		boolean changedState = getChangedState(process, list);
		for (ListIterator<Integer> iterator = list.listIterator(list.size()); iterator
				.hasPrevious();) {
			Integer position = iterator.previous();
			T item = adapter.getItem(position);
			if (R.id.delete_items == process) {
				item.remove();
				adapter.remove(item);
			} else if (R.id.mark_read_items == process) {
				item.setRead(changedState);
			} else if (R.id.mark_star_items == process) {
				item.setFavorite(changedState);
				mList.onStarClick(item);
			}
		}
		if (R.id.delete_items == process) {
			// Clearing the selection after a delete also hides the sheet.
			updateUnreadItems("removed", true);
			clearSelection();
		} else if (R.id.mark_read_items == process) {
			updateUnreadItems("read", changedState);
			setReadImg(changedState);
		} else if (R.id.mark_star_items == process) {
			updateUnreadItems("favorite",
					changedState);

			// Update favourite star on Action sheet
			setStarImg(changedState);
		}

		adapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Update all not read items if the selection is reversed
	 * 
	 * @param column
	 *            Name of column which need to update
	 * @param value
	 *            New value of the column
	 */
	protected void updateUnreadItems(String column, boolean value) {
		// Runs only for a reversed selection. A database failure is logged and not rethrown, so
		// the in-memory changes above remain.
		if (!mSelection.isReversed())
			return;
		try {
			mList.updateNotReadItems(column, value);
		} catch (SQLException e) {
			Log.e(LOG_TAG, "Cannot update database", e);
		}
	}

	protected boolean getChangedState(final int process, List<Integer> list) {
		if (R.id.mark_read_items == process) {
			// Compares the icon currently shown. If the read icon is shown, the tap marks items
			// read (true). setReadImg(true) then switches to the unread icon, so the next tap
			// marks them unread.
			return R.drawable.actionsheet_icon_read == mActionSheetHelper
					.getImageId(R.id.mark_read_items);
		} else if (R.id.mark_star_items == process) {
			return R.drawable.actionsheet_icon_fav == mActionSheetHelper
					.getImageId(R.id.mark_star_items);
		}
		// Delete and any other action get false; the delete branch ignores this value.
		return false;
	}

	protected void clearSelection() {
		if (null != mSelection)
			mSelection.clear();
		hide();
	}

	public SelectionHolder getSelection() {
		return mSelection;
	}

	public void hide() {
		mActionSheetHelper.show(false, 1);
	}

	/** Check if anything selected */
	public boolean isAnthingSelected() {
		return mSelection.isAnthingSelected();
	}

	public boolean isVisible() {
		return mActionSheetHelper.isVisible();
	}

	public void onViewCreated(AppListBaseFragment<T, ?> list, View abs) {
		mActionSheetHelper = ActionSheetHelperEmbeded.createInstance(
				list.getActivity(), this, abs);
		mList = list;
	}

	/**
	 * The parameter picks the icon: true shows the unread, unfav or uncheck variant, which offers
	 * the opposite action next.
	 */
	protected void setReadImg(boolean isInverted) {
		mActionSheetHelper.setImage(R.id.mark_read_items,
				isInverted ? R.drawable.actionsheet_icon_unread
						: R.drawable.actionsheet_icon_read);
	}

	protected void setSelectImg(boolean isInverted) {
		mActionSheetHelper.setImage(R.id.mark_select_all,
				isInverted ? R.drawable.actionsheet_icon_uncheck
						: R.drawable.actionsheet_icon_check);
	}

	protected void setStarImg(boolean isInverted) {
		mActionSheetHelper.setImage(R.id.mark_star_items,
				isInverted ? R.drawable.actionsheet_icon_unfav
						: R.drawable.actionsheet_icon_fav);
	}

	public void show(boolean show, int aligment) {
		mActionSheetHelper.show(show, aligment);
	}

	public void showActionSheet() {
		// The sheet is shown only while something is selected. With exactly one item selected, the
		// read and star icons are synced to that item's current state.
		show(mSelection.isAnthingSelected(), 1);
		if (mSelection.isOneItemSelected()) {
			List<Integer> list = mSelection.getSelection(mList.getItems());
			if (!list.isEmpty()) {
				@SuppressWarnings("unchecked")
				SummaryListItem.Properties item = (SummaryListItem.Properties) mList
						.getAdapter().getItem(list.get(0));
				setReadImg(item.isRead());
				setStarImg(item.isFavorite());
			}
		}

	}

	/**
	 * Updates the selection first, so the select-all icon and the sheet reflect the new state.
	 */
	public void showActionSheetOnSelection(T item, boolean isChecked) {
		mSelection.checkItem(item, isChecked);
		setSelectImg(mSelection.areAllItemsSelected());
		showActionSheet();
	}

}
