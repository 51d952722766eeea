/*
 * Binds each ArticleCountsBySource item to a recycled list row: an icon in column 0, sized from
 * the page's row attributes, sits beside the item title, and the article count goes in column 3.
 * getView takes the row from the base adapter, reads its ListViewHolder from the view tag and
 * hides the holder's contents before refilling them. Tapping the row starts NewsArticleActivity
 * for the chosen source. The extras include the activity's company and region, the adapter's store
 * id and reporting period, the row position and the adapter's whole data set.
 */
package com.norsarel.pcr.pulse.news.adapters;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.adapters.ListBaseAdapter;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.host.news.NewsArticleSource;
import com.norsarel.pcr.pulse.news.activities.NewsArticleActivity;
import com.norsarel.pcr.pulse.news.fragments.NewsArticlePageFragment;
import com.norsarel.pcr.pulse.news.fragments.NewsPageFragment;
import com.norsarel.pcr.pulse.news.ui.ArticleCountsBySource;
import com.norsarel.pcr.pulse.news.ui.ListViewHolder;
import com.norsarel.pcr.pulse.news.ui.RowAttributes;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.io.Serializable;

public class ArticleCountsBySourceAdapter extends ListBaseAdapter<ArticleCountsBySource> {

	private final static String TAG = ArticleCountsBySourceAdapter.class.getName();

	/**
	 * Fallback icon size, in unscaled units, used when the row attributes give no width or height
	 * for column 0. It is multiplied by scaledDensity before use.
	 */
	private final static int IMAGE_MAX_WIDTH = 30;
	private final static int IMAGE_MAX_HEIGHT = 30;

	public ArticleCountsBySourceAdapter(FragmentActivity context, int resourceId, ArticleCountsBySource[] articleCounts, Integer storeId, Integer reportingPeriod) {
		super(context, resourceId, articleCounts, storeId, reportingPeriod);
	}

	@Override
	public ArticleCountsBySource getItem(int position) {
		return (ArticleCountsBySource) super.getItem(position);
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

		final RowAttributes rowAttributes = NewsPageFragment.ROW_ATTRIBUTES.get(NewsPageFragment.Page.ARTICLE_COUNTS_BY_SOURCE);
		int columnNbr = 0;
		setGravity(holder, rowAttributes);

		// Turns the configured or fallback sizes into pixels. The float is truncated to int before
		// scaling, so a configured 24.7 becomes 24 and, at scaledDensity 1.5, gives 36 pixels. A
		// null width falls back to 30, which at density 2.0 gives 60 pixels.
		final float densityFactor = this.getContext().getResources().getDisplayMetrics().scaledDensity;
		Pair<Float, Float> dimensions = rowAttributes.getDimensions(columnNbr);
		int imageMaxWidth = (int) (densityFactor * (int) (dimensions.first != null ? dimensions.first.floatValue() : IMAGE_MAX_WIDTH));
		int imageMaxHeight = (int) (densityFactor * (int) (dimensions.second != null ? dimensions.second.floatValue() : IMAGE_MAX_HEIGHT));

		// Resize Icon...
		View view = holder.getRow(0).getColumn(0).getImageView();

		// Only the first entry of the item's icon array is used, so each item must supply at least
		// one icon.
		final Drawable image = DeprecationUtils.getDrawable(getContext(), getItem(position).getIcons()[0]);
		ScaleDrawable scaleDrawable = new ScaleDrawable(image, Gravity.NO_GRAVITY, imageMaxWidth, imageMaxHeight);
		// ScaleDrawable.getDrawable returns the wrapped drawable, so the bounds are set on the
		// loaded image itself and the ScaleDrawable is not displayed. If no image was loaded,
		// nothing is bounded and null reaches setImageAndText.
		Drawable drawable = scaleDrawable.getDrawable();
		if (drawable != null) {
			drawable.setBounds(0, 0, imageMaxWidth, imageMaxHeight);
		}
		holder.getRow(0).getColumn(0).getImageView().setScaleType(ImageView.ScaleType.FIT_START);

		setImageAndText(holder, columnNbr, 0, drawable, getItem(position).getTitle());

		// Sizes the image view to the same pixel values as the drawable bounds. This needs the
		// view to already carry layout params from its parent layout.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = imageMaxWidth;
		lp.height = imageMaxHeight;
		view.setLayoutParams(lp);
		holder.getRow(0).getColumn(0).getTextView().setTypeface(Typeface.DEFAULT_BOLD);
		// Keeps the configured horizontal gravity for column 0 and adds vertical centring, so the
		// bold title lines up with the icon.
		holder.getRow(0).getColumn(0).getTextView()
				.setGravity(rowAttributes.getGravity(0) | Gravity.CENTER_VERTICAL | Gravity.START);
		resetLayoutParameters(holder.getRow(0).getColumn(0).getLayout(), 0, rowAttributes);

		// Columns 1 and 2 are left unfilled, so only the title and the count show.
		setText(holder, columnNbr, 3, String.valueOf(getItem(position).getCount()));
		holder.getRow(0).getColumn(3).getTextView().setGravity(Gravity.END);
		resetLayoutParameters(holder.getRow(0).getColumn(3).getLayout(), 3, rowAttributes);

		// A new listener is set on every bind. It captures this call's position, so a recycled row
		// always opens the item it currently shows. The click casts the context to both
		// FragmentActivityBase and FragmentActivity, so the adapter must be built with an activity
		// that is both.
		holder.getRow(0).getLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArticleCountsBySource articleCountsBySource = getItem(position);
				Intent intent = new Intent(getContext(), NewsArticleActivity.class);
				intent.putExtra(PulseConstants.COMPANY_NAME, ((FragmentActivityBase) getContext()).getCompany());
				intent.putExtra(PulseConstants.REGION_NAME, ((FragmentActivityBase) getContext()).getRegion());
				intent.putExtra(PulseConstants.REGION_NUMBER, ((FragmentActivityBase) getContext()).getRegionNumber());
				intent.putExtra("StoreIdKey", getStoreId());
				intent.putExtra("PositionKey", position);
				intent.putExtra("ReportingPeriodKey", getReportingPeriod());
				intent.putExtra("SubTitleKey", articleCountsBySource.getTitle());
				// The item's type is mapped to a NewsArticleSource, and the detail screen receives
				// that source rather than the raw type.
				intent.putExtra("NewsSourceKey", NewsArticleSource.getNewsArticleSource(articleCountsBySource.getType()));
				intent.putExtra("ArticlesByKey", NewsArticlePageFragment.Page.ARTICLES_BY_SOURCE);
				// The full data set is passed, not just the tapped item, so it must be
				// Serializable at runtime or this cast throws.
				intent.putExtra("ArticleCountsKey", (Serializable) getData());
				((FragmentActivity) getContext()).startActivityForResult(intent, 1);
			}
		});

		PulseLog.getInstance().exit(TAG);
		return row;
	}
}
