package com.bitmovin.player.ttml;

import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes TTML text subtitles: each p element with begin and end (or dur) times becomes a cue of
 * its text (br elements break lines). Times are clock times (hh:mm:ss(.fff)) or offsets with a
 * unit (h, m, s, ms).
 */
public class TtmlDecoder extends SimpleSubtitleDecoder {
    private static final Pattern CLOCK_TIME = Pattern.compile("^(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)$");
    private static final Pattern OFFSET_TIME = Pattern.compile("^(\\d+(?:\\.\\d+)?)(h|m|s|ms)$");

    protected final XmlPullParserFactory xmlParserFactory;

    public TtmlDecoder() {
        super("TtmlDecoder");
        try {
            xmlParserFactory = XmlPullParserFactory.newInstance();
            xmlParserFactory.setNamespaceAware(true);
        } catch (XmlPullParserException e) {
            throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
        }
    }

    @Override
    public TtmlSubtitle decode(byte[] data, int size, boolean reset) throws SubtitleDecoderException {
        List<Long> starts = new ArrayList<>();
        List<Long> ends = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        try {
            XmlPullParser parser = xmlParserFactory.newPullParser();
            parser.setInput(new ByteArrayInputStream(data, 0, size), null);
            StringBuilder text = null;
            long begin = 0;
            long end = 0;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("p".equals(parser.getName())) {
                        text = new StringBuilder();
                        begin = parseTime(parser.getAttributeValue(null, "begin"), 0);
                        String endValue = parser.getAttributeValue(null, "end");
                        String durValue = parser.getAttributeValue(null, "dur");
                        end = endValue != null ? parseTime(endValue, begin) : begin + parseTime(durValue, 0);
                    } else if ("br".equals(parser.getName()) && text != null) {
                        text.append('\n');
                    }
                } else if (event == XmlPullParser.TEXT && text != null) {
                    text.append(parser.getText().replaceAll("\\s+", " "));
                } else if (event == XmlPullParser.END_TAG && "p".equals(parser.getName()) && text != null) {
                    starts.add(begin);
                    ends.add(end);
                    texts.add(text.toString().trim());
                    text = null;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            throw new SubtitleDecoderException("Unable to decode source", e);
        }
        long[] startTimes = new long[starts.size()];
        long[] endTimes = new long[ends.size()];
        for (int i = 0; i < startTimes.length; i++) {
            startTimes[i] = starts.get(i);
            endTimes[i] = ends.get(i);
        }
        return new TtmlSubtitle(startTimes, endTimes, texts.toArray(new String[0]));
    }

    /**
     * A TTML time expression in us; the default when absent.
     */
    protected static long parseTime(String expression, long defaultUs) throws SubtitleDecoderException {
        if (expression == null) {
            return defaultUs;
        }
        Matcher clock = CLOCK_TIME.matcher(expression.trim());
        if (clock.matches()) {
            double seconds = Long.parseLong(clock.group(1)) * 3600 + Long.parseLong(clock.group(2)) * 60
                    + Double.parseDouble(clock.group(3));
            return (long) (seconds * 1_000_000);
        }
        Matcher offset = OFFSET_TIME.matcher(expression.trim());
        if (offset.matches()) {
            double value = Double.parseDouble(offset.group(1));
            String unit = offset.group(2);
            double seconds = "h".equals(unit) ? value * 3600 : "m".equals(unit) ? value * 60 : "ms".equals(unit) ? value / 1000 : value;
            return (long) (seconds * 1_000_000);
        }
        throw new SubtitleDecoderException("Malformed time expression: " + expression);
    }
}
