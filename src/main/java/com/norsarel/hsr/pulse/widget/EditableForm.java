package com.norsarel.hsr.pulse.widget;

import android.text.Editable;

import java.util.ArrayList;
import java.util.List;

public class EditableForm {
	
	public static class ValidateContextImpl implements ValidateContext {
		private final List<String> mMessages = new ArrayList<String>();
		private VcFailureType failureType = VcFailureType.NONE;
		
		private final android.app.Activity mActivity;
		
		@Override
		public ValidateContext addMessage(int resId) {
			return addMessage(mActivity.getResources().getString(resId));
		}

		@Override
		public ValidateContext addMessage(String message) {
			// Duplicate messages are skipped, so repeated failures add a given text only once.
			if (!mMessages.contains(message))
				mMessages.add(message);
			return this;
		}

		public ValidateContextImpl(android.app.Activity activity) {
			mActivity = activity;
		}
		
		public String getAllertMessage()
		{
			// Each message is followed by a blank line; two messages "A","B" give "A\n\nB\n\n".
			String str = "";
			for (String message : mMessages)
			{
				str += message + "\n\n";
			}
			return str;
		}
		
		@Override
		public VcFailureType getFailureType() {
			return failureType;
		}
		
		/**
		 * @return the mMessages
		 */
		public List<String> getMessages() {
			return mMessages;
		}

		@Override
		public void setFailureType(VcFailureType failureType) {
			this.failureType = failureType;
		}
	}
	
	/**
	 * Fragment that decides how the back key is handled.
	 */
	public interface Fragment {
		/**
		 * Handle back press.
		 * @return True to let the activity handle back press.
		 */
		boolean onBackPressed();
	}
	
	/**
	 * Base activity whose back key is passed to its fragment first; the fragment must implement
	 * EditableForm.Fragment or the cast fails.
	 */
	public static abstract class Activity extends SingleFragmentActivity {
		@Override
		protected androidx.fragment.app.Fragment createFragment() {
			return null;
		}
		
		@Override
		public void onBackPressed() {
			// The activity closes only when the fragment returns true.
			if(((Fragment) getFragment()).onBackPressed()) 
				super.onBackPressed();
		}
	}
	
	/**
	 * Interface to validate a form view.
	 */
	public interface ValidatableView {
		
		/**
		 * @return The internal text editor.
		 */
		EditFormView getEditText();
		
		int getId();
		
		Editable getText();
		
		/**
		 * Handle being canceled.
		 * @return True if successful. False if failure.
		 */
		boolean onCancel();
		
		/**
		 * This will get called whenever a validateForm event occurs.
		 * @return True if successful. False if failura.
		 */
		boolean onValidate(ValidateContext valCtx);

		/**
		 * Register a listener on the validate method event.
		 * @param validatableView An object to be called back.
		 */
		void registerListener(ValidatableView validatableView);
		
		/**
		 * This will set the view editable.
		 * @param editable True if editable. False if not editable.
		 * @return True if active. False if inactive.
		 */
		boolean setEditable(boolean editable);
		
		void setText(CharSequence text);
		
		void setVisibility(int visibility);
	}
	
	/**
	 * An object that stores the state of the validate method
	 */
	public interface ValidateContext {
		ValidateContext addMessage(int resId);
		ValidateContext addMessage(String message);
		VcFailureType getFailureType();
		void setFailureType(VcFailureType failureType);
	}
	
	/**
	 * NONE marks a context with no failure yet; validators set a type only while it is NONE, so
	 * the first failure wins.
	 */
	public enum VcFailureType {
		NONE,
		REGEX,
		CONFIRM;
	}
}
