package com.bitmovin.player.di;

import com.bitmovin.player.abr.BitmovinAdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.h_2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Supplies the h_2.b_2 binding. BandwidthMeterFactory takes an h_2.b_2 to build its
 * BitmovinTrackSelector.
 */
final class TrackSelectionFactory extends Lambda<h_2.b_2> implements Function2<Scope, DefinitionParameters, h_2.b_2> {
    public static final TrackSelectionFactory INSTANCE = new TrackSelectionFactory();

    TrackSelectionFactory() {
        super(2);
    }

    @Override
    public final h_2.b_2 invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.f(scope, "$receiver");
        Intrinsics.f(parameters, "it");
        // Needs nothing from the scope. Each call creates a new factory.
        return new BitmovinAdaptiveTrackSelection.Factory();
    }
}
