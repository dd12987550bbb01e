// Stand-in for Google Cast's SessionManager (Google Play services cast framework, not served): holds the current
// cast session and tells the session listeners when it starts and ends.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {
    private final CastContext castContext;
    private final List<SessionManagerListener<Session>> listeners = new CopyOnWriteArrayList<>();
    private CastSession currentSession;

    SessionManager(CastContext castContext) {
        this.castContext = castContext;
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /** Same as getCurrentCastSession(). */
    public CastSession e() {
        return getCurrentCastSession();
    }

    /** Adds a listener for sessions of the given class. */
    @SuppressWarnings("unchecked")
    public <T extends Session> void b(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add((SessionManagerListener<Session>) listener);
        }
    }

    /** Removes a listener added with b. */
    public <T extends Session> void h(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    /**
     * Starts a session with the device, as the device's cast control does when the user picks it,
     * telling the listeners; a running session ends first.
     */
    public CastSession startSession(com.google.android.gms.cast.CastDevice device) {
        c(true);
        CastSession session = new CastSession(device);
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarting(session);
        }
        session.setConnected(true);
        currentSession = session;
        castContext.setCastState(4);
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(session, device.getFriendlyName());
        }
        return session;
    }

    /** Ends the current session, if any, telling the listeners. */
    public void c(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnding(session);
        }
        session.setConnected(false);
        currentSession = null;
        castContext.setCastState(2);
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnded(session, 0);
        }
    }
}
