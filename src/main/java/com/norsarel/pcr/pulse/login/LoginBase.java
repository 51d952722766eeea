/*
 * Abstract login fragment: loginUser builds Credentials from the entered user and password plus
 * device details and sends LoginRequest2 through PulseRequestManager. The Volley success listener
 * hands the reply to onLoginResponse, which branches on the result code, and the error listener
 * calls onLoginRequestFailed. A successful reply with at least one company reaches onSuccess,
 * which stamps the user with the subclass's name and pid and the first company ID before passing
 * it to Pulse. Every outcome dismisses getProgress(), so the progress shown for the login is
 * closed whatever the result.
 */
package com.norsarel.pcr.pulse.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.login.PasscodeActivity;
import com.norsarel.hsr.pulse.login.model.UserData;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.hsr.pulse.utils.UserPreferences;
import com.norsarel.hsr.pulse.utils.activity.FragmentWithProgress;
import com.norsarel.hsr.pulse.utils.builder.IntentBuilder;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.exceptionhandling.ExceptionFiltering;
import com.norsarel.pcr.pulse.login.model.Credentials;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.login.request.LoginRequest2;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.ResultCode;

import v1.StringMatchUtils;

public abstract class LoginBase  extends FragmentWithProgress {
	

	private static final String TAG = LoginBase.class.getName();
	
	
	/**
	 * Supplied by subclasses; onSuccess writes both into the user and stores the user name under
	 * the preference key user.
	 */
	protected abstract String getUserName();
	protected abstract String getPid();
	
	private Window getWindow(AlertDialog alertDialog) {
		return alertDialog.getWindow();
	}
	
	/**
	 * Sets the dialog window's soft input mode; does nothing when getWindow returns null.
	 */
	public void hideKeyboard(AlertDialog alertDialog) {
	    Window w = getWindow(alertDialog);
	    if (w != null) {
    	    w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    }
    }
	
	
	public void showKeyboard(AlertDialog alertDialog) {
        Window w = getWindow(alertDialog);
        if (w != null) {
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

	
	/**
	 * Left empty, so a reconnect does not reload anything here.
	 */
	@Override
	protected void onReconnectLoader(boolean inBackground) {
		
	}
	
	
	protected void loginUser(CharSequence user, CharSequence password, CharSequence company, Context context) {
		
		String androidId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		
		// Both user and password must have text per StringMatchUtils.hasText; otherwise no request
		// is sent, a login-failed dialog appears and the progress is dismissed here.
		if (StringMatchUtils.hasText(user) && StringMatchUtils.hasText(password)) {
			Credentials cred = new Credentials();
			cred.setLogin(user.toString());
			cred.setPassword(password.toString());
			// Platform and release type are fixed values; the Android ID read above becomes the
			// mobile ID.
			cred.setAppPlatform("AndroidPhone");
			cred.setAppVersion(HelperUtils.getVersionName());
			cred.setMobileID(androidId);
			cred.setOsVersion(android.os.Build.VERSION.RELEASE);
			cred.setPushID("");
			cred.setReleaseType("Production");
			PulseLog.getInstance().i(TAG, "Login to the server...");
			
			LoginRequest2 loginRequest = new LoginRequest2(cred, new Response.Listener<PCRUserData>(){

				@Override
				public void onResponse(PCRUserData response) {
					PulseLog.getInstance().i(TAG, "Login to the server Success");
					onLoginResponse(response);
				}
			}, new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError error) {
					PulseLog.getInstance().i(TAG, "Login to the server Failure");
					onLoginRequestFailed(error);
				}				
			});
			// Queues the request and returns at once; the result arrives later through the two
			// listeners.
			PulseRequestManager.getInstance(getContext()).executeRequest(loginRequest);

		} else {
			HelperUtils.showAlertDialog(getActivity(), R.string.login_failed, R.string.login_failed);
			getProgress().dismiss();
		}
	}


	/**
	 * Only called from onLoginResponse after the companies list was found non-empty, which keeps
	 * get(0) below from failing; the cast assumes a PCRUserData. The company ID is set before
	 * Pulse.loggedIn so it receives the complete user.
	 */
	protected void onSuccess(UserData user) {
		PulseLog.getInstance().enter(TAG);
		user.setLoginName(getUserName());
		user.setPid(getPid());
		SharedUtils.putSharedPreferences(new SharedUtils.PreferencesListener() {
			@Override
			public void onEditPreference(SharedPreferences.Editor editor) {
				editor.putString("user", getUserName());
			}
		});

		PCRUserData userCast = (PCRUserData)user;
		user.setCid(userCast.getCompanies().get(0).getId());
		Pulse.sharedInstance().loggedIn(user);
		PulseLog.getInstance().exit(TAG);
	}
	
	
	/**
	 * Starts the passcode activity when no console passcode is stored.
	 * @return true if the passcode activity was started
	 */
	protected boolean requirePassCode(){
		boolean didStartPasscode = false;
		try{
			// Preference slot 1 holding null is taken as no stored passcode; then PasscodeActivity
			// starts with console set to true and the method returns true.
			String verifier = UserPreferences.getUserPreferencesString(1);
			//if we do not have a passcode stored then we need to start the password code activity
			boolean needsPasscode = verifier==null;
			if (needsPasscode) {
				IntentBuilder.create(getActivity(), PasscodeActivity.class)
					.put("console", true)
					.startActivity();
			}
			didStartPasscode = needsPasscode;
		}catch(Exception ex){
			// An exception that ExceptionFiltering accepts for the given class name and message is
			// swallowed and false is returned; any other is rethrown.
			ExceptionFiltering filtering= new ExceptionFiltering();
			if(!filtering.filterException(ex, "net.sqlcipher.database.SQLiteException", "not an error")){
				throw ex;
			}
		}
		
		return didStartPasscode;
	}
	
	
	//password change is not implemented, only an error is shown
	protected void changePassword(PCRUserData data){
		HelperUtils.showAlertDialog(getActivity(), R.string.pcr_error, R.string.pcr_not_implemented);
	}


