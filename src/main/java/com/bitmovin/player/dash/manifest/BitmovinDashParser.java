/*
 * Extends the ExoPlayer DASH manifest parser so that each Representation and segment base it
 * builds also carries a DASH availabilityTimeOffset in microseconds. It also builds PSSH data from
 * default_KID and adds a forced-subtitle role flag. While the XML is read, the Period,
 * AdaptationSet, Representation, SegmentBase, SegmentList and SegmentTemplate overrides open and
 * close a level in one shared ChainedTimeOffset, and BaseURL and segment elements write any
 * availabilityTimeOffset they carry into the innermost open level. The build overrides copy that
 * innermost value into the Offset segment types, and buildRepresentation wraps the result in an
 * Offset Representation. parse() installs a fresh holder before reading, so levels from an earlier
 * manifest do not reach the next one.
 */
package com.bitmovin.player.dash.manifest;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Descriptor;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.RangedUri;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase.MultiSegmentBase;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase.SegmentList;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase.SegmentTemplate;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase.SegmentTimelineElement;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase.SingleSegmentBase;
import com.google.android.exoplayer2.source.dash.manifest.UrlTemplate;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.XmlPullParserUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A DashManifestParser extension that extracts additional features, such as the
 * availabilityTimeOffset MPD Attribute and FORCED_SUBTITLE role DASH Roles.
 * <p>
 * It replaces the default segment and representation types with Bitmovin variants that carry
 * the availabilityTimeOffset.
 */
public class BitmovinDashParser extends DashManifestParser {
    private static Logger logger = LoggerFactory.getLogger(BitmovinDashParser.class);

    /**
     * Hex digit counts of the five UUID groups, 32 in total; addUuidDashes puts a dash after every
     * group except the last.
     */
    private static int[] uuidGroupLengths = {8, 4, 4, 4, 12};
    /**
     * Nesting state shared by every override during one parse; parse() replaces it before reading,
     * so it only ever holds levels of the manifest being parsed.
     */
    private ChainedTimeOffset timeOffsetHolder = new ChainedTimeOffset();

    /**
     * Adds UUID dashes at the appropriate index groups
     * E.g. 6dcc221759294883a49ac2fe96aa5fdd --> 6dcc2217-5929-4883-a49a-c2fe96aa5fdd
     *
     * @param uuidString The UUID without dashes
     * @return The UUID with dashes at appropriate index groups
     */
    private String addUuidDashes(String uuidString) {
        if (uuidString == null) {
            return null;
        }

        // A value that already contains dashes is treated as already formatted and returned as is.
        if (uuidString.contains("-")) {
            return uuidString;
        }

        StringBuilder valueWithDashes = new StringBuilder(uuidString);

        // Dash positions are counted in the growing string: a dash goes in at 8, then 8+4+1=13,
        // then 18 and 23, which yields the 8-4-4-4-12 layout for a 32-digit value. Input under 20
        // characters makes an insert throw StringIndexOutOfBoundsException, and characters past 32
        // stay in the last group.
        int currentIndex = uuidGroupLengths[0];

        for (int i = 1; i < uuidGroupLengths.length; i++) {
            valueWithDashes.insert(currentIndex, '-');
            currentIndex += uuidGroupLengths[i] + 1;
        }

        return valueWithDashes.toString();
    }

