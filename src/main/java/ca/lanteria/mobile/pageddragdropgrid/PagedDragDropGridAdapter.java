package ca.lanteria.mobile.pageddragdropgrid;

import android.view.View;

/**
 * Data model for a paged grid. Items are addressed by a page number plus a position within that
 * page. AUTOMATIC is -1, a value no real row or column count can take, so it can stand as the
 * marker that dimensions are computed rather than given.
 */
public interface PagedDragDropGridAdapter {

    /**
     * Constant used for automatic dimensions computation.
     */
    public final static int AUTOMATIC = -1;

    /**
     * @return number of columns.
     */
    int columnCount();

    /**
     * @return number of rows.
     */
    int rowCount();

    /**
     * @return number of pages.
     */
    int pageCount();

    /**
     * Count how many items per page.
     *
     * @param pageNumber page number.
     * @return item count in the specified (x) page.
     */
    int itemCountInPage(int pageNumber);

    /**
     * Swaps items in the grid data model.
     *
     * @param pageNumber the page number on which to swap the items.
     * @param position1  item 1 position.
     * @param position2  item 2 position.
     */
    void swapItems(int pageNumber, int position1, int position2);

    /**
     * Delete an item from the data model.
     *
     * @param pageNumber the page number
     * @param position   the position of the item to remove
     */
    void deleteItem(int pageNumber, int position);

    /**
     * Move item to next page.
     *
     * @param pageNumber current page number.
     * @param position   the position of the item to move
     */
    void moveItemToNextPage(int pageNumber, int position);

    /**
     * Move item to previous page.
     *
     * @param pageNumber current page number.
     * @param position   the position of the item to move
     */
    void moveItemToPreviousPage(int pageNumber, int position);

    /**
     * Returns the view to display for the given item.
     *
     * @return the view.
     */
    View view(int position, int dx);

    /**
     * Prints the layout.
     */
    void printLayout();
}
