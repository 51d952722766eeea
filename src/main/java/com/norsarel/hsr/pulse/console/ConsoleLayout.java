package com.norsarel.hsr.pulse.console;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norsarel.hsr.pulse.utils.ui.LinearLayoutDp;

/**
 * Lays out the visible applets in a grid, split into pages.
 */
public class ConsoleLayout extends ViewGroup
{

    /**
     * Used two ways: as 2dp of vertical padding per applet in onMeasure, and as a weight for grids
     * that overflow in onLayout.
     */
    private static final int PENALTY = 2;

    private int capacity = 0;

    private int maxHeight = 0;

    private int maxWidth = 0;

    private int pages = 0;

    /**
     * Zero-based index of the page this layout shows.
     */
    private int position = 0;

    public ConsoleLayout(Context context)
    {
        super(context, null);
    }

    public ConsoleLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
    }

    public ConsoleLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private int getVisibleApplets(int count)
    {
        int visibleApplets = 0;
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);

            // Skip invisible applets
            if (child.getVisibility() != GONE)
            {
                visibleApplets++;
            }
        }

        return visibleApplets;
    }

    public int getCapacity()
    {
        return capacity;
    }

    public int getPages()
    {
        return pages;
    }

    public int getPosition()
    {
        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        final int parentWidth = r - l;
        final int parentHeight = b - t;
        final int childCount = getChildCount();
        final int visibleApplets = getVisibleApplets(childCount);

        // Don't bother laying out if there are no applets to lay out
        if (visibleApplets == 0)
        {
            return;
        }

        // Calculates initial number of columns and rows
        int cols = Math.max(1, parentWidth / maxWidth);
        int rows = Math.max(1, parentHeight / maxHeight);

        // Calculate maximum capacity
        capacity = cols * rows;

        // Compute the number of pages to display
        final int fullPages = visibleApplets / capacity;
        // Rounds the page count up. For example, 7 applets with a capacity of 3 gives 2 full pages
        // plus 1, so 3 pages.
        int lastPageRows = (visibleApplets % capacity) > 0 ? 1 : 0;
        pages = fullPages + lastPageRows;

        // Optimize number of rows & columns according to the total of applets
        if (capacity > visibleApplets)
        {
            // Optimize using the parent view ratio as base
            cols = 1;
            rows = visibleApplets;

            // Get aspect ratio of parent view of all applets
            int minFitDistance = Integer.MAX_VALUE;
            for (int colsCtr = 1; colsCtr <= visibleApplets; colsCtr++)
            {

                // Ceiling division. For example, 7 applets in 3 columns need (6/3)+1 = 3 rows.
                final int rowsCtr = (visibleApplets - 1) / colsCtr + 1;
                final int spaceW = (parentWidth - maxWidth * colsCtr) / (colsCtr + 1);
                final int spaceH = (parentHeight - maxHeight * rowsCtr) / (rowsCtr + 1);
                int fitDistance = Math.abs(spaceH - spaceW);

                // Irregular shape, so need to penalty
                if (spaceW < 0 || spaceH < 0)
                {
                    // A shape that overflows scores the product of its overflows times 2, so small
                    // overflows can still win when no shape fits.
                    fitDistance = Math.abs(spaceW) * Math.abs(spaceH) * PENALTY;
                }

                if (fitDistance < minFitDistance)
                {
                    cols = colsCtr;
                    rows = rowsCtr;
                    minFitDistance = fitDistance;
                }
            }

            // Fill up all cells
            if (cols > rows)
            {
                cols = visibleApplets / rows + (visibleApplets % rows > 0 ? 1 : 0);
            }
            else
            {
                rows = visibleApplets / cols + (visibleApplets % cols > 0 ? 1 : 0);
            }
        }

        // Compute content gaps
        final int gapX = (parentWidth - maxWidth * cols) / (cols + 1);
        final int gapY = (parentHeight - maxHeight * rows) / (rows + 1);

        // Compute the column/row sizes for occasional views
        final int outerGapX = Math.max(0, gapX);
        final int outerGapY = Math.max(0, gapY);
        final int stepRow = (parentWidth - outerGapX * (cols + 1)) / cols;
        final int stepCol = (parentHeight - outerGapY * (rows + 1)) / rows;

        // Limit valid displayed applets to one page's worth
        final int zeroApplet = position * cols * rows;
        int validApplets = 0;

        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);

            // Skip invisible applets
            if (child.getVisibility() != GONE)
            {
                // Limit valid displayed applets to one page's worth
                if (validApplets < zeroApplet || validApplets >= (zeroApplet + cols * rows))
                {
                    // Make invalid applets invisible
                    child.layout(-1, -1, -1, -1);
                }
                else
                {
                    // Convert index into row and column
                    final int row = (validApplets / cols) - (position * rows);
                    final int col = (validApplets % cols);

                    // Calculate widget boundaries
                    final int startX = (outerGapX * (col + 1) + stepRow * col);
                    final int startY = (outerGapY * (row + 1) + stepCol * row);

                    // And position them
                    child.layout(startX, startY, (outerGapX == 0 && col == cols - 1) ? parentWidth : (startX + stepRow),
                            (outerGapY == 0 && row == rows - 1) ? parentHeight : (startY + stepCol));
                }
                validApplets++;
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Clear current dimensions
        maxWidth = 0;
        maxHeight = 0;

        // Children may take at most the parent's size
        final int widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        final int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        final int childCount = getChildCount();

        // Measure each child to get maximum dimensions - allow specific view instructions
        for (int i = 0; i < childCount; i++)
        {
            // Get this child
            View child = getChildAt(i);

            // Skip invisible applets
            if (child.getVisibility() != GONE)
            {
                // Measure view
                child.measure(widthSpec, heightSpec);

                // Find maximum
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + LinearLayoutDp.getDp(PENALTY));
            }
        }

        // Remeasure view with maximum dimensions - exact
        final int maxWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        final int maxHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < childCount; i++)
        {
            // Get this child
            View child = getChildAt(i);

            // Skip invisible applets
            if (child.getVisibility() != GONE)
            {
                // Remeasure view
                child.measure(maxWidthSpec, maxHeightSpec);
            }
        }

        // The desired size is a single cell. The parent's spec decides the final size through
        // resolveSize.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    public void setPosition(int position)
    {
        this.position = position;
    }
}
