package com.bitmovin.player.cast;

/**
 * The cast receiver the player talks to: V2 takes the player's own custom messages, V3 is the
 * cast application framework (CAF) receiver.
 */
public enum GoogleCastReceiverVersion {
    V2,
    V3
}
