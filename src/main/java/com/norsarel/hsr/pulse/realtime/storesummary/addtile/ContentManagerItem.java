/*
 * Lists tracked sales items as checkboxes and turns a checked item into a custom real-time tile.
 * Checking a box builds a tile and opens a dialog where the user names it and picks count or
 * total. Only those two buttons persist the tile; closing unchecks the box. Unchecking a box
 * deletes the tile stored for that item id.
 */
package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.realtime.model.ItemSalesTrackerModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeTileModel;
import com.norsarel.hsr.pulse.realtime.storesummary.AddTileActivity;
import com.norsarel.hsr.pulse.realtime.storesummary.TileAccess;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.data.AbstractTile;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.ArrayList;

class ContentManagerItem extends ContentManagerDB {

	String mUseKey;
	String mCatId;

	ContentManagerItem(String pszUseKey, String pszCatId, StateMachine machine) {
		super(machine);
		mCatId = pszCatId;
		mUseKey = pszUseKey;
	}
	
	/**
	 * Fills the fixed parts of a tile: full access, the check-list action class and type, the
	 * custom and displayed flags, and the item id. It also sets the row title, when there is one,
	 * as the first title.
	 */
	private RealTimeTileModel.RealTimeTile fillTile(Preference preference, int nId) {
		RealTimeTileModel.RealTimeTile tile = new RealTimeTileModel.RealTimeTile();
		tile.setAccess(TileAccess.AccessRight.ALL.getNumericType());
		tile.setActionClass("com.norsarel.hsr.pulse.realtime.checklist.CheckListActivity");
		tile.setActionType(PC.CHECK_ITEM_SALES);
		tile.setCustom(true);
		tile.setDisplayed(true);
		tile.setItemId(nId);
		
		if(preference.getTitle() != null)
			tile.setFirstTitle(preference.getTitle().toString());
		
		return tile;
	}

	ArrayList<ItemSalesTrackerModel.Item> loadItems(RealTimeDatabaseHelper helper) {
		// The list comes from RealTimeDataModel's item sales groups; the cast needs the returned
		// list to be an ArrayList.
		ArrayList<ItemSalesTrackerModel.Item> lstItems = (ArrayList<ItemSalesTrackerModel.Item>) RealTimeDataModel.getInstance().getItemSalesGroups().getItems();
		return lstItems;
	}

	@Override
	public boolean onLongClick(AddTileActivity.ExtendedCheckBoxPreference preference, Resources res) {
		// Consumes the long click without further action.
		boolean bRetVal = true;

		return bRetVal;
	}

	@Override
	public boolean onPreferenceChange(AddTileActivity.ExtendedCheckBoxPreference preference,
			boolean newValue) {
		// The preference key is parsed as the item id for both saving and deleting. A non-numeric
		// key is logged, and the change is still accepted by returning true.
		try {
			// Checking does not save yet: saveItem only opens the dialog, and the tile is written
			// when a save button is pressed.
			if (newValue) {
				saveItem(preference, Integer.valueOf(preference.getKey()));
			} else
				// to delete item once uncheck
				(new RealTimeTileModel.RealTimeTileDbManaged()).deleteTile(Integer
	                .valueOf(preference.getKey()), true);
		} catch (NumberFormatException e) {
			PulseLog.getInstance().e(LOG_TAG, "NumberFormatException occurred", e);
		}

		return true;
	}
	
	@Override
	boolean populate(RealTimeDatabaseHelper helper, PreferenceScreen prefScn, Resources resources) {
		ArrayList<ItemSalesTrackerModel.Item> lstItems = loadItems(helper);
		prefScn.removeAll();
		// An empty list returns false so ContentManagerDB shows the empty-list message.
		if (lstItems.size() == 0)
			return false;
		for (ItemSalesTrackerModel.Item item : lstItems) {
			AddTileActivity.ExtendedCheckBoxPreference chkBoxPref = getMachine().newExtPreference();
			chkBoxPref.setTitle(item.Label);
			chkBoxPref.setKey(String.valueOf(item.ItemId));
			chkBoxPref.setId(item._id);
			chkBoxPref.setPersistent(false);
			prefScn.addPreference(chkBoxPref);
		}
		return true;
	}

	@Override
	public void restoreStateFromBundle() {
		super.restoreStateFromBundle();
		mUseKey = getString("USE_KEY", getMachine().mSearchProvider.getStoreKey());
		// An absent CAT_ID restores as an empty string, the same value the combined category list
		// passes.
		mCatId = getString("CAT_ID", "");
	}

	public void saveItem(AddTileActivity.ExtendedCheckBoxPreference preference, int nItemId) {
		final RealTimeTileModel.RealTimeTile tile = fillTile(preference, nItemId);
		showConfirmDialog(preference, tile);
	}
	
	@Override
	public void saveStateToBundle() {
		putString("USE_KEY", mUseKey);
		putString("CAT_ID", mCatId);
		super.saveStateToBundle();
	}

	public void showConfirmDialog(final AddTileActivity.ExtendedCheckBoxPreference preference,
	        final RealTimeTileModel.RealTimeTile tile) {
		
		final RealTimeTileModel.RealTimeTileDbManaged tileManaged = new RealTimeTileModel.RealTimeTileDbManaged();
		
        LayoutInflater inflater = LayoutInflater
                .from(getMachine().getContext());
        View diagView = inflater
                .inflate(R.layout.confirm_sales_count_item_tracker, null);

        AlertDialog.Builder diagBuilder = new AlertDialog.Builder(
                getMachine().getContext());
        diagBuilder.setTitle(R.string.tile_setup);
        diagBuilder.setView(diagView);
        // Not cancelable, so the dialog closes only through one of its three buttons.
        diagBuilder.setCancelable(false);
        final AlertDialog dialog = diagBuilder.show();

        // button1 saves a count tile, button2 a total tile, and button3 closes without saving.
        Button saveCountBtn = (Button) diagView.findViewById(R.id.button1);
        Button saveTotalBtn = (Button) diagView.findViewById(R.id.button2);
        Button closeDiagBtn = (Button) diagView.findViewById(R.id.button3);
        final EditText name = (EditText) diagView.findViewById(R.id.editText1);
        // The name field starts with the title fillTile took from the row and may be edited before
        // saving.
        name.setText(tile.getFirstTitle());

        saveCountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String count = getMachine().getContext()
                        .getResources().getString(R.string.count);
                tile.setValueType(AbstractTile.ValueType.Count.getValue());
                tile.setFirstTitle(name.getText().toString());
                tile.setSecondTitle(count);
                // The description joins the edited name with the localized word; a name of Latte
                // and a word of Count give "Latte (Count)".
                tile.setDescription(String.format("%s (%s)",name.getText()
                        .toString(), count));
                // The tile built in saveItem is queued with add and then written by persistObject.
                tileManaged.add(tile);
                tileManaged.persistObject();
                dialog.dismiss();
            }
        });

        saveTotalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String total = getMachine().getContext().getResources()
                        .getString(R.string.total);
                tile.setValueType(AbstractTile.ValueType.Total.getValue());
                tile.setFirstTitle(name.getText().toString());
                tile.setSecondTitle(total);
                tile.setDescription(String.format("%s (%s)",name.getText()
                        .toString(),total));
                tileManaged.add(tile);
                tileManaged.persistObject();
                dialog.dismiss();
            }
        });

        closeDiagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                preference.setChecked(false);
            }
		});
	}
}
