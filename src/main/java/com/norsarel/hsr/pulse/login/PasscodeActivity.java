/*
 * Sets the passcode_activ layout as its content after the ActionBarActivity setup and holds no
 * other logic.
 */
package com.norsarel.hsr.pulse.login;

import android.os.Bundle;

import com.norsarel.hsr.pulse.comp.actionbar.ActionBarActivity;
import com.norsarel.pcr.pulse.R;

public class PasscodeActivity extends ActionBarActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.passcode_activ);
  }
}
