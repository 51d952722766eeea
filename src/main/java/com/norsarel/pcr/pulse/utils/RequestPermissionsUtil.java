package com.norsarel.pcr.pulse.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Map;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import org.apache.commons.lang3.ArrayUtils;
import formatting.ArrayFormatUtils;

/**
 * Requests user permissions
 *
 */
public class RequestPermissionsUtil {


    public interface RequestPermissionsCallbackInterface {

        void handlePermissions();

    }

    private final static String TAG = RequestPermissionsUtil.class.getName();

    /**
     * A map of permissions we wish to check/try to request.
     */
    private final Map<PulsePermissionEnum, PulsePermission> permissions;

    /**
     * Callback handler.
     */
    private RequestPermissionsCallbackInterface handleCallback;

    /**
     * Constructor.
     *
     * @param permissions  map of permissions.
     * @param callback interface to call to handle callbacks from permissions request.
     */
    public RequestPermissionsUtil(Map<PulsePermissionEnum, PulsePermission> permissions, RequestPermissionsCallbackInterface callback) {
        this.permissions = permissions;
        this.handleCallback = callback;
    }

    /**
     * The request code is treated as a PulsePermissionEnum ordinal, and the check is whether its
     * permission string is in the returned array.
     */
    private boolean containsPermission(String[] permissions, int requestCode) {
        boolean rtn = false;

        PulsePermissionEnum permission = PulsePermissionEnum.getPermission(requestCode);

        if (permission != null) {
            rtn = ArrayUtils.contains(permissions, permission.getValue());
        }
        return rtn;
    }

    /**
     * Logs the success/failure of a permission request.
     *
     * @param activity not currently used
     * @param requestCode    the requestCode of this permission
     * @param grantResults   the grantResults for the permission request
     * @return whether or not the permission request was successful
     */
    private boolean log(Activity activity, int requestCode, int[] grantResults) {
        boolean rtn = false;

        // Only the first grant result is checked, and an empty array, which is given when the
        // request is cancelled, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            logSuccess(requestCode);
            rtn = true;
        } else {
            logFailure(activity, requestCode);
        }

        return rtn;
    }

    /**
     * Log an unsuccessful permission request.
     *
     * @param activity not currently used
     * @param requestCode designated for the permission request
     */
    private void logFailure(Activity activity, int requestCode) {
        PulsePermissionEnum permission = PulsePermissionEnum.getPermission(requestCode);

        // user has denied this permission
        PulseLog.getInstance().d(TAG, String.format("Permission denied for %s", (permission != null ? permission.getValue() : "Unknown")));
    }

    /**
     * Log a successful permission request.
     *
     * @param requestCode designated for the permission request
     */
    private void logSuccess(int requestCode) {
        PulsePermissionEnum permission = PulsePermissionEnum.getPermission(requestCode);

        // permission granted
        PulseLog.getInstance().d(TAG, "Permission granted for " + (permission != null ? permission.getValue() : "Unknown"));
    }

    /**
     * Request a permission from the OS
     *
     * @param activity          the activity which to request a permission from (must
     *                          implement OnRequestPermissionsResultCallback to receive
     *                          callback)
     * @param permission        single permission to request
     * @param permissions       multiple permissions to request
     * @param requestCode       the request code
     * @return true if attempted to request a permission, false if not (device runs
     * on version < Marshmallow)
     */
    private boolean request(Activity activity, String permission, String[] permissions, int requestCode) {
        boolean rtn;

        if (shouldAskPermission()) {
            // Only the main permission is checked, but the whole permissions array is requested.
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                // this permission isn't allowed
                PulseLog.getInstance().d(TAG, String.format("Requesting %s permission because it is currently not allowed", permission));
                // request permission
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            } else {
                // permission already allowed - manually call the method for the permission to be used
                PulseLog.getInstance().d(TAG, String.format("%s already allowed", permission));
                // Sends the result back through the activity's own callback, so granted and newly
                // requested permissions follow the same path. It reports a single GRANTED even
                // when several permissions are in the array.
                activity.onRequestPermissionsResult(requestCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
            }
            // return that a permission was asked
            rtn = true;
        } else {
            // below Marshmallow, nothing is requested at runtime
            rtn = false;
        }

        return rtn;
    }

    /**
     * Checks device's version (currently requires >=Marshmallow)
     *
     * @return true if device runs >=Marshmallow, false otherwise
     */
    private boolean shouldAskPermission() {
        boolean rtn = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rtn = true;
        }
        return rtn;
    }

    /**
     * Used to receive permission request callbacks
     *
     * @param activity       activity for which the calls are being made
     * @param requestCode    the request code
     * @param permissions    the permissions that were requested
     * @param grantResults   the result of respective permissions
     * @return whether or not we received a proper response from the OS for this custom request
     */
    public boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean rtn = false;

        // If the code is unknown, permission is null and containsKey(null) is false, so the
        // fallback check decides the outcome.
        PulsePermissionEnum permission = PulsePermissionEnum.getPermission(requestCode);

        PulseLog.getInstance().d(TAG, String.format("requestCode = '%d', permissions = '%s', grantResults = '%s'", requestCode, ArrayFormatUtils.format(permissions), ArrayFormatUtils.format(grantResults)));

        // Accepted if the code maps to a key in this map, or if the returned names include that
        // code's permission.
        if (this.permissions.containsKey(permission) || containsPermission(permissions, requestCode)) {
            // set whether or not permission was granted
            rtn = log(activity, requestCode, grantResults);
        } else {
            // unknown permission being sent here
            PulseLog.getInstance().e(TAG, "Unknown permission request returned: " + requestCode);
        }

        return rtn;
    }

    /**
     * Request all permissions which we possibly need
     * from the OS (dependent on device version)
     *
     * @param activity the activity which to request the permissions from
     */
    public void requestAllPermissions(Activity activity) {
        PulseLog.getInstance().enter(TAG, String.format("activity = %s", activity.getClass().getName()));
        // The name is misleading: it becomes true when any request was attempted (API 23 and up).
        // The callback then runs only below API 23.
        boolean fail = false;
        try {
            for (PulsePermissionEnum p : permissions.keySet()) {
                // Each enum ordinal is used as the request code, which is how
                // onRequestPermissionsResult maps the code back.
                fail |= request(activity, permissions.get(p).getPermission(), permissions.get(p).getPermissions(), p.ordinal());
            }
            if (!fail) {
                if (this.handleCallback != null) {
                    this.handleCallback.handlePermissions();
                } else {
                    PulseLog.getInstance().e(TAG, "Unable to do a backup callback, as the callback is null");
                }
            }
        }catch (Exception e) {
            PulseLog.getInstance().e(TAG, "Error", e);
        }
        PulseLog.getInstance().exit(TAG);
    }

}
