/*
 * Base for sortable, selectable list fragments that need the company, region name and region
 * number passed in the host activity's intent. onCreate reads these extras twice: into a plain map
 * exposed through getExtras, and into a LoginInformation object. onStart then marks the list rows
 * whose ids equal the company and the region as selected, before the base class starts.
 */
package com.norsarel.pcr.pulse.login;

import android.content.Intent;
import android.os.Bundle;

import com.norsarel.hsr.pulse.widget.listview.SelectableListItem;
import com.norsarel.hsr.pulse.widget.listview.SortedListFragmentSelectable;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class SelectBaseFragment<T extends SelectableListItem> extends SortedListFragmentSelectable.Ex<T> {
  private static final String TAG = String.format("%s<T>", SelectBaseFragment.class.getName());
  /**
   * Null when the activity's intent or its extras are missing. Otherwise it holds the three keys,
   * with REGION_NUMBER defaulting to -1.
   */
  private Map<String, Object> extras;

  /**
   * Plain holder for the company, region name and region number taken from the intent.
   */
  protected class LoginInformation {
    private String company;
    private String region;
    private int regionNumber;

    public String getCompany() {
      return company;
    }

    public String getRegion() {
      return region;
    }

    public int getRegionNumber() {
      return regionNumber;
    }

    public void setCompany(String company) {
      this.company = company;
    }

    public void setRegion(String region) {
      this.region = region;
    }

    public void setRegionNumber(int regionNumber) {
      this.regionNumber = regionNumber;
    }
  }

  /**
   * Set in onCreate and never null afterwards, though its names are null and its number is the
   * default when the intent is missing.
   */
  private LoginInformation mLoginInformation;

  private Map<String, Object> getDataFromIntent(Intent intent) {
    Map<String, Object> data = null;
    String logMessage;

    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        logMessage = String.format("intent extras = '%s'", bundle.toString());
        data = new HashMap<String, Object>();
        data.put(PulseConstants.COMPANY_NAME, intent.getStringExtra(PulseConstants.COMPANY_NAME));
        data.put(PulseConstants.REGION_NAME, intent.getStringExtra(PulseConstants.REGION_NAME));
        // A missing region number is stored as -1, so callers can tell it apart from a real number
        // only if region numbers are never -1.
        data.put(PulseConstants.REGION_NUMBER, intent.getIntExtra(PulseConstants.REGION_NUMBER, -1));
      } else {
        logMessage = null;
      }
      PulseLog.getInstance().d(TAG, String.format("intent extras = '%s'", logMessage));
    }

    return data;
  }

  public Map<String, Object> getExtras() {
    return extras;
  }

  protected LoginInformation getLoginInformation() {
    return mLoginInformation;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both reads depend on getActivity(), so this must run while the fragment is attached.
    extras = getDataFromIntent(getActivity().getIntent());
    mLoginInformation = retrieveLoginInformationFromIntent();
    PulseLog.getInstance().d(TAG, String.format("Company: %s", mLoginInformation.getCompany()));
    PulseLog.getInstance().d(TAG, String.format("Region: %s", mLoginInformation.getRegion()));
  }

  @Override
  public void onStart() {
    // Runs before super.onStart and needs onCreate to have set the login information. The company
    // and region ids added here may be null when the intent lacked them.
    getAdapter().updateSelectedRowIds(new ArrayList<String>() {
      {
        add(getLoginInformation().getCompany());
        add(getLoginInformation().getRegion());
      }
    });
    super.onStart();
  }

  /**
   * Subclasses may override this. The default reads the same three extras as getDataFromIntent,
   * but it always returns an object, with region number -1 when that extra is absent.
   */
  protected LoginInformation retrieveLoginInformationFromIntent() {
    PulseLog.getInstance().enter(TAG);
    LoginInformation loginInfo = new LoginInformation();
    // Get the intent
    Intent intent = getActivity().getIntent();
    if (intent != null) {
      loginInfo.setCompany(intent.getStringExtra(PulseConstants.COMPANY_NAME));
      loginInfo.setRegion(intent.getStringExtra(PulseConstants.REGION_NAME));
      loginInfo.setRegionNumber(intent.getIntExtra(PulseConstants.REGION_NUMBER, -1));
    }
    PulseLog.getInstance().exit(TAG);
    return loginInfo;
  }

}
