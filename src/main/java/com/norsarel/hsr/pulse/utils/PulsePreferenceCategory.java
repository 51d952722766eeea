/*
 * A PreferenceCategory subclass whose constructors only pass their arguments to the platform
 * class; the one-argument form passes null attributes.
 */
package com.norsarel.hsr.pulse.utils;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

public class PulsePreferenceCategory extends PreferenceCategory {
    public PulsePreferenceCategory(Context context) {
        this(context, null);
    }

    public PulsePreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PulsePreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
