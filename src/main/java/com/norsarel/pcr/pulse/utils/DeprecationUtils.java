/*
 * Chooses between newer and older Android API calls for drawables, colors, a PreferenceFragment's
 * context and view backgrounds, based on AndroidVersionUtils checks. This lets callers use one
 * method on each API level. The three getDrawable overloads chain from Context to theme to
 * Resources, ending in a single version branch.
 */
package com.norsarel.pcr.pulse.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceFragment;
import android.view.View;

@SuppressWarnings({"deprecation", "UnusedDeclaration"})
public class DeprecationUtils
{
    private static final String TAG = DeprecationUtils.class.getName();

    public static Drawable getDrawable(Context context, int drawableId)
    {
        return getDrawable(context, context.getTheme(), drawableId);
    }

    public static Drawable getDrawable(Context context, Resources.Theme theme, int drawableId)
    {
        return getDrawable(context.getResources(), theme, drawableId);
    }

    public static Drawable getDrawable(Resources resources, Resources.Theme theme, int drawableId)
    {
        if (hasNewGetDrawable())
        {
            // getDrawable with a Theme is the Lollipop form; on older versions the theme is
            // ignored.
            return resources.getDrawable(drawableId, theme);
        }
        else
        {
            return resources.getDrawable(drawableId);
        }
    }

    public static int getColor(Context context, int color_id)
    {
        if (hasNewGetColor())
        {
            // The theme argument is passed as null, so colors resolve without a theme.
            return context.getResources().getColor(color_id, null);
        }
        else
        {
            return context.getResources().getColor(color_id);
        }
    }

    public static Context getContext(PreferenceFragment preferenceFragment)
    {
        // PreferenceFragment.getContext exists from Marshmallow on; earlier, the hosting Activity
        // serves as the Context.
        return AndroidVersionUtils.isMarshmallow() ?  preferenceFragment.getContext() : preferenceFragment.getActivity();
    }

    public static boolean hasNewGetColor()
    {
        return AndroidVersionUtils.isMarshmallow();
    }

    public static boolean hasNewGetDrawable()
    {
        return AndroidVersionUtils.isLollipop();
    }

    public static void setBackgroundDrawable(View view, Drawable drawable)
    {
        if (view != null)
        {
            // View.setBackground arrived in Jelly Bean; before it, only setBackgroundDrawable
            // exists.
            if (AndroidVersionUtils.isJellyBean())
            {
                view.setBackground(drawable);
            }
            else
            {
                view.setBackgroundDrawable(drawable);
            }
        }
        else
        {
            // A null view is logged as a warning and nothing is set.
            PulseLog.getInstance().w(TAG, "Unable to set background because view is null");
        }
    }
}
