/*
 * A ViewPager that reports each layout pass and each state save to one registered listener. The
 * listener is held through a weak reference, so the pager does not keep it alive. When no listener
 * is set, or it has been collected, both hooks only do the default work.
 */
package com.norsarel.hsr.pulse.console;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

public class ConsolePager extends ViewPager
{
    public static interface PagerListener
    {
        void onLayoutChange(View view, int left, int top, int right, int bottom);

        void onSaveInstanceState(View view);
    }

    private WeakReference<PagerListener> mListener;

    public ConsolePager(Context context)
    {
        super(context);
    }

    public ConsolePager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private boolean isNotNull(WeakReference<PagerListener> reference)
    {
        return reference != null && reference.get() != null;
    }

    public void addPagerListener(PagerListener listener)
    {
        // Replaces any earlier listener; only one is held at a time.
        mListener = new WeakReference<PagerListener>(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if (isNotNull(mListener))
        {
            // Reports the pager's own bounds after the superclass has laid out the children.
            mListener.get().onLayoutChange(this, l, t, r, b);
        }
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        if (isNotNull(mListener))
        {
            // The listener is notified before the superclass builds the saved state.
            mListener.get().onSaveInstanceState(this);
        }
        return super.onSaveInstanceState();
    }
}
