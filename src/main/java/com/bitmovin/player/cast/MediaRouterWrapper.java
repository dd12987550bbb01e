package com.bitmovin.player.cast;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import kotlin.b0.d.n;

/**
 * Adapter that forwards to a single MediaRouter, so callers depend only on MediaRouterAdapter. It
 * adds no state or filtering of its own.
 */
final class MediaRouterWrapper implements MediaRouterAdapter {

    private final MediaRouter mediaRouter;

    @Override
    public MediaRouter.RouteInfo getSelectedRoute() {
        MediaRouter.RouteInfo routeInfo = this.mediaRouter.getSelectedRoute();
        n.e(routeInfo, "mediaRouter.selectedRoute");
        return routeInfo;
    }

    @Override
    public void removeCallback(MediaRouter.Callback callback) {
        n.f(callback, "callback");

        this.mediaRouter.removeCallback(callback);
    }

    @Override
    public void addCallback(MediaRouteSelector selector, MediaRouter.Callback callback) {
        n.f(selector, "selector");
        n.f(callback, "callback");

        this.mediaRouter.addCallback(selector, callback);
    }

    /**
     * The router is fixed at construction. Every callback added or removed goes to this same
     * instance.
     */
    public MediaRouterWrapper(MediaRouter mediaRouter) {
        n.f(mediaRouter, "mediaRouter");
        this.mediaRouter = mediaRouter;
    }
}
