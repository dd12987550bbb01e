/*
 * Supplies a new PlaylistScheduler<j> with no dependencies. Because the HLS metadata handler
 * definition looks PlaylistScheduler up by its raw class, a binding of this type can satisfy that
 * lookup.
 */
package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import com.bitmovin.player.util.PlaylistScheduler;
import com.google.android.exoplayer2.source.hls.playlist.j;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.scope.Scope;

final class PlaylistHolderDefinition extends Lambda<PlaylistScheduler<j>> implements Function2<Scope, DefinitionParameters, PlaylistScheduler<j>> {

    public static final PlaylistHolderDefinition instance;

    PlaylistHolderDefinition() {
        super(2);
    }

    static {
        PlaylistHolderDefinition definition = new PlaylistHolderDefinition();
        instance = definition;
    }

    @Override
    public final PlaylistScheduler<j> invoke(Scope $receiver, DefinitionParameters it) {
        // No scope lookup is made and nothing is started, so construction cannot fail on a missing
        // binding.
        return new PlaylistScheduler<>();
    }

}
