/*
 * Parses a WebVTT thumbnail track line by line after checking its first line. Each line that
 * matches a cue timing takes the following line as its picture reference, and every other line is
 * skipped. Each reference is split into a URL and an optional fragment, its URL is resolved, and
 * the times are converted to seconds. The first malformed part stops parsing with an IOException.
 */
package com.bitmovin.player.offline.thumbnail;

import android.net.Uri;

import com.bitmovin.player.config.Thumbnail;
import com.google.android.exoplayer2.text.SubtitleDecoderException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a WebVTT thumbnail track: each cue names a picture, or a part of a sprite picture through a
 * "#xywh=" fragment, for its time range. Sprite URLs are resolved against the track's URI; values
 * the fragment leaves out are -1.
 */
public class WebVttThumbnailParser {
    private static final Pattern TIMING = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+).*$");
    private static final Pattern TIME = Pattern.compile("^(?:(\\d+):)?(\\d+):(\\d+)(?:\\.(\\d{1,3}))?$");
    private static final Pattern FRAGMENT = Pattern.compile("^([xywh]+)=([\\d,]+)$");

    /** A malformed track throws an IOException caused by a SubtitleDecoderException. */
    public List<Thumbnail> parse(Uri uri, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line = reader.readLine();
        // A leading UTF-8 byte order mark is removed before the check, so a file saved with one
        // still passes.
        if (line == null || !line.replace("\uFEFF", "").startsWith("WEBVTT")) {
            throw malformed("Missing WEBVTT header", null);
        }
        List<Thumbnail> thumbnails = new ArrayList<>();
        while ((line = reader.readLine()) != null) {
            // Trimmed so that indented timing lines also match; anything after the end time, such
            // as cue settings, is ignored by the pattern.
            Matcher timing = TIMING.matcher(line.trim());
            if (!timing.matches()) continue; // header lines, cue ids, blank lines
            double start = parseTime(timing.group(1));
            double end = parseTime(timing.group(2));
            String text = reader.readLine();
            // The picture must sit on the line right after the timing; an empty line or the end of
            // the stream there is an error.
            if (text == null || text.trim().isEmpty()) throw malformed("Cue without a picture at " + line, null);
            thumbnails.add(toThumbnail(uri, start, end, text.trim()));
        }
        return thumbnails;
    }

    private static Thumbnail toThumbnail(Uri trackUri, double start, double end, String text) throws IOException {
        int hash = text.indexOf('#');
        String url = hash >= 0 ? text.substring(0, hash) : text;
        int[] xywh = {-1, -1, -1, -1};
        if (hash >= 0) {
            Matcher fragment = FRAGMENT.matcher(text.substring(hash + 1));
            if (!fragment.matches()) throw malformed("Unknown fragment in " + text, null);
            String letters = fragment.group(1);
            String[] values = fragment.group(2).split(",");
            if (values.length != letters.length()) throw malformed("Fragment values do not match in " + text, null);
            for (int i = 0; i < values.length; i++) {
                // Each letter picks its slot by its position in "xywh", so "#xy=10,20" sets x to
                // 10 and y to 20 and leaves w and h at -1; a repeated letter is set again, and its
                // last value wins.
                xywh["xywh".indexOf(letters.charAt(i))] = Integer.parseInt(values[i]);
            }
        }
        Uri spriteUri = Uri.parse(url);
        // Only a URL without a scheme is resolved; an absolute URL is kept as written.
        if (spriteUri.getScheme() == null) {
            if (url.startsWith("//") && trackUri.getScheme() != null) {
                // Protocol-relative: only the track's scheme is taken.
                spriteUri = Uri.parse(trackUri.getScheme() + ":" + url);
            } else if (url.startsWith("/") && trackUri.getEncodedAuthority() != null) {
                // Host-root-relative: the track's scheme and host are taken.
                spriteUri = Uri.parse(trackUri.getScheme() + "://" + trackUri.getEncodedAuthority() + url);
            } else {
                String base = trackUri.toString();
                int slash = base.lastIndexOf('/');
                spriteUri = Uri.parse((slash >= 0 ? base.substring(0, slash + 1) : "") + url);
            }
        }
        return new Thumbnail(start, end, xywh[0], xywh[1], xywh[2], xywh[3], spriteUri, text);
    }

    private static double parseTime(String value) throws IOException {
        Matcher time = TIME.matcher(value);
        if (!time.matches()) throw malformed("Bad timestamp " + value, null);
        long hours = time.group(1) != null ? Long.parseLong(time.group(1)) : 0;
        long minutes = Long.parseLong(time.group(2));
        long seconds = Long.parseLong(time.group(3));
        // The fraction is padded on the right to milliseconds: ".5" gives 500 and ".05" gives 050.
        // So "01:02.5" is 0*3600 + 1*60 + 2 + 0.5 = 62.5 seconds.
        String fraction = time.group(4) != null ? (time.group(4) + "00").substring(0, 3) : "000";
        return hours * 3600 + minutes * 60 + seconds + Long.parseLong(fraction) / 1000.0;
    }

    private static IOException malformed(String message, Throwable cause) {
        // Wrapping a SubtitleDecoderException lets callers that look for a decoder error find it
        // through getCause.
        return new IOException(message, new SubtitleDecoderException(message, cause));
    }
}
