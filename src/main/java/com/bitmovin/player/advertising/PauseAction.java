/*
 * A function reference to RemotePlayer.pause bound to one player, so AdQueueManager can wrap it in
 * FunctionRunnable and post the content pause to the main thread.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.cast.remote.RemotePlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

class PauseAction extends FunctionReferenceImpl implements Function0 {
    PauseAction(RemotePlayer remotePlayer) {
        super(0, remotePlayer, RemotePlayer.class, "pause", "pause()V", 0);
    }

    @Override
    public Unit invoke() {
        ((RemotePlayer) receiver).pause();
        return Unit.INSTANCE;
    }
}
