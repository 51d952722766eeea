/*
 * Static helpers over trees of TreeViewNode: expand opens or collapses nodes by login ability and
 * region id, setLoginFlagOnLeafs marks leaves, getDisplayList flattens what is visible, and the
 * two region methods find or select nodes whose name and id both match.
 */
package com.norsarel.pcr.pulse.expandablelistview;

import java.util.ArrayList;
import java.util.List;

import v1.StringMatchUtils;

public class TreeViewUtils {

	private final static String TAG = TreeViewUtils.class.getCanonicalName();
	
	private TreeViewUtils() {
	}
		
	public static void expand(List<TreeViewNode> list, Integer regionId) {

		if (list != null && list.size() > 0) {
			for (TreeViewNode node : list) {
				if (node != null) {
					node.getNodeName();
					// With regionId null, only login-capable nodes are collapsed; otherwise a
					// login-capable node is collapsed only when its id equals regionId, and every
					// other node is opened, deselected and descended into.
					if (!node.canLogin() || (regionId != null && regionId != node.getId())) {
						node.setExpanded(true);
						node.setSelected(false);
						expand(node.getChildren(), regionId);
					} else {
						node.setExpanded(false);
						node.collapseChildren();
					}
				}
			}
		}
	}

	/**
	 * Walks up the parent links, opening and deselecting each ancestor, so along that chain only
	 * the starting node can end up selected.
	 */
	private static void expandAndSetSelected(TreeViewNode node, boolean select) {

		node.setSelected(select);
		if (node.getParent() != null) {
			node.getParent().setExpanded(true);
			expandAndSetSelected(node.getParent(), false);
		}
	}


	/**
	 * Pre-order walk: a hidden node drops its whole subtree, and children appear only under
	 * expanded nodes, e.g. an expanded root with a collapsed child A and a leaf B gives [root, A,
	 * B].
	 */
	public static List<TreeViewNode> getDisplayList(TreeViewNode node) {
		
		List<TreeViewNode> result = new ArrayList<TreeViewNode>();
		if (node != null && !node.isHidden()) {
			result.add(node);
			if (node.isExpanded() && node.hasChildren()) {
				for (TreeViewNode child : node.getChildren()) {
					List<TreeViewNode> display = getDisplayList(child);
					if (display != null) {
						result.addAll(display);
					}
				}
			}
		}
		return result;		
	}

	/**
	 * Searches only the given flat list, not the children, and returns the position of the first
	 * node matching both name and id, or -1.
	 */
	public static int getSelectedRegion(List<TreeViewNode> nodes, String regionName, int regionId) {

		int index = 0;
		for (TreeViewNode node : nodes) {
			if (StringMatchUtils.matches(node.getNodeName(), regionName) && node.getId() == regionId) {
				return index;
			}
			index++;
		}
		return -1;
	}
	
	/**
	 * Children are handled before the node itself; only leaves get the flag, and other nodes keep
	 * theirs.
	 */
	public static void setLoginFlagOnLeafs(TreeViewNode node) {
		if (node != null) {
			if (node.hasChildren()) {
				for (TreeViewNode child : node.getChildren()) {
					setLoginFlagOnLeafs(child);
				}
			}
			if (node.isLeaf()) {
				node.setLogin(true);
			}
		}
	}

	public static void setSelectedRegion(List<TreeViewNode> nodes, String regionName, int regionId) {

		if (nodes != null) {
			for (TreeViewNode node : nodes) {
				if (StringMatchUtils.matches(node.getNodeName(), regionName) && node.getId() == regionId) {
					expandAndSetSelected(node, true);
				} else {
					node.setSelected(false);
				}
				// Recursion continues past a match, so every matching node in the tree gets
				// selected.
				if (node.hasChildren()) {
					setSelectedRegion(node.getChildren(), regionName, regionId);
				}
			}
		}
	}

}
