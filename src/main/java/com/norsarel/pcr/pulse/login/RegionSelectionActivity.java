/*
 * Shows the company's regions, divisions and stores as an expandable tree list that the user can
 * search, and logs in to the region or store the user taps. onCreate builds the tree from a
 * serialized RegionStoreTree in the intent extras, or from locally loaded tree data plus a second
 * root of store groups. It then expands the tree, marks the current region and fills the adapter.
 * A tap either defers to the tree list's own handling in region-login mode or sends a
 * SelectRegion2Request. Its response goes to onSelectedRegion, which switches the company, may
 * start the passcode screen, opens the console and finishes this activity.
 */
package com.norsarel.pcr.pulse.login;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.login.PasscodeActivity;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.UserPreferences;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.utils.builder.IntentBuilder;
import com.norsarel.hsr.pulse.utils.ui.ProgressDialogHelper;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.data.SummaryPageData;
import com.norsarel.pcr.pulse.exceptionhandling.ExceptionFiltering;
import com.norsarel.pcr.pulse.expandablelistview.TreeListActivity;
import com.norsarel.pcr.pulse.expandablelistview.TreeViewNode;
import com.norsarel.pcr.pulse.expandablelistview.TreeViewUtils;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.login.model.RegionStoreTree;
import com.norsarel.pcr.pulse.login.request.SelectRegion2Request;
import com.norsarel.pcr.pulse.login.tree.RegionTree;
import com.norsarel.pcr.pulse.login.tree.RegionTreeUtils;
import com.norsarel.pcr.pulse.utils.ActivityPauseResumeUtils;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.ResultCode;

import loader.RegionDataLoader;

import java.util.Date;
import java.util.List;

import formatting.ArrayFormatUtils;

/**
 * Select the Company Region/Front
 * 
 * 
 */
public class RegionSelectionActivity extends TreeListActivity implements SearchView.OnQueryTextListener {
  private static final String TAG = RegionSelectionActivity.class.getName();
  /**
   * When true, Back shows an alert instead of leaving. It is read from the intent extras and stays
   * false when there are none.
   */
  private boolean mBackButtonDisabled;
  /**
   * When true, taps are handled by the tree list base class instead of sending a region request.
   * It stays false when the intent has no extras.
   */
  private boolean mRegionLogin;
  /**
   * Region number, region name and company name come from the intent extras and keep the defaults
   * 0 and null when there are none. The region name and number mark the current region in the
   * tree, and the company name is passed on with each selected region.
   */
  private int mRegionNumber;
  private String mRegionName;
  private String mCompanyName;

  private SearchView searchView;
  private MenuItem searchMenuItem;
  /**
   * Non-cancellable progress dialog created at the end of onCreate. It is shown before each region
   * request and dismissed in both onSelectedRegion and onRequestError.
   */
  private ProgressDialogHelper pHelper;

  /**
   * Returns null, after logging, when opening the regiondata.xml asset or building the tree
   * throws. Otherwise it returns the tree from RegionTreeUtils.getFakeRegionTree.
   */
  private RegionTree getRegionData() {
    RegionTree regionTree = null;

    try {

      // Mockup data for region test
      getAssets().open("regiondata.xml");
      new RegionDataLoader();
      regionTree = RegionTreeUtils.getFakeRegionTree();

    } catch (Exception e) {
      PulseLog.getInstance().e(TAG, "Error", e);
    }

    return regionTree;
  }

