/*
 * Connects a ViewPager with prev/next text buttons and a "page X of Y" footer, all looked up
 * inside a view passed in by the caller. A PagerFeeder supplies the resources and the page count,
 * and it is told when a page is selected. onCreateView must run before any method that touches
 * mPagerView, mPrev or mNext, because those fields stay null until then. The buttons and footer
 * change only when ujustPage is called, never directly on a swipe.
 */
package com.norsarel.hsr.pulse.utils.ui;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.norsarel.pcr.pulse.R;

/**
 * Help to generalize our pager presentation
 */

public class PagerHelper {

    /**
     * Interface to get related data
     */
    public interface PagerFeeder {
        /**
         * @return Feeds resources
         */
        public Resources getResources();

        /**
         * @return Return current Page-Count
         */
        public int getPageCount();

        /**
         * Call on page change
         *
         * @param position Affected position
         */
        public void onUjustPage(int position);
    }

    private static final String LOG_TAG = PagerHelper.class.getSimpleName();
    private ViewPager mPagerView;

    private TextView mPrev, mNext;
    private TextView mPageOfPages;
    private final PagerFeeder mFeeder;
    /**
     * Used as a format string that takes the 1-based current page and the total count; a change
     * through setPageTitle shows on the next ujustPage call.
     */
    private int mFooterTitle = R.string.news_footer_title;
    /**
     * Read only in onCreateView, so it has to be set through the constructor to have any effect.
     */
    private int mOffScreenLimit = 0;

    public PagerHelper(PagerFeeder feeder) {
        mFeeder = feeder;
    }

    public PagerHelper(PagerFeeder feeder, int offScreenLimit) {
        mFeeder = feeder;
        mOffScreenLimit = offScreenLimit;
    }

    public PagerAdapter getAdapter() {
        return mPagerView.getAdapter();
    }

    public int getCurrentItem() {
        return mPagerView.getCurrentItem();
    }

    public View onCreateView(View view) {
        // Prev/next on paged articles
        mPrev = (TextView) view.findViewById(R.id.page_prev);
        mPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // No bounds check here; ujustPage hides this button on the first page, so in
                // normal use it is not clickable there.
                mPagerView.setCurrentItem(mPagerView.getCurrentItem() - 1);
            }
        });

        mNext = (TextView) view.findViewById(R.id.page_next);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                mPagerView.setCurrentItem(mPagerView.getCurrentItem() + 1);
            }
        });

        mPageOfPages = (TextView) view.findViewById(R.id.page_of_pages);

        // Pagination on our articles
        mPagerView = (ViewPager) view.findViewById(R.id.pager);
        mPagerView.setOffscreenPageLimit(mOffScreenLimit);

        // Only forwards the selected position to the feeder; the feeder decides whether to refresh
        // the controls.
        mPagerView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mFeeder.onUjustPage(position);
            }
        });

        return view;
    }

    public void setAdapter(PagerAdapter adapter) {
        mPagerView.setAdapter(adapter);
    }

    public void setCurrentItem(int position) {
        mPagerView.setCurrentItem(position);
    }

    public void setPageTitle(int titleRsc) {
        mFooterTitle = titleRsc;
    }

    public void setPrevNext(int prev, int next) {
        mPrev.setText(prev);
        mNext.setText(next);
    }

    /**
     * Adjust buttons and page-count for a specific page
     *
     * @param position Required display
     */
    public boolean ujustPage(int position) {
        int pageCount = mFeeder.getPageCount();
        // Rejects positions at or past the end: with 3 pages, position 3 returns false and leaves
        // every view unchanged. With 0 pages every non-negative position is rejected, so the
        // zero-count branches below run only for a negative position.
        if (pageCount <= position) {
            Log.e(LOG_TAG, "Requiring position " + position + " out of store count " + pageCount);
            return false;
        }

        // The null checks let this run before onCreateView has looked up the views.
        if (mPrev != null) {
            int visibility = position == 0 ? View.GONE : View.VISIBLE;
            mPrev.setVisibility(visibility);
        }

        if (mNext != null) {
            // With 3 pages, position 2 gives 3 == 2 + 1, so the button is hidden; position 1 keeps
            // it visible.
            int visibility = pageCount == 0 || pageCount == position + 1
                    ? View.GONE : View.VISIBLE;
            mNext.setVisibility(visibility);
        }

        if (mPageOfPages != null) {
            if (pageCount == 0) {
                mPageOfPages.setVisibility(View.GONE);
            } else {
                // For position 0 of 5 pages, the format receives 1 and 5.
                String txt = String.format(mFeeder.getResources().getString(mFooterTitle),
                        position + 1, pageCount);
                mPageOfPages.setText(txt);
            }
        }

        // True means the position was in range and any views present were updated.
        return true;
    }

}
