/*
 * Forwards ExoPlayer metadata to the event emitter while a supplied gate returns true, dropping
 * metadata whose d() is 0. onTimedMetadata records the time of each metadata object and emits a
 * parsed event; onMetadata then emits the metadata event with that recorded time, or the time
 * service's current time if none was recorded.
 */
package com.bitmovin.player.metadata.hls;

import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.metadata.MetadataEventsKt;
import com.bitmovin.player.metadata.MetadataListener;
import com.google.android.exoplayer2.metadata.Metadata;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class MetadataRelay implements MetadataListener {
    private final TimeService timeService;
    private final Function0<Boolean> shouldRelayMetadata;
    private final EventEmitter eventEmitter;
    /**
     * Keyed by metadata equality; entries are removed only by clearTimes, which the handler calls
     * on source load and unload.
     */
    private final Map<Metadata, Double> metadataTimes;

    public MetadataRelay(Function0<Boolean> shouldRelayMetadata, EventEmitter eventEmitter, TimeService timeService) {
        this.shouldRelayMetadata = shouldRelayMetadata;
        this.eventEmitter = eventEmitter;
        this.timeService = timeService;
        this.metadataTimes = new LinkedHashMap<>();
    }

    @Override
    public void onTimedMetadata(Metadata metadata, double time) {
        if (this.shouldRelayMetadata.invoke().booleanValue() && metadata.d() != 0) {
            this.metadataTimes.put(metadata, time);
            this.eventEmitter.emit(MetadataEventsKt.toBitmovinMetadataParsedEvent(metadata, time));
        }
    }

    @Override
    public void onMetadata(Metadata exoMetadata) {
        if (this.shouldRelayMetadata.invoke().booleanValue() && exoMetadata.d() != 0) {
            this.eventEmitter.emit(MetadataEventsKt.toBitmovinMetadataEvent(exoMetadata, this.getMetadataTime(exoMetadata)));
        }
    }

    public final void clearTimes() {
        this.metadataTimes.clear();
    }

    /**
     * Example: metadata recorded at 12.5 reports 12.5; unrecorded metadata reports
     * timeService.getCurrentTime().
     */
    private final double getMetadataTime(Metadata metadata) {
        Double value = this.metadataTimes.get(metadata);
        return value != null ? value : this.timeService.getCurrentTime();
    }

}
