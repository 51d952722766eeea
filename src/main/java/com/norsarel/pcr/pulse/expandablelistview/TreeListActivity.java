/*
 * Shows a tree of TreeViewNode roots as a flat, scrollable list. The roots live in nodes, and
 * displayNodes holds the rows built from them by TreeViewUtils.getDisplayList. TreeListAdapter
 * draws those rows by position, so every click or filter changes the nodes, replaces displayNodes
 * and then notifies the adapter. Arrow and spacer clicks expand or collapse a branch, a row click
 * toggles selection, and TreeListFilter hides branches that do not match a query. Callers must
 * call setNodes and initializeAdapter before rows are shown or clicked, since the handlers read
 * nodes.get(0) and call mAdapter directly.
 */
package com.norsarel.pcr.pulse.expandablelistview;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UpdateAppearance;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import v1.StringMatchUtils;

public class TreeListActivity extends ListActivity {

	private final static String TAG = TreeListActivity.class.getCanonicalName();

	private TreeListAdapter mAdapter;
	private TreeListFilter treeListFilter;
	/**
	 * Root nodes. The arrow and long-click handlers read index 0 and index 1, and the filter reads
	 * only index 0, so an empty list throws IndexOutOfBoundsException on those paths.
	 */
	private List<TreeViewNode> nodes = new ArrayList<TreeViewNode>();
	/**
	 * Rows in adapter position order. Every handler maps a ListView position straight into this
	 * list, so each replacement must be followed by notifyDataSetChanged.
	 */
	private List<TreeViewNode> displayNodes = new ArrayList<TreeViewNode>();
	private int mUnderlineColor;
	private int mTextColor;
	private boolean mSingleSelect;
	/**
	 * Set only by the two-argument onCreate. When true, each row click shows a toast with the
	 * node's details.
	 */
	private boolean debug;

