package com.bitmovin.player.ttml;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.ttml.TtmlRegion;
import com.google.android.exoplayer2.text.ttml.TtmlStyle;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A decoded TTML document: its node tree with the styles and regions of its head. The event times are the
 * times at which some node starts or ends.
 */
public class TtmlSubtitle implements Subtitle {
    protected final TtmlNode root;
    protected final Map<String, TtmlStyle> globalStyles;
    protected final Map<String, TtmlRegion> regionMap;
    /**
     * The subregion dimensions by id (named imageMap as the image subclass reads it).
     */
    protected final Map<String, String> imageMap;
    private final long[] eventTimesUs;

    public TtmlSubtitle(TtmlNode root, Map<String, TtmlStyle> globalStyles, Map<String, TtmlRegion> regionMap,
                        Map<String, String> imageMap) {
        this.root = root;
        this.globalStyles = globalStyles != null ? Collections.unmodifiableMap(globalStyles) : Collections.emptyMap();
        this.regionMap = regionMap != null ? Collections.unmodifiableMap(regionMap) : Collections.emptyMap();
        this.imageMap = imageMap != null ? Collections.unmodifiableMap(imageMap) : Collections.emptyMap();
        this.eventTimesUs = root.getEventTimesUs();
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = Arrays.binarySearch(eventTimesUs, timeUs);
        index = index < 0 ? ~index : index + 1;
        return index < eventTimesUs.length ? index : -1;
    }

    @Override
    public int getEventTimeCount() {
        return eventTimesUs.length;
    }

    @Override
    public long getEventTime(int index) {
        return eventTimesUs[index];
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return root.getCues(timeUs, globalStyles, regionMap, imageMap);
    }
}
