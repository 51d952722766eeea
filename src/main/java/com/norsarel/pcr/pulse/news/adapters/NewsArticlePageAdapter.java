/*
 * Renders a list of NewsData items for one news source, which is set when the adapter is built and
 * shared by all rows. Column 0 shows that source's icon. Column 2 holds three text lines: title,
 * bold body, then store name with time. Column 3 shows a ">" marker, and column 1 is not filled.
 * The row position is stored in the ListViewHolder, and the holder is set as the row layout's tag.
 * The click handler reads the position back from the tag and opens NewsArticleDetailActivity with
 * that item and the adapter's source.
 */
package com.norsarel.pcr.pulse.news.adapters;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.norsarel.hsr.pulse.news.model.NewsItemEnum;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.adapters.ListBaseAdapter;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.host.news.NewsArticleSource;
import com.norsarel.pcr.pulse.news.activities.NewsArticleDetailActivity;
import com.norsarel.pcr.pulse.news.fragments.NewsArticlePageFragment;
import com.norsarel.pcr.pulse.news.ui.ListViewHolder;
import com.norsarel.pcr.pulse.news.ui.NewsData;
import com.norsarel.pcr.pulse.news.ui.RowAttributes;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

public class NewsArticlePageAdapter extends ListBaseAdapter<NewsData> {

	public enum Page {
		SUMMARY, STORE
	};

	private final static String TAG = NewsArticlePageAdapter.class.getName();

	/**
	 * Drives both the row icon and the source extra sent to the detail screen. It must be
	 * non-null, since getView calls getValue on it.
	 */
	private NewsArticleSource mNewsSource;

	public NewsArticlePageAdapter(FragmentActivity activity, int resourceId, NewsData[] news, Integer storeId, Integer reportingPeriod,
			NewsArticleSource newsSource) {
		super(activity, resourceId, news, storeId, reportingPeriod);
		mNewsSource = newsSource;
	}

	@Override
	public NewsData getItem(int position) {
		return (NewsData) super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PulseLog.getInstance().enter(TAG);
		View row = super.getView(position, convertView, parent);
		final ListViewHolder holder = (ListViewHolder) row.getTag();
		holder.hide();
		// The click handler reads the position from the holder, so it must be refreshed on every
		// bind for a recycled row to open the right item.
		holder.setPosition(position);

		LinearLayout layout = holder.getRow(0).getColumn(0).getLayout();
		// Row attributes always come from the ARTICLES_BY_SOURCE entry, whichever source this
		// adapter shows.
		RowAttributes rowAttributes = NewsArticlePageFragment.ROW_ATTRIBUTES.get(NewsArticlePageFragment.Page.ARTICLES_BY_SOURCE);
		int column = 0;

		setGravity(holder, 0, 0, rowAttributes);
		setGravity(holder, 0, 2, rowAttributes);
		setGravity(holder, 0, 3, rowAttributes);

		NewsData news = this.getItem(position);

		// The icon depends only on the adapter's source, not on the item, so every row gets the
		// same image, loaded anew on each bind. Here column is 0, so the first icon of the
		// matching NewsItemEnum is used.
		final Drawable icon = DeprecationUtils.getDrawable(getContext(), getContext().getTheme(),
				NewsItemEnum.getNewsItemEnum(mNewsSource.getValue()).icons()[column]);
		// Bounds are a fixed 40 by 40 pixels, with no density scaling.
		icon.setBounds(0, 0, 40, 40);

		setImage(holder, 0, column, icon);
		holder.getRow(0).getColumn(column).getImageView().setScaleType(ImageView.ScaleType.CENTER);
		resetLayoutParameters(layout, column, rowAttributes);

		// column 1 is skipped
		column = 2;
		// Title and body use size 14 and the store and time line uses 12. getStoreId().intValue()
		// needs a non-null store id.
		setText(holder, 0, column, new ColumnTextData(news.getTitle(), 14, Typeface.DEFAULT),
				new ColumnTextData(news.getText(), 14, Typeface.DEFAULT_BOLD),
				getStoreId().intValue() != -1 ? new ColumnTextData(news.getStoreName() + "\n" + news.getUTCDataTime(), 12, Typeface.DEFAULT)
						: new ColumnTextData(news.getStoreName() + "\n" + news.getUTCDataTime(), 12, Typeface.DEFAULT));
		// The second text view, holding the body text, is capped at two lines.
		holder.getRow(0).getColumn(column).getTextView2().setMaxLines(2);
		resetLayoutParameters(holder.getRow(0).getColumn(column).getLayout(), column, rowAttributes);

		column++;
		setText(holder, 0, column, "> ");
		holder.getRow(0).getColumn(column).getTextView().setTextSize(20f);
		holder.getRow(0).getColumn(column).getTextView().setGravity(Gravity.CENTER);
		resetLayoutParameters(holder.getRow(0).getColumn(column).getLayout(), column, rowAttributes);

		// Setting the holder as the layout's tag lets the shared click logic find the current
		// position through the clicked view.
		holder.getRow(0).getLayout().setTag(holder);
		holder.getRow(0).getLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PulseLog.getInstance().enter(TAG);

				ListViewHolder holder = (ListViewHolder) v.getTag();
				final NewsData news = getItem(holder.getPosition());

				// The intent is built with the application context but started through the
				// activity, with request code 1, so results come back to that activity.
				Intent intent = new Intent(getContext().getApplicationContext(), NewsArticleDetailActivity.class);
				intent.putExtra(PulseConstants.COMPANY_NAME, ((FragmentActivityBase) getContext()).getCompany());
				intent.putExtra(PulseConstants.REGION_NAME, ((FragmentActivityBase) getContext()).getRegion());
				intent.putExtra(PulseConstants.REGION_NUMBER, ((FragmentActivityBase) getContext()).getRegionNumber());
				intent.putExtra("NewsKey", news);
				intent.putExtra("NewsSourceKey", mNewsSource);
				((FragmentActivity) getContext()).startActivityForResult(intent, 1);

				PulseLog.getInstance().exit(TAG);
			}
		});

		PulseLog.getInstance().exit(TAG);
		return row;
	}
}
