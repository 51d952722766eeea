package com.norsarel.hsr.pulse.login;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.hsr.pulse.widget.SingleFragmentActivity;
import com.norsarel.pcr.pulse.R;

/**
 * The sign-in screen, hosting {@link LoginBaseFragment.LoginFragment}.
 */
public class LoginActivity extends SingleFragmentActivity {

  /**
   * Set in onCreate; false until then.
   */
  private boolean mForceRegionLogin;

  /**
   * True when the user has asked to pick a region after every login, even without region data.
   */
  public boolean isForceRegionLogin() {
    // Reflects the preference as read when the activity was created, not later changes.
    return mForceRegionLogin;
  }

  @Override
  protected Fragment createFragment() {
    return new LoginBaseFragment.LoginFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read as SelectCompanyActivity reads it; false when the key is absent.
    mForceRegionLogin = SharedUtils.getSharedPreferences().getBoolean(getString(R.string.force_region_login_key), false);
  }
}