  @Override
  public void onBackPressed() {
    if (mBackButtonDisabled) {
      HelperUtils.showAlertDialog(this, R.string.back_button_disabled);
    } else {
      super.onBackPressed();
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.region_selection_activity);

    // The bundle is null both when there is no intent and when the intent has no extras. Either
    // case takes the last branch, which loads the tree without store groups.
    Bundle bundle;
    if (getIntent() != null) {
      bundle = getIntent().getExtras();
    } else {
      bundle = null;
    }

    // Id of the node to expand. It is set only in the branch that adds store groups; otherwise
    // null is passed to TreeViewUtils.expand.
    Integer selectedNode = null;
    List<TreeViewNode> nodes;
    mBackButtonDisabled = false;
    if (bundle != null) {
      mBackButtonDisabled = bundle.getBoolean(LoginConstants.BACK_BUTTON_DISABLED, false);
      mRegionLogin = bundle.getBoolean(LoginConstants.REGION_LOGIN_FLAG, false);
      mCompanyName = bundle.getString(PulseConstants.COMPANY_NAME);
      mRegionName = bundle.getString(PulseConstants.REGION_NAME);
      mRegionNumber = bundle.getInt(PulseConstants.REGION_NUMBER);
      // A tree passed by the caller takes precedence. Without it, the local tree is used and a
      // root of store groups is appended, so nodes then has two entries.
      RegionStoreTree regionStoreTree =
                                        (RegionStoreTree) bundle.getSerializable(PulseConstants.Keys.REGION_STORE_TREE_KEY);
      if (regionStoreTree != null) {
        nodes = RegionTreeUtils.getTreeNodeList(regionStoreTree);
      } else {
        nodes = RegionTreeUtils.getTreeNodeList(getRegionData());
        // The group root receives the node count of the first tree and becomes nodes.get(1), which
        // the next lines search for "Group 1" and "Group 2".
        TreeViewNode regionGroup = RegionTreeUtils.getStoreGroupMockup(nodes.get(0).countNodes());
        nodes.add(regionGroup);
        TreeViewNode group1 = nodes.get(1).getStore("Group 1", false);
        // The names end with a space, so that each starts one sample node name only ("Region 1 " starts
        // "Region 1 <suffix>", not "Region 10 <suffix>").
        // The copy is re-parented under the group so that the same store can appear in both trees.
        TreeViewNode store1 = nodes.get(0).getStore("Region 1 ", true).getStore("Division 1 ", true).getStore("Store 1 ", true).copy(1);
        store1.setParent(group1);
        group1.add(store1);
        TreeViewNode store51 = nodes.get(0).getStore("Region 1 ", true).getStore("Division 2 ", true).getStore("Store 51 ", true).copy(1);
        store51.setParent(group1);
        group1.add(store51);
        // Group 1's id is captured before group1 is reused for Group 2, so only Group 1 is
        // expanded below.
        selectedNode = group1.getId();

        group1 = nodes.get(1).getStore("Group 2", false);
        store1 = nodes.get(0).getStore("Region 2 ", true).getStore("Division 2 ", true).getStore("Store 1051 ", true).copy(1);
        store1.setParent(group1);
        group1.add(store1);
      }
    } else {
      nodes = RegionTreeUtils.getTreeNodeList(getRegionData());
    }
    // Order matters here. The nodes must be set before the adapter is initialized. The display
    // list starts from the first root, and the second root's rows are appended only when it
    // exists, so region rows come before group rows.
    TreeViewUtils.expand(nodes, selectedNode);
    TreeViewUtils.setSelectedRegion(nodes, mRegionName, mRegionNumber);
    setNodes(nodes);
    initializeAdapter();
    List<TreeViewNode> list = getDisplayList(nodes.get(0));
    setDisplayNodes(list);
    if (nodes.size() > 1) {
      list = getDisplayList(nodes.get(1));
      getDisplayNodes().addAll(list);
    }
    getAdapter().notifyDataSetChanged();
    getAdapter().getFilter();
    // Finds the row of the current region by name and number in the flattened display list. A
    // result of -1 means no match, and no row is selected.
    int selected = TreeViewUtils.getSelectedRegion(getDisplayNodes(), mRegionName, mRegionNumber);
    if (selected != -1) {
      getListView().setSelection(selected);
    }
    // Created last, so it exists before any tap can reach onListItemClick.
    pHelper = new ProgressDialogHelper(R.string.pcr_select_region, R.string.pcr_getting_company_info);
    pHelper.setCancellable(false);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.search_menu, menu);

    // The searchable configuration registered for this activity's component is attached to the
    // SearchView, and typed text is delivered to onQueryTextChange.
    final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

    searchMenuItem = menu.findItem(R.id.search);
    searchView = (SearchView) searchMenuItem.getActionView();
    searchView.setBackgroundColor(DeprecationUtils.getColor(this, android.R.color.darker_gray));

    SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
    searchView.setSearchableInfo(info);

