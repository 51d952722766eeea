/*
 * Asks the user for the stored passcode on a single page. It reuses the PasscodeFragment input
 * handling but replaces the first-page step, so the entry is checked against user preference 1
 * instead of flipping to a re-entry page. A match can show the console and company info and then
 * finishes. A mismatch clears the input, shows a red error in the title and counts a retry; the
 * third miss goes to MainActivity. If no passcode is stored, relogin starts instead. The retry
 * count survives recreation through the saved state bundle.
 */
package com.norsarel.hsr.pulse.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsarel.hsr.pulse.app.MainActivity;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.utils.UserPreferences;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.utils.builder.IntentBuilder;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.utils.PulseLog;

/**
 * Fragment to prompt the user for the required passcode. After three wrong entries the user is sent to the main
 * login page.
 */
public class PasscodeReqFragment extends PasscodeFragment {
  private final static String TAG = PasscodeReqFragment.class.getCanonicalName();

  /**
   * Bundle key for mReties. It is written in onSaveInstanceState and read back in
   * onActivityCreated.
   */
  private static final String NUM_OF_RETRIES = "numRetries";

  /**
   * Counts wrong entries; saved on rotation and read back when the fragment is recreated.
   */
  private int mReties = 0;

  /**
   * Launch the main login screen.
   */
  private void mainActivity() {
    PulseLog.getInstance().enter(TAG);

      // Stores null for preference 1 before leaving for the main login screen.
      UserPreferences.setUserPreferencesNow(1, null);

    // With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing MainActivity in the task are
    // removed; this activity then finishes itself as well.
    startActivity(new Intent(getActivity(), MainActivity.class).setFlags(Intent
            .FLAG_ACTIVITY_CLEAR_TOP));
    getActivity().finish();

    PulseLog.getInstance().exit(TAG);
  }

  /**
   * Launch the page to have the user enter credentials
   */
  private void startReloginActivity() {
    // When the console extra was set, it is forwarded to ReloginActivity as "console"; otherwise a
    // plain CLEAR_TOP intent is used.
    if (mLunchConsole)
      IntentBuilder.create(getActivity(), ReloginActivity.class).put("console", true).startActivity();
    else
      startActivity(new Intent(getActivity(), ReloginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

    // This is PasscodeFragment.finish, which hides the digit boxes, may show the console, and then
    // finishes the activity.
    finish();
  }

  /**
   * @see PasscodeFragment#isOnlyOnePage()
   */
  @Override
  protected boolean isOnlyOnePage() {
    return true;
  }

  /**
   * @see PasscodeFragment#onActivityCreated(Bundle)
   */
  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    PulseLog.getInstance().enter(TAG);
    // The base runs first: it restores the saved digits and reads the "console" extra into
    // mLunchConsole, which startReloginActivity relies on.
    super.onActivityCreated(savedInstanceState);
    // The default argument keeps the current count when the key is absent.
    if (savedInstanceState != null)
      mReties = savedInstanceState.getInt(NUM_OF_RETRIES, mReties);

    //make sure a passcode is set, otherwise ask for the credentials again
    try {
        String password1 = UserPreferences.getUserPreferencesString(1);
        // A null stored passcode, or any exception while reading it, leads to relogin; the finally
        // block logs the exit on both paths.
        if (password1 == null)
            startReloginActivity();
    } catch (Exception e) {
        PulseLog.getInstance().e(TAG, "Error getting 1, starting relogin process", e);
        startReloginActivity();
    } finally {
      PulseLog.getInstance().exit(TAG);
    }
  }

  /**
   * @see PasscodeFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
   */
  @Override
  public View onCreateView(LayoutInflater inflaterArg, ViewGroup container, Bundle savedInstanceState) {
    PulseLog.getInstance().enter(TAG);

    View root = super.onCreateView(inflaterArg, container, savedInstanceState);

    //hide the description of the first page
    mDescription.setVisibility(View.INVISIBLE);

    //errors use the title
    mError = mTitle;
    // mError now refers to the title view, so the base doesNotMatch shows this red text in place
    // of the title, and the base saves its visibility as psReentry.
    mError.setTextColor(Color.RED);
    mError.setVisibility(View.INVISIBLE);
    mError.setText(R.string.passcode_wrong);

    PulseLog.getInstance().exit(TAG);
    return root;
  }

  /**
   * Store the number of retries
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putInt(NUM_OF_RETRIES, mReties);
  }

  /**
   * @see PasscodeFragment#processFirstPageInput()
   */
  @Override
  protected boolean processFirstPageInput() {
    // Called through setupEditViews once the first page holds exactly PASSCODE_LENGTH digits.
    // Unlike the base step, it checks the code here and never flips to the second page.
    PulseLog.getInstance().enter(TAG);

      String passcode = getPasscode(mFake1);

      String passcodeSaved = null;

      try {
          passcodeSaved = UserPreferences.getUserPreferencesString(1);
          if (passcodeSaved == null || !passcodeSaved.equals(passcode)) {
              doesNotMatch();

              // Example: the first two misses raise mReties to 1 and then 2 and return false,
              // keeping the page; the third raises it to 3, so mainActivity runs and control falls
              // through to return true.
              ++mReties;
              if (mReties >= 3) {
                  mainActivity();
              } else {
                  return false;
              }
          } else {
              PulseLog.getInstance().d(TAG, "Passcode matches, so moving to console");

              //user successfully entered the proper passcode
              if (mLunchConsole) {
                  ((FragmentActivityBase) getActivity()).showConsole();
              }

              if (getActivity().getIntent() != null) {
                  // Company info is shown only when the launching intent carries this extra as
                  // true and user data is available.
                  if (getActivity().getIntent().getBooleanExtra(PulseConstants.DISPLAY_COMPANY_INFORMATION_KEY, false)) {
                      PCRUserData pcrUserData = Pulse.sharedInstance().getPCRUserData();
                      if (pcrUserData != null) {
                          FragmentActivityBase activity = (FragmentActivityBase)getActivity();
                          FragmentActivityBase.displayCurrentCompanyInfo(activity,
                                  pcrUserData.hasMultipleCompanySelection(),
                                  pcrUserData.hasMultipleRegionSelection(),
                                  activity.getCompany(),
                                  activity.getRegion());
                      }
                  }
                  else {
                      PulseLog.getInstance().d(TAG, "Not showing the information");
                  }
              }
              finish();
          }
      } catch (Exception e) {
          // Any exception during the check, including from the casts or showConsole, sends the
          // user to the main login page.
          PulseLog.getInstance().e(TAG, "Error matching passcode, going to main login page", e);
          mainActivity();
      } finally {
          PulseLog.getInstance().exit(TAG);
      }

    // Reached after a match, the third miss or an error; only a miss with retries left returns
    // false.
    return true;
  }
}
