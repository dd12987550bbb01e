/*
 * Builds a DefaultSubtitleController and supplies it as the scope's SubtitleController. It takes
 * the event emitter, config service, time service, audio provider, player adapter and
 * BitmovinTrackSelector from the Koin scope, then starts the controller before returning it. The
 * player config definition resolves SubtitleController, so that resolution can reach this code.
 */
package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.bitmovin.player.service.audio.AudioProvider;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.subtitle.DefaultSubtitleController;
import com.bitmovin.player.subtitle.SubtitleController;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

final class TrackSelectorDefinition extends Lambda<SubtitleController> implements Function2<Scope, DefinitionParameters, SubtitleController> {

    public static final TrackSelectorDefinition instance;

    /**
     * Arity 2 matches the two arguments of invoke, the Scope and the DefinitionParameters.
     */
    TrackSelectorDefinition() {
        super(2);
    }

    static {
        TrackSelectorDefinition definition = new TrackSelectorDefinition();
        instance = definition;
    }

    @Override
    public final SubtitleController invoke(Scope $receiver, DefinitionParameters it) {
        // The six lookups run left to right. If TimeService is bound to the TimeServiceImpl
        // definition, resolving it here can in turn construct and start that service, along with
        // its own dependencies.
        DefaultSubtitleController subtitleController = new DefaultSubtitleController((EventEmitter) $receiver.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null),
                (ConfigService) $receiver.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null),
                (TimeService) $receiver.get(Reflection.getOrCreateKotlinClass(TimeService.class), null, null),
                (AudioProvider) $receiver.get(Reflection.getOrCreateKotlinClass(AudioProvider.class), null, null),
                (PlayerAdapter) $receiver.get(Reflection.getOrCreateKotlinClass(PlayerAdapter.class), null, null),
                (BitmovinTrackSelector) $receiver.get(Reflection.getOrCreateKotlinClass(BitmovinTrackSelector.class), null, null));
        // start() is called inside the factory, so the controller is active as soon as it is
        // resolved.
        subtitleController.start();
        return subtitleController;
    }

}
