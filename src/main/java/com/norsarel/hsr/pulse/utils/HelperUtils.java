package com.norsarel.hsr.pulse.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.loader.content.Loader;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.login.model.LocalUserData;
import com.norsarel.hsr.pulse.utils.ui.ProgressDialogHelper;
import com.norsarel.pcr.pulse.BuildConfig;
import com.norsarel.pcr.pulse.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers shared by the screens: message, confirmation and delete dialogs, the soft keyboard,
 * the app version, the clock and the names derived from the signed-in user.
 */
public class HelperUtils {

    // ----------------------------------------------------------------
    // Dialogs
    // ----------------------------------------------------------------

    /**
     * Shows a message with an OK button and no title.
     */
    public static void showAlertDialog(Context context, int message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * With no listener, OK only closes the dialog.
     */
    public static void showAlertDialog(Context context, int title, int message) {
        showAlertDialog(context, title, message, null);
    }

    public static void showAlertDialog(Context context, int title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The listener is called from the OK button; with a null listener OK only closes the dialog.
     */
    public static void showAlertDialog(Context context, int title, int message,
                                       DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /**
     * Asks the user to confirm; the listener gets BUTTON_POSITIVE for OK and BUTTON_NEGATIVE for
     * Cancel.
     */
    public static void showConfirmDialog(Context context, int title, int message,
                                         DialogInterface.OnClickListener listener) {
        // The message id is resolved here so both overloads share one builder.
        showConfirmDialog(context, title, context.getString(message), listener);
    }

    public static void showConfirmDialog(Context context, int title, String message,
                                         DialogInterface.OnClickListener listener) {
        // One listener serves both buttons, so it must check its which argument.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    /**
     * Asks before deleting; the listener gets BUTTON_POSITIVE for Delete and BUTTON_NEGATIVE for
     * Cancel.
     */
    public static void showDeleteDialog(Context context, int message,
                                        DialogInterface.OnClickListener listener) {
        // One listener serves both buttons, so it must check its which argument.
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(message)
                .setPositiveButton(R.string.delete, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    // ----------------------------------------------------------------
    // Keyboard and views
    // ----------------------------------------------------------------

    /**
     * Hides the soft keyboard from the focused view of the activity, or from its window when
     * nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        // A null activity is ignored.
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view's window token still lets the keyboard be hidden when no view has
            // focus.
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hide the keyboard however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int generateViewId() {
        // Unique among ids generated this way and kept clear of resource ids.
        return View.generateViewId();
    }

    /**
     * Shows the progress with the text for the given position (a text resource, which dialogIds
     * may override) and returns a listener that closes it when the loader with loaderId completes.
     */
    public static <D> Loader.OnLoadCompleteListener<D> getLoadCompleteListener(Activity activity,
            final ProgressDialogHelper progress, final int loaderId, int position,
            SparseArray<Integer> dialogIds) {
        // Without an entry in dialogIds the position itself is used as the text resource; with an
        // entry mapping position 3 to another text, position 3 shows that text.
        int text = position;
        if (dialogIds != null && dialogIds.get(position) != null) {
            text = dialogIds.get(position);
        }
        progress.setMessage(text).show(activity);
        return new Loader.OnLoadCompleteListener<D>() {
            @Override
            public void onLoadComplete(Loader<D> loader, D data) {
                // Completions of other loaders leave the progress shown.
                if (loader.getId() == loaderId) {
                    progress.dismiss();
                }
            }
        };
    }

    public static <D> Loader.OnLoadCompleteListener<D> getLoadCompleteListener(Activity activity,
            ProgressDialogHelper progress, int loaderId, int position) {
        return getLoadCompleteListener(activity, progress, loaderId, position, null);
    }

    // ----------------------------------------------------------------
    // Application
    // ----------------------------------------------------------------

    public static Context getContext() {
        return Pulse.sharedInstance();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * The running app's version, as stored with the user data.
     */
    public static int getVersion() {
        // Always equal to the version code.
        return getVersionCode();
    }

    // ----------------------------------------------------------------
    // Names
    // ----------------------------------------------------------------

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            // A null text throws NullPointerException; MD5 is required on every Java platform, so
            // the catch only turns the checked exception into an unchecked one.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so every byte gives two digits and the result is 32
                // characters; a byte of -1 prints as ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The login name of the stored user, or null when no user is stored.
     */
    public static String getSavedLoginName() {
        LocalUserData data = Pulse.sharedInstance().getUserData();
        return data != null ? data.getLoginName() : null;
    }

    /**
     * The name prefixed with the stored user's login name, e.g. "bob_news"; the bare name when no
     * user is stored.
     */
    public static String getUserUniqueName(String name) {
        String login = getSavedLoginName();
        // A null name is appended as the text "null", e.g. "bob_null".
        return login != null ? login + "_" + name : name;
    }

    /**
     * The user's name further prefixed with the user's company id, e.g. "42_bob_news".
     */
    public static String getUniqueName(String name) {
        LocalUserData data = Pulse.sharedInstance().getUserData();
        String cid = data != null ? data.getCid() : null;
        // Without a company id the result is the user's name alone, e.g. "bob_news"; with neither
        // user nor company id stored, just "news".
        return cid != null ? cid + "_" + getUserUniqueName(name) : getUserUniqueName(name);
    }
}
