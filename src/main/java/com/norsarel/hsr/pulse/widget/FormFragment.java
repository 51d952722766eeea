/*
 * Base fragment that inflates getFragmentId, adds the menu from GetMenuId, and creates FormViews
 * once the activity exists. Editable passes edit state, menu actions, cancel and back press to a
 * FormViewHelper.Editable and calls setData after activity creation. Sendable validates the whole
 * activity form before calling onSendItemSelected.
 */
package com.norsarel.hsr.pulse.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norsarel.hsr.pulse.utils.activity.FragmentWithProgress;
import com.norsarel.pcr.pulse.R;

public abstract class FormFragment extends FragmentWithProgress {

	/**
	 * Null until onActivityCreated, so getViews must not be used before then.
	 */
	FormViews mViews;
	
	protected int GetMenuId() {
		return R.menu.form_send_menu;
	}
	
	protected abstract int getFragmentId();
	
	public FormViews getViews() {
		return mViews;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mViews = new FormViews(getActivity());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is never called for this fragment.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(GetMenuId(), menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(getFragmentId(), container, false);
	}
	
	public static abstract class Editable extends FormFragment implements FormViewHelper.TextViewActions {
		/**
		 * Built during field initialisation with this fragment as its actions target.
		 */
		FormViewHelper.Editable mViewHelper = new FormViewHelper.Editable(this);
		
		@Override
		public boolean isEditPermitted() {
			return true;
		}
		
		public void setEditable(boolean editable) {
			mViewHelper.setEditable(editable);
		}
		
		public boolean isEditPermitted(int index) {
			return mViewHelper.isEditPermitted(index);
		}
		
		public void setEditable(boolean editable, boolean processed) {
			mViewHelper.setEditable(editable, processed);
		}
		
		@Override
		protected int GetMenuId() {
			return R.menu.form_edit_menu;
		}
		
		public boolean isEditable() {
			return mViewHelper.isEditable();
		}
		
		public boolean isNew() {
			return mViewHelper.isNew();
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// setData runs after super, so getViews is already set.
			setData();
		}
		
		public boolean onBackPressed() {
			return mViewHelper.onBackPressed();
		}
		
		@Override
		public void onCancel() {
			mViewHelper.onCancel();
			// The helper's cancel runs before the views cancel.
			getViews().onCancel();
		}
		
		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			// The super call inflates the edit menu first, then the helper adjusts it.
			mViewHelper.onCreateOptionsMenu(menu);
		}
		
		@Override
		public void onDelete() {
			mViewHelper.onDelete();
		}
		
		@Override
		public void onDiscard() {
			mViewHelper.onDiscard();
		}
		
		@Override
		public int onDone() {
			return mViewHelper.onDone();
		}
		
		@Override
		public void onEdit() {
			mViewHelper.onEdit();
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// The superclass handles the item only when the helper does not.
			return mViewHelper.onOptionsItemSelected(item)
					|| super.onOptionsItemSelected(item);
		}
		
		@Override
		public void onResume() {
			super.onResume();
			// Reapplies the current edit state each time the fragment resumes.
			mViewHelper.setCurrentEditable();
		}
		
		@Override
		public void onSetEditable(boolean editable) {
			mViewHelper.onSetEditable(editable);
			getViews().setEditable(editable);
		}
		
		@Override
		public abstract void setData();
		
		public void setNew(boolean isNew) {
			mViewHelper.setNew(isNew);
		}
	}
	
	public static abstract class Sendable extends FormFragment {
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// On failure, validateForm shows an alert and returns false, so the send item falls
			// through to the superclass.
			if (R.id.send == item.getItemId() && FormValidationHelper.validateForm(getActivity())) {
				return onSendItemSelected();
			}
			
			return super.onOptionsItemSelected(item);
		}
		
		abstract protected boolean onSendItemSelected();
	}
}
