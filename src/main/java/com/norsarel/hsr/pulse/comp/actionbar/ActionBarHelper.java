package com.norsarel.hsr.pulse.comp.actionbar;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Gives an activity's screens access to the items of its options menu once the menu has been
 * created.
 */
public class ActionBarHelper {

    /**
     * Null until the activity creates its options menu.
     */
    private Menu mMenu;

    /**
     * Called by the activity with the options menu it has just filled.
     */
    void setMenu(Menu menu) {
        // Package-private, so only classes in this package, such as ActionBarActivity, set the
        // menu.
        mMenu = menu;
    }

    /**
     * The options menu item with the given id, or null when the menu is not created yet or has no
     * such item.
     */
    public MenuItem getMenuItem(int id) {
        return mMenu != null ? mMenu.findItem(id) : null;
    }
}