	private void onLoginResponse(PCRUserData data) {
		PulseLog.getInstance().enter(TAG);
		// Progress is dismissed first, so every branch below, including a null reply, leaves no
		// progress showing.
		getProgress().dismiss();
		try{
			if (data != null) {
				
				PulseLog.getInstance().i(TAG,"PCR login request in process ");
				if (data.getResultCode()==ResultCode.Success.getCode()) {
					// A success with no companies stops here with an error, since onSuccess needs
					// the first company.
					if (data.getCompanies().isEmpty()) {
						HelperUtils.showAlertDialog(getActivity(), R.string.pcr_error, R.string.pcr_no_companies);
					} else {
						PulseLog.getInstance().i(TAG, "Login Success");
						onSuccess(data);
					}
				}else{
					if(data!=null && data.getResultCode() == ResultCode.AccountLocked.getCode()){
						PulseLog.getInstance().i(TAG,"AccountLocked ");
						HelperUtils.showAlertDialog(getActivity(), R.string.account_locked, R.string.account_locked);
					}else if(data!=null && data.getResultCode() == ResultCode.UpgradeRequired.getCode()){
						PulseLog.getInstance().i(TAG,"UpgradeRequired ");
						upgradeRequired(data);
					}else if(data!=null && data.getResultCode() == ResultCode.PasswordChangeRequired.getCode()){
						PulseLog.getInstance().i(TAG,"PasswordChangeRequired ");
						changePassword(data);
					}else if(data!=null && data.getResultCode() == ResultCode.GenericError.getCode()){	
						PulseLog.getInstance().i(TAG,"GenericError ");
						HelperUtils.showAlertDialog(getActivity(), R.string.login_failed, R.string.login_failed);
					}else{
						// Any result code not listed above logs its value and shows the
						// network-failed message.
						PulseLog.getInstance().i(TAG,"Code unhandled "+data.getResultCode());
						HelperUtils.showAlertDialog(getActivity(), R.string.login_failed, R.string.network_failed);
					}
					
				}
				
			}else{
				// A null reply is treated as a network failure.
				HelperUtils.showAlertDialog(getActivity(), R.string.login_failed, R.string.network_failed);
			}
		}finally{
			PulseLog.getInstance().exit(TAG);
		}
	}

	/**
	 * Looks up passwordTextView in the host activity and does nothing when that layout lacks it.
	 */
	protected void clearPassword() {
		TextView passwordTextView = (TextView) getActivity().findViewById(R.id.passwordTextView);
		if (passwordTextView != null) {			
			passwordTextView.setText("");
		}
	}
	
	private void upgradeRequired(PCRUserData data){
		
		// The OK button opens the upgrade URL with ACTION_VIEW; the dialog offers no other button.
		String marketUri = data.getUpgradeURL();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setMessage(R.string.update).setTitle(R.string.update);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
			   Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
			   startActivity(browserIntent);
           }
	   	});
		
		AlertDialog dialog = builder.create();		
		dialog.show();
	}

	/**
	 * Dismisses progress, then branches on the HTTP response. With one, the password field is
	 * cleared, a 400 also clears preference slot 3, and only a 503 shows the maintenance dialog;
	 * e.g. a 401 clears the password and returns silently. Without a response, as when no
	 * connection was made, the network-failed dialog appears.
	 */
	public void onLoginRequestFailed(VolleyError error) {
		PulseLog.getInstance().e(TAG, "Error in volley", error);
		getProgress().dismiss();
		
		if (error.networkResponse != null) {
			PulseLog.getInstance().i(TAG, "Status Code "+error.networkResponse.statusCode);
			clearPassword();
			//on a bad request clear the stored preference
			if (400 == error.networkResponse.statusCode) {
				UserPreferences.setUserPreferences(3, null);
			}
			if(503 != error.networkResponse.statusCode){
				return;
			}
			HelperUtils.showAlertDialog(getActivity(), R.string.login_failed, R.string.server_maintenance_mode);
		} else {
			HelperUtils.showAlertDialog(getActivity(), R.string.login_failed, R.string.network_failed);
		}
	}


	
}