    @Override
    protected Representation buildRepresentation(RepresentationInfo elementRepresentation, String label, String extraDrmSchemeType, ArrayList<DrmInitData.SchemeData> extraDrmSchemeDatas, ArrayList<Descriptor> extraInbandEventStreams) {
        // The superclass builds the plain Representation first; its fields are then copied into an
        // Offset variant, so format, base URL and event streams stay as the superclass set them.
        Representation representation = super.buildRepresentation(elementRepresentation, label, extraDrmSchemeType, extraDrmSchemeDatas, extraInbandEventStreams);

        // An offset stored on the segment base wins, then the one the Representation was parsed
        // with; the offset currently held by the parser applies only when both are unset.
        long timeOffset =
                elementRepresentation.segmentBase instanceof SegmentWithOffset ? ((SegmentWithOffset) elementRepresentation.segmentBase).getTimeOffset() : C.TIME_UNSET;
        if (timeOffset == C.TIME_UNSET && elementRepresentation instanceof OffsetRepresentation) {
            timeOffset = ((OffsetRepresentation) elementRepresentation).timeOffset;
        }
        if (timeOffset == C.TIME_UNSET) {
            timeOffset = timeOffsetHolder.getTimeOffset();
        }

        // Replace the Representation with a variant that carries the time offset
        if (representation instanceof Representation.SingleSegmentRepresentation) {
            // Single segment
            Representation.SingleSegmentRepresentation singleSegmentRepresentation = (Representation.SingleSegmentRepresentation) representation;
            // The segment base comes from the parsed info, not from the built Representation, and
            // is cast to SingleSegmentBase because the superclass returned a single-segment
            // Representation; cache key and content length are copied so the replacement keeps
            // them.
            representation = new OffsetSingleSegmentRepresentation(
                    representation.revisionId,
                    representation.format,
                    representation.baseUrl,
                    (SingleSegmentBase) elementRepresentation.segmentBase,
                    representation.inbandEventStreams,
                    representation.getCacheKey(),
                    singleSegmentRepresentation.contentLength,
                    timeOffset
            );
        } else if (representation instanceof Representation.MultiSegmentRepresentation) {
            // Multi segments (SegmentList / SegmentTemplate)
            representation = new OffsetMultiSegmentRepresentation(
                    representation.revisionId,
                    representation.format,
                    representation.baseUrl,
                    (MultiSegmentBase) elementRepresentation.segmentBase,
                    representation.inbandEventStreams,
                    timeOffset
            );
        } else {
            // Any other Representation type is returned as the superclass built it, without a time
            // offset.
            logger.warn("Unknown Representation type. Some features may not work properly.");
        }

        return representation;
    }

    @Override
    protected SegmentList buildSegmentList(RangedUri representationInfo, long timescale, long presentationTimeOffset, long startNumber, long duration, List<SegmentTimelineElement> timeline, List<RangedUri> mediaSegments) {
        // Stores the offset of the innermost open level at the moment of the call, so an
        // availabilityTimeOffset already written by the enclosing parse override is what the list
        // keeps.
        return new OffsetSegmentList(representationInfo, timescale, presentationTimeOffset, startNumber, duration, timeline, mediaSegments, timeOffsetHolder.getTimeOffset());
    }

    @Override
    protected SegmentTemplate buildSegmentTemplate(RangedUri representationInfo, long timescale, long presentationTimeOffset, long startNumber, long duration, long segmentDuration, List<SegmentTimelineElement> timeline, UrlTemplate initializationTemplate, UrlTemplate mediaTemplate) {
        // Same rule as buildSegmentList: the innermost level's offset at call time goes into the
        // template.
        return new OffsetSegmentTemplate(representationInfo, timescale, presentationTimeOffset, startNumber, duration, segmentDuration, timeline, initializationTemplate, mediaTemplate, timeOffsetHolder.getTimeOffset());
    }

    @Override
    protected SingleSegmentBase buildSingleSegmentBase(RangedUri representationInfo, long timescale, long presentationTimeOffset, long indexStart, long indexLength) {
        // Same rule as buildSegmentList: the innermost level's offset at call time goes into the
        // segment base.
        return new OffsetSingleSegmentBase(representationInfo, timescale, presentationTimeOffset, indexStart, indexLength, timeOffsetHolder.getTimeOffset());
    }

    @Override
    protected AdaptationSet parseAdaptationSet(XmlPullParser xpp, String baseUrl, SegmentBase segmentBase, long availableStartTimeMs) throws XmlPullParserException, IOException {
        // The AdaptationSet gets its own level, starting from the Period's offset, so an offset
        // set inside it is dropped again by exitLevel and does not reach sibling AdaptationSets.
        // If the super call throws, exitLevel is skipped; the next parse() starts from a new
        // holder.
        timeOffsetHolder.enterLevel();
        AdaptationSet adaptationSet = super.parseAdaptationSet(xpp, baseUrl, segmentBase, availableStartTimeMs);
        timeOffsetHolder.exitLevel();
        return adaptationSet;
    }

    @Override
    protected String parseBaseUrl(XmlPullParser xpp, String baseUrl) throws XmlPullParserException, IOException {
        // A BaseURL opens no level: its availabilityTimeOffset overwrites the innermost open level
        // and so applies to everything parsed later in that level, while a BaseURL without the
        // attribute keeps the current value.
        long timeOffset = parseAvailabilityOffset(xpp, timeOffsetHolder.getTimeOffset());
        timeOffsetHolder.setTimeOffset(timeOffset);
        return super.parseBaseUrl(xpp, baseUrl);
    }

