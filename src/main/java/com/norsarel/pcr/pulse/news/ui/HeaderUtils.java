package com.norsarel.pcr.pulse.news.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Encapsulates different methods for list header presentation.
 * 
 */
public final class HeaderUtils {

    /**
     * Sets the right item drawable for the specified text view.<br>
     * 
     * @param textView TextVew
     * @param drawable Drawable
     */
    public static void drawable(final TextView textView, final Drawable drawable) {
        // The drawable goes on the right, and null clears it; setCompoundDrawables uses the
        // drawable's bounds, so they must already be set.
        textView.setCompoundDrawables(null, null, drawable, null);
        if (drawable != null) {
            // Padding is set only when there is a drawable, so a header without an icon keeps its
            // current padding.
            textView.setCompoundDrawablePadding(5);
        }
    }

    /**
     * Completely hides specified layout and text view.<br>
     * 
     * @param layout layout to hide
     * @param textView text view to hide
     */
    public static void hide(final LinearLayout layout, final TextView textView) {
        // Both parts may be null; hiding skips whichever is null.
        HeaderUtils.hideLayout(layout);
        HeaderUtils.hideTextView(textView);
    }

    /**
     * Hides specified layout.<br>
     * 
     * @param layout layout to hide
     */
    private static void hideLayout(final LinearLayout layout) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides specified text view. <br>
     * 
     * @param textView text view to hide
     */
    private static void hideTextView(final TextView textView) {
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Show layout and text view.<br>
     * 
     * @param layout layout to show
     * @param textView text view to show
     * @param rowAttributes RowAttributes
     * @param drawable Drawable
     * @param columnId column id
     */
    public static void show(final LinearLayout layout,
                            final TextView textView,
                            final RowAttributes rowAttributes,
                            final Drawable drawable,
                            final int columnId) {
        // Configure layout
        final float weight = rowAttributes.getWeight(columnId);
        // columnId must be a valid index into every RowAttributes array.
        final String text = rowAttributes.getText(columnId);
        final int gravity = rowAttributes.getGravity(columnId);
        // Unlike hide, show needs a non-null layout and text view.
        showLayout(layout, weight);
        layout.setGravity(gravity);
        // Configure text view
        drawable(textView, drawable);
        showTextView(textView, text, gravity, weight);

    }

    /**
     * Shows layout.<br>
     * 
     * @param layout layout to show
     * @param weight column weight
     */
    private static void showLayout(final LinearLayout layout,
                                   final float weight) {
        layout.setVisibility(View.VISIBLE);
        // The parent must be a LinearLayout so the params can be cast and their weight set.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();

        layoutParams.weight = weight;
        // The params are set again so the new weight is used for layout.
        layout.setLayoutParams(layoutParams);

    }

    /**
     * Shows text view.<br>
     * 
     * @param textView text view to show
     * @param text text view's text
     * @param gravity text view gravity
     */
    private static void showTextView(final TextView textView,
                                     final String text,
                                     final int gravity,
                                     final float weight) {
        // The gravity and weight arguments are not applied to the text view.
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

}
