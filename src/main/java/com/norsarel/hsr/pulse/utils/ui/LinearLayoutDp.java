package com.norsarel.hsr.pulse.utils.ui;

import android.widget.LinearLayout;

import com.norsarel.hsr.pulse.app.Pulse;

/**
 * Provides adjusted layout-params for specified dimensions
 */
public class LinearLayoutDp extends LinearLayout.LayoutParams {

    /**
     * Get dimension value as in layout (dp)
     *
     * @param dp DP value to be adjusted
     * @return Adjusted value
     */
    public static int getDp(int dp) {
        // Zero and negative values pass through unscaled, so MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) keep their meaning. Positive values are rounded, e.g. 10 dp at density 1.5 gives 15
        // px.
        return dp <= 0 ? dp
                : (int) (dp * Pulse.sharedInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public LinearLayoutDp(int width, int height) {
        super(getDp(width), getDp(height));
    }

    public LinearLayoutDp(int width, int height, float weight) {
        super(getDp(width), getDp(height), weight);
    }

    @Override
    public void setMargins(int left, int top, int right, int bottom) {
        // Margins are given in dp and stored in pixels, so callers must not pre-scale them.
        super.setMargins(getDp(left), getDp(top), getDp(right), getDp(bottom));
    }
}
