package com.norsarel.pcr.pulse.expandablelistview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import v1.StringMatchUtils;

import formatting.ArrayFormatUtils;

/**
 * This class represents the basic implementation of a node for use in {@link TreeListActivity}. It allows for multi-level expansion
 * 
 * */
public class TreeViewNode implements Serializable {

	/** Generated class id for serialization */
	private static final long serialVersionUID = 1L;
	private boolean _expanded;
	private int _id;
	private List<TreeViewNode> _nodeChildren;
	private int _nodeLevel;
	private String _nodeName;

	private TreeViewNode _parent;
	private boolean _login;

	private boolean selected;
	private boolean hidden;
	private List<Token> tokens;
	private boolean leaf;
	private boolean storeGroup;

	public TreeViewNode() {
		setId(-1);
		setLogin(false);
		setExpanded(false);
		// Starting with null children makes setChildren mark the node as a leaf until a child list
		// is given.
		setChildren(null);
		setHidden(false);
		setSelected(false);
		setLeaf(false);
		setStoreGroup(false);
	}

	/**
	 * Creates a node
	 * 
	 * @param level
	 *            Level of the object starting at 0
	 * @param id
	 *            Id of the object
	 * @param expanded
	 *            Expanded status
	 * @param login
	 *            Login status of the object
	 * @param nodeName
	 *            Name of the object
	 * @param children
	 *            Children of this object
	 */
	public TreeViewNode(int level, int id, boolean expanded, boolean login, String nodeName, List<TreeViewNode> children) {
		this();
		setNodeLevel(level);
		setId(id);
		setExpanded(expanded);
		setNodeName(nodeName);
		setLogin(login);
		setChildren(children);
		// setChildren already sets the leaf flag from the same test, so this just repeats that
		// result.
		setLeaf(children == null);
	}

	/**
	 * Creates a node that may be marked as a store group
	 */
	public TreeViewNode(int level, int id, boolean expanded, boolean login, String nodeName, boolean storeGroup,
			List<TreeViewNode> children) {
		this(level, id, expanded, login, nodeName, children);
		setStoreGroup(storeGroup);
	}

	/**
	 * Removes any child children nodes from expanded state
	 * 
	 * @param children
	 *            List of child TreeViewNode elements
	 */
	private void collapseChildren(List<TreeViewNode> children) {
		if (children != null) {
			for (TreeViewNode child : children) {
				child.setExpanded(false);
				child.collapseChildren();
			}
		}
	}

	/**
	 * Expands all children recursively
	 * 
	 * @param children
	 *            List of child TreeViewNode elements
	 */
	private void expandChildren(List<TreeViewNode> children) {
		if (children != null) {
			for (TreeViewNode child : children) {
				// Hidden children stay untouched, so a filtered tree only opens the branches that
				// matched.
				if (!child.isHidden()) {
					child.setExpanded(true);
					child.expandChildren();
				}
			}
		}
	}

	/**
	 * Reset node and all children of node
	 * 
	 * @param node
	 */
	private void reset(TreeViewNode node) {
		node.setHidden(false);
		// Resetting also expands every node, which makes an empty query show the whole tree open.
		node.setExpanded(true);
		reset(node.getChildren());
	}

	/** Resets every node of the given list and their children */
	private void reset(List<TreeViewNode> children) {
		if (children != null) {
			for (TreeViewNode child : children) {
				reset(child);
			}
		}
	}

	/**
	 * Resets all Token states of the given node
	 * 
	 * @param node
	 *            Given TreeViewNode
	 */
	private void resetTokenStates(TreeViewNode node) {
		for (Token token : node.getTokens()) {
			token.reset();
		}
	}

	/** Resets the Token states of every node of the given list and their children */
	private void resetTokenStates(List<TreeViewNode> children) {
		if (children != null) {
			for (TreeViewNode child : children) {
				child.resetTokenStates();
			}
		}
	}

	/**
	 * Appends the TreeViewNode to this object's children. If no children exist it makes a new list of TreeViewNode
	 * 
	 * @param node
	 *            TreeViewNode to add
	 */
	public synchronized void add(TreeViewNode node) {
		if (getChildren() == null) {
			setChildren(new ArrayList<TreeViewNode>());
		}
		node.setParent(this);
		getChildren().add(node);
	}

	/**
	 * Appends the List of TreeViewNode to this object's children. If no children exist the list becomes the children
	 * 
	 * @param list
	 *            List to append
	 */
	public synchronized void add(List<TreeViewNode> list) {
		if (getChildren() == null) {
			// The caller's list becomes the child list as given, and its nodes get this node as
			// their parent through setChildren.
			setChildren(list);
		}
		else {
			for (TreeViewNode node : list) {
				add(node);
			}
		}
	}

