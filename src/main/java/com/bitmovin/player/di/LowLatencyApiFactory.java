/*
 * Builds the LowLatencyApi as a new LowLatencyApiImpl over the scope's TimeService, which is the
 * only dependency it pulls.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.LowLatencyApiImpl;
import com.bitmovin.player.api.LowLatencyApi;
import com.bitmovin.player.service.time.TimeService;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class LowLatencyApiFactory extends Lambda<LowLatencyApi> implements Function2<Scope, DefinitionParameters, LowLatencyApi> {
    /**
     * The lambda holds no state, so one shared instance handles every call.
     */
    public static final LowLatencyApiFactory INSTANCE = new LowLatencyApiFactory();

    LowLatencyApiFactory() {
        super(2);
    }

    @Override
    public final LowLatencyApi invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are null-checked before the TimeService lookup.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // TimeService is fetched by type with no qualifier or parameters. A missing binding fails
        // the call before the implementation is created.
        return new LowLatencyApiImpl((TimeService) scope.get(Reflection.getOrCreateKotlinClass(TimeService.class), null, null));
    }
}
