/*
 * Returns a new BitmovinAdaptiveTrackSelection.Factory on every call, built with its no-argument
 * constructor and without reading the scope.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.abr.BitmovinAdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Supplies the TrackSelection.Factory binding. BandwidthMeterFactory takes an TrackSelection.Factory to build its
 * BitmovinTrackSelector.
 */
final class TrackSelectionFactory extends Lambda<TrackSelection.Factory> implements Function2<Scope, DefinitionParameters, TrackSelection.Factory> {
    /**
     * The lambda holds no state, so one shared instance is enough.
     */
    public static final TrackSelectionFactory INSTANCE = new TrackSelectionFactory();

    TrackSelectionFactory() {
        super(2);
    }

    @Override
    public final TrackSelection.Factory invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are null-checked even though nothing is looked up.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The concrete factory is returned under the TrackSelection.Factory interface, which is
        // the type BandwidthMeterFactory casts its lookup result to.
        return new BitmovinAdaptiveTrackSelection.Factory();
    }
}
