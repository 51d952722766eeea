/*
 * Setters store a value and return this so calls can be chained; title and icon resources are
 * resolved through the owning menu's context. Methods for action views, action providers,
 * expansion and show-as-action accept their argument and keep nothing, and their getters give null
 * or false.
 */
package com.norsarel.hsr.pulse.comp.actionbar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * An item of a {@link SimpleMenu}: id, group, order, title, icon, flags, intent and click
 * listener. Action views, action providers and sub-menus are not kept.
 */
public class SimpleMenuItem implements MenuItem {

    /**
     * Used only for its context, to resolve resources.
     */
    private final SimpleMenu mMenu;
    /**
     * Id, group and order are fixed, as SimpleMenu places an item by its order only once, when
     * adding it.
     */
    private final int mId;
    private final int mGroupId;
    private final int mOrder;
    private CharSequence mTitle;
    private CharSequence mTitleCondensed;
    private Drawable mIcon;
    /**
     * 0 means no icon resource.
     */
    private int mIconRes;
    private Intent mIntent;
    private char mNumericShortcut;
    private char mAlphabeticShortcut;
    private boolean mCheckable;
    private boolean mChecked;
    /**
     * Items start visible and enabled.
     */
    private boolean mVisible = true;
    private boolean mEnabled = true;
    private OnMenuItemClickListener mClickListener;

    public SimpleMenuItem(SimpleMenu menu, int groupId, int id, int order, CharSequence title) {
        mMenu = menu;
        mGroupId = groupId;
        mId = id;
        mOrder = order;
        mTitle = title;
    }

    @Override public int getItemId() {
        return mId;
    }

    @Override public int getGroupId() {
        return mGroupId;
    }

    @Override public int getOrder() {
        return mOrder;
    }

    @Override public MenuItem setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    @Override public MenuItem setTitle(int title) {
        // Resolved at once; later theme or locale changes do not alter the stored title.
        return setTitle(mMenu.getContext().getResources().getString(title));
    }

    @Override public CharSequence getTitle() {
        return mTitle;
    }

    @Override public MenuItem setTitleCondensed(CharSequence title) {
        mTitleCondensed = title;
        return this;
    }

    @Override public CharSequence getTitleCondensed() {
        // Falls back to the full title when no condensed one is set.
        return mTitleCondensed != null ? mTitleCondensed : mTitle;
    }

    @Override public MenuItem setIcon(Drawable icon) {
        mIcon = icon;
        // Clearing the resource keeps getIcon from replacing this drawable.
        mIconRes = 0;
        return this;
    }

    /**
     * The drawable is loaded when first asked for.
     */
    @Override public MenuItem setIcon(int iconRes) {
        // The old drawable is cleared so the next getIcon loads the new resource.
        mIcon = null;
        mIconRes = iconRes;
        return this;
    }

    @Override public Drawable getIcon() {
        if (mIcon == null && mIconRes != 0) {
            // Cached in mIcon after the first load.
            mIcon = mMenu.getContext().getResources().getDrawable(mIconRes, mMenu.getContext().getTheme());
        }
        return mIcon;
    }

    @Override public MenuItem setIntent(Intent intent) {
        mIntent = intent;
        return this;
    }

    @Override public Intent getIntent() {
        return mIntent;
    }

    /**
     * Stored only; SimpleMenu matches no shortcuts.
     */
    @Override public MenuItem setShortcut(char numericChar, char alphaChar) {
        mNumericShortcut = numericChar;
        mAlphabeticShortcut = alphaChar;
        return this;
    }

    @Override public MenuItem setNumericShortcut(char numericChar) {
        mNumericShortcut = numericChar;
        return this;
    }

    @Override public char getNumericShortcut() {
        return mNumericShortcut;
    }

    @Override public MenuItem setAlphabeticShortcut(char alphaChar) {
        mAlphabeticShortcut = alphaChar;
        return this;
    }

    @Override public char getAlphabeticShortcut() {
        return mAlphabeticShortcut;
    }

    @Override public MenuItem setCheckable(boolean checkable) {
        mCheckable = checkable;
        return this;
    }

    @Override public boolean isCheckable() {
        return mCheckable;
    }

    /**
     * Does not look at mCheckable or uncheck others in the group.
     */
    @Override public MenuItem setChecked(boolean checked) {
        mChecked = checked;
        return this;
    }

    @Override public boolean isChecked() {
        return mChecked;
    }

    @Override public MenuItem setVisible(boolean visible) {
        mVisible = visible;
        return this;
    }

    @Override public boolean isVisible() {
        return mVisible;
    }

    @Override public MenuItem setEnabled(boolean enabled) {
        mEnabled = enabled;
        return this;
    }

    @Override public boolean isEnabled() {
        return mEnabled;
    }

    @Override public boolean hasSubMenu() {
        // Always false, since SimpleMenu refuses sub-menus.
        return false;
    }

    @Override public SubMenu getSubMenu() {
        return null;
    }

    @Override public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mClickListener = listener;
        return this;
    }

    @Override public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    /**
     * The flags are not kept.
     */
    @Override public void setShowAsAction(int actionEnum) {
    }

    @Override public MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    /**
     * Action views are not kept, so getActionView gives null.
     */
    @Override public MenuItem setActionView(View view) {
        return this;
    }

    @Override public MenuItem setActionView(int resId) {
        return this;
    }

    @Override public View getActionView() {
        return null;
    }

    @Override public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override public ActionProvider getActionProvider() {
        return null;
    }

    /**
     * Nothing can expand, so expanding and collapsing both report false.
     */
    @Override public boolean expandActionView() {
        return false;
    }

    @Override public boolean collapseActionView() {
        return false;
    }

    @Override public boolean isActionViewExpanded() {
        return false;
    }

    @Override public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        return this;
    }
}
