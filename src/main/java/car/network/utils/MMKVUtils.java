/*
 * Wraps one private SharedPreferences file in a process-wide instance. initialize builds it from
 * the application context, and getInstance throws IllegalStateException until initialize has run.
 * Writes use apply(), so a read on this instance sees them at once while the disk write happens
 * later. The encode methods therefore always return true, since apply reports no result.
 */
package car.network.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store (settings, the signed-in user, the token, cached lists), kept in one
 * SharedPreferences file. {@link #initialize(Context)} is called once when the app starts.
 */
public final class MMKVUtils {
    private static final String FILE_NAME = "mmkv_default";
    private static volatile MMKVUtils instance;

    private final SharedPreferences preferences;

    private MMKVUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void initialize(Context context) {
        synchronized (MMKVUtils.class) {
            // The application context is used so the store never holds on to an activity; calling
            // initialize again swaps in a new wrapper over the same file.
            instance = new MMKVUtils(context.getApplicationContext()
                    .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
        }
    }

    public static MMKVUtils getInstance() {
        // Reading the volatile field once into a local makes the check and the return see the same
        // value.
        MMKVUtils current = instance;
        if (current == null) {
            throw new IllegalStateException("MMKVUtils.initialize(Context) has not been called");
        }
        return current;
    }

    public boolean encode(String key, String value) {
        preferences.edit().putString(key, value).apply();
        return true;
    }

    public boolean encode(String key, int value) {
        preferences.edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
        return true;
    }

    public boolean encode(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
        return true;
    }

    /** The saved text, or null when nothing is saved under key. */
    public String decodeString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * Returns defaultValue when nothing is saved under key.
     */
    public String decodeString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * A key with nothing saved reads as false.
     */
    public boolean decodeBool(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Also goes through apply(); sign-out uses it to drop the user and the token.
     */
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
