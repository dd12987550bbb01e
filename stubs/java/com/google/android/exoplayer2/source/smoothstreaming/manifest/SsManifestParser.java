// Stand-in for ExoPlayer's source.smoothstreaming.manifest.SsManifestParser (ExoPlayer is not served).
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a SmoothStreamingMedia manifest: Duration and TimeScale, IsLive, StreamIndex elements
 * (Type) with their QualityLevel elements (Index, Bitrate, MaxWidth, MaxHeight, FourCC).
 */
public class SsManifestParser implements ParsingLoadable.Parser<SsManifest> {
    private final XmlPullParserFactory xmlParserFactory;

    public SsManifestParser() {
        try {
            xmlParserFactory = XmlPullParserFactory.newInstance();
        } catch (XmlPullParserException e) {
            throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
        }
    }

    @Override
    public SsManifest parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            XmlPullParser xpp = xmlParserFactory.newPullParser();
            xpp.setInput(inputStream, null);
            long durationUs = C.TIME_UNSET;
            boolean isLive = false;
            List<SsManifest.StreamElement> elements = new ArrayList<>();
            List<Format> formats = null;
            int type = C.TRACK_TYPE_UNKNOWN;
            int event = xpp.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    if ("SmoothStreamingMedia".equals(name)) {
                        long timescale = parseLong(xpp, "TimeScale", 10_000_000L);
                        long duration = parseLong(xpp, "Duration", 0);
                        durationUs = duration == 0 ? C.TIME_UNSET : duration * 1_000_000L / timescale;
                        isLive = "TRUE".equalsIgnoreCase(xpp.getAttributeValue(null, "IsLive"));
                    } else if ("StreamIndex".equals(name)) {
                        String typeName = xpp.getAttributeValue(null, "Type");
                        // An unrecognised Type gives an unknown track type here; ExoPlayer's
                        // parser throws a ParserException, as it does for a missing Type.
                        type = "video".equalsIgnoreCase(typeName) ? C.TRACK_TYPE_VIDEO : "audio".equalsIgnoreCase(typeName)
                                ? C.TRACK_TYPE_AUDIO : "text".equalsIgnoreCase(typeName) ? C.TRACK_TYPE_TEXT : C.TRACK_TYPE_UNKNOWN;
                        formats = new ArrayList<>();
                    } else if ("QualityLevel".equals(name) && formats != null) {
                        // The raw FourCC goes into codecs with no MIME type; ExoPlayer's parser
                        // maps FourCC to a sample MIME type.
                        formats.add(new Format.Builder()
                                .setId(xpp.getAttributeValue(null, "Index"))
                                .setAverageBitrate((int) parseLong(xpp, "Bitrate", Format.NO_VALUE))
                                .setWidth((int) parseLong(xpp, "MaxWidth", Format.NO_VALUE))
                                .setHeight((int) parseLong(xpp, "MaxHeight", Format.NO_VALUE))
                                .setCodecs(xpp.getAttributeValue(null, "FourCC"))
                                .build());
                    }
                } else if (event == XmlPullParser.END_TAG && "StreamIndex".equals(xpp.getName()) && formats != null) {
                    elements.add(new SsManifest.StreamElement(type, formats.toArray(new Format[0])));
                    formats = null;
                }
                event = xpp.next();
            }
            return new SsManifest(durationUs, isLive, elements.toArray(new SsManifest.StreamElement[0]));
        } catch (XmlPullParserException e) {
            // Wrapped in a plain IOException; ExoPlayer's parser throws a ParserException.
            throw new IOException(e);
        }
    }

    private static long parseLong(XmlPullParser xpp, String name, long defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        // A malformed number throws NumberFormatException here; ExoPlayer's parser turns it into a
        // ParserException.
        return value == null ? defaultValue : Long.parseLong(value);
    }
}
