/*
 * Lays out the items of a Menu as rows of tappable icon cells inside a PopupWindow pinned to the
 * bottom or bottom-end of the activity's content view, and passes each tapped item to a listener.
 * show resolves the requested orientation into a RotationSettings, opens the popup sized to the
 * content view along the row axis, then measures the first item's icon to decide how many rows to
 * build before filling them. mRoSet is set only while a sheet is being built, so the methods that
 * read it must run inside that sequence. Icon overrides stored in mImgIds survive hide and are
 * applied to the cells on every later build.
 */
package com.norsarel.hsr.pulse.actionsheet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.ui.LinearLayoutDp;
import com.norsarel.pcr.pulse.R;

import java.lang.ref.WeakReference;

public class ActionSheet {

    /**
     * Orientation requests for show; AUTO is resolved from the display size by getOrientation, the
     * other two are used as given.
     */
    public static final int AUTO = 0;
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    /**
     * Callback interface for notifying of pressed menu items.
     */
    public static interface OnMenuItemSelectedListener {
        /**
         * This method will be invoked when a sheet item is selected.
         * 
         * @param item The item that was selected.
         * 
         * @return True to consume this click and prevent others from executing.
         */
        boolean MenuItemSelectedEvent(MenuItem item);
    }

    /**
     * Derives the popup, row and cell layout values from one resolved orientation: HORIZONTAL
     * gives a full-width popup at the bottom with cells side by side, while VERTICAL gives a
     * full-height popup at the bottom end with cells stacked, using the _land layouts.
     */
    public class RotationSettings {
        public final int cellHeight;
        public final int cellId;
        public final int cellWidth;
        public final int layoutId;
        public final int orientation;
        public final int popupGravity;
        public final int popupHeight;
        public final int popupWidth;

        public RotationSettings(int orientation) {
            int o = getOrientation(orientation);
            // True when the resolved value is HORIZONTAL; every field below then takes its first
            // branch.
            boolean isVertical = HORIZONTAL == o;
            this.popupWidth = isVertical ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
            this.popupHeight = isVertical ? LinearLayout.LayoutParams.WRAP_CONTENT : LinearLayout.LayoutParams.MATCH_PARENT;
            // The zero size on the row axis, together with the weight createCell passes, lets the
            // cells share the row's length.
            this.cellWidth = isVertical ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT;
            this.cellHeight = isVertical ? LinearLayout.LayoutParams.WRAP_CONTENT : 0;
            this.popupGravity = isVertical ? Gravity.BOTTOM : (Gravity.END | Gravity.BOTTOM);
            this.layoutId = isVertical ? R.layout.bar_menu : R.layout.bar_menu_land;
            this.cellId = isVertical ? R.layout.bar_menu_item : R.layout.bar_menu_item_land;
            this.orientation = isVertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
        }

        /**
         * Each getDim overload returns the size along the axis the cells run on: the width for
         * horizontal rows, the height for vertical ones.
         */
        protected int getDim(Drawable d) {
            return orientation == LinearLayout.HORIZONTAL ? d.getIntrinsicWidth() : d.getIntrinsicHeight();
        }

        protected int getDim(View v) {
            return orientation == LinearLayout.HORIZONTAL ? v.getWidth() : v.getHeight();
        }

        protected int getDim(PopupWindow w) {
            return orientation == LinearLayout.HORIZONTAL ? w.getWidth() : w.getHeight();
        }

        /**
         * Measures the activity's content root, so the result is 0 until that view has been laid
         * out.
         */
        public int getDisplayDim() {
            View root = mActivity.get().findViewById(android.R.id.content);
            return orientation == LinearLayout.HORIZONTAL ? root.getWidth() : root.getHeight();
        }

        private void setDim(PopupWindow w, int value) {
            if (orientation == LinearLayout.HORIZONTAL)
                w.setWidth(value);
            else
                w.setHeight(value);
        }
    }

    protected RotationSettings mRoSet;
    /**
     * Icon resource overrides keyed by menu item id; the default of 0 in getImageId means the
     * item's own icon is used instead.
     */
    protected final SparseArray<Integer> mImgIds = new SparseArray<Integer>();
    /**
     * Held weakly so the sheet does not keep the activity reachable; every use dereferences it
     * directly.
     */
    protected final WeakReference<Activity> mActivity;
    protected final Menu mMenu;
    protected final OnMenuItemSelectedListener mListener;
    protected final LayoutInflater mInflater;

    /**
     * Non-null from createPopup until hide, which is what isVisible and getViewDim in this class
     * depend on.
     */
    private PopupWindow mActionSheet;

