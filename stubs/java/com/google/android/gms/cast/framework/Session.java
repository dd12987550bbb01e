// Stand-in for Google Cast's Session (Google Play services cast framework, not served): a connection to a receiver.
package com.google.android.gms.cast.framework;

public abstract class Session {
    private boolean connected;

    /** Whether the session is connected. */
    public boolean c() {
        return connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }
}
