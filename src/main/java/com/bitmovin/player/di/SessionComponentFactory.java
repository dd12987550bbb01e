/*
 * Produces the AudioProvider for the Koin container as a started DownloadManagerImpl. Six
 * collaborators, including the PlaybackController, are resolved from the same scope and passed to
 * the constructor, then start is called before the instance is returned. The definition parameters
 * are not consulted.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.service.audio.AudioProvider;
import com.bitmovin.player.lifecycle.audio.DownloadManagerImpl;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.lifecycle.track.playback.PlaybackController;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.abr.BitmovinTrackSelector;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class SessionComponentFactory extends Lambda<AudioProvider> implements Function2<Scope, DefinitionParameters, AudioProvider> {
    public static final SessionComponentFactory INSTANCE = new SessionComponentFactory();

    @Override
    public final AudioProvider invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The PlaybackController is looked up like the other services, so its own definition must
        // be resolvable in this scope; resolving it may create that controller before this manager
        // is constructed.
        DownloadManagerImpl downloadManager = new DownloadManagerImpl((EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null), (TimeService) scope.get(Reflection.getOrCreateKotlinClass(TimeService.class), null, null), (PlaybackController) scope.get(Reflection.getOrCreateKotlinClass(PlaybackController.class), null, null), (PlayerAdapter) scope.get(Reflection.getOrCreateKotlinClass(PlayerAdapter.class), null, null), (BitmovinTrackSelector) scope.get(Reflection.getOrCreateKotlinClass(BitmovinTrackSelector.class), null, null));
        // Callers get an already-started instance; an exception from start propagates out of
        // invoke, and nothing is returned.
        downloadManager.start();
        return downloadManager;
    }

    SessionComponentFactory() {
        super(2);
    }
}
