/*
 * Builds and manages the paged grid of store summary tiles for a drag-and-drop pager. Construction
 * parses the tile colour palette, creates the store data source and calls loadData. loadData first
 * rewrites unit and currency text for a fixed set of tile records in the database, then sizes the
 * grid from the screen metrics and hands the tiles to setTilesInPage. The move and delete methods
 * shift tiles between pages of the inherited mPages list and adjust each moved tile's page
 * counter. view builds one tile's cell from its model, colour and access value, and resetTiles
 * rebuilds and persists the stored tiles from the store item.
 */
package com.norsarel.hsr.pulse.realtime.storesummary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.realtime.model.RealTimeTileModel;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;
import com.norsarel.hsr.pulse.utils.CountrySettings;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.widget.AutoFitTextView;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.adapters.BaseTileAdapter;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pcr.pulse.views.ViewUtils;

import java.util.List;

/**
 * Page is the page type the base adapter is parameterised with; pages live in the inherited mPages
 * list, which the move, delete and load methods here edit in place.
 */
public class StoreSummaryTileAdapter extends BaseTileAdapter<Page> implements PagedDragDropGridAdapter {
    private static final String TAG = StoreSummaryTileAdapter.class.getName();
    /**
     * Default cell size, replaced by the constructor arguments; the cell height divides the usable
     * screen height into rows, and both sizes become each tile view's layout params.
     */
    private int mCellWidth = 110;
    private int mCellHeight = 110;

    private final String mUnavailableText;
    private final StoreSummaryData mStoreData;
    /**
     * Tile background colours parsed once from the summary_tile_colors resource; a tile's colour
     * order id indexes this array, so it must lie between 0 and its length minus one.
     */
    private final int[] mColors;
    /**
     * Fixed at 25 and multiplied by the display density in loadData, so with density 2 it takes 50
     * px from the usable height.
     */
    private final int mActionBarHeight;

