package com.norsarel.hsr.pulse.widget;

import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.norsarel.pcr.pulse.R;

/**
 * Helpers shared by the form views and the editable form fragments.
 */
public class FormViewHelper {

	/**
	 * The actions of an editable form; the edit, done, discard and delete menu items call them.
	 */
	public interface TextViewActions {
		FragmentActivity getActivity();

		boolean isEditPermitted();

		void onCancel();

		void onDelete();

		void onDiscard();

		/**
		 * @return FormValidationHelper.VALIDATION_SUCCEDED or VALIDATION_FAILED
		 */
		int onDone();

		void onEdit();

		/**
		 * Switches the form's views to edit (true) or read-only (false) mode.
		 */
		void onSetEditable(boolean editable);

		void setData();
	}

	/**
	 * Edit mode of a text-based form view: a read-only view keeps its text but takes no input.
	 */
	public static class TextView {
		private final android.widget.TextView mView;

		public TextView(android.widget.TextView view) {
			mView = view;
		}

		/**
		 * @return true, the view stays shown
		 */
		public boolean setEditable(boolean editable) {
			// All four switch together, so a read-only field keeps its text but takes neither taps
			// nor typing.
			mView.setClickable(editable);
			mView.setLongClickable(editable);
			mView.setFocusable(editable);
			mView.setCursorVisible(editable);
			return true;
		}
	}

	/**
	 * Edit-mode state of a form fragment: whether it is editing and whether its item is new, with
	 * the menu items that go with each mode. Done validates the form before leaving edit mode; back
	 * and discard while editing cancel the edit instead of closing the screen.
	 */
	public static class Editable {
		private final TextViewActions mActions;
		private boolean mEditable = false;
		private boolean mNew = false;
		private Menu mMenu;

		public Editable(TextViewActions actions) {
			mActions = actions;
		}

		public boolean isEditable() {
			return mEditable;
		}

		public boolean isNew() {
			return mNew;
		}

		public void setNew(boolean isNew) {
			mNew = isNew;
		}

		/**
		 * An item may be edited while the form is in edit mode and editing is permitted.
		 */
		public boolean isEditPermitted(int index) {
			return mEditable && mActions.isEditPermitted();
		}

		/**
		 * Edit mode is entered only when editing is permitted; leaving it is always allowed.
		 */
		public void setEditable(boolean editable) {
			if (editable && !mActions.isEditPermitted()) {
				return;
			}
			setEditable(editable, false);
		}

		/**
		 * @param processed true when the views are already in the new mode, so only the state and
		 *                  menu are updated
		 */
		public void setEditable(boolean editable, boolean processed) {
			// mEditable changes only through onSetEditable; without processed, the actions switch
			// the views and are expected to call onSetEditable back.
			if (processed) {
				onSetEditable(editable);
			} else {
				mActions.onSetEditable(editable);
			}
		}

		/**
		 * Sets the mode without asking for permission.
		 */
		public void forceEditable(boolean editable) {
			setEditable(editable, false);
		}

		/**
		 * Applies the current mode to the views again, e.g. after they were recreated.
		 */
		public void setCurrentEditable() {
			mActions.onSetEditable(mEditable);
		}

		/**
		 * Records the mode the views were switched to.
		 */
		public void onSetEditable(boolean editable) {
			mEditable = editable;
			updateMenu();
		}

		public void onCreateOptionsMenu(Menu menu) {
			mMenu = menu;
			updateMenu();
		}

		public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();
			if (id == R.id.edit) {
				mActions.onEdit();
			} else if (id == R.id.done) {
				mActions.onDone();
			} else if (id == R.id.discard) {
				mActions.onDiscard();
			} else if (id == R.id.delete) {
				mActions.onDelete();
			} else {
				return false;
			}
			return true;
		}

		/**
		 * @return true to let the activity handle back; while editing, back discards the edit
		 */
		public boolean onBackPressed() {
			if (mEditable) {
				mActions.onDiscard();
				return false;
			}
			return true;
		}

		public void onEdit() {
			setEditable(true);
		}

		/**
		 * Leaves edit mode only when the form is valid; a saved new item is no longer new.
		 */
		public int onDone() {
			// A failed validation leaves the mode and mNew as they are, so the user stays in edit
			// mode.
			if (!FormValidationHelper.validateForm(mActions.getActivity())) {
				return FormValidationHelper.VALIDATION_FAILED;
			}
			// Cleared before leaving edit mode, so the menu refresh that follows can already show
			// delete.
			mNew = false;
			setEditable(false);
			return FormValidationHelper.VALIDATION_SUCCEDED;
		}

		public void onDiscard() {
			// Discard is routed to the actions' onCancel; this class's own onCancel only leaves
			// edit mode.
			mActions.onCancel();
		}

		public void onCancel() {
			setEditable(false);
		}

		public void onDelete() {
			setEditable(false);
		}

		private void updateMenu() {
			// Before the menu exists nothing is shown; onCreateOptionsMenu calls updateMenu again
			// once it does.
			if (mMenu == null) {
				return;
			}
			boolean permitted = mActions.isEditPermitted();
			setVisible(R.id.edit, !mEditable && permitted);
			setVisible(R.id.done, mEditable);
			setVisible(R.id.discard, mEditable);
			// Delete shows only for a saved item outside edit mode with editing permitted.
			setVisible(R.id.delete, !mEditable && !mNew && permitted);
		}

		private void setVisible(int id, boolean visible) {
			MenuItem item = mMenu.findItem(id);
			// Items missing from the inflated menu are skipped, so a menu without some of them
			// works.
			if (item != null) {
				item.setVisible(visible);
			}
		}
	}
}
