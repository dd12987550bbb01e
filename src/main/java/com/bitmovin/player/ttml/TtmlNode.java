/*
 * Holds one parsed TTML element or text run as a tree node and answers the two questions a
 * subtitle asks of its tree: when does anything change, and what text shows at a given time. Event
 * times are gathered recursively into a sorted set. Cues come from walking only the active part of
 * the tree, appending text, line breaks and paragraph breaks to one buffer per effective region.
 * Each non-blank buffer then becomes a Cue placed by that region's geometry. Children keep
 * insertion order, which is document order when TtmlDecoder builds the tree.
 */
package com.bitmovin.player.ttml;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.ttml.TtmlRegion;
import com.google.android.exoplayer2.text.ttml.TtmlStyle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * An element (or a run of text) of a TTML document: its tag, times (us, C.TIME_UNSET when not given), style,
 * region and children. The cues at a time are the texts of the active nodes, one cue per region, placed where
 * the region says.
 */
public class TtmlNode {
    /**
     * Same value as C.TIME_UNSET, one above Long.MIN_VALUE. It marks a missing begin or end.
     */
    public static final long TIME_UNSET = -9223372036854775807L;
    public static final String TAG_TT = "tt";
    public static final String TAG_HEAD = "head";
    public static final String TAG_BODY = "body";
    public static final String TAG_DIV = "div";
    public static final String TAG_P = "p";
    public static final String TAG_SPAN = "span";
    public static final String TAG_BR = "br";
    public static final String TAG_STYLE = "style";
    public static final String TAG_STYLING = "styling";
    public static final String TAG_LAYOUT = "layout";
    public static final String TAG_REGION = "region";
    public static final String TAG_METADATA = "metadata";
    public static final String TAG_IMAGE = "image";
    public static final String TAG_DATA = "data";
    public static final String TAG_INFORMATION = "information";
    /**
     * A node with this id has no region of its own and takes its ancestor's region at cue time.
     */
    public static final String ANONYMOUS_REGION_ID = "";

    @Nullable public final String tag;
    @Nullable public final String text;
    public final boolean isTextNode;
    public final long startTimeUs;
    public final long endTimeUs;
    @Nullable public final TtmlStyle style;
    @Nullable private final String[] styleIds;
    public final String regionId;
    @Nullable public final String imageId;
    @Nullable public final TtmlNode parent;
    /**
     * Kept in insertion order, and cue text follows that order.
     */
    private final List<TtmlNode> children = new ArrayList<>();

    protected TtmlNode(@Nullable String tag, @Nullable String text, long startTimeUs, long endTimeUs, @Nullable TtmlStyle style,
                       @Nullable String[] styleIds, String regionId, @Nullable String imageId, @Nullable TtmlNode parent) {
        this.tag = tag;
        this.text = text;
        // Text runs are told apart from elements by having text; elements are always built with
        // null text.
        this.isTextNode = text != null;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.style = style;
        this.styleIds = styleIds;
        this.regionId = regionId;
        this.imageId = imageId;
        this.parent = parent;
    }

    /**
     * A run of text: whitespace runs become one space, as TTML's default whitespace handling does.
     */
    public static TtmlNode buildTextNode(String text) {
        // Text runs carry no times and the anonymous region, so they are always active and use
        // their ancestor's region. Example: a line break followed by tabs and spaces becomes a
        // single space.
        return new TtmlNode(null, text.replaceAll("\\s+", " "), TIME_UNSET, TIME_UNSET, null, null, ANONYMOUS_REGION_ID, null, null);
    }

    public static TtmlNode buildNode(@Nullable String tag, long startTimeUs, long endTimeUs, @Nullable TtmlStyle style,
                                     @Nullable String[] styleIds, String regionId, @Nullable String imageId, @Nullable TtmlNode parent) {
        return new TtmlNode(tag, null, startTimeUs, endTimeUs, style, styleIds, regionId, imageId, parent);
    }

