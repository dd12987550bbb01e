/*
 * Wraps the static AdUtils.filterOutPlaybackEvents as a one-argument function that the event
 * emitter can take as an event filter; AdManager removes this singleton when an ad break finishes.
 * invoke casts its argument to an event KClass and boxes the Boolean result.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.reflect.KClass;

final class PlaybackEventFilterBreakEnd extends FunctionReferenceImpl implements Function1 {
    public static final PlaybackEventFilterBreakEnd INSTANCE = new PlaybackEventFilterBreakEnd();

    PlaybackEventFilterBreakEnd() {
        super(1, AdUtils.class, "filterOutPlaybackEvents", "filterOutPlaybackEvents(Lkotlin/reflect/KClass;)Z", 1);
    }

    @Override
    public final Boolean invoke(Object eventClass) {
        return Boolean.valueOf(AdUtils.filterOutPlaybackEvents((KClass<? extends BitmovinPlayerEvent>) eventClass));
    }
}
