// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config, not served here).
// There is no server to fetch from: defaults come from the app's defaults XML resource
// (<defaultsMap><entry><key/><value/></entry>...), and fetchAndActivate makes the defaults the active values.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    @NonNull
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    @NonNull
    public synchronized Task<Void> setConfigSettingsAsync(@NonNull FirebaseRemoteConfigSettings settings) {
        // The settings are kept but nothing reads them, since there is no fetch for a minimum
        // interval or timeout to govern.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads the defaults from an XML resource of the application. */
    @NonNull
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        try {
            XmlResourceParser xml = application().getResources().getXml(resourceId);
            try {
                String key = null;
                String value = null;
                String tag = null;
                for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        tag = xml.getName();
                    } else if (event == XmlPullParser.TEXT) {
                        if ("key".equals(tag)) key = xml.getText().trim();
                        else if ("value".equals(tag)) value = xml.getText().trim();
                    } else if (event == XmlPullParser.END_TAG) {
                        if ("entry".equals(xml.getName())) {
                            if (key != null && value != null) parsed.put(key, value);
                            key = null;
                            value = null;
                        }
                        tag = null;
                    }
                }
            } finally {
                xml.close();
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        // The defaults are parsed and applied synchronously, so the returned task has already
        // completed.
        synchronized (this) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        return Tasks.forResult(null);
    }

    /** Completes successfully with false: no fetched values (there is no server), the defaults are used. */
    @NonNull
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(Boolean.FALSE);
    }

    public synchronized boolean getBoolean(@NonNull String key) {
        String value = defaults.get(key);
        if (value == null) return false;
        String v = value.toLowerCase(Locale.ROOT);
        // The real client also reads "t" as true, and this stub does not.
        return v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("y") || v.equals("on");
    }

    private static Context application() throws Exception {
        Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        if (app == null) throw new IllegalStateException("No application context for Firebase Remote Config");
        return (Context) app;
    }
}
