/*
 * Hosts company selection. On creation it loads the force-region-login preference and the
 * back-button flag from the intent, and exposes both through getters. Back goes to the previous
 * screen only when the user data records a selected company. Otherwise the activity finishes,
 * opens LoginActivity and marks the user logged out.
 */
package com.norsarel.pcr.pulse.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.comp.actionbar.ActionBarActivity;
import com.norsarel.hsr.pulse.login.LoginActivity;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;

/**
 * Activity for selecting a company.
 */

public class SelectCompanyActivity extends ActionBarActivity {
  private boolean mForceRegionLogin;
  private boolean mBackButtonDisabled;

  public boolean isBackButtonDisabled() {
    return mBackButtonDisabled;
  }

  public boolean isForceRegionLogin() {
    return mForceRegionLogin;
  }

  @Override
  public void onBackPressed() {
    // Assumes the user data is already set, since it is dereferenced without a null check.
    if(Pulse.sharedInstance().getPCRUserData().isCompanySelected()){
      super.onBackPressed();
    }else{
      finish();
      // starting new activity
      Intent intent = new Intent(this, LoginActivity.class);
      startActivity(intent);
      Pulse.sharedInstance().loggedOut();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.select_company_activ);

    SharedPreferences sharedPreferences = SharedUtils.getSharedPreferences();
    // Both flags default to false when the preference or the intent extra is absent.
    mForceRegionLogin = sharedPreferences.getBoolean(getString(R.string.force_region_login_key), false);
    mBackButtonDisabled = getFlag(getIntent(), LoginConstants.BACK_BUTTON_DISABLED, false);
  }

}
