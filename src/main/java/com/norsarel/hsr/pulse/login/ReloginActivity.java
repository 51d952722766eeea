package com.norsarel.hsr.pulse.login;

import androidx.fragment.app.Fragment;

import com.norsarel.hsr.pulse.widget.SingleFragmentActivity;

/**
 * Activity used to start the ReloginFragment to have the user enter credentials again.
 */
public class ReloginActivity extends SingleFragmentActivity {

  /**
   * @see SingleFragmentActivity#createFragment()
   */
  @Override
  protected Fragment createFragment() {
    return new LoginBaseFragment.ReloginFragment();
  }

  /**
   * Disable the back button
   *
   * @see android.app.Activity#onBackPressed()
   */
  @Override
  public void onBackPressed() {
    moveTaskToBack(true);
  }
}
