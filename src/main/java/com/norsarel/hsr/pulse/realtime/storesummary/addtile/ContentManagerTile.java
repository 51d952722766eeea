/*
 * Builds the add-tile preference screen from the local tile table and turns the user's actions on
 * it into tile updates. populate queries tiles that are hidden or custom. It puts non-custom ones
 * under a hidden-tiles category and custom ones under an item sales tracker category headed by an
 * add entry. Checkbox changes write the displayed flag by tile id, a long press on a custom tile
 * asks before deleting it, and the add entry restarts the activity for a new tracker. Deletion
 * goes back through the machine's loadContent, which rebuilds the screen.
 */
package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.TextView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeTileModel;
import com.norsarel.hsr.pulse.realtime.model.summary.StoreItem;
import com.norsarel.hsr.pulse.realtime.storesummary.AddTileActivity;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.R;

import java.sql.SQLException;
import java.util.ArrayList;

class ContentManagerTile extends ContentManagerDB {

	StoreItem mStoreItem;

	/**
	 * Returning false makes StateIdle leave out the search view while this manager is current.
	 */
	@Override
	public boolean isSearchAvailable() {
		return false;
	}

	@Override
	public boolean onLongClick(final AddTileActivity.ExtendedCheckBoxPreference preference, Resources resources) {
		// Only custom tiles can be deleted; for any other tile no dialog appears, but true is
		// still returned so the long press is consumed.
		if (preference.isCustom()) {
			TextView message = getMachine().newTextView();
			message.setText(String.format(resources.getString(R.string.delete_sales_tracker_item), preference.getTitle()));
			message.setPadding(10, 10, 10, 20);
			AlertDialog.Builder alert = getMachine().newAlertBuilder();
			alert.setTitle(resources.getString(R.string.confirm))
							.setView(message)
							.setPositiveButton(resources.getString(R.string.ok), new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						RealTimeTileModel.RealTimeTileDbManaged tile = new RealTimeTileModel.RealTimeTileDbManaged();
						// After deleting by the preference's tile id, loadContent rebuilds the
						// screen so the entry disappears.
						tile.deleteTile(preference.getId(), false);
						getMachine().loadContent();

					}
			}).setNegativeButton(resources.getString(R.string.cancel), new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
			}).show();
		}

		return true;
	}

	@Override
	public boolean onPreferenceChange(final AddTileActivity.ExtendedCheckBoxPreference preference, boolean newValue) {

		try {
			// If the id does not parse, the error is only logged and true is still returned.
			int id = Integer.valueOf(preference.getId());
			RealTimeTileModel.RealTimeTileDbManaged tile = new RealTimeTileModel.RealTimeTileDbManaged();
			tile.updateTileDisplayed(id, newValue);
		}
		catch (NumberFormatException e) {
			Log.e(LOG_TAG, "NumberFormatException occurred", e);
		}
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		// The add entry reopens the same activity with the item sales tracker action, carrying the
		// current store key; result code REALTIME_ADD_CATEGORY_SALES_TRACKER identifies that request.
		Intent intent = getMachine().newIntent()
						.putExtra("ACTION_TYPE", "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_TRACKER")
						.putExtra("StoreKey", getMachine().getStoreKey());
		getMachine().startActivityForResult(intent, PC.REALTIME_ADD_CATEGORY_SALES_TRACKER);
		return false;
	}

	public ContentManagerTile(StateMachine machine) {
		super(machine);
	}

	@Override
	boolean populate(RealTimeDatabaseHelper database, PreferenceScreen screen, Resources resources) throws SQLException {

		RuntimeExceptionDao<RealTimeTileModel.RealTimeTile, Integer> dao = database.getRuntimeExceptionDao(RealTimeTileModel.RealTimeTile.class);
		// Looked up once from the current store key and kept for later populate calls on this
		// instance.
		if (mStoreItem == null) {
			mStoreItem = RealTimeDataModel.getInstance().getStoreItem(getMachine().getStoreKey());
		}

		QueryBuilder<RealTimeTileModel.RealTimeTile, Integer> query = dao.queryBuilder();
		// Selects tiles that are hidden or custom: a displayed non-custom tile is left out, while
		// a displayed custom tile is included and later shown checked.
		Where<RealTimeTileModel.RealTimeTile, Integer> where = query.where();
		where.eq("displayed", false).or().eq("custom", true);

		// Ascending description order carries into both categories, since entries are appended in
		// query order.
		query.orderBy("description", true);
		ArrayList<RealTimeTileModel.RealTimeTile> tiles = (ArrayList<RealTimeTileModel.RealTimeTile>) dao.query(query.prepare());

		PreferenceCategory hiddenTiles = getMachine().newPrefCat(resources.getString(R.string.hidden_tiles));
		// Added first, so hidden tiles sit above the item sales tracker category.
		screen.addPreference(hiddenTiles);

		// adding a category header for item sales tracker

		PreferenceCategory itemSalesTracker = getMachine().newPrefCat(resources.getString(R.string.item_sales_tracker));
		screen.addPreference(itemSalesTracker);

		// adding "add tiles" in the item sales tracker section
		Preference addItemSalesPref = getMachine().newPreference();
		addItemSalesPref.setKey("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_TRACKER");
		addItemSalesPref.setTitle(resources.getString(R.string.add_item_sales_tracker));
		itemSalesTracker.addPreference(addItemSalesPref);

		// adding hidden tiles and custom tiles to their categories

		if (tiles.size() > 0) {
			for (RealTimeTileModel.RealTimeTile tile : tiles) {

				AddTileActivity.ExtendedCheckBoxPreference pref = getMachine().newExtPreference();
				String title = "";
				String summary = null;
				// checking if tile is a store stats tile
				if (tile.getSecondTitle() != null && !tile.isCustom()) {
					title = tile.getDescription();
				}
				// checking if tile is a item sales tracker
				if (tile.getSecondTitle() != null && tile.isCustom()) {
					summary = tile.getDescription();
				}

				pref.setTitle(title);
				pref.setSummary(summary);
				pref.setKey(String.valueOf(tile.getItemId()));
				// The key carries the item id, while setId holds the tile id that onLongClick and
				// onPreferenceChange act on.
				pref.setId(tile.getId());
				// Not persisted, so each rebuild takes the checked state only from the database.
				pref.setPersistent(false);
				pref.setCustom(tile.isCustom());
				pref.setChecked(false);

				// Hidden tiles always start unchecked, because the query only returns non-custom
				// tiles whose displayed flag is false; custom trackers mirror their displayed
				// flag.
				if (tile.isCustom()) {

					if (tile.isDisplayed()) {
						pref.setChecked(true);
					}
					itemSalesTracker.addPreference(pref);
				}
				else {
					hiddenTiles.addPreference(pref);
				}
			}
		}

		// if all tiles are displayed
		if (hiddenTiles.getPreferenceCount() == 0) {
			Preference pref = getMachine().newPreference();

			pref.setOnPreferenceClickListener(null);
			pref.setSelectable(false);
			pref.setEnabled(false);
			pref.setTitle(resources.getString(R.string.all_tiles_displayed));
			hiddenTiles.addPreference(pref);
		}

		return true;
	}
}
