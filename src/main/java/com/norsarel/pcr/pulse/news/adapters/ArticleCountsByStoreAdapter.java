/*
 * Binds ArticleCountsByStore items to list rows in one of two layouts, chosen by the Page value
 * fixed at construction. FORECOURT shows the store name and forecourt count. REALTIME shows the
 * name plus item, void and transaction counts. Every filled column gets its own click listener.
 * The listener carries an integer page index and a default news source, and from these it resolves
 * a NewsArticleSource when tapped. It then starts NewsArticleActivity with the store, the
 * reporting period, that source and the index.
 */
package com.norsarel.pcr.pulse.news.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.adapters.ListBaseAdapter;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.host.news.NewsArticleSource;
import com.norsarel.pcr.pulse.news.activities.NewsArticleActivity;
import com.norsarel.pcr.pulse.news.fragments.NewsArticleFragment;
import com.norsarel.pcr.pulse.news.fragments.NewsArticlePageFragment;
import com.norsarel.pcr.pulse.news.fragments.NewsPageFragment;
import com.norsarel.pcr.pulse.news.ui.ArticleCountsByStore;
import com.norsarel.pcr.pulse.news.ui.ListViewHolder;
import com.norsarel.pcr.pulse.news.ui.RowAttributes;
import com.norsarel.pcr.pulse.utils.PulseLog;

public class ArticleCountsByStoreAdapter extends ListBaseAdapter<ArticleCountsByStore> {

	/**
	 * Selects which set of counts and which row attributes getView uses. It is unrelated to the
	 * integer page index passed to setOnClickListener.
	 */
	public enum Page {
		REALTIME, FORECOURT
	};

	private final static String TAG = ArticleCountsByStoreAdapter.class.getName();

	private final Page page;

	public ArticleCountsByStoreAdapter(Context context, int resourceId, ArticleCountsByStore[] articleCounts, Page page, Integer storeId,
			Integer reportingPeriod) {
		super(context, resourceId, articleCounts, storeId, reportingPeriod);
		this.page = page;
	}

	@Override
	public ArticleCountsByStore getItem(int position) {
		return (ArticleCountsByStore) super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * All four columns are reset, even in FORECOURT mode where columns 1 and 2 stay empty, so a
	 * recycled row keeps no widths from an earlier layout.
	 */
	private void resetLayoutParams(ListViewHolder holder, RowAttributes rowAttributes) {
		for (int column = 0; column < 4; column++) {
			resetLayoutParameters(holder.getRow(0).getColumn(column).getLayout(), column, rowAttributes);
		}
	}

	/**
	 * page is an integer index, not the Page enum. The source is resolved from it only when the
	 * column is tapped, and the same index is also sent as the position extra. The listener
	 * captures the item object itself, so the store id and name come from the item bound at this
	 * call.
	 */
	private void setOnClickListener(LinearLayout layout, final ArticleCountsByStore articleCounts, final int page, final NewsArticleSource defaultNewsSource) {
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsArticleSource newsArticleSource = NewsArticleFragment.getNewsArticleSource(page, defaultNewsSource);
				PulseLog.getInstance().d(TAG, String.format("Clicked %s layout so starting new intent", newsArticleSource));
				Intent intent = new Intent(getContext(), NewsArticleActivity.class);
				intent.putExtra(PulseConstants.COMPANY_NAME, ((FragmentActivityBase) getContext()).getCompany());
				intent.putExtra(PulseConstants.REGION_NAME, ((FragmentActivityBase) getContext()).getRegion());
				intent.putExtra(PulseConstants.REGION_NUMBER, ((FragmentActivityBase) getContext()).getRegionNumber());
				intent.putExtra("StoreIdKey", articleCounts.getStoreId());
				intent.putExtra("ReportingPeriodKey", getReportingPeriod());
				intent.putExtra("TitleKey", articleCounts.getName());
				// The subtitle is the display title of the resolved source, looked up through the
				// activity context.
				intent.putExtra("SubTitleKey", NewsArticleSource.getTitle(getContext(), newsArticleSource));
				intent.putExtra("NewsSourceKey", newsArticleSource);
				intent.putExtra("PositionKey", page);
				intent.putExtra("ArticlesByKey", NewsArticlePageFragment.Page.ARTICLES_BY_SOURCE);
				intent.putExtra("ArticlesByKey", NewsArticlePageFragment.Page.ARTICLES_BY_STORE);
				((FragmentActivity) getContext()).startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		final ListViewHolder holder = (ListViewHolder) row.getTag();
		holder.hide();

		final ArticleCountsByStore articleCounts = getItem(position);
		// Switching on the enum needs page to be non-null, or a NullPointerException is thrown
		// here. The default branch only logs, leaving the row hidden and without listeners.
		switch (page) {
		case FORECOURT:
			resetLayoutParams(holder, NewsPageFragment.ROW_ATTRIBUTES.get(NewsPageFragment.Page.FORECOURT_ARTICLE_COUNTS_BY_STORE));

			setText(holder, 0, 0, getItem(position).getName());
			setText(holder, 0, 3, String.valueOf(articleCounts.getForecourtCount()));
			// Both forecourt columns open index 3 with FuelFlowRate as the default source, so
			// tapping the name or the count leads to the same screen.
			setOnClickListener(holder.getRow(0).getColumn(0).getLayout(), articleCounts, 3, NewsArticleSource.FuelFlowRate);
			setOnClickListener(holder.getRow(0).getColumn(3).getLayout(), articleCounts, 3, NewsArticleSource.FuelFlowRate);
			break;
		case REALTIME:

			resetLayoutParams(holder, NewsPageFragment.ROW_ATTRIBUTES.get(NewsPageFragment.Page.REALTIME_ARTICLE_COUNTS_BY_STORE));

			setText(holder, 0, 0, articleCounts.getName());
			setText(holder, 0, 1, String.valueOf(articleCounts.getItemCount()));
			setText(holder, 0, 2, String.valueOf(articleCounts.getVoidCount()));
			setText(holder, 0, 3, String.valueOf(articleCounts.getTransactionCount()));
			// The name and item-count columns share index 0. The void count opens index 1 and the
			// transaction count opens index 2, each with HourlyItemGroups as the default source.
			setOnClickListener(holder.getRow(0).getColumn(0).getLayout(), articleCounts, 0, NewsArticleSource.HourlyItemGroups);
			setOnClickListener(holder.getRow(0).getColumn(1).getLayout(), articleCounts, 0, NewsArticleSource.HourlyItemGroups);
			setOnClickListener(holder.getRow(0).getColumn(2).getLayout(), articleCounts, 1, NewsArticleSource.HourlyItemGroups);
			setOnClickListener(holder.getRow(0).getColumn(3).getLayout(), articleCounts, 2, NewsArticleSource.HourlyItemGroups);
			break;
		default:
			PulseLog.getInstance().e(TAG, String.format("Unknown page: %s", page));
			break;

		}
		return row;
	}
}
