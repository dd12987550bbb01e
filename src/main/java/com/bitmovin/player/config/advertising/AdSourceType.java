/*
 * The kinds of ad server that an AdSource tag can be sent to.
 */
package com.bitmovin.player.config.advertising;

public enum AdSourceType {
    IMA,
    PROGRESSIVE,
    UNKNOWN
}
