/*
 * Shows a store's forecourt summary as a paged drag-and-drop grid of tiles, and lets the user
 * rearrange, delete and recolour those tiles. onCreateView reads the store key and period from the
 * launching intent and sizes the cells. onActivityCreated then builds the tile adapter from those
 * sizes. onResume registers a broadcast receiver and starts a server fetch, and onPause stops
 * both. Each broadcast hides the progress indicator, runs the step for its action, then rebuilds
 * the tiles from local data. A long press on a page without tank tiles puts the grid into edit
 * mode and enables the save menu item, which later persists the layout.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGridSettings;

import com.norsarel.hsr.pulse.forecourt.ForecourtBaseActivity;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTileModel;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.fragments.BaseStoreSummaryFragment;
import com.norsarel.pcr.pulse.tasks.BaseRequestHelper;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.tasks.Tasks;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.ArrayList;

public class ForecourtStoreSummaryFragment extends
        BaseStoreSummaryFragment<ForecourtStoreSummaryTileAdapter> implements
        AppListFragment, View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = ForecourtStoreSummaryFragment.class
            .getName();

    /**
     * Cell width in pixels from grid_item_width. It is set in onCreateView and handed to the
     * adapter in onActivityCreated, so that call order must hold.
     */
    private int mItemWidth;
    /**
     * Cell height is the grid item height plus the topic title height, so each cell leaves room
     * for the title strip.
     */
    private int mItemHeight;
    private Resources mResources;
    /**
     * Registered for five actions in onResume and unregistered in onPause. The store detail and
     * add-tile actions fall to the default branch, so they only trigger the rebuild at the end.
     */
    private final BroadcastReceiver onBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ((ForecourtBaseActivity) getActivity()).hideProgress();
            switch (intent.getAction()) {
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_SUMMARY_RESET_TILES":
                    ((ForecourtStoreSummaryTileAdapter) getAdapter())
                            .resetTiles();
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_SUMMARY_SAVE_TILES":
                    saveTileData();
                    break;
                case "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE":
                    reloadDataFromServer();
                    break;
                default:
                    break;
            }
            // Runs after every branch, so reset, save and period change all end with the grid
            // rebuilt from local data, tank pages included.
            readData();
        }
    };

    public ForecourtStoreSummaryFragment() {
        super(ForecourtStoreSummaryFragment.class);
    }

    @Override
    public FragmentActivity getEnclosingActivity() {
        return super.getActivity();
    }

    /**
     * Rebuilds the adapter's pages with tank tiles shown and makes the grid redraw them. It reads
     * local data only and does not start a server task.
     */
    private void readData() {
        setLoading(true);
        ((ForecourtStoreSummaryTileAdapter) getAdapter()).loadData(true);
        getGridView().notifyDataSetChanged();
        setLoading(false);
    }

    /**
     * Any running task is stopped before a new one starts. The progress shown here stays on screen
     * until the receiver hides it.
     */
    private void reloadDataFromServer() {
        ForecourtBaseActivity enclosingActivity = ((ForecourtBaseActivity)
                getEnclosingActivity());
        setLoading(true);
        enclosingActivity.showProgress();
        stopTask();
        startTask();
    }

    /**
     * Puts the visible tiles into edit mode. Every child that has a delete or colour button gets
     * it shown and tagged with the tile's view id, which view() set from the item id.
     */
    private void resetDeleteButtonTag() {
        final ArrayList<View> views = getGridView().getAllChildren();
        // Parsed from the same resource array as the adapter's palette, so a colour order id picks
        // the same colour here and in view().
        String[] colorsValues = mResources.getStringArray
                (R.array.summary_tile_colors);
        final int[] colors = new int[colorsValues.length];
        for (int i = 0, numColors = colorsValues.length; i < numColors; i++) {
            colors[i] = Color.parseColor(colorsValues[i]);
        }

        final ForecourtStoreSummaryTileAdapter adapter =
                (ForecourtStoreSummaryTileAdapter) getGridView().getAdapter();
        for (final View view : views) {
            final TextView text = (TextView) view.findViewById(R.id
                    .delete_button);

            if (text != null) {
                text.setVisibility(View.VISIBLE);
                text.setTag(view.getId());
                text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Here view is the clicked delete button, whose tag holds the tile id. The
                        // adapter maps that id to the item's current index before the grid removes
                        // it.
                        int id = (Integer) view.getTag();
                        int position = adapter.getItemIndex(id);
                        getGridView().deletItemByIndex(position);
                    }
                });
            }

            final TextView colorer = (TextView) view.findViewById(R.id
                    .colorer_button);
            if (colorer != null) {
                colorer.setVisibility(View.VISIBLE);
                colorer.setTag(view.getId());

                final ForecourtTileModel.ForecourtTile item =
                        (ForecourtTileModel.ForecourtTile) adapter.getItemById
                                (view.getId());
                if (item != null) {
                    // The button shows the colour a click would apply next, not the tile's current
                    // colour.
                    colorer.setBackgroundColor(colors[item.getNextColorOrderId(item
                            .getColorOrderId(), colors.length)]);

                    colorer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int id = (Integer) v.getTag();

                            // Advances the item's colour order id. It then gives the button the
                            // following preview and paints the tile's title strips with the new
                            // current colour.
                            item.setColorOrderId(item.getNextColorOrderId(item
                                            .getColorOrderId(),
                                    colors.length), colors.length);

                            colorer.setBackgroundColor(colors[item
                                    .getNextColorOrderId(item.getColorOrderId(),
                                            colors.length)]);

                            // In this listener, view is the enclosing tile rather than the clicked
                            // button, so the title views are found on the tile.
                            TextView title = (TextView) view
                                    .findViewById(R.id.tile_title);
                            TextView subTitle = (TextView) view
                                    .findViewById(R.id.tile_sub_title);

                            title.setBackgroundColor(colors[item
                                    .getColorOrderId()]);
                            subTitle.setBackgroundColor(colors[item
                                    .getColorOrderId()]);

                            PulseLog.getInstance().d(TAG, "Page: ID: " + String.valueOf
                                    (id) + " Color ID:" + String.valueOf(item.getColorOrderId())
                                    + ", Color value: " + String.valueOf(colors[item
                                    .getColorOrderId()]));
                        }
                    });
                }
            }
        }
    }

    /**
     * Greys out the save item and snapshots every adapter item into a new managed tile list. Only
     * then are deleted items dropped from the adapter and the snapshot persisted.
     */
    private void saveTileData() {
        ((ForecourtStoreSummaryActivity) getEnclosingActivity())
                .setMenuState(R.id.forecourt_menu_save_tiles, false);
        ForecourtTileModel.ForecourtTileDbManaged tile =
                new ForecourtTileModel
                        .ForecourtTileDbManaged();
        tile.addAll(((ForecourtStoreSummaryTileAdapter) getAdapter())
                .getAllItems(true));
        ((ForecourtStoreSummaryTileAdapter) getAdapter())
                .removeDeletedItems();
        tile.persistObject();
    }

    /**
     * Runs the forecourt store summary task with the store key as a string parameter. A
     * PulseException is only logged, so the loading state and progress stay as they were.
     */
    private void startTask() {
        try {
            Tasks task = Tasks.STORE_SUMMARY_FORECOURT
                    .setParameters(
                            getEnclosingActivity(),
                            new BaseRequestHelper().
                                    new BaseTaskParameters()
                                    .setStoreKey(String.valueOf(getStoreKey())));

            TaskManager.getInstance().run(getEnclosingActivity(), task);
        } catch (PulseException e) {
            PulseLog.getInstance().e(TAG, "Error stopping / starting task", e);
        }
    }

    /**
     * Failures are logged and swallowed, so onPause, onLongClick and reloads carry on.
     */
    private void stopTask() {
        try {
            TaskManager.getInstance().stop(getEnclosingActivity());
        } catch (PulseException e) {
            PulseLog.getInstance().e(TAG, "Error stopping task", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the cell sizes and store key are already set here. The
        // adapter loads its tiles in its own constructor.
        super.onActivityCreated(savedInstanceState);

        PulseLog.getInstance().d(TAG, String.format
                ("getStorePeriod() = %s", getStorePeriod()));

        getGridView().setAdapter(
                new ForecourtStoreSummaryTileAdapter(getEnclosingActivity(),
                        getStoreKey(), mItemWidth, mItemHeight));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps this fragment instance, with its fields and adapter, across configuration changes.
        setRetainInstance(true);

        View view = inflater.inflate(R.layout.realtime_pager_grid, container, false);

        // Store key and period come from the extras of the activity's launching intent, so that
        // intent must carry both.
        Bundle b = getActivity().getIntent().getExtras();
        setStoreKey(b.getInt("ForecourtStoreKey"));
        setStorePeriod(b.getString("FORECOURT_STORE_PERIOD"));

        mResources = getResources();
        mItemHeight = (int) (mResources.getDimension(R.dimen.grid_item_height) +
                mResources.getDimension(R.dimen.topic_title_height));
        mItemWidth = (int) mResources.getDimension(
                R.dimen.grid_item_width);

        // This is a static setting, so the delete drop zone is turned off for every grid, not only
        // this one.
        PagedDragDropGridSettings.setShowDisplayDeleteZone(false);

        setGridView((PagedDragDropGrid) view.findViewById(R.id.gridview));
        getGridView().setBackgroundColor(Color.LTGRAY);
        getGridView().setClickListener(this);
        getGridView().setLongClickListener(this);
        return view;
    }

    @Override
    public boolean onLongClick(View v) {
        PulseLog.getInstance().enter(TAG);
        int currentPage = getGridView().currentPage();
        ForecourtPage page = ((ForecourtStoreSummaryTileAdapter) getAdapter())
                .getPage(currentPage);
        // The second lookup takes the tank flag of the first page, and only its answer decides
        // whether editing is allowed.
        ForecourtPage page2 = ((ForecourtStoreSummaryTileAdapter)
                getAdapter()).getPage(currentPage, page.isTankTilePage());

        // Tank tile pages take the press without entering edit mode.
        if (page2.isTankTilePage()) {
            // tank tile pages cannot be edited
        } else {
            // While tank pages are present, the pages are rebuilt without them first, so editing
            // sees regular tiles only.
            if (((ForecourtStoreSummaryTileAdapter) getAdapter()).numTankPages > 0) {
                ((ForecourtStoreSummaryTileAdapter) getAdapter()).loadData(false);
                getGridView().notifyDataSetChanged();
                // The grid built new tile views; the pressed tile is found again by its id.
                v = getGridView().findViewById(v.getId());
            }
            // Stops any running fetch before the grid's own long-press handling starts the drag.
            // The edit buttons are wired only after the grid has entered that mode.
            stopTask();
            getGridView().onLongClick(v);
            resetDeleteButtonTag();
            ((ForecourtStoreSummaryActivity) getEnclosingActivity())
                    .setMenuState(R.id.forecourt_menu_save_tiles, true);
        }
        PulseLog.getInstance().exit(TAG);
        // Always returns true, so the long press is consumed on every page.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes onResume: the fetch stops and the receiver is unregistered, so no broadcast
        // reaches a paused fragment.
        stopTask();
        ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        register(getEnclosingActivity(),
                onBroadcast,
                "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_DETAIL");

        register(getEnclosingActivity(),
                onBroadcast,
                "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_SUMMARY_RESET_TILES");

        register(getEnclosingActivity(),
                onBroadcast,
                "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_SUMMARY_SAVE_TILES");

        register(getEnclosingActivity(),
                onBroadcast,
                "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_SUMMARY_ADD_TILE");

        register(getEnclosingActivity(),
                onBroadcast,
                "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE");

        // Every resume fetches from the server again, not only the first one.
        reloadDataFromServer();
    }

    @Override
    public void reReadList() {
        readData();
    }
}
