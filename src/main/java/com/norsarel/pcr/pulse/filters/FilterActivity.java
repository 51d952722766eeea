/*
 * Lets the user pick regions, stores and store groups from a tree to filter data by. onCreate
 * reads the region id, saved criteria, company, origin, store groups and region tree from the
 * intent extras, builds the region and store tree, and appends a store group tree of copied
 * stores. initView then flags leaves as login-capable, expands the tree, clears and reapplies the
 * selection from the criteria, and flattens the visible nodes for the adapter. Clicks on nodes
 * that cannot log in show a warning. On back, the selection is read from the displayed nodes and
 * saved as preferences; menu items clear the criteria or reset all preferences and close the
 * screen.
 */
package com.norsarel.pcr.pulse.filters;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.norsarel.hsr.pulse.store.model.StoreGroup;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.pcr.pulse.BuildConfig;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.expandablelistview.TreeListActivity;
import com.norsarel.pcr.pulse.expandablelistview.TreeViewNode;
import com.norsarel.pcr.pulse.expandablelistview.TreeViewNodeComparator;
import com.norsarel.pcr.pulse.expandablelistview.TreeViewUtils;
import com.norsarel.pcr.pulse.login.model.RegionStoreTree;
import com.norsarel.pcr.pulse.login.tree.RegionTreeUtils;
import com.norsarel.pcr.pulse.utils.ActivityPauseResumeUtils;
import com.norsarel.pcr.pulse.utils.BuildFlavorType;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.Collections;
import java.util.List;

public class FilterActivity extends TreeListActivity {

	private final static String TAG = FilterActivity.class.getCanonicalName();

	/**
	 * Criteria from the intent, replaced by an empty one when cleared; kept across saved instance
	 * state.
	 */
	private FilterCriteria mFilter;
	private LoginConstants.ChangeOriginEnum mOrigin;
	private List<StoreGroup> mStoreGroups;
	/**
	 * Used only as part of the preference key; the tree itself is expanded with a null region id.
	 */
	private int mRegionId;
	/**
	 * Index 0 holds the region and store tree and index 1 the store group tree, which is null when
	 * there are no groups.
	 */
	private List<TreeViewNode> list;
	private RegionStoreTree tree;
	private String mCompany;

	/**
	 * Builds a "Store Groups" root with one node per group holding copies of that group's stores
	 * looked up in rootNode, each copy flagged as a store group entry; returns null for a null or
	 * empty group list.
	 */
	private TreeViewNode getStoreGroupNodes(TreeViewNode rootNode, List<StoreGroup> storeGroups) {

		TreeViewNode result = null;

		if (storeGroups != null && storeGroups.size() > 0) {
			result = new TreeViewNode(0, 0, false, false, "Store Groups", true, null);
			for (StoreGroup sg : storeGroups) {
				TreeViewNode node = new TreeViewNode(1, sg.getId(), false, true, sg.getName(), true, null);
				// A group without store ids is left out, while a group whose ids match no store in
				// the tree is still added, empty.
				if (sg.getStoreIds() != null && sg.getStoreIds().size() > 0) {
					for (Integer storeId : sg.getStoreIds()) {
						TreeViewNode store = rootNode.getStore(storeId);
						if (store != null) {
							TreeViewNode copy = store.copy(2);
							copy.setStoreGroup(true);
							node.add(copy);
						}
					}
					result.add(node);
				}
			}
			// Sort
			if (result.getChildren() != null && result.getChildren().size() > 0) {
				Collections.sort(result.getChildren(), new TreeViewNodeComparator(TreeViewNodeComparator.Order.ASC, TreeViewNodeComparator.OrderBy.NAME));
			}
		}
		return result;
	}

	@Override
	public void onBackPressed() {

		// The selection is read from the displayed nodes and saved, keyed by origin, company and
		// region id, before super is called.
		FilterUtils f = new FilterUtils();
		FilterCriteria fc = f.getFilterSelection(getDisplayNodes());
		FilterPreferences.saveFilterPreferences(fc, mOrigin, mCompany, mRegionId);
		PulseLog.getInstance().d(TAG, String.format("%s", fc));
		super.onBackPressed();
	}

	/**
	 * Concatenates the visible nodes of the region tree and then those of the store group tree, so
	 * list positions follow that order.
	 */
	private void initDisplayNodes(List<TreeViewNode> nodes) {

		setDisplayNodes(getDisplayList(nodes.get(0)));
		// Add store groups
		if (nodes.size() > 1) {
			getDisplayNodes().addAll(getDisplayList(nodes.get(1)));
		}
	}

