/*
 * Caches the views of one list column behind weak references, so the holder does not by itself
 * keep those views reachable. The views are a container layout, a nested text layout found by
 * resource ID, three text views and an image. Each getter returns null once its view has been
 * collected. hide() collapses the column and clears its text so the holder can be reused.
 */
package com.norsarel.pcr.pulse.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ColumnViewHolder
{
    private int columnTextLinearLayoutResourceId;

    private WeakReference<LinearLayout> columnTextLinearLayout;

    private WeakReference<LinearLayout> layout;
    private WeakReference<TextView> textView;
    private WeakReference<TextView> textView2;
    private WeakReference<TextView> textView3;
    private WeakReference<ImageView> imageView;

    public LinearLayout getColumnTextLinearLayout()
    {
        return columnTextLinearLayout.get();
    }


    public ImageView getImageView()
    {
        return imageView.get();
    }


    public LinearLayout getLayout()
    {
        return layout.get();
    }


    public TextView getTextView()
    {
        return textView.get();
    }

    public TextView getTextView2()
    {
        return textView2.get();
    }

    public TextView getTextView3()
    {
        return textView3.get();
    }

    private ColumnViewHolder(LinearLayout layout,
                             TextView textView,
                             ImageView imageView)
    {
        this.layout = new WeakReference<>(layout);
        this.textView = new WeakReference<>(textView);
        this.imageView = new WeakReference<>(imageView);
    }

    /**
     * Sets all six views to GONE and clears the three texts, so a recycled column shows nothing
     * stale. Every reference is dereferenced without a null check. A collected view, or a text
     * layout that findViewById did not find, throws NullPointerException here.
     */
    public void hide()
    {
        layout.get().setVisibility(View.GONE);
        columnTextLinearLayout.get().setVisibility(View.GONE);
        textView.get().setVisibility(View.GONE);
        textView2.get().setVisibility(View.GONE);
        textView3.get().setVisibility(View.GONE);
        imageView.get().setVisibility(View.GONE);

        textView.get().setText(null);
        textView2.get().setText(null);
        textView3.get().setText(null);
    }

    /**
     * Must delegate first, because the nested text layout is looked up inside the layout stored by
     * the private constructor. That lookup runs only once, here, so a later change to the layout's
     * children is not picked up.
     */
    public ColumnViewHolder(
            LinearLayout layout,
            int columnTextLinearLayoutResId,
            TextView textView,
            TextView textView2,
            TextView textView3,
            ImageView imageView)
    {
        this(layout, textView, imageView);
        this.textView2 = new WeakReference<>(textView2);
        this.textView3 = new WeakReference<>(textView3);
        this.columnTextLinearLayoutResourceId = columnTextLinearLayoutResId;
        columnTextLinearLayout = new WeakReference<>((LinearLayout)getLayout().findViewById(columnTextLinearLayoutResourceId));
    }
}
