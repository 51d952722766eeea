package com.norsarel.pcr.pulse.news.activities;

import com.norsarel.pcr.pulse.R;

/**
 * News articles of one store or one source. The layout holds the NewsArticleFragment, which reads
 * the store, source and reporting period from the launching intent.
 */
public class NewsArticleActivity extends NewsActivity {

	@Override
	protected int getContentLayout() {
		// Only the layout differs; menus and window setup come from NewsActivity.
		return R.layout.news_article_frag;
	}
}
