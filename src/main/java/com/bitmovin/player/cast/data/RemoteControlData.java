package com.bitmovin.player.cast.data;

/**
 * The data part of a {@link RemoteControlMessage}.
 */
public abstract class RemoteControlData {
}
