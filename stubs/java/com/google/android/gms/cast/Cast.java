// Stand-in for Google Cast's Cast (Google Play services cast, not served): the two callback types the player hands a session.
package com.google.android.gms.cast;

public final class Cast {
    private Cast() {
    }

    /** Gets the messages the receiver sends on a namespace. */
    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    /** Told when the device's volume or mute changes. */
    public abstract static class Listener {
        public void onVolumeChanged() {
        }
    }
}
