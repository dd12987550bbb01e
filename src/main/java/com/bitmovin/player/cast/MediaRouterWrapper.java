/*
 * Implements MediaRouterAdapter by forwarding each call unchanged to one MediaRouter. It adds only
 * Kotlin null checks on the arguments and on the selected route. Callers such as
 * CastDialogLauncher reach the router through the interface rather than through the concrete
 * class.
 */
package com.bitmovin.player.cast;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Package-private, so code outside the package gets an instance only through createRouterAdapter.
 */
final class MediaRouterWrapper implements MediaRouterAdapter {

    private final MediaRouter mediaRouter;

    @Override
    public MediaRouter.RouteInfo getSelectedRoute() {
        MediaRouter.RouteInfo routeInfo = this.mediaRouter.getSelectedRoute();
        // Throws if the router reports no selected route, so callers use the result without
        // checking for null.
        Intrinsics.checkNotNullExpressionValue(routeInfo, "mediaRouter.selectedRoute");
        return routeInfo;
    }

    @Override
    public void removeCallback(MediaRouter.Callback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");

        this.mediaRouter.removeCallback(callback);
    }

    @Override
    public void addCallback(MediaRouteSelector selector, MediaRouter.Callback callback) {
        // Null arguments fail here with a Kotlin exception before they reach the router.
        Intrinsics.checkNotNullParameter(selector, "selector");
        Intrinsics.checkNotNullParameter(callback, "callback");

        this.mediaRouter.addCallback(selector, callback);
    }

    public MediaRouterWrapper(MediaRouter mediaRouter) {
        Intrinsics.checkNotNullParameter(mediaRouter, "mediaRouter");
        this.mediaRouter = mediaRouter;
    }
}