	/**
	 * Collapses this nodes children recursively
	 */
	public void collapseChildren() {
		collapseChildren(getChildren());
	}

	/** Collapses this node and its children */
	public void collapseNode() {
		setExpanded(false);
		collapseChildren();
	}

	/**
	 * Copies this node without its children passing in the level of the new node returns new node of type TreeViewNode
	 * 
	 * @param level
	 *            Level of new node
	 * @return
	 */
	public TreeViewNode copy(int level) {
		// The copy has null children, so it becomes a leaf and loses the store group flag.
		return new TreeViewNode(level, this.getId(), this.isExpanded(), this.canLogin(), this.getNodeName(), null);
	}

	/**
	 * Returns the number of total children are below the given node
	 */
	public int countNodes() {
		int count = 0;
		if (hasChildren()) {
			for (TreeViewNode n : getChildren()) {
				count += n.countNodes();
			}
			// Counts every descendant. For example, 2 children each with 3 leaves gives 6 plus 2,
			// which is 8.
			count += getChildren().size();
		}
		return count;
	}

	/**
	 * Expands children recursively
	 */
	public void expandChildren() {
		expandChildren(getChildren());
	}

	public void expandUp() {
		setExpanded(true);
		if (getParent() != null)
			getParent().expandUp();
	}

	public boolean canLogin() {
		return _login;
	}

	/**
	 * Returns the list of child TreeViewNode elements, may be null or actual list
	 */
	public List<TreeViewNode> getChildren() {
		return _nodeChildren;
	}

	public int getId() {
		return _id;
	}

	public int getNodeLevel() {
		return _nodeLevel;
	}

	public String getNodeName() {
		return _nodeName;
	}

	public TreeViewNode getParent() {
		return _parent;
	}

	/**
	 * Returns the TreeViewNode of same given region id
	 * 
	 * @param id
	 *            Id of region
	 * @return
	 */
	public TreeViewNode getRegion(int id) {
		TreeViewNode tmp = null;
		// A region is a node that is neither a leaf nor a store group; the first match found
		// depth-first wins.
		if ((getId() == id) && ((!isLeaf()) && (!isStoreGroup()))) {
			tmp = this;
		}
		else if (hasChildren()) {
			for (TreeViewNode node : getChildren()) {
				if ((tmp = node.getRegion(id)) != null) {
					break;
				}
			}
		}
		return tmp;
	}

	/**
	 * Returns the TreeViewNode of same given store id
	 * 
	 * @param id
	 *            Id of store
	 * @return
	 */
	public TreeViewNode getStore(int id) {
		TreeViewNode tmp = null;
		if ((getId() == id) && (isLeaf())) {
			tmp = this;
		}
		else if (hasChildren()) {
			for (TreeViewNode node : getChildren()) {
				if ((tmp = node.getStore(id)) != null) {
					break;
				}
			}
		}
		return tmp;
	}

