// Stand-in for Google Cast's CastContext (Google Play services cast framework, not served): one per process, built from
// the options provider the manifest's meta-data names; holds the cast state, its listeners and the session manager.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteSelector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one shared instance per process, built from the options provider the manifest names, with
 * the cast state, its listeners and the session manager.
 */
public class CastContext {
    static final String OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext sharedInstance;

    private final CastOptions castOptions;
    private final SessionManager sessionManager = new SessionManager(this);
    private final List<CastStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final MediaRouteSelector mergedSelector;
    private int castState = 1;

    CastContext(CastOptions castOptions) {
        this.castOptions = castOptions;
        String applicationId = castOptions != null ? castOptions.getReceiverApplicationId() : null;
        // The control category here is "cast:" plus the app id, not the category that the Cast
        // SDK's CastMediaControlIntent builds.
        mergedSelector = applicationId == null ? MediaRouteSelector.EMPTY
            : new MediaRouteSelector.Builder().addControlCategory("cast:" + applicationId).build();
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        // No main-thread check here, unlike the Cast SDK, which throws when called off the main
        // thread.
        if (sharedInstance == null) {
            sharedInstance = new CastContext(readOptions(context.getApplicationContext() != null ? context.getApplicationContext() : context));
        }
        return sharedInstance;
    }

    private static CastOptions readOptions(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String providerClass = metaData != null ? metaData.getString(OPTIONS_PROVIDER_KEY) : null;
            if (providerClass == null) {
                throw new IllegalStateException("The manifest names no " + OPTIONS_PROVIDER_KEY);
            }
            OptionsProvider provider = (OptionsProvider) Class.forName(providerClass).getDeclaredConstructor().newInstance();
            return provider.getCastOptions(context);
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not read the cast options", e);
        }
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /** Same as getSessionManager(). */
    public SessionManager e() {
        return sessionManager;
    }

    /** The route selector for the receiver application of the cast options. */
    public MediaRouteSelector d() {
        return mergedSelector;
    }

    /** The cast state: 1 no devices available, 2 not connected, 3 connecting, 4 connected. */
    public int c() {
        return castState;
    }

    /** Adds a cast state listener. */
    public void a(CastStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /** Removes a cast state listener. */
    public void h(CastStateListener listener) {
        stateListeners.remove(listener);
    }

    void setCastState(int state) {
        if (state == castState) {
            return;
        }
        castState = state;
        for (CastStateListener listener : stateListeners) {
            listener.onCastStateChanged(state);
        }
    }
}
