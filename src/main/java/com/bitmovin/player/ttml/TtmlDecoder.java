/*
 * Turns the bytes of a TTML document into a TtmlSubtitle in one pass over XML pull-parser events.
 * The tt element's attributes fix the frame, tick and cell settings that every later time and
 * region uses. The head is read by parseHead into the style and region maps. Each supported body
 * element becomes a TtmlNode pushed on a stack, so text and child elements attach to the innermost
 * open node. Unknown elements, and elements whose node cannot be built, are skipped with their
 * whole subtree by counting nesting depth. The subtitle is built when tt closes, from the tt node
 * and the maps.
 */
package com.bitmovin.player.ttml;

import android.graphics.Color;
import android.text.Layout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.ttml.TtmlRegion;
import com.google.android.exoplayer2.text.ttml.TtmlStyle;
import com.google.android.exoplayer2.util.XmlPullParserUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes TTML documents into a node tree (TtmlSubtitle): the head's styles and regions, and the body's
 * div/p/span/br elements with their times. Times are clock times (hh:mm:ss(.fff), hh:mm:ss:frames) or offsets
 * (h, m, s, ms, f, t); tts:frameRate, ttp:tickRate, ttp:cellResolution and tts:extent on tt are read.
 * Elements this decoder does not know are skipped with their content.
 */
public class TtmlDecoder extends SimpleSubtitleDecoder {
    /**
     * Name passed to the SimpleSubtitleDecoder constructor.
     */
    private static final String TAG = "TtmlDecoder";
    /**
     * Namespace of the ttp: parameter attributes. The parser is namespace-aware, so
     * getAttributeValue(TTP, ...) finds them whatever prefix the document binds to it.
     */
    private static final String TTP = "http://www.w3.org/ns/ttml#parameter";

    /**
     * Groups: 1 hours (two or more digits), 2 minutes, 3 seconds, then either 4 a dot-led fraction
     * of a second, or 5 two-digit frames with 6 an optional sub-frame count after a dot. Examples:
     * 01:02:03.5 or 01:02:03:12.1.
     */
    private static final Pattern CLOCK_TIME = Pattern.compile(
            "^([0-9][0-9]+):([0-9][0-9]):([0-9][0-9])(?:(\\.[0-9]+)|:([0-9][0-9])(?:\\.([0-9]+))?)?$");
    /**
     * A number with optional decimals followed directly by one unit, e.g. 2.5s or 90t. No space is
     * allowed between the number and the unit.
     */
    private static final Pattern OFFSET_TIME = Pattern.compile("^([0-9]+(?:\\.[0-9]+)?)(h|m|s|ms|f|t)$");
    /**
     * Two numbers, each followed by %, separated by exactly one space, e.g. "10% 80%". Each number
     * must start with a digit, so ".5%" does not match.
     */
    private static final Pattern PERCENTAGE_COORDINATES = Pattern.compile("^(\\d+\\.?\\d*?)% (\\d+\\.?\\d*?)%$");
    /**
     * Same shape as the percentage pattern but with px, e.g. "192px 108px".
     */
    private static final Pattern PIXEL_COORDINATES = Pattern.compile("^(\\d+\\.?\\d*?)px (\\d+\\.?\\d*?)px$");
    /**
     * Two non-negative integers separated by one space: columns, then rows.
     */
    private static final Pattern CELL_RESOLUTION = Pattern.compile("^(\\d+) (\\d+)$");

    /**
     * Used until a tt element gives its own values: 30 frames per second, one sub-frame per frame
     * and one tick per second.
     */
    public static final FrameAndTickRate DEFAULT_FRAME_AND_TICK_RATE = new FrameAndTickRate(30, 1, 1);
    /**
     * 32 columns by 15 rows. Kept when cellResolution is missing, malformed or has a zero count.
     */
    public static final CellResolution DEFAULT_CELL_RESOLUTION = new CellResolution(32, 15);

    /**
     * Built once in the constructor. decode asks it for a fresh parser on each call, so no parser
     * state carries over between documents.
     */
    protected final XmlPullParserFactory xmlParserFactory;

    public TtmlDecoder() {
        super(TAG);
        try {
            // Without a factory the decoder cannot work at all, so the failure is turned into an
            // unchecked exception at construction.
            xmlParserFactory = XmlPullParserFactory.newInstance();
            xmlParserFactory.setNamespaceAware(true);
        } catch (XmlPullParserException e) {
            throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
        }
    }

