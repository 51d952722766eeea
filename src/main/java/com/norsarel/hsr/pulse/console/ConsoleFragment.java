/*
 * Hosts a pager of ConsolePage fragments with a circle indicator and an options menu for changing
 * company or region and logging out. The page count is not known up front: PagerIndicator reads it
 * from the ConsoleLayout inside the pager after each layout pass, refreshes the adapter, toggles
 * the indicator and clamps the current page. PageChangeListener records the last selected page for
 * that clamp. In onCreate and after a successful login, checkForActivityStack starts a pending
 * activity intent. If the extras name a different cid, the user is first asked to switch company,
 * and a confirmed switch logs in again with that cid.
 */
package com.norsarel.hsr.pulse.console;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norsarel.hsr.pulse.app.LifeCycleManager;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.login.model.UserData;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.login.LoginBase;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;

public class ConsoleFragment extends LoginBase
{
    /**
     * getCount reads the fragment's mNumOfPages, and each item is a new ConsolePage built from its
     * index, the host activity's disposed flag and the fragment's origin.
     */
    public static class PageAdapter extends FragmentStatePagerAdapter
    {
        private WeakReference<ConsoleFragment> fragment;

        /**
         * Used only through the public constructor, which always sets the fragment reference.
         */
        private PageAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public PageAdapter(FragmentManager fm, ConsoleFragment f)
        {
            this(fm);
            this.fragment = new WeakReference<ConsoleFragment>(f);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount()
        {
            // mNumOfPages starts at 1, so one page exists before the first layout has counted
            // them.
            return fragment.get().mNumOfPages;
        }

        @Override
        public Fragment getItem(int index)
        {
            PulseLog.getInstance().i(TAG, "Console adapter newInstance on position: " + index);
            // Assumes the host activity is a ConsoleActivity.
            boolean isDisposed = ((ConsoleActivity) this.fragment.get().getActivity()).getDisposed();
            return new ConsolePage(index, isDisposed, this.fragment.get().mOrigin);
        }
    }

    private static class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        private WeakReference<ConsoleFragment> fragment;

        PageChangeListener(ConsoleFragment f)
        {
            this.fragment = new WeakReference<ConsoleFragment>(f);
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            // Kept so PagerIndicator can move back to the last page when the page count shrinks.
            fragment.get().mLastPage = position;
        }
    }

    /**
     * Runs on each pager layout change. Example: with 3 pages and page index 2 selected, a resize
     * to 2 pages gives mLastPage 2 >= 2, so the indicator moves to index 1.
     */
    private static class PagerIndicator implements ConsolePager.PagerListener

    {
        private WeakReference<ConsolePager> pager;
        private WeakReference<ConsoleFragment> fragment;
        private WeakReference<CirclePageIndicator> titleIndicator;

        /**
         * @param pager
         * @param fragment
         * @param titleIndicator
         */
        PagerIndicator(ConsolePager pager, ConsoleFragment fragment, CirclePageIndicator titleIndicator)
        {
            super();
            this.pager = new WeakReference<ConsolePager>(pager);
            this.fragment = new WeakReference<ConsoleFragment>(fragment);
            this.titleIndicator = new WeakReference<CirclePageIndicator>(titleIndicator);
        }

