/*
 * Builds an HlsDrmHandler over the scope's PlayerAdapter and EventEmitter, starts it, and returns
 * it as DrmEventSink. Because it needs a PlayerAdapter, it depends on the type
 * PlayerAdapterFactory returns and, through that, on all of the adapter's inputs.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.drm2.DrmEventSink;
import com.bitmovin.player.drm2.HlsDrmHandler;
import com.bitmovin.player.events.EventEmitter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class SubtitleRendererFactory extends Lambda<DrmEventSink> implements Function2<Scope, DefinitionParameters, DrmEventSink> {
    /**
     * The lambda keeps no state, so one instance is shared.
     */
    public static final SubtitleRendererFactory INSTANCE = new SubtitleRendererFactory();

    SubtitleRendererFactory() {
        super(2);
    }

    @Override
    public final DrmEventSink invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are checked for null before the lookups.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // PlayerAdapter resolves before EventEmitter. If either is missing, the handler is never
        // constructed.
        HlsDrmHandler hlsDrmHandler = new HlsDrmHandler((PlayerAdapter) scope.get(Reflection.getOrCreateKotlinClass(PlayerAdapter.class), null, null), (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null));
        // The handler is started before it is returned, so consumers of DrmEventSink never see an
        // unstarted one.
        hlsDrmHandler.start();
        return hlsDrmHandler;
    }
}
