/*
 * Builds the playback controller for the Koin container. Five collaborators are pulled from the
 * scope by type and passed to the implementation's constructor, and the controller is started
 * before it is handed back, so callers receive an instance whose start call has already returned.
 * Nothing from the definition parameters is used.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.track.playback.PlaybackController;
import com.bitmovin.player.lifecycle.track.playback.PlaybackControllerImpl;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class PlaybackControllerFactory extends Lambda<PlaybackController> implements Function2<Scope, DefinitionParameters, PlaybackController> {
    public static final PlaybackControllerFactory INSTANCE = new PlaybackControllerFactory();

    @Override
    public final PlaybackController invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Each dependency is looked up by class with no qualifier or parameters, in argument
        // order; if any one cannot be resolved, the lookup fails and no controller is built.
        PlaybackControllerImpl playbackControllerImpl = new PlaybackControllerImpl((EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null), (PlayerAdapter) scope.get(Reflection.getOrCreateKotlinClass(PlayerAdapter.class), null, null), (BitmovinTrackSelector) scope.get(Reflection.getOrCreateKotlinClass(BitmovinTrackSelector.class), null, null), (TrackSelection.Factory) scope.get(Reflection.getOrCreateKotlinClass(TrackSelection.Factory.class), null, null));
        // Started here rather than by callers; if start throws, the exception escapes invoke and
        // the instance is never returned.
        playbackControllerImpl.start();
        return playbackControllerImpl;
    }

    PlaybackControllerFactory() {
        super(2);
    }
}
