package com.norsarel.pcr.pulse.views;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.norsarel.pcr.pulse.utils.AndroidVersionUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

/**
 * View related utils. It helps to consolidate/centralize common view functionality in one place
 */
public class ViewUtils {
    private static final String TAG = ViewUtils.class.getName();

    /**
     * Visibility options
     */
    public enum Visibility {
        GONE,
        VISIBLE,
        INVISIBLE
    }

    /**
     * Sets the attributes of the text view
     * @param view View to be used
     * @param visibility Visibility for the view
     * @param textColor Color to be set
     */
    public static void setTextAttributes(TextView view, Visibility visibility, int textColor) {
        // Visibility is applied after the content, so a view shown here already has its final
        // color.
        setTextColor(view, textColor);
        setVisibility(view, visibility);
    }

    /**
     * Sets the attributes of the text view
     * @param view View to be used
     * @param visibility Visibility for the view
     * @param text Text to be used
     */
    public static void setTextAttributes(TextView view, Visibility visibility, String text) {
        setText(view, text);
        setVisibility(view, visibility);
    }

    /**
     * Sets the attributes of the text view
     * @param view View to be used
     * @param visibility Visibility for the view
     * @param text Text to be used
     * @param textColor Color to be set
     */
    public static void setTextAttributes(TextView view, Visibility visibility, String text, int textColor) {
        // Color and text are set before visibility changes, so the view never appears with stale
        // values.
        setTextColor(view, textColor);
        setText(view, text);
        setVisibility(view, visibility);
    }

    /**
     * Sets up the background
     * @param view View to be used
     * @param drawable Drawable to represent the background
     */
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // Either argument being null only logs an error; the background is left unchanged.
        if (view != null && drawable != null) {
            // setBackground exists from Jelly Bean onward; older platforms need the deprecated
            // setBackgroundDrawable.
            if (AndroidVersionUtils.isJellyBean()) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        } else {
            PulseLog.getInstance().e(TAG, "Unable to set the background " + "because drawable or TextView is null");
        }
    }

    /**
     * Set the right compound drawable
     * @param textView TextView to be used
     * @param drawable Drawable to be placed on the right
     */
    public static void setRightCompoundDrawable(TextView textView, Drawable drawable) {
        if (textView != null) {
            // Android draws compound drawables only within their bounds, so the drawable needs
            // bounds set before this call. A null drawable clears the right slot.
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            PulseLog.getInstance().e(TAG, "TextView can not be null");
        }

    }

    /**
     * Sets the text of the text view
     * @param textView TextView to be used
     * @param text Text to be set
     */
    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        } else {
            PulseLog.getInstance().e(TAG, "Null text view");
        }
    }

    /**
     * Sets the text color to the value provided
     * @param textView TextView to be used
     * @param textColor Color to be set
     */
    public static void setTextColor(TextView textView, int textColor) {
        if (textView != null) {
            textView.setTextColor(textColor);
        } else {
            PulseLog.getInstance().e(TAG, "Null text view");
        }

    }

    /**
     * Set up the header labels drawables
     * @param compoundDrawables Four drawables, one per header label
     * @param headerLabels Four header labels
     */
    public static void setUpHeaderColumnDrawables(Drawable[] compoundDrawables, TextView... headerLabels) {

        // Requires exactly four drawables and four labels, matched by index. Any other count, or a
        // null array, logs an error and sets nothing.
        if (compoundDrawables != null && compoundDrawables.length == 4 &&
                headerLabels != null && headerLabels.length == 4) {

            setRightCompoundDrawable(headerLabels[0], compoundDrawables[0]);
            setRightCompoundDrawable(headerLabels[1], compoundDrawables[1]);
            setRightCompoundDrawable(headerLabels[2], compoundDrawables[2]);
            setRightCompoundDrawable(headerLabels[3], compoundDrawables[3]);

        } else {
            PulseLog.getInstance().e(TAG, "Unable to do the setup because parameters appear wrong");
        }
    }

    /**
     * Sets the view visibility based on the enum passed in
     * @param view View to be used
     * @param visibility Visibility for the view
     */
    public static void setVisibility(View view, Visibility visibility) {
        if (view != null) {
            int viewViz;
            // A null visibility throws NullPointerException when switched on; it does not fall
            // through to VISIBLE.
            switch (visibility) {
                case GONE:
                    viewViz = View.GONE;
                    break;
                case INVISIBLE:
                    viewViz = View.INVISIBLE;
                    break;
                case VISIBLE:
                default:
                    viewViz = View.VISIBLE;
                    break;
            }

            view.setVisibility(viewViz);
        } else {
            PulseLog.getInstance().e(TAG, "Null view");
        }
    }
}
