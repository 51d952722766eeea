/*
 * Builds the sign-in screen: username and password fields, a remember-username toggle kept in
 * shared preferences, sign-in and forgot-password actions, and an info dialog. On QA builds that
 * dialog also lets the user pick, edit, reset and save the API URL and host, chosen from
 * remembered lists. Shared preferences hold all of this state, and the fields are read back both
 * when the view is built and when sign-in runs. Two nested subclasses add the steps after a
 * successful login. LoginFragment handles a first login and ReloginFragment re-entry into a
 * session. Each sends the user to company selection, region selection, a passcode check or the
 * console, filling the LoginDataModel singleton first where needed.
 */
package com.norsarel.hsr.pulse.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norsarel.hsr.pulse.app.LifeCycleManager;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.login.model.UserData;
import com.norsarel.hsr.pulse.realtime.itemSales.DeepCopy;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.utils.builder.IntentBuilder;
import com.norsarel.hsr.pulse.widget.FormValidationHelper;
import com.norsarel.pcr.pulse.BuildConfig;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.login.LoginBase;
import com.norsarel.pcr.pulse.login.RegionSelectionActivity;
import com.norsarel.pcr.pulse.login.SelectCompanyActivity;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.settings.activities.OptionsSettingsActivity;
import com.norsarel.pcr.pulse.utils.BuildFlavorType;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Registered as the callback of a LoginTextWatcher on both the username and password fields, so
 * edits in either field report back to this fragment.
 */
public class LoginBaseFragment extends LoginBase implements LoginTextWatcher.LoginTextWatcherCallback {

    private static final String TAG = LoginBaseFragment.class.getName();
    /**
     * Preference key for the remember-username toggle. It is written on every toggle change and
     * read both when the view is built and at sign-in.
     */
    private static final String PREFERENCE_KEY_REMEMBER = "remember_email";
    /**
     * Preference key for the saved username. It is written at sign-in: the current username when
     * remembering is on, null otherwise.
     */
    private static final String PREFERENCE_KEY_GUI_USER = "gui_user";
    protected Button mButton;
    protected TextView mUser;
    protected TextView mPassword;
    /**
     * Label showing the stored API URL and host, one per line. It is visible only on QA builds.
     */
    private TextView mPulseUrlUsed;

    /**
     * The enabled state comes from FormValidationHelper.isFormValid for the hosting activity, not
     * from the argument. The null check covers calls that arrive before onCreateView has assigned
     * the button.
     */
    @Override
    public void enableButton(boolean enabled) {
        if (mButton != null) {
            mButton.setEnabled(FormValidationHelper.isFormValid(getActivity(), null));
        } else {
            PulseLog.getInstance().e(TAG, "No button set to enable");
        }
    }

    /**
     * Reads the password field's live text each time it is called, so the value reflects whatever
     * is typed when LoginBase asks for it.
     */
    @Override
    protected String getPid() {
        return mPassword.getText().toString();
    }

    @Override
    protected String getUserName() {
        return mUser.getText().toString();
    }

    /**
     * mFirstActivityInstance is inherited from LoginBase. When it is set, any passcode-request
     * activity tracked by LifeCycleManager is finished, so that screen does not stay behind the
     * login screen.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mFirstActivityInstance) {
            final Activity passCodeAct = LifeCycleManager.getInstance().getPasscodeReqActivity();
            if (passCodeAct != null) {
                passCodeAct.finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PulseLog.getInstance().enter(TAG);
        final View loginView = inflater.inflate(R.layout.login_activ, container, false);
        mPulseUrlUsed = loginView.findViewById(R.id.pulseUrlUsed);
        mUser = loginView.findViewById(R.id.userTextView);
        // Each field gets its own watcher instance, and both report to this fragment as the
        // callback.
        mUser.addTextChangedListener(new LoginTextWatcher(getActivity(), this));
        mPassword = loginView.findViewById(R.id.passwordTextView);
        mPassword.addTextChangedListener(new LoginTextWatcher(getActivity(), this));

        //remember the username checkbox
        CompoundButton rememberUid = loginView.findViewById(R.id.rememberUIDToggle);
        // The choice is saved as soon as the box changes, not at sign-in. The sign-in handler
        // reads this key back to decide whether to store the username.
        rememberUid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         final boolean isChecked) {
                SharedUtils.putSharedPreferences(new SharedUtils.PreferencesListener() {
                    @Override
                    public void onEditPreference(SharedPreferences.Editor editor) {
                        editor.putBoolean(PREFERENCE_KEY_REMEMBER, isChecked);
                    }
                });
            }
        });

        /**
         * Information icon onClick listener
         */