        @Override
        public void onLayoutChange(View arg0, int arg1, int arg2, int arg3, int arg4)
        {
            // The grid lives inside the pager's page views, so the search starts at the pager.
            ConsoleLayout grid = (ConsoleLayout) pager.get().findViewById(R.id.frg_console);

            fragment.get().mNumOfPages = grid.getPages();
            // Makes the pager call getCount again and pick up the new page count.
            pager.get().getAdapter().notifyDataSetChanged();

            // Show the page indicator only when we have more than one page
            titleIndicator.get().setVisibility((1 < fragment.get().mNumOfPages) ? View.VISIBLE : View.GONE);

            // Navigate to the last page
            if (fragment.get().mLastPage >= fragment.get().mNumOfPages)
            {

                Activity a = fragment.get().getActivity();
                // Skipped when the fragment is no longer attached to an activity.
                if (a != null)
                {
                    a.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Setting the item on the indicator also moves the pager it is bound
                            // to.
                            titleIndicator.get().setCurrentItem(fragment.get().mNumOfPages - 1);
                        }
                    });
                }
            }
        }

        @Override
        public void onSaveInstanceState(View advState)
        {
        }
    }

    private static final String TAG = ConsoleFragment.class.getName();

    private AlertDialog mDial;

    /**
     * Set once the pending stack intent is started or the company switch is declined, so later
     * checks do nothing.
     */
    private boolean mActivityStackProcessed = false;

    private int mLastPage = 0;

    private LoginConstants.ChangeOriginEnum mOrigin;

    private int mNumOfPages = 1;

    private void onMenuLogout()
    {
        LifeCycleManager.getInstance().logout(getActivity());

    }

    /**
     * @param cid
     */
    private void processSwitchCompanyChoice(final String cid)
    {
        // Confirming switches company; any other button marks the stack as handled without
        // starting the pending intent.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                if (DialogInterface.BUTTON_POSITIVE == which)
                {
                    switchCompany(cid);
                }
                else
                {
                    mActivityStackProcessed = true;
                }
            }
        };

        // The switch_company_notif string is used as a format with the cid inserted.
        String msg = String.format(getResources().getString(R.string.switch_company_notif), cid);
        HelperUtils.showConfirmDialog(getActivity(), R.string.pulse_login, msg, listener);
    }

    /**
     * @param cid
     */
    private void switchCompany(String cid)
    {
        // Logs in again with the current user name and pid but the requested cid, with a progress
        // message shown meanwhile.
        getProgress().setMessage(R.string.logging_in).show(getActivity());
        loginUser(getUserName(), getPid(), cid, getActivity());
    }

    @Override
    protected void checkForActivityStack()
    {
        Intent t = FragmentActivityBase.getActivityStack(getActivity());
        // Example: extras cid "B" while the user's cid is "A" show the prompt and return; a
        // missing, empty or equal cid starts the pending intent at once.
        if (!mActivityStackProcessed && t != null)
        {
            Bundle b = getActivity().getIntent().getExtras();
            if (null != b)
            {
                String cid = b.getString("cid");
                if ((!(null == cid) && !(cid.equals(""))) && 0 != cid.compareTo(Pulse.sharedInstance().getUserData().getCid()))
                {
                    processSwitchCompanyChoice(cid);
                    return;
                }
            }

            // Marked before starting, so the next call, such as the one in onSuccess, does not
            // start the intent again.
            mActivityStackProcessed = true;
            getActivity().startActivity(t);
        }
    }

    @Override
    protected String getPid()
    {
        return Pulse.sharedInstance().getPid();
    }

    @Override
    protected String getUserName()
    {
        return Pulse.sharedInstance().getUsername();
    }

    /*
     * (non-Javadoc)
     *
     * @see androidx.fragment.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before the menu and origin setup, so a pending stack intent can be started during
        // creation.
        checkForActivityStack();

        setHasOptionsMenu(true);

        Intent i = getActivity().getIntent();
        if (i != null)
        {
            // Null when the extra is absent; it is passed to every page the adapter creates.
            mOrigin = (LoginConstants.ChangeOriginEnum) i.getSerializableExtra(LoginConstants.CHANGE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Three menu resources are merged into one menu; onPrepareOptionsMenu then hides the
        // entries that do not apply.
        inflater.inflate(R.menu.menu_change_company, menu);
        inflater.inflate(R.menu.menu_change_region, menu);
        inflater.inflate(R.menu.menu_logout, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /*
     * (non-Javadoc)
     *
     * @see androidx.fragment.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        PulseLog.getInstance().enter(TAG);

        try
        {
            // Inflate into layout
            View rootView = inflater.inflate(R.layout.console_frag, container, false);

            // Get page indicator
            CirclePageIndicator titleIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
            // Hidden until PagerIndicator finds more than one page.
            titleIndicator.setVisibility(View.GONE);

            // Find the pager widget
            ConsolePager pager = (ConsolePager) rootView.findViewById(R.id.pager);

            // Set the adapter for the pager
            PageAdapter adapter = new PageAdapter(getChildFragmentManager(), this);
            // Pages are nested fragments, so the child fragment manager owns them.
            pager.setAdapter(adapter);

            // Keep the pages alive instead of creating them new from scratch
            final int pagesLimit = 10;
            // The limit applies on each side of the current page, so up to 10 neighbors on either
            // side stay alive instead of being recreated.
            pager.setOffscreenPageLimit(pagesLimit);

            // Rebind the pager to the indicator
            titleIndicator.setViewPager(pager);

            // Set the on page change listener to remember last page
            titleIndicator.setOnPageChangeListener(new PageChangeListener(this));

            // Respond to changes in the layout to calculate the current page number
            pager.addPagerListener(new PagerIndicator(pager, this, titleIndicator));

            return rootView;
        }
        finally
        {
            // Runs even if inflation throws, so the log exit always pairs with the enter.
            PulseLog.getInstance().exit(TAG);
        }
    }

    @Override
    public void onDetach()
    {
        // Dismisses any held dialog and drops the reference before the fragment detaches.
        if (null != mDial)
        {
            mDial.dismiss();
            mDial = null;
        }
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        PulseLog.getInstance().enter(TAG);
        try
        {
            boolean handled;
            switch (item.getItemId())
            {
            case R.id.menu_change_region:
                LifeCycleManager.getInstance().change(getActivity(), LoginConstants.ChangeEnum.REGION,
                        LoginConstants.ChangeOriginEnum.SPRINGBOARD);
                handled = true;
                break;
            case R.id.menu_change_company:
                LifeCycleManager.getInstance().change(getActivity(), LoginConstants.ChangeEnum.COMPANY,
                        LoginConstants.ChangeOriginEnum.SPRINGBOARD);
                handled = true;
                break;
            // Logout runs onMenuLogout and then continues into default, so handled ends up false
            // and super also receives the item.
            case R.id.menu_logout:
                onMenuLogout();
            default:
                handled = false;
                break;
            }

            if (!handled)
            {
                return super.onOptionsItemSelected(item);
            }

            return true;
        }
        finally
        {
            PulseLog.getInstance().exit(TAG);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Change Company
        if (Pulse.sharedInstance().getPCRUserData().getCompanies().size() == 1)
        {
            // Hidden when the user has exactly one company; findItem succeeds because
            // onCreateOptionsMenu inflated these items.
            menu.findItem(R.id.menu_change_company).setVisible(false);
        }
        // Change Region only when region data is available
        if (LoginDataModel.getInstance().getRegionData() == null)
        {
            menu.findItem(R.id.menu_change_region).setVisible(false);
        }

    }

    @Override
    protected void onSuccess(UserData userData)
    {
        // After the base handling, a detached fragment stops here; otherwise any pending stack
        // intent is started, and the activity finishes and restarts itself with its own intent,
        // using request code -1 so no result is expected.
        super.onSuccess(userData);

        FragmentActivity a = getActivity();
        if (a == null)
        {
            return;
        }

        checkForActivityStack();

        a.finish();
        a.startActivityFromFragment(this, a.getIntent(), -1);
    }

}
