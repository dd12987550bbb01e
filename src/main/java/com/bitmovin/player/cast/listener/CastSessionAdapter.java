/*
 * Adapts the Cast framework's SessionManagerListener so that subclasses handle CastSession
 * directly. Each generic callback casts its Session argument to CastSession and calls the
 * same-named overload. That overload does nothing unless it is overridden; only onSessionStarted
 * is abstract. The cast throws ClassCastException if a session that is not a CastSession arrives,
 * so this adapter suits only listeners registered for CastSession events.
 */
package com.bitmovin.player.cast.listener;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

/**
 * An adapter for @link com.google.android.gms.cast.framework.SessionManagerListener interface instances.
 *
 * Only <code>onSessionStarted</code> has to be implemented by classes that extend this adapter;
 * all other methods do nothing unless they are overridden.
 * Calls with a generic session are forwarded to the {@link CastSession} variants.
 */
public abstract class CastSessionAdapter implements SessionManagerListener {

    @Override
    public void onSessionEnded(Session session, int error) {
        // The cast makes overload resolution pick the CastSession variant, so this call does not
        // recurse into itself.
        onSessionEnded((CastSession) session, error);
    }

    @Override
    public void onSessionEnding(Session session) {
        onSessionEnding((CastSession) session);
    }

    @Override
    public void onSessionResumeFailed(Session session, int error) {
        onSessionResumeFailed((CastSession) session, error);
    }

    @Override
    public void onSessionResumed(Session session, boolean wasSuspended) {
        onSessionResumed((CastSession) session, wasSuspended);
    }

    @Override
    public void onSessionResuming(Session session, String sessionId) {
        onSessionResuming((CastSession) session, sessionId);
    }

    @Override
    public void onSessionStartFailed(Session session, int error) {
        onSessionStartFailed((CastSession) session, error);
    }

    @Override
    public void onSessionStarting(Session session) {
        onSessionStarting((CastSession) session);
    }

    @Override
    public void onSessionSuspended(Session session, int reason) {
        onSessionSuspended((CastSession) session, reason);
    }

    @Override
    public void onSessionStarted(Session session, String sessionId) {
        // Forwards to the abstract variant, so every concrete subclass receives start
        // notifications with the session ID passed through unchanged.
        onSessionStarted((CastSession) session, sessionId);
    }

    /**
     * Kept abstract, so every subclass must implement it.
     */
    public abstract void onSessionStarted(CastSession castSession, String sessionId);

    /**
     * Empty default bodies let a subclass override only the events it needs.
     */
    public void onSessionEnding(CastSession castSession) {

    }

    public void onSessionEnded(CastSession castSession, int error) {

    }

    public void onSessionResuming(CastSession castSession, String sessionId) {

    }

    public void onSessionResumed(CastSession castSession, boolean wasSuspended) {

    }

    public void onSessionStarting(CastSession castSession) {

    }

    public void onSessionResumeFailed(CastSession castSession, int error) {

    }

    public void onSessionStartFailed(CastSession castSession, int error) {

    }

    public void onSessionSuspended(CastSession castSession, int reason) {

    }
}
