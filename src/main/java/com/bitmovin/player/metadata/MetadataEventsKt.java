/*
 * Converts ExoPlayer Metadata into the player's MetadataEvent or MetadataParsedEvent. A single
 * type check picks both the converter and the type label. The two public functions share
 * toMetadataPair, so they differ only in which event class wraps the pair.
 */
package com.bitmovin.player.metadata;

import com.bitmovin.player.api.event.data.MetadataEvent;
import com.bitmovin.player.api.event.data.MetadataParsedEvent;
import com.bitmovin.player.util.helpers.MetadataConverter;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class MetadataEventsKt {
    private static final Pair<com.bitmovin.player.model.Metadata, String> toMetadataPair(
            Metadata metadata,
            double presentationTime
    ) {
        // Only the value of c(0) is tested. If it is an Id3Frame, the whole Metadata goes through
        // the ID3 converter and gets the label "ID3". Any other value, including null, goes
        // through the event message converter and gets the label "EMSG".
        return metadata.c(0) instanceof Id3Frame
                ? TuplesKt.to(MetadataConverter.convertId3Metadata(metadata, presentationTime), "ID3")
                : TuplesKt.to(MetadataConverter.convertEventMessageMetadata(metadata, presentationTime), "EMSG");
    }

    public static final MetadataEvent toBitmovinMetadataEvent(Metadata metadata, double presentationTime) {
        Pair<com.bitmovin.player.model.Metadata, String> metadataPair = toMetadataPair(metadata, presentationTime);
        return new MetadataEvent(metadataPair.getFirst(), metadataPair.getSecond());
    }

    /**
     * This builds the same model and label as toBitmovinMetadataEvent, wrapped in the parsed-event
     * type instead.
     */
    public static final MetadataParsedEvent toBitmovinMetadataParsedEvent(Metadata metadata, double presentationTime) {
        Pair<com.bitmovin.player.model.Metadata, String> metadataPair = toMetadataPair(metadata, presentationTime);
        return new MetadataParsedEvent(metadataPair.getFirst(), metadataPair.getSecond());
    }
}
