/*
 * Re-checks form validity after every text edit and reports the result to a callback, so that a
 * button can be enabled or disabled. Only afterTextChanged does any work; the other two
 * TextWatcher hooks are empty.
 */
package com.norsarel.hsr.pulse.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import com.norsarel.hsr.pulse.widget.FormValidationHelper;
import com.norsarel.pcr.pulse.utils.PulseLog;

public class LoginTextWatcher implements TextWatcher {
  private final static String TAG = LoginTextWatcher.class.getCanonicalName();

  private Activity mActivity;

  private LoginTextWatcherCallback mCallback;

  public LoginTextWatcher(Activity activity, LoginTextWatcherCallback callback) {
    mActivity = activity;
    mCallback = callback;
  }

  //see the TextWatcher interface
  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

  }

  //see the TextWatcher interface
  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

  }

  //see the TextWatcher interface
  @Override
  public void afterTextChanged(Editable editable) {
    PulseLog.getInstance().enter(TAG);

    // The whole check is handed to FormValidationHelper with the stored activity and a null second
    // argument, and its boolean result goes straight to the callback on every edit.
    mCallback.enableButton(FormValidationHelper.isFormValid(mActivity, null));

    PulseLog.getInstance().exit(TAG);
  }

  /**
   * Implemented by the owner of the button, which receives true when the form is valid and false
   * otherwise.
   */
  public interface LoginTextWatcherCallback {
    void enableButton(boolean enable);
  }
}