	private void initFilterCriteria(List<TreeViewNode> treeNodes, FilterCriteria fc) {
		
		// All selections are cleared first so ids absent from fc do not stay selected; nothing
		// happens when fc or the node list is null.
		if (fc != null && treeNodes != null) {
			// select nothing
			setSelected(treeNodes.get(0));
			// select nothing
			if (treeNodes.size() > 1 && treeNodes.get(1) != null) {
				setSelected(treeNodes.get(1));
			}
			// select regions
			setSelectedRegions(treeNodes.get(0), fc.getRegions());
			// select stores
			setSelectedStores(treeNodes.get(0), fc.getStores());
			// select store groups
			if (treeNodes.size() > 1 && treeNodes.get(1) != null) {
				setSelectedStoreGroups(treeNodes.get(1), fc.getGroups());
			}
		}
	}

	/**
	 * Order matters: login flags are set before expand reads canLogin, the selection is applied
	 * before flattening because selecting calls expandUp, and the adapter is told last.
	 */
	private void initView(List<TreeViewNode> nodes, Integer regionId, FilterCriteria fc) {

		// Set login flag on leaf nodes only
		TreeViewUtils.setLoginFlagOnLeafs(nodes.get(0));
		// Expand user's regions
		TreeViewUtils.expand(nodes, regionId);
		// Set nodes
		setNodes(nodes);
		// Initialize the filter criteria
		initFilterCriteria(nodes, fc);
		// Initialize the display nodes
		initDisplayNodes(nodes);
		// Redraw the UI
		getAdapter().notifyDataSetChanged();
	}

	/*
	 * Set nodes to unselected.
	 */
	private boolean setSelected(TreeViewNode node) {

		boolean result = false;

		node.setSelected(false);
		if (node.hasChildren()) {
			for (TreeViewNode child : node.getChildren()) {
				if (setSelected(child))
					result = true;
			}
		}
		return result;
	}

	/**
	 * Selects non-leaf nodes not flagged as store group whose id is in regions, calling expandUp
	 * on the parent; with a null or empty list it deselects every such node instead. Recurses over
	 * the whole subtree and returns true if any node was selected, e.g. regions [5] selects the
	 * region node with id 5.
	 */
	private boolean setSelectedRegions(TreeViewNode root, List<Integer> regions) {

		boolean result = false;

		if (regions != null && regions.size() > 0) {
			for (int region : regions) {
				if (root.getId() == region && !root.isLeaf() && !root.isStoreGroup()) {
					PulseLog.getInstance().d(TAG, String.format("%s (%d) selected", root.getNodeName(), root.getId()));
					if (root.getParent() != null) {
						root.getParent().expandUp();
					}
					root.setSelected(true);
					result = true;
				}
			}
		} else {
			if (!root.isLeaf() && !root.isStoreGroup()) {
				root.setSelected(false);
			}
		}

		if (root.hasChildren()) {
			for (TreeViewNode child : root.getChildren()) {
				if (setSelectedRegions(child, regions))
					result = true;
			}
		}
		return result;
	}

	/**
	 * Same walk for non-leaf nodes flagged as store group, calling expandUp on the node itself
	 * rather than on its parent.
	 */
	private boolean setSelectedStoreGroups(TreeViewNode root, List<Integer> storeGroups) {

		boolean result = false;

		if (storeGroups != null && storeGroups.size() > 0) {
			for (Integer storeGroup : storeGroups) {
				if (root.getId() == storeGroup && !root.isLeaf() && root.isStoreGroup()) {
					PulseLog.getInstance().d(TAG, String.format("%s (%d) selected", root.getNodeName(), root.getId()));
					if (root.getParent() != null) {
						root.expandUp();
					}
					root.setSelected(true);
					result = true;
				}
			}
		} else {
			if (!root.isLeaf() && root.isStoreGroup()) {
				root.setSelected(false);
			}
		}

		if (root.hasChildren()) {
			for (TreeViewNode child : root.getChildren()) {
				if (setSelectedStoreGroups(child, storeGroups))
					result = true;
			}
		}
		return result;
	}

