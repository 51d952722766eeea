/*
 * Shows a swipeable set of summary pages in a view pager, with a circle page indicator and a
 * calendar bar that reacts to swipes. onCreateView inflates the layout, wires the calendar swipe
 * detector, takes the starting screen from the SummaryPageData in the activity intent, and gives
 * the host activity the screen list 1, 8, 9. onActivityCreated then builds the pager adapter,
 * which makes one SummaryPageFragment per screen, and tells the activity which screen is shown,
 * both at start and on every page change. A receiver registered in onResume and unregistered in
 * onPause re-runs the calendar detector's onResume when the reporting period changes. The host
 * activity must be a FragmentActivityBase, since every activity call casts to it.
 */
package com.norsarel.hsr.pulse.realtime.summary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.hsr.pulse.widget.applet.HeaderInfoHelper;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.CalendarSwipeDetector;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.data.SummaryPageData;
import com.norsarel.pcr.pulse.fragments.BaseFragment;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SummaryFragment extends BaseFragment implements
   AppListFragment {
   private static final String TAG =
      "com.norsarel.hsr.pulse.realtime.summary.SummaryFragment";

   /**
    * Returns the host activity. The finally block logs the exit even though the method returns
    * inside the try.
    */
   @Override
   public FragmentActivity getEnclosingActivity() {
      PulseLog.getInstance().enter(TAG);

      try {
         return super.getActivity();
      } finally {
         PulseLog.getInstance().exit(TAG);
      }
   }

   /**
    * Screen id, not pager index, to start on. Null means the default screen 1 is used in
    * onActivityCreated, which then stores the screen actually chosen.
    */
   private Integer mCurrentPage;
   private SummaryPageData mSummaryPageData;
   private final HeaderInfoHelper mHeader = new HeaderInfoHelper();
   /**
    * These objects are held only weakly by the fragment. The inflated view tree, the pager and the
    * touch listener they are attached to keep them reachable while the view exists.
    */
   private WeakReference<ViewGroup> mView;
   private WeakReference<CustomPagerAdapter> mAdapter;
   private WeakReference<ViewPager> mPager;
   private WeakReference<CirclePageIndicator> mPageIndicator;
   private LayoutInflater mInflater;
   private WeakReference<CalendarSwipeDetector> swipe;

   /**
    * Static and holding the fragment weakly, so the registered receiver does not by itself keep
    * the fragment alive.
    */
   private static class SummaryFragmentBroadcastReceiver
      extends BroadcastReceiver {
      private WeakReference<SummaryFragment> fragment;

      SummaryFragmentBroadcastReceiver(SummaryFragment fragment) {
         this.fragment = new WeakReference<>(fragment);
      }

      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         // On a reporting-period update, re-runs the calendar swipe detector's onResume, the same
         // call the fragment makes in its own onResume.
         if (action.equals("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE")) {
            if (fragment.get().swipe != null) {
               fragment.get().swipe.get().onResume();
            }
         }
      }
   }

   /**
    * Depends on mView and mPager, which onCreateView sets, so it must run after onCreateView.
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      mPageIndicator = new WeakReference<>((CirclePageIndicator)
         mView.get().findViewById(R.id.summary_indicator));
      mAdapter = new WeakReference<>(new CustomPagerAdapter(getChildFragmentManager(), this));
      // The offscreen limit equals the screen count. With the three screens set in onCreateView,
      // every page fragment stays created while the user swipes.
      mPager.get().setOffscreenPageLimit(((FragmentActivityBase)
         getActivity()).getScreens().size());
      mPager.get().setAdapter(mAdapter.get());
      mPageIndicator.get().setViewPager(mPager.get());
      mPager.get().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset,
                                    int positionOffsetPixels) {

         }

         @Override
         public void onPageSelected(int position) {
            PulseLog.getInstance().d(TAG,
               String.format("position = %d, screen = %d", position,
                  ((FragmentActivityBase) getActivity()).getScreens().get(position)));
            ((FragmentActivityBase) getActivity()).updateSummaryPageData(
               ((FragmentActivityBase) getActivity()).getScreens().get(position));

         }

         @Override
         public void onPageScrollStateChanged(int state) {

         }
      });

      // Asks the activity for the starting screen, using the intent's screen or screen 1 when none
      // was given. The returned index positions the indicator, and the returned screen is sent to
      // the activity and remembered.
      FragmentActivityBase.CurrentScreen
         current = ((FragmentActivityBase)
         getActivity()).getCurrentScreenData(
         mCurrentPage != null ? mCurrentPage : 1, 0);
      mPageIndicator.get().setCurrentItem(current.getIndex());
      ((FragmentActivityBase) getActivity()).
         updateSummaryPageData(current.getScreen());
      mCurrentPage = current.getScreen();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {

      mInflater = inflater;
      mView = new WeakReference<>((ViewGroup) this.mInflater.inflate(
         R.layout.realtime_summary_page, container, false));
      mHeader.onCreateView(mView.get());

      mPager = new WeakReference<>((ViewPager) mView.get().findViewById(
         R.id.pager));
      RelativeLayout layout = (RelativeLayout) mView.get().findViewById(
         R.id.realtime_calendar_bar);
      TextView date =
         (TextView) mView.get().findViewById(R.id.calendar_date);
      ImageView calendar =
         (ImageView) mView.get().findViewById(R.id.calendar_image);
      swipe = new WeakReference<>(new CalendarSwipeDetector(mView.get().getContext(),
         date, calendar));
      layout.setOnTouchListener(swipe.get());
      // Starts from null so the default screen applies unless the intent carries summary page
      // data.
      mCurrentPage = null;
      if (getActivity().getIntent() != null) {
         Bundle extras = getActivity().getIntent().getExtras();

         if (extras != null && extras.containsKey(LoginConstants.
            M_SUMMARY_PAGE_DATA)) {
            mSummaryPageData =
               (SummaryPageData) extras.getSerializable(LoginConstants.
                  M_SUMMARY_PAGE_DATA);
            mCurrentPage = mSummaryPageData.getCurrentScreen();
         }
      }
      ((FragmentActivityBase) getActivity()).setUpScreens(new ArrayList<Integer>() {{
         add(1);
         add(8);
         add(9);
      }});
      return mView.get();
   }

   /**
    * Listen for updates of the reporting period.
    */
   private BroadcastReceiver onBroadcast =
      new SummaryFragmentBroadcastReceiver(this);

   /**
    * Pairs with the registration in onResume, so the receiver is active only while the fragment is
    * resumed.
    */
   @Override
   public void onPause() {
      super.onPause();
      ActivityBroadcastUtils.unregister(getActivity(), onBroadcast,
         "onBroadcast");
   }

   @Override
   public void onResume() {
      super.onResume();
      mHeader.setRealTimeSummaryHeader(getResources());
      if (swipe != null) {
         swipe.get().onResume();
      }
      // Registers the receiver for the same action string that the receiver checks.
      register(getActivity(), onBroadcast,
         "com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_UPDATE");
   }

   /**
    * Builds page fragments on demand from the activity's screen list. It holds the outer fragment
    * weakly through its own field.
    */
   private class CustomPagerAdapter extends FragmentStatePagerAdapter {
      private WeakReference<SummaryFragment> fragment;


      public CustomPagerAdapter(
         FragmentManager fm, SummaryFragment sf) {
         super(fm);
         fragment = new WeakReference<>(sf);
      }

      /**
       * Returns 0 when the outer fragment is gone or detached, so the pager shows no pages instead
       * of failing on a null activity.
       */
      @Override
      public int getCount() {
         if (fragment == null || fragment.get() == null ||
            fragment.get().getActivity() == null) {
            return 0;
         }
         return ((FragmentActivityBase) fragment.get().getActivity()).getScreensSize();
      }

      /**
       * Each page gets its screen id under "STORE_SCREEN". When the intent carries
       * SummaryPageData, the same object is passed to every page so it can look up its own sort
       * mapping.
       */
      @Override
      public Fragment getItem(int position) {
         PulseLog.getInstance().enter(TAG);
         Fragment fragmenta = new SummaryPageFragment();
         Bundle args = new Bundle();
         int page = ((FragmentActivityBase)
            fragment.get().getActivity()).getScreens().get(position);
         args.putInt("STORE_SCREEN", page);
         Bundle extras = null;
         if (fragment.get().getActivity().getIntent() != null) {
            extras = fragment.get().getActivity().getIntent().getExtras();
         }
         SummaryPageData spd = null;
         if (extras != null && extras.containsKey(LoginConstants.
            M_SUMMARY_PAGE_DATA)) {
            spd = (SummaryPageData)
               extras.getSerializable(LoginConstants.M_SUMMARY_PAGE_DATA);
         }
         PulseLog.getInstance().d(TAG, String.
            format("position = %d, mCurrentPage = %d, page = %d, sortType = %s",
               position, spd != null ? spd.getCurrentScreen() : null, page,
               spd != null ? spd.getSortMapping(page) : null));
         if (spd != null) {
            args.putSerializable(LoginConstants.
               M_SUMMARY_PAGE_DATA, spd);
         }
         fragmenta.setArguments(args);
         PulseLog.getInstance().exit(TAG);
         return fragmenta;
      }

      /**
       * POSITION_NONE makes notifyDataSetChanged treat every page as removed, so all pages are
       * rebuilt from getItem.
       */
      @Override
      public int getItemPosition(Object item) {
         return POSITION_NONE;
      }
   }

   /**
    * Together with POSITION_NONE in the adapter, this recreates every summary page.
    */
   @Override
   public void reReadList() {
      mPager.get().getAdapter().notifyDataSetChanged();
   }

}