    /**
     * Whether the node shows at the time: unset bounds are open.
     */
    public boolean isActive(long timeUs) {
        // begin is inclusive and end is exclusive. For a node from 1 s to 3 s, it is active at
        // 1,000,000 us but not at 3,000,000 us.
        return (startTimeUs == TIME_UNSET && endTimeUs == TIME_UNSET)
                || (startTimeUs <= timeUs && endTimeUs == TIME_UNSET)
                || (startTimeUs == TIME_UNSET && timeUs < endTimeUs)
                || (startTimeUs <= timeUs && timeUs < endTimeUs);
    }

    public void addChild(TtmlNode child) {
        children.add(child);
    }

    public TtmlNode getChild(int index) {
        return children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }

    @Nullable
    public String[] getStyleIds() {
        return styleIds;
    }

    /**
     * The sorted distinct times at which some node starts or ends.
     */
    public long[] getEventTimesUs() {
        // The TreeSet sorts the times and removes duplicates, which lets TtmlSubtitle
        // binary-search the returned array.
        TreeSet<Long> times = new TreeSet<>();
        collectEventTimes(times);
        long[] result = new long[times.size()];
        int i = 0;
        for (long time : times) {
            result[i++] = time;
        }
        return result;
    }

    private void collectEventTimes(TreeSet<Long> times) {
        if (startTimeUs != TIME_UNSET) {
            times.add(startTimeUs);
        }
        if (endTimeUs != TIME_UNSET) {
            times.add(endTimeUs);
        }
        for (TtmlNode child : children) {
            child.collectEventTimes(times);
        }
    }

    /**
     * The text cues at the time: the text of the active nodes, gathered per region (a node without a region
     * uses its ancestor's); each paragraph starts a new line. subregionDimensions is not used by text cues.
     */
    public List<Cue> getCues(long timeUs, Map<String, TtmlStyle> globalStyles, Map<String, TtmlRegion> regionMap,
                             Map<String, String> subregionDimensions) {
        // LinkedHashMap keeps regions in the order they are first reached, so cues follow document
        // order.
        Map<String, StringBuilder> regionTexts = new LinkedHashMap<>();
        collectText(timeUs, ANONYMOUS_REGION_ID, regionTexts);
        List<Cue> cues = new ArrayList<>();
        for (Map.Entry<String, StringBuilder> entry : regionTexts.entrySet()) {
            // Spaces around line breaks and at both ends are removed, e.g. " Hi \n there " becomes
            // "Hi\nthere". A region holding only whitespace produces no cue.
            String text = entry.getValue().toString().replaceAll(" *\n *", "\n").trim();
            if (text.isEmpty()) {
                continue;
            }
            TtmlRegion region = regionMap.get(entry.getKey());
            Cue.Builder builder = new Cue.Builder().setText(text);
            // When the region is in the map, its position, line, anchor and width are handed to
            // the builder. Otherwise the cue keeps the builder's defaults.
            if (region != null) {
                builder.j(region.position);
                builder.h(region.line, region.lineType);
                builder.i(region.lineAnchor);
                builder.l(region.width);
            }
            cues.add(builder.a());
        }
        return cues;
    }

    private void collectText(long timeUs, String inheritedRegionId, Map<String, StringBuilder> regionTexts) {
        // An inactive node hides its whole subtree, even children whose own times would make them
        // active.
        if (!isActive(timeUs)) {
            return;
        }
        String region = ANONYMOUS_REGION_ID.equals(regionId) ? inheritedRegionId : regionId;
        // A buffer is created even for nodes that add no text, which is why getCues skips empty
        // text.
        StringBuilder builder = regionTexts.get(region);
        if (builder == null) {
            builder = new StringBuilder();
            regionTexts.put(region, builder);
        }
        if (isTextNode) {
            builder.append(text);
        } else if (TAG_BR.equals(tag)) {
            builder.append('\n');
        } else if (TAG_P.equals(tag) && builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
            builder.append('\n');
        }
        for (TtmlNode child : children) {
            child.collectText(timeUs, region, regionTexts);
        }
    }
}