    public StoreSummaryTileAdapter(Context context, int storeKey, String storePeriod, int cellWidth, int cellHeight) {
        super(context, Page.class, storeKey, storePeriod, cellWidth, cellHeight);
        mUnavailableText = context.getResources().getString(R.string.unavailable);
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
        mActionBarHeight = 25;

        // Each entry goes through Color.parseColor, which throws IllegalArgumentException for a
        // string it cannot parse, so one bad entry makes construction fail.
        String[] colors = context.getResources().getStringArray(R.array.summary_tile_colors);
        mColors = new int[colors.length];
        for (int i = 0, n = colors.length; i < n; i++) {
            mColors[i] = Color.parseColor(colors[i]);
        }

        // loadData runs only after mStoreData and the cell sizes are assigned, since it reads all
        // of them.
        mStoreData = new StoreSummaryData(context, getStoreKey());
        loadData();
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Pushes one tile off a page holding more than the page capacity into the first slot of the
     * following page, raising that tile's page counter by one; a page at or under capacity is left
     * unchanged.
     */
    private void moveOverflowItem(Page overflowPage, int curPageIndex, int pageItemIndex) {
        final PulseLog logger = PulseLog.getInstance();
        logger.enter(TAG);

        if (overflowPage.getItemsCount() > getNumTilesPerPage()) {
            Page pageReceivingOverflow = getPage(curPageIndex + 1);
            // A negative index counts back from the end of the page
            if (pageItemIndex < 0) {
                // With 12 tiles per page, an index of -1 becomes 11, the last slot of a full page.
                pageItemIndex = pageItemIndex + getNumTilesPerPage();
            }
            RealTimeTileModel.RealTimeTile itemToMove = overflowPage.removeItem(pageItemIndex);
            itemToMove.setNextPage(itemToMove.getNextPage() + 1);
            pageReceivingOverflow.addItem(0, itemToMove);
        }

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Rewrites text held in the tile database for the current store: most listed tiles get their
     * description plus a currency suffix, and tile 4 also gets the fuel unit as its second title
     * and inside its description.
     */
    private void updateUnitsOfMeasure() {
        RealTimeTileModel.RealTimeTileDbManaged tileModel = new RealTimeTileModel.RealTimeTileDbManaged();
        DatabaseHelper dbHelper = InsightOpenHelperManager.getHelper(tileModel.myDatabaseHelper());
        // The suffix wraps the store's currency symbol in brackets with a leading space, e.g. "
        // ($)", and is appended to each description below.
        String storeCurrencySymbol = " (" + NumberFormatter.getCurrencySymbolFromStoreId
                (String.valueOf(getStoreKey())) + ")";
        String fuelUnit = CountrySettings.getFuelUnitToDisplay(getContext(), CountrySettings.getStoreCountryCode(
                String.valueOf(getStoreKey())), false);

        // Update fuel tile subtitle (fuel unit) and descriptions (currency symbol)
        tileModel.updateTile2ndTitle(4, fuelUnit, dbHelper);
        tileModel.updateTileDescription(18, getContext().getResources().getString(R.string.realtime_pcr_total_fuel_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(66, getContext().getResources().getString(R.string.realtime_pcr_total_unknown_item_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(62, getContext().getResources().getString(R.string.realtime_pcr_total_department_sale_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(70, getContext().getResources().getString(R.string.realtime_pcr_total_offline_approvals_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(59, getContext().getResources().getString(R.string.realtime_pcr_total_price_override_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(1, getContext().getResources().getString(R.string.realtime_pcr_item_sales_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(2, getContext().getResources().getString(R.string.realtime_pcr_item_forecast_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(4, getContext().getResources().getString(R.string.realtime_pcr_total_gallons_description) + " " + fuelUnit + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(5, getContext().getResources().getString(R.string.realtime_pcr_total_no_sales_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(7, getContext().getResources().getString(R.string.realtime_pcr_total_refunds_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(8, getContext().getResources().getString(R.string.realtime_pcr_total_gift_card_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(9, getContext().getResources().getString(R.string.realtime_pcr_total_carwash_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(10, getContext().getResources().getString(R.string.realtime_pcr_total_money_order_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(15, getContext().getResources().getString(R.string.realtime_pcr_total_drive_off_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(11, getContext().getResources().getString(R.string.realtime_pcr_total_lottery_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(13, getContext().getResources().getString(R.string.realtime_pcr_total_lottery_winners_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(6, getContext().getResources().getString(R.string.realtime_pcr_total_voids_description) + storeCurrencySymbol, dbHelper);
        tileModel.updateTileDescription(73, getContext().getResources().getString(R.string.realtime_pcr_total_price_promotion_description) + storeCurrencySymbol, dbHelper);

        // The helper is handed back only when one was obtained, so a null result from getHelper is
        // never passed to releaseHelper.
        if (dbHelper != null) {
            InsightOpenHelperManager.releaseHelper(dbHelper);
        }
    }

    /**
     * Deletes the item; if that empties the page while other pages remain, the page's deleted-item
     * list moves onto another page before the page is removed, so those records are kept. A sole
     * remaining page stays even when empty.
     */
    @Override
    public void deleteItem(int pageIndex, int itemIndex) {
        final Page page = getPage(pageIndex);
        page.deleteItem(itemIndex);
        if (page.getItemsCount() == 0 && pageCount() > 1) {
            List<RealTimeTileModel.RealTimeTile> deletedItems = page.getDeletedItems();
            // Page 1 receives the items when page 0 empties, because page 0 is the one being
            // removed; pageCount above 1 ensures page 1 exists.
            Page dummyPage = mPages.get((pageIndex == 0 ? 1 : 0));
            for (RealTimeTileModel.RealTimeTile item : deletedItems) {
                dummyPage.addDeleteItem(item);
            }
            // remove(int) drops the page by position, shifting later pages down one index.
            mPages.remove(pageIndex);
        }
    }

    /**
     * Synchronized so two loads on this adapter cannot clear and refill mPages at once. Units are
     * rewritten before the content is read; when getContent returns null, the existing pages are
     * left as they are and only an error is logged.
     */
    public synchronized void loadData() {
        updateUnitsOfMeasure();
        // Get the tiles to display
        List<RealTimeTileModel.RealTimeTile> tempTiles = mStoreData.getContent();

        if (tempTiles != null) {
            // Calculate how much space is usable considering the action bar height and the top bar
            int height = getDisplayMetrics().heightPixels;
            int realWidth = getDisplayMetrics().widthPixels;
            float density = getDisplayMetrics().density;
            float barHeight = getContext().getResources().getDimension(R.dimen
                    .realtime_store_bar_height);
            float barTopMargin = getContext().getResources().getDimension(R.dimen
                    .realtime_store_bar_bottom_margin);
            float itemWidth = getContext().getResources().getDimension(R.dimen.grid_item_width);
            // Rows that fit: the action bar height is scaled by density and the bar dimensions,
            // already in pixels, are taken from the screen height, then the rest is divided by the
            // cell height. With a 1920 px screen, density 3, an action bar of 25, bars of 40 + 10 px
            // and 110 px cells: (1920 - 125) / 110 = 16 rows.
            int h = (int) ((height - (mActionBarHeight * density + barHeight + barTopMargin)) / mCellHeight);
            // Columns are whole items across the screen width, e.g. 1080 px over 270 px items
            // gives 4; with 16 rows, a page holds 64 tiles. If no full row or column fits, tiles
            // per page is 0 and the division on the next line throws ArithmeticException.
            int w = (int) (realWidth / itemWidth);
            setNumTilesPerPage(h * w);
            // Integer division truncates first, then adding 0.5 and rounding adds a page: 70 tiles
            // at 64 per page gives 70 / 64 = 1, and 1.5 rounds to 2. The value feeds only the log
            // line below.
            final int numPages = Math.round(tempTiles.size() / getNumTilesPerPage() + 0.5f);
            PulseLog.getInstance().d(TAG, "RealHeight: " + String.valueOf(height -
                    mActionBarHeight - density * (barHeight + barTopMargin)) + ", Height: " + String.valueOf(height) + ", CH:" +
                    String.valueOf(mCellHeight) + ";CW:" + String.valueOf(mCellWidth) +
                    ", Rows: " + String.valueOf(h) + ", Columns:" +
                    String.valueOf(w) + ", Pages:" + String.valueOf(numPages));

            // Old pages are cleared before refilling, so a reload replaces the grid instead of
            // appending to it.
            mPages.clear();
            // Load tiles in pages in rows and columns according to the above calculations
            setTilesInPage(tempTiles, null);
        } else {
            PulseLog.getInstance().e(TAG, "No content to display tiles");
        }
    }

    /**
     * Removes the tile at the given slot, raises its page counter by one and appends it to the end
     * of the next page; nothing here checks that a next page exists, so the result on the last
     * page depends on getPage.
     */
    @Override
    public void moveItemToNextPage(int curPageIndex, int pageItemIndex) {
        final PulseLog logger = PulseLog.getInstance();
        logger.enter(TAG);

        Page pageMovingTo = getPage(curPageIndex + 1);
        Page itemMovingFrom = getPage(curPageIndex);
        RealTimeTileModel.RealTimeTile itemMoving = itemMovingFrom.removeItem(pageItemIndex);

        PulseLog.getInstance().d(TAG, String.format("Moving item: %d to page: %d from page: %d, itemIndex = %d", itemMoving.getItemIndex(), (curPageIndex + 1), curPageIndex, pageItemIndex));

        itemMoving.setNextPage(itemMoving.getNextPage() + 1);
        pageMovingTo.addItem(itemMoving);
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Mirror of moveItemToNextPage that lowers the page counter and appends to the end of the
     * previous page; on page 0 it changes nothing, since there is no page -1.
     */
    @Override
    public void moveItemToPreviousPage(int curPageIndex, int pageItemIndex) {

        final PulseLog logger = PulseLog.getInstance();
        logger.enter(TAG);

        int movingToPageIndex = curPageIndex - 1;
        if (movingToPageIndex >= 0) {
            Page itemMovingFrom = getPage(curPageIndex);
            Page pageMovingTo = getPage(movingToPageIndex);

            RealTimeTileModel.RealTimeTile itemMoving = itemMovingFrom.removeItem(pageItemIndex);

            PulseLog.getInstance().d(TAG, String.format("Moving item: %d to page: %d from page: %d", itemMoving.getItemIndex(), (movingToPageIndex), curPageIndex));

            itemMoving.setNextPage(itemMoving.getNextPage() - 1);
            pageMovingTo.addItem(itemMoving);
        }
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Resets the tiles removing all previous tiles in database and adding all tiles.
     */
    public void resetTiles() {
        // Wipes the stored tiles, then builds a fresh set from the store item and saves it with
        // one persistObject call; mPages is left as it was until loadData runs again.
        RealTimeTileModel.RealTimeTileDbManaged tileModel = new RealTimeTileModel.RealTimeTileDbManaged();
        mStoreData.deleteAllTiles();
        tileModel.addAll(mStoreData.fillDbEmptyTiles(mStoreData.getStoreItem()));
        tileModel.persistObject();
    }

    /**
     * Inflates a new cell on each call, with no view reuse, sized to the cell width and height and
     * tagged with the tile id.
     */
    @Override
    public View view(int pageIndex, int itemIndex) {
        RealTimeTileModel.RealTimeTile tile = (RealTimeTileModel.RealTimeTile) getItem(pageIndex, itemIndex);
        View mView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.realtime_pager_grid_item, null);
        mView.setLayoutParams(new AbsListView.LayoutParams(mCellWidth, mCellHeight));
        mView.setTag(tile.getId());

        AutoFitTextView contentText = (AutoFitTextView) mView.findViewById(R.id.tile_content);
        contentText.setMinTextSize(getContext().getResources().getDimension(R.dimen.realtime_list_font_size));
        TextView titleText = (TextView) mView.findViewById(R.id.tile_title);
        TextView subTitleText = (TextView) mView.findViewById(R.id.tile_sub_title);

        TextView overlayText = (TextView) mView.findViewById(R.id.tile_overlay_textview);

        String originalText = tile.getTileValue();
        String formattedOverlay;
        if (tile.getIsOverlayTile()) {
            Double rawOverlayValue = tile.getOverlayValue();
            // A NaN overlay value is shown as 0, which then takes the non-negative branch below.
            if (rawOverlayValue.isNaN()) {
                rawOverlayValue = 0.0d;
            }
            formattedOverlay = NumberFormatter.formatPercent(rawOverlayValue, RealTimeDataModel.getInstance()
                    .getStoreLocale());

            overlayText.setVisibility(View.VISIBLE);
            // Zero counts as non-negative, so 0.0 is shown with a leading plus on the green
            // background; only negative values use the red background, without an added sign.
            if (rawOverlayValue >= 0) {
                overlayText.setText("+" + formattedOverlay);
                ViewUtils.setBackground(overlayText, getContext().getResources().getDrawable(R.drawable
                        .tile_overlay_green_background));
            } else {
                overlayText.setText(formattedOverlay);
                ViewUtils.setBackground(overlayText, getContext().getResources().getDrawable(R.drawable
                        .tile_overlay_red_background));
            }
        } else {
            overlayText.setVisibility(View.GONE);
        }

        // A tile shows its value only when it is displayable and its access value equals ALL,
        // HISTORY or TODAY; a null or any other access value fails the check.
        if (tile.isDisplayable() && TileAccess.hasAccess(tile.getAccess(), getStorePeriod())) {
            int textSize;
            // LONGER values get the smaller font dimension as the auto-fit maximum; every other
            // length range uses the normal size.
            switch (tile.getLengthRange()) {
                case LONGER:
                    textSize = R.dimen.realtime_grid_content_font_size_smaller;
                    break;

                default:
                    textSize = R.dimen.realtime_grid_content_font_size;
                    break;
            }
            contentText.setMaxTextSize(getContext().getResources().getDimension(textSize));
            contentText.setCompoundDrawablesWithIntrinsicBounds(tile.getDrawable(), null, null, null);
            contentText.setText(originalText);
        } else {
            mView.findViewById(R.id.tile_arrow).setVisibility(View.GONE);

            // The unavailable text replaces the value only when access fails; a tile that has
            // access but is not displayable keeps the layout's text. Either way the title,
            // subtitle and value are dimmed to 40 percent opacity.
            if (!TileAccess.hasAccess(tile.getAccess(), getStorePeriod())) {
                contentText.setText(mUnavailableText);
            }
            titleText.setAlpha(0.4f);
            subTitleText.setAlpha(0.4f);
            contentText.setAlpha(0.4f);
        }

        contentText.setTag(tile.getFirstTitle());

        if (titleText != null && subTitleText != null) {
            titleText.setText(tile.getFirstTitle());
            titleText.setTag(tile.getFirstTitle());

            subTitleText.setText(tile.getSecondTitle());
            subTitleText.setTag(tile.getSecondTitle());

            mView.setClickable(false);
        }

        // An id outside the parsed colour array throws ArrayIndexOutOfBoundsException here.
        titleText.setBackgroundColor(mColors[tile.getColorOrderId()]);
        subTitleText.setBackgroundColor(mColors[tile.getColorOrderId()]);

        // Besides unavailable tiles, the arrow is also hidden for any tile whose action class is
        // null or empty.
        if (TextUtils.isEmpty(tile.getActionClass())) {
            mView.findViewById(R.id.tile_arrow).setVisibility(View.GONE);
        }
        mView.setId(tile.getId());

        return mView;
    }
}
