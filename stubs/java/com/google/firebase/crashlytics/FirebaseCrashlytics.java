// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served with its dependencies): logs what it receives.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Only logs keys and exceptions; real Crashlytics attaches them to crash reports.
 */
public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, int value) {
        Log.d(TAG, key + " = " + value);
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "recordException", throwable);
    }
}
