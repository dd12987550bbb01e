/*
 * A function reference to RemotePlayer.play bound to one player, so AdQueueManager can wrap it in
 * FunctionRunnable and post the content resume to the main thread.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.cast.remote.RemotePlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

class PlayAction extends FunctionReferenceImpl implements Function0 {
    PlayAction(RemotePlayer remotePlayer) {
        super(0, remotePlayer, RemotePlayer.class, "play", "play()V", 0);
    }

    @Override
    public Unit invoke() {
        ((RemotePlayer) receiver).play();
        return Unit.INSTANCE;
    }
}
