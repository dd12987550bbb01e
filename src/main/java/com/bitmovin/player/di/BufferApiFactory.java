/*
 * Wraps the scope's BufferController in a new BufferApiImpl and returns it under the BufferApi
 * interface. Anything resolving BufferApi therefore reaches the controller through this wrapper.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.BufferApiImpl;
import com.bitmovin.player.api.BufferApi;
import com.bitmovin.player.buffer.BufferController;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class BufferApiFactory extends Lambda<BufferApi> implements Function2<Scope, DefinitionParameters, BufferApi> {
    /**
     * The class is stateless, so one shared instance serves every resolution.
     */
    public static final BufferApiFactory INSTANCE = new BufferApiFactory();

    BufferApiFactory() {
        super(2);
    }

    @Override
    public final BufferApi invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are checked for null before the controller lookup.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The controller is looked up by type with no qualifier. A missing binding fails the call
        // before BufferApiImpl is constructed.
        return new BufferApiImpl((BufferController) scope.get(Reflection.getOrCreateKotlinClass(BufferController.class), null, null));
    }
}
