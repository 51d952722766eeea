/*
 * Pages database rows into a list adapter, 50 per page, and binds each row's title, text, time,
 * icons, selection and star checkboxes. Every query uses a raw where clause built from three
 * parts: the subclass's type filter, an optional id bound, and "removed = 0". run() appends a page
 * of older rows with ids below the last shown row when mAtTop is set or the adapter is empty.
 * Otherwise it inserts newer rows with ids above the first shown row at the top. A broadcast
 * receiver, registered only between onResume and onPause, re-runs the load when new content is
 * reported. Subclasses supply Params through createParams and the type filter through
 * buildItemTypeQuery.
 */
package com.norsarel.hsr.pulse.widget.applet;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.app.SharedStateManager;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.GlobalMutantRegistry;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;
import com.norsarel.hsr.pulse.underbelly.model.SummaryListItem;
import com.norsarel.hsr.pulse.utils.FormatUtils;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.SelectionHolder;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.utils.builder.IntentBuilder;
import com.norsarel.hsr.pulse.widget.listview.ListFragmentWithAdapter;
import com.norsarel.hsr.pulse.widget.listview.ListItemHolder;
import com.norsarel.hsr.pulse.widget.listview.SelectableListItem;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public abstract class AppListBaseFragment<T extends SummaryListItem.Info & SummaryListItem.Properties &
        SelectableListItem, E extends DatabaseHelper>
        extends ListFragmentWithAdapter<T>
        implements AppListFragment {
    protected static final int READ_FREQUENCY = 45;
    /**
     * Tag for every log call made here: the class name followed by a fixed text describing the
     * generic bounds.
     */
    private static final String LOG_TAG = String.format(
            "%s<T extends SummaryListItem.Info & SummaryListItem.Properties " +
                    "& SelectedableListItem, E extends DatabaseHelper>",
            AppListBaseFragment.class.getName());
    /**
     * Passed to limit() on every page query; a page shorter than this marks the end of older rows
     * (mAtBottom) or newer rows (mAtTop).
     */
    private static final Long ITEMS_PER_PAGE = 50L;

    protected final AppListActionSheetHelper<T> mActionSheet = new AppListActionSheetHelper<>();

    protected final HeaderInfoHelper mHeader = new HeaderInfoHelper();

    /**
     * When set, the first load scrolls to the last row in the page dated after the selected
     * reporting period.
     */
    public boolean fromNewsfeedLink = false;

    private boolean mLoading = false;
    private boolean mAtBottom = false;
    /**
     * Chooses the branch in run(): true fetches older rows below the last row, false fetches newer
     * rows above the first row.
     */
    private boolean mAtTop = true;
    private boolean mWaitForFirstItem = true;
    private boolean mCanOpenDetail = true;
    private boolean mWaitingForDetail = false;
    /**
     * Page index chosen for the one-time scroll; firstLoad is cleared once that scroll is applied.
     */
    private int scrollPosition = 0;
    private boolean firstLoad = true;

    /**
     * On the first broadcast it shows the list and stops with an error dialog if the "success"
     * extra is false. After that, if content is reported or mWaitingForDetail is set, it clears
     * mAtTop so run() takes the newer-rows branch. It runs that load only while the adapter is
     * empty or row 0 is visible, so a scrolled list does not shift. Any exception, including one
     * from a null extras bundle, is logged and dropped.
     */
    protected BroadcastReceiver onBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PulseLog.getInstance().i(LOG_TAG, "OnBrodcast event received: " +
                    "updating item list " + this);

            Bundle extras = intent.getExtras();
            try {
                if (mWaitForFirstItem) {
                    setListShown(true);
                    mWaitForFirstItem = false;
                    if (!extras.getBoolean("success")) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.can_not_read_items)
                                .setPositiveButton(R.string.ok, null)
                                .create()
                                .show();
                        return;
                    }
                }
                if (extras.getBoolean("has_content") || mWaitingForDetail) {
                    mAtTop = false;
                    if (mAdapter.isEmpty() || getListView().getFirstVisiblePosition() == 0) {
                        run();
                    }
                }
            } catch (Exception e) {
                PulseLog.getInstance().e(LOG_TAG, "Failed to receive broadcast", e);
            }
        }
    };

    /**
     * Runs the subclass's createParams during superclass field initialization, before the
     * subclass's own fields are assigned; mMenu reads mParams.filterClass, so this line must stay
     * above it.
     */
    private final Params mParams = createParams();
    private final AppListMenuHelper.AppListBaseHelper mMenu = AppListMenuHelper.AppListBaseHelper.createInstance(getContext(),
            mParams.filterClass, "");
    /**
     * Acquired in onCreate, swapped in removCachedItems and released in onDestroy; every query
     * goes through it.
     */
    private DatabaseHelper mHelper;

    /**
     * @param queryBuilder that need additional "where" statement
     * @return true if needs "and" to last "where" statement
     */
    protected abstract boolean buildItemTypeQuery(StringBuilder queryBuilder);

    /**
     * Called once while the object is constructed; the result fixes the item, detail, database and
     * filter classes, the broadcast action, the name string and the shared-state key.
     */
    protected abstract Params createParams();

    private int findItems(List<T> items, int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private boolean openDetail(List<T> items) {
        Intent intent = FragmentActivityBase.getActivityStack(getActivity());
        if (intent == null) {
            return true;
        }
        int id = intent.getExtras().getInt("itemID", -1);
        if (-1 == id) {
            PulseLog.getInstance().w(LOG_TAG, "No item id in list view for activity stack.");
            return true;
        }
        int idx = findItems(items, id);
        if (-1 == idx) {
            PulseLog.getInstance().d(LOG_TAG, "Item id not found in list view yet: " + id);
            return false;
        }

        Pulse.sharedInstance().getSharedStateManager().setItems(mParams.enumItem, items);

        getActivity().startActivity(intent);
        items.get(idx).setRead(true);
        PulseLog.getInstance().i(LOG_TAG, "Item id found in list view: " + id);
        return true;
    }

    /**
     * Example: if buildItemTypeQuery appends nothing and returns false, then lastItemId 120 with
     * greater false gives "(id < 120) AND (removed = 0)". A lastItemId of 0 adds no id bound, and
     * the removed clause is appended in every case.
     */
    protected String buildWhere(int lastItemId, boolean greater) {
        final StringBuilder where = new StringBuilder();
        boolean needsAnd = buildItemTypeQuery(where);

        if (lastItemId != 0) {
            if (needsAnd) {
                where.append(" AND ");
            }
            where.append("(");
            where.append("id");
            where.append(greater ? " > " : " < ");
            where.append(lastItemId);
            where.append(")");
            needsAnd = true;
        }
        return removeDeletedRows(needsAnd, where).toString();
    }

    /**
     * The base version returns false, and run() adds a fetched page to the adapter only when this
     * returns true, so subclasses must override it for older pages to appear.
     */
    protected boolean checkOpenDetail(List<T> items) {
        PulseLog.getInstance().enter(LOG_TAG);
        PulseLog.getInstance().exit(LOG_TAG);
        return false;
    }

    public void clearSelection() {
        mActionSheet.clearSelection();
    }

    public AppListActionSheetHelper<T> getActionSheet() {
        return mActionSheet;
    }

    protected Class<E> getDatabaseHelper() {
        return mParams.dbHelperClass;
    }

    /**
     * Formats the no_items_title string with this list's name string as its argument.
     */
    @Override
    protected String getEmptyText() {
        return String.format(getResources().getString(R.string.no_items_title),
                getResources().getString(getNameResource()));
    }

    @Override
    protected View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.app_list_frag, container, false);
    }

    protected Class<T> getItemClass() {
        return mParams.itemClass;
    }

    /**
     * ORMLite's orderBy flag means ascending: greater gives ids ascending from itemId, otherwise
     * ids descending below it, with at most ITEMS_PER_PAGE rows either way.
     */
    protected List<T> getItems(QueryBuilder<T, Integer> query, int itemId, boolean greater) throws SQLException {
        whereClause(query, itemId, greater);
        return query.orderBy("id", greater).limit(ITEMS_PER_PAGE).query();
    }

    /**
     * Returns 0 for an empty adapter, which buildWhere treats as "no id bound", so the first page
     * starts from the highest ids.
     */
    protected int getLastItemId() {
        return (mAdapter.getCount() == 0) ?
                0 :
                mAdapter.getItem(mAdapter.getCount() - 1).getId();
    }

    protected int getNameResource() {
        return mParams.nameResource;
    }

    public int getReadFrequncy() {
        return READ_FREQUENCY;
    }

    protected String getReceiverFilter() {
        return mParams.receiverFilter;
    }

    @Override
    protected int getRowResourceId() {
        return R.layout.news_list_row;
    }

    protected SelectionHolder getSelection() {
        return mActionSheet.getSelection();
    }

    public Object getTaskObject() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ITEM_DETAIL_DONE is the request code used when starting the detail activity. On return
        // only a redraw is needed, since read state may have changed.
        if (PC.ITEM_DETAIL_DONE == requestCode) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Other request codes go to the menu helper first and then to the superclass.
            mMenu.onActivityResult(requestCode, resultCode, data, this);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        mMenu.onCreate();
        // The helper must exist before run() or updateNotReadItems touch the database.
        mHelper = InsightOpenHelperManager.getHelper(getDatabaseHelper());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Pending registry changes are flushed for this database class before the helper is released.
     */
    @Override
    public void onDestroy() {
        showActionSheet(false);
        mMenu.onDestroy();
        GlobalMutantRegistry.getInstance().flushDatabase(getDatabaseHelper());
        InsightOpenHelperManager.releaseHelper(mHelper);
        super.onDestroy();
    }

    /**
     * While anything is selected, a tap toggles this item's selection instead of opening it.
     * Otherwise the adapter's current items are published to shared state under enumItem, and the
     * detail activity opens at that position with ITEM_DETAIL_DONE as the request code.
     */
    public void onListItemSelected(T item, int itemPosition) {
        if (mActionSheet.isAnthingSelected()) {
            mActionSheet.showActionSheetOnSelection(item, !getSelection().contains(item));
            mAdapter.notifyDataSetChanged();
        } else {
            Pulse.sharedInstance().getSharedStateManager().setItems(mParams.enumItem,
                    getItems());

            IntentBuilder.create(getActivity(), mParams.detailClass)
                    .put("item_position", itemPosition)
                    .startActivityForResult(PC.ITEM_DETAIL_DONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu helper handles the item first; the superclass sees it only if the helper
        // returns false.
        return mMenu.onOptionsItemSelected(item, getActivity()) || super.onOptionsItemSelected(
                item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so broadcasts are handled only while the
        // fragment is resumed.
        ActivityBroadcastUtils.unregister(getActivity(), onBroadcast, "onBroadcast");
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityBroadcastUtils.register(getActivity(), onBroadcast,
                new IntentFilter(getReceiverFilter()));
        // A load needs the adapter; run() itself also checks the adapter and the root view.
        if (mAdapter != null && isFirstActivityInstance()) {
            run();
        }
        mActionSheet.showActionSheet();
    }

    protected void onStarClick(T item) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeader.onCreateView(view);
        // The header and action sheet are bound to the view before setLabels writes into the
        // header.
        mActionSheet.onViewCreated(this, view);
        setLabels();
    }

    /**
     * Flushes pending changes, empties the adapter and resets mAtBottom. The following run() then
     * sees an empty adapter and loads the highest-id page again.
     */
    @Override
    public void reReadList() {
        setLabels();
        GlobalMutantRegistry.getInstance().flushDatabase(getDatabaseHelper());
        clearItems();
        mAtBottom = false;
        run();
    }

    /**
     * Releases the current helper and gets a fresh one for the same database class from the
     * manager.
     */
    protected void removCachedItems() {
        InsightOpenHelperManager.releaseHelper(mHelper);
        mHelper = InsightOpenHelperManager.getHelper(getDatabaseHelper());
    }

    /**
     * Mutates and returns the same builder. The AND is added only when an earlier clause exists,
     * giving e.g. "(id < 120) AND (removed = 0)".
     */
    protected StringBuilder removeDeletedRows(boolean needsAnd, StringBuilder where) {
        if (needsAnd) {
            where.append(" AND ");
        }
        where.append("(");
        where.append("removed");
        where.append(" = ");
        where.append("0");
        where.append(")");
        return where;
    }

    public void run() {

        if (mAdapter == null) {
            PulseLog.getInstance().w(LOG_TAG,
                    "Trying to read items before adapter creation");
            return;
        }

        if (getView() == null) {
            PulseLog.getInstance().w(LOG_TAG,
                    "Trying to read items before root views creation");
            return;
        }

        try {
            RuntimeExceptionDao<T, Integer> dao = mHelper.getRuntimeExceptionDao(getItemClass());
            QueryBuilder<T, Integer> query = dao.queryBuilder();

            // The older-rows branch: with an empty adapter the id bound is 0, so the highest ids
            // come first; otherwise it pages below the last shown id.
            if (mAtTop || mAdapter.getCount() == 0) {
                List<T> items = getItems(query, getLastItemId(), false);

                mWaitForFirstItem = false;
                // This is checked before the page is added, so after a first load mAtTop stays
                // true and the next run() fetches the next older page.
                if (mAdapter.getCount() == 0) {
                    mAtTop = true;
                }
                if (items != null && items.size() != 0) {
                    if (checkOpenDetail(items)) {


                        GlobalCalendar gc = GlobalCalendar.getInstance(getActivity());
                        Date date = gc.getSelectedReportingPeriodDate();
                        // Remember the last item dated after the selected reporting period to scroll to it
                        for(int c = 0; c<items.size(); c++) {
                            mAdapter.add(items.get(c));
                            // Example: with rows dated after, after and before the selected date,
                            // the loop ends with scrollPosition 1, the last row dated after it.
                            if(fromNewsfeedLink && firstLoad) {
                                if(date != null && items.get(c).getDate() != null
                                        && items.get(c).getDate().after(date)) {
                                    scrollPosition = c;
                                }
                            }
                        }

                        if(fromNewsfeedLink && firstLoad) {
                            getListView().setSelection(scrollPosition);
                            firstLoad = false;
                        }

                        // A short page means no older rows remain.
                        if (items.size() < ITEMS_PER_PAGE) {
                            mAtBottom = true;
                        }
                    }
                }
                if (mWaitForFirstItem) {
                    query = dao.queryBuilder();
                    String where = buildWhere(0, true);
                    query.where().raw(where);
                    query.orderBy("id", false);
                    if (query.query().size() > 0 && !mWaitingForDetail) {
                        mWaitForFirstItem = false;
                    } else {
                        setListShown(false);
                    }
                }
            } else {
                // Newer rows come ascending and each is inserted at 0. Example: first id 100 and
                // fetched ids 101, 102, 103 end up ordered 103, 102, 101, 100.
                List<T> items = getItems(query, mAdapter.getItem(0).getId(),
                        true);
                if (items != null && items.size() != 0) {
                    for (T item : items) {
                        mAdapter.insert(item, 0);
                    }
                    // A short page of newer rows sets mAtTop, so the next run() returns to the
                    // older-rows branch.
                    if (items.size() < ITEMS_PER_PAGE) {
                        mAtTop = true;
                    }
                }
            }
        } catch (SQLException e) {
            // SQL failures are logged and rethrown unchecked, and the finally block still resets
            // the flags.
            PulseLog.getInstance().e(LOG_TAG, "Building new query exception: " + e);
            throw new RuntimeException(e);
        } finally {
            mLoading = false;
            mCanOpenDetail = false;
        }
    }

    protected void setLabels() {
        mHeader.setHeaderNews(getResources(), false, false, getNameResource());
    }

    public void showActionSheet(boolean markAsRead) {
        mActionSheet.show(markAsRead, 1);
    }

    /**
     * Gets a fresh helper, then sets fieldName to value on non-removed rows of this type below the
     * last shown id and returns the count of rows updated. With an empty adapter the id bound is
     * 0, so every matching row is updated.
     */
    public int updateNotReadItems(String fieldName, boolean value) throws SQLException {
        removCachedItems();
        RuntimeExceptionDao<T, Integer> dao = mHelper.getRuntimeExceptionDao(getItemClass());
        UpdateBuilder<T, Integer> builder = dao.updateBuilder();
        whereClause(builder, getLastItemId(), false);
        builder.updateColumnValue(fieldName, value);
        return builder.update();
    }

    /**
     * Applies buildWhere's text as a raw where clause and logs it; an empty string leaves the
     * builder without a where.
     */
    protected void whereClause(StatementBuilder<T, Integer> builder, int itemId, boolean greater) {
        String where = buildWhere(itemId, greater);
        if (where.length() == 0) {
            return;
        }
        PulseLog.getInstance().i(LOG_TAG, "Item filter: " + where);
        builder.where().raw(where);
    }

    /**
     * Per-subclass configuration built once by createParams; all fields are final.
     */
    protected class Params {
        public final Class<T> itemClass;
        /**
         * detailClass is opened on a row tap, filterClass goes to the menu helper, and
         * receiverFilter is the broadcast action listened for.
         */
        public final Class<?> detailClass;
        public final Class<E> dbHelperClass;
        public final Class<?> filterClass;
        public final String receiverFilter;
        public final int nameResource;
        /**
         * Key under which the item list is published to the shared state manager before the detail
         * activity opens.
         */
        public final SharedStateManager.EnumItem enumItem;

        public Params(Class<T> itemClass, Class<?> detailClass, Class<E> dbHelperClass,
                      Class<?> filterClass, String receiverFilter, int nameResource,
                      SharedStateManager.EnumItem enumItem) {
            this.itemClass = itemClass;
            this.detailClass = detailClass;
            this.dbHelperClass = dbHelperClass;
            this.filterClass = filterClass;
            this.receiverFilter = receiverFilter;
            this.nameResource = nameResource;
            this.enumItem = enumItem;
        }
    }

    /**
     * Row adapter whose rows are each bound through an AppListViewHolder.
     */
    public class SupportListAdapter extends ListFragmentWithAdapter<T>.SessionListAdapter {
        public SupportListAdapter(Context context, List<T> items) {
            super(context, items);
        }

        @Override
        protected ListItemHolder<T> getHolderWithViews(View rowView) {
            return new AppListViewHolder(rowView);
        }

        /**
         * Looks up each row's views once by id in the constructor and rebinds them for every item
         * shown in that row.
         */
        protected class AppListViewHolder implements ListItemHolder<T> {
            protected TextView content;
            protected TextView header;
            protected TextView time;
            protected CheckBox select;
            protected TextView store;
            /**
             * Three icon slots, filled from item.getListIcons() in order.
             */
            protected ImageView[] icons = new ImageView[3];

            protected CheckBox star;

            @Override
            public ListItemHolder<T> setViews(T item, int position) {
                // Binding stops here while the fragment is detached, since setupText reads colors
                // through getResources().
                if (getActivity() == null) {
                    return this;
                }
                setupText(item);
                setupIcons(item);
                setupCheckables(item);
                return this;
            }

            @Override
            public ListItemHolder<T> setViews(T item, int position, List<String> payloads) {
                // Payloads are ignored; the row is fully rebound.
                return setViews(item, position);
            }

            protected AppListViewHolder(View view) {
                header = view.findViewById(R.id.header);
                content = view.findViewById(R.id.content);
                icons[0] = view.findViewById(R.id.news_icon);
                icons[1] = view.findViewById(R.id.news_icon2);
                icons[2] = view.findViewById(R.id.news_icon3);
                time = view.findViewById(R.id.time);
                select = view.findViewById(R.id.select);
                star = view.findViewById(R.id.star);
                store = view.findViewById(R.id.store);
            }

            /**
             * Both checkboxes share one listener that dispatches on the view id. select updates
             * the action-sheet selection, and star writes the item's favorite flag.
             */
            protected CompoundButton.OnCheckedChangeListener getCheckedListener(final T item) {
                return new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        switch (buttonView.getId()) {
                            case R.id.select:
                                mActionSheet.showActionSheetOnSelection(item, isChecked);
                                break;
                            case R.id.star:
                                item.setFavorite(isChecked);
                                break;
                        }
                    }
                };
            }

            /**
             * The new listener is attached before setChecked. A state change while rebinding a
             * reused row therefore fires with this row's item and the value it already has, e.g.
             * setFavorite(item.isFavorite()).
             */
            protected void setupCheckables(T item) {
                CompoundButton.OnCheckedChangeListener listener = getCheckedListener(item);

                select.setOnCheckedChangeListener(listener);
                select.setChecked(getSelection().contains(item));

                star.setOnCheckedChangeListener(listener);
                star.setChecked(item.isFavorite());
            }

            /**
             * Example: two icon ids show slots 0 and 1 and hide slot 2; a null array hides all
             * three.
             */
            protected void setupIcons(T item) {
                int[] iconIds = item.getListIcons();

                for (int i = 0; i < icons.length; i++) {
                    if (iconIds == null || i >= iconIds.length) {
                        icons[i].setVisibility(View.GONE);
                    } else {
                        icons[i].setImageResource(iconIds[i]);
                        icons[i].setVisibility(View.VISIBLE);
                    }
                }
            }

            protected void setupText(T item) {
                header.setText(item.getTitle());

                final TextView _header = header;

                // Unread titles use holo_blue_light, read ones use text_content.
                _header.setTextColor(!item.isRead() ?
                        getResources().getColor(R.color.holo_blue_light) :
                        getResources().getColor(R.color.text_content));

                String content_text = item.getMsg();
                content.setText(content_text);

                // The time text is set only when the item has a date.
                if (item.getDate() != null)
                    time.setText(FormatUtils.formatDateTime(item.getDate()));
            }
        }
    }
}