	/**
	 * Selects leaf nodes not flagged as store group whose id is in stores, so the copies flagged
	 * by getStoreGroupNodes are never selected by store id.
	 */
	private boolean setSelectedStores(TreeViewNode root, List<Integer> stores) {

		boolean result = false;

		if (stores != null && stores.size() > 0) {
			for (int store : stores) {
				if (root.getId() == store && root.isLeaf() && !root.isStoreGroup()) {
					PulseLog.getInstance().d(TAG, String.format("%s (%d) selected", root.getNodeName(), root.getId()));
					if (root.getParent() != null) {
						root.expandUp();
					}
					root.setSelected(true);
					result = true;
				}
			}
		} else {
			if (root.isLeaf() && !root.isStoreGroup()) {
				root.setSelected(false);
			}
		}

		if (root.hasChildren()) {
			for (TreeViewNode child : root.getChildren()) {
				if (setSelectedStores(child, stores))
					result = true;
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, false);

		setContentView(R.layout.region_selection_activity);

		Intent intent = getIntent();
		Bundle bundle = null;
		if (intent != null) {
			bundle = intent.getExtras();
		}
		// Reads region id, criteria, company, origin, store groups and the serialized tree from
		// the extras, then builds the node list with the store group tree appended at index 1.
		if (bundle != null) {
			// Get region id
			mRegionId = bundle.getInt(PulseConstants.Keys.REGION_ID_KEY);
			// Get filter
			mFilter = (FilterCriteria) bundle.get(PulseConstants.Keys.FILTER_CRITERIA_KEY);
			// Get company
			mCompany = bundle.getString(PulseConstants.COMPANY_NAME);
			// Set launch point
			mOrigin = (LoginConstants.ChangeOriginEnum) bundle.get(LoginConstants.CHANGE);
			// Get store groups
			mStoreGroups = (List<StoreGroup>) bundle.getSerializable(PulseConstants.Keys.STORE_GROUP_KEY);
			// Get the region tree
			tree = (RegionStoreTree) bundle.getSerializable(PulseConstants.Keys.REGION_STORE_TREE_KEY);
			// Build the regions and stores nodes
			list = RegionTreeUtils.getTreeNodeList(tree);
			// Add store groups
			list.add(getStoreGroupNodes(list.get(0), mStoreGroups));
		}

		// Initialize the adapter and set the nodes
		initializeAdapter();
		// Initialize and load the view
		initView(list, null, mFilter);

		getAdapter().getFilter();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_filter_criteria, menu);

		// Offers the reset-all item only in the QA build flavor, titled for the current origin.
		if (BuildConfig.BUILD_FLAVOR_TYPE == BuildFlavorType.QA) {
			menu.findItem(R.id.menu_filter_all_clear).setVisible(true);
			setUpFilterText(menu.findItem(R.id.menu_filter_all_clear), mOrigin);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// Only nodes that can log in reach the inherited click handling; other nodes produce a
		// warning worded for a store group, a region (non-leaf) or a store, checked in that order.
		TreeViewNode node = getDisplayNode(position);

		if (node.canLogin()) {
			super.onListItemClick(l, v, position, id);
		} else {
			String message;
			if (node.isStoreGroup()) {
				message = getResources().getString(R.string.storegroup_selection_not_allowed, node.getNodeName());
			} else if (!node.isLeaf()) {
				message = getResources().getString(R.string.region_selection_not_allowed, node.getNodeName());
			} else {
				message = getResources().getString(R.string.store_selection_not_allowed);
			}
			HelperUtils.showAlertDialog(this, R.string.warning, message);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		PulseLog.getInstance().enter(TAG, String.format("item = %s", item));

		boolean result = false;

		try {
			switch (item.getItemId()) {

			case R.id.menu_filter_criteria_clear:
				// Saves an empty criteria, rebuilds the view from it, then closes the screen.
				mFilter = new FilterCriteria();
				FilterPreferences.saveFilterPreferences(mFilter, mOrigin, mCompany, mRegionId);
				initView(list, null, mFilter);
				finish();
				result = true;
				break;

			case R.id.menu_filter_all_clear:
				// Drops the stored preferences for this origin and company rather than saving an
				// empty selection.
				FilterPreferences.reset(mOrigin, mCompany);
				finish();
				result = true;
				break;

			default:
				break;
			}
			// Items not handled here go to the superclass; the finally block logs the exit even if
			// a handler throws.
			if (!result) {
				result = super.onOptionsItemSelected(item);
			}
		} finally {
			PulseLog.getInstance().exit(TAG);
		}
		return result;
	}

	@Override
	protected void onPause() {

		super.onPause();
		ActivityPauseResumeUtils.onPause(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		PulseLog.getInstance().enter(TAG);

		super.onRestoreInstanceState(savedInstanceState);

		// Only company and criteria are restored, under the same keys written in
		// onSaveInstanceState.
		mCompany = savedInstanceState.getString("COMPANY");
		mFilter = (FilterCriteria) savedInstanceState.getSerializable("FILTER");

		PulseLog.getInstance().exit(TAG);
	}

	@Override
	protected void onResume() {

		super.onResume();
		ActivityPauseResumeUtils.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		PulseLog.getInstance().enter(TAG);

		super.onSaveInstanceState(outState);

		outState.putSerializable("COMPANY", mCompany);
		outState.putSerializable("FILTER", mFilter);

		PulseLog.getInstance().exit(TAG);
	}

	protected void setUpFilterText(MenuItem menuItem, LoginConstants.ChangeOriginEnum type) {

		// Maps the origin to the label shown in the reset title; origins other than the three
		// named fall back to "Real Time".
		if (menuItem != null) {
			String typeName;
			switch (type) {
			case FORECOURT_EXECUTIVE_SUMMARY:
				typeName = "Forecourt";
				break;
			case ITEM_TRENDS_EXECUTIVE_SUMMARY:
				typeName = "Item Trends";
				break;
			case NEWS_EXECUTIVE_SUMMARY:
				typeName = "News";
				break;
			default:
				typeName = "Real Time";
				break;
			}
			menuItem.setTitle(getResources().getString(R.string.filter_applet_reset, typeName));
		}
	}
}
