/*
 * Each call resolves three constructor arguments from the given scope and returns a new object
 * typed as PlaybackStateStore. That is the same type PlaybackEngineFactory reads when it builds
 * its thumbnail service. Nothing is started before the object is returned.
 */
package com.bitmovin.player.di;

import android.content.res.AssetManager;

import com.bitmovin.player.offline.thumbnail.WebVttThumbnailParser;
import com.bitmovin.player.thumbnail.DefaultThumbnailTrackDownloader;
import com.bitmovin.player.thumbnail.PlaybackStateStore;
import com.bitmovin.player.util.ScopeProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Supplies the PlaybackStateStore binding as a DefaultThumbnailTrackDownloader built from
 * AssetManager, ScopeProvider and WebVttThumbnailParser.
 */
final class AssetStoreFactory extends Lambda<PlaybackStateStore> implements Function2<Scope, DefinitionParameters, PlaybackStateStore> {
    /**
     * The class has no fields apart from this instance, so a single shared lambda is enough for
     * every resolution.
     */
    public static final AssetStoreFactory INSTANCE = new AssetStoreFactory();

    AssetStoreFactory() {
        super(2);
    }

    @Override
    public final PlaybackStateStore invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are checked for null before any scope lookup is attempted.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The lookups run left to right, each by type with no qualifier and no parameters. If one
        // has no binding, the call fails and no downloader is built, although the earlier lookups
        // have already resolved by then.
        return new DefaultThumbnailTrackDownloader((AssetManager) scope.get(Reflection.getOrCreateKotlinClass(AssetManager.class), null, null), (ScopeProvider) scope.get(Reflection.getOrCreateKotlinClass(ScopeProvider.class), null, null), (WebVttThumbnailParser) scope.get(Reflection.getOrCreateKotlinClass(WebVttThumbnailParser.class), null, null));
    }
}
