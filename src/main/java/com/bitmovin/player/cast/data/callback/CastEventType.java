package com.bitmovin.player.cast.data.callback;

/**
 * The listener class and the event class a cast receiver's event or method result is dispatched with.
 */
public class CastEventType {
    private final Class<?> listenerClass;
    private final Class<?> eventClass;

    public CastEventType(Class<?> listenerClass, Class<?> eventClass) {
        this.listenerClass = listenerClass;
        this.eventClass = eventClass;
    }

    public Class<?> getListenerClass() {
        return listenerClass;
    }

    public Class<?> getEventClass() {
        return eventClass;
    }
}
