/*
 * Touch events come to onInterceptTouchEvent first, which records where the gesture began and lets
 * children see the press until a swipe starts or a long press has begun a drag; after that
 * onTouchEvent scrolls the pages, moves the dragged tile or drops it. Each change to the tiles
 * (delete, move to another page, swap) goes to the adapter first and is then repeated on the child
 * list, so child order keeps matching the adapter's order. firstIndexOfPage converts between a
 * child index and a page and position. onLayout places the children page by page in equal cells
 * and scrolls to currentPage times the width. getChildDrawingOrder and dispatchDraw draw the
 * dragged tile over the others and the delete zone over the visible page.
 */
package ca.lanteria.mobile.pageddragdropgrid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Tiles from a PagedDragDropGridAdapter in pages side by side, each page as wide as the grid. A
 * horizontal swipe turns the page. A long press picks a tile up (the long click listener is told
 * first and calls onLongClick): the tile follows the finger, moves to the next or previous page
 * when held at that edge, and on release swaps places with the tile under the finger, or is
 * deleted when dropped on the delete zone. The tile views stay in the adapter's order, page after
 * page, so a child's index is the tile's index across all pages.
 */
public class PagedDragDropGrid extends ViewGroup implements PagedContainer, View.OnLongClickListener {

    /**
     * Source of the pages and tiles; null leaves the grid empty and turns off paging.
     */
    private PagedDragDropGridAdapter adapter;
    /**
     * Read by each tile's click lambda when the click happens, so it may be set before or after
     * the adapter.
     */
    private View.OnClickListener clickListener;
    /**
     * When null, a long press goes straight to this grid's onLongClick.
     */
    private View.OnLongClickListener longClickListener;

    /**
     * Page being shown; when no swipe is under way the scroll X is kept at currentPage times the
     * width, and rebuilds and deletions clamp it to 0..pageCount-1.
     */
    private int currentPage;
    /**
     * Checked only when a swipe would start, so a swipe already under way and page changes during
     * a drag are not stopped.
     */
    private boolean scrollEnabled = true;
    private final int touchSlop;
    private final Paint deleteZonePaint = new Paint();

    /**
     * downX/downY hold where the gesture began; lastX/lastY hold the latest touch point, both in
     * view coordinates without the scroll.
     */
    private float downX, downY, lastX, lastY;
    /**
     * True from the move that passes the slop until release; while it is set, onLayout does not
     * snap the scroll back.
     */
    private boolean swiping;
    /** Child index of the tile being dragged, or -1. */
    private int dragged = -1;
    /**
     * Finger offset from the dragged tile's top-left corner at pickup, so the tile does not jump
     * under the finger.
     */
    private float grabX, grabY;
    /** Set when the dragged tile changed page at an edge, until the finger leaves that edge. */
    private boolean movedAtEdge;

