/*
 * Turns region data into TreeViewNode trees for an expandable list view, taking either the
 * XML-backed Region tree or the RegionDetails model. It also edits RegionDetails trees in place.
 * pruneRegionTree reads the parent links that attachRegionDetailsParents sets. Top nodes get level
 * START_LEVEL, and each deeper level adds one. The class also builds randomly named sample trees
 * and a fixed store-group node.
 */
package com.norsarel.pcr.pulse.login.tree;

import com.norsarel.pcr.pulse.expandablelistview.TreeViewNode;
import com.norsarel.pcr.pulse.login.model.DetailsComparator;
import com.norsarel.pcr.pulse.login.model.RegionDetails;
import com.norsarel.pcr.pulse.login.model.RegionStoreTree;
import com.norsarel.pcr.pulse.login.model.StoreDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RegionTreeUtils {

    // Generate a random string
    private static class RandomString {

        /**
         * Holds 36 symbols: the digits, then the lowercase letters.
         */
        private final char[] symbols;

        private final Random random = new Random();

        /**
         * A reused buffer that each nextString call overwrites; new String copies it, so strings
         * already returned do not change later.
         */
        private final char[] buf;

        RandomString(int length) {

            // Zero or negative lengths are rejected before the alphabet is built.
            if (length < 1) {
                throw new IllegalArgumentException("length < 1: " + length);
            }

            StringBuilder tmp = new StringBuilder();
            for (char ch = '0'; ch <= '9'; ++ch) {
                tmp.append(ch);
            }
            for (char ch = 'a'; ch <= 'z'; ++ch) {
                tmp.append(ch);
            }

            symbols = tmp.toString().toCharArray();
            buf = new char[length];
        }

        String nextString() {
            for (int idx = 0; idx < buf.length; ++idx) {
                // Each position draws uniformly from the 36 symbols.
                buf[idx] = symbols[random.nextInt(symbols.length)];
            }
            return new String(buf);
        }
    }

    /**
     * Number of regions placed directly under the sample root region.
     */
    private static final int LEVEL_2_COUNT = 10;

    /**
     * Number of divisions created under each of those regions.
     */
    private static final int LEVEL_3_COUNT = 20;

    // Top of tree
    private static final int START_LEVEL = 0;

    /**
     * Number of stores created under each division.
     */
    private static final int STORE_COUNT = 50;

    /**
     * Sets the node's parent to the one given, then recurses with the node as the parent of each
     * child; call it with a null parent for the root. A null detail is ignored.
     */
    public static synchronized void attachRegionDetailsParents(RegionDetails regionDetail, RegionDetails parent) {
        if (regionDetail != null) {
            regionDetail.setParent(parent);
            if (regionDetail.getChildRegions() != null && regionDetail.getChildRegions().size() > 0) {
                for (RegionDetails details : regionDetail.getChildRegions()) {
                    attachRegionDetailsParents(details, regionDetail);
                }
            }
        }
    }

    /**
     * A four-character random suffix makes names differ between runs; the login permission is a
     * coin flip.
     */
    private static Region createRegion(int id, String name) {
        Region r = new Region();
        RandomString gen = new RandomString(4);
        r.setId(id);
        r.setName(name + " " + gen.nextString());
        r.setCanLogin(getRandomBoolean());
        return r;
    }

    private static Store createStore(int id, String name) {
        RandomString gen = new RandomString(4);
        return new Store(name + " " + gen.nextString(), id);
    }

    /**
     * Converts each child region, which in turn converts its own subtree, then links it to the
     * parent. Unlike getChildrenStores, this does not accept a null list; the caller checks first.
     */
    private static List<TreeViewNode> getChildren(TreeViewNode parent, List<Region> regions, int nodeLevel) {
        List<TreeViewNode> children = new ArrayList<TreeViewNode>();
        TreeViewNode node;
        for (Region child : regions) {
            node = getTreeViewNode(child, nodeLevel);
            node.setParent(parent);
            node.setLogin(child.canLogin());
            children.add(node);
        }
        return children;
    }

    /**
     * Store nodes get no children and no login; a null store list gives null rather than an empty
     * list.
     */
    private static List<TreeViewNode> getChildrenStores(TreeViewNode parent, List<Store> stores, int nodeLevel) {
        List<TreeViewNode> children = null;
        if (stores != null) {
            children = new ArrayList<TreeViewNode>();
            TreeViewNode node;
            for (Store child : stores) {
                node = new TreeViewNode(nodeLevel, child.getId(), false, false, child.getName(), null);
                node.setParent(parent);
                children.add(node);
            }
        }
        return children;
    }

    /**
     * Builds a fixed-shape tree with random names. Root id 0 gets ids 1 to 10 as children. Each of
     * these gets 20 divisions: region 1 gets 11 to 30, region 2 gets 31 to 50, and so on up to
     * region 10 with 191 to 210. Each division gets 50 stores, so store ids run from 1 to 10000.
     * Four named stores then take ids 10001 to 10004 under the root.
     */
    public static RegionTree getFakeRegionTree() {
        RandomString store = new RandomString(10);
        int regionId = 1;
        RegionTree regionTree = new RegionTree();
        regionTree.add(createRegion(0, "Default Region with really long name"));
        for (int i = regionId; i <= LEVEL_2_COUNT; i++, regionId++) {
            // Each getRegion call searches from the root, which is how a new region finds its
            // parent by id.
            regionTree.getRegion(0).add(createRegion(regionId, "Region " + regionId));
        }
        int startLevel3;
        int endLevel3;
        int storeId = 1;
        // regionId is 11 here, the first division id.
        startLevel3 = regionId;
        for (int parent = 1; parent <= LEVEL_2_COUNT; parent++) {
            endLevel3 = startLevel3 + LEVEL_3_COUNT;
            for (int i = startLevel3; i < endLevel3; i++, regionId++) {
                regionTree.getRegion(parent).add(createRegion(regionId, "Division " + (regionId - startLevel3 + 1)));
                for (int j = 0; j < STORE_COUNT; j++, storeId++) {
                    regionTree.getRegion(regionId).add(createStore(storeId, "Store " + storeId));
                }
            }
            startLevel3 = endLevel3;
        }
        regionTree.getRegion(0).add(new Store("Bob's bighouse", storeId++));
        regionTree.getRegion(0).add(new Store("George's store", storeId++));
        regionTree.getRegion(0).add(new Store("Store 1 Store", storeId++));
        regionTree.getRegion(0).add(new Store("Store 45 Stone 42", storeId++));

        // startLevel3 is now 211, one past the last division, so the next loop visits every region
        // id from 1 to 210.
        endLevel3 = startLevel3;

        for (int parent = 1; parent < endLevel3; parent++) {
            // Adds one to three extra stores per region, with store ids continuing from 10005.
            int count = getRandomInt(1, 4);
            for (int i = 0; i < count; i++, storeId++) {
                regionTree.getRegion(parent).add(new Store("STORE " + store.nextString(), storeId));
            }
        }

        return regionTree;

    }

    private static boolean getRandomBoolean() {
        return Math.random() < 0.5;
    }

    /**
     * Returns a value from start up to end - 1. For (1, 4), a value in [0, 1) scales to [0, 3),
     * truncates to 0 to 2, and adding 1 gives 1, 2 or 3.
     */
    private static int getRandomInt(int start, int end) {
        return ((int) (Math.random() * (end - start))) + start;
    }

    public static List<TreeViewNode> getStoreDetailsTreeViewNodeList(List<StoreDetails> storeDetails, int nodeLevel) {
        List<TreeViewNode> children = new ArrayList<TreeViewNode>();
        for (StoreDetails detail : storeDetails) {
            children.add(getTreeViewNode(detail, nodeLevel));
        }
        return children;
    }

    /**
     * Builds a node that does not allow login, with id regionId + 1, so regionId 5 gives id 6. It
     * has two level-1 children named Group 1 and Group 2.
     */
    public static TreeViewNode getStoreGroupMockup(final int regionId) {

        TreeViewNode mockup = new TreeViewNode();
        mockup.setId(regionId + 1);
        mockup.setLogin(false);
        mockup.setNodeName("Default Store Group");
        // Double-brace initialization: an anonymous ArrayList subclass whose initializer adds both
        // groups; it captures regionId, which is why that parameter is final.
        List<TreeViewNode> storeGroups = new ArrayList<TreeViewNode>() {
            {
                int groupId1 = regionId + 2 + 1;
                int groupId2 = groupId1;
                add(new TreeViewNode(1, groupId1, false, true, "Group 1", null));
                add(new TreeViewNode(1, groupId2, false, true, "Group 2", null));
            }
        };
        mockup.setChildren(storeGroups);

        return mockup;

    }

    /**
     * A null tree gives an empty list. Otherwise the list holds the single result of
     * getTreeViewNode for the root details, which is null when those details are null.
     */
    public static List<TreeViewNode> getTreeNodeList(RegionStoreTree regionStoreTree) {
        List<TreeViewNode> children = new ArrayList<TreeViewNode>();
        if (regionStoreTree != null) {
            children.add(getTreeViewNode(regionStoreTree.getRegionDetails(), START_LEVEL));
        }
        return children;
    }

    /**
     * Makes one level-0 node per top region; the tree's region list must not be null.
     */
    public static List<TreeViewNode> getTreeNodeList(RegionTree regionTree) {
        List<TreeViewNode> children = new ArrayList<TreeViewNode>();
        for (Region region : regionTree.getRegions()) {
            children.add(getTreeViewNode(region, START_LEVEL));
        }
        return children;
    }

    /**
     * Builds a non-leaf node, then appends child regions and after them stores, each one level
     * deeper. Both child lists are sorted in place with DetailsComparator, so the source
     * RegionDetails lists are reordered. Parent links on the children are not set here. Null
     * details give null.
     */
    public static TreeViewNode getTreeViewNode(RegionDetails regionDetails, int nodeLevel) {
        TreeViewNode treeViewNode = null;
        if (regionDetails != null) {
            treeViewNode = new TreeViewNode();
            treeViewNode.setNodeName(regionDetails.getName());
            treeViewNode.setId(regionDetails.getRegionId());
            treeViewNode.setLogin(regionDetails.canLogin());
            treeViewNode.setNodeLevel(nodeLevel);
            treeViewNode.setLeaf(false);
            if (regionDetails.getChildRegions() != null && regionDetails.getChildRegions().size() > 0) {
                Collections.sort(regionDetails.getChildRegions(), new DetailsComparator());
                treeViewNode.add(getTreeViewNodeList(regionDetails.getChildRegions(), nodeLevel + 1));
            }

            if (regionDetails.getChildStores() != null && regionDetails.getChildStores().size() > 0) {
                Collections.sort(regionDetails.getChildStores(), new DetailsComparator());
                treeViewNode.add(getStoreDetailsTreeViewNodeList(regionDetails.getChildStores(), nodeLevel + 1));
            }
        }
        return treeViewNode;
    }

    /**
     * Child regions go in through setChildren before stores are appended with add, so regions come
     * first. Unlike the RegionDetails form, this sets parent links on the children, and setLeaf is
     * never called.
     */
    private static TreeViewNode getTreeViewNode(Region region, int nodeLevel) {
        TreeViewNode treeViewNode = new TreeViewNode();
        treeViewNode.setNodeLevel(nodeLevel);
        treeViewNode.setNodeName(region.getName());
        treeViewNode.setId(region.getId());
        treeViewNode.setLogin(region.canLogin());
        if (region.getRegions() != null) {
            treeViewNode.setChildren(RegionTreeUtils.getChildren(treeViewNode, region.getRegions(), nodeLevel + 1));
        }
        if (region.getStores() != null) {
            treeViewNode.add(RegionTreeUtils.getChildrenStores(treeViewNode, region.getStores(), nodeLevel + 1));
        }
        return treeViewNode;
    }

    /**
     * A store always becomes a leaf and never grants login, whatever its details hold.
     */
    public static TreeViewNode getTreeViewNode(StoreDetails storeDetail, int nodeLevel) {
        TreeViewNode treeViewNode = new TreeViewNode();
        treeViewNode.setNodeName(storeDetail.getName());
        treeViewNode.setId(storeDetail.getStoreId());
        treeViewNode.setLogin(false);
        treeViewNode.setNodeLevel(nodeLevel);
        treeViewNode.setLeaf(true);
        return treeViewNode;
    }

    /**
     * Converts each region in list order; the list must not be null, and getTreeViewNode sorts it
     * before calling.
     */
    public static List<TreeViewNode> getTreeViewNodeList(List<RegionDetails> details, int nodeLevel) {
        List<TreeViewNode> children = new ArrayList<TreeViewNode>();
        for (RegionDetails child : details) {
            children.add(getTreeViewNode(child, nodeLevel));
        }
        return children;
    }

    /**
     * Based on a regionId, remove all child regions that do not lead to that region
     */
    public static synchronized boolean pruneRegionTree(RegionDetails regionDetail, int regionID) {
        // Returns true when this subtree leads to regionID. At the target itself, stores are
        // cleared on every ancestor, while the target's own children and stores stay. Elsewhere
        // each child is pruned recursively, and any child that returns false is dropped. For
        // example, with A over B and D, and B over target C, if hasRegionId is true for A and B
        // but false for D, then D is removed, and A and B lose their stores.
        boolean found = false;
        if (regionDetail != null) {
            found = regionDetail.hasRegionId(regionID);
            if (found) {
                if (regionDetail.getRegionId() == regionID) {
                    removeParentStores(regionDetail.getParent());
                    found = true;
                } else {
                    if (regionDetail.getChildRegions() != null && regionDetail.getChildRegions().size() > 0) {
                        // Removals are gathered first and applied after the loop, because removing
                        // from a standard list inside its own for-each loop throws
                        // ConcurrentModificationException.
                        List<RegionDetails> children = new ArrayList<RegionDetails>();
                        for (RegionDetails details : regionDetail.getChildRegions()) {
                            if (!pruneRegionTree(details, regionID)) {
                                children.add(details);
                            } else {
                                found = true;
                            }
                        }
                        for (RegionDetails details : children) {
                            regionDetail.getChildRegions().remove(details);
                        }
                    }
                }
                if (regionDetail.getRegionId() == regionID) {
                    found = true;
                }
            }

        }
        return found;
    }

    /**
     * Starting with this detail, recursively remove the stores of it and of all its parents
     */
    public static synchronized void removeParentStores(RegionDetails detail) {
        if (detail != null) {
            detail.setChildStores(null);
            // Climbs one parent per call and stops at the root, whose parent is null.
            if (detail.getParent() != null) {
                RegionTreeUtils.removeParentStores(detail.getParent());
            }
        }
    }

}
