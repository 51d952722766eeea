package com.norsarel.hsr.pulse.actionsheet;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.norsarel.hsr.pulse.comp.actionbar.SimpleMenu;

/**
 * Unlike ActionSheetHelper, the listener and sheet are held strongly.
 */
public class ActionSheetHelperEmbeded implements ActionSheet.OnMenuItemSelectedListener {

    public static interface onActionSheet {
        boolean onCreateTabMenu(Menu menu, MenuInflater inflater);

        boolean onTabItemSelected(MenuItem item);
    }

    public static ActionSheetHelperEmbeded createInstance(Activity activity, onActionSheet listener, View view) {
        return new ActionSheetHelperEmbeded(activity, listener, view);
    }

    private ActionSheetEmbeded mActioSheet;

    protected onActionSheet mListener;

    public ActionSheetHelperEmbeded(Activity activity, onActionSheet listener, View view) {
        super();
        mListener = listener;
        SimpleMenu menu = new SimpleMenu(activity);
        // When this returns false no sheet is created, and every method below that delegates to
        // mActioSheet then does nothing or returns a default value.
        if (mListener.onCreateTabMenu(menu, activity.getMenuInflater())) {
            mActioSheet = new ActionSheetEmbeded(menu, activity, this, view);
        }
    }

    @Override
    public boolean MenuItemSelectedEvent(MenuItem item) {
        return mListener.onTabItemSelected(item);
    }

    /**
     * @param id action sheet item id
     * @return icon id for action sheet item
     */
    public int getImageId(int id) {
        if (mActioSheet == null) {
            return 0;
        }
        return mActioSheet.getImageId(id);
    }

    public boolean isVisible() {
        return mActioSheet != null && mActioSheet.isVisible();
    }

    /**
     * Set icon to menu cell which create an ItemSelectedEvent
     * 
     * @param id MenuItem id
     * @param icon icon id
     */
    public void setImage(int id, int icon) {
        if (mActioSheet != null) {
            mActioSheet.setImage(id, icon);
        }
    }

    /**
     * @param show true->show, false->hide
     */
    public void show(boolean show, int orientation) {
        // The orientation is ignored by the embedded sheet's show.
        if (mActioSheet != null) {
            mActioSheet.showActionSheet(show, orientation);
        }
    }
}
