/*
 * Returns a new BitmovinTrackSelector on each call, wrapping whatever TrackSelection.Factory the
 * scope resolves. Its input type is the one TrackSelectionFactory returns, and its output type is
 * the one PlayerAdapterFactory looks up. This places it in the middle of that lookup chain.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Supplies BitmovinTrackSelector built on an TrackSelection.Factory, which TrackSelectionFactory can provide.
 */
final class BandwidthMeterFactory extends Lambda<BitmovinTrackSelector> implements Function2<Scope, DefinitionParameters, BitmovinTrackSelector> {
    /**
     * The class is stateless, so one shared instance is reused for every call.
     */
    public static final BandwidthMeterFactory INSTANCE = new BandwidthMeterFactory();

    BandwidthMeterFactory() {
        // An arity of 2 lines up with invoke's scope and parameters arguments.
        super(2);
    }

    @Override
    public final BitmovinTrackSelector invoke(Scope scope, DefinitionParameters parameters) {
        // The null checks run before the scope is queried, so a null argument never reaches the
        // lookup.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The cast throws if the scope yields another type for TrackSelection.Factory.
        return new BitmovinTrackSelector((TrackSelection.Factory) scope.get(Reflection.getOrCreateKotlinClass(TrackSelection.Factory.class), null, null));
    }
}
