package com.norsarel.pcr.pulse.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.app.UserRightsManager;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.BuildConfig;
import com.norsarel.pcr.pulse.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers that capture a screenshot, remember its path in the default shared preferences
 * and hand it to a mail app through a chooser.
 */
public class EmailUtils {

    private static final String TAG = EmailUtils.class.getName();
    /**
     * Preference key for the stored screenshot path; prefixing it with the class name keeps it
     * apart from other keys in the shared default preferences.
     */
    private static final String SCREENSHOT_FILENAME = TAG + ".SCREENSHOT_FILENAME";

    /**
     * Delete failures are only logged, never thrown, so a caller cannot tell from this method
     * whether the file is gone.
     */
    private static void delete(File filename) {
        if (filename != null) {
            if (filename.delete()) {
                PulseLog.getInstance().d(TAG, String.format("%s has been deleted", filename.getName()));
            } else {
                PulseLog.getInstance().e(TAG, String.format("Failure attempting to delete %s", filename.getName()));
            }

        } else {
            PulseLog.getInstance().d(TAG, "Unable to delete file because we don't have a name");
        }
    }

    /**
     * This carries out the steps to email the screenshot.
     *
     * @param activity the app's current activity
     */
    public static void doEmailScreenshot(Activity activity) {
        PulseLog.getInstance().enter(TAG);
        try {
            // Get the screenshot and get its filename
            File filename = ScreenshotUtils.getScreenshot(activity);
            // A null screenshot stops the flow here, before anything is saved or any mail intent
            // is started.
            if (filename != null) {
                // Save the filename so it can be read back when the result comes in
                saveFilename(activity, filename.toString());

                // Send the email
                sendEmail(activity, filename);
            } else {
                PulseLog.getInstance().e(TAG, "Unable to get screenshot");
            }
        } finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

    /**
     * Asks the user-rights check first, then requests storage write permission and only captures
     * and mails the screenshot from the permission callback.
     */
    public static void doEmailScreenshotIfPermissionsAllow(final Activity activity) {
        PulseLog.getInstance().enter(TAG, String.format("activity = %s", activity.getClass().getName()));
        try {
            // When this check fails nothing else happens; whatever the user is told comes from the
            // check itself.
            if (UserRightsManager.isPermittedWithDialog(1, activity)) {
                // The anonymous HashMap subclass keeps a reference to the enclosing scope, which
                // holds the activity.
                Map<PulsePermissionEnum, PulsePermission> immediateRequestPermissions = new HashMap<PulsePermissionEnum, PulsePermission>() {{
                    put(PulsePermissionEnum.WRITE_EXTERNAL,
                            new PulsePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, null));
                }};
                RequestPermissionsUtil requestPermissionsUtil = new RequestPermissionsUtil(
                        immediateRequestPermissions, new RequestPermissionsUtil.RequestPermissionsCallbackInterface() {
                    @Override
                    public void handlePermissions() {
                        // Runs later, from the permission callback, not on this call stack, so
                        // exceptions thrown there are not caught below.
                        doEmailScreenshot(activity);
                    }
                });
                // If we have some or all of the permissions, this will continue and get the screenshot etc.
                requestPermissionsUtil.requestAllPermissions(activity);
            }
        } catch (Exception e1) {
            // Every exception is swallowed after logging so a failed screenshot never takes down
            // the calling activity.
            PulseLog.getInstance().e(TAG, "Screenshot not sent", e1);
            // Not a lot else we can do here -- do NOT crash
        } finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

    private static String getFilename(Activity activity) {
        // Get some preferences (namely, where our screenshot file is)
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Returns null when no screenshot path has been saved yet.
        return preferences.getString(SCREENSHOT_FILENAME, null);
    }

    /**
     * This should be called from the activity in which the mail app was started in
     * onActivityResult().
     *
     * @param activity    The app's current activity/context
     * @param data        The content intent
     * @param requestCode The request code
     */
    public static void handleEmailScreenshotResult(Activity activity, Intent data,
                                                   int requestCode) {
        // The stored path is read back but the result is not used; data and requestCode are not
        // read either.
        PulseLog.getInstance().enter(TAG);
        try {
            // Read back the stored screenshot filename
            getFilename(activity);
        } finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

    private static void saveFilename(Activity activity, String filename) {
        // Get the shared preferences, store the filename, and commit it
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SCREENSHOT_FILENAME, filename);
        // commit() writes synchronously, so the path is on disk before the mail chooser is
        // started.
        editor.commit();
    }

    private static void sendEmail(Activity activity, File filename) {
        PulseLog.getInstance().enter(TAG);
        try {
            // Create an intent to send the email, add the screenshot, and start the activity
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse(String.format("mailto:%s", Pulse.sharedInstance().getPCRUserData().getLoginName())))
                    .putExtra(Intent.EXTRA_EMAIL, new String[]{})
                    .putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(
                            R.string.app_name));
            // Stays empty outside QA builds, so EXTRA_TEXT is always present, even if blank.
            String extraText = "";
            if (BuildConfig.BUILD_FLAVOR_TYPE == BuildFlavorType.QA) {
                extraText = activity.getResources().getString(R.string.email_screenshot_extra_text, DeviceUtils.getDeviceInfo().toString());
                PulseLog.getInstance().d(TAG, String.format("extraText = '%s'", extraText));
            }
            intent.putExtra(Intent.EXTRA_TEXT, extraText);

            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(filename));

            // The EMAIL_SCREENSHOT request code is what the caller's onActivityResult sees when the
            // chooser returns.
            activity.startActivityForResult(
                    Intent.createChooser(
                            intent, "Send email..."), PC.EMAIL_SCREENSHOT);

        } finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

}
