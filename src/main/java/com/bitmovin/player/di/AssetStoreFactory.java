package com.bitmovin.player.di;

import android.content.res.AssetManager;

import com.bitmovin.player.offline.content.OfflineContentManager;
import com.bitmovin.player.thumbnail.DefaultThumbnailTrackDownloader;
import com.bitmovin.player.thumbnail.PlaybackStateStore;
import com.bitmovin.player.util.MessageQueue;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Supplies the PlaybackStateStore binding as a DefaultThumbnailTrackDownloader built from
 * AssetManager, MessageQueue and OfflineContentManager.
 */
final class AssetStoreFactory extends Lambda<PlaybackStateStore> implements Function2<Scope, DefinitionParameters, PlaybackStateStore> {
    public static final AssetStoreFactory INSTANCE = new AssetStoreFactory();

    AssetStoreFactory() {
        super(2);
    }

    @Override
    public final PlaybackStateStore invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Not started here. PlaybackEngineFactory takes a PlaybackStateStore as its last
        // constructor argument.
        return new DefaultThumbnailTrackDownloader((AssetManager) scope.f(Reflection.getOrCreateKotlinClass(AssetManager.class), null, null), (MessageQueue) scope.f(Reflection.getOrCreateKotlinClass(MessageQueue.class), null, null), (OfflineContentManager) scope.f(Reflection.getOrCreateKotlinClass(OfflineContentManager.class), null, null));
    }
}
