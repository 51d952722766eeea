/*
 * Lists the signed-in user's companies and, when one is tapped, asks the server for that company's
 * data and routes the user onward. The tap shows a progress dialog and sends a
 * SelectCompanyRequest2 through PulseRequestManager. An error hands off to the relogin manager. A
 * success first deletes a fixed set of local databases, then either loads the company and opens
 * the console (or the passcode screen), or passes a region tree to RegionSelectionActivity. The
 * dialog helper is created in onActivityCreated and used by both response callbacks, so it must
 * exist before any tap.
 */
package com.norsarel.pcr.pulse.login;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.login.PasscodeActivity;
import com.norsarel.hsr.pulse.realtime.itemSales.DeepCopy;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.UserPreferences;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.utils.builder.IntentBuilder;
import com.norsarel.hsr.pulse.utils.ui.ProgressDialogHelper;
import com.norsarel.hsr.pulse.widget.listview.ListItemListener;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.data.SummaryPageData;
import com.norsarel.pcr.pulse.exceptionhandling.ExceptionFiltering;
import com.norsarel.pcr.pulse.login.model.Company;
import com.norsarel.pcr.pulse.login.model.CompanyInfo;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.login.request.SelectCompanyRequest2;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.ResultCode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import v1.StringMatchUtils;

public class SelectCompanyFragment extends SelectBaseFragment<Company> {
    private final String TAG = SelectCompanyFragment.class.getName();
    
    /**
     * Null until onActivityCreated; shown when a company is tapped and dismissed in both
     * onRequestError and onSelectedCompany.
     */
    private ProgressDialogHelper pHelper;

    /**
     * <p>This list contains a static list of the database names that are in use
     * within the application.</p>
     */
    private static final List<String> DATABASES           = new ArrayList<String>() {{
            // Entries are base names, not file names; resetDatabases turns each into an on-disk
            // name through DatabaseHelper before matching.
            add("forecourt_1_3");
            add("usermeta");
            add("news");
            add("realtime_1_3");
            add("stores");
            add("user_values");
        }};

