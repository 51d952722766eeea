/*
 * Builds the forecourt summary tiles for a store and lays them out in pages for the drag-and-drop
 * grid. loadData refreshes the fuel unit titles, reads regular and tank tiles from
 * ForecourtStoreSummaryData, derives how many tiles fit on a page from the screen size, and
 * rebuilds mPages. The fragment calls loadData again after broadcasts and before editing. The grid
 * then calls view to render each tile, and calls the delete and move callbacks while the user
 * edits; these change mPages and each item's page counter. resetTiles rewrites the stored tile set
 * but leaves the current pages alone.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTileBaseDBManaged;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTileModel;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.widget.AutoFitTextView;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.adapters.BaseTileAdapter;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.data.Page;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.List;

public class ForecourtStoreSummaryTileAdapter extends
        BaseTileAdapter<ForecourtPage>
        implements PagedDragDropGridAdapter {
    private static final String TAG = ForecourtStoreSummaryTileAdapter.class
            .getName();
    private final ForecourtStoreSummaryData mStoreData;
    /**
     * These defaults are replaced by the constructor's item width and height.
     */
    private int mCellWidth = 110;
    private int mCellHeight = 110;
    /**
     * Fixed at 25 and multiplied by display density in loadData, so it acts as a
     * density-independent height.
     */
    private int mActionBarHeight;
    /**
     * Parsed from summary_tile_colors, and indexed by each tile's colour order id.
     */
    private final int[] mColors;
    private final String mUnavailableText;
    /**
     * Number of tank pages from the last loadData, or 0 when tanks were left out. It is
     * package-private so the fragment can check it before editing.
     */
    int numTankPages;

    public ForecourtStoreSummaryTileAdapter(Context context, int storeKey, int
            itemWidth, int itemHeight) {
        super(context, ForecourtPage.class, storeKey, itemWidth, itemHeight);
        Resources res = context.getResources();
        mUnavailableText = res.getString(R.string.na);
        mCellHeight = itemHeight;
        mCellWidth = itemWidth;
        mActionBarHeight = 25;

        String[] colorsValues = context.getResources().getStringArray(R.array.summary_tile_colors);
        mColors = new int[colorsValues.length];

        for (int i = 0, numColors = colorsValues.length; i < numColors; i++) {
            mColors[i] = Color.parseColor(colorsValues[i]);
        }

        mStoreData = new ForecourtStoreSummaryData(context, getStoreKey());
        // Loads at once, so the pages exist before the fragment sets this adapter on the grid.
        loadData(true);
    }

    /**
     * When a page holds more tiles than fit, one tile is pushed onto the front of the next page. A
     * negative index counts back from the page capacity, so with 15 tiles per page, -1 takes index
     * 14.
     */
    private void moveOverflowItem(ForecourtPage nextPage, int pageIndex, int itemIndex) {
        ForecourtTileModel.ForecourtTile item;
        if (nextPage.getItemsCount() > getNumTilesPerPage()) {
            Page overFlowPage = getPage(pageIndex + 1);
            item = nextPage.removeItem(itemIndex < 0 ? itemIndex + getNumTilesPerPage() : itemIndex);
            item.setNextPage(item.getNextPage() + 1);
            overFlowPage.addItem(0, item);
        }
    }

    /**
     * Writes the store country's fuel unit into the second titles and descriptions of the tiles
     * addressed as 25 and 45, using string formats that take the unit as an argument. loadData
     * runs this first, so every reload picks up the unit.
     */
    private void updateUnitsOfMeasure() {
        ForecourtTileBaseDBManaged<ForecourtTileModel.ForecourtTile, Integer> tile =
                new ForecourtTileModel.ForecourtTileDbManaged();

        String fuelUnit = CountrySettings.getFuelUnitToDisplay(getContext(),
                CountrySettings.getStoreCountryCode(String.valueOf(getStoreKey())),
                false);

        tile.updateTile2ndTitle(25,
                fuelUnit);

        tile.updateTileDescription(25,
                String.format(getContext().getResources().getString(R.string.
                                forecourt_pcr_total_gallons_description),
                        fuelUnit));

        tile.updateTile2ndTitle(45,
                String.format(getContext().getResources().getString(R.string.
                                forecourt_pcr_pumps_0_gallons_2),
                        fuelUnit));

        tile.updateTileDescription(45,
                String.format(getContext().getResources().getString(R.string.
                                forecourt_pcr_pumps_0_gallons_description),
                        fuelUnit));
    }

    /**
     * Removes the tile. If that empties a page while other pages remain, the page's deleted-item
     * records move to page 0, or to page 1 when page 0 itself is emptied. Only then is the page
     * dropped, so the records are not lost with it.
     */
    @Override
    public synchronized void deleteItem(int pageIndex, int itemIndex) {
        Page deletePage = getPage(pageIndex);
        deletePage.deleteItem(itemIndex);
        // A sole page is kept even when it is empty.
        if (deletePage.getItemsCount() == 0 && pageCount() > 1) {
            List<ForecourtTileModel.ForecourtTile> deletedItems = deletePage.getDeletedItems();
            Page sourcePage = pageIndex != 0 ? mPages.get(0) : mPages.get(1);

            for (ForecourtTileModel.ForecourtTile item : deletedItems) {
                sourcePage.addDeleteItem(item);
            }
            mPages.remove(pageIndex);
        }
    }

    public synchronized void loadData(boolean showTanks) {
        PulseLog.getInstance().enter(TAG, String.format("showTankTiles = %b", showTanks));
        updateUnitsOfMeasure();
        List<ForecourtTileModel.ForecourtTile> regularItems = mStoreData.getContent();
        List<ForecourtTileModel.ForecourtTile> tankItems = mStoreData.addDynamicTiles();
        int screenRealHeight = getDisplayMetrics().heightPixels;
        int screenHeight = getDisplayMetrics().heightPixels;
        int screenWidth = getDisplayMetrics().widthPixels;
        float density = getDisplayMetrics().density;
        float buttonBarHeight = getContext().getResources().
                getDimension(R.dimen.realtime_store_bar_height);
        float buttonBarMargin = getContext().getResources().
                getDimension(R.dimen.realtime_store_bar_bottom_margin);
        float mGridItemWidth = getContext().getResources().
                getDimension(R.dimen.grid_item_width);
        // Rows are the screen height minus the action bar, button bar and margin, divided by cell
        // height and truncated. Example: 1920 px, density 3, a 150 px bar, a 30 px margin and 330
        // px cells give (1920 - 255) / 330 = 5.04, so 5 rows. A width of 1080 px over 360 px items
        // gives 3 columns, so 15 tiles per page.
        int rows = (int) ((screenHeight - (mActionBarHeight * density + buttonBarHeight
                + buttonBarMargin)) / mCellHeight);
        int columns = (int) (screenWidth / mGridItemWidth);

        setNumTilesPerPage(rows * columns);
        // The integer division happens before 0.5 is added, so the result is the quotient plus
        // one. With 15 per page, 20 items give round(1.5) = 2, 30 items give round(2.5) = 3, and 0
        // items give 1. This count only feeds the log.
        int pages = Math.round(regularItems.size() / getNumTilesPerPage() + 0.5f);
        if (showTanks) {
            // Counted the same way. It is 0 when showTanks is false, which is the value the
            // fragment checks before editing.
            numTankPages = Math.round(tankItems.size() / getNumTilesPerPage() + 0.5f);
        } else {
            numTankPages = 0;
        }

        PulseLog.getInstance().d(TAG, "RealHeight: " + String.valueOf(screenRealHeight
                - mActionBarHeight - (density * (buttonBarHeight + buttonBarMargin))) +
                ", Height: " + String.valueOf(screenHeight) +
                ", CH:" + String.valueOf(mCellHeight) + ";CW:" + String.valueOf(mCellWidth) + ", " +
                "Rows: " + String.valueOf(rows) + ", " +
                "Columns:" + String.valueOf(columns) + ", Pages:" + String.valueOf(pages));

        // Old pages are discarded before setTilesInPage distributes the fresh tiles.
        mPages.clear();
        setTilesInPage(regularItems, tankItems);
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Grid callback: moves the tile to the end of the following page and raises its page counter
     * by one.
     */
    @Override
    public void moveItemToNextPage(int pageIndex, int itemIndex) {
        PulseLog.getInstance().enter(TAG);
        Page nextPage = getPage(pageIndex + 1);
        ForecourtTileModel.ForecourtTile item =
                getPage(pageIndex)
                        .removeItem(itemIndex);
        PulseLog.getInstance().d(TAG, String.format("Moving item: %d to page: %d from page: " +
                "%d, itemIndex = %d", item.getItemIndex(), pageIndex + 1, pageIndex, itemIndex));
        item.setNextPage(item
                .getNextPage() + 1);
        nextPage.addItem(item);
        PulseLog.getInstance().exit(TAG);
    }

    @Override
    public void moveItemToPreviousPage(int pageIndex, int itemIndex) {
        PulseLog.getInstance().enter(TAG);
        int targetPageNumber = pageIndex - 1;
        // The first page has no earlier page, so a tile there stays put.
        if (targetPageNumber >= 0) {
            Page currentPage = getPage(pageIndex);
            Page nextPage = getPage(targetPageNumber);
            ForecourtTileModel.ForecourtTile item =
                    (ForecourtTileModel.ForecourtTile) currentPage
                            .removeItem(itemIndex);
            PulseLog.getInstance().d(TAG, String.format("Moving item: %d to page: %d from page" +
                            ": %d", item.getItemIndex(), targetPageNumber, pageIndex));
            item.setNextPage(item
                    .getNextPage() - 1);
            nextPage.addItem(item);
        }
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Deletes every stored tile and persists a default set built from the store item. The current
     * pages stay as they are until loadData runs, which the fragment's receiver does right
     * afterwards.
     */
    public void resetTiles() {
        PulseLog.getInstance().enter(TAG);
        ForecourtTileModel.ForecourtTileDbManaged tile =
                new ForecourtTileModel.ForecourtTileDbManaged();
        mStoreData.deleteAllTiles();
        tile.addAll(mStoreData
                .fillDbEmptyTiles(mStoreData.getStoreItem()));
        tile.persistObject();
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Inflates a fresh cell sized to the cell dimensions on every call. The tile id goes into both
     * the tag and the view id, which the fragment uses to find tiles and to map delete clicks back
     * to items.
     */
    @Override
    public View view(int pageIndex, int itemIndex) {
        final ForecourtTileModel.ForecourtTile item =
                (ForecourtTileModel.ForecourtTile) getItem(pageIndex,
                        itemIndex);

        LayoutInflater layoutInflater = ((Activity)
                getContext()).getLayoutInflater();
        // Inflated without a parent, so the layout params are set here explicitly.
        View view = layoutInflater.inflate(R.layout.realtime_pager_grid_item,
                null);
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(mCellWidth,
                mCellHeight);
        view.setLayoutParams(params);
        view.setTag(item.getId());
        AutoFitTextView content = (AutoFitTextView) view
                .findViewById(R.id.tile_content);

        int textResource = R.dimen.realtime_grid_content_font_size;
        content.setMaxTextSize(getContext().getResources()
                .getDimension(textResource));
        TextView title = (TextView) view.findViewById(R.id.tile_title);
        TextView subTitle = (TextView) view.findViewById(R.id.tile_sub_title);
        TextView overlay = (TextView) view.
                findViewById(R.id.tile_overlay_textview);

        String value = item.getTileValue();
        String tankPercent = item.getTankPercent();

        // The overlay shows a tank percentage only on tank tiles that have one.
        if (item.getIsTankTile() && !tankPercent.equals("")) {
            overlay.setText(tankPercent);
            overlay.setVisibility(View.VISIBLE);
        } else {
            overlay.setVisibility(View.GONE);
        }

        if ((item.isDisplayable()) &&
                (TileAccess.hasAccess
                        (item.getAccess()))) {
                Integer currentPeriod = GlobalCalendar.
                    getInstance(getContext()).getReportingPeriod();
            Integer newestPeriod = GlobalCalendar
                    .getInstance(getContext()).getNewestReportingPeriod();
            // When a reporting period other than the newest is selected, some tiles show the
            // unavailable text instead of a value. These are tank tiles and tiles whose second
            // title matches the ICR-down pumps, printers-down or car wash controller string.
            if (currentPeriod != null &&
                    newestPeriod != null &&
                    (currentPeriod.
                            compareTo(newestPeriod) != 0) &&
                    (item.getSecondTitle().
                            equals(getContext().getResources().getString(R.string.
                                    forecourt_pcr_pumps_icr_down_2)) ||
                            item.getSecondTitle().
                                    equals(getContext().getResources().getString(R.string.
                                            forecourt_pcr_printers_down_2)) ||
                            item.getSecondTitle().
                                    equals(getContext().getResources().getString(R.string.
                                            forecourt_pcr_car_wash_controller_2)) ||
                            item.getIsTankTile())) {
                    content.setText(mUnavailableText);
            } else {
                // Long values use the smaller font, and every other range keeps the default size.
                switch (item.getLengthRange()) {
                    case LONGER:
                        textResource = R.dimen.realtime_grid_content_font_size_smaller;
                        break;
                    default:
                        break;
                }
                content.setMaxTextSize(getContext().getResources().getDimension(textResource));
                content.setCompoundDrawablesWithIntrinsicBounds
                        (item.getDrawable(), null, null, null);
                content.setText(NumberFormatter.formatNumber(value,
                        ForecourtDataModel.getInstance()
                                .getStoreLocale()));
                // A value equal to the offline string is shown in red.
                if (value.equals(getContext().getResources().getString(R.string.offline))) {
                    content.setTextColor(getContext().getResources().getColor(R.color.red));
                }
            }
        } else {
            // Tiles that are not displayable or not permitted lose their arrow and are dimmed to
            // 40 percent. Only a failed access check replaces the value with the unavailable text.
            view.findViewById(R.id.tile_arrow).setVisibility(View.GONE);
            if (!TileAccess.hasAccess
                    (item.getAccess())) {
                content.setText(mUnavailableText);
            }

            title.setAlpha(0.4f);
            subTitle.setAlpha(0.4f);
            content.setAlpha(0.4f);
        }

        content.setTag(item.getFirstTitle());
        if (title != null && subTitle != null) {
            title.setText(item.getFirstTitle());
            title.setTag(item.getFirstTitle());
            // Title strips take the palette colour at the tile's colour order id, the same index
            // the fragment's colour button advances.
            title.setBackgroundColor(mColors[item.getColorOrderId()]);
            subTitle.setText(item.getSecondTitle());
            subTitle.setTag(item.getSecondTitle());
            subTitle.setBackgroundColor(mColors[item.getColorOrderId()]);
            view.setClickable(false);
        }
        // Tiles without an action class hide their arrow.
        if (TextUtils.isEmpty(item.getActionClass())) {
            view.findViewById(R.id.tile_arrow).setVisibility(View.GONE);
        }

        view.setId(item.getId());

        return view;
    }
}
