/*
 * Looks up company and store display names by id in the user data held by the Pulse shared
 * instance, returning null whenever the data, the list or a match is missing. It also builds
 * comma-separated text fragments with getString.
 */
package com.norsarel.pcr.pulse.utils;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.pcr.pulse.login.model.Company;
import com.norsarel.pcr.pulse.login.model.PCRUserData;

import java.util.Iterator;
import java.util.List;

import v1.StringMatchUtils;

/**
* FragmentUtils is a compilation of functions used by the fragments
*/
public class FragmentUtils {



    private static final String TAG = FragmentUtils.class.getName();


    /**
     * Returns null when there is no user data or no companies list; otherwise it delegates to the
     * list overload, which does the matching.
     */
    public static String getCompanyName(String companyId) {
        PulseLog.getInstance().enter(TAG, String.format("id = %s", companyId));
        String result = null;

        PCRUserData pcrUserData = Pulse.sharedInstance().getPCRUserData();

        if (pcrUserData != null) {
            if (pcrUserData.getCompanies() != null) {
                result = getCompanyName(pcrUserData.getCompanies(), companyId);
            }
        }

        return result;
    }

    /**
     * The storeId must not be null, because it is unboxed before the search. Stores come from the
     * company info rather than from the companies list.
     */
    public static String getStoreName(Integer storeId) {
        PulseLog.getInstance().enter(TAG, String.format("storeId = %s", storeId));
        String result = null;

        PCRUserData pcrUserData = Pulse.sharedInstance().getPCRUserData();

        if (pcrUserData != null) {
            if (pcrUserData.getCompanyInfo() != null) {
                result = getStoreName(pcrUserData.getCompanyInfo().getStores(), storeId.intValue());
            }

        }

        return result;
    }

    /**
     * The first company whose id matches wins and the loop stops there. A null list logs an error
     * and yields null, as does having no match.
     */
    public static String getCompanyName(List<Company> companies, String id) {
        String result = null;

        if (companies != null) {
            for (Company company : companies) {
                if (StringMatchUtils.matches(company.getId(), id)) {
                    result = company.getDisplayName();
                    break;
                }
            }
        } else {
            PulseLog.getInstance().e(TAG, "Null list of companies");
        }

        return result;
    }

    /**
     * Ids are compared as plain ints, and the first store with an equal id supplies the name.
     */
    public static String getStoreName(List<Store> stores, int id) {
        String result = null;

        if (stores != null) {
            for (Store store : stores) {
                if (store.getId() == id) {
                    result = store.getName();
                    break;
                }
            }
        } else {
            PulseLog.getInstance().e(TAG, "Null list of stores");
        }

        return result;
    }

    /**
     * Adds a trailing separator unless this is the last piece, so getString("%d items", false, 3)
     * gives "3 items, " and with true gives "3 items".
     */
    public static String getString(String string, boolean lastOne, Object... args) {
        String result = "";
        if (lastOne == false) {
            result = String.format(string, args) + ", ";
        } else {
            result = String.format(string, args);
        }
        return result;
    }
}
