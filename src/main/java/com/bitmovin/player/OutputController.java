/*
 * Forwards each event of the cast event emitter to the player's own event emitter, but only while
 * this controller runs. The first start registers one listener. Later starts reuse it because the
 * attached flag blocks a second registration. Once stopped, the listener stays registered, but
 * forward drops events until the next start.
 */
package com.bitmovin.player;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.cast.state.CastEventEmitter;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Sends what the remote (cast) player reports to the player's own listeners while it runs.
 */
public class OutputController extends AbstractStartable {
    private final EventEmitter eventEmitter;
    private final CastEventEmitter castEventEmitter;
    /**
     * Held in a field so that the listener passed to the cast emitter is this one object for the
     * whole life of the controller.
     */
    private final Function1<BitmovinPlayerEvent, Unit> forward = event -> {
        forward(event);
        return Unit.INSTANCE;
    };
    private boolean attached;

    public OutputController(EventEmitter eventEmitter, CastEventEmitter castEventEmitter) {
        this.eventEmitter = eventEmitter;
        this.castEventEmitter = castEventEmitter;
    }

    private void forward(BitmovinPlayerEvent event) {
        // Events that arrive while stopped are dropped, not queued, so nothing is replayed on a
        // restart.
        if (isRunning()) {
            eventEmitter.emit(event);
        }
    }

    @Override
    public void start() {
        super.start();
        // Without the flag, each restart would add another listener, and every cast event would
        // reach the player's listeners once per start.
        if (!attached) {
            castEventEmitter.addAnyEventListener(forward);
            attached = true;
        }
    }
}
