// Stand-in for Google Cast's CastSession (Google Play services cast framework, not served): a session with one cast
// device; keeps its volume and mute, the messages sent to it and the callbacks for messages from it.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastSession extends Session {
    private final CastDevice castDevice;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private final List<Cast.Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Cast.MessageReceivedCallback> messageCallbacks = new HashMap<>();
    private final List<String[]> sentMessages = new ArrayList<>();
    private double volume = 1.0;
    private boolean muted;

    public CastSession(CastDevice castDevice) {
        this.castDevice = castDevice;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    /** Same as getRemoteMediaClient(). */
    public RemoteMediaClient p() {
        return remoteMediaClient;
    }

    /** Sends a message on a namespace to the receiver; kept as [namespace, message]. */
    public void sendMessage(String namespace, String message) {
        if (!c()) {
            return;
        }
        sentMessages.add(new String[] {namespace, message});
    }

    public List<String[]> getSentMessages() {
        return sentMessages;
    }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) throws IOException {
        if (namespace == null) {
            throw new IllegalArgumentException("namespace must not be null");
        }
        messageCallbacks.put(namespace, callback);
    }

    /** The receiver sending a message on a namespace: hands it to the callback set for it. */
    public void onMessageFromReceiver(String namespace, String message) {
        Cast.MessageReceivedCallback callback = messageCallbacks.get(namespace);
        if (callback != null) {
            callback.onMessageReceived(castDevice, namespace, message);
        }
    }

    /** Device volume, 0 to 1. */
    public double q() {
        return volume;
    }

    /** Whether the device is muted. */
    public boolean r() {
        return muted;
    }

    /** Mutes or unmutes the device. */
    public void v(boolean mute) throws IOException {
        checkConnected();
        muted = mute;
        notifyVolumeChanged();
    }

    /** Sets the device volume, 0 to 1. */
    public void w(double volume) throws IOException {
        checkConnected();
        this.volume = Math.max(0.0, Math.min(1.0, volume));
        notifyVolumeChanged();
    }

    /** Adds a listener for volume and mute changes. */
    public void n(Cast.Listener listener) {
        listeners.add(listener);
    }

    /** Removes a listener added with n. */
    public void s(Cast.Listener listener) {
        listeners.remove(listener);
    }

    private void checkConnected() throws IOException {
        if (!c()) {
            throw new IOException("Not connected to a cast device");
        }
    }

    private void notifyVolumeChanged() {
        for (Cast.Listener listener : listeners) {
            listener.onVolumeChanged();
        }
    }
}
