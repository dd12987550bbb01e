// Stand-in for Firebase Performance's FirebasePerfUrlConnection (Firebase is not served).
package com.google.firebase.perf.network;

/**
 * Would wrap a URLConnection to measure it; the stand-in measures nothing and gives it back.
 */
public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
