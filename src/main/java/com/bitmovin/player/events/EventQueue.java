/*
 * Buffers player events in a thread-safe deque and hands them to the EventEmitter when dispatchAll
 * is called, so events can be collected first and emitted later in one pass. enqueue appends to
 * the tail, while enqueueFirst puts an event at the head so it goes out before everything already
 * waiting.
 */
package com.bitmovin.player.events;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.api.event.listener.EventListener;

import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

public class EventQueue {
    private Deque<QueuedEvent<? extends BitmovinPlayerEvent,? extends EventListener<? extends BitmovinPlayerEvent>>> queue;
    private EventEmitter emitter;

    public EventQueue(EventEmitter emitter) {
        this.queue = new LinkedBlockingDeque<>();
        this.emitter = emitter;
    }

    public <U extends BitmovinPlayerEvent, T extends EventListener<U>> void enqueue(
            Class<T> eventClass,
            U event
    ) {
        queue.add(new QueuedEvent<U, T>(eventClass, event));
    }

    public <U extends BitmovinPlayerEvent, T extends EventListener<U>> void enqueueFirst(
            Class<T> eventClass,
            U event
    ) {
        queue.addFirst(new QueuedEvent<U, T>(eventClass, event));
    }

    public void dispatchAll() {
        // Drains until the deque is empty and checks again after each emit, so events that
        // listeners enqueue during dispatch go out in the same call.
        while (queue.peek() != null) {
            QueuedEvent<? extends BitmovinPlayerEvent,? extends EventListener<? extends BitmovinPlayerEvent>> queuedEvent = queue.poll();

            emitter.emit(queuedEvent.getEvent());
        }
    }

    private static class QueuedEvent<
            U extends BitmovinPlayerEvent,
            T extends EventListener<U>> {
        private U event;

        public QueuedEvent(Class<T> eventClass, U event) {
            this.event = event;
        }

        public U getEvent() {
            return event;
        }
    }
}
