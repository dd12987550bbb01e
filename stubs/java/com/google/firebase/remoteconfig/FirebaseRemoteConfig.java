// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served); member names as the app's callers
// write them. There is no remote: values are the in-app defaults, fetch and activate complete at once.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {}

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Sets the config settings. */
    public Task<Void> t(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Sets the defaults from an XML resource: defaultsMap/entry/{key,value}. */
    public Task<Void> u(int resId) {
        String tag = null, key = null, value = null;
        try (XmlResourceParser p = ActivityThread.currentApplication().getResources().getXml(resId)) {
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    tag = p.getName();
                } else if (e == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = p.getText();
                    else if ("value".equals(tag)) value = p.getText();
                } else if (e == XmlPullParser.END_TAG) {
                    if ("entry".equals(p.getName()) && key != null) {
                        synchronized (defaults) { defaults.put(key.trim(), value == null ? "" : value.trim()); }
                        key = value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.w("FirebaseRemoteConfig", "defaults not read", e);
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    /** Fetches: there is no remote, so it completes at once. */
    public Task<Void> d(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    /** Activates fetched values: there are none, so nothing changes. */
    public Task<Boolean> b() {
        return Tasks.forResult(false);
    }

    /** Boolean value of a key. */
    public boolean g(String key) {
        String v = value(key);
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    /** Long value of a key (0 when absent or not a number). */
    public long k(String key) {
        try {
            return Long.parseLong(value(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private String value(String key) {
        synchronized (defaults) {
            String v = defaults.get(key);
            return v == null ? "" : v;
        }
    }
}
