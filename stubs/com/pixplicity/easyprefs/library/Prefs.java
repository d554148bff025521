// Stand-in for EasyPrefs (com.pixplicity.easyprefs), which the registry does not serve:
// static access to one SharedPreferences file, chosen by the Builder.
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Prefs {
    private static SharedPreferences prefs;

    private Prefs() {
    }

    private static SharedPreferences get() {
        if (prefs == null) {
            throw new IllegalStateException("Prefs.Builder().build() has not been called");
        }
        return prefs;
    }

    public static String getString(String key, String defValue) {
        return get().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return get().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        get().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return get().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        get().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return get().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        get().edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return get().getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        get().edit().putFloat(key, value).apply();
    }

    /** Doubles are kept as the long of their bits. */
    public static double getDouble(String key, double defValue) {
        if (!get().contains(key)) {
            return defValue;
        }
        return Double.longBitsToDouble(get().getLong(key, 0L));
    }

    public static void putDouble(String key, double value) {
        get().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public static SharedPreferences.Editor remove(String key) {
        SharedPreferences.Editor editor = get().edit().remove(key);
        editor.apply();
        return editor;
    }

    public static SharedPreferences.Editor clear() {
        SharedPreferences.Editor editor = get().edit().clear();
        editor.apply();
        return editor;
    }

    public static final class Builder {
        private Context context;
        private int mode = Context.MODE_PRIVATE;
        private String name;
        private boolean useDefault;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPrefsName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUseDefaultSharedPreference(boolean useDefault) {
            this.useDefault = useDefault;
            return this;
        }

        public void build() {
            // With no name this stub opens the default preferences file and with useDefault it
            // ignores any name, unlike the library, which falls back to a file named after the
            // package and adds a suffix for useDefault; a missing context is not checked here,
            // unlike the library, which throws at build.
            prefs = useDefault || name == null
                    ? PreferenceManager.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences(name, mode);
        }
    }
}
