package com.norsarel.hsr.pulse.login;

import android.os.Bundle;

import com.norsarel.hsr.pulse.comp.actionbar.ActionBarActivity;
import com.norsarel.pcr.pulse.R;

/**
 * Activity used to bring up the PasscodeReqFragment.
 */
public class PasscodeReqActivity extends ActionBarActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.passcode_req_activ);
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
