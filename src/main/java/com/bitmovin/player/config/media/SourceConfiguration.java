package com.bitmovin.player.config.media;

import java.util.ArrayList;
import java.util.List;

/**
 * The source items to play, in the order they were added.
 */
public class SourceConfiguration {
    private final List<SourceItem> sourceItems = new ArrayList<>();
    private double startOffset;
    private TimelineReferencePoint startOffsetTimelineReference;

    public void addSourceItem(SourceItem sourceItem) {
        sourceItems.add(sourceItem);
    }

    public List<SourceItem> getSourceItems() {
        return sourceItems;
    }

    /**
     * Where playback starts, in seconds from the reference point.
     */
    public double getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(double startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * What the start offset is counted from; null leaves it to the kind of stream.
     */
    public TimelineReferencePoint getStartOffsetTimelineReference() {
        return startOffsetTimelineReference;
    }

    public void setStartOffsetTimelineReference(TimelineReferencePoint startOffsetTimelineReference) {
        this.startOffsetTimelineReference = startOffsetTimelineReference;
    }
}
