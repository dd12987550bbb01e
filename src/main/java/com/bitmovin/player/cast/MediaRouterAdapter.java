package com.bitmovin.player.cast;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

/**
 * The media router calls the cast dialogs need.
 */
public interface MediaRouterAdapter {
    MediaRouter.RouteInfo getSelectedRoute();

    void addCallback(MediaRouteSelector selector, MediaRouter.Callback callback);

    void removeCallback(MediaRouter.Callback callback);
}
