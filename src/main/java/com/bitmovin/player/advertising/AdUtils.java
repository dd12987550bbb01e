/*
 * Static helpers for the ad code: a shared logger, the source type at an item's current waterfall
 * position, IMA companion slots built from configured containers, and the event filter that hides
 * content playback events during an ad break. The waterfall loader routes each load through
 * getAdSourceType and logs through getLogger.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.api.event.data.PausedEvent;
import com.bitmovin.player.api.event.data.PlayEvent;
import com.bitmovin.player.api.event.data.PlaybackFinishedEvent;
import com.bitmovin.player.api.event.data.PlayingEvent;
import com.bitmovin.player.api.event.data.TimeChangedEvent;
import com.bitmovin.player.config.advertising.AdSource;
import com.bitmovin.player.config.advertising.AdSourceType;
import com.bitmovin.player.config.advertising.CompanionAdContainer;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class AdUtils {
    /**
     * Named after WaterfallAdLoader and returned by getLogger, so messages logged through it
     * appear under that class's name.
     */
    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(WaterfallAdLoader.class);

    public static final org.slf4j.Logger getLogger() {
        return logger;
    }

    /**
     * Reads the source at the item's waterfalling index, which must lie inside the sources array
     * or the lookup throws ArrayIndexOutOfBoundsException; once the index moves to another source,
     * the same item can yield a different type.
     */
    public static final AdSourceType getAdSourceType(ScheduledAdItem $this$adSourceType) {
        AdSource currentSource = $this$adSourceType.getAdItem().getSources()[$this$adSourceType.getWaterfallingIndex()];
        return currentSource.getType();
    }

    public static ImaSdkFactory getImaSdkFactory() {
        return ImaSdkFactory.getInstance();
    }

    /**
     * One IMA companion slot per configured container, of the container's size.
     */
    public static Collection<CompanionAdSlot> createCompanionSlots(List<CompanionAdContainer> containers) {
        // Sized to the container count, one slot per container; an empty list gives an empty
        // collection.
        List<CompanionAdSlot> slots = new ArrayList<>(containers.size());
        for (CompanionAdContainer container : containers) {
            // Each slot comes from the factory instance returned by getImaSdkFactory.
            CompanionAdSlot slot = getImaSdkFactory().createCompanionAdSlot();
            slot.setContainer(container.getContainer());
            slot.setSize(container.getWidth(), container.getHeight());
            slots.add(slot);
        }
        return slots;
    }

    /**
     * The emitter's event filter during an ad break: it lets every event through but the playback
     * events (play, playing, paused, time changed, playback finished), which there come from the
     * ad, not the content.
     */
    public static boolean filterOutPlaybackEvents(KClass<? extends BitmovinPlayerEvent> eventClass) {
        // Converts the Kotlin class to its Java class so it can be compared by identity with the
        // five event classes below.
        Class<?> type = JvmClassMappingKt.getJavaClass(eventClass);
        // The comparison is by exact class, so a subclass of one of these events is let through.
        // Example: TimeChangedEvent gives false and is filtered out, while any other event class
        // gives true.
        return type != PlayEvent.class && type != PlayingEvent.class && type != PausedEvent.class
                && type != TimeChangedEvent.class && type != PlaybackFinishedEvent.class;
    }
}
