package com.norsarel.pcr.pulse.news.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.activities.AppletBaseActivity;
import com.norsarel.pcr.pulse.host.news.NewsArticleSource;
import com.norsarel.pcr.pulse.news.ui.NewsData;

/**
 * One news article, passed in the launching intent as "NewsKey" with its source as
 * "NewsSourceKey". An article with html is shown in the web view, any other in the text view.
 */
public class NewsArticleDetailActivity extends AppletBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_article_detail);
		setPage(PageEnum.News_Items);

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry NewsKey; extras and news are used below without null
		// checks.
		NewsData news = (NewsData) extras.getSerializable("NewsKey");
		NewsArticleSource source = (NewsArticleSource) extras.getSerializable("NewsSourceKey");

		// Only some sources have a title of their own; the others keep the activity title.
		String title = source != null ? NewsArticleSource.getTitle(this, source) : null;
		if (title != null) {
			setTitle(title);
		}

		ImageView icon = (ImageView) findViewById(R.id.newsIcon);
		// An icon id of 0 means no icon, and the icon view is removed from the layout.
		if (news.getIcon() != 0) {
			icon.setImageResource(news.getIcon());
		} else {
			icon.setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.newsTitle)).setText(news.getTitle());
		((TextView) findViewById(R.id.newsStore)).setText(news.getStoreName());
		((TextView) findViewById(R.id.newsDate)).setText(news.getUTCDataTime());

		View textScroll = findViewById(R.id.newsTextScrollView);
		View webScroll = findViewById(R.id.newsWebScrollView);
		// Empty html counts as none and falls back to the plain text.
		if (news.getHtml() != null && news.getHtml().length() > 0) {
			WebView web = (WebView) findViewById(R.id.newsHtml);
			// There is no base URL, so relative links and images in the html do not resolve.
			web.loadDataWithBaseURL(null, news.getHtml(), "text/html", "utf-8", null);
			// Exactly one of the two scroll views is shown.
			textScroll.setVisibility(View.GONE);
			webScroll.setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(R.id.newsText)).setText(news.getText());
			webScroll.setVisibility(View.GONE);
			textScroll.setVisibility(View.VISIBLE);
		}
	}
}
