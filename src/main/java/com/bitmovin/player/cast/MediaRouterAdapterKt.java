/*
 * Builds the MediaRouterAdapter used by CastDialogLauncher by wrapping the MediaRouter obtained
 * for the given context in a MediaRouterWrapper.
 */
package com.bitmovin.player.cast;

import android.content.Context;

import androidx.mediarouter.media.MediaRouter;

import kotlin.jvm.internal.Intrinsics;

public final class MediaRouterAdapterKt {
    public static final MediaRouterAdapter createRouterAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        MediaRouter mediaRouter = MediaRouter.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(mediaRouter, "MediaRouter.getInstance(context)");
        // The adapter holds nothing but this router reference.
        return (MediaRouterAdapter) (new MediaRouterWrapper(mediaRouter));
    }
}