    public ActionSheet(Menu menu, Activity activity, OnMenuItemSelectedListener listener) {
        this.mActivity = new WeakReference<Activity>(activity);
        this.mMenu = menu;
        this.mListener = listener;
        this.mInflater = (LayoutInflater) mActivity.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static Point getDisplaySize() {
        Display display = ((WindowManager) HelperUtils.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        size.x = display.getWidth();
        size.y = display.getHeight();
        return size;
    }

    protected void createCell(int id, LinearLayout parent) {
        final View convertView = mInflater.inflate(mRoSet.cellId, null);
        LinearLayout.LayoutParams ll = new LinearLayoutDp(mRoSet.cellWidth, mRoSet.cellHeight, 1f);

        convertView.setLayoutParams(ll);
        final MenuItem mi = mMenu.getItem(id);
        // The cell takes the menu item's id so that getItemView and setImage can find it later
        // through the activity's view tree.
        convertView.setId(mi.getItemId());
        ImageView icon = (ImageView) convertView.findViewById(R.id.action_sheet_cell_icon);
        int imageId = getImageId(mi.getItemId());
        // fall back to the menu item's own icon when no image was set
        if (imageId == 0)
            icon.setImageDrawable(mi.getIcon());
        else
            icon.setImageResource(imageId);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.MenuItemSelectedEvent(mi);
            }
        });
        parent.addView(convertView);
    }

    protected View createPopup() {
        View view = mInflater.inflate(mRoSet.layoutId, null);
        mActionSheet = new PopupWindow(view, mRoSet.popupWidth, mRoSet.popupHeight, false);
        mActionSheet.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Replaces the MATCH_PARENT or WRAP_CONTENT on the row axis with the content view's
        // measured size, which getRowsNumber later reads back through getViewDim.
        mRoSet.setDim(mActionSheet, mRoSet.getDisplayDim());
        mActionSheet.showAtLocation(mActivity.get().<View>findViewById(android.R.id.content), mRoSet.popupGravity, 0, 0);
        return view;
    }

    protected LinearLayout createRow() {
        LinearLayout layout = new LinearLayout(mActivity.get());
        layout.setLayoutParams(new LinearLayoutDp(mRoSet.popupWidth, mRoSet.popupHeight));
        layout.setOrientation(mRoSet.orientation);
        return layout;
    }

    protected void createSheetLayout(LinearLayout layout) {
        final int cellCount = this.mMenu.size();

        int rowCount = this.getRowsNumber(cellCount);
        // Rounds up, so no row needs more than cellPerRow cells; for example, 7 cells in 2 rows
        // gives 4.
        int cellPerRow = cellCount / rowCount + ((cellCount % rowCount == 0) ? 0 : 1);

        int cell = 0;
        for (int i = 0; i < rowCount; i++) {
            LinearLayout action_row = createRow();
            // A row takes one cell fewer while the remaining count is not a multiple of
            // cellPerRow, so the shorter rows come first: with 7 cells and 4 per row, 7 % 4 != 0
            // gives a row of 3, then 4 % 4 == 0 gives a row of 4.
            int rowLen = cellPerRow - ((cellCount - cell) % cellPerRow == 0 ? 0 : 1);
            for (int j = 0; j < rowLen && cell < cellCount; j++, cell++) {
                createCell(cell, action_row);
            }
            layout.addView(action_row);
        }
    }

    public int getImageId(int id) {
        return mImgIds.get(id, 0);
    }

    /**
     * Search for the ImageView inside the cell
     * 
     * @param id
     * @return null if cell doesn't contain ImageView or doesn't exist
     */
    public ImageView getItemImgView(int id) {
        View v = getItemView(id);
        if (v == null)
            return null;
        return (ImageView) v.findViewById(R.id.action_sheet_cell_icon);
    }

    /**
     * @param id of search view
     * @return view from cell, from actual layout
     */
    public LinearLayout getItemView(int id) {
        // Returns whichever view with this id the activity's tree yields, so it finds a cell only
        // while the sheet is attached.
        return (LinearLayout) mActivity.get().findViewById(id);
    }

    // return VERTICAL OR HORIZONTAL
    public int getOrientation(int value) {
        if (value != AUTO)
            return value;
        Point p = getDisplaySize();
        int width = p.x;
        int height = p.y;
        // A display wider than it is tall resolves to VERTICAL; anything else, including a square
        // display, resolves to HORIZONTAL.
        return (height < width) ? VERTICAL : HORIZONTAL;
    }

    protected int getRowsNumber(int cellCount) {
        // Sizes every cell from the first item's icon along the row axis; for example, a 720 px
        // row with 96 px icons fits 7 cells per row, so 10 items need 2 rows.
        final MenuItem mi = mMenu.getItem(0);
        int rowWidth = getViewDim();
        int iconWidth = mRoSet.getDim(mi.getIcon());
        int cellPerRow = rowWidth / iconWidth;
        return cellCount / cellPerRow + (cellCount % cellPerRow == 0 ? 0 : 1);
    }

    protected int getViewDim() {
        return mRoSet.getDim(mActionSheet);
    }

    public synchronized void hide() {
        if (isVisible()) {
            mActionSheet.dismiss();
            // Clearing the field makes isVisible false, so the next show builds a fresh popup and
            // resolves the orientation again.
            mActionSheet = null;
        }
    }

    // return true if action sheet is showed
    public boolean isVisible() {
        return mActionSheet != null;
    }

    /**
     * Set icon to menu cell which create an ItemSelectedEvent
     * 
     * @param id MenuItem id
     * @param icon icon id
     */
    public void setImage(int id, int icon) {
        ImageView menuItemImgView = getItemImgView(id);
        if (menuItemImgView != null)
            menuItemImgView.setImageResource(icon);
        // Recorded even when no cell is showing, so the icon appears the next time the cells are
        // built.
        mImgIds.put(id, icon);
    }

    /**
     * Must be called from UI thread
     */
    public synchronized void show(int orientation) {
        // An empty menu is turned away here because getRowsNumber reads item 0.
        if (isVisible() || mMenu.size() == 0) {
            return;
        }
        mRoSet = new RotationSettings(orientation);
        // createPopup must come before createSheetLayout, since it sizes the window that
        // getRowsNumber measures.
        View view = createPopup();
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.action_sheet_layout);
        layout.removeAllViews();
        createSheetLayout(layout);
        // Cleared after the build, so a RotationSettings exists only while a sheet is being laid
        // out.
        mRoSet = null;
    }

    public void showActionSheet(boolean visible, int orientation) {
        if (visible)
            show(orientation);
        else
            hide();
    }
}
