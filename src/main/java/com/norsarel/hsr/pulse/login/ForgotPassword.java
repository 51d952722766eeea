/*
 * Runs a password-reset form. getLayoutId names the layout for the base EditFormSimpleFragment,
 * whose mInput field is prefilled from an 'email' extra. onButtonClick sends a
 * ResetPasswordRequest with the typed address through PulseRequestManager. Whether the request
 * succeeds or fails, the user sees a titled dialog whose button dismisses it and closes the
 * activity, so the page does not stay open after an answer.
 */
package com.norsarel.hsr.pulse.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.comp.actionbar.ActionBarActivity;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.widget.EditFormSimpleFragment;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.login.request.ResetPasswordRequest;
import com.norsarel.pulse.web.GenericResult;
import com.norsarel.pulse.web.PulseRequestManager;

public class ForgotPassword extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_forgot_pswd_activ);
    }

    public static class Fragment extends EditFormSimpleFragment<Void> {

        @Override
        protected int getLayoutId() {
            return R.layout.login_forgot_pswd_frag;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // mInput is used only after the base class has built the view.
            View rootView = super.onCreateView(inflater, container, savedInstanceState);
            Bundle b = getActivity().getIntent().getExtras();
            // if this came in with an email key, sub the email
            if (b != null) {
                // Any extras bundle leads here; without an 'email' entry getCharSequence returns
                // null and the field is left empty.
                mInput.setText(b.getCharSequence("email"));
            }
            return rootView;
        }

        @Override
        protected void onButtonClick() {

            // Progress appears before the address is read and the request is queued.
            getProgress().setMessage(R.string.reseting_password).show(getActivity());

            // The address is taken as it reads at click time, including any edits to the prefilled
            // value, with no further check here.
            String email = mInput.getText().toString();
            // @formatter:off
            final ResetPasswordRequest request = new ResetPasswordRequest(
                email,

                // OK listener
                new Response.Listener<GenericResult>() {
                    @Override
                    public void onResponse(GenericResult aResult) {
                        HelperUtils.showAlertDialog(getActivity(),
                            R.string.succeeded, R.string.reset_request_sent,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog is dismissed before its activity finishes; the
                                    // failure listener takes the same route, so both answers end
                                    // the page.
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                    }
                },
                // Error listener
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError aError) {
                        HelperUtils.showAlertDialog(getActivity(),
                            R.string.failed, R.string.reset_request_failed,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                    }
                });
            // The outcome reaches this page only through the two listeners above.
            PulseRequestManager.getInstance(getContext()).executeRequest(request);
            // @formatter:on
        }

        /**
         * Empty override: a reconnect notice has no effect on this page.
         */
        @Override
        protected void onReconnectLoader(boolean reconnect) {
            // do nothing
        }

    }

}
