/*
 * Distributes tiles across an ordered list of pages and keeps each tile's page number and slot
 * index in step with where it sits. A caller sets the tiles-per-page limit, then passes tiles
 * (plus optional tank tiles) to setTilesInPage. That creates pages by reflection from the supplied
 * page class and fills each tile's requested page up to the limit. Extra tiles spill onto new
 * trailing pages, and finally empty pages are dropped and the pages renumbered. The remaining
 * methods read, search, flatten or swap tiles in that shared page list, most of them while locking
 * on the list itself.
 */
package com.norsarel.pcr.pulse.adapters;

import android.content.Context;
import android.util.DisplayMetrics;

import com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.ForecourtPage;
import com.norsarel.pcr.pulse.data.AbstractTile;
import com.norsarel.pcr.pulse.data.BaseTile;
import com.norsarel.pcr.pulse.data.Page;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseTileAdapter<T extends Page> {
    private static final String TAG = BaseTileAdapter.class.getName();
    /**
     * Store identifier passed in as storeId; only read back through getStoreKey.
     */
    private final int mStoreKey;
    protected static final int DEFAULT_CELL_SIZE = 110;
    protected final List<T> mPages = new ArrayList<>();
    /**
     * Both constructors overwrite the cell sizes, so DEFAULT_CELL_SIZE only holds until
     * construction finishes.
     */
    protected int mCellHeight = DEFAULT_CELL_SIZE;
    protected int mCellWidth = DEFAULT_CELL_SIZE;
    private Context context;
    private DisplayMetrics displayMetrics;
    /**
     * Null when the shorter constructor is used.
     */
    private String mStorePeriod;
    /**
     * Stays 0 until setNumTilesPerPage is called; with 0 no page ever has room, so layout ends up
     * putting every tile on a page of its own.
     */
    private int mNumTilesPerPage;
    /**
     * Used by createPage to instantiate new pages, so it needs an accessible no-argument
     * constructor.
     */
    private Class<T> pageClass;

    public BaseTileAdapter(Context context,Class<T> pageClass,int storeId,int cellWidth,int cellHeight)
    {
        this(context,pageClass,storeId,null,cellWidth,cellHeight);
    }

    public BaseTileAdapter(final Context context, final Class<T> pageClass, final int storeId, final String storePeriod, final int cellWidth, final int cellHeight) {
        PulseLog.getInstance().enter(TAG,String.format("storePeriod = %s",storePeriod));

        this.context = context;
        this.pageClass=pageClass;
        this.mStoreKey=storeId;
        this.mStorePeriod=storePeriod;
        mCellHeight=cellHeight;
        mCellWidth=cellWidth;

        // Read once from the given Context and returned as-is by getDisplayMetrics.
        displayMetrics=context.getResources().getDisplayMetrics();

        PulseLog.getInstance().exit(TAG);
    }


    public T getPage(int pageIndex) {
        return getPage(pageIndex,false);
    }

    /**
     * Grows the list by at most one page per call, so an index more than one past the end still
     * ends in IndexOutOfBoundsException from get. Callers therefore walk indices upward from 0, as
     * setTilesInPage does. The flag only affects a page created here.
     */
    public T getPage(int pageIndex,boolean forecourtTankTilePage) {

        synchronized (mPages) {
            if (pageIndex >= pageCount()) {
                PulseLog.getInstance().d(TAG,"Adding another page");
                mPages.add(createPage(pageClass,forecourtTankTilePage));
            }
            else {
                PulseLog.getInstance().d(TAG,"No need to add a new page");
            }
            return mPages.get(pageIndex);
        }
    }

    /**
     * Lays out the regular tiles first so the final page count is known, then stamps every tank
     * tile with that count as its target page, which puts them on a page just after the regular
     * ones. Example: if the regular tiles end up on pages 0 and 1, each tank tile gets nextPage 2.
     * Null or empty tankTiles are skipped.
     */
    protected synchronized <K extends BaseTile> void setTilesInPage(List<K> tiles, List<K> tankTiles) {

        PulseLog.getInstance().enter(TAG);

        try {

            setTilesInPage(tiles, 0, false);
            if(tankTiles!=null && tankTiles.size()>0)
            {
                PulseLog.getInstance().d(TAG,"Setting tank tiles to last page");
                for(K tile:tankTiles){
                    tile.setNextPage(mPages.size());
                }
                setTilesInPage(tankTiles, mPages.size(), true);
            }

        } finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

    /**
     * Holds this object's monitor, while getPage and pageCount also lock mPages. The first loop
     * leaves iNumPages as the largest of iStartPage and every requested nextPage.
     */
    private synchronized <K extends BaseTile> void setTilesInPage(List<K> tiles, int iStartPage,boolean forecourtTanksTiles) {
        PulseLog.getInstance().enter(TAG);
        int iNumPages = iStartPage;

        ArrayList<K> leftOverTiles = new ArrayList<K>();

        if (tiles != null) {

            PulseLog.getInstance().d(TAG, String.format("numTiles = %d, pageStart = %d", tiles.size(), iStartPage));

            for (K tile : tiles) {
                PulseLog.getInstance().d(TAG, String.format("itemIndex = %d, nextPage = %d, numTilesPerPage = %d", 0, tile.getNextPage(), getNumTilesPerPage()));
                iNumPages = Math.max(iNumPages, tile.getNextPage());
            }

            PulseLog.getInstance().d(TAG, String.format("maxPages = %d", iNumPages));

            // Create the pages beforehand so the tiles can be added to them.
            if(!forecourtTanksTiles)
            {
                // Regular pages 0 to iNumPages-1 are made in ascending order; a tile asking for
                // page iNumPages itself gets it on demand from getPage in the placement loop
                // below.
                for (int iPage = 0; iPage < iNumPages; iPage++) {
                    if(getPage(iPage,forecourtTanksTiles)==null)
                        PulseLog.getInstance().e(TAG, "Error creating page");
                }
            }
            else
            {
                // For tank tiles only the single start page is built, flagged as a tank page by
                // createPage.
                if(getPage(iStartPage,forecourtTanksTiles)==null)
                    PulseLog.getInstance().e(TAG, "Error creating tank tile page");
            }

            // Add to existing page
            for (K item : tiles) {

                // Called without the flag because the page was normally created above.
                T page = getPage(item.getNextPage());

                // A tile's slot is the page's current item count, so tiles land in list order.
                // Example with 4 per page and five tiles asking for page 0: slots 0 to 3 are
                // filled and the fifth tile goes to leftOverTiles.
                if (page.getItemsCount() < getNumTilesPerPage()) {
                    item.setItemIndex(page.getItemsCount());
                    logItem(item);
                    page.addItem(item);
                } else {
                    leftOverTiles.add(item);
                }

            }

            if (leftOverTiles.size() > 0) {

                // Overflow never returns to its requested page; it goes to fresh pages appended
                // after all existing ones, each filled up to the limit, with nextPage rewritten to
                // the new page's index. In the example above, with only page 0 present, the fifth
                // tile becomes slot 0 of page 1.
                T page = createPage(pageClass,forecourtTanksTiles);
                mPages.add(page);

                int itemIndex = 0;
                for (K item : leftOverTiles) {

                    if (page.getItemsCount() < getNumTilesPerPage()) {
                        item.setItemIndex(itemIndex++);
                        item.setNextPage(mPages.size() - 1);
                        logItem(item);
                        page.addItem(item);

                    } else {

                        // The current overflow page is full, so another one is appended and the
                        // slot count restarts at 0.
                        page = createPage(pageClass,forecourtTanksTiles);
                        mPages.add(page);


                        itemIndex = 0;
                        item.setItemIndex(itemIndex++);
                        item.setNextPage(mPages.size() - 1);
                        logItem(item);
                        page.addItem(item);

                    }
                }
            }

            // Runs after all placement because requested page numbers can leave gaps of empty
            // pages.
            cleanupPages();
        } else {
            PulseLog.getInstance().d(TAG, "No tiles to setup");
        }

        debug(mPages);

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Removes every empty page, then rewrites each remaining tile's nextPage to its page's new
     * position. Example: if tiles asked for pages 0 and 2, page 1 is created empty, removed here,
     * and the page-2 tiles are renumbered to page 1. Empty pages are collected before removal so
     * the index loop is not disturbed; slot indexes are left unchanged.
     */
    private synchronized void cleanupPages() {

        List<T> removePages = new ArrayList<>();

        for(int iPage=0;iPage<pageCount();iPage++ ) {

            T page = getPage(iPage);

            if (page.getItemsCount() < 1) {
                removePages.add(page);
            }
        }

        for (T removePage : removePages) {
            mPages.remove(removePage);
        }

        for(int iPage=0;iPage<pageCount();iPage++ ){

            T page = getPage(iPage);

            for (AbstractTile tile : (List<AbstractTile>) page.getItems()) {
                tile.setNextPage(iPage);
            }
        }
    }

    /**
     * Instantiates the page class reflectively. When the tank flag is set, the instance is cast to
     * ForecourtPage, so tank tiles require a page class of that type or a ClassCastException
     * follows. Reflection failures are logged and rethrown as RuntimeException.
     */
    private <T extends Page> T createPage(Class<T> clazz,boolean forecourtTanksTiles){
        try {
            T page = clazz.newInstance();

            if(forecourtTanksTiles)
            {
                ((ForecourtPage)page).tankTilePage(forecourtTanksTiles);
            }

            return page;
        } catch (InstantiationException | IllegalAccessException e) {
            String msg = String.format("Error creating generic instance: %s", clazz.getName());
            PulseLog.getInstance().e(TAG, msg, e);
            throw new RuntimeException(msg,e);
        }
    }

    private <K extends BaseTile> void logItem(K item) {
        PulseLog.getInstance().d(TAG, String.format("Tile: %s %s, _id:%s, itemIndex:%s, nextPage:%s", item.getFirstTitle(), item.getSecondTitle(), String.valueOf(item.getId()), String.valueOf(item.getItemIndex()), String.valueOf(item.getNextPage())));
    }

    public int columnCount() {
        return -1;
    }

    /**
     * Logs the page count and the tile count of each page; the argument is only checked for null
     * or empty, while the entries read come from mPages.
     */
    protected void debug(List<T> aPages) {
        PulseLog.getInstance().enter(TAG);

        if (aPages != null && aPages.size() > 0) {
            PulseLog.getInstance().d(TAG, String.format("%d pages", mPages.size()));
            for (int i = 0; i < mPages.size(); i++) {

                List<AbstractTile> items = mPages.get(i).getItems();

                if (items != null && items.size() > 0) {
                    PulseLog.getInstance().d(TAG, String.format("Page %d: %d tiles", i, items.size()));
                } else {
                    PulseLog.getInstance().d(TAG, "No items found on page");
                }
            }
        } else {
            PulseLog.getInstance().d(TAG, "No pages");
        }

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Flattens all pages in order into one list and, as a side effect, renumbers each tile's
     * itemIndex to its position within its own page, restarting at 0 on every page. forEdit
     * selects page.getAllItems() instead of page.getItems(). The element type K is an unchecked
     * cast.
     */
    public <K> List<K> getAllItems(boolean forEdit) {

        List<K> items = new ArrayList<>();

        synchronized (mPages) {
            for (Page page : mPages) {
                int itemIndex = 0;

                List<AbstractTile> pageItems = forEdit ? page.getAllItems() : page.getItems();

                for (AbstractTile pageItem : pageItems) {
                    pageItem.setItemIndex(itemIndex++);
                    items.add((K)pageItem);
                }
            }
        }

        return items;
    }

    public Context getContext() {
        return context;
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public AbstractTile getItem(int pageIndex,int orderIndex){
        // An out-of-range page yields an empty list here, so get then throws
        // IndexOutOfBoundsException rather than returning null.
        return itemsInPage(pageIndex).get(orderIndex);
    }


    /**
     * Linear scan in page order; returns the first tile with that id, or null when none matches.
     */
    public AbstractTile getItemById(final int tileId) {

        synchronized (mPages) {
            for (T page : mPages) {
                for (AbstractTile item : (List<AbstractTile>) page.getItems()) {
                    if (item.getId() == tileId)
                        return item;
                }
            }
        }

        return null;
    }

    /**
     * Returns the tile's position counted across all pages, or -1 when absent. Example: with three
     * tiles on page 0 and tiles a, b on page 1, looking up b counts 3 on page 0 and 1 more for a,
     * then returns 4. After a match the outer loop keeps going, but the inner break stops each
     * later page at its first item, so the count stays fixed.
     */
    public int getItemIndex(final int tileId) {

        synchronized (mPages) {
            int itemIndex = 0;

            boolean foundTile = false;

            for (T page : mPages) {
                for (AbstractTile item : (List<AbstractTile>) page.getItems()) {
                    if (item.getId() == tileId) {
                        foundTile = true;
                        break;
                    }
                    if (!foundTile)
                        itemIndex++;
                    else {
                        break;
                    }
                }
            }

            return !foundTile ? -1 : itemIndex;
        }
    }

    public int getNumTilesPerPage() {
        return mNumTilesPerPage;
    }

    public int getStoreKey() {
        return mStoreKey;
    }

    public String getStorePeriod() {
        return mStorePeriod;
    }

    public int itemCountInPage(final int aPageIndex) {
        int size = itemsInPage(aPageIndex).size();

        return size;
    }

    /**
     * Returns page.getItems() for an existing page, and an immutable empty list for an index at or
     * past the end.
     */
    protected List<AbstractTile> itemsInPage(final int aPageIndex) {

        synchronized (mPages) {
            if (mPages.size() > aPageIndex) {
                return mPages.get(aPageIndex).getItems();
            }
        }
        return Collections.emptyList();

    }

    public int pageCount() {
        synchronized (mPages) {
            return mPages.size();
        }
    }

    /**
     * Logs each tile's id with its position inside its page, counted from 0 per page, independent
     * of the stored itemIndex.
     */
    public void printLayout() {
        synchronized (mPages) {
            int pageIndex = 0;
            int itemIndex = 0;
            for (T page : mPages) {
                itemIndex = 0;

                for (AbstractTile item : (List<AbstractTile>) page.getItems()) {
                    PulseLog.getInstance().d(TAG, "Page: " + String.valueOf(pageIndex) + ", Item ID: " + Long.toString(item.getId()) + ", Index: " + String.valueOf(itemIndex));
                    itemIndex++;
                }
                pageIndex++;
            }
        }
    }

    /**
     * Delegates to each page's clearDeletedItems under the mPages lock.
     */
    public void removeDeletedItems() {
        synchronized (mPages) {
            for (T page : mPages) {
                page.clearDeletedItems();
            }
        }
    }

    public int rowCount() {
        return -1;
    }

    /**
     * Must be set before setTilesInPage runs; see mNumTilesPerPage.
     */
    public void setNumTilesPerPage(final int iNumTiles) {
        mNumTilesPerPage = iNumTiles;
    }

    /**
     * Before swapping the list entries, gives each item the other slot's index, numbered across
     * pages as numTilesPerPage * pageIndex + slot. Example: with 4 per page, swapping slots 0 and
     * 2 of page 1 gives the first item 6 and the second 4. This numbering differs from the
     * per-page slots that setTilesInPage and getAllItems assign.
     */
    public void swapItems(final int pageIndex, final int index1, final int index2) {
        PulseLog.getInstance().enter(TAG);
        // Swap an item to another index in the list

        List<AbstractTile> itemsInPage = getPage(pageIndex).getItems();
        AbstractTile item1,item2 = null;
        item1 = itemsInPage.get(index1);
        item1.setItemIndex(getNumTilesPerPage() * pageIndex + index2);

        item2 = itemsInPage.get(index2);
        item2.setItemIndex(getNumTilesPerPage() * pageIndex + index1);

        PulseLog.getInstance().d(TAG, String.format("Swapping items A: %s, B: %s", String.valueOf(index1), String.valueOf(index2)));

        getPage(pageIndex).swapItems(index1,index2);

        PulseLog.getInstance().exit(TAG);
    }

}
