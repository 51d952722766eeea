/*
 * Describes the columns of a list row as parallel arrays indexed by column ID: header text, active
 * flag, layout weight, gravity, an optional header drawable resource and, with the longer
 * constructor, a pair of floats. The arrays are stored as passed, not copied. Callers must give
 * each array one entry per column, and later changes to those arrays show through.
 */
package com.norsarel.pcr.pulse.news.ui;

import android.util.Pair;

public class RowAttributes
{
    private boolean[] columns;
    private float[] weights;
    private int[] gravity;
    /**
     * Boxed so a column can have no header drawable. getHeaderDrawable then returns null, and
     * unboxing that into an int throws NullPointerException.
     */
    private Integer[] drawables;
    private String[] text;
    /**
     * Left null by the five-argument constructor. In that case getDimensions() returns null and
     * getDimensions(index) throws NullPointerException.
     */
    private Pair<Float, Float>[] dimensions;

    private Integer[] getHeaderDrawables()
    {
        return drawables;
    }

    public boolean[] getColumns()
    {
        return columns;
    }

    public Pair<Float, Float> getDimensions(int index)
    {
        return getDimensions()[index];
    }

    public Pair<Float, Float>[] getDimensions()
    {
        return dimensions;
    }

    /**
     * Each per-column getter indexes its array directly, so a column ID outside the arrays throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getGravity(final int columnId)
    {
        return getGravity()[columnId];
    }

    public int[] getGravity()
    {
        return gravity;
    }

    public Integer getHeaderDrawable(final int columnId)
    {
        return getHeaderDrawables()[columnId];
    }

    public String getText(final int columnId)
    {
        return getText()[columnId];
    }

    public String[] getText()
    {
        return text;
    }

    public float getWeight(final int columnId)
    {
        return getWeights()[columnId];
    }

    public float[] getWeights()
    {
        return weights;
    }

    public boolean isActive(final int columnId)
    {
        return getColumns()[columnId];
    }

    public RowAttributes(final String[] text,
                         final boolean[] columns,
                         final float[] weights,
                         final int[] gravity,
                         final Integer[] headerDrawables)
    {
        this.text = text;
        this.columns = columns;
        this.weights = weights;
        this.gravity = gravity;
        this.drawables = headerDrawables;
    }

    public RowAttributes(final String[] text,
                         final boolean[] columns,
                         final Pair<Float, Float>[] dimensions,
                         final float[] weights,
                         final int[] gravity,
                         final Integer[] headerDrawables)
    {
        this(text, columns, weights, gravity, headerDrawables);
        this.dimensions = dimensions;
    }

}
