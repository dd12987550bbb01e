/*
 * Adds a result type to the listener and event class pair; CastEventRegistry sets array types such
 * as SubtitleTrack[].
 */
package com.bitmovin.player.cast.data.callback;

public class ResultListenerEntry extends CastEventType {
    private Class resultType;

    public ResultListenerEntry(Class listenerType, Class eventType, Class resultType) {
        super(listenerType, eventType);
        this.resultType = resultType;
    }

    public Class getResultType() {
        return this.resultType;
    }
}
