/*
 * Supplies a fixed number of NewsPageFragment pages, each built from a per-page sort type map plus
 * a shared news summary, reporting period and optional store key passed as fragment arguments.
 * Fragments report sort changes through an internal callback that forwards them to the caller's
 * handler and records them per page, so a recreated page keeps its new order. update swaps the
 * shared data and forces every page to be rebuilt.
 */
package com.norsarel.pcr.pulse.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norsarel.pcr.pulse.data.SortType;
import com.norsarel.pcr.pulse.host.news.NewsSummary;
import com.norsarel.pcr.pulse.news.fragments.NewsPageFragment;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.HashMap;

public class SummaryPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = SummaryPagerAdapter.class.getName();
    public static final String NEWS_SUMMARY_KEY = "NewsSummaryKey";
    private int mPages;

    private SortTypeCallbackHandler mCallbackHandler;
    private HashMap<Integer, SortType> mSortType;
    private Integer reportingPeriod;

    private NewsSummary newsSummary;

    private Integer storeKey;

    /**
     * Handed to every fragment; the caller's handler is notified first, then that page's map entry
     * is updated.
     */
    private SortTypeCallbackHandler callback = new SortTypeCallbackHandler() {
        @Override
        public void updateSortType(SortType sortType, int page) {
            mCallbackHandler.updateSortType(sortType,page);
            setSortType(sortType, page);
        }
    };

    public SummaryPagerAdapter(FragmentManager fm, SortType sortType, SortTypeCallbackHandler handler ,Integer reportingPeriod, int pages) {
        super(fm);

        // Must be set before setSortType(-1) below, which fills one entry per page.
        mPages = pages;
        mCallbackHandler=handler;

        setSortType(sortType,-1);
        setReportingPeriod(reportingPeriod);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // IllegalStateException from the base class is logged and swallowed so page teardown
        // carries on.
        try {
            super.destroyItem(container, position, object);
        } catch (IllegalStateException e) {
            PulseLog.getInstance().e(TAG, "Error that is ignored", e);
        }
    }


    @Override
    public int getCount() {
        return mPages;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public synchronized Fragment getItem(int i) {

        PulseLog.getInstance().enter(TAG,String.format("sortType = %s, position = %d",mSortType,i));

        Fragment f;

        try {

            f = new NewsPageFragment(callback);
            Bundle args = new Bundle();
            // A page with no map entry gets a null sort type.
            args.putSerializable("SortKey", mSortType.get(i));
            args.putSerializable(NEWS_SUMMARY_KEY,newsSummary);
            args.putInt("PositionKey",i);
            // Unboxes the Integer, so reportingPeriod must be non-null by the time any page is
            // created.
            args.putInt("ReportingPeriodKey",reportingPeriod);
            if(storeKey!=null)
                args.putInt("StoreIdKey",storeKey);
            f.setArguments(args);

        } finally {
            // The exit is logged even when building the arguments throws.
            PulseLog.getInstance().exit(TAG);
        }


        return f;
    }

    public void setReportingPeriod(Integer reportingPeriod) {
        this.reportingPeriod = reportingPeriod;
    }

    /**
     * Page -1 replaces the map with the same sort type for pages 0 to mPages-1; any other value
     * changes only that page's entry. Built fragments are not touched; the new entry takes effect
     * the next time getItem runs for that page.
     */
    public void setSortType(SortType sortType,int page){

        PulseLog.getInstance().enter(TAG,String.format("sortType = %s, page = %d",sortType,page));

        if(page==-1) {

            mSortType=new HashMap<>();

            for(int iPage=0;iPage<mPages;iPage++)
                mSortType.put(iPage,sortType);
        }
        else{
            mSortType.put(page,sortType);
        }

        PulseLog.getInstance().exit(TAG);
    }

    public void update(NewsSummary newsSummary, Integer storeKey, Integer reportingPeriod){
        this.newsSummary=newsSummary;
        this.storeKey=storeKey;
        setReportingPeriod(reportingPeriod);
        // getItemPosition returns POSITION_NONE, so pages already built are recreated with the
        // new data.
        notifyDataSetChanged();
    }

    public interface SortTypeCallbackHandler{

        void updateSortType(SortType sortType,int page);
    }

}
