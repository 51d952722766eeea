/*
 * Static helpers that turn downloaded news data into per-source article tallies for display, plus
 * one call that starts the summary download. The download hands a NewsSummary to the caller's
 * listener. getArticleCountsBySource then builds a fresh four-entry ArticleCountsBySource array
 * and fills each count from that summary. getArticleCountsByStore does the same from a full News
 * object and also attaches the matching articles. No state is kept between calls.
 */
package com.norsarel.pcr.pulse.host.news;

import android.content.Context;

import com.android.volley.Response;
import com.norsarel.hsr.pulse.news.model.NewsItemEnum;
import com.norsarel.pcr.pulse.news.request.NewsRequest;
import com.norsarel.pcr.pulse.news.ui.ArticleCountsBySource;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.ArrayList;

public class ExecutiveSummaryNewsRequest {
	private static final String TAG = ExecutiveSummaryNewsRequest.class.getName();

	/**
	 * Counts articles whose source code equals type. With storeNo -1 the store is ignored;
	 * otherwise only that store's articles count. A null news or a null article list yields 0.
	 */
	public static int getArticleCounts(News news, int type, int storeNo) {
		int count = 0;
		
		if (news == null || news.getNewsArticles() == null)
			return count;
		
		for (NewsArticle article : news.getNewsArticles()) {
			if (article.getSource().getValue() == type && (storeNo == -1 || article.getStoreId().intValue() == storeNo))
				count++;
		}
		
		return count;
	}
	
	/**
	 * Adds up the server-side Count of each matching entry rather than counting entries. For
	 * example, stores 5 and 7 reporting 3 and 2 for the same type give 5 when storeNo is -1 and 2
	 * when it is 7. Entries whose source code maps to no NewsArticleSource are skipped.
	 */
	public static int getArticleCounts(NewsSummary summary, int type, int storeNo) {
		int count = 0;
		
		if (summary == null || summary.getStores() == null)
			return count;

		for (NewsSummaryStore store : summary.getStores()) {
			for (NewsSummaryArticleCounts outerCount : store.getNewsSummaryArticleCounts()) {
				if (outerCount.getNewsArticleSource() != null
					&& outerCount.getNewsArticleSource().getValue() == type
					&& (storeNo == -1 || store.getStoreID().intValue() == storeNo)
					) {
					count += outerCount.getCount().intValue();
				}
			}
		}
		
		return count;
	}
	
	/**
	 * Sums the per-source counts already filled in; an empty array gives 0.
	 */
	public static int countArticles(ArticleCountsBySource[] articleCounts) {
		int count = 0;
		
		for (ArticleCountsBySource crntSource : articleCounts) {
			count += crntSource.getCount();
		}
		
		return count;
	}

	public static ArticleCountsBySource[] getArticleCountsBySource(NewsSummary newsSummary, int storeNo) {
		int index = 0;
		ArticleCountsBySource[] articleCounts = setupArticleCountsBySource();
		for (ArticleCountsBySource crntSource : articleCounts) {
			// index advances in step with the loop, so articleCounts[index] is always crntSource
			// itself.
			crntSource.setCount(getArticleCounts(newsSummary, articleCounts[index++].getType(), storeNo));
		}
		
		return articleCounts;
	}
	
	public static ArticleCountsBySource[] getArticleCountsByStore(News news, Integer storeNo) {
		PulseLog.getInstance().enter(TAG, String.format("storeId = %d", storeNo));
		int index = 0;
		ArticleCountsBySource[] articleCounts = setupArticleCountsBySource();
		for (ArticleCountsBySource crntSource : articleCounts) {
			crntSource.setCount(getArticleCounts(news, articleCounts[index].getType(), storeNo));
			crntSource.setArticles(getArticles(news, articleCounts[index++].getType(), storeNo));
		}
		
		PulseLog.getInstance().exit(TAG);

		return articleCounts;
	}
	
	/**
	 * Returns a new list of the articles whose source code equals type and whose store id equals
	 * storeNo.
	 */
	private static ArrayList<NewsArticle> getArticles(News news, int type, int storeNo) {
		ArrayList<NewsArticle> articles = new ArrayList<NewsArticle>();
		
		for (NewsArticle article : news.getNewsArticles()) {
			if (article.getSource().getValue() == type && article.getStoreId() == storeNo)
					articles.add(article);
		}
		
		return articles;
	}

	/**
	 * The summary is delivered asynchronously to listener or errorListener, not returned.
	 */
	public static void getNewsExecutiveSummary(Context context, Integer storeNo, Response.Listener<NewsSummary> listener, Response.ErrorListener errorListener) {
		PulseLog.getInstance().enter(TAG);

		NewsRequest.getExecutiveSummary(context, storeNo, listener, errorListener);

		PulseLog.getInstance().exit(TAG);
	}

	private static ArticleCountsBySource[] setupArticleCountsBySource() {
		return new ArticleCountsBySource[] {
			new ArticleCountsBySource("Item Group Sales Summary",
					NewsItemEnum.SOURCE_ITEMGROUPS, 
					NewsItemEnum.SOURCE_ITEMGROUPS.icons()),
			new ArticleCountsBySource("Void Summary",
					NewsItemEnum.SOURCE_HOURLYVOIDS, 
					NewsItemEnum.SOURCE_HOURLYVOIDS.icons()),
			new ArticleCountsBySource("Transaction Count Summary",
					NewsItemEnum.SOURCE_TRANCOUNTS, 
					NewsItemEnum.SOURCE_TRANCOUNTS.icons()),
			new ArticleCountsBySource("Fuel Flow Rate Summary",
					NewsItemEnum.SOURCE_FUELFLOWRATE, 
					NewsItemEnum.SOURCE_FUELFLOWRATE.icons()) };
	}
}