    @Override
    public TtmlSubtitle decode(byte[] data, int size, boolean reset) throws SubtitleDecoderException {
        try {
            // All decode state lives in locals, so each call decodes its document from scratch.
            XmlPullParser xmlParser = xmlParserFactory.newPullParser();
            Map<String, TtmlStyle> globalStyles = new HashMap<>();
            Map<String, TtmlRegion> regionMap = new HashMap<>();
            Map<String, String> subregionDimensions = new HashMap<>();
            // Seeding the anonymous region keeps it in the map at all times. parseNode falls back
            // to it when a region attribute names an id that the head did not declare.
            regionMap.put(TtmlNode.ANONYMOUS_REGION_ID, new TtmlRegion(TtmlNode.ANONYMOUS_REGION_ID));
            xmlParser.setInput(new ByteArrayInputStream(data, 0, size), null);
            TtmlSubtitle subtitle = null;
            // Open supported elements, innermost last. Its last entry is the parent of whatever
            // the next event produces.
            LinkedList<TtmlNode> nodeStack = new LinkedList<>();
            // Number of open elements inside a skipped subtree; while it is above zero, events
            // only move this count. Example: for <x><y/></x> with x unknown, the count goes 1, 2,
            // 1, 0 and the stack is never touched.
            int unsupportedNodeDepth = 0;
            FrameAndTickRate frameAndTickRate = DEFAULT_FRAME_AND_TICK_RATE;
            CellResolution cellResolution = DEFAULT_CELL_RESOLUTION;
            TtsExtent ttsExtent = null;
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Null while no supported element is open, e.g. before tt.
                TtmlNode parent = nodeStack.peekLast();
                if (unsupportedNodeDepth == 0) {
                    String name = xmlParser.getName();
                    if (eventType == XmlPullParser.START_TAG) {
                        // tt's attributes are read before anything else, because every later time,
                        // region size and cell value depends on them. When they are absent, the
                        // defaults stay.
                        if (TtmlNode.TAG_TT.equals(name)) {
                            frameAndTickRate = parseFrameAndTickRates(xmlParser);
                            cellResolution = parseCellResolution(xmlParser, DEFAULT_CELL_RESOLUTION);
                            ttsExtent = parseTtsExtent(xmlParser);
                        }
                        // tt is itself a supported tag, so after its attributes are read it falls
                        // through to parseNode and becomes the bottom of the stack.
                        if (!isSupportedTag(name)) {
                            unsupportedNodeDepth++;
                        } else if (TtmlNode.TAG_HEAD.equals(name)) {
                            // parseHead moves the parser forward itself through the head's
                            // content, filling the style and region maps. head is not pushed on
                            // the stack.
                            parseHead(xmlParser, globalStyles, regionMap, cellResolution, ttsExtent);
                        } else {
                            try {
                                // parseNode throws on a malformed begin, end or dur. The element
                                // and its subtree are then skipped like an unknown tag, so one bad
                                // timing does not fail the whole document.
                                TtmlNode node = parseNode(xmlParser, parent, regionMap, frameAndTickRate);
                                // Pushed before its content arrives, so later events attach to it.
                                // The parent also keeps it as a child, and the node itself was
                                // given the parent, so the tree is linked both ways.
                                nodeStack.addLast(node);
                                if (parent != null) {
                                    parent.addChild(node);
                                }
                            } catch (SubtitleDecoderException e) {
                                unsupportedNodeDepth++;
                            }
                        }
                    } else if (eventType == XmlPullParser.TEXT) {
                        // Text with no open supported element, such as whitespace before tt, is
                        // dropped.
                        if (parent != null) {
                            parent.addChild(TtmlNode.buildTextNode(xmlParser.getText()));
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (TtmlNode.TAG_TT.equals(xmlParser.getName())) {
                            // When tt closes, all its descendants have been popped, so the last
                            // stack entry is the tt node and it becomes the root.
                            subtitle = new TtmlSubtitle(nodeStack.getLast(), globalStyles, regionMap, subregionDimensions);
                        }
                        // Balances the push made for the matching start tag.
                        nodeStack.removeLast();
                    }
                } else if (eventType == XmlPullParser.START_TAG) {
                    unsupportedNodeDepth++;
                } else if (eventType == XmlPullParser.END_TAG) {
                    unsupportedNodeDepth--;
                }
                // Reading the event type after next() keeps the type checked at the top of the
                // loop in step with the parser's position.
                xmlParser.next();
                eventType = xmlParser.getEventType();
            }
            // No tt element closed, e.g. empty input or a document without tt.
            if (subtitle == null) {
                throw new SubtitleDecoderException("No TTML subtitles found");
            }
            return subtitle;
        } catch (XmlPullParserException e) {
            throw new SubtitleDecoderException("Unable to decode source", e);
        } catch (IOException e) {
            throw new IllegalStateException("Unexpected error when reading input.", e);
        }
    }

