/*
 * Supplies NewsArticlePageFragment pages to a pager. The page count is fixed by the constructor.
 * Each page's arguments carry the store id, reporting period, page position, articles-by mode, a
 * news source and a news array. With exactly four pages, each page resolves its own source from
 * its position and gets only the news items of that source. With any other count, every page uses
 * the source resolved from mPosition and shares the full array. The update and set methods only
 * change fields read by later getItem calls; nothing here calls notifyDataSetChanged.
 */
package com.norsarel.pcr.pulse.news.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norsarel.pcr.pulse.host.news.NewsArticleSource;
import com.norsarel.pcr.pulse.news.fragments.NewsArticleFragment;
import com.norsarel.pcr.pulse.news.fragments.NewsArticlePageFragment;
import com.norsarel.pcr.pulse.news.ui.NewsData;
import com.norsarel.pcr.pulse.utils.ListUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.ArrayList;
import java.util.List;

public class NewsArticlePagerAdapter extends FragmentStatePagerAdapter {

	private static final String TAG = NewsArticlePagerAdapter.class.getName();
	private NewsArticlePageFragment.Page mArticlesBy;
	private NewsData[] mNews;
	private NewsArticleSource mNewsSource;
	private int mPages;
	private int mPosition;
	private Integer mReportingPeriod;
	private Integer mStoreId;

	/**
	 * Only this constructor sets mPosition. The other two leave it at 0, and the six-argument form
	 * also leaves mArticlesBy null.
	 */
	public NewsArticlePagerAdapter(FragmentManager fragmentManager, NewsArticlePageFragment.Page page, NewsData[] news, Integer storeId, Integer reportingPeriod, NewsArticleSource newsArticleSource, int position, int pages) {
		this(fragmentManager, news, storeId, reportingPeriod, newsArticleSource, pages);
		mPosition = position;
		mArticlesBy = page;
	}

	public NewsArticlePagerAdapter(FragmentManager fragmentManager, NewsArticlePageFragment.Page page, NewsData[] news, Integer storeId, Integer reportingPeriod, NewsArticleSource newsArticleSource, int pages) {
		this(fragmentManager, news, storeId, reportingPeriod, newsArticleSource, pages);
		mArticlesBy = page;
	}

	public NewsArticlePagerAdapter(FragmentManager fragmentManager, NewsData[] news, Integer storeId, Integer reportingPeriod, NewsArticleSource newsArticleSource, int pages) {
		super(fragmentManager);
		mPages = pages;
		mStoreId = storeId;
		setReportingPeriod(reportingPeriod);
		mNewsSource = newsArticleSource;
		updateNews(news);
	}

	/**
	 * The stored source is a resolution from the given position, with mNewsSource as the default.
	 */
	private void addNewsSourceToBundle(Bundle bundle, int position) {
		bundle.putSerializable("NewsSourceKey", NewsArticleFragment.getNewsArticleSource(position, mNewsSource));
	}

	/**
	 * Items are matched by reference equality with the source. arrayList stays null when the input
	 * is null or empty or nothing matches, and that null list is what ListUtils.getArray receives.
	 */
	private NewsData[] filterForSource(NewsData[] news, NewsArticleSource newsSource) {
		List<NewsData> arrayList = null;
		if (news != null && news.length > 0) {
			for (NewsData newsData : news) {
				if (newsData.getNewsSource() == newsSource) {
					if (arrayList == null) {
						arrayList = new ArrayList<NewsData>();
					}
					arrayList.add(newsData);
				}
			}
		}
		return ListUtils.getArray(arrayList, NewsData.class);
	}

	/**
	 * An IllegalStateException from the base class is logged and swallowed, so page teardown
	 * carries on without it.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			super.destroyItem(container, position, object);
		} catch (IllegalStateException is) {
			PulseLog.getInstance().e(TAG, "Error that is ignored", is);
		}
	}

	@Override
	public int getCount() {
		return mPages;
	}

	@Override
	public synchronized Fragment getItem(int position) {
		Fragment fragment;
		PulseLog.getInstance().enter(TAG, String.format("reportingPeriod = %d, position = %d, mNewsSource = %s", mReportingPeriod, position, mNewsSource));
		try {

			fragment = new NewsArticlePageFragment();
			Bundle bundle = new Bundle();
			// putInt unboxes mStoreId and, further down, mReportingPeriod, so a null value for
			// either throws a NullPointerException here.
			bundle.putInt("StoreIdKey", mStoreId);
			// In four-page mode, position 2 sends the source resolved from 2 with mNewsSource as
			// the default. The news is filtered by the source resolved from 2 with
			// HourlyItemGroups as the default, so the two can differ when mNewsSource is not
			// HourlyItemGroups.
			if (mPages == 4) {
				addNewsSourceToBundle(bundle, position);
				NewsArticleSource newsSource = NewsArticleFragment.getNewsArticleSource(position, NewsArticleSource.HourlyItemGroups);
				bundle.putSerializable("NewsKey", filterForSource(mNews, newsSource));
			} else {
				// Every page gets the same source, derived from mPosition rather than from its own
				// position.
				addNewsSourceToBundle(bundle, mPosition);
				bundle.putSerializable("NewsKey", mNews);
			}
			bundle.putInt("PositionKey", position);
			bundle.putInt("ReportingPeriodKey", mReportingPeriod);
			bundle.putSerializable("ArticlesByKey", mArticlesBy);
			fragment.setArguments(bundle);
		} finally {
			PulseLog.getInstance().exit(TAG);
		}
		return fragment;
	}

	public void setReportingPeriod(Integer reportingPeriod) {
		mReportingPeriod = reportingPeriod;
	}

	public void updateNews(NewsData[] news) {
		mNews = news;
	}

	/**
	 * Changes only the source used by fragments created afterwards.
	 */
	public void updatePosition(int position) {
		mPosition = position;
	}
}
