/*
 * Shows a change-password form and sends the change to the server. A click on the send button
 * validates the form and reads the current password and the two new entries. Only when the two new
 * entries match and differ from the current one does it show a progress message and issue a
 * ChangePasswordRequest through PulseRequestManager. Volley then calls back onSuccess or onError,
 * each of which dismisses that progress first. A Success result code leads to a confirmation
 * dialog whose button closes the activity, while any other code or a transport error only shows an
 * alert and leaves the form open for another try.
 */
package com.norsarel.hsr.pulse.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.comp.actionbar.ActionBarActivity;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.utils.activity.FragmentWithProgress;
import com.norsarel.hsr.pulse.widget.EditFormViewCtrl;
import com.norsarel.hsr.pulse.widget.FormValidationHelper;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.login.request.ChangePasswordRequest;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.GenericResult;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.ResultCode;

import v1.StringMatchUtils;

/**
 * This is the change password page. When the 'console' extra is set, the console is shown once the password
 * has been changed; otherwise the page just finishes.
 */
public class ChangePassword extends ActionBarActivity {

    /**
     * Tags the PulseLog entries written on entry to and exit from the fragment's view creation;
     * the nested fragment uses this outer tag.
     */
    private static final String TAG = ChangePassword.class.getName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_change_pswd_activ);
    }

    public static class Fragment extends FragmentWithProgress {

        /**
         * Send button, looked up in onCreateView; its click listener starts the whole change flow.
         */
        private Button mButton;


        // ----------------------------------------------------------------
        // Lifecycle
        // ----------------------------------------------------------------

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            PulseLog.getInstance().enter(TAG);
            // The view is inflated against the container without being attached; the framework
            // attaches the returned view.
            View rootView = inflater.inflate(R.layout.change_password_frag, container, false);

            mButton = (Button) rootView.findViewById(R.id.send);
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is read or sent unless the form-level validation passes; a failed
                    // check simply ends the click.
                    if (FormValidationHelper.validateForm(getActivity())) {
                        // @formatter:off
                        String oldPswd = EditFormViewCtrl.getResourceText(getActivity(), R.id.password);
                        String newPswd1 = EditFormViewCtrl.getResourceText(getActivity(), R.id.change_password_1);
                        String newPswd2 = EditFormViewCtrl.getResourceText(getActivity(), R.id.change_password_2);
                        // @formatter:on

                        if (StringMatchUtils.matches(newPswd1, newPswd2)) {
                            if (!StringMatchUtils.matches(oldPswd, newPswd1)) {
                                // okay to call change password
                                getProgress().setMessage(R.string.changing_password).show(getActivity());
                                changePassword(oldPswd, newPswd1);
                            } else {
                                HelperUtils.showAlertDialog(getActivity(), R.string.password_the_same);
                            }
                        } else {
                            HelperUtils.showAlertDialog(getActivity(), R.string.alert_password_match);
                            // alert dialog
                        }
                    }
                }
            });
            PulseLog.getInstance().exit(TAG);
            return rootView;
        }


        // ----------------------------------------------------------------
        // Helper methods
        // ----------------------------------------------------------------

        private void changePassword(String oldPswd, String newPswd) {
            // @formatter:off
            ChangePasswordRequest request = new ChangePasswordRequest(
                oldPswd,
                newPswd,
                new Response.Listener<GenericResult>() {
                    @Override
                    public void onResponse(GenericResult aResponse) {
                        onSuccess(aResponse);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError aError) {
                        onError(aError);
                    }
                });
            // The request carries both passwords and its listeners only forward to onSuccess and
            // onError; the result reaches this page through those listeners.
            PulseRequestManager.getInstance(getContext()).executeRequest(request);
            // @formatter:on
        }


        // ---------------------------------------
        // Result callbacks
        // ---------------------------------------

        public void onSuccess(GenericResult aResponse) {
            // Dismissed before any dialog appears, and for every response, whether or not its code
            // is Success.
            getProgress().dismiss();
            ResultCode resultCode = aResponse.getResultCode();
            // Only a result code equal to Success counts as a change; any other code is shown as a
            // failed change rather than a network problem.
            if (resultCode.equals(ResultCode.Success)) {
                HelperUtils.showAlertDialog(getActivity(), R.string.change_password,
                    R.string.password_changed, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The extras are read when the dialog is acknowledged; a missing
                            // bundle or missing key skips the console.
                            Bundle b = getActivity().getIntent().getExtras();
                            // if the 'console' flag is set then we need to go to the console!
                            if (b != null && b.getBoolean("console", false)) {
                                ((FragmentActivityBase) getActivity()).showConsole();
                            }
                            // Runs on both branches, so the page closes whether or not the console
                            // was requested.
                            getActivity().finish();
                        }
                    });
            } else {
                HelperUtils.showAlertDialog(getActivity(), R.string.password_change_failed);
            }
        }

        /**
         * Handles transport-level failures only; a server answer with a non-Success code goes
         * through onSuccess instead.
         */
        public void onError(VolleyError aError) {
            getProgress().dismiss();
            HelperUtils.showAlertDialog(getActivity(), R.string.network_failed);
        }

        /**
         * Left empty, so a reconnect notice from the base fragment has no effect on this page.
         */
        @Override
        @Deprecated
        protected void onReconnectLoader(boolean reconnect) {
            // do nothing
        }

    }
    // -----------------------------------------------------------------------
}