    @Override
    protected Pair<String, DrmInitData.SchemeData> parseContentProtection(XmlPullParser xpp) throws XmlPullParserException, IOException {
        String schemeType = null;
        UUID uuid = null;
        String licenseServerUrl = null;
        byte[] data = null;
        String uuidString = xpp.getAttributeValue(null, "schemeIdUri");
        if (uuidString != null) {
            // Scheme URIs are compared after lower-casing, so upper-case hex in the manifest still
            // matches.
            switch (Util.toLowerInvariant(uuidString)) {
                case "urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95":
                    uuid = C.PLAYREADY_UUID;
                    break;
                case "urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed":
                    uuid = C.WIDEVINE_UUID;
                    break;
                case "urn:mpeg:dash:mp4protection:2011":
                    schemeType = xpp.getAttributeValue(null, "value");
                    String schemeData = XmlPullParserUtil.b(xpp, "default_KID");
                    if (!TextUtils.isEmpty(schemeData)) {
                        // default_KID may list several key IDs separated by whitespace, all of
                        // which go into one common-scheme PSSH atom; a single ID, which may lack
                        // dashes, is dashed first so the zero check below compares the dashed
                        // form.
                        String[] defaultKidStrings = schemeData.split("\\s+");
                        if (defaultKidStrings.length == 1) {
                            // A single key ID may be given without dashes
                            schemeData = addUuidDashes(schemeData);
                        }
                        if (schemeData == null || "00000000-0000-0000-0000-000000000000".equals(schemeData)) {
                            // An all-zero key ID is ignored.
                        } else {
                            UUID[] keyIds = new UUID[defaultKidStrings.length];
                            for (int i = 0; i < defaultKidStrings.length; i++) {
                                // UUID.fromString throws IllegalArgumentException for an ID that
                                // is not a valid UUID, so one bad entry fails the whole element.
                                keyIds[i] = UUID.fromString(addUuidDashes(defaultKidStrings[i]));
                            }
                            uuid = C.COMMON_PSSH_UUID;
                            data = PsshAtomUtil.buildPsshAtom(uuid, keyIds, null);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Reads child elements until XmlPullParserUtil.d reports true for ContentProtection. Each
        // PSSH branch requires data == null, so the first PSSH data found, including one already
        // built from default_KID, is kept and later ones are skipped.
        do {
            xpp.next();
            if (XmlPullParserUtil.f(xpp, "ms:laurl")) {
                licenseServerUrl = xpp.getAttributeValue(null, "licenseUrl");
            } else if (data == null && XmlPullParserUtil.g(xpp, "pssh") && xpp.next() == XmlPullParser.TEXT) {
                data = Base64.decode(xpp.getText(), Base64.DEFAULT);
                // The scheme UUID is replaced by what PsshAtomUtil.f returns for the decoded
                // bytes; when that is null, data is cleared and uuid stays null unless a later
                // pssh element sets both again.
                uuid = PsshAtomUtil.f(data);
                if (uuid == null) {
                    Log.w("BitmovinDashManifestParser", "Skipping malformed cenc:pssh data");
                    data = null;
                }
            } else if (data == null && C.PLAYREADY_UUID.equals(uuid) && XmlPullParserUtil.f(xpp, "mspr:pro") && xpp.next() == XmlPullParser.TEXT) {
                data =
                        PsshAtomUtil.buildPsshAtom(
                                C.PLAYREADY_UUID, Base64.decode(xpp.getText(), Base64.DEFAULT));
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.d(xpp, "ContentProtection"));

        // Without a scheme UUID no SchemeData is made; the Pair then carries only the scheme type,
        // which is null unless the mp4protection scheme supplied a value attribute.
        DrmInitData.SchemeData drmInitData =
                uuid != null ? new DrmInitData.SchemeData(uuid, licenseServerUrl, MimeTypes.VIDEO_MP4, data) : null;

        return Pair.create(schemeType, drmInitData);
    }

    @Override
    protected int parseDashRoleSchemeValue(@Nullable String value) {
        if (value == null) {
            return super.parseDashRoleSchemeValue(value);
        } else {
            // Both spellings get the flag; null and every other value are left to the superclass.
            if (value.equals("forced_subtitle") || value.equals("forced-subtitle")) {
                // Role flag for forced subtitles
                return 1048576;
            } else {
                return super.parseDashRoleSchemeValue(value);
            }
        }
    }

    @Override
    protected Pair<Period, Long> parsePeriod(XmlPullParser xpp, String baseUrl, long defaultStartMs) throws XmlPullParserException, IOException {
        // The Period level starts from the MPD-level offset, so offsets set inside one Period do
        // not carry over to the next Period.
        timeOffsetHolder.enterLevel();
        Pair<Period, Long> period = super.parsePeriod(xpp, baseUrl, defaultStartMs);
        timeOffsetHolder.exitLevel();
        return period;
    }

    @Override
    protected RepresentationInfo parseRepresentation(XmlPullParser xpp, String baseUrl, @Nullable String adaptationSetMimeType, @Nullable String adaptationSetCodecs, int adaptationSetWidth, int adaptationSetHeight, float adaptationSetFrameRate, int adaptationSetAudioChannels, int adaptationSetAudioSamplingRate, @Nullable String adaptationSetLanguage, List<Descriptor> adaptationSetRoleDescriptors, List<Descriptor> adaptationSetAccessibilityDescriptors, List<Descriptor> adaptationSetSupplementalProperties, List<Descriptor> adaptationSetCaptionServiceDescriptors, @Nullable SegmentBase segmentBase, long revision) throws XmlPullParserException, IOException {
        timeOffsetHolder.enterLevel();
        RepresentationInfo representation = super.parseRepresentation(xpp, baseUrl, adaptationSetMimeType, adaptationSetCodecs, adaptationSetWidth, adaptationSetHeight, adaptationSetFrameRate, adaptationSetAudioChannels, adaptationSetAudioSamplingRate, adaptationSetLanguage, adaptationSetRoleDescriptors, adaptationSetAccessibilityDescriptors, adaptationSetSupplementalProperties, adaptationSetCaptionServiceDescriptors, segmentBase, revision);
        // The offset is read before exitLevel, so it includes an availabilityTimeOffset from a
        // BaseURL inside this Representation. With 2 s on the AdaptationSet and 3 s on the
        // Representation's BaseURL, the info carries 3_000_000, and the AdaptationSet level still
        // holds 2_000_000 afterwards.
        representation = new OffsetRepresentation(representation, timeOffsetHolder.getTimeOffset());
        timeOffsetHolder.exitLevel();
        return representation;
    }

    @Override
    protected SingleSegmentBase parseSegmentBase(XmlPullParser xpp, SingleSegmentBase parent) throws XmlPullParserException, IOException {
        timeOffsetHolder.enterLevel();
        // The element's own availabilityTimeOffset is written into its new level before the
        // superclass parses it, so the build method reached from there sees that value; exitLevel
        // then restores the enclosing offset. parseSegmentList and parseSegmentTemplate follow the
        // same order.
        long timeOffset = parseAvailabilityOffset(xpp, timeOffsetHolder.getTimeOffset());
        timeOffsetHolder.setTimeOffset(timeOffset);
        SingleSegmentBase base = super.parseSegmentBase(xpp, parent);
        timeOffsetHolder.exitLevel();
        return base;
    }

    @Override
    protected SegmentList parseSegmentList(XmlPullParser xpp, SegmentList parent, long timescale) throws XmlPullParserException, IOException {
        timeOffsetHolder.enterLevel();
        long timeOffset = parseAvailabilityOffset(xpp, timeOffsetHolder.getTimeOffset());
        timeOffsetHolder.setTimeOffset(timeOffset);
        SegmentList sl = super.parseSegmentList(xpp, parent, timescale);
        timeOffsetHolder.exitLevel();
        return sl;
    }

    @Override
    protected SegmentTemplate parseSegmentTemplate(XmlPullParser xpp, SegmentTemplate parent, List<Descriptor> adaptationSetSupplementalProperties, long timescale) throws XmlPullParserException, IOException {
        timeOffsetHolder.enterLevel();
        long timeOffset = parseAvailabilityOffset(xpp, timeOffsetHolder.getTimeOffset());
        timeOffsetHolder.setTimeOffset(timeOffset);
        SegmentTemplate st = super.parseSegmentTemplate(xpp, parent, adaptationSetSupplementalProperties, timescale);
        timeOffsetHolder.exitLevel();
        return st;
    }

    @Override
    public DashManifest parse(Uri uri, InputStream inputStream) throws IOException {
        // A new holder per call discards levels left by an earlier parse, and the root level
        // starts unset so buildRepresentation can tell when no offset was given at any level.
        timeOffsetHolder = new ChainedTimeOffset();
        timeOffsetHolder.setTimeOffset(C.TIME_UNSET);
        return super.parse(uri, inputStream);
    }

    private static long parseAvailabilityOffset(XmlPullParser xpp, long defaultValue) {
        // Reads the attribute on the current element only; when it is absent, the caller's
        // default, normally the innermost level's offset, is kept.
        long timeOffset = parseTimeOffsetAttribute(xpp, "availabilityTimeOffset", C.TIME_UNSET);
        if (timeOffset == C.TIME_UNSET) {
            timeOffset = defaultValue;
        }
        return timeOffset;
    }

    protected static long parseTimeOffsetAttribute(XmlPullParser xpp, String name,
                                                   long defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        // Seconds to microseconds, truncated toward zero: "1.5" gives 1_500_000 and "0.0000005"
        // gives 0. Non-numeric text other than "INF" makes Double.parseDouble throw
        // NumberFormatException; "INF" and "Infinity" saturate to Long.MAX_VALUE.
        if ("INF".equals(value)) {
            return Long.MAX_VALUE;
        }
        return value != null ? (long) (Double.parseDouble(value) * 1_000_000) : defaultValue;
    }

    /**
     * Contract for the level stack: getTimeOffset and setTimeOffset act on the innermost open
     * level, enterLevel opens one more level below it, and exitLevel closes the innermost one,
     * returning false when the receiver has nothing open below it.
     */
    private abstract static class TimeOffset {
        protected long offsetUs = C.TIME_UNSET;

        public abstract long getTimeOffset();

        public abstract void setTimeOffset(long offsetUs);

        public abstract void enterLevel();

        public abstract boolean exitLevel();
    }

    /**
     * Keeps one time offset per nesting level; a new level starts with the offset of its parent.
     */
    private static class ChainedTimeOffset extends TimeOffset {
        /**
         * Next deeper level, or null when this one is innermost; the chain works as a stack whose
         * top is its last link.
         */
        private TimeOffset child = null;

        @Override
        public long getTimeOffset() {
            return child != null ? child.getTimeOffset() : offsetUs;
        }

        @Override
        public void enterLevel() {
            // Delegating down means the new level copies the innermost level's offset, not the
            // root's.
            if (child != null) {
                child.enterLevel();
            } else {
                child = new ChainedTimeOffset();
                child.offsetUs = this.offsetUs;
            }
        }

        @Override
        public boolean exitLevel() {
            if (child == null) {
                return false;
            }

            // A child whose own exitLevel returns false is itself innermost and is dropped. With
            // the root unset, a Period level at 2_000_000 and an AdaptationSet level at 3_000_000,
            // one exitLevel removes the AdaptationSet level and getTimeOffset returns 2_000_000
            // again. With no level open it returns false and changes nothing.
            if (!child.exitLevel()) {
                child = null;
            }

            return true;
        }

        @Override
        public void setTimeOffset(long offsetUs) {
            if (child != null) {
                // Only the innermost level is written; outer levels keep their values.
                child.setTimeOffset(offsetUs);
            } else {
                this.offsetUs = offsetUs;
            }
        }
    }

    /**
     * RepresentationInfo copy that also keeps the offset in effect when its Representation element
     * was parsed.
     */
    private static class OffsetRepresentation extends RepresentationInfo {
        final long timeOffset;

        public OffsetRepresentation(RepresentationInfo other, long timeOffset) {
            this(other.format, other.baseUrl, other.segmentBase, other.drmSchemeType, other.drmSchemeDatas, other.inbandEventStreams, other.revisionId, timeOffset);
        }

        public OffsetRepresentation(Format format, String baseUrl, SegmentBase segmentBase, String drmSchemeType, ArrayList<DrmInitData.SchemeData> drmSchemeDatas, ArrayList<Descriptor> inbandEventStreams, long revisionId, long timeOffset) {
            super(format, baseUrl, segmentBase, drmSchemeType, drmSchemeDatas, inbandEventStreams, revisionId);
            this.timeOffset = timeOffset;
        }
    }
}
