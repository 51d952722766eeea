/*
 * Shows one page per check in a view pager, fed by check ids, dates, terminal ids and types read
 * from the host activity's intent extras or from a bundle passed to changeContent. onCreate reads
 * the intent extras, and onCreateView inflates the layout, makes a new PagerHelper and clears the
 * adapter. onResume and changeContent then build or refresh the adapter through initPageFeeder.
 * The inner adapter turns each position into a CheckDetailPageFragment whose arguments hold that
 * check's values plus the shared store key, period and action type.
 */
package com.norsarel.hsr.pulse.realtime.checkdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norsarel.hsr.pulse.realtime.ListFragmentContentChange;
import com.norsarel.hsr.pulse.utils.ui.PagerHelper;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.realtime.model.Realtime;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.ArrayList;

/**
 * Manages and displays CheckDetailPageFragment subfragments inside ViewPager.
 */
public class CheckDetailFragment extends Fragment  implements PagerHelper.PagerFeeder, ListFragmentContentChange {

    private static final String TAG = CheckDetailFragment.class.getName();
    /**
     * Shared by getCount and getPageCount, and only updated in initPageFeeder, so a new check list
     * shows no new pages until that method runs.
     */
    private int mTotalPages = 0;
    private View mView;
    private CustomPagerAdapter mAdapter;
    private PagerHelper mPager = null;
    private String mStorePeriod;
    private int mCheckType;
    // contains values of check index in displayed list or 'page number' calculated according to view pager's pages
    private int mDisplayedPosition = 0;
    private int mStoreKey;
    private ArrayList<String> mCheckGuids = new ArrayList<String>();
    private ArrayList<String> mCheckDOBs = new ArrayList<String>();
    /**
     * These parallel lists may be null or shorter than the id list; getItem then leaves out that
     * page's terminal id or type argument.
     */
    private ArrayList<Integer> mTermIDs;
    private ArrayList<Integer> mCheckTypes;

    private void initPageFeeder() {
        // With no check ids there are no pages, so the pager and adapter are left as they were.
        if (mCheckGuids == null || mCheckGuids.size() == 0) return;

        // onCreateView clears the adapter, so the first call after each new view wires a new
        // adapter into the helper; later calls only refresh the count.
        if (mAdapter == null || mAdapter.getCount() == 0)
        {
            mTotalPages = mCheckGuids.size();
            // The child fragment manager makes the page fragments belong to this fragment.
            mAdapter = new CustomPagerAdapter(getChildFragmentManager());
            if (mPager != null) {
                mPager.onCreateView(mView);
                mPager.setAdapter(mAdapter);
                mPager.setPrevNext(R.string.newer, R.string.older);
                mPager.setPageTitle(R.string.now_footer_title);
            }
        }
        else {
            mTotalPages = mCheckGuids.size();
            mAdapter.notifyDataSetChanged();
        }

        if (mPager != null) {
            // Opens on the position read from "LIST_POSITION", which is 0 when that extra is
            // absent.
            mPager.setCurrentItem(mDisplayedPosition);
            mPager.ujustPage(mDisplayedPosition);
        }
    }


    CustomPagerAdapter getAdapter(){
        return mAdapter;
    }

    @Override
    public int getPageCount() {
        return mTotalPages;
    }

    public class CustomPagerAdapter extends FragmentStatePagerAdapter {

        CustomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            String check_id = "";
            // A position beyond the list gets an empty id rather than an exception; the date below
            // is handled the same way.
            if (position < mCheckGuids.size()) {
                check_id = mCheckGuids.get(position);
            }
            String check_dob = "";
            if(position < mCheckDOBs.size()){
                check_dob = mCheckDOBs.get(position);
            }
            fragment = new CheckDetailPageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("StoreKey", mStoreKey);
            bundle.putString("CHECK_ID",check_id);
            if(mTermIDs != null && position < mTermIDs.size()) {
                bundle.putInt("REALTIME_CHECK_TERNIMAL_ID", mTermIDs.get(position));
            }

            if(mCheckTypes != null && position < mCheckTypes.size()){
                int checkType = mCheckTypes.get(position);
                // Voided maps to 6, NoSale to 5 and Refunded to 7; any other type value is sent as
                // 0.
                int bundleCheckType = 0;
                if(checkType == Realtime.CheckType.Voided.getValue()) {
                    bundleCheckType = 6;
                }
                else if(checkType == Realtime.CheckType.NoSale.getValue()) {
                    bundleCheckType = 5;
                }
                else if(checkType == Realtime.CheckType.Refunded.getValue()) {
                    bundleCheckType = 7;
                }
                bundle.putInt("REALTIME_CHECK_TYPE", bundleCheckType);
            }

            bundle.putInt("PAGE_NUMBER", position);
            bundle.putString("STORE_PERIOD_KEY", mStorePeriod);
            bundle.putInt("ACTION_TYPE", mCheckType);
            bundle.putString("CHECK_DOB", check_dob);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTotalPages;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity parent = getActivity();
        // Needs the fragment to be attached, since the extras come from the activity's intent.
        Intent intent = parent.getIntent();
        Bundle extras = intent.getExtras();
        readBundle(extras);
    }

    private void readBundle(Bundle extras) {
        // A null bundle leaves every field unchanged.
        if (extras == null) return;

        mStoreKey = extras.getInt("StoreKey");
        mStorePeriod = extras.getString("STORE_PERIOD_KEY");
        // Bundle.getStringArrayList returns null for a missing key, and initPageFeeder then shows
        // no pages.
        mCheckGuids = extras.getStringArrayList("LIST_IDS_ARRAY");

        mCheckDOBs = extras.getStringArrayList("LIST_DOBS_ARRAY");
        mTermIDs = extras.getIntegerArrayList("REALTIME_TERNIMAL_ID_ARRAY");
        mCheckTypes = extras.getIntegerArrayList("REALTIME_CHECK_TYPE_ARRAY");

        mCheckType = extras.getInt("ACTION_TYPE");
        mDisplayedPosition = extras.getInt("LIST_POSITION");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {
        PulseLog.getInstance().enter(TAG);
        mPager = new PagerHelper(this, 1);
        // Clearing the adapter makes the next initPageFeeder set up the helper against this newly
        // inflated view.
        mAdapter = null;

        mView = inflater.inflate(R.layout.realtime_checkdetail_list, view, false);

        PulseLog.getInstance().exit(TAG);
        return mView;
    }

    @Override
    public void onUjustPage(int page) {
        mPager.ujustPage(page);
    }

    @Override
    public void changeContent(Bundle bundle) {
        // The fields are replaced before the refresh, so the existing adapter rebuilds its pages
        // from the new lists.
        readBundle(bundle);
        initPageFeeder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the pager here, after onCreateView has made the view and helper.
        initPageFeeder();
    }
}
