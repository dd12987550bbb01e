/*
 * Creates a ProjectionSourceImpl from the scope's EventEmitter and ConfigService, starts it, and
 * returns it as ProjectionSource. ProjectionDecoderFactory reads this type to build its
 * DashTimeDelegate.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.projection.ProjectionSource;
import com.bitmovin.player.service.projection.ProjectionSourceImpl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class ProjectionSourceFactory extends Lambda<ProjectionSource> implements Function2<Scope, DefinitionParameters, ProjectionSource> {
    /**
     * The class is stateless, so a single shared instance is used.
     */
    public static final ProjectionSourceFactory INSTANCE = new ProjectionSourceFactory();

    ProjectionSourceFactory() {
        super(2);
    }

    @Override
    public final ProjectionSource invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are checked for null before either lookup.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // EventEmitter is resolved before ConfigService, each by type with no qualifier. A missing
        // binding stops the call before construction.
        ProjectionSourceImpl projectionSourceImpl = new ProjectionSourceImpl((EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null));
        // start runs before the return, so anything resolving ProjectionSource receives an
        // instance that is already started.
        projectionSourceImpl.start();
        return projectionSourceImpl;
    }
}
