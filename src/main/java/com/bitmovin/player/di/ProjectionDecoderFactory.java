/*
 * Wraps the scope's ProjectionSource in a new ProjectionDecoder and returns it as
 * DashTimeDelegate, the type NetworkSourceFactory passes to its MediaSourceFactory. The
 * ProjectionSource type it reads is the one ProjectionSourceFactory returns.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.exoplayer.mediasource.dash.media.DashTimeDelegate;
import com.bitmovin.player.source.dash.ProjectionDecoder;
import com.bitmovin.player.service.projection.ProjectionSource;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class ProjectionDecoderFactory extends Lambda<DashTimeDelegate> implements Function2<Scope, DefinitionParameters, DashTimeDelegate> {
    /**
     * The lambda holds no state, so one instance is shared.
     */
    public static final ProjectionDecoderFactory INSTANCE = new ProjectionDecoderFactory();

    ProjectionDecoderFactory() {
        super(2);
    }

    @Override
    public final DashTimeDelegate invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are checked for null before the ProjectionSource lookup.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The decoder is returned without a start call. Of the two, only the ProjectionSourceImpl
        // built in ProjectionSourceFactory is started.
        return new ProjectionDecoder((ProjectionSource) scope.get(Reflection.getOrCreateKotlinClass(ProjectionSource.class), null, null));
    }
}