        loginView.findViewById(R.id.pulseInfoImage).setVisibility(View.VISIBLE);
        // Only QA builds show which API endpoint is in use. Other builds still set the label's
        // text but keep it hidden.
        if (BuildConfig.BUILD_FLAVOR_TYPE == BuildFlavorType.QA) {
            mPulseUrlUsed.setVisibility(View.VISIBLE);
        } else {
            mPulseUrlUsed.setVisibility(View.GONE);
        }

        // Both values fall back to the production defaults when no preference is stored. They are
        // joined with a newline, so the label shows the URL above the host.
        updatePulseUrlUsed(String.format("%s\n%s", SharedUtils.getSharedPreferences()
                .getString(LoginConstants.API_URL,
                        "https://prod.service.example"),
                SharedUtils.getSharedPreferences()
                        .getString(LoginConstants.API_HOST_NAME,
                                "prod.service.example")));

        final View i = loginView.findViewById(R.id.pulseInfoImage);

        // A long press on the info icon is wired only on QA builds. It opens region selection with
        // the region-login flag set.
        if (BuildConfig.BUILD_FLAVOR_TYPE == BuildFlavorType.QA) {
            i.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    Intent intent = new Intent(getActivity(), RegionSelectionActivity.class);
                    intent.putExtra(LoginConstants.REGION_LOGIN_FLAG, true);
                    startActivity(intent);
                    return true;
                }
            });
        }
        // Builds a new dialog on every tap. The QA-only section and its listeners are attached
        // before the dialog is shown.
        i.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final FragmentActivity activity = getActivity();

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialoglayout = inflater.inflate(R.layout.pulse_information,
                        (ViewGroup) i.getRootView(), false);

                builder.setTitle(activity.getResources().getString(R.string.app_name));
                builder.setCancelable(true);
                builder.setMessage("Version: 1.7.54");
                builder.setView(dialoglayout);
                final AlertDialog dialog = builder.create();

                // The endpoint-editing section of the dialog layout stays in its default state
                // unless the build is QA. On other builds the dialog shows only the cancel button.
                if (BuildConfig.BUILD_FLAVOR_TYPE == BuildFlavorType.QA) {
                    final SharedPreferences sharedPrefs = SharedUtils.getSharedPreferences();

                    showView(mPulseUrlUsed, View.VISIBLE);

                    View b = dialoglayout.findViewById(R.id.informationUrlSection);
                    showView(b, View.VISIBLE);

                    String url = sharedPrefs
                            .getString(LoginConstants.API_URL,
                                    "https://prod.service.example");
                    final EditText urlText = dialoglayout.findViewById(R.id.pulseApiUrl);
                    final EditText hostText = dialoglayout
                            .findViewById(R.id.pulseApiHostName);
                    urlText.setText(url);
                    urlText.setSelection(urlText.getText().length());
                    hostText.setText(sharedPrefs
                            .getString(LoginConstants.API_HOST_NAME,
                                    "prod.service.example"));

                    // When no list is stored, the defaults are used, and those are LinkedHashSets,
                    // so their spinner order matches insertion order.
                    Set<String> defaultUrls =
                            sharedPrefs.getStringSet(LoginConstants.URL_LIST,
                                    createDefaultUrlList());
                    Set<String> urls =
                            sharedPrefs.getStringSet(LoginConstants
                                            .API_HOST_NAME_LIST,
                                    createDefaultHostNameList());

                    // Spinners need arrays, so each set is turned into an array sized to the set.
                    String[] defaultUrlArray = defaultUrls.toArray(new String[defaultUrls.size()]);
                    String[] urlArray = urls.toArray(new String[urls.size()]);

                    ArrayAdapter<String> adapterUrls = new ArrayAdapter<String>(activity,
                            android.R.layout.simple_spinner_item, defaultUrlArray);
                    ArrayAdapter<String> adapterHosts = new ArrayAdapter<String>(activity,
                            android.R.layout.simple_spinner_item, urlArray);

                    final Spinner sp = dialoglayout.findViewById(R.id.pulseUrlList);
                    final Spinner sp2 = dialoglayout
                            .findViewById(R.id.pulseApiHostNameList);
                    sp2.setAdapter(adapterHosts);

                    sp2.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(
                                        AdapterView<?> parent,
                                        final View view,
                                        int pos, long id) {
                                    // Picking an entry in the host-name list copies it into the
                                    // host field and moves the cursor to the end, ready for
                                    // editing.
                                    String urlSelected = parent.getItemAtPosition(pos).toString();
                                    hostText.setText(urlSelected);
                                    hostText.setSelection(hostText.length());
                                }

                                @Override
                                public void onNothingSelected(
                                        AdapterView<?> parent) {
                                }
                            });

                    sp.setAdapter(adapterUrls);
                    sp.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(
                                        AdapterView<?> parent,
                                        final View view,
                                        int pos, long id) {
                                    // Picking an entry in the URL list copies it into the URL
                                    // field, with the cursor placed after the last character.
                                    String hostSelected = parent.getItemAtPosition(pos).toString();
                                    urlText.setText(hostSelected);
                                    urlText.setSelection(hostSelected.length());
                                }

                                @Override
                                public void onNothingSelected(
                                        AdapterView<?> parent) {
                                }
                            });

                    TextView clear = dialoglayout
                            .findViewById(R.id.pulseApiHostNameClear);
                    clear.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Setting null text empties the host field. The keyboard is
                                    // then shown so a new host can be typed at once.
                                    hostText.setText(null);
                                    hostText.setSelection(hostText.getText().length());
                                    showKeyboard(dialog);
                                }
                            });

                    TextView clear2 = dialoglayout
                            .findViewById(R.id.pulseInformationClearUrl);
                    clear2.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The URL field is reset to the protocol prefix from resources
                                    // rather than emptied, so only the rest of the address needs
                                    // typing.
                                    urlText.setText(getResources().getString(R.string.https_protocol));
                                    urlText.setSelection(urlText.getText().length());
                                    showKeyboard(dialog);
                                }
                            });

                    // The keyboard follows the URL field's focus: it opens when the field gains
                    // focus and closes when it loses it.
                    urlText.setOnFocusChangeListener(
                            new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (hasFocus) {
                                        showKeyboard(dialog);
                                    } else {
                                        hideKeyboard(dialog);
                                    }
                                }

                            });

                    // Opens the options settings screen from inside the dialog; the dialog stays
                    // open.
                    Button b2a =
                            dialoglayout.findViewById(R.id.optionsActivity);
                    b2a.setVisibility(View.VISIBLE);
                    b2a.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(
                                            getActivity(),
                                            OptionsSettingsActivity.class);
                                    startActivity(intent);
                                }
                            });
                    Button b2 =
                            dialoglayout.findViewById(R.id.resetInformation);
                    showView(b2, View.VISIBLE);
                    // Reset and update use named listener classes that find the dialog through the
                    // clicked view's tag, which is set just below.
                    b2.setOnClickListener(new ResetInformationDialogListener());

                    Button b3 =
                            dialoglayout.findViewById(R.id.updateInformation);
                    showView(b3, View.VISIBLE);
                    b3.setOnClickListener(new UpdateInformationDialogListener());

                    // Each button's tag holds this dialog, because the reset, update and cancel
                    // listeners cast v.getTag() to AlertDialog. Without these tags those casts
                    // would get null.
                    dialoglayout.findViewById(R.id.updateInformation).setTag(dialog);
                    dialoglayout.findViewById(R.id.pulseInformationClearUrl).setTag(dialog);
                    dialoglayout.findViewById(R.id.resetInformation).setTag(dialog);
                    dialoglayout.findViewById(R.id.optionsActivity).setTag(dialog);
                }

                // The cancel button is set up for every build. It takes focus so the URL field
                // does not start focused and open the keyboard.
                Button b = dialoglayout.findViewById(R.id.cancelInformation);
                showView(b, View.VISIBLE);
                b.setOnClickListener(new CancelInformationDialogListener());
                b.requestFocus();
                hideKeyboard(dialog);

                dialoglayout.findViewById(R.id.cancelInformation).setTag(dialog);
                // The info icon's tag is replaced with the newest dialog on each tap.
                v.setTag(dialog);

                // show it
                dialog.show();
            }
        });

        //noinspection ConstantConditions
        mButton = loginView.findViewById(R.id.signInButton);
        // On tap, the keyboard is hidden, the progress message is shown, the remember choice is
        // saved and only then is the login started. So the username is stored even if the login
        // later fails.
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HelperUtils.hideKeyboard(getActivity());

                getProgress().setMessage(R.string.logging_in).show(getActivity());

                rememberUser();
                loginUser(mUser.getText(), mPassword.getText(), "", getActivity());
            }

            /**
             * Remember user set to username if check otherwise null
             */
            protected void rememberUser() {
                // When the toggle preference was never written, this read defaults to false, so
                // nothing is remembered. Writing null for a SharedPreferences string removes the
                // key, which clears any username saved earlier.
                String username = null;

                if (SharedUtils.getSharedPreferences().getBoolean(
                        PREFERENCE_KEY_REMEMBER, false)) {
                    username = mUser.getText().toString();
                }

                final String finalUsername = username;
                SharedUtils.putSharedPreferences(new SharedUtils.PreferencesListener() {
                    @Override
                    public void onEditPreference(SharedPreferences.Editor editor) {
                        editor.putString(PREFERENCE_KEY_GUI_USER, finalUsername);
                    }
                });
            }
        });

        TextView forgotPassword = loginView.findViewById(R.id.forgotPassword);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPassword.setText("");
                // The password field is cleared before leaving. The current username text goes to
                // the forgot-password screen as the "email" extra.
                IntentBuilder.create(getActivity(), ForgotPassword.class).put("email", mUser.getText()).startActivity();
            }
        });

        //is the remember username checkbox toggled
        SharedPreferences prefs = SharedUtils.getSharedPreferences();
        // Here the default is true, unlike the sign-in check, so a fresh install shows the box
        // ticked. If setChecked changes the box's state, the change listener above writes this
        // same value back as an explicit preference.
        boolean rememberStored = prefs.getBoolean(PREFERENCE_KEY_REMEMBER, true);
        rememberUid.setChecked(rememberStored);

        // A stored name is restored only when remembering is on and the name is non-empty. Focus
        // then moves to the password field, since only the password is left to type.
        if (rememberStored) {
            String stored = prefs.getString(PREFERENCE_KEY_GUI_USER, "");
            if (stored.length() > 0) {
                mUser.setText(stored);
                mPassword.requestFocus();
            }
        }

        PulseLog.getInstance().exit(TAG);
        return loginView;
    }

    /**
     * Writes a single string preference using both apply and commit on the same editor.
     */
    private void updatePref(String key, String val) {
        SharedPreferences.Editor editor = SharedUtils.getSharedPreferences().edit();
        editor.putString(key, val);
        editor.apply();
        editor.commit();
    }

    /**
     * Same as the string version, but stores a whole string set, as used for the URL and host
     * lists.
     */
    private void updatePref(String key, Set<String> val) {
        SharedPreferences.Editor editor = SharedUtils.getSharedPreferences().edit();
        editor.putStringSet(key, val);
        editor.apply();
        editor.commit();
    }

    /**
     * Restores the production URL and host along with the default lists, then closes the dialog.
     * Afterwards the label shows only the URL, whereas the view setup and the update path show the
     * URL and host on two lines.
     */
    private class ResetInformationDialogListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AlertDialog dialog = (AlertDialog) v.getTag();

            EditText urlText = dialog.findViewById(R.id.pulseApiUrl);
            urlText.setText("https://prod.service.example");
            mPulseUrlUsed.setText("https://prod.service.example");
            updatePref(LoginConstants.API_HOST_NAME, "prod.service.example");
            updatePref(LoginConstants.API_URL, "https://prod.service.example");
            updatePref(LoginConstants.API_HOST_NAME_LIST, createDefaultHostNameList());
            updatePref(LoginConstants.URL_LIST, createDefaultUrlList());

            dialog.dismiss();
        }
    }

    /**
     * Sets visibility on the given view; used to reveal dialog sections and buttons.
     */
    private void showView(View view, int viewStatus) {
        view.setVisibility(viewStatus);
    }

    /**
     * Double-brace initialisation: this is an anonymous LinkedHashSet subclass filled in its
     * initializer, so insertion order is kept. The production host is added twice, and the set
     * keeps only the first. With QA_HOST_NAME set the order is QA host, production, getAzureHost,
     * staging, giving at most four entries; without it, there are at most three.
     */
    private LinkedHashSet<String> createDefaultHostNameList() {
        LinkedHashSet<String> tmpList = new LinkedHashSet<String>() {
            {
                if (BuildConfig.QA_HOST_NAME != null) add(BuildConfig.QA_HOST_NAME);
                add("prod.service.example");
                add(getAzureHost());
                add("staging.service.example");
                add("prod.service.example");
            }
        };
        return tmpList;
    }

    private LinkedHashSet<String> createDefaultUrlList() {
        LinkedHashSet<String> tmpList = new LinkedHashSet<String>() {
            {
                if (BuildConfig.QA_HOST_NAME != null) add("https://" + BuildConfig.QA_HOST_NAME);
                add("https://prod.service.example");
                add("https://" + getAzureHost());
                add("https://staging.service.example");
                add("https://prod.service.example");
            }
        };
        return tmpList;
    }

    /**
     * Saves the typed URL and host as the active endpoint. Each value is added to its remembered
     * list, so it appears in the spinners the next time the dialog opens.
     */
    private class UpdateInformationDialogListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SharedPreferences sharedPrefs = SharedUtils.getSharedPreferences();
            AlertDialog dialog = (AlertDialog) v.getTag();
            EditText urlText = dialog
                    .findViewById(R.id.pulseApiUrl);
            EditText hostText = dialog
                    .findViewById(R.id.pulseApiHostName);

            // copies, since the sets returned by getStringSet must not be modified
            Set<String> hosts = new LinkedHashSet<>(
                    sharedPrefs.getStringSet(LoginConstants.API_HOST_NAME_LIST,
                            createDefaultHostNameList()));
            Set<String> urls = new LinkedHashSet<>(
                    sharedPrefs.getStringSet(LoginConstants.URL_LIST,
                            createDefaultUrlList()));

            // The label is updated straight away from the typed text, in the same two-line
            // URL-then-host form used when the view is built.
            String urlHost = String.format("%s\n%s", urlText.getText().toString(),
                    hostText.getText().toString());

            updatePulseUrlUsed(urlHost);

            // Sets ignore duplicates, so saving a URL or host that is already listed leaves the
            // list's size and order unchanged.
            urls.add(urlText.getText().toString());
            hosts.add(hostText.getText().toString());

            updatePref(LoginConstants.API_HOST_NAME, hostText.getText().toString());
            updatePref(LoginConstants.API_HOST_NAME_LIST, hosts);
            updatePref(LoginConstants.URL_LIST, urls);
            updatePref(LoginConstants.API_URL, urlText.getText().toString());
            dialog.dismiss();
        }

    }

    /**
     * The keyboard is hidden before dismissing, so it does not stay open over the login screen.
     */
    private class CancelInformationDialogListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AlertDialog dialog = (AlertDialog) v.getTag();
            hideKeyboard(dialog);
            dialog.dismiss();
        }
    }

    /**
     * Returns a fixed host string, which is used as the third entry of both default lists.
     */
    private String getAzureHost() {
        final String azureApiHostName = "qa.service.example";

        return azureApiHostName;
    }

    /**
     * The only writer of the endpoint label. It is called from view setup and from the update
     * listener.
     */
    private void updatePulseUrlUsed(String val) {
        mPulseUrlUsed.setText(val);
    }

    /**
     * Fragment for a first sign-in. It clears any session when created and adds a version-info
     * entry to the options menu.
     */
    public static class LoginFragment extends LoginBaseFragment {

        private static final String TAG = LoginFragment.class.getName();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Any user data left from a previous session is destroyed before the login form is
            // used.
            Pulse.sharedInstance().destroyUserData();
            // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be
            // invoked for this fragment.
            setHasOptionsMenu(true);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.login_menu, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            int itemId = item.getItemId();

            if (itemId == R.id.versionInfo) {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.pulse_version)
                        .setMessage(HelperUtils.getVersionName())
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }

            // The version dialog does not consume the event; the result still comes from the
            // superclass.
            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onResume() {
            super.onResume();
            try {
                // getIdentifier returns 0 when the system has no action-bar title id. The app's
                // own title id is then used as the fallback.
                int titleID = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
                if (titleID == 0) {
                    titleID = R.id.abs__action_bar_title;
                }
                // If neither id exists in the window, the view is null and the title is left
                // unchanged.
                TextView yourTextView = (TextView) getActivity().getWindow().findViewById(titleID);

                if (yourTextView != null) {
                    String someSpecialStyleText = getActivity().getResources().getText(R.string.app_login).toString();
                    SpannableString spanText = new SpannableString(someSpecialStyleText);
                    // Text before the first "/" is bold, and the text from the slash onward is
                    // italic. For a 10-character title with "/" at index 4, bold covers 0–4 and
                    // italic covers 4–10. With no slash, indexOf gives -1, setSpan throws, and the
                    // catch below logs the failure.
                    spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, someSpecialStyleText.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), someSpecialStyleText.indexOf("/"), someSpecialStyleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    yourTextView.setText(spanText);
                }

            } catch (Exception e) {
                PulseLog.getInstance().e(TAG, "Cannot set custom title", e);
            }
        }

        /**
         * Runs after LoginBase's success handling, and only for PCRUserData. It routes to one of
         * three places. With companies, the user goes to company selection. With region info, or
         * with the activity's force-region flag set, the user goes to region selection. Otherwise
         * the user goes to the passcode check or the console.
         */
        @Override
        protected void onSuccess(UserData data) {
            PulseLog.getInstance().enter(TAG);
            super.onSuccess(data);

            if (data instanceof PCRUserData) {
                PCRUserData pcrUserData = (PCRUserData) data;

                // Deep copies of the user data and its region/store tree are stored, after the
                // model is reset. The model then does not share objects with the login result.
                if (pcrUserData.getCompanies().size() > 0) {
                    LoginDataModel.getInstance().reset();
                    LoginDataModel.getInstance().setRegionData(DeepCopy.copy(pcrUserData));
                    LoginDataModel.getInstance().setRegionStoreTree(DeepCopy.copy(pcrUserData.getRegionStoreTree()));
                    startActivity(new Intent(getActivity(), SelectCompanyActivity.class));
                } else if (pcrUserData.getRegionInfo() != null || ((LoginActivity) getActivity()).isForceRegionLogin()) {
                    LoginDataModel.getInstance().reset();
                    LoginDataModel.getInstance().setRegionData(DeepCopy.copy(pcrUserData));
                    LoginDataModel.getInstance().setRegionStoreTree(DeepCopy.copy(pcrUserData.getRegionStoreTree()));
                    startActivity(new Intent(getActivity(), RegionSelectionActivity.class));
                    return;
                } else {
                    // When a passcode is required, the method returns without opening the console
                    // or finishing the activity.
                    if (requirePassCode()) {
                        return;
                    }
                    ((FragmentActivityBase) getActivity()).showConsole();
                }
                // Reached after the company branch and the console branch, so the login screen is
                // removed from the back stack in both.
                getActivity().finish();
            }
        }
    }

    /**
     * Fragment for signing in again within an existing session. It relabels the button and decides
     * whether the console must be reopened after success.
     */
    public static class ReloginFragment extends LoginBaseFragment {

        private static final String TAG = ReloginFragment.class.getName();
        /**
         * True when the launching intent asked for the console or when LifeCycleManager has no top
         * activity, which means nothing is left to return to.
         */
        private boolean mLaunchConsole = false;
        /**
         * Username read when the view is built. After success it is compared with the new username
         * to spot a different user.
         */
        private String mOldUsername;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Pulse.sharedInstance().destroyUserData();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            PulseLog.getInstance().enter(TAG);
            View loginView = super.onCreateView(inflater, container, savedInstanceState);
            // Read after the superclass has built the view, so mButton exists when its text is
            // changed below.
            mOldUsername = Pulse.sharedInstance().getUsername();
            mButton.setText(R.string.relogin);
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras != null) {
                // A missing "console" extra leaves the flag false.
                mLaunchConsole = extras.getBoolean("console", false);
            }

            // When no tracked activity is on top, the console is always launched after re-login.
            if (LifeCycleManager.getInstance().getTopActivity() == null) {
                mLaunchConsole = true;
            }

            PulseLog.getInstance().exit(TAG);
            return loginView;
        }

        @Override
        protected void onSuccess(UserData data) {
            PulseLog.getInstance().enter(TAG);
            super.onSuccess(data);

            if (data instanceof PCRUserData) {
                PCRUserData pcrUserData = (PCRUserData) data;

                // On re-login the company path only resets the model before the company pick.
                if (pcrUserData.getCompanies().size() > 0) {
                    LoginDataModel.getInstance().reset();
                    startActivity(new Intent(getActivity(), SelectCompanyActivity.class));
                    getActivity().finish();
                } else if (pcrUserData.getRegionInfo() != null) {

                    // This branch keeps the relogin activity open beneath region selection,
                    // because it does not call finish.
                    LoginDataModel.getInstance().reset();
                    LoginDataModel.getInstance().setRegionData(DeepCopy.copy(pcrUserData));
                    LoginDataModel.getInstance().setRegionStoreTree(DeepCopy.copy(pcrUserData.getRegionStoreTree()));
                    startActivity(new Intent(getActivity(), RegionSelectionActivity.class));
                } else {
                    // With no company or region data, the stored region data and tree are cleared
                    // rather than copied.
                    LoginDataModel.getInstance().setRegionData(null);
                    LoginDataModel.getInstance().setRegionStoreTree(null);
                    // The console is opened only when no passcode is required and either the flag
                    // is set or the username differs from the one read at view creation. For
                    // example, the same user re-entering from an existing screen just finishes and
                    // returns there.
                    if (!requirePassCode()) {
                        if (mLaunchConsole || !mOldUsername.equals(Pulse.sharedInstance().getUsername())) {
                            ((FragmentActivityBase) getActivity()).showConsole();
                        }
                    }
                    // Unlike LoginFragment, the activity is finished here even when a passcode is
                    // required.
                    getActivity().finish();
                }
            }
            PulseLog.getInstance().exit(TAG);
        }
    }
}
