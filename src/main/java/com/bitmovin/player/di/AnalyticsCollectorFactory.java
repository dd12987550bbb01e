/*
 * Builds a new SlidingBandwidthMeter on every call without reading anything from the scope. Its
 * return type is the SlidingBandwidthMeter that PlayerAdapterFactory looks up.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.http.SlidingBandwidthMeter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class AnalyticsCollectorFactory extends Lambda<SlidingBandwidthMeter> implements Function2<Scope, DefinitionParameters, SlidingBandwidthMeter> {
    /**
     * The lambda holds no state, so one shared instance serves every invocation.
     */
    public static final AnalyticsCollectorFactory INSTANCE = new AnalyticsCollectorFactory();

    AnalyticsCollectorFactory() {
        // An arity of 2 matches the scope and parameters that invoke takes.
        super(2);
    }

    @Override
    public final SlidingBandwidthMeter invoke(Scope scope, DefinitionParameters parameters) {
        // A null scope or null parameters are rejected here, before the meter is created.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new SlidingBandwidthMeter();
    }
}
