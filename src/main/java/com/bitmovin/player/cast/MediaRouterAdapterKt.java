package com.bitmovin.player.cast;

import android.content.Context;

import androidx.mediarouter.media.MediaRouter;

import kotlin.b0.d.n;

public final class MediaRouterAdapterKt {
    /**
     * Each call builds a new wrapper around the router from MediaRouter.getInstance(context).
     */
    public static final MediaRouterAdapter createRouterAdapter(Context context) {
        n.f(context, "context");
        MediaRouter mediaRouter = MediaRouter.getInstance(context);
        n.e(mediaRouter, "MediaRouter.getInstance(context)");
        return (MediaRouterAdapter) (new MediaRouterWrapper(mediaRouter));
    }
}
