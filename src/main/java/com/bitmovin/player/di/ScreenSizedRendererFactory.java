/*
 * Builds the subtitle service for the Koin container as a SubtitleController. The controller gets
 * five collaborators from the scope and has its viewport set from the display size of the Context
 * in the same scope. It is started last, so start runs with the viewport already set. The
 * definition parameters are ignored, and the caller receives the controller typed as
 * SubtitleService.
 */
package com.bitmovin.player.di;

import android.content.Context;
import android.graphics.Point;

import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.track.subtitle.SubtitleController;
import com.bitmovin.player.lifecycle.track.subtitle.SubtitleService;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.bitmovin.player.util.helpers.Util;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class ScreenSizedRendererFactory extends Lambda<SubtitleService> implements Function2<Scope, DefinitionParameters, SubtitleService> {
    public static final ScreenSizedRendererFactory INSTANCE = new ScreenSizedRendererFactory();

    @Override
    public final SubtitleService invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Dependencies are resolved in argument order by type with no qualifier; any one that
        // cannot be resolved aborts construction before the display size is read.
        SubtitleController subtitleController = new SubtitleController((EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null), (PlayerAdapter) scope.get(Reflection.getOrCreateKotlinClass(PlayerAdapter.class), null, null), (BitmovinTrackSelector) scope.get(Reflection.getOrCreateKotlinClass(BitmovinTrackSelector.class), null, null), (TrackSelection.Factory) scope.get(Reflection.getOrCreateKotlinClass(TrackSelection.Factory.class), null, null));
        // The viewport starts out at the size of the device display.
        Point displaySize = Util.getDisplaySize((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
        subtitleController.setViewportSize(displaySize.x, displaySize.y);
        // Called after setViewportSize, so the controller starts with a viewport already set;
        // swapping these lines would start it before any size is set.
        subtitleController.start();
        return subtitleController;
    }

    ScreenSizedRendererFactory() {
        super(2);
    }
}
