// Stand-in for ExoPlayer's source.dash.manifest.DashManifestParser (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash.manifest;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.XmlPullParserUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a DASH MPD: the MPD attributes, Periods, AdaptationSets, Representations with their
 * BaseURL, SegmentBase / SegmentList / SegmentTemplate (inherited down the levels),
 * ContentProtection, Role and InbandEventStream. Subclasses hook into each element.
 */
public class DashManifestParser implements ParsingLoadable.Parser<DashManifest> {
    private static final Pattern DURATION = Pattern.compile(
            "^(-)?P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?$");

    /**
     * A representation as parsed, before it is built.
     */
    protected static class RepresentationInfo {
        public final Format format;
        public final String baseUrl;
        public final SegmentBase segmentBase;
        public final String drmSchemeType;
        public final ArrayList<DrmInitData.SchemeData> drmSchemeDatas;
        public final ArrayList<Descriptor> inbandEventStreams;
        public final long revisionId;

        public RepresentationInfo(Format format, String baseUrl, SegmentBase segmentBase, String drmSchemeType,
                                  ArrayList<DrmInitData.SchemeData> drmSchemeDatas, ArrayList<Descriptor> inbandEventStreams,
                                  long revisionId) {
            this.format = format;
            this.baseUrl = baseUrl;
            this.segmentBase = segmentBase;
            this.drmSchemeType = drmSchemeType;
            this.drmSchemeDatas = drmSchemeDatas;
            this.inbandEventStreams = inbandEventStreams;
            this.revisionId = revisionId;
        }
    }

    private final XmlPullParserFactory xmlParserFactory;

    public DashManifestParser() {
        try {
            xmlParserFactory = XmlPullParserFactory.newInstance();
        } catch (XmlPullParserException e) {
            throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
        }
    }

