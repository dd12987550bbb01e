/*
 * Wraps one PlayerState in a player event; Gson reads and writes it under the key "playerState",
 * and the getter returns the value given to the constructor.
 */
package com.bitmovin.player.services.cast.event.data;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.cast.PlayerState;
import com.google.gson.annotations.SerializedName;

/**
 * This event contains the remote playerState
 */

public class PlayerStateEvent extends BitmovinPlayerEvent {

    @SerializedName("playerState")
    private PlayerState playerState;

    public PlayerStateEvent(PlayerState playerState) {
        super();
        this.playerState = playerState;
    }

    public PlayerState getPlayerState() { return playerState; }
}
