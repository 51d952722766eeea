/*
 * Pages through a list of summary items, one item per page, taken from the app-wide shared state
 * manager by an item type that subclasses supply. Each page is an ItemPageFragment that gets only
 * its index and the item type. It fetches the same shared list again, so page indices match the
 * outer list. The starting page comes from the launching intent. Moving to a page marks that item
 * read and stops speech. A page shows the header, a favourite star, the source and date, and a
 * body in either a WebView or a TextView, and it speaks the item's text when the speech view is
 * tapped.
 */
package com.norsarel.hsr.pulse.widget.applet;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.app.SharedStateManager;
import com.norsarel.hsr.pulse.underbelly.model.SummaryListItem;
import com.norsarel.hsr.pulse.utils.FormatUtils;
import com.norsarel.hsr.pulse.utils.ui.PagerHelper;
import com.norsarel.hsr.pulse.widget.listview.SelectableListItem;
import com.norsarel.pcr.pulse.R;

import java.util.List;

public abstract class AppItemFragment<T extends SummaryListItem.Info & SummaryListItem.Properties & SelectableListItem>
		extends Fragment implements PagerHelper.PagerFeeder {

	protected static final String ITEM_TYPE = "item_type";

	public static final String CURRENT_POSITION = "current_position";

	/** Logging identifier */
	protected static final String LOG_TAG = "AppItemFragment";

	/**
	 * Built with this fragment as its PagerHelper.PagerFeeder, so the helper is tied to this
	 * fragment's page count and page-change handling.
	 */
	protected final PagerHelper mPager = new PagerHelper(this);

	/**
	 * Shared by reference with the state manager, so read and favourite changes apply to the
	 * shared items. May be null, in which case getPageCount returns 0.
	 */
	protected final List<T> mItems;

	public AppItemFragment() {
		super();
		Pulse pulse = Pulse.sharedInstance();
		SharedStateManager ssm = pulse.getSharedStateManager();
		// getItemType is abstract and is called from this constructor, so a subclass's
		// implementation runs before that subclass's own fields are initialised and must not
		// depend on them.
		mItems = ssm.getList(getItemType());
	}

	protected abstract SharedStateManager.EnumItem getItemType();

	protected ItemAdapter getPageAdapter() {
		return new ItemAdapter(getActivity().getSupportFragmentManager());
	}

	@Override
	public int getPageCount() {
		if (mItems == null) {
			Log.e(LOG_TAG, "News_Items not initiated for class: "
					+ getClass().getSimpleName());
			return 0;
		}
		return mItems.size();
	}

	/**
	 * Resolves the start page in order. The "item_position" extra is used first. If it is -1, the
	 * list is searched for an item whose id equals the "itemID" extra. For example, itemID 42 at
	 * index 3 gives 3. If neither resolves, the host activity is finished and 0 is returned, so
	 * the pager still gets a valid index.
	 */
	protected int getPosition() {
		Bundle bundle = getActivity().getIntent().getExtras();

		int newPos = bundle.getInt("item_position", -1);
		if (-1 == newPos && null != mItems) {
			int id = bundle.getInt("itemID", -1);
			for (int k = 0; k < mItems.size(); ++k) {
				SummaryListItem.Properties item = (SummaryListItem.Properties) mItems
						.get(k);
				if (item.getId() == id) {
					newPos = k;
					break;
				}
			}
		}
		if (-1 == newPos) {
			getActivity().finish();
			return 0;
		}
		return newPos;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so mItems and mPager are not rebuilt.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.news_item_frag, container, false);
		mPager.onCreateView(v);
		mPager.setAdapter(getPageAdapter());

		// Resolved after the adapter is set, so setCurrentItem has pages to move to. onUjustPage
		// is then called directly, so the first page shown is also marked read.
		int newPos = getPosition();
		mPager.setCurrentItem(newPos);
		onUjustPage(newPos);
		mPager.setPageTitle(R.string.news_footer_title);

		mPager.setPrevNext(R.string.newer, R.string.older);

		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		Pulse.sharedInstance().getTextToSpeechManager().stop();
	}

	@Override
	public void onUjustPage(int pageNum) {
		// Acts only when the pager helper accepts the page change. It then marks that item read
		// and stops any speech still playing.
		if (mPager.ujustPage(pageNum)) {
			T item = mItems.get(pageNum);
			item.setRead(true);
			Pulse.sharedInstance().getTextToSpeechManager().stop();
		}
	}

	/**
	 * The page count follows getPageCount. Each page is built from its position and item type
	 * rather than from the item itself, so a recreated page can reload its item from its
	 * arguments.
	 */
	public class ItemAdapter extends FragmentPagerAdapter {

		public ItemAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return getPageCount();
		}

		@Override
		public Fragment getItem(int position) {
			return ItemPageFragment.newInstance(position, getItemType());
		}

	}

	public static class ItemPageFragment<T extends SummaryListItem.Info & SummaryListItem.Properties & SelectableListItem>
			extends Fragment implements android.view.View.OnClickListener {

		protected T mItem;

		/**
		 * Stores the position and item type in the arguments bundle, where onCreate reads them
		 * back.
		 */
		protected static ItemPageFragment<?> bundleNewInstance(
				ItemPageFragment<?> indexFragment, int index,
				SharedStateManager.EnumItem itemType) {
			Bundle args = new Bundle();
			args.putInt(CURRENT_POSITION, index);
			args.putSerializable(ITEM_TYPE, itemType);
			indexFragment.setArguments(args);
			return indexFragment;
		}

		protected static ItemPageFragment<?> newInstance(int index,
				SharedStateManager.EnumItem itemType) {
			return bundleNewInstance(new ItemPageFragment<>(), index, itemType);
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			SharedStateManager ssm = Pulse.sharedInstance()
					.getSharedStateManager();
			// The cast is unchecked: the list stored under this type is assumed to hold elements
			// of T.
			List<T> list = ssm.getList((SharedStateManager.EnumItem) getArguments()
					.getSerializable(ITEM_TYPE));
			int index = getArguments().getInt(CURRENT_POSITION);
			// If the list is missing or the index is out of range, the activity is closed and
			// mItem stays null. onCreateView then returns the bare layout.
			if (null == list || list.size() <= index) {
				Log.e(LOG_TAG, "Closing activity. News_Items not initiated for class: "
						+ getClass().getSimpleName());
				getActivity().finish();
				return;
			}
			mItem = list.get(index);
		}

		/**
		 * Return inflated news item layout.
		 * 
		 * @param inflater
		 *            The LayoutInflater object that can be used to inflate any
		 *            views.
		 * @param container
		 *            If non-null, this is the parent view that the fragment's
		 *            UI should be attached to. The fragment should not add the
		 *            view itself, but this can be used to generate the
		 *            LayoutParams of the view.
		 * @param savedInstanceState
		 *            If non-null, this fragment is being re-constructed from a
		 *            previous saved state as given here.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(getItemResource(), container, false);
			if (mItem == null)
				return v;

			ImageView speech;

			TextView headerLabel = (TextView) v.findViewById(R.id.header_label);
			TextView header = (TextView) v.findViewById(R.id.header);
			CheckBox star = (CheckBox) v.findViewById(R.id.star);
			speech = (ImageView) v.findViewById(R.id.speech);
			TextView sourceLabel = (TextView) v
					.findViewById(R.id.source_label);
			TextView date = (TextView) v.findViewById(R.id.date);
			TextView content = (TextView) v.findViewById(R.id.content);
			WebView webContent = (WebView) v.findViewById(R.id.web_content);

			// Optional views are checked for null, but header is not, so every page layout must
			// contain R.id.header.
			if (headerLabel != null) {
				headerLabel.setText(mItem.getDetailHeader());
			}
			header.setText(mItem.getDetailTitle());

			// Set data
			final T item = mItem;
			if (speech != null)
				speech.setOnClickListener(this);
			if (star != null) {
				star.setChecked(mItem.isFavorite());
				star.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						item.setFavorite(isChecked);

					}
				});
			}
			int sourceId;
			// Source and date are filled only when the item gives a non-zero description resource.
			// The date view is then used without a null check, so a layout that has source_label
			// also needs date. A description colour of 0 keeps the label's default colour.
			if (sourceLabel != null
					&& 0 != (sourceId = item.getDescription())) {
				sourceLabel.setText(sourceId);
				if (item.getDescriptionColor() != 0)
					sourceLabel.setTextColor(getResources().getColor(
							item.getDescriptionColor()));
				date.setText(" | " + FormatUtils.formatDateTime(item.getDate()));
			}
			// A web body takes precedence over the text body. web_content is not null-checked, so
			// layouts used with web items must include it.
			if (mItem.isWebView()) {
				webContent.setVisibility(View.VISIBLE);
				webContent
						.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				webContent.loadData(mItem.getWebViewBody(), "text/html", null);
			} else if (content != null) {
				content.setVisibility(View.VISIBLE);
				content.setText(mItem.getDetailBody());
				// Makes links in the body text clickable.
				content.setMovementMethod(LinkMovementMethod.getInstance());
			}
			return v;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Releases the shared item so the destroyed fragment no longer holds it.
			mItem = null;
		}

		/**
		 * Subclasses can override this to return another layout, which must provide the views used
		 * without null checks above.
		 */
		protected int getItemResource() {
			return R.layout.app_item_page;
		}

		@Override
		public void onClick(View v) {
			Pulse.sharedInstance().getTextToSpeechManager().speak(mItem.getText());
		}

	}

}