    @Override
    public DashManifest parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            XmlPullParser xpp = xmlParserFactory.newPullParser();
            xpp.setInput(inputStream, null);
            int eventType = xpp.next();
            if (eventType != XmlPullParser.START_TAG || !"MPD".equals(xpp.getName())) {
                // Plain IOException here and for the other format errors below; ExoPlayer throws
                // ParserException, an IOException subclass, in these cases, including when it
                // wraps an XmlPullParserException.
                throw new IOException("inputStream does not contain a valid media presentation description");
            }
            return parseMediaPresentationDescription(xpp, uri.toString());
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    protected DashManifest parseMediaPresentationDescription(XmlPullParser xpp, String baseUrl)
            throws XmlPullParserException, IOException {
        long availabilityStartTime = parseDateTime(xpp, "availabilityStartTime", C.TIME_UNSET);
        long durationMs = parseDuration(xpp, "mediaPresentationDuration", C.TIME_UNSET);
        long minBufferTimeMs = parseDuration(xpp, "minBufferTime", C.TIME_UNSET);
        boolean dynamic = "dynamic".equals(xpp.getAttributeValue(null, "type"));
        long minUpdateTimeMs = dynamic ? parseDuration(xpp, "minimumUpdatePeriod", C.TIME_UNSET) : C.TIME_UNSET;
        long timeShiftBufferDepthMs = dynamic ? parseDuration(xpp, "timeShiftBufferDepth", C.TIME_UNSET) : C.TIME_UNSET;
        long suggestedPresentationDelayMs = dynamic ? parseDuration(xpp, "suggestedPresentationDelay", C.TIME_UNSET) : C.TIME_UNSET;
        long publishTimeMs = parseDateTime(xpp, "publishTime", C.TIME_UNSET);
        Uri location = null;
        List<Period> periods = new ArrayList<>();
        long nextPeriodStartMs = dynamic ? C.TIME_UNSET : 0;
        do {
            xpp.next();
            if (XmlPullParserUtil.f(xpp, "BaseURL")) {
                // Each BaseURL here, and in parsePeriod and parseAdaptationSet, resolves against
                // the one before it; ExoPlayer takes only the first BaseURL at each of these
                // levels, as parseRepresentation does.
                baseUrl = parseBaseUrl(xpp, baseUrl);
            } else if (XmlPullParserUtil.f(xpp, "Location")) {
                location = Uri.parse(xpp.nextText());
            } else if (XmlPullParserUtil.f(xpp, "Period")) {
                Pair<Period, Long> periodWithDurationMs = parsePeriod(xpp, baseUrl, nextPeriodStartMs);
                Period period = periodWithDurationMs.first;
                if (period.startMs == C.TIME_UNSET && !dynamic) {
                    throw new IOException("Unable to determine start of period " + periods.size());
                }
                long periodDurationMs = periodWithDurationMs.second;
                nextPeriodStartMs = periodDurationMs == C.TIME_UNSET || period.startMs == C.TIME_UNSET
                        ? C.TIME_UNSET : period.startMs + periodDurationMs;
                // A dynamic period with no known start is added here; ExoPlayer treats it as early
                // access and drops it and every period after it.
                periods.add(period);
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.d(xpp, "MPD"));
        // A dynamic manifest keeps an unset duration here, and a static one whose duration cannot
        // be derived is not rejected; ExoPlayer sets the duration from nextPeriodStartMs for both
        // kinds and throws for a static manifest it cannot time.
        if (durationMs == C.TIME_UNSET && nextPeriodStartMs != C.TIME_UNSET && !dynamic) {
            durationMs = nextPeriodStartMs;
        }
        if (periods.isEmpty()) {
            throw new IOException("No periods found.");
        }
        return new DashManifest(availabilityStartTime, durationMs, minBufferTimeMs, dynamic, minUpdateTimeMs,
                timeShiftBufferDepthMs, suggestedPresentationDelayMs, publishTimeMs, location, periods);
    }

    protected Pair<Period, Long> parsePeriod(XmlPullParser xpp, String baseUrl, long defaultStartMs)
            throws XmlPullParserException, IOException {
        String id = xpp.getAttributeValue(null, "id");
        long startMs = parseDuration(xpp, "start", defaultStartMs);
        long durationMs = parseDuration(xpp, "duration", C.TIME_UNSET);
        SegmentBase segmentBase = null;
        List<AdaptationSet> adaptationSets = new ArrayList<>();
        List<EventStream> eventStreams = new ArrayList<>();
        do {
            xpp.next();
            if (XmlPullParserUtil.f(xpp, "BaseURL")) {
                baseUrl = parseBaseUrl(xpp, baseUrl);
            } else if (XmlPullParserUtil.f(xpp, "AdaptationSet")) {
                adaptationSets.add(parseAdaptationSet(xpp, baseUrl, segmentBase, durationMs));
            } else if (XmlPullParserUtil.f(xpp, "EventStream")) {
                eventStreams.add(parseEventStream(xpp));
            } else if (XmlPullParserUtil.f(xpp, "SegmentBase")) {
                segmentBase = parseSegmentBase(xpp, null);
            } else if (XmlPullParserUtil.f(xpp, "SegmentList")) {
                segmentBase = parseSegmentList(xpp, null, 1);
            } else if (XmlPullParserUtil.f(xpp, "SegmentTemplate")) {
                segmentBase = parseSegmentTemplate(xpp, null, Collections.<Descriptor>emptyList(), 1);
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.d(xpp, "Period"));
        return Pair.create(new Period(id, startMs, adaptationSets, eventStreams), durationMs);
    }

    protected AdaptationSet parseAdaptationSet(XmlPullParser xpp, String baseUrl, SegmentBase segmentBase, long periodDurationMs)
            throws XmlPullParserException, IOException {
        int id = (int) parseLong(xpp, "id", -1);
        int contentType = parseContentType(xpp);
        String mimeType = xpp.getAttributeValue(null, "mimeType");
        String codecs = xpp.getAttributeValue(null, "codecs");
        int width = (int) parseLong(xpp, "width", Format.NO_VALUE);
        int height = (int) parseLong(xpp, "height", Format.NO_VALUE);
        float frameRate = parseFrameRate(xpp, Format.NO_VALUE);
        int audioChannels = Format.NO_VALUE;
        int audioSamplingRate = (int) parseLong(xpp, "audioSamplingRate", Format.NO_VALUE);
        String language = xpp.getAttributeValue(null, "lang");
        String label = null;
        String drmSchemeType = null;
        ArrayList<DrmInitData.SchemeData> drmSchemeDatas = new ArrayList<>();
        ArrayList<Descriptor> inbandEventStreams = new ArrayList<>();
        List<Descriptor> roleDescriptors = new ArrayList<>();
        List<Descriptor> accessibilityDescriptors = new ArrayList<>();
        List<Descriptor> essentialProperties = new ArrayList<>();
        List<Descriptor> supplementalProperties = new ArrayList<>();
        List<RepresentationInfo> representationInfos = new ArrayList<>();
        do {
            xpp.next();
            if (XmlPullParserUtil.f(xpp, "BaseURL")) {
                baseUrl = parseBaseUrl(xpp, baseUrl);
            } else if (XmlPullParserUtil.f(xpp, "ContentProtection")) {
                Pair<String, DrmInitData.SchemeData> contentProtection = parseContentProtection(xpp);
                if (contentProtection.first != null) {
                    drmSchemeType = contentProtection.first;
                }
                if (contentProtection.second != null) {
                    drmSchemeDatas.add(contentProtection.second);
                }
            } else if (XmlPullParserUtil.f(xpp, "ContentComponent")) {
                // Values are only filled in when unset, here and after each Representation;
                // ExoPlayer checks that each new lang and content type agrees with the one already
                // known and fails when they differ.
                if (language == null) {
                    language = xpp.getAttributeValue(null, "lang");
                }
                if (contentType == C.TRACK_TYPE_UNKNOWN) {
                    contentType = parseContentType(xpp);
                }
                maybeSkipTag(xpp);
            } else if (XmlPullParserUtil.f(xpp, "Role")) {
                roleDescriptors.add(parseDescriptor(xpp, "Role"));
            } else if (XmlPullParserUtil.f(xpp, "AudioChannelConfiguration")) {
                // The value is read as a decimal number whatever the schemeIdUri, so non-numeric
                // text throws NumberFormatException, here and in parseRepresentation; ExoPlayer
                // reads it by scheme, hexadecimal for one of them, and gives Format.NO_VALUE for
                // schemes it does not know.
                audioChannels = (int) parseLong(xpp, "value", Format.NO_VALUE);
                maybeSkipTag(xpp);
            } else if (XmlPullParserUtil.f(xpp, "Accessibility")) {
                accessibilityDescriptors.add(parseDescriptor(xpp, "Accessibility"));
            } else if (XmlPullParserUtil.f(xpp, "EssentialProperty")) {
                essentialProperties.add(parseDescriptor(xpp, "EssentialProperty"));
            } else if (XmlPullParserUtil.f(xpp, "SupplementalProperty")) {
                supplementalProperties.add(parseDescriptor(xpp, "SupplementalProperty"));
            } else if (XmlPullParserUtil.f(xpp, "Representation")) {
                RepresentationInfo info = parseRepresentation(xpp, baseUrl, mimeType, codecs, width, height, frameRate,
                        audioChannels, audioSamplingRate, language, roleDescriptors, accessibilityDescriptors,
                        supplementalProperties, Collections.<Descriptor>emptyList(), segmentBase, C.TIME_UNSET);
                if (contentType == C.TRACK_TYPE_UNKNOWN) {
                    contentType = trackTypeOf(info.format.containerMimeType, info.format.sampleMimeType, info.format.codecs);
                }
                representationInfos.add(info);
            } else if (XmlPullParserUtil.f(xpp, "SegmentBase")) {
                segmentBase = parseSegmentBase(xpp, (SegmentBase.SingleSegmentBase) (segmentBase instanceof SegmentBase.SingleSegmentBase ? segmentBase : null));
            } else if (XmlPullParserUtil.f(xpp, "SegmentList")) {
                segmentBase = parseSegmentList(xpp, (SegmentBase.SegmentList) (segmentBase instanceof SegmentBase.SegmentList ? segmentBase : null), 1);
            } else if (XmlPullParserUtil.f(xpp, "SegmentTemplate")) {
                segmentBase = parseSegmentTemplate(xpp, (SegmentBase.SegmentTemplate) (segmentBase instanceof SegmentBase.SegmentTemplate ? segmentBase : null),
                        supplementalProperties, 1);
            } else if (XmlPullParserUtil.f(xpp, "InbandEventStream")) {
                inbandEventStreams.add(parseDescriptor(xpp, "InbandEventStream"));
            } else if (XmlPullParserUtil.f(xpp, "Label")) {
                label = xpp.nextText();
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.d(xpp, "AdaptationSet"));
        List<Representation> representations = new ArrayList<>();
        for (RepresentationInfo info : representationInfos) {
            representations.add(buildRepresentation(info, label, drmSchemeType, drmSchemeDatas, inbandEventStreams));
        }
        return new AdaptationSet(id, contentType, representations, accessibilityDescriptors, essentialProperties,
                supplementalProperties);
    }

    protected RepresentationInfo parseRepresentation(XmlPullParser xpp, String baseUrl, String adaptationSetMimeType,
                                                     String adaptationSetCodecs, int adaptationSetWidth, int adaptationSetHeight,
                                                     float adaptationSetFrameRate, int adaptationSetAudioChannels,
                                                     int adaptationSetAudioSamplingRate, String adaptationSetLanguage,
                                                     List<Descriptor> adaptationSetRoleDescriptors,
                                                     List<Descriptor> adaptationSetAccessibilityDescriptors,
                                                     List<Descriptor> adaptationSetSupplementalProperties,
                                                     List<Descriptor> adaptationSetCaptionServiceDescriptors,
                                                     SegmentBase segmentBase, long revision)
            throws XmlPullParserException, IOException {
        String id = xpp.getAttributeValue(null, "id");
        int bandwidth = (int) parseLong(xpp, "bandwidth", Format.NO_VALUE);
        String mimeType = attributeOr(xpp, "mimeType", adaptationSetMimeType);
        String codecs = attributeOr(xpp, "codecs", adaptationSetCodecs);
        int width = (int) parseLong(xpp, "width", adaptationSetWidth);
        int height = (int) parseLong(xpp, "height", adaptationSetHeight);
        float frameRate = parseFrameRate(xpp, adaptationSetFrameRate);
        int audioChannels = adaptationSetAudioChannels;
        int audioSamplingRate = (int) parseLong(xpp, "audioSamplingRate", adaptationSetAudioSamplingRate);
        String drmSchemeType = null;
        ArrayList<DrmInitData.SchemeData> drmSchemeDatas = new ArrayList<>();
        ArrayList<Descriptor> inbandEventStreams = new ArrayList<>();
        boolean seenFirstBaseUrl = false;
        do {
            xpp.next();
            if (XmlPullParserUtil.f(xpp, "BaseURL")) {
                if (!seenFirstBaseUrl) {
                    baseUrl = parseBaseUrl(xpp, baseUrl);
                    seenFirstBaseUrl = true;
                }
            } else if (XmlPullParserUtil.f(xpp, "AudioChannelConfiguration")) {
                audioChannels = (int) parseLong(xpp, "value", Format.NO_VALUE);
                maybeSkipTag(xpp);
            } else if (XmlPullParserUtil.f(xpp, "SegmentBase")) {
                segmentBase = parseSegmentBase(xpp, (SegmentBase.SingleSegmentBase) (segmentBase instanceof SegmentBase.SingleSegmentBase ? segmentBase : null));
            } else if (XmlPullParserUtil.f(xpp, "SegmentList")) {
                segmentBase = parseSegmentList(xpp, (SegmentBase.SegmentList) (segmentBase instanceof SegmentBase.SegmentList ? segmentBase : null), 1);
            } else if (XmlPullParserUtil.f(xpp, "SegmentTemplate")) {
                segmentBase = parseSegmentTemplate(xpp, (SegmentBase.SegmentTemplate) (segmentBase instanceof SegmentBase.SegmentTemplate ? segmentBase : null),
                        adaptationSetSupplementalProperties, 1);
            } else if (XmlPullParserUtil.f(xpp, "ContentProtection")) {
                Pair<String, DrmInitData.SchemeData> contentProtection = parseContentProtection(xpp);
                if (contentProtection.first != null) {
                    drmSchemeType = contentProtection.first;
                }
                if (contentProtection.second != null) {
                    drmSchemeDatas.add(contentProtection.second);
                }
            } else if (XmlPullParserUtil.f(xpp, "InbandEventStream")) {
                inbandEventStreams.add(parseDescriptor(xpp, "InbandEventStream"));
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.d(xpp, "Representation"));
        int selectionFlags = 0;
        int roleFlags = 0;
        // Only role descriptors set the flags here, and the accessibility and caption-service
        // arguments go unused; ExoPlayer also adds role flags from the Accessibility descriptors.
        for (Descriptor role : adaptationSetRoleDescriptors) {
            if ("urn:mpeg:dash:role:2011".equalsIgnoreCase(role.schemeIdUri)) {
                roleFlags |= parseDashRoleSchemeValue(role.value);
            }
        }
        if ((roleFlags & C.ROLE_FLAG_MAIN) != 0) {
            selectionFlags |= C.SELECTION_FLAG_DEFAULT;
        }
        String sampleMimeType = sampleMimeTypeOf(mimeType, codecs);
        Format format = new Format(id, null, adaptationSetLanguage, selectionFlags, roleFlags, bandwidth, codecs, mimeType,
                sampleMimeType, null, null, width, height, frameRate, audioChannels, audioSamplingRate, Format.OFFSET_SAMPLE_RELATIVE);
        // The revision argument is ignored and the revision id is C.TIME_UNSET here; ExoPlayer
        // uses Representation.REVISION_ID_DEFAULT, which is -1.
        return new RepresentationInfo(format, baseUrl, segmentBase != null ? segmentBase : new SegmentBase.SingleSegmentBase(),
                drmSchemeType, drmSchemeDatas, inbandEventStreams, C.TIME_UNSET);
    }

    protected Representation buildRepresentation(RepresentationInfo representationInfo, String label, String extraDrmSchemeType,
                                                 ArrayList<DrmInitData.SchemeData> extraDrmSchemeDatas,
                                                 ArrayList<Descriptor> extraInbandEventStreams) {
        Format format = representationInfo.format;
        ArrayList<DrmInitData.SchemeData> drmSchemeDatas = new ArrayList<>(representationInfo.drmSchemeDatas);
        drmSchemeDatas.addAll(extraDrmSchemeDatas);
        // Scheme datas are merged as they come; ExoPlayer first drops a scheme data without data
        // when another for the same scheme has data, in filterRedundantIncompleteSchemeDatas.
        if (!drmSchemeDatas.isEmpty() || label != null) {
            String drmSchemeType = representationInfo.drmSchemeType != null ? representationInfo.drmSchemeType : extraDrmSchemeType;
            format = new Format(format.id, label != null ? label : format.label, format.language, format.selectionFlags,
                    format.roleFlags, format.bitrate, format.codecs, format.containerMimeType, format.sampleMimeType,
                    format.initializationData, drmSchemeDatas.isEmpty() ? null : new DrmInitData(drmSchemeType, drmSchemeDatas.toArray(new DrmInitData.SchemeData[0])),
                    format.width, format.height, format.frameRate, format.channelCount, format.sampleRate, format.subsampleOffsetUs);
        }
        ArrayList<Descriptor> inbandEventStreams = new ArrayList<>(representationInfo.inbandEventStreams);
        inbandEventStreams.addAll(extraInbandEventStreams);
        return Representation.newInstance(representationInfo.revisionId, format, representationInfo.baseUrl,
                representationInfo.segmentBase, inbandEventStreams, null);
    }

    protected SegmentBase.SingleSegmentBase parseSegmentBase(XmlPullParser xpp, SegmentBase.SingleSegmentBase parent)
            throws XmlPullParserException, IOException {
        long timescale = parseLong(xpp, "timescale", parent != null ? parent.timescale : 1);
        long presentationTimeOffset = parseLong(xpp, "presentationTimeOffset", parent != null ? parent.presentationTimeOffset : 0);
        long indexStart = parent != null ? parent.indexStart : 0;
        long indexLength = parent != null ? parent.indexLength : 0;
        String indexRange = xpp.getAttributeValue(null, "indexRange");
        if (indexRange != null) {
            String[] range = indexRange.split("-");
            indexStart = Long.parseLong(range[0]);
            indexLength = Long.parseLong(range[1]) - indexStart + 1;
        }
        RangedUri initialization = parent != null ? parent.initialization : null;
        do {
            xpp.next();
            if (XmlPullParserUtil.f(xpp, "Initialization")) {
                initialization = parseRangedUrl(xpp, "sourceURL", "range");
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.d(xpp, "SegmentBase"));
        return buildSingleSegmentBase(initialization, timescale, presentationTimeOffset, indexStart, indexLength);
    }

    protected SegmentBase.SingleSegmentBase buildSingleSegmentBase(RangedUri initialization, long timescale,
                                                                   long presentationTimeOffset, long indexStart, long indexLength) {
        return new SegmentBase.SingleSegmentBase(initialization, timescale, presentationTimeOffset, indexStart, indexLength);
    }

    protected SegmentBase.SegmentList parseSegmentList(XmlPullParser xpp, SegmentBase.SegmentList parent, long defaultTimescale)
            throws XmlPullParserException, IOException {
        long timescale = parseLong(xpp, "timescale", parent != null ? parent.timescale : defaultTimescale);
        long presentationTimeOffset = parseLong(xpp, "presentationTimeOffset", parent != null ? parent.presentationTimeOffset : 0);
        long duration = parseLong(xpp, "duration", parent != null ? parent.duration : C.TIME_UNSET);
        long startNumber = parseLong(xpp, "startNumber", parent != null ? parent.startNumber : 1);
        RangedUri initialization = null;
        List<SegmentBase.SegmentTimelineElement> timeline = null;
        List<RangedUri> segments = null;
        do {
            xpp.next();
            if (XmlPullParserUtil.f(xpp, "Initialization")) {
                initialization = parseRangedUrl(xpp, "sourceURL", "range");
            } else if (XmlPullParserUtil.f(xpp, "SegmentTimeline")) {
                timeline = parseSegmentTimeline(xpp);
            } else if (XmlPullParserUtil.f(xpp, "SegmentURL")) {
                if (segments == null) {
                    segments = new ArrayList<>();
                }
                segments.add(parseRangedUrl(xpp, "media", "mediaRange"));
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.d(xpp, "SegmentList"));
        if (parent != null) {
            initialization = initialization != null ? initialization : parent.initialization;
            timeline = timeline != null ? timeline : parent.segmentTimeline;
            segments = segments != null ? segments : parent.mediaSegments;
        }
        return buildSegmentList(initialization, timescale, presentationTimeOffset, startNumber, duration, timeline,
                segments != null ? segments : Collections.<RangedUri>emptyList());
    }

    protected SegmentBase.SegmentList buildSegmentList(RangedUri initialization, long timescale, long presentationTimeOffset,
                                                       long startNumber, long duration,
                                                       List<SegmentBase.SegmentTimelineElement> timeline, List<RangedUri> segments) {
        return new SegmentBase.SegmentList(initialization, timescale, presentationTimeOffset, startNumber, duration, timeline, segments);
    }

    protected SegmentBase.SegmentTemplate parseSegmentTemplate(XmlPullParser xpp, SegmentBase.SegmentTemplate parent,
                                                               List<Descriptor> adaptationSetSupplementalProperties,
                                                               long defaultTimescale) throws XmlPullParserException, IOException {
        long timescale = parseLong(xpp, "timescale", parent != null ? parent.timescale : defaultTimescale);
        long presentationTimeOffset = parseLong(xpp, "presentationTimeOffset", parent != null ? parent.presentationTimeOffset : 0);
        long duration = parseLong(xpp, "duration", parent != null ? parent.duration : C.TIME_UNSET);
        long startNumber = parseLong(xpp, "startNumber", parent != null ? parent.startNumber : 1);
        long endNumber = C.INDEX_UNSET;
        for (Descriptor property : adaptationSetSupplementalProperties) {
            if ("http://dashif.org/guidelines/last-segment-number".equalsIgnoreCase(property.schemeIdUri)) {
                endNumber = Long.parseLong(property.value);
            }
        }
        UrlTemplate mediaTemplate = parseUrlTemplate(xpp, "media", parent != null ? parent.mediaTemplate : null);
        UrlTemplate initializationTemplate = parseUrlTemplate(xpp, "initialization", parent != null ? parent.initializationTemplate : null);
        RangedUri initialization = null;
        List<SegmentBase.SegmentTimelineElement> timeline = null;
        do {
            xpp.next();
            if (XmlPullParserUtil.f(xpp, "Initialization")) {
                initialization = parseRangedUrl(xpp, "sourceURL", "range");
            } else if (XmlPullParserUtil.f(xpp, "SegmentTimeline")) {
                timeline = parseSegmentTimeline(xpp);
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.d(xpp, "SegmentTemplate"));
        if (parent != null) {
            initialization = initialization != null ? initialization : parent.initialization;
            timeline = timeline != null ? timeline : parent.segmentTimeline;
        }
        return buildSegmentTemplate(initialization, timescale, presentationTimeOffset, startNumber, endNumber, duration,
                timeline, initializationTemplate, mediaTemplate);
    }

    protected SegmentBase.SegmentTemplate buildSegmentTemplate(RangedUri initialization, long timescale, long presentationTimeOffset,
                                                               long startNumber, long endNumber, long duration,
                                                               List<SegmentBase.SegmentTimelineElement> timeline,
                                                               UrlTemplate initializationTemplate, UrlTemplate mediaTemplate) {
        return new SegmentBase.SegmentTemplate(initialization, timescale, presentationTimeOffset, startNumber, endNumber, duration,
                timeline, initializationTemplate, mediaTemplate);
    }

    protected String parseBaseUrl(XmlPullParser xpp, String parentBaseUrl) throws XmlPullParserException, IOException {
        xpp.next();
        String text = xpp.getText() == null ? "" : xpp.getText().trim();
        return new RangedUri(text, 0, -1).resolveUriString(parentBaseUrl);
    }

    protected Pair<String, DrmInitData.SchemeData> parseContentProtection(XmlPullParser xpp)
            throws XmlPullParserException, IOException {
        String schemeType = null;
        UUID uuid = null;
        byte[] data = null;
        String schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri");
        if (schemeIdUri != null && schemeIdUri.toLowerCase(Locale.US).startsWith("urn:uuid:")) {
            // Any urn:uuid: scheme is taken as its UUID here, and a malformed one makes
            // UUID.fromString throw; ExoPlayer recognizes only a fixed set of DRM scheme UUIDs in
            // this attribute.
            uuid = UUID.fromString(schemeIdUri.substring(9));
        } else if ("urn:mpeg:dash:mp4protection:2011".equalsIgnoreCase(schemeIdUri)) {
            // Only the value is kept for this scheme; ExoPlayer also reads cenc:default_KID and
            // builds a common-encryption PSSH scheme data from the key IDs.
            schemeType = xpp.getAttributeValue(null, "value");
        }
        do {
            xpp.next();
            if (data == null && XmlPullParserUtil.g(xpp, "pssh") && xpp.next() == XmlPullParser.TEXT) {
                // The pssh payload is used as is; ExoPlayer reads the scheme UUID out of the PSSH
                // box, uses it as the scheme's UUID, and drops data it cannot parse.
                data = Base64.decode(xpp.getText(), Base64.DEFAULT);
            } else {
                maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.d(xpp, "ContentProtection"));
        return Pair.create(schemeType, uuid != null ? new DrmInitData.SchemeData(uuid, "video/mp4", data) : null);
    }

    /**
     * The role flags (C.ROLE_FLAG_*) of a DASH role value.
     */
    protected int parseDashRoleSchemeValue(String value) {
        if (value == null) {
            return 0;
        }
        switch (value) {
            case "main":
                return C.ROLE_FLAG_MAIN;
            case "alternate":
                return C.ROLE_FLAG_ALTERNATE;
            case "supplementary":
                return C.ROLE_FLAG_SUPPLEMENTARY;
            case "commentary":
                return C.ROLE_FLAG_COMMENTARY;
            case "dub":
                return C.ROLE_FLAG_DUB;
            case "emergency":
                return C.ROLE_FLAG_EMERGENCY;
            case "caption":
                return C.ROLE_FLAG_CAPTION;
            case "subtitle":
                return C.ROLE_FLAG_SUBTITLE;
            case "sign":
                return C.ROLE_FLAG_SIGN;
            case "description":
                return C.ROLE_FLAG_DESCRIBES_VIDEO;
            case "enhanced-audio-intelligibility":
                return 1 << 11;
            default:
                return 0;
        }
    }

    /**
     * Skips the element the parser is at, with its children.
     */
    /**
     * An EventStream and its Events: presentation times in the stream's timescale, durations to
     * milliseconds, and each Event's text as its message data.
     */
    protected EventStream parseEventStream(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // Missing schemeIdUri and value stay null here; ExoPlayer reads both with an empty-string
        // default.
        String schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri");
        String value = xpp.getAttributeValue(null, "value");
        long timescale = parseLong(xpp, "timescale", 1);
        List<Long> times = new ArrayList<>();
        List<EventMessage> events = new ArrayList<>();
        do {
            xpp.next();
            if (XmlPullParserUtil.f(xpp, "Event")) {
                long id = parseLong(xpp, "id", 0);
                // A missing duration gives 0 and scaling is a plain multiply then divide, so
                // duration 180000 at timescale 90000 gives 2000 ms; ExoPlayer defaults to
                // C.TIME_UNSET and scales with Util.scaleLargeTimestamp, which handles products
                // beyond a long.
                long durationMs = parseLong(xpp, "duration", 0) * 1000 / timescale;
                times.add(parseLong(xpp, "presentationTime", 0) * 1_000_000 / timescale);
                // nextText takes only plain text and throws if the Event holds child elements;
                // ExoPlayer serializes the Event's whole content, child elements included, as the
                // message data.
                events.add(new EventMessage(schemeIdUri, value, durationMs, id, xpp.nextText().getBytes(StandardCharsets.UTF_8)));
            }
        } while (!XmlPullParserUtil.d(xpp, "EventStream"));
        long[] presentationTimesUs = new long[times.size()];
        for (int i = 0; i < presentationTimesUs.length; i++) {
            presentationTimesUs[i] = times.get(i);
        }
        return new EventStream(schemeIdUri, value, timescale, presentationTimesUs, events.toArray(new EventMessage[0]));
    }

    protected static void maybeSkipTag(XmlPullParser xpp) throws IOException, XmlPullParserException {
        if (!XmlPullParserUtil.e(xpp)) {
            return;
        }
        int depth = 1;
        while (depth != 0) {
            xpp.next();
            if (XmlPullParserUtil.e(xpp)) {
                depth++;
            } else if (XmlPullParserUtil.c(xpp)) {
                depth--;
            }
        }
    }

    private static Descriptor parseDescriptor(XmlPullParser xpp, String tag) throws XmlPullParserException, IOException {
        // A missing schemeIdUri stays null here; ExoPlayer's parseDescriptor gives an empty
        // string.
        Descriptor descriptor = new Descriptor(xpp.getAttributeValue(null, "schemeIdUri"), xpp.getAttributeValue(null, "value"),
                xpp.getAttributeValue(null, "id"));
        do {
            xpp.next();
        } while (!XmlPullParserUtil.d(xpp, tag));
        return descriptor;
    }

    private static List<SegmentBase.SegmentTimelineElement> parseSegmentTimeline(XmlPullParser xpp)
            throws XmlPullParserException, IOException {
        List<SegmentBase.SegmentTimelineElement> timeline = new ArrayList<>();
        long time = 0;
        do {
            xpp.next();
            if (XmlPullParserUtil.f(xpp, "S")) {
                time = parseLong(xpp, "t", time);
                long duration = parseLong(xpp, "d", 0);
                int count = 1 + (int) parseLong(xpp, "r", 0);
                for (int i = 0; i < count; i++) {
                    timeline.add(new SegmentBase.SegmentTimelineElement(time, duration));
                    time += duration;
                }
            }
        } while (!XmlPullParserUtil.d(xpp, "SegmentTimeline"));
        return timeline;
    }

    private static RangedUri parseRangedUrl(XmlPullParser xpp, String urlAttribute, String rangeAttribute) {
        String url = xpp.getAttributeValue(null, urlAttribute);
        long start = 0;
        long length = -1;
        String range = xpp.getAttributeValue(null, rangeAttribute);
        if (range != null) {
            String[] parts = range.split("-");
            start = Long.parseLong(parts[0]);
            if (parts.length == 2) {
                length = Long.parseLong(parts[1]) - start + 1;
            }
        }
        return new RangedUri(url, start, length);
    }

    private static UrlTemplate parseUrlTemplate(XmlPullParser xpp, String name, UrlTemplate defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value != null ? UrlTemplate.compile(value) : defaultValue;
    }

    private static String attributeOr(XmlPullParser xpp, String name, String defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value != null ? value : defaultValue;
    }

    private static int parseContentType(XmlPullParser xpp) {
        String contentType = xpp.getAttributeValue(null, "contentType");
        if (TextUtils.isEmpty(contentType)) {
            String mimeType = xpp.getAttributeValue(null, "mimeType");
            // Falls back to the mimeType attribute here; ExoPlayer's parseContentType gives
            // C.TRACK_TYPE_UNKNOWN when contentType is missing or empty.
            return mimeType == null ? C.TRACK_TYPE_UNKNOWN : trackTypeOf(mimeType, null, null);
        }
        return "audio".equals(contentType) ? C.TRACK_TYPE_AUDIO : "video".equals(contentType) ? C.TRACK_TYPE_VIDEO
                : "text".equals(contentType) ? C.TRACK_TYPE_TEXT : C.TRACK_TYPE_UNKNOWN;
    }

    private static int trackTypeOf(String containerMimeType, String sampleMimeType, String codecs) {
        String mimeType = sampleMimeType != null ? sampleMimeType : containerMimeType;
        if (mimeType == null) {
            return C.TRACK_TYPE_UNKNOWN;
        }
        if (mimeType.startsWith("video/")) {
            return C.TRACK_TYPE_VIDEO;
        } else if (mimeType.startsWith("audio/")) {
            return C.TRACK_TYPE_AUDIO;
        } else if (mimeType.startsWith("text/") || mimeType.contains("ttml") || mimeType.contains("vtt") || "application/mp4".equals(mimeType)) {
            return C.TRACK_TYPE_TEXT;
        }
        return C.TRACK_TYPE_UNKNOWN;
    }

    private static String sampleMimeTypeOf(String containerMimeType, String codecs) {
        if (containerMimeType == null) {
            return null;
        }
        if (containerMimeType.startsWith("text/") || "application/ttml+xml".equals(containerMimeType)) {
            return containerMimeType;
        }
        if ("application/mp4".equals(containerMimeType) && codecs != null) {
            if (codecs.startsWith("stpp")) {
                return "application/ttml+xml";
            } else if (codecs.startsWith("wvtt")) {
                // ExoPlayer maps wvtt to application/x-mp4-vtt, not text/vtt.
                return "text/vtt";
            }
        }
        if (codecs != null) {
            if (codecs.startsWith("avc")) {
                return "video/avc";
            } else if (codecs.startsWith("hev") || codecs.startsWith("hvc")) {
                return "video/hevc";
            } else if (codecs.startsWith("mp4a")) {
                return "audio/mp4a-latm";
            } else if (codecs.startsWith("ec-3")) {
                return "audio/eac3";
            } else if (codecs.startsWith("ac-3")) {
                return "audio/ac3";
            }
        }
        // Unmapped codecs give the container type here, as does application/mp4 with no codecs;
        // ExoPlayer returns null in those cases and maps many more codec strings through
        // MimeTypes.
        return containerMimeType;
    }

    private static float parseFrameRate(XmlPullParser xpp, float defaultValue) {
        String value = xpp.getAttributeValue(null, "frameRate");
        if (value == null) {
            return defaultValue;
        }
        int slash = value.indexOf('/');
        if (slash >= 0) {
            return Float.parseFloat(value.substring(0, slash)) / Float.parseFloat(value.substring(slash + 1));
        }
        // Decimal values such as 29.97 parse here and other text throws NumberFormatException;
        // ExoPlayer accepts only an integer or integer/integer, like 30000/1001, and keeps the
        // default otherwise.
        return Float.parseFloat(value);
    }

    protected static long parseLong(XmlPullParser xpp, String name, long defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    protected static long parseDuration(XmlPullParser xpp, String name, long defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        if (value == null) {
            return defaultValue;
        }
        Matcher matcher = DURATION.matcher(value);
        if (!matcher.matches()) {
            return (long) (Double.parseDouble(value) * 3600 * 1000);
        }
        double seconds = 0;
        if (matcher.group(2) != null) seconds += Double.parseDouble(matcher.group(2)) * 31556908;
        if (matcher.group(3) != null) seconds += Double.parseDouble(matcher.group(3)) * 2629739;
        if (matcher.group(4) != null) seconds += Double.parseDouble(matcher.group(4)) * 86400;
        if (matcher.group(5) != null) seconds += Double.parseDouble(matcher.group(5)) * 3600;
        if (matcher.group(6) != null) seconds += Double.parseDouble(matcher.group(6)) * 60;
        if (matcher.group(7) != null) seconds += Double.parseDouble(matcher.group(7));
        long ms = (long) (seconds * 1000);
        return matcher.group(1) != null ? -ms : ms;
    }

    protected static long parseDateTime(XmlPullParser xpp, String name, long defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        if (value == null) {
            return defaultValue;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format.parse(value).getTime();
            } catch (java.text.ParseException e) {
                // Try the next pattern.
            }
        }
        // Text matching no pattern yields the default here; ExoPlayer's Util.parseXsDateTime
        // throws ParserException instead, and reads fractional seconds as a fraction, where
        // SimpleDateFormat's SSS reads the digits as a whole millisecond count, so .5 gives 5 ms.
        return defaultValue;
    }
}
