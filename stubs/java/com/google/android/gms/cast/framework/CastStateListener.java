// Stand-in for Google Cast's CastStateListener (Google Play services cast framework, not served).
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    /** 1 no devices available, 2 not connected, 3 connecting, 4 connected. */
    void onCastStateChanged(int newState);
}
