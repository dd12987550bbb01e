/*
 * Exposes the scope's VrComponent through a new VrApiImpl returned as the public VrApi. The
 * VrComponent type it reads is the one VrComponentFactory returns.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.api.VrApi;
import com.bitmovin.player.service.vr.VrComponent;
import com.bitmovin.player.vr.VrApiImpl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class VrApiFactory extends Lambda<VrApi> implements Function2<Scope, DefinitionParameters, VrApi> {
    /**
     * The lambda is stateless, so one shared instance handles every call.
     */
    public static final VrApiFactory INSTANCE = new VrApiFactory();

    VrApiFactory() {
        super(2);
    }

    @Override
    public final VrApi invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are checked for null before the VrComponent lookup.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The component is looked up by type with no qualifier. A missing binding fails the call
        // before the API object exists.
        return new VrApiImpl((VrComponent) scope.get(Reflection.getOrCreateKotlinClass(VrComponent.class), null, null));
    }
}
