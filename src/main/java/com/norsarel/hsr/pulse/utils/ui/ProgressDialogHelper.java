package com.norsarel.hsr.pulse.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.pcr.pulse.R;

/**
 * Help to manage our progress dialogs
 */
public class ProgressDialogHelper {
    private boolean mIsCancellable;
    private boolean mProgressShow = false;
    private DialogInterface.OnCancelListener mCancelListener;
    private ProgressDialog mProgressDialog;

    private int mTitle, mMessage;

    /**
     * Attach the default resources
     */
    public ProgressDialogHelper() {
        this(R.string.app_name, R.string.app_name);
    }

    /**
     * Attach the message only, the title is the default one
     */
    public ProgressDialogHelper(int message) {
        this(R.string.app_name, message);
    }

    /**
     * Attach both title and message
     */
    public ProgressDialogHelper(int title, int message) {
        mTitle = title;
        mMessage = message;
        mIsCancellable = true;
        mCancelListener = null;
    }

    /**
     * Hide the keyboard and display the currently configured progressBar
     *
     * @param activity Hosting activity
     * @return Current instance
     */
    public ProgressDialogHelper show(Activity activity) {
        // Hide the keyboard
        HelperUtils.hideKeyboard(activity);
        return show(activity, mIsCancellable);
    }

    /**
     * Hide the keyboard and display a progressBar with custom 'cancellable' configuration
     *
     * @param activity      Hosting activity
     * @param isCancellable if false, the dialog cannot be cancelled
     * @return Current instance
     */
    public ProgressDialogHelper show(Activity activity, boolean isCancellable) {
        mIsCancellable = isCancellable;
        // Hide the keyboard
        HelperUtils.hideKeyboard(activity);
        return show(activity, isCancellable, mCancelListener);
    }

    /**
     * Display a progress-dialog with custom 'cancel-able' configuration
     *
     * @param activity       Hosting activity
     * @param isCancellable  if false, the dialog cannot be cancelled
     * @param cancelListener Listener to call back on dialog cancel
     * @return Current instance
     */
    public ProgressDialogHelper show(final Activity activity,
                                     boolean isCancellable,
                                     final DialogInterface.OnCancelListener cancelListener) {
        mIsCancellable = isCancellable;
        mCancelListener = cancelListener;
        // A dialog already on screen is reused, so a new title, message or cancel setting only
        // takes effect after it is dismissed.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(activity,
                    activity.getResources().getString(mTitle),
                    activity.getResources().getString(mMessage), true, isCancellable);
            // If we're cancellable, we set a special listener
            if (isCancellable) {
                // Without this listener a cancelled dialog would stay referenced and block a later
                // show; dismissDialog clears it so the next show builds a new one.
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelListener != null)
                            cancelListener.onCancel(dialog);
                        // mProgressShow stays true after a user cancel, so onAttach would show the
                        // dialog again unless dismiss() is called.
                        dismissDialog();
                    }
                });
            }
        }
        // Notify we are indeed in progress
        mProgressShow = true;
        return this;
    }

    /**
     * Close the progress-bar
     */
    public void dismiss() {
        // Clearing the flag first keeps onAttach from showing the dialog again after an explicit
        // close.
        mProgressShow = false;
        dismissDialog();
    }

    /**
     * Safe to call repeatedly; the null check makes extra calls do nothing.
     */
    protected void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Check if we are currently showing...
     */
    public boolean isInProgress() {
        return mProgressShow;
    }

    /**
     * Check if dialog is currently visible
     */
    public boolean isShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    /**
     * For use by managing activity, notify a re-attach, resume all dialogs that were showing
     *
     * @param activity Managing activity
     * @return True if a dialog was on display and was re-attached
     */
    public boolean onAttach(Activity activity) {
        if (mProgressShow) {
            // Uses the single-argument show, which reuses the last cancellable setting and the
            // stored cancel listener.
            show(activity);
            return true;
        }
        return false;
    }

    /**
     * For use by managing activity, notify about a detach, enclosing all dialogs
     *
     * @return True if a dialog was on display
     */
    public boolean onDetach() {
        // Only the window is dropped; mProgressShow is kept so onAttach can restore the dialog on
        // the new activity.
        dismissDialog();
        return mProgressShow;
    }

    /**
     * Set this property
     *
     * @param isCancellable Cancel enable flag
     * @return Current instance
     */
    public ProgressDialogHelper setCancellable(boolean isCancellable) {
        mIsCancellable = isCancellable;
        return this;
    }

    /**
     * Set this property
     *
     * @param message The displayed message
     * @return Current instance
     */
    public ProgressDialogHelper setMessage(int message) {
        mMessage = message;
        return this;
    }

    /**
     * Set this property
     *
     * @param title The displayed title
     * @return Current instance
     */
    public ProgressDialogHelper setTitle(int title) {
        mTitle = title;
        return this;
    }

}