    public PagedDragDropGrid(Context context) {
        this(context, null);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        deleteZonePaint.setColor(Color.argb(0x80, 0xFF, 0x00, 0x00));
        // Needed for getChildDrawingOrder to be called at all; otherwise the dragged tile would
        // pass under tiles with higher indices.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public PagedDragDropGridAdapter getAdapter() {
        return adapter;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Builds the tile views again from the adapter.
     */
    public void notifyDataSetChanged() {
        // Old child indices lose their meaning once the views are removed, so any drag ends here.
        dragged = -1;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int page = 0; page < adapter.pageCount(); page++) {
            for (int item = 0; item < adapter.itemCountInPage(page); item++) {
                View tile = adapter.view(page, item);
                tile.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                });
                // The result is returned to the view; true from onLongClick consumes the press, so
                // no click follows.
                tile.setOnLongClickListener(v -> longClickListener != null ? longClickListener.onLongClick(v) : onLongClick(v));
                addView(tile);
            }
        }
        // Example: currentPage 3 with 2 pages left gives 1; with no pages, max(0, -1) gives 0.
        currentPage = Math.max(0, Math.min(currentPage, adapter.pageCount() - 1));
        requestLayout();
        invalidate();
    }

    /**
     * A new list in child order, which is the tiles' order across pages; changing it does not
     * change the grid.
     */
    public ArrayList<View> getAllChildren() {
        ArrayList<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            children.add(getChildAt(i));
        }
        return children;
    }

    /**
     * Deletes the tile at this index across all pages, from the adapter and from the grid.
     */
    public void deletItemByIndex(int index) {
        int page = 0;
        int first = 0;
        // Walks the pages adding up their counts until the index falls inside one. Example: pages
        // of 6 and 4, index 8: 8 >= 6 so first becomes 6 and page 1; 8 < 10 stops, and item 2 of
        // page 1 is deleted.
        while (page < adapter.pageCount() && index >= first + adapter.itemCountInPage(page)) {
            first += adapter.itemCountInPage(page++);
        }
        // An index past the last tile runs the loop off the end (page equals pageCount); a
        // negative index stops the loop at page 0 and is caught here.
        if (index < 0 || page == adapter.pageCount()) {
            return;
        }
        adapter.deleteItem(page, index - first);
        // Same index removed from the children so their order keeps matching the adapter.
        removeViewAt(index);
        // The page count may have fallen, so the current page is clamped again.
        currentPage = Math.max(0, Math.min(currentPage, adapter.pageCount() - 1));
        requestLayout();
    }

    /**
     * Picks up the long-pressed tile for dragging.
     */
    @Override
    public boolean onLongClick(View v) {
        // -1 when the view is not one of this grid's tiles.
        int index = indexOfChild(v);
        if (index == -1) {
            return false;
        }
        dragged = index;
        // lastX comes from the latest touch event, as a long click has no event of its own; adding
        // the scroll gives content coordinates. Example: scroll 400, finger at 50, tile left 420
        // gives grabX 30.
        grabX = lastX + getScrollX() - v.getLeft();
        grabY = lastY - v.getTop();
        // Set so a tile picked up inside an edge band does not change page at once; the finger
        // must leave the band first.
        movedAtEdge = true;
        swiping = false;
        if (getParent() != null) {
            // Keeps a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    @Override
    public boolean isDragMode() {
        return dragged != -1;
    }

    @Override
    public boolean canScrollToNextPage() {
        return adapter != null && currentPage < adapter.pageCount() - 1;
    }

    @Override
    public boolean canScrollToPreviousPage() {
        return currentPage > 0;
    }

    @Override
    public int currentPage() {
        return currentPage;
    }

    @Override
    public void scrollToPage(int page) {
        // No range check here; scrollLeft and scrollRight check first. Before layout the width is
        // 0, and onLayout scrolls again later.
        currentPage = page;
        scrollTo(page * getWidth(), 0);
    }

    @Override
    public void scrollLeft() {
        if (canScrollToPreviousPage()) {
            scrollToPage(currentPage - 1);
        }
    }

    @Override
    public void scrollRight() {
        if (canScrollToNextPage()) {
            scrollToPage(currentPage + 1);
        }
    }

    @Override
    public void disableScroll() {
        scrollEnabled = false;
    }

    @Override
    public void enableScroll() {
        scrollEnabled = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size the specs give, whatever their mode, and measures each child with
        // the same specs.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int index = 0;
        if (adapter != null && getChildCount() > 0) {
            // Example: 400 by 600 with 4 columns and 5 rows gives cells of 100 by 120.
            int columns = columns(), cellWidth = getWidth() / columns, cellHeight = getHeight() / rows();
            for (int page = 0; page < adapter.pageCount(); page++) {
                // The child-count check covers an adapter that grew without notifyDataSetChanged.
                for (int item = 0; item < adapter.itemCountInPage(page) && index < getChildCount(); item++) {
                    View tile = getChildAt(index++);
                    // Page offset plus column offset, centred in the cell. Example: page 1, item
                    // 5, 4 columns, width 400, tile 80 wide: 400 + 100 + 10 = 510.
                    int left = page * getWidth() + item % columns * cellWidth + (cellWidth - tile.getMeasuredWidth()) / 2;
                    int top = item / columns * cellHeight + (cellHeight - tile.getMeasuredHeight()) / 2;
                    tile.layout(left, top, left + tile.getMeasuredWidth(), top + tile.getMeasuredHeight());
                }
            }
        }
        // Children beyond the adapter's counts get a zero-size frame and so are not seen.
        for (; index < getChildCount(); index++) {
            getChildAt(index).layout(0, 0, 0, 0);
        }
        // Snaps to the current page, which also keeps pages aligned after the width changes.
        if (!swiping) {
            scrollTo(currentPage * getWidth(), 0);
        }
    }

    private int columns() {
        int columns = adapter.columnCount();
        if (columns == PagedDragDropGridAdapter.AUTOMATIC) {
            // Automatic count from the first child's width; the inner max avoids division by zero,
            // the outer one keeps at least one column when a tile is wider than the grid. Needs at
            // least one child.
            columns = getWidth() / Math.max(1, getChildAt(0).getMeasuredWidth());
        }
        return Math.max(1, columns);
    }

    private int rows() {
        int rows = adapter.rowCount();
        if (rows == PagedDragDropGridAdapter.AUTOMATIC) {
            rows = getHeight() / Math.max(1, getChildAt(0).getMeasuredHeight());
        }
        return Math.max(1, rows);
    }

    /**
     * Sum of the counts of earlier pages, the child index of the page's first tile. Example:
     * counts 6, 4, 5 and page 2 give 10.
     */
    private int firstIndexOfPage(int page) {
        int index = 0;
        for (int p = 0; p < page; p++) {
            index += adapter.itemCountInPage(p);
        }
        return index;
    }

    /**
     * @return the position on the current page of the cell under (x, y), in view coordinates, or
     * -1 when no tile of the page stands there.
     */
    private int positionAt(float x, float y) {
        // Example: width 400, 4 columns, x 250 gives column 2; height 600, 5 rows, y 130 gives row
        // 1, so position 6, valid only if the page has more than 6 tiles.
        int column = (int) (x * columns() / getWidth());
        int position = (int) (y * rows() / getHeight()) * columns() + column;
        // The cast truncates toward zero, so x or y slightly below 0 would give cell 0 without
        // these checks.
        return x >= 0 && y >= 0 && column < columns() && position < adapter.itemCountInPage(currentPage) ? position : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down is recorded but not intercepted, so tiles still receive it for their click
                // and long press.
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag is active or a swipe starts, the rest of the gesture goes to
                // onTouchEvent.
                if (dragged != -1 || startsSwipe(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // released where it was picked up
                if (dragged != -1) {
                    endDrag();
                }
                break;
        }
        // Kept current on every intercepted event so a long press fired between events reads the
        // latest point.
        lastX = ev.getX();
        lastY = ev.getY();
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != -1) {
                    drag(x, y);
                } else if (swiping || startsSwipe(ev)) {
                    // The scroll follows the finger from the page's resting place: on page 1 at
                    // width 400, moving 100 to the left gives 500, clamped to 0..(pageCount-1)
                    // times the width.
                    int scroll = (int) (currentPage * getWidth() - (x - downX));
                    scrollTo(Math.max(0, Math.min(scroll, (adapter == null ? 0 : adapter.pageCount() - 1) * getWidth())), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != -1) {
                    // Only a real release drops; a cancel just puts the tile back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        drop(x, y);
                    }
                    endDrag();
                } else if (swiping) {
                    swiping = false;
                    // A cancel counts as no movement, so the page snaps back.
                    float dx = ev.getActionMasked() == MotionEvent.ACTION_UP ? x - downX : 0;
                    // Turning needs more than a quarter width: more than 100 pixels at width 400.
                    if (dx < -getWidth() / 4f) {
                        scrollRight();
                    } else if (dx > getWidth() / 4f) {
                        scrollLeft();
                    }
                    // Snaps to the final page whether or not it changed.
                    scrollToPage(currentPage);
                }
                break;
        }
        lastX = x;
        lastY = y;
        // Claims the gesture so the rest of its events arrive here.
        return true;
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // Also clears swiping when the test fails; it needs scrolling on, travel beyond the slop
        // and more horizontal than vertical motion.
        swiping = scrollEnabled && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        return swiping;
    }

    private void drag(float x, float y) {
        View tile = getChildAt(dragged);
        // Content x of the finger, minus the grab offset, gives the wanted left edge; minus the
        // laid-out left gives the translation.
        tile.setTranslationX(x + getScrollX() - grabX - tile.getLeft());
        tile.setTranslationY(y - grabY - tile.getTop());
        // Edge band a tenth of the width on each side, 40 pixels at width 400.
        int edge = getWidth() / 10;
        int direction = x > getWidth() - edge ? 1 : x < edge ? -1 : 0;
        if (direction == 0) {
            movedAtEdge = false;
        } else if (!movedAtEdge && (direction > 0 ? canScrollToNextPage() : canScrollToPreviousPage())) {
            movedAtEdge = true;
            int position = dragged - firstIndexOfPage(currentPage);
            if (direction > 0) {
                adapter.moveItemToNextPage(currentPage, position);
            } else {
                adapter.moveItemToPreviousPage(currentPage, position);
            }
            // the adapter adds the tile at the end of that page
            removeViewAt(dragged);
            // The page changes before the new index is worked out, because firstIndexOfPage reads
            // currentPage.
            scrollToPage(currentPage + direction);
            // Example: pages 6 and 4, position 2 moved right leaves 5 and 5, so the tile becomes
            // child 5 + 5 - 1 = 9, the last of page 1.
            dragged = firstIndexOfPage(currentPage) + adapter.itemCountInPage(currentPage) - 1;
            addView(tile, dragged);
            requestLayout();
        }
        invalidate();
    }

    private void drop(float x, float y) {
        int first = firstIndexOfPage(currentPage), position = dragged - first;
        // y is in view coordinates, so the zone is the top band of the visible page.
        if (PagedDragDropGridSettings.isShowDisplayDeleteZone() && y < deleteZoneHeight()) {
            adapter.deleteItem(currentPage, position);
            removeViewAt(dragged);
            // Cleared so the following endDrag has no removed tile to reset.
            dragged = -1;
            currentPage = Math.max(0, Math.min(currentPage, adapter.pageCount() - 1));
            return;
        }
        int target = positionAt(x, y);
        if (target != -1 && target != position) {
            adapter.swapItems(currentPage, position, target);
            // Example: first 6, position 1, target 4 give low 7 and high 10. The higher index is
            // removed first so the lower stays valid, and re-adding at low then high restores the
            // count.
            int low = first + Math.min(position, target), high = first + Math.max(position, target);
            View lowTile = getChildAt(low), highTile = getChildAt(high);
            removeViewAt(high);
            removeViewAt(low);
            addView(highTile, low);
            addView(lowTile, high);
            // Follows the tile to its new index so endDrag resets the right view.
            dragged = first + target;
        }
    }

    private void endDrag() {
        if (dragged != -1) {
            getChildAt(dragged).setTranslationX(0);
            getChildAt(dragged).setTranslationY(0);
        }
        dragged = -1;
        // The tile drops its translation and the layout puts it back in its cell.
        requestLayout();
        invalidate();
    }

    private int deleteZoneHeight() {
        return getHeight() / 8;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // the dragged tile is drawn last, over the others
        if (dragged == -1 || dragged >= childCount) {
            return i;
        }
        // Example: 5 children, dragged 1: i 0..3 give 0, 2, 3, 4 and i 4 gives 1.
        return i == childCount - 1 ? dragged : i >= dragged ? i + 1 : i;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragged != -1 && PagedDragDropGridSettings.isShowDisplayDeleteZone()) {
            // Drawn from the scroll X so the zone stays over the visible page.
            canvas.drawRect(getScrollX(), 0, getScrollX() + getWidth(), deleteZoneHeight(), deleteZonePaint);
        }
    }
}