	/**
	 * Returns the child TreeViewNode of same given store name
	 * 
	 * @param name
	 *            Name of node
	 * @param exact
	 *            Requires the node's name to start with the given name, case and all (the sample tree's names end
	 *            with a random suffix); otherwise the whole name matches, case ignored
	 * @return
	 */
	public TreeViewNode getStore(String name, boolean exact) {
		// Only direct children are searched, and the first child that matches is returned.
		if (hasChildren()) {
			for (TreeViewNode child : getChildren()) {
				String node = child.getNodeName();
				if (exact) {
					if (StringMatchUtils.startsWith(node, name)) {
						return child;
					}
				}
				else if (StringMatchUtils.matchesLoosely(node, name)) {
					return child;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the TreeViewNode of same given store group id
	 * 
	 * @param id
	 *            Id of store group
	 * @return
	 */
	public TreeViewNode getStoreGroup(int id) {
		TreeViewNode tmp = null;
		if ((getId() == id) && ((!isLeaf()) && isStoreGroup())) {
			tmp = this;
		}
		else if (hasChildren()) {
			for (TreeViewNode node : getChildren()) {
				if ((tmp = node.getStoreGroup(id)) != null) {
					break;
				}
			}
		}
		return tmp;
	}

	/** Gets the string breakup for searching */
	public List<Token> getTokens() {
		return tokens;
	}

	/**
	 * Returns true if this node contains given id in children
	 * 
	 * @param id
	 *            Id of node
	 */
	public boolean hasChild(int id) {
		boolean contains = false;
		if (hasChildren()) {
			for (TreeViewNode child : getChildren()) {
				if (child.getId() == id) {
					contains = true;
					break;
				}
				else {
					contains = child.hasChild(id);
					if (contains) {
						break;
					}
				}
			}
		}
		return contains;
	}

	/** Returns true if node has children nodes */
	public boolean hasChildren() {
		return (getChildren() != null) && (getChildren().size() > 0);
	}

	public boolean hasSelectedChild() {
		boolean contains = isSelected();
		if ((!contains) && (hasChildren())) {
			for (TreeViewNode child : getChildren()) {
				contains = child.hasSelectedChild();
				if (contains) {
					break;
				}
			}
		}
		return contains;
	}

	/** Returns true if the node has the ability to have children nodes */
	public boolean isExpandable() {
		return (getChildren() != null);
	}

	public boolean isExpanded() {
		return _expanded;
	}

	public boolean isHidden() {
		return hidden;
	}

	/** Returns true if the node is a leaf */
	public boolean isLeaf() {
		return leaf;
	}

	public boolean isSelected() {
		return selected;
	}

	/** Returns true if the node is a store group */
	public boolean isStoreGroup() {
		return storeGroup;
	}

	/**
	 * Attempts to match given query to this node and children, returns true if matched
	 * 
	 * @param query
	 *            Query String
	 * @param reset
	 *            To reset Token States
	 */
	public boolean match(int query, boolean reset) {
		return match(String.valueOf(query), reset);
	}

	public boolean match(String query, boolean reset) {

		if (reset) {
			resetTokenStates(this);
		}

		// Every child is matched even after a hit, because the non-short-circuit |= also updates
		// each child's hidden flag and tokens.
		boolean match = PulseTokenizer.find(getTokens(), query);

		if (getChildren() != null) {
			for (TreeViewNode node : getChildren()) {
				match |= node.match(query, reset);
			}
		}

		setHidden(!match);
		// ensure if this current branch is matched we push it out so the children show
		if ((!isHidden()) && (isExpandable()) && (hasChildren())) {
			setExpanded(true);
		}

		return match;
	}

	/** Resets current instance and all children to show hidden state */
	public synchronized void reset() {
		resetTokenStates();
		reset(this);
	}

	/**
	 * Reset the state of all Tokens in nodes
	 */
	public void resetTokenStates() {
		for (Token token : getTokens()) {
			token.reset();
		}
		resetTokenStates(getChildren());
	}

	public synchronized void setChildren(List<TreeViewNode> _nodeChildren) {
		this._nodeChildren = _nodeChildren;
		if (getChildren() != null) {
			setLeaf(false);
			for (TreeViewNode child : getChildren()) {
				child.setParent(this);
			}
		}
		else {
			setLeaf(true);
		}
	}

	public void setExpanded(boolean _expanded) {
		this._expanded = _expanded;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;

	}

	public void setId(int id) {
		_id = id;
	}

	/** Sets this node as a leaf */
	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public void setLogin(boolean _login) {
		this._login = _login;
	}

	public void setNodeLevel(int level) {
		_nodeLevel = level;
	}

	public void setNodeName(String name) {
		this._nodeName = name;
		this.tokens = PulseTokenizer.tokenize(name);
	}

	public void setParent(TreeViewNode parent) {
		this._parent = parent;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** Sets this node as a storeGroup */
	public void setStoreGroup(boolean storeGroup) {
		this.storeGroup = storeGroup;
	}

	/** Toggles the selected state only if login is allowed of current node */
	public void toggleSelected() {
		// Nodes that do not allow login can never be selected through this toggle.
		if (canLogin()) {
			setSelected(!isSelected());
		}
	}

	@Override
	public String toString() {
		return ArrayFormatUtils.format(this);
	}

	/**
	 * Returns the id of the given node as a string
	 * 
	 * @param current
	 *            TreeViewNode
	 * @return Id as a string
	 */
	public static String getNodeId(TreeViewNode current) {
		return String.valueOf(current.getId());
	}

	/**
	 * Returns a "->" delimited string of the node id followed by all parent ids
	 * 
	 * @param current
	 *            TreeViewNode
	 * @return Delimited string of ids
	 */
	public static String getNodeIds(TreeViewNode current) {
		if (current.getParent() == null) {
			return getNodeId(current);
		}
		else {
			// Ids run from this node up to the root. For example, a store 7 under region 3 under
			// root 1 gives "7->3->1".
			return String.format("%s->%s", getNodeId(current), getNodeIds(current.getParent()));
		}
	}

}