    searchView.setOnQueryTextListener(this);
    return true;
  }

  @Override
  protected void onListItemClick(ListView listView, View view, final int position, long id) {
    final TreeViewNode node = getDisplayNode(position);
    PulseLog.getInstance().i(TAG, String.format("Region: %s (%d)", node.getNodeName(), node.getId()));
    // There are three outcomes. In region-login mode the base class handles the tap. A node that
    // allows login sends a request with its id. Any other node gets a warning, worded for a region
    // when the node has children and for a store when it is a leaf.
    if (mRegionLogin) {
      super.onListItemClick(listView, view, position, id);
    } else if (node.canLogin()) {
      pHelper.show(this);
      // The response listener passes the company name from the intent together with the tapped
      // node's name and id. onSelectedRegion therefore receives the tapped node as the region name
      // and number.
      SelectRegion2Request selectRegion2Request =
                                                  new SelectRegion2Request(node.getId(),
                                                                           new Response.Listener<PCRUserData>() {

                                                                             @Override
                                                                             public void onResponse(PCRUserData response) {
                                                                               onSelectedRegion(response,
                                                                                                mCompanyName,
                                                                                                node.getNodeName(),
                                                                                                node.getId());

                                                                             }
                                                                           },
                                                                           new Response.ErrorListener() {

                                                                             @Override
                                                                             public void onErrorResponse(VolleyError error) {
                                                                               onRequestError(error);
                                                                             }

                                                                           });

      PulseRequestManager.getInstance(this).executeRequest(selectRegion2Request);

    } else {
      HelperUtils.showAlertDialog(this,
                                  R.string.warning,
                                  !node.isLeaf()
                                               ? getResources().getString(R.string.region_login_not_allowed,
                                                                          node.getNodeName())
                                               : getResources().getString(R.string.store_login_not_allowed));
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pause and resume are forwarded to ActivityPauseResumeUtils after the superclass call.
    ActivityPauseResumeUtils.onPause(this);
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    PulseLog.getInstance().d(TAG, String.format("Text changed: %s", newText));
    // Filters the adapter with the typed text and refreshes the list. Returning true tells the
    // SearchView the change was handled.
    getAdapter().getFilter().filter(newText);
    notifyDataSetChanged();
    return true;
  }

  /**
   * Returning false lets the SearchView carry out its default action on submit.
   */
  @Override
  public boolean onQueryTextSubmit(String query) {
    // not implemented
    return false;
  }

  /**
   * Any request error dismisses the progress dialog and hands control to the relogin manager. The
   * error itself is not examined.
   */
  public void onRequestError(VolleyError error) {
    pHelper.dismiss();
    Pulse.sharedInstance().getReloginManager().reLogin();
  }

  @Override
  protected void onResume() {
    super.onResume();
    ActivityPauseResumeUtils.onResume(this);
  }

  /**
   * On success with company info, the application switches to that company and flags
   * multiple-region selection on the current user data before the console is opened. On success
   * without company info, nothing is opened. Any other result code shows an error and logs out.
   * finish() runs on every path, so this activity never stays after a response.
   */
  public void onSelectedRegion(PCRUserData response, String companyName, String regionName, int regionNumber) {
    PulseLog.getInstance().enter(TAG);
    // we have to get the company now and set it
    // in the pulse application object
    pHelper.dismiss();
    PulseLog.getInstance().d(TAG, "data = " + ArrayFormatUtils.format(response));
    PulseLog.getInstance().d(TAG,
                             String.format("companyName = %s, regionName = %s, regionNumber = %d",
                                           companyName,
                                           regionName,
                                           regionNumber));
    if (response.getResultCode() == ResultCode.Success.getCode()) {
      if (response.getCompanyInfo() != null) {
        Pulse pulse = Pulse.sharedInstance();
        pulse.changeCompany(response.getCompanyInfo());
        PCRUserData userData = pulse.getPCRUserData();
        if (userData != null) {
          userData.setMultipleRegionSelection(true);
        }
        // When requirePasscode starts the passcode screen, that screen receives the company,
        // region and number, and the console is not opened here.
        if (!requirePasscode(companyName, regionName, regionNumber)) {
          // Change origin, date and summary page data are optional extras of this activity's
          // intent. Each stays null unless its key is present, and all three are forwarded to the
          // console.
          Bundle bundle = getIntent().getExtras();
          LoginConstants.ChangeOriginEnum changeOrigin = null;
          Date thedate = null;
          SummaryPageData summaryPageData = null;

          if (bundle != null) {
            if (bundle.containsKey(LoginConstants.CHANGE)) {
              changeOrigin = (LoginConstants.ChangeOriginEnum) bundle.getSerializable(LoginConstants.CHANGE);
            }
            if (bundle.containsKey(LoginConstants.M_THE_DATE)) {
              thedate = (Date) bundle.getSerializable(LoginConstants.M_THE_DATE);
            }
            if (bundle.containsKey(LoginConstants.M_SUMMARY_PAGE_DATA)) {
              summaryPageData = (SummaryPageData) bundle.getSerializable(LoginConstants.M_SUMMARY_PAGE_DATA);
            }
          }
          FragmentActivityBase.showConsole(this, companyName, regionName, regionNumber, false, changeOrigin, thedate,
                                           summaryPageData);
        }
      }
    } else {
      HelperUtils.showAlertDialog(this, R.string.pcr_error, R.string.pcr_error_loading_company);
      Pulse.sharedInstance().loggedOut();
    }
    finish();
    PulseLog.getInstance().exit(TAG);
  }

  /**
   * asks for passcode if it was not entered. Returns true if an activity was started
   * 
   * 
   * @param companyName
   * @param regionName
   * @param regionNumber
   */
  protected boolean requirePasscode(String companyName, String regionName, int regionNumber) {
    // A null preference string at index 1 starts PasscodeActivity with the console flag set, and
    // the method returns true. A non-null value returns false.
    boolean show = false;
    try {
      String passcode = UserPreferences.getUserPreferencesString(1);
      if (passcode == null) {
        show = true;
        IntentBuilder.create(this, PasscodeActivity.class)
                     .put("console", true)
                     .put(PulseConstants.COMPANY_NAME, companyName)
                     .put(PulseConstants.REGION_NUMBER, regionNumber)
                     .put(PulseConstants.REGION_NAME, regionName)
                     .startActivity();

      }
    } catch (Exception e) {
      // Exceptions go to ExceptionFiltering with the SQLCipher SQLiteException class name, and
      // unhandled ones are rethrown. A handled exception returns the current value of show, which
      // is false when the exception comes from the preference read.
      boolean handled = new ExceptionFiltering().filterException(e, "net.sqlcipher.database.SQLiteException",
                                                                 "not an error");
      if (!handled) {
        throw e;
      }
    }
    return show;
  }

}
