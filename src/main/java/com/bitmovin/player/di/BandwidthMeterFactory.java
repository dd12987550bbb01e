package com.bitmovin.player.di;

import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.google.android.exoplayer2.trackselection.h_2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Supplies BitmovinTrackSelector built on an h_2.b_2, which TrackSelectionFactory can provide.
 */
final class BandwidthMeterFactory extends Lambda<BitmovinTrackSelector> implements Function2<Scope, DefinitionParameters, BitmovinTrackSelector> {
    public static final BandwidthMeterFactory INSTANCE = new BandwidthMeterFactory();

    BandwidthMeterFactory() {
        super(2);
    }

    @Override
    public final BitmovinTrackSelector invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.f(scope, "$receiver");
        Intrinsics.f(parameters, "it");
        // The cast throws if the scope yields another type for h_2.b_2.
        return new BitmovinTrackSelector((h_2.b_2) scope.f(Reflection.b(h_2.b_2.class), null, null));
    }
}