    private void parseHead(XmlPullParser xmlParser, Map<String, TtmlStyle> globalStyles, Map<String, TtmlRegion> globalRegions,
                           CellResolution cellResolution, @Nullable TtsExtent ttsExtent) throws IOException, XmlPullParserException {
        do {
            xmlParser.next();
            // Each style element is parsed into globalStyles and each region element into
            // globalRegions. Region sizes use the tt-level cell resolution and pixel extent.
            if (XmlPullParserUtil.f(xmlParser, TtmlNode.TAG_STYLE)) {
                String parentStyleId = XmlPullParserUtil.a(xmlParser, TtmlNode.TAG_STYLE);
                TtmlStyle style = parseStyleAttributes(xmlParser, new TtmlStyle());
                // Referenced styles are looked up in globalStyles as filled so far, so the lookup
                // finds only styles that appear earlier in the head. The ids are chained in the
                // order written.
                if (parentStyleId != null) {
                    for (String id : parseStyleIds(parentStyleId)) {
                        style.chain(globalStyles.get(id));
                    }
                }
                // A style without an id cannot be referenced later, so it is not stored.
                if (style.getId() != null) {
                    globalStyles.put(style.getId(), style);
                }
            } else if (XmlPullParserUtil.f(xmlParser, TtmlNode.TAG_REGION)) {
                TtmlRegion region = parseRegionAttributes(xmlParser, cellResolution, ttsExtent);
                // A region without an id or with an unreadable origin or extent is dropped. Nodes
                // naming it then keep the anonymous region.
                if (region != null) {
                    globalRegions.put(region.id, region);
                }
            }
        } while (!XmlPullParserUtil.d(xmlParser, TtmlNode.TAG_HEAD));
    }

