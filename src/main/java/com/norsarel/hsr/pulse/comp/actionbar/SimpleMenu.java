/*
 * Every add path ends in addInternal, which builds a SimpleMenuItem and inserts it in a single
 * list; size, getItem and findItem read that list, and the group setters and removals scan it.
 * Shortcut and identifier calls report false and close and setQwertyMode do nothing, so the menu
 * only keeps items for whoever reads them.
 */
package com.norsarel.hsr.pulse.comp.actionbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of menu items, not attached to any window, that a MenuInflater can fill so its items
 * can be shown somewhere else (the action sheet). Items are kept in order of their order value,
 * equal orders in the order they were added. Sub-menus are not supported.
 */
public class SimpleMenu implements Menu {

    /**
     * Resolves string titles here and, through getContext, the items' titles and icons.
     */
    private final Context mContext;
    private final List<SimpleMenuItem> mItems = new ArrayList<>();

    public SimpleMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Scans back from the end past items with a greater order, so a new item lands after all items
     * of equal order. Example: orders 0, 0, 2 and a new 0 give index 2. Adding in rising order
     * costs no steps.
     */
    private MenuItem addInternal(int groupId, int itemId, int order, CharSequence title) {
        SimpleMenuItem item = new SimpleMenuItem(this, groupId, itemId, order, title);
        int index = mItems.size();
        while (index > 0 && mItems.get(index - 1).getOrder() > order) {
            index--;
        }
        mItems.add(index, item);
        return item;
    }

    @Override public MenuItem add(CharSequence title) {
        // Menu.NONE is 0, so id, group and order are all 0.
        return addInternal(NONE, NONE, NONE, title);
    }

    @Override public MenuItem add(int titleRes) {
        return add(NONE, NONE, NONE, titleRes);
    }

    @Override public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return addInternal(groupId, itemId, order, title);
    }

    @Override public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        // The title is resolved at once; an unknown id makes getString throw.
        return addInternal(groupId, itemId, order, mContext.getResources().getString(titleRes));
    }

    @Override public SubMenu addSubMenu(CharSequence title) {
        // A menu resource holding a sub-menu therefore throws when inflated into this menu.
        throw new UnsupportedOperationException("SimpleMenu has no sub-menus");
    }

    @Override public SubMenu addSubMenu(int titleRes) {
        throw new UnsupportedOperationException("SimpleMenu has no sub-menus");
    }

    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException("SimpleMenu has no sub-menus");
    }

    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException("SimpleMenu has no sub-menus");
    }

    @Override public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
                                          Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        throw new UnsupportedOperationException("SimpleMenu has no intent options");
    }

    @Override public void removeItem(int id) {
        // Runs backward so removals do not skip items, and removes every item with the id, since
        // add does not refuse duplicate ids.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getItemId() == id) {
                mItems.remove(i);
            }
        }
    }

    @Override public void removeGroup(int groupId) {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getGroupId() == groupId) {
                mItems.remove(i);
            }
        }
    }

    @Override public void clear() {
        mItems.clear();
    }

    /**
     * exclusive is not kept; only checkable is set.
     */
    @Override public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (SimpleMenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
            }
        }
    }

    @Override public void setGroupVisible(int group, boolean visible) {
        for (SimpleMenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override public void setGroupEnabled(int group, boolean enabled) {
        for (SimpleMenuItem item : mItems) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override public boolean hasVisibleItems() {
        for (SimpleMenuItem item : mItems) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * First match in list order, or null.
     */
    @Override public MenuItem findItem(int id) {
        for (SimpleMenuItem item : mItems) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override public int size() {
        return mItems.size();
    }

    @Override public MenuItem getItem(int index) {
        // Index in sorted order, not the order of adding; out of range throws.
        return mItems.get(index);
    }

    @Override public void close() {
    }

    /**
     * No shortcuts are matched, so the key is reported as not handled.
     */
    @Override public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override public boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    @Override public void setQwertyMode(boolean isQwerty) {
    }
}
