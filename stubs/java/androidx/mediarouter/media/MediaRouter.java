// Stand-in for androidx.mediarouter's MediaRouter (androidx.mediarouter is not served): one router per process with
// its routes (the device's own default route first), the selected route and the callbacks per selector.
package androidx.mediarouter.media;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one router whose only route is a default route with no categories, always selected; stored
 * callbacks are never called.
 */
public final class MediaRouter {
    private static MediaRouter instance;

    private final RouteInfo defaultRoute = new RouteInfo("DEFAULT_ROUTE", Collections.<String>emptyList(), true);
    private final Map<Callback, MediaRouteSelector> callbacks = new LinkedHashMap<>();
    private RouteInfo selectedRoute = defaultRoute;

    private MediaRouter() {
    }

    /**
     * Unlike the library, this does not require the main thread.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    /**
     * Re-adding a callback replaces its selector, where the library merges them; null arguments
     * are not rejected.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback) {
        synchronized (callbacks) {
            callbacks.put(callback, selector);
        }
    }

    public void removeCallback(Callback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /** A route media can be played to. */
    public static class RouteInfo {
        private final String id;
        private final List<String> controlCategories;
        private final boolean defaultOrBluetooth;

        RouteInfo(String id, List<String> controlCategories, boolean defaultOrBluetooth) {
            this.id = id;
            this.controlCategories = controlCategories;
            this.defaultOrBluetooth = defaultOrBluetooth;
        }

        public String getId() {
            return id;
        }

        public boolean isDefaultOrBluetooth() {
            return defaultOrBluetooth;
        }

        /** True when the route offers one of the selector's control categories. */
        public boolean matchesSelector(MediaRouteSelector selector) {
            if (selector == null) {
                throw new IllegalArgumentException("selector must not be null");
            }
            for (String category : selector.getControlCategories()) {
                if (controlCategories.contains(category)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** A source of routes. */
    public static class ProviderInfo {
    }

    /** Told when routes and providers come, change and go. */
    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onProviderAdded(MediaRouter router, ProviderInfo provider) {
        }

        public void onProviderChanged(MediaRouter router, ProviderInfo provider) {
        }

        public void onProviderRemoved(MediaRouter router, ProviderInfo provider) {
        }
    }
}
