/*
 * Gives access to the app's default shared preferences and to a per-user preference file whose
 * name comes from Pulse. Both put methods open an editor, let the listener write into it, and then
 * hand it to persist, which applies the changes. They rely on Pulse.sharedInstance() returning the
 * application instance.
 */
package com.norsarel.hsr.pulse.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.pcr.pulse.utils.PulseLog;

public class SharedUtils {

    private static final String TAG = SharedUtils.class.getName();

    /**
     * Returns default shared preferences.<br>
     * Recommended way to get access to shared preferences in the application.
     *
     * @return default shared preferences
     */
    public static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(Pulse.sharedInstance());
    }

    public static SharedPreferences getUserSharedPreferences() {
        return Pulse.sharedInstance().getSharedPreferences(Pulse.sharedInstance()
                .getUserPreferencesName(), Context.MODE_PRIVATE);
    }

    /**
     * apply() writes asynchronously and reports no errors. A null editor is only logged, and
     * nothing is saved.
     */
    public static void persist(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        } else {
            PulseLog.getInstance().e(TAG, "Error applying preferences");
        }
    }

    public static void putSharedPreferences(PreferencesListener listener) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // The listener only stages edits, and persist applies them once it returns. If the
        // listener throws, persist is never reached and the staged edits are lost.
        listener.onEditPreference(editor);
        persist(editor);
    }

    /**
     * Edits shared preferences specific for current company and user.
     */
    public static void putUserSharedPreferences(PreferencesListener listener) {
        // The name is read here only for the debug log; getUserSharedPreferences reads it again to
        // open the file.
        String prefName = Pulse.sharedInstance().getUserPreferencesName();
        PulseLog.getInstance().d(TAG, String.format("preference name = '%s'", prefName));
        SharedPreferences.Editor editor = getUserSharedPreferences().edit();
        listener.onEditPreference(editor);
        persist(editor);
    }

    public interface PreferencesListener {
        void onEditPreference(SharedPreferences.Editor editor);
    }

}
