/*
 * Constructs a PlayerAdapter from Context, Handler, BitmovinTrackSelector, BufferConfig and
 * SlidingBandwidthMeter pulled from the scope. The last four are the return types of
 * HandlerFactory, BandwidthMeterFactory, PlayerEventBusFactory and AnalyticsCollectorFactory. The
 * resulting PlayerAdapter is the type SubtitleRendererFactory resolves for its DRM handler.
 */
package com.bitmovin.player.di;

import android.content.Context;
import android.os.Handler;

import com.bitmovin.player.playback.BufferConfig;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.bitmovin.player.http.SlidingBandwidthMeter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class PlayerAdapterFactory extends Lambda<PlayerAdapter> implements Function2<Scope, DefinitionParameters, PlayerAdapter> {
    /**
     * The class is stateless, so one shared instance is reused.
     */
    public static final PlayerAdapterFactory INSTANCE = new PlayerAdapterFactory();

    PlayerAdapterFactory() {
        super(2);
    }

    @Override
    public final PlayerAdapter invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are checked for null before the five lookups.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The lookups run left to right by type with no qualifier. If the track selector comes
        // from BandwidthMeterFactory, resolving it also needs a TrackSelection.Factory, so a gap
        // anywhere in that chain fails this call.
        return new PlayerAdapter((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (Handler) scope.get(Reflection.getOrCreateKotlinClass(Handler.class), null, null), (BitmovinTrackSelector) scope.get(Reflection.getOrCreateKotlinClass(BitmovinTrackSelector.class), null, null), (BufferConfig) scope.get(Reflection.getOrCreateKotlinClass(BufferConfig.class), null, null), (SlidingBandwidthMeter) scope.get(Reflection.getOrCreateKotlinClass(SlidingBandwidthMeter.class), null, null));
    }
}
