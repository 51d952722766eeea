/*
 * Turns the sorted, sectioned list into a multi-select picker when the launching activity's intent
 * carries a SelectionHolder under getSelectionString(). onAttach reads that holder and the
 * hideHeader flag. The header built in getFragmentView and each row holder show a status label and
 * a checkbox only when a holder is present. A row click flips its checkbox, records the item in
 * the holder and refreshes the status text. That text is built from R.string.x_of_y_selected with
 * the selected and total counts, and updateSections also refreshes it after every rebuild. Nested
 * variants add a progress dialog and loader hook (WithProgress), form editing forwarded to
 * FormViewHelper.Editable (Editable, built on WithProgress), and returning the selection as an
 * activity result (Ex).
 */
package com.norsarel.hsr.pulse.widget.listview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.SelectionHolder;
import com.norsarel.hsr.pulse.utils.ui.ProgressDialogHelper;
import com.norsarel.hsr.pulse.widget.FormViewHelper;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.List;

public abstract class SortedListFragmentSelectable<T extends SelectableListItem>
        extends SortedListFragmentWithSections<T> implements SelectionToBundle {
    protected TextView mTextInfo;
    protected TextView mInfoDesc;
    /**
     * Null means the list is not in selection mode: no status text, no row checkboxes, and clicks
     * select nothing.
     */
    protected SelectionHolder mSelection = null;
    /**
     * Read from the "hideHeader" extra; Bundle.getBoolean gives false when the extra is missing,
     * so the header shows by default.
     */
    protected boolean mHideHeader = false;

    private static final String TAG = SortedListFragmentSelectable.class.getName();

    /**
     * Writes the holder under the same key onAttach reads, so the selection can be handed to
     * another activity or returned as a result.
     */
    @Override
    public Bundle addSelectionToBundle(Bundle extra) {
        extra.putSerializable(getSelectionString(), mSelection);
        return extra;
    }

    @Override
    protected ArrayAdapter<T> createAdapter() {
        return new SessionListAdapter(getActivity(), getItems());
    }

    /**
     * String resource id for the header label; setupHeader passes it to TextView.setText(int).
     */
    public abstract int getFirstSectionText();

    @Override
    protected View getFragmentView(LayoutInflater inflater, ViewGroup parent) {
        // Inflates the selection layout instead of the one from getListResourceId(), so overriding
        // that id has no effect in this class.
        final View headerView = inflater.inflate(R.layout.section_list_sel_frag, parent, false);
        setupHeader(headerView);

        return headerView;
    }

    /**
     * One key serves both reading the selection in onAttach and writing it in
     * addSelectionToBundle; subclasses may override it to keep selections apart.
     */
    protected String getSelectionString() {
        return "listSelection";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the view exists, so mTextInfo is already set if setupHeader showed the header.
        setSelectInfo();
    }

    @Override
    public void onAttach(Activity activity) {
        PulseLog.getInstance().enter(TAG);
        super.onAttach(activity);

        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            // A holder already assigned before attach is kept rather than replaced by the extra.
            if (mSelection == null)
                mSelection = (SelectionHolder) extras.getSerializable(getSelectionString());

            mHideHeader = extras.getBoolean("hideHeader");
        }
        PulseLog.getInstance().exit(TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        if (mSelection != null) {
            // The checkbox is made non-clickable in the row holder, so this row click is the only
            // path that toggles it, keeping box and holder in step.
            CompoundButton cb = (CheckBox) v.findViewById(R.id.list_cb__select);
            cb.setChecked(!cb.isChecked());

            // Records the checkbox's new state for the clicked item, then refreshes the count
            // text.
            mSelection.checkItem(getItems().get(position), cb.isChecked());
            setSelectInfo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Does nothing before the header is set up or outside selection mode. With 3 of 20 items
     * chosen, the format receives 3 and 20.
     */
    protected void setSelectInfo() {
        if (mTextInfo != null && mSelection != null)
            mTextInfo.setText(String.format(getResources().getString(R.string.x_of_y_selected),
                    mSelection.size(), getItems().size()));
    }

    protected void setupHeader(View parent) {
        // Without a holder, or with hideHeader set, the header views are not looked up and
        // mTextInfo stays null, which turns setSelectInfo into a no-op.
        if (mSelection == null || mHideHeader)
            return;

        parent.findViewById(R.id.header_stub_import).setVisibility(View.VISIBLE);
        mInfoDesc = (TextView) parent.findViewById(R.id.header_label);
        mInfoDesc.setText(getFirstSectionText());
        mTextInfo = (TextView) parent.findViewById(R.id.status_label);
    }

    public class SessionListAdapter extends SortedListFragmentWithSections<T>.SessionListAdapter {

        public SessionListAdapter(Context context, List<T> data) {
            super(context, data);
        }

        @Override
        protected ListItemHolder<T> getHolderWithViews(View view) {
            return new SessionListViewHolder(view);
        }

        /**
         * Adding, replacing or re-sorting items can change the total, so the count text is
         * refreshed on every section rebuild.
         */
        @Override
        public void updateSections() {
            super.updateSections();
            setSelectInfo();
        }

        public class SessionListViewHolder extends SortedListFragmentWithSections<T>.SessionListAdapter.SessionListViewHolder {
            protected CheckBox mCheckBox;

            @Override
            public ListItemHolder<T> setViews(T item, int position) {
                // A recycled row must take its checkbox state from the holder, otherwise it would
                // show the state of the item last bound to that view.
                if (mSelection != null)
                    mCheckBox.setChecked(mSelection.contains(item));

                return super.setViews(item, position);
            }

            public SessionListViewHolder(View row) {
                super(row);

                // Making the ViewStub visible inflates the checkbox into the row; outside
                // selection mode it is never inflated and mCheckBox stays null.
                if (mSelection != null) {
                    ((ViewStub) row.findViewById(R.id.stub_import)).setVisibility(View.VISIBLE);
                    mCheckBox = (CheckBox) row.findViewById(R.id.list_cb__select);
                    mCheckBox.setClickable(false);
                }

                // The contact picture is hidden in selection mode and shown otherwise; row layouts
                // without it are skipped.
                View pic = row.findViewById(R.id.contact_picture);
                if (pic != null)
                    pic.setVisibility(mSelection != null ? View.GONE : View.VISIBLE);
            }

        }


    }

    /**
     * Form-editing variant: edit, menu, back and resume actions are forwarded to one
     * FormViewHelper.Editable bound to this fragment, which holds the edit state.
     */
    public static abstract class Editable<T extends SelectableListItem> extends WithProgress<T> implements FormViewHelper.TextViewActions {
        FormViewHelper.Editable mViewHelper = new FormViewHelper.Editable(this);

        @Override
        public boolean isEditPermitted() {
            return true;
        }

        public boolean isEditPermitted(int position) {
            return mViewHelper.isEditPermitted(position);
        }

        protected int GetMenuId() {
            return R.menu.form_edit_menu_ex;
        }

        public void forceEditable(boolean isEditable) {
            mViewHelper.forceEditable(isEditable);

        }

        public boolean isEditable() {
            return mViewHelper.isEditable();
        }

        public boolean isNew() {
            return mViewHelper.isNew();
        }

        /**
         * WithProgress.onActivityCreated runs first and calls onReconnectLoader, and only then
         * setData, which does nothing unless a subclass overrides it.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            setData();
        }

        public boolean onBackPressed() {
            return mViewHelper.onBackPressed();
        }

        @Override
        public void onCancel() {
            mViewHelper.onCancel();

        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);

            inflater.inflate(GetMenuId(), menu);
            mViewHelper.onCreateOptionsMenu(menu);
        }

        @Override
        public void onDelete() {
            mViewHelper.onDelete();

        }

        @Override
        public void onDiscard() {
            mViewHelper.onDiscard();

        }

        @Override
        public int onDone() {
            return mViewHelper.onDone();
        }

        @Override
        public void onEdit() {
            mViewHelper.onEdit();

        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // The helper gets first chance at the item; only when it reports the item unhandled
            // does the superclass see it.
            return mViewHelper.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
        }

        @Override
        public void onResume() {
            super.onResume();
            mViewHelper.setCurrentEditable();
        }

        @Override
        public void onSetEditable(boolean isNew) {
            mViewHelper.onSetEditable(isNew);

        }

        @Override
        public void setData() {
        }

        public void setEditable(boolean isEditable) {
            mViewHelper.setEditable(isEditable);
        }

        public void setNew(boolean isNew) {
            mViewHelper.setNew(isNew);
        }
    }

    /**
     * Adds a ProgressDialogHelper that follows the fragment's attach and detach, and a hook run
     * once the activity is created.
     */
    public static abstract class WithProgress<T extends SelectableListItem> extends
            SortedListFragmentSelectable<T> {
        private final ProgressDialogHelper mProgressHelper = new ProgressDialogHelper();


        /**
         * Both overloads pass the current activity and this fragment's progress helper to
         * HelperUtils; getActivity() is null while detached, so call them while attached.
         */
        public <D> Loader.OnLoadCompleteListener getLoadCompleteListener(int idForget, int progressTitle) {
            return HelperUtils.getLoadCompleteListener(getActivity(), getProgress(), idForget, progressTitle);
        }

        public <D> Loader.OnLoadCompleteListener getLoadCompleteListener(int idForget, int progressTitle, SparseArray<Integer> indexes) {
            return HelperUtils.getLoadCompleteListener(getActivity(), getProgress(), idForget, progressTitle, indexes);
        }

        protected ProgressDialogHelper getProgress() {
            return mProgressHelper;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Called on every activity creation with the result of isFirstActivityInstance().
            onReconnectLoader(isFirstActivityInstance());
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The helper is attached after the superclass has read the intent extras and released
            // in onDetach, so it holds the activity only while the fragment is attached.
            mProgressHelper.onAttach(activity);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mProgressHelper.onDetach();
        }

        protected abstract void onReconnectLoader(boolean firstActivityInstance);


    }

    /**
     * Picker variant whose items_selected menu action returns the current selection to the calling
     * activity.
     */
    public static abstract class Ex<Type extends SelectableListItem> extends SortedListFragmentSelectable<Type> {
        private boolean mCacheList = false;

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            switch (item.getItemId()) {
                case R.id.items_selected:
                    // The result carries the selection under getSelectionString(), so the caller
                    // reads it back from the result extras with the same key.
                    Intent returnIntent = new Intent().putExtras(addSelectionToBundle(new Bundle()));
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                    break;
            }
            // Reached for every item, including items_selected after finish() has been requested.
            return super.onOptionsItemSelected(item);
        }

        /**
         * Only stores the flag; shouldCacheList reports it back to callers.
         */
        public void setCacheList(boolean b) {
            mCacheList = b;
        }

        public boolean shouldCacheList() {
            return mCacheList;
        }
    }
}