    /**
     * The node of the element the parser is on: its times made absolute against the parent's start, end from
     * dur or the parent's end when not given.
     */
    protected TtmlNode parseNode(XmlPullParser parser, @Nullable TtmlNode parent, Map<String, TtmlRegion> regionMap,
                                 FrameAndTickRate frameAndTickRate) throws SubtitleDecoderException {
        long duration = TtmlNode.TIME_UNSET;
        long startTime = TtmlNode.TIME_UNSET;
        long endTime = TtmlNode.TIME_UNSET;
        String regionId = TtmlNode.ANONYMOUS_REGION_ID;
        String[] styleIds = null;
        // Only the element's inline style attributes are read here. No style object is passed in,
        // so this is null when the element has none.
        TtmlStyle style = parseStyleAttributes(parser, null);
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String value = parser.getAttributeValue(i);
            // If an attribute name repeats, the later value overwrites the earlier one.
            switch (parser.getAttributeName(i)) {
                case "begin":
                    startTime = parseTimeExpression(value, frameAndTickRate);
                    break;
                case "end":
                    endTime = parseTimeExpression(value, frameAndTickRate);
                    break;
                case "dur":
                    duration = parseTimeExpression(value, frameAndTickRate);
                    break;
                case "style":
                    String[] ids = parseStyleIds(value);
                    // An all-whitespace style attribute leaves styleIds null rather than an empty
                    // array.
                    if (ids.length > 0) {
                        styleIds = ids;
                    }
                    break;
                case "region":
                    // Only known region ids are accepted. Any other value keeps the anonymous id,
                    // so at cue time the node uses its ancestor's region.
                    if (regionMap.containsKey(value)) {
                        regionId = value;
                    }
                    break;
                default:
                    break;
            }
        }
        // begin and end count from the parent's begin. Example: with the parent beginning at 10 s,
        // begin="2s" end="5s" gives 12 s and 15 s. A parent without a begin leaves the child's
        // times as written.
        if (parent != null && parent.startTimeUs != TtmlNode.TIME_UNSET) {
            if (startTime != TtmlNode.TIME_UNSET) {
                startTime += parent.startTimeUs;
            }
            if (endTime != TtmlNode.TIME_UNSET) {
                endTime += parent.startTimeUs;
            }
        }
        // end takes priority over dur, and dur counts from the already absolute start: start 12 s
        // plus dur 3 s gives end 15 s. With neither given, the parent's end bounds the node.
        if (endTime == TtmlNode.TIME_UNSET) {
            if (duration != TtmlNode.TIME_UNSET) {
                endTime = startTime + duration;
            } else if (parent != null && parent.endTimeUs != TtmlNode.TIME_UNSET) {
                endTime = parent.endTimeUs;
            }
        }
        // The element's name becomes the tag, and no image id is given.
        return TtmlNode.buildNode(parser.getName(), startTime, endTime, style, styleIds, regionId, null, parent);
    }

    /**
     * Elements not in this list are skipped by decode along with their subtrees. Names are
     * compared exactly, case included.
     */
    public static boolean isSupportedTag(String tag) {
        return TtmlNode.TAG_TT.equals(tag) || TtmlNode.TAG_HEAD.equals(tag) || TtmlNode.TAG_BODY.equals(tag)
                || TtmlNode.TAG_DIV.equals(tag) || TtmlNode.TAG_P.equals(tag) || TtmlNode.TAG_SPAN.equals(tag)
                || TtmlNode.TAG_BR.equals(tag) || TtmlNode.TAG_STYLE.equals(tag) || TtmlNode.TAG_STYLING.equals(tag)
                || TtmlNode.TAG_LAYOUT.equals(tag) || TtmlNode.TAG_REGION.equals(tag) || TtmlNode.TAG_METADATA.equals(tag)
                || TtmlNode.TAG_IMAGE.equals(tag) || TtmlNode.TAG_DATA.equals(tag) || TtmlNode.TAG_INFORMATION.equals(tag);
    }

    protected FrameAndTickRate parseFrameAndTickRates(XmlPullParser parser) throws SubtitleDecoderException {
        int frameRate = 30;
        // A missing frameRate keeps 30 frames per second.
        String frameRateString = parser.getAttributeValue(TTP, "frameRate");
        if (frameRateString != null) {
            frameRate = Integer.parseInt(frameRateString);
        }
        float frameRateMultiplier = 1;
        String multiplierString = parser.getAttributeValue(TTP, "frameRateMultiplier");
        if (multiplierString != null) {
            // The multiplier is a numerator and a denominator separated by one space. Example:
            // frameRate 30 with "1000 1001" gives 30 × 1000/1001 ≈ 29.97 effective frames per
            // second. Any other number of parts throws, and because decode does not catch this
            // exception for tt, the whole decode fails.
            String[] parts = multiplierString.split(" ");
            if (parts.length != 2) {
                throw new SubtitleDecoderException("frameRateMultiplier doesn't have 2 parts");
            }
            frameRateMultiplier = Integer.parseInt(parts[0]) / (float) Integer.parseInt(parts[1]);
        }
        int subFrameRate = DEFAULT_FRAME_AND_TICK_RATE.subFrameRate;
        String subFrameRateString = parser.getAttributeValue(TTP, "subFrameRate");
        if (subFrameRateString != null) {
            subFrameRate = Integer.parseInt(subFrameRateString);
        }
        int tickRate = DEFAULT_FRAME_AND_TICK_RATE.tickRate;
        String tickRateString = parser.getAttributeValue(TTP, "tickRate");
        if (tickRateString != null) {
            tickRate = Integer.parseInt(tickRateString);
        }
        // Only the product of rate and multiplier is kept, so frame counts are always divided by
        // the effective rate.
        return new FrameAndTickRate(frameRate * frameRateMultiplier, subFrameRate, tickRate);
    }

    /**
     * Falls back to defaultValue when the attribute is missing, is not two integers, or has a zero
     * count. Example: "40 20" gives 40 columns and 20 rows, while "0 15" gives the default.
     */
    public static CellResolution parseCellResolution(XmlPullParser parser, CellResolution defaultValue) {
        String value = parser.getAttributeValue(TTP, "cellResolution");
        if (value == null) {
            return defaultValue;
        }
        Matcher matcher = CELL_RESOLUTION.matcher(value);
        if (!matcher.matches()) {
            return defaultValue;
        }
        int columns = Integer.parseInt(matcher.group(1));
        int rows = Integer.parseInt(matcher.group(2));
        return columns != 0 && rows != 0 ? new CellResolution(columns, rows) : defaultValue;
    }

    @Nullable
    public static TtsExtent parseTtsExtent(XmlPullParser parser) {
        String value = XmlPullParserUtil.a(parser, "extent");
        if (value == null) {
            return null;
        }
        Matcher matcher = PIXEL_COORDINATES.matcher(value);
        if (!matcher.matches()) {
            return null;
        }
        return new TtsExtent((int) Float.parseFloat(matcher.group(1)), (int) Float.parseFloat(matcher.group(2)));
    }

    /**
     * A region from its origin and extent (percentages, or pixels against tts:extent) and displayAlign; null
     * when it has no id or no usable origin and extent.
     */
    @Nullable
    public static TtmlRegion parseRegionAttributes(XmlPullParser parser, CellResolution cellResolution, @Nullable TtsExtent ttsExtent) {
        String id = XmlPullParserUtil.a(parser, "id");
        if (id == null) {
            return null;
        }
        // origin and extent must both parse. parseCoordinates turns each into a pair of fractions
        // of the video area.
        float[] origin = parseCoordinates(XmlPullParserUtil.a(parser, "origin"), ttsExtent);
        float[] extent = parseCoordinates(XmlPullParserUtil.a(parser, "extent"), ttsExtent);
        if (origin == null || extent == null) {
            return null;
        }
        // By default the region's top edge sets the line. Example: with origin "10% 80%" and
        // extent "80% 10%", the line is 0.8; displayAlign center gives 0.85 and after gives 0.9.
        // The anchor value changes along with the line.
        float line = origin[1];
        int lineAnchor = Cue.ANCHOR_TYPE_START;
        String displayAlign = XmlPullParserUtil.a(parser, "displayAlign");
        if ("center".equals(displayAlign)) {
            lineAnchor = 1;
            line += extent[1] / 2;
        } else if ("after".equals(displayAlign)) {
            lineAnchor = 2;
            line += extent[1];
        }
        // The position is the horizontal origin, and the width and height are the extent
        // fractions. The line is given as a fraction.
        return new TtmlRegion(id, origin[0], line, Cue.LINE_TYPE_FRACTION, lineAnchor, extent[0], extent[1]);
    }

    @Nullable
    private static float[] parseCoordinates(@Nullable String value, @Nullable TtsExtent ttsExtent) {
        if (value == null) {
            return null;
        }
        // Percentages are divided by 100. Pixels are divided by tts:extent, which must be
        // positive: "192px 108px" over 1920x1080 gives 0.1 and 0.1. Anything else yields null.
        Matcher percentages = PERCENTAGE_COORDINATES.matcher(value);
        if (percentages.matches()) {
            return new float[] {Float.parseFloat(percentages.group(1)) / 100f, Float.parseFloat(percentages.group(2)) / 100f};
        }
        Matcher pixels = PIXEL_COORDINATES.matcher(value);
        if (pixels.matches() && ttsExtent != null && ttsExtent.width > 0 && ttsExtent.height > 0) {
            return new float[] {Float.parseFloat(pixels.group(1)) / ttsExtent.width, Float.parseFloat(pixels.group(2)) / ttsExtent.height};
        }
        return null;
    }

    /**
     * Splits on runs of whitespace after trimming, e.g. " a  b " gives [a, b]. Blank input gives
     * an empty array instead of one empty id.
     */
    public static String[] parseStyleIds(String value) {
        String trimmed = value.trim();
        return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
    }

    /**
     * Reads id, color, backgroundColor, fontFamily, fontWeight, fontStyle and textAlign into the style (made
     * when null and some attribute is there); returns it, or null when there was none and nothing was read.
     */
    @Nullable
    public static TtmlStyle parseStyleAttributes(XmlPullParser parser, @Nullable TtmlStyle style) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String value = parser.getAttributeValue(i);
            switch (parser.getAttributeName(i)) {
                case "id":
                    // An id names a style only on a style element. On any other element the
                    // attribute is ignored here.
                    if (TtmlNode.TAG_STYLE.equals(parser.getName())) {
                        style = createIfNull(style).setId(value);
                    }
                    break;
                case "color":
                    try {
                        // createIfNull runs before parseColor throws, but the assignment is then
                        // skipped. So a rejected color leaves style unchanged, and still null if
                        // it was null.
                        style = createIfNull(style).setFontColor(Color.parseColor(value));
                    } catch (IllegalArgumentException e) {
                        // an unknown color is left unset
                    }
                    break;
                case "backgroundColor":
                    try {
                        style = createIfNull(style).setBackgroundColor(Color.parseColor(value));
                    } catch (IllegalArgumentException e) {
                        // an unknown color is left unset
                    }
                    break;
                case "fontFamily":
                    style = createIfNull(style).setFontFamily(value);
                    break;
                case "fontWeight":
                    // Any fontWeight other than bold (case ignored) sets bold to false rather than
                    // leaving it unset. fontStyle works the same way for italic.
                    style = createIfNull(style).setBold("bold".equalsIgnoreCase(value));
                    break;
                case "fontStyle":
                    style = createIfNull(style).setItalic("italic".equalsIgnoreCase(value));
                    break;
                case "textAlign":
                    // left and start map to normal, right and end to opposite, and center to
                    // centre. Any other value leaves the alignment unset.
                    if ("left".equalsIgnoreCase(value) || "start".equalsIgnoreCase(value)) {
                        style = createIfNull(style).setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                    } else if ("right".equalsIgnoreCase(value) || "end".equalsIgnoreCase(value)) {
                        style = createIfNull(style).setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                    } else if ("center".equalsIgnoreCase(value)) {
                        style = createIfNull(style).setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    }
                    break;
                default:
                    break;
            }
        }
        return style;
    }

    /**
     * Creates the style lazily, so an element with no style attributes keeps a null style.
     */
    private static TtmlStyle createIfNull(@Nullable TtmlStyle style) {
        return style == null ? new TtmlStyle() : style;
    }

    /**
     * A time expression in us.
     */
    public static long parseTimeExpression(String time, FrameAndTickRate frameAndTickRate) throws SubtitleDecoderException {
        // The clock form is tried first. Example: "00:01:02.5" is 62.5 s, and "00:00:01:15" at 30
        // fps is 1 + 15/30 = 1.5 s, which gives 1,500,000 us.
        Matcher clock = CLOCK_TIME.matcher(time.trim());
        if (clock.matches()) {
            double seconds = Long.parseLong(clock.group(1)) * 3600 + Long.parseLong(clock.group(2)) * 60
                    + Long.parseLong(clock.group(3));
            String fraction = clock.group(4);
            seconds += fraction != null ? Double.parseDouble(fraction) : 0;
            String frames = clock.group(5);
            seconds += frames != null ? Long.parseLong(frames) / frameAndTickRate.effectiveFrameRate : 0;
            String subFrames = clock.group(6);
            // Sub-frames are a fraction of a frame: 12 sub-frames at sub-frame rate 2 and 30 fps
            // add 12/2/30 = 0.2 s.
            seconds += subFrames != null
                    ? (double) Long.parseLong(subFrames) / frameAndTickRate.subFrameRate / frameAndTickRate.effectiveFrameRate : 0;
            // Truncated toward zero to whole microseconds.
            return (long) (seconds * 1_000_000);
        }
        Matcher offset = OFFSET_TIME.matcher(time.trim());
        // Offset form: h, m, ms, f and t are converted to seconds, and s passes through the
        // default branch unchanged. Example: "250ms" is 0.25 s, and "90t" at tickRate 10 is 9 s.
        if (offset.matches()) {
            double value = Double.parseDouble(offset.group(1));
            switch (offset.group(2)) {
                case "h":
                    value *= 3600;
                    break;
                case "m":
                    value *= 60;
                    break;
                case "ms":
                    value /= 1000;
                    break;
                case "f":
                    value /= frameAndTickRate.effectiveFrameRate;
                    break;
                case "t":
                    value /= frameAndTickRate.tickRate;
                    break;
                default:
                    break;
            }
            return (long) (value * 1_000_000);
        }
        // Matches neither form, e.g. "1:00:00" with a one-digit hour.
        throw new SubtitleDecoderException("Malformed time expression: " + time);
    }

    /**
     * The frame rate, sub-frame rate and tick rate time expressions count in.
     */
    public static final class FrameAndTickRate {
        /**
         * Frames per second with frameRateMultiplier already applied. Frame counts in time
         * expressions are divided by it.
         */
        public final float effectiveFrameRate;
        public final int subFrameRate;
        public final int tickRate;

        public FrameAndTickRate(float effectiveFrameRate, int subFrameRate, int tickRate) {
            this.effectiveFrameRate = effectiveFrameRate;
            this.subFrameRate = subFrameRate;
            this.tickRate = tickRate;
        }
    }

    /**
     * The cell grid of ttp:cellResolution.
     */
    public static final class CellResolution {
        public final int columns;
        public final int rows;

        public CellResolution(int columns, int rows) {
            this.columns = columns;
            this.rows = rows;
        }
    }

    /**
     * The pixel size of tts:extent on tt.
     */
    public static final class TtsExtent {
        public final int width;
        public final int height;

        public TtsExtent(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