	/**
	 * Expands the node and all of its non-hidden descendants. It returns true only when it did so,
	 * so long clicks on hidden nodes or nodes with null children are not consumed.
	 */
	private final View.OnLongClickListener mArrayLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View view) {
			// Resolves the row that holds the clicked arrow or spacer view. The result is
			// INVALID_POSITION when the view is not part of a row.
			int position = getListView().getPositionForView(view);
			if (position != AdapterView.INVALID_POSITION) {
				TreeViewNode node = displayNodes.get(position);
				if ((!node.isHidden()) && (node.isExpandable())) {
					node.setExpanded(true);
					node.expandChildren();
					// Like the arrow click, a long click rebuilds from the first root, and from the
					// second root only when one exists.
					setDisplayNodes(getDisplayList(nodes.get(0)));
					if (nodes.size() > 1) {
						getDisplayNodes().addAll(getDisplayList(nodes.get(1)));
					}
					mAdapter.notifyDataSetChanged();
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * Toggles a branch. Collapsing also clears expanded on every descendant, so reopening the
	 * branch shows only its direct children again.
	 */
	private final View.OnClickListener mArrowClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = getListView().getPositionForView(v);
			if (position != AdapterView.INVALID_POSITION) {
				TreeViewNode node = displayNodes.get(position);
				if (!node.isHidden()) {
					if (node.isExpanded()) {
						node.setExpanded(false);
						node.collapseChildren();
					}
					else {
						// A node with a null child list stays collapsed. An empty list still
						// counts as expandable.
						if (node.getChildren() != null) {
							node.setExpanded(true);
						}
					}
					// The list is rebuilt rather than patched. addAll appends the second root's
					// rows to the list that was just set, so roots past index 1 never appear here.
					setDisplayNodes(getDisplayList(nodes.get(0)));
					if (nodes.size() > 1) {
						getDisplayNodes().addAll(getDisplayList(nodes.get(1)));
					}
					notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Shared setup for both onCreate overloads. It reads a colour resource, so it runs after
	 * super.onCreate.
	 */
	private void onCreate() {
		mUnderlineColor = Color.RED;
		mTextColor = getResources().getColor(R.color.treeTextHighlightColor);
		mSingleSelect = true;

	}

	private void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreate();
	}

	protected void showMessage(String nodeName, int id, boolean canLogin, boolean isSelected, String parentIds) {
		// For node 7 under node 3 under root 1, parentIds prints as 7->3->1.
		showMessage(String.format("Name = '%s'\nid = '%d'\ncanLogin = '%b'\nisSelected = '%b'\nparentIds = '%s'",
				nodeName,
				id,
				canLogin,
				isSelected,
				parentIds));
	}

	/**
	 * A subclass calls this in place of the one-argument form to turn on debug toasts. The flag is
	 * set after the shared setup.
	 */
	protected void onCreate(Bundle savedInstanceState, boolean debug) {
		super.onCreate(savedInstanceState);
		onCreate();
		this.debug = debug;
	}

	public TreeListAdapter getAdapter() {
		return mAdapter;
	}

	public List<TreeViewNode> getDisplayList(TreeViewNode node) {
		return TreeViewUtils.getDisplayList(node);
	}

	protected TreeViewNode getDisplayNode(int position) {
		return displayNodes.get(position);
	}

	protected List<TreeViewNode> getDisplayNodes() {
		return displayNodes;
	}

	public List<TreeViewNode> getNodes() {
		return nodes;
	}

	/**
	 * Creates the adapter and sets it as the list adapter
	 */
	public void initializeAdapter() {
		// The adapter reads displayNodes live through the outer class, so later setDisplayNodes
		// calls show up after a notify.
		mAdapter = new TreeListAdapter();
		setListAdapter(mAdapter);
	}

	/**
	 * Expands every root node and all of its visible children
	 */
	public void initializeTree() {
		// expandChildren skips hidden children, so publishResults calls reset first to reopen
		// everything. This does not rebuild displayNodes.
		for (TreeViewNode node : getNodes()) {
			node.setExpanded(true);
			node.expandChildren();
		}
	}

	public boolean isSingleSelect() {
		return mSingleSelect;
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		TreeViewNode node = displayNodes.get(position);
		// Computed before the toggle from the parent chain.
		String parentIds = TreeViewNode.getNodeIds(node);

		// toggleSelected does nothing when canLogin is false, but the list is still refreshed.
		node.toggleSelected();
		notifyDataSetChanged();

		if (debug) {
			showMessage(node.getNodeName(),
					node.getId(),
					node.canLogin(),
					node.isSelected(),
					parentIds);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The display list is rebuilt from the restored roots so it keeps pointing into the same
		// restored node tree.
		nodes = (List<TreeViewNode>) savedInstanceState.getSerializable("NODES");
		List<TreeViewNode> restored = new ArrayList<TreeViewNode>();
		// Unlike the click handlers, this rebuilds from every root, not just the first two.
		for (TreeViewNode root : nodes) {
			restored.addAll(getDisplayList(root));
		}
		displayNodes = restored;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both casts require the stored lists to be ArrayList instances at runtime. A different
		// List type passed to setNodes or setDisplayNodes throws ClassCastException here.
		outState.putSerializable("DISPLAY_NODES", (ArrayList<TreeViewNode>) displayNodes);
		outState.putSerializable("NODES", (ArrayList<TreeViewNode>) nodes);
	}

	public synchronized void setDisplayNodes(List<TreeViewNode> displayNodes) {
		this.displayNodes = displayNodes;
	}

	/**
	 * The List of root {@link TreeViewNode} elements the tree is built from
	 * 
	 * @param list
	 *            List of root nodes
	 */
	public void setNodes(List<TreeViewNode> list) {
		// Keeps the caller's list reference, so later changes to that list are seen here.
		nodes = list;
	}

	public void setSingleSelect(boolean singleSelect) {
		mSingleSelect = singleSelect;
	}

	public class TreeListAdapter extends BaseAdapter implements Filterable {

		@Override
		public int getCount() {
			return displayNodes.size();
		}

		@Override
		public Filter getFilter() {
			// Created once and kept in the activity field, so every getFilter call returns the
			// same filter.
			if (treeListFilter == null) {
				treeListFilter = new TreeListFilter();
			}
			return treeListFilter;
		}

		@Override
		public TreeViewNode getItem(int position) {
			return displayNodes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id equals the position, so ids change whenever the display list is rebuilt.
			return position;
		}

		@SuppressLint("NewApi")
		private Drawable getDrawableFromTreeNode(TreeViewNode node) {
			int drawable;
			if (node.canLogin()) {
				if (node.isLeaf()) {
					drawable = R.drawable.pin_icon_black;
				}
				else {
					drawable = node.isStoreGroup() ? R.drawable.store_group_icon_black : R.drawable.map_icon_black;
				}
			}
			else {
				if (node.isLeaf()) {
					drawable = R.drawable.pin_icon_gray;
				}
				else {
					drawable = node.isStoreGroup() ? R.drawable.store_group_icon_gray : R.drawable.map_icon_gray;
				}
			}
			return getDrawable(drawable);
		}

		private void setDrawable(ImageView view, TreeViewNode node) {
			Drawable resourceDrawable = getDrawableFromTreeNode(node);
			view.setImageDrawable(resourceDrawable);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TreeListViewHolder holder;
			// Recycled rows keep their holder in the tag, so the findViewById lookups run once per
			// inflated view.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.tree_view_cell, parent, false);
				holder = new TreeListViewHolder();
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.action = (TextView) convertView.findViewById(R.id.expandableAction);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.rowSelected = (TextView) convertView.findViewById(R.id.rowSelected);
				holder.treeViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.treeViewLinearLayout);
				convertView.setTag(holder);
			}
			else {
				holder = (TreeListViewHolder) convertView.getTag();
			}

			TreeViewNode node = displayNodes.get(position);

			// builds the node name with the matched parts highlighted
			final SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.clearSpans(); // should clear old spans

			// Tokens are joined with single spaces. For a match, offset is the length after the
			// space, and the span runs to end + 1, so getEnd is inclusive. For example, "Main"
			// followed by a match with start 0 and end 2 gives offset 5 and a span of 5..8, which
			// covers "Sto".
			for (Token token : node.getTokens()) {
				if (!token.isMatch()) {
					if (builder.length() > 0) {
						builder.append(' ');
					}

					builder.append(token.getActual());
				}
				else {
					if (builder.length() > 0) {
						builder.append(' ');
					}

					int offset = builder.length();

					int start = token.getStart() + offset;
					int end = token.getEnd() + offset;

					builder.append(token.getActual());
					if (token instanceof StringToken) {
						builder.setSpan(new ForegroundColorSpan(mTextColor),
								start,
								end + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.setSpan(new ColoredUnderlineSpan(mUnderlineColor),
								start,
								end + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					else {
						// Non-string tokens highlight the whole token, measured with
						// StringMatchUtils.length.
						builder.setSpan(new ForegroundColorSpan(mTextColor),
								offset,
								offset + StringMatchUtils.length(token.getActual()),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.setSpan(new ColoredUnderlineSpan(mUnderlineColor),
								offset,
								offset + StringMatchUtils.length(token.getActual()),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}

			// add an exclusive span to the entire string
			builder.setSpan(node.canLogin() ? node.isSelected() ? new StyleSpan(
					Typeface.BOLD) : new StyleSpan(Typeface.NORMAL) : new StyleSpan(Typeface.ITALIC),
					0,
					builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// INVISIBLE keeps the marker's space, so the text does not shift when selection
			// changes.
			if (node.isSelected()) {
				holder.rowSelected.setVisibility(View.VISIBLE);
			}
			else {
				holder.rowSelected.setVisibility(View.INVISIBLE);
			}

			holder.content.setText(builder);
			if (node.canLogin() == true) {
				holder.content.setAlpha(1.0f);
			}
			else {
				// Dims rows the user cannot log in to, matching the italic style and the gray
				// icons.
				holder.content.setAlpha(0.7f);
			}

			// make sure the arrow and the spacer are listening to the click & long click handlers
			holder.action.setOnClickListener(mArrowClickListener);
			// Listeners are reattached on every bind and find their row at click time, so recycled
			// views act on the right node.
			holder.action.setOnLongClickListener(mArrayLongClickListener);

			convertView.findViewById(R.id.spacer).setOnClickListener(mArrowClickListener);
			convertView.findViewById(R.id.spacer).setOnLongClickListener(mArrayLongClickListener);

			setDrawable(holder.image, node);
			// The arrow shows whenever the child list is non-null, even when it is empty.
			if (!node.isExpandable()) {
				holder.action.setVisibility(View.GONE);
			}
			else {
				holder.action.setVisibility(View.VISIBLE);
				holder.action.setText(node.isExpanded() ? getString(R.string.arrow_down)
						: getString(R.string.arrow_right));
			}

			// adjust the size for the nodelevel
			int level = node.getNodeLevel();
			// Width in pixels is 50 per level plus 1, so level 0 gives 1 and level 2 gives 101.
			// requestLayout is needed because the params are changed in place.
			convertView.findViewById(R.id.spacer).getLayoutParams().width = (50 * level) + 1;
			convertView.findViewById(R.id.spacer).requestLayout();

			return convertView;
		}
	}

	public class TreeListFilter extends Filter {

		@Override
		protected synchronized FilterResults performFiltering(CharSequence constraint) {

			// The node tree is matched in publishResults, on the UI thread that also draws and
			// clicks the rows, so nothing is done here.
			return new FilterResults();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			String query = String.valueOf(constraint);

			// match all nodes based on query
			TreeViewNode root = getNodes().get(0);
			// An empty query clears token states, unhides and expands every node under the first
			// root, then expands every root. Otherwise match resets each node's tokens and hides
			// branches where neither the node nor any descendant matches.
			if (StringMatchUtils.isEmpty(query)) {
				root.reset();
				initializeTree();
			}
			else {
				root.match(query, true);
			}

			// grab any visible nodes as a List instance
			List<TreeViewNode> filteredList = getDisplayList(root);

			setDisplayNodes(filteredList);
			notifyDataSetChanged();
		}
	}

	private static class TreeListViewHolder {

		public TextView content;
		public TextView action;
		public TextView rowSelected;
		public ImageView image;
		public LinearLayout treeViewLinearLayout;

	}

	/**
	 * This class allows you to add an underline color to any span
	 */
	final class ColoredUnderlineSpan extends CharacterStyle implements UpdateAppearance {

		private final int mColor;

		public ColoredUnderlineSpan(int color) {
			mColor = color;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			try {
				// Looks up a public setUnderlineText(int, float) on TextPaint on every draw. It
				// passes the colour and a thickness of 8, and any failure falls back to the
				// standard underline.
				Method setColor = TextPaint.class.getMethod("setUnderlineText", new Class[] { int.class, float.class });
				setColor.invoke(ds, new Object[] { mColor, 8f });
			}
			catch (Exception e) {
				// colored underline not available, fall back to a plain underline
				ds.setUnderlineText(true);
			}
		}
	}

}
