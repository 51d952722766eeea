/*
 * Shows the menu cells inside a LinearLayout that already exists in the caller's view instead of a
 * popup, so show and hide only toggle that layout's visibility. The cells are built on the first
 * global layout pass in which the layout is visible, using HORIZONTAL settings whatever
 * orientation show receives.
 */
package com.norsarel.hsr.pulse.actionsheet;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.norsarel.pcr.pulse.R;

public class ActionSheetEmbeded extends ActionSheet {

    protected LinearLayout mView;

    public ActionSheetEmbeded(Menu menu, Activity activity, OnMenuItemSelectedListener listener, View view) {
        super(menu, activity, listener);
        mView = (LinearLayout) view.findViewById(R.id.action_sheet_layout);
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener stays registered through passes while the layout is hidden and is
                // removed only after a build.
                if (isVisible()) { // rebuild ActionSheet after layout change
                    mRoSet = new RotationSettings(ActionSheet.HORIZONTAL);
                    mView.removeAllViews();
                    createSheetLayout(mView);
                    mRoSet = null;
                    mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    protected int getViewDim() {
        return mRoSet.getDim(mView);
    }

    @Override
    public synchronized void hide() {
        if (isVisible()) {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isVisible() {
        return mView != null && mView.getVisibility() == View.VISIBLE;
    }

    @Override
    public synchronized void show(int orientation) {
        if (isVisible() || mMenu.size() == 0) {
            return;
        }
        mView.setVisibility(View.VISIBLE);
    }
}
