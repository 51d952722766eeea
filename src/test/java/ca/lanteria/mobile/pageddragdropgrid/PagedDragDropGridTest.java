/*
 * Runs PagedDragDropGrid under Robolectric over a list-backed adapter of seven tiles, drives it
 * with touch events and long clicks, and then checks both the adapter's lists and the child views
 * after a fresh layout. The grid is exactly 200 px square, so each page holds 2 x 2 tiles of 100
 * px. Page 0 covers x 0 to 200 and page 1 covers 200 to 400.
 */
package ca.lanteria.mobile.pageddragdropgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagedDragDropGridTest {

    /** Two pages of 2 x 2 tiles of 100 px, named by letter. */
    private class Tiles implements PagedDragDropGridAdapter {
        /**
         * The inner lists are ArrayLists because swap, remove and add change them, while the outer
         * list keeps its two pages.
         */
        final List<List<String>> pages = Arrays.asList(
                new ArrayList<>(Arrays.asList("a", "b", "c", "d")), new ArrayList<>(Arrays.asList("e", "f", "g")));

        public int columnCount() { return 2; }
        public int rowCount() { return 2; }
        public int pageCount() { return pages.size(); }
        public int itemCountInPage(int page) { return pages.get(page).size(); }
        public void swapItems(int page, int position1, int position2) { Collections.swap(pages.get(page), position1, position2); }
        public void deleteItem(int page, int position) { pages.get(page).remove(position); }
        /**
         * The tile is appended to the end of the next page, so "b" ends up fourth on page 1 in the
         * edge test.
         */
        public void moveItemToNextPage(int page, int position) { pages.get(page + 1).add(pages.get(page).remove(position)); }
        public void moveItemToPreviousPage(int page, int position) { pages.get(page - 1).add(pages.get(page).remove(position)); }
        public void printLayout() { }

        public View view(int page, int position) {
            TextView tile = new TextView(RuntimeEnvironment.getApplication());
            tile.setText(pages.get(page).get(position));
            // Two 100 px tiles fill the 200 px width of a page.
            tile.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
            return tile;
        }
    }

    private final Tiles tiles = new Tiles();
    private PagedDragDropGrid grid;

    @Before
    public void setUp() {
        // The grid's long click listener passes the view back to grid.onLongClick, which is what
        // starts a drag.
        grid = new PagedDragDropGrid(RuntimeEnvironment.getApplication());
        // as the store summary screens do: the long click listener hands the tile to the grid
        grid.setLongClickListener(v -> grid.onLongClick(v));
        grid.setAdapter(tiles);
        // Measure and layout must run before any touch so that every tile has the position that
        // the coordinates below aim at.
        layout();
    }

    private void layout() {
        grid.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 200, 200);
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are 0, and x and y are relative to the grid.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Child indexes run across pages: 0 to 3 on page 0, then 4 onward on page 1.
     */
    private String text(int child) {
        return ((TextView) grid.getChildAt(child)).getText().toString();
    }

    @Test
    public void clickReachesListenerAndDropOnAnotherTileSwapsThem() {
        View[] clicked = new View[1];
        grid.setClickListener(v -> clicked[0] = v);
        grid.getChildAt(2).performClick();
        assertSame(grid.getChildAt(2), clicked[0]);

        // The press lands in tile "a" (column 0, row 0); the long click starts dragging it, and
        // (150, 150) lies in the cell of "d" (column 1, row 1).
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        grid.getChildAt(0).performLongClick();
        touch(MotionEvent.ACTION_MOVE, 120, 120);
        touch(MotionEvent.ACTION_MOVE, 150, 150);
        touch(MotionEvent.ACTION_UP, 150, 150);
        layout();

        // Dropping on "d" swaps positions 0 and 3 of page 0, and after layout "a" sits at (100,
        // 100).
        assertEquals(Arrays.asList("d", "b", "c", "a"), tiles.pages.get(0));
        assertEquals("d", text(0));
        assertEquals("a", text(3));
        assertEquals(100, grid.getChildAt(3).getLeft());
        assertEquals(100, grid.getChildAt(3).getTop());
        assertFalse(grid.isDragMode());
    }

    @Test
    public void tileHeldAtTheRightEdgeMovesToTheNextPage() {
        // (150, 50) is over tile "b"; the last move to x 195 holds it within 5 px of the right
        // edge of the 200 px page.
        touch(MotionEvent.ACTION_DOWN, 150, 50);
        grid.getChildAt(1).performLongClick();
        touch(MotionEvent.ACTION_MOVE, 110, 50);
        touch(MotionEvent.ACTION_MOVE, 100, 50);
        touch(MotionEvent.ACTION_MOVE, 195, 50);
        touch(MotionEvent.ACTION_UP, 150, 150);
        layout();

        assertEquals(Arrays.asList("a", "c", "d"), tiles.pages.get(0));
        assertEquals(Arrays.asList("e", "f", "g", "b"), tiles.pages.get(1));
        assertEquals(1, grid.currentPage());
        assertEquals("b", text(6));
        // "b" becomes position 3 on page 1 and child 6 (4 + 3 - 1); it sits in column 1 of page 1,
        // which is 200 + 100 = 300.
        assertEquals(300, grid.getChildAt(6).getLeft());
    }

    @Test
    public void swipeTurnsThePageAndDeleteByIndexRemovesThatTile() {
        // A 160 px leftward swipe with no long click turns to page 1, which scrolls by exactly one
        // page width of 200.
        touch(MotionEvent.ACTION_DOWN, 180, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 20, 100);
        touch(MotionEvent.ACTION_UP, 20, 100);
        assertEquals(1, grid.currentPage());
        assertEquals(200, grid.getScrollX());

        // Index 5 counts across pages: 4 tiles on page 0, then position 1 of page 1, which is "f".
        grid.deletItemByIndex(5);
        assertEquals(Arrays.asList("e", "g"), tiles.pages.get(1));
        assertEquals(6, grid.getChildCount());
        // With "f" gone, "g" moves to child 5, leaving six children in total.
        assertEquals("g", text(5));
    }
}
