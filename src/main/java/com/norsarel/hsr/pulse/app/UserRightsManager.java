package com.norsarel.hsr.pulse.app;

import android.app.Activity;

import com.norsarel.hsr.pulse.login.model.UserData;
import com.norsarel.hsr.pulse.login.model.UserRight;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.login.model.App;

import java.util.Collection;

/**
 * Answers whether the signed-in user holds a right. The ids are those the login reply lists for
 * the selected company, among its user rights (e.g. 1, e-mailing a screenshot) or its applets
 * (e.g. 20000, real time).
 */
public class UserRightsManager {

    /**
     * False when no user is signed in or no company is selected.
     */
    public static boolean isPermitted(int rightId) {
        UserData userData = Pulse.sharedInstance().getUserData();
        if (userData == null || !userData.isCompanySelected()) {
            return false;
        }
        Collection<UserRight> rights = userData.getUserRightMap();
        // The user rights are checked first, then the applets. The id is granted when found in
        // either.
        if (rights != null && rights.contains(new UserRight(rightId))) {
            return true;
        }
        Collection<App> applets = userData.getAppletRightMap();
        return applets != null && applets.contains(new App(rightId));
    }

    /**
     * As {@link #isPermitted(int)}, telling the user when the right is missing.
     */
    public static boolean isPermittedWithDialog(int rightId, Activity activity) {
        if (isPermitted(rightId)) {
            return true;
        }
        // The dialog is shown on the given activity. The result is false either way.
        HelperUtils.showAlertDialog(activity, R.string.access_denied);
        return false;
    }
}
