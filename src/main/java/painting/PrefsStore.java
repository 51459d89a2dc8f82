/*
 * Static helpers over one preferences file; every getter and setter goes through getPreferences.
 */
package painting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the default shared preferences file.
 */
public abstract class PrefsStore {

    public static SharedPreferences getPreferences(Context context) {
        // The package name plus _preferences in private mode is the file the framework's default
        // shared preferences use, so values match those read through that API.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }
}
