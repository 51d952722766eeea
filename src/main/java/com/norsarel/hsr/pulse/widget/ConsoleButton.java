/*
 * Extends the platform Button with a permitted flag that, while set, adds a custom drawable state,
 * so state-list drawables can style the button by that flag.
 */
package com.norsarel.hsr.pulse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.norsarel.pcr.pulse.R;

public class ConsoleButton extends Button
{
    /**
     * The single-entry state set that mergeDrawableStates copies into the state array.
     */
    private static final int[] STATE_PERMITTED = { R.attr.state_permitted };
    
    /**
     * Starts true, so a new button reports the permitted state until setPermitted(false) is
     * called.
     */
    private boolean mIsPermitted = true;

    public ConsoleButton(Context context)
    {
        super(context);
    }

    public ConsoleButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ConsoleButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public boolean isPermitted()
    {
        return this.mIsPermitted;
    }

    protected int[] onCreateDrawableState(int extraSpace)
    {
        // Asks the superclass for two spare slots beyond what the caller requested;
        // mergeDrawableStates writes the extra state into that free space.
        int[] states = super.onCreateDrawableState(extraSpace + 2);
        if (this.mIsPermitted)
        {
            View.mergeDrawableStates(states, STATE_PERMITTED);
        }
        return states;
    }

    public void setPermitted(boolean isPermitted)
    {
        // Only stores the flag; the drawable picks up the change the next time its drawable state
        // is rebuilt.
        this.mIsPermitted = isPermitted;
    }
}
