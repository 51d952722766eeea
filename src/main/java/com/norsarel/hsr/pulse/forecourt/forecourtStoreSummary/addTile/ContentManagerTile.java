/*
 * Lists the tiles that can be shown again on the forecourt store summary: every hidden tile plus
 * every custom tile, as checkboxes under a hidden-tiles category. Ticking or unticking a row
 * writes its displayed flag to the tile table. A long press on a custom row offers to delete it
 * and then reloads the list. A plain click launches an activity for the machine's store with an
 * item-sales-tracker action. Each row carries its tile's database id so these handlers can find
 * the record.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.addTile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.norsarel.hsr.pulse.forecourt.ForecourtDatabaseHelper;
import com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.ForecourtAddTileActivity;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTileModel;
import com.norsarel.hsr.pulse.forecourt.model.summary.ForecourtStoreItem;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.sql.SQLException;
import java.util.List;

class ContentManagerTile
        extends ContentManagerDB {

    private final static String TAG = ContentManagerTile.class.getName();

    //******************************************************************************
    //MEMBERS
    //******************************************************************************
    private ForecourtStoreItem mStoreItem;

    //******************************************************************************
    //CTOR
    //******************************************************************************
    public ContentManagerTile(StateMachine owner) {
        super(owner);
    }

    //******************************************************************************
    //OVERRIDES
    //******************************************************************************
    @Override
    public boolean isSearchAvailable() {
        // This list has no search, so StateIdle adds no search view while this is the content
        // manager.
        return false;
    }

    @Override
    public boolean onPreferenceChange(ForecourtAddTileActivity.ExtendedCheckBoxPreference preference, boolean state) {

        int tileId;

        try {
            // populate set this id from the tile's database id.
            tileId = preference.getId();

            ForecourtTileModel.ForecourtTileDbManaged model = new ForecourtTileModel.ForecourtTileDbManaged();
            // The checkbox state becomes the tile's displayed flag. The list is not reloaded here,
            // so the row stays in place until the next load.
            model.updateTileDisplayed(tileId, state);
        } catch (NumberFormatException nfe) {
            PulseLog.getInstance().e(TAG, "NumberFormatException occurred", nfe);
        }

        // Returns true even when the update failed and was only logged.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Fire off intent to create new product sales item
        Intent intentProductSalesActivity = getMachine().newIntent()
                .putExtra("ACTION_TYPE",
                        "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_ITEM_SALES_TRACKER")
                .putExtra("ForecourtStoreKey", getMachine().getStoreKey());

        // REALTIME_ADD_CATEGORY_SALES_TRACKER is the request code the result for this launch
        // comes back with.
        getMachine().startActivityForResult(intentProductSalesActivity, PC.REALTIME_ADD_CATEGORY_SALES_TRACKER);

        return false;
    }

    @Override
    public boolean onLongClick(final ForecourtAddTileActivity.ExtendedCheckBoxPreference preference, final Resources resource) {

        // A long press on a built-in tile does nothing except being consumed.
        if (preference.isCustom()) {
            // Custom tiles can be deleted

            // Confirm message
            TextView message = getMachine().newTextView();

            // The tile's title is put into the delete_sales_tracker_item format string.
            String msg = String.format(resource.getString(R.string.delete_sales_tracker_item), preference.getTitle());

            message.setText(msg);
            message.setPadding(10, 10, 10, 20);

            // Confirm listener
            DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    ForecourtTileModel.ForecourtTileDbManaged model = new ForecourtTileModel.ForecourtTileDbManaged();
                    // Deletes by the tile's database id, then reloads so the removed row
                    // disappears.
                    model.deleteTile(preference.getId(), false);

                    getMachine().loadContent();
                }
            };

            // Cancel listener
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            };

            // Build and show confirm dialog
            getMachine().newAlertBuilder()
                    .setTitle(resource.getString(R.string.confirm))
                    .setView(message)
                    .setPositiveButton(resource.getString(R.string.ok), confirmListener)
                    .setNegativeButton(resource.getString(R.string.cancel), cancelListener)
                    .show();
        }
        // Always returns true, so the long press counts as consumed whether or not a dialog was
        // shown.
        return true;
    }

    @Override
    boolean populate(ForecourtDatabaseHelper helper,
                     PreferenceScreen screen,
                     Resources resource) throws SQLException {

        PulseLog.getInstance().enter(TAG);
        RuntimeExceptionDao<ForecourtTileModel.ForecourtTile, Integer> tileDao = helper.getRuntimeExceptionDao(ForecourtTileModel.ForecourtTile.class);
        //Look up the store item
        if (mStoreItem == null) {
            // Looked up once by store key and cached, so later reloads reuse it.
            mStoreItem = ForecourtDataModel.getInstance().getForecourtStoreList().getForecourtStoreItem(getMachine().getStoreKey());
        }

        //get hidden or custom tiles
        QueryBuilder<ForecourtTileModel.ForecourtTile, Integer> qb = tileDao.queryBuilder();
        // Selects rows where displayed is false or custom is true, sorted by description from A to
        // Z. A built-in tile that is already displayed is left out.
        Where<ForecourtTileModel.ForecourtTile, Integer> where = qb.where();
        where.eq("displayed", Boolean.FALSE);
        where.or().eq("custom", Boolean.TRUE);
        qb.orderBy("description", true);
        List<ForecourtTileModel.ForecourtTile> tiles = tileDao.query(qb.prepare());

        // Hidden tile category
        PreferenceGroup permPrefCategory = getMachine().newPrefCat(resource.getString(R.string.hidden_tiles));
        screen.addPreference(permPrefCategory);

        if (tiles.size() > 0) {
            // Populate hidden tiles category
            for (ForecourtTileModel.ForecourtTile t : tiles) {

                ForecourtAddTileActivity.ExtendedCheckBoxPreference tileCheckBoxPref = getMachine().newExtPreference();

                // Custom tiles with a second title show the second title as the title; all other
                // tiles show the description as the title.
                tileCheckBoxPref.setTitle((t.getSecondTitle() == null || !t.isCustom()) ? t.getDescription() : t.getSecondTitle());
                // For a custom tile with second title "Fuel" and description "Pump 3", the row
                // shows "Fuel" with "Pump 3" beneath it. A built-in tile shows its description
                // with no summary.
                tileCheckBoxPref.setSummary((t.getSecondTitle() == null || !t.isCustom()) ? null : t.getDescription());
                // The key holds the item id, while setId holds the tile's own database id; the
                // change and delete handlers use the id.
                tileCheckBoxPref.setKey(String.valueOf(t.getItemId()));
                tileCheckBoxPref.setId(t.getId());
                // Not saved to shared preferences, since the tile table holds the checked state.
                tileCheckBoxPref.setPersistent(false);
                tileCheckBoxPref.setCustom(t.isCustom());


                // Built-in rows here are all hidden, so they start unchecked; ticking one displays
                // it.
                tileCheckBoxPref.setChecked(false);

                // Custom rows are only checked when displayed; every row is added to the category.
                if (t.isCustom()) {
                    if (t.isDisplayed()) {
                        tileCheckBoxPref.setChecked(true);
                    }
                }
                permPrefCategory.addPreference(tileCheckBoxPref);
            }
        }

        // Add 'All tiles already displayed' if no tiles to show in category
        if (permPrefCategory.getPreferenceCount() == 0) {
            Preference noItemsPref = getMachine().newPreference();

            noItemsPref.setOnPreferenceClickListener(null);
            noItemsPref.setSelectable(false);
            noItemsPref.setEnabled(false);
            noItemsPref.setTitle(resource.getString(R.string.all_tiles_displayed));

            permPrefCategory.addPreference(noItemsPref);
        }

        PulseLog.getInstance().exit(TAG);

        // Always returns true, so ContentManagerDB never falls back to the generic placeholder for
        // this manager.
        return true;
    }

}
