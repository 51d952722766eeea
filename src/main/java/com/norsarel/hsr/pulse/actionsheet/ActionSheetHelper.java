/*
 * Builds a SimpleMenu, lets the listener fill it and, when it returns true, wraps it in an
 * ActionSheet whose item taps come back here and go to the listener's onTabItemSelected. The
 * activity, the listener and the created sheet are all held through weak references, so this
 * helper keeps none of them reachable.
 */
package com.norsarel.hsr.pulse.actionsheet;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.norsarel.hsr.pulse.comp.actionbar.SimpleMenu;

import java.lang.ref.WeakReference;

public class ActionSheetHelper implements ActionSheet.OnMenuItemSelectedListener {

    public static interface onActionSheet {
        boolean onCreateTabMenu(Menu menu);

        boolean onTabItemSelected(MenuItem item);
    }

    public static ActionSheetHelper createInstance(Activity activity, onActionSheet listener) {
        return new ActionSheetHelper(activity, listener);
    }

    protected WeakReference<Activity> mActivity;
    protected WeakReference<onActionSheet> mListener;

    private WeakReference<ActionSheet> mActionSheet;

    public ActionSheetHelper(Activity activity, onActionSheet listener) {
        super();
        mActivity = new WeakReference<Activity>(activity);
        mListener = new WeakReference<ActionSheetHelper.onActionSheet>(listener);
    }

    @Override
    public boolean MenuItemSelectedEvent(MenuItem item) {
        // The listener's result is returned as the flag that says whether the click was consumed.
        return mListener.get().onTabItemSelected(item);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        SimpleMenu menu = new SimpleMenu(mActivity.get());
        if (mListener.get().onCreateTabMenu(menu)) {
            mActionSheet = new WeakReference<ActionSheet>(new ActionSheet(menu, mActivity.get(), this));
        }
    }
}