    /**
     * Removes a database from the device file system for a given name and hashed
     * named.
     *
     * @param name The name of the database to be removed
     * @param hashName The hashed name of the database to be removed
     */
    private void removeDatabase(String name, String hashName) {
        PulseLog.getInstance().enter(TAG);

        try {
            // Nothing is deleted unless both values are non-empty; if name is empty, its message
            // is logged even when hashName is empty too.
            if (StringMatchUtils.isEmpty(name) || StringMatchUtils.isEmpty(hashName)) {
                if (StringMatchUtils.isEmpty(name)) {
                    PulseLog.getInstance().e(TAG, "Can not remove a database without a name");
                }
                else {
                    PulseLog.getInstance().e(TAG, "Hashed name can not be empty");
                }
            }
            else {
                // Only hashName reaches deleteDatabase, because that is the form matched against
                // databaseList(); a false return is logged, not thrown.
                if (!getActivity().deleteDatabase(hashName)) {
                    PulseLog.getInstance().e(TAG, String.format("Failed to delete database '%s'", hashName));
                }
                else {
                    PulseLog.getInstance().d(TAG, String.format("Successfully deleted database '%s'", hashName));
                }
            }
        }
        catch (Exception ex) {
            // Any exception, including one from getActivity() returning null, is logged and
            // swallowed, so a failed delete does not stop company selection.
            PulseLog.getInstance().e(TAG, "Error trying to remove a database", ex);
        }
        finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

    /**
     * <p>This method will build a list of databases that are currently available
     * on the device, check to see where one of the static list of databases
     * matches one the list on the device. If there is a match then the database
     * is removed from the device.</p>
     */
    private void resetDatabases() {
        PulseLog.getInstance().enter(TAG);

        try {
            // Names of the databases that actually exist in the app's private storage right now.
            String[] dbNames = getActivity().databaseList();
            boolean isFound;
            String hashName = null;
            String name = null;

            for (String db : DATABASES) {
                PulseLog.getInstance().d(TAG, String.format("Static " +
                    "database '%s' being checked", db));

                // Reset for each static entry, so a match found for one name is not carried over
                // to the next.
                isFound = false;

                // Loop through the list looking for the database name
                for (String dbName : dbNames) {
                    // Build the old name for the database
                    name = DatabaseHelper.getDbNameOld(db, true);

                    hashName = DatabaseHelper.getCipherExtension(name);

                    PulseLog.getInstance().d(TAG, String.format(
                        "Found database '%s' being checked, constructed " +
                        "name = '%s', hash name = '%s'", dbName, name, hashName));

                    // Exact, case-sensitive comparison; the break leaves name and hashName holding
                    // the matched pair for removal.
                    if (hashName.equals(dbName)) {
                        isFound = true;
                        break;
                    }
                }

                // If it is found then attempt to delete it
                if (isFound) {
                    removeDatabase(name, hashName);
                }
                else {
                    PulseLog.getInstance().d(TAG, String.format("Did not " +
                        "find database '%s'", db));
                }
            }
        }
        catch (Exception ex) {
            PulseLog.getInstance().e(TAG, "Error resetting the databases", ex);
        }
        finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

    @Override
    protected List<Company> createSortedList() {
        // Hands back the companies list held on the shared Pulse user data as is; no sorting
        // happens here.
        return Pulse.sharedInstance().getPCRUserData().getCompanies();
    }

    @Override
    public int getFirstSectionText() {
        return R.string.pcr_select_company;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreate; the listener below relies on it being non-null.
        pHelper = new ProgressDialogHelper(R.string.pcr_select_company, R.string.pcr_getting_company_info);
        setListItemListener(new ListItemListener<Company>() {
            @Override
            public void onListItemSelected(final Company company, int number) {

                PulseLog.getInstance().i(TAG, "Company: " + company.getName());
                pHelper.show(getActivity());
                // company is final so the success callback can pass its name on as the display
                // text.
                SelectCompanyRequest2 selectCompanyRequest = new SelectCompanyRequest2(company,
                        new Response.Listener<PCRUserData>() {
                            @Override
                            public void onResponse(PCRUserData response) {
                                // The name travels with the response so the console, passcode and
                                // region screens can be labelled with it.
                                onSelectedCompany(response, company.getName());
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                onRequestError(error);
                            }
                        });
                PulseRequestManager.getInstance(getContext()).executeRequest(selectCompanyRequest);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PulseLog.getInstance().enter(TAG);
        super.onCreate(savedInstanceState);

        PulseLog.getInstance().exit(TAG);
    }

    public void onRequestError(VolleyError error) {
        // The dialog is closed before relogin; no retry of the company request is made here.
        pHelper.dismiss();
        Pulse.sharedInstance().getReloginManager().reLogin();
    }

    public void onSelectedCompany(PCRUserData response, String text) {

        PulseLog.getInstance().enter(TAG, "Company Info loaded and set to the current loaded user");
        // Dismissed before the detach check so the dialog closes on every path, even when the
        // response is then dropped.
        pHelper.dismiss();
        if (getActivity() == null) {
            PulseLog.getInstance().exit(TAG);
            return;
        }

        // Three outcomes: success with company info and no forced region login goes to the
        // console; success with a region tree, or a forced region login, goes to region selection;
        // any other result code shows an alert and logs out.
        if (response.getResultCode() == ResultCode.Success.getCode()) {
            // Runs on every successful response before either branch, including a success that
            // matches neither branch and so goes nowhere.
            resetDatabases();

            CompanyInfo compInfo = response.getCompanyInfo();
            if (compInfo != null && !((SelectCompanyActivity) getActivity()).isForceRegionLogin()) {
                // The login model is cleared first so no data from a previously chosen company
                // survives alongside the new info.
                LoginDataModel.getInstance().reset();
                LoginDataModel.getInstance().setCompanyInfo(response.getCompanyInfo());

                Pulse pulse = Pulse.sharedInstance();
                Pulse.sharedInstance().changeCompany(response.getCompanyInfo());

                PCRUserData pcrUserData = pulse.getPCRUserData();
                if (pcrUserData != null) {
                    pcrUserData.setMultipleCompanySelection(true);
                    pcrUserData.setRegionStoreTree(response.getRegionStoreTree());
                }
                ((FragmentActivityBase) getActivity()).setCompany(text);


                // When requirePasscode returns true it has already started PasscodeActivity, so
                // the console is opened only on false.
                if (!requirePasscode(text)) {
                    FragmentActivityBase fragmentActivityBase = ((FragmentActivityBase) getActivity());
                    // Each extra is read only when its key is present; missing keys leave null,
                    // which showConsole receives as is.
                    Bundle bundle = getActivity().getIntent() != null ? getActivity().getIntent().getExtras() : null;
                    LoginConstants.ChangeOriginEnum changeValue = null;
                    Date mDate = null;
                    SummaryPageData mSummaryPageData = null;
                    if (bundle != null) {
                        if (bundle.containsKey(LoginConstants.CHANGE))
                        changeValue = (LoginConstants.ChangeOriginEnum) bundle.getSerializable(LoginConstants.CHANGE);
                        if (bundle.containsKey(LoginConstants.M_THE_DATE))
                        mDate = (Date) bundle.getSerializable(LoginConstants.M_THE_DATE);
                        if (bundle.containsKey(LoginConstants.M_SUMMARY_PAGE_DATA))
                        mSummaryPageData = (SummaryPageData) bundle.getSerializable(LoginConstants.M_SUMMARY_PAGE_DATA);
                    }
                    // The reporting period is reset before the console opens, as it is on the
                    // region path.
                    GlobalCalendar.getInstance(getActivity()).resetReportingPeriod(false);
                    fragmentActivityBase.showConsole(text, null, -1, false, changeValue, mDate, mSummaryPageData);
                }
            } else if (response.getRegionStoreTree() != null || ((SelectCompanyActivity) getActivity()).isForceRegionLogin()) {
                LoginConstants.ChangeOriginEnum changeValue = null;
                Date mDate = null;
                SummaryPageData mSummaryPageData = null;
                Bundle bundle = getActivity().getIntent().getExtras();

                if (bundle != null) {
                    if (bundle.containsKey(LoginConstants.CHANGE)) {
                        changeValue = (LoginConstants.ChangeOriginEnum) bundle.getSerializable(LoginConstants.CHANGE);
                    }
                    if (bundle.containsKey(LoginConstants.M_THE_DATE)) {
                        mDate = (Date) bundle.getSerializable(LoginConstants.M_THE_DATE);
                    }
                    if (bundle.containsKey(LoginConstants.M_SUMMARY_PAGE_DATA)) {
                        mSummaryPageData = (SummaryPageData) bundle.getSerializable(LoginConstants.M_SUMMARY_PAGE_DATA);
                    }
                }

                GlobalCalendar.getInstance(getActivity()).resetReportingPeriod(false);

                // The login model gets DeepCopy.copy results, while the intent below carries the
                // tree from the response itself.
                LoginDataModel.getInstance().setRegionData(DeepCopy.copy(response));
                LoginDataModel.getInstance().setRegionStoreTree(DeepCopy.copy(response.getRegionStoreTree()));

                Intent intent = new Intent(getActivity(), RegionSelectionActivity.class);

                // The region screen receives the back-button flag, tree, company name, region name
                // and number, and the change and date extras; summary data is added only when
                // present.
                intent.putExtra(LoginConstants.BACK_BUTTON_DISABLED, ((SelectCompanyActivity) getActivity()).isBackButtonDisabled());
                intent.putExtra(PulseConstants.Keys.REGION_STORE_TREE_KEY, response.getRegionStoreTree());
                intent.putExtra(PulseConstants.COMPANY_NAME, text);
                intent.putExtra(PulseConstants.REGION_NAME, getLoginInformation().getRegion());
                intent.putExtra(PulseConstants.REGION_NUMBER, getLoginInformation().getRegionNumber());
                intent.putExtra(LoginConstants.CHANGE, changeValue);
                intent.putExtra(LoginConstants.M_THE_DATE, mDate);
                if (mSummaryPageData != null)
                    intent.putExtra(LoginConstants.M_SUMMARY_PAGE_DATA, mSummaryPageData);
                startActivity(intent);

            }
        } else {
            // A non-success result code ends the session after the alert, so no further navigation
            // happens here.
            HelperUtils.showAlertDialog(getActivity(), R.string.pcr_error, R.string.pcr_error_loading_company);
            Pulse.sharedInstance().loggedOut();
        }
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Returns true only when it has started the passcode screen itself; false tells the caller to
     * open the console.
     */
    protected boolean requirePasscode(String company) {
        boolean result;
        try {

            // A null value means nothing is stored under this key, which sends the user to set a
            // passcode with the console flag and company name.
            String oldPass = UserPreferences.getUserPreferencesString(1);
            if (oldPass == null) {
                IntentBuilder.create(getActivity(), PasscodeActivity.class)
                        .put("console", true)
                        .put(PulseConstants.COMPANY_NAME, company)
                        .startActivity();
                result = true;
            } else {
                result = false;
            }
        } catch (Exception ex) {
            // If ExceptionFiltering accepts the exception under either filter, it counts as no
            // passcode needed and the caller opens the console; any other exception propagates.
            if (new ExceptionFiltering().filterException(ex, "net.sqlcipher.database.SQLiteException", "not an error") ||
                new ExceptionFiltering().filterException(ex, RuntimeException.class.getName(), "not an error")) {
                result = false;
            } else {
                throw ex;
            }
        }
        return result;
    }

    @Override
    public void setListItemListener(ListItemListener<Company> listItemListener) {
        // Only delegates to the base class, which keeps the listener that onActivityCreated
        // installs.
        super.setListItemListener(listItemListener);
    }
}
