/*
 * Turns SubRip bytes into a SubripSubtitle by scanning lines for timing lines. The non-blank lines
 * after each timing line become one cue's text. For each cue it records a start entry holding the
 * cue and an end entry holding null.
 */
package com.bitmovin.player.subrip;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes SubRip (.srt): numbered blocks of a timing line "hh:mm:ss,mmm --> hh:mm:ss,mmm" and
 * text lines; simple tags ({...}, <...>) are dropped and lines are joined with line breaks.
 */
public final class SubripDecoder extends SimpleSubtitleDecoder {
    /**
     * Hours may have any number of digits and the fraction 1 to 3 digits, after a comma or dot.
     * Any text after the end time is ignored.
     */
    private static final Pattern TIMING = Pattern.compile(
            "\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{1,3}).*");
    private static final Pattern TAG = Pattern.compile("\\{[^}]*\\}|<[^>]*>");

    public SubripDecoder() {
        super("SubripDecoder");
    }

    @Override
    public SubripSubtitle decode(byte[] data, int size, boolean reset) {
        String text = new String(data, 0, size, StandardCharsets.UTF_8);
        // A leading byte order mark is dropped so it does not become part of the first line.
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        // Windows and old Mac line ends become \n, and the -1 limit keeps trailing empty lines.
        String[] lines = text.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1);
        List<Cue> cues = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        int i = 0;
        while (i < lines.length) {
            Matcher matcher = TIMING.matcher(lines[i]);
            // Cue numbers and any other non-timing lines are skipped.
            if (!matcher.matches()) {
                i++;
                continue;
            }
            long startUs = toUs(matcher, 1);
            long endUs = toUs(matcher, 5);
            i++;
            StringBuilder cueText = new StringBuilder();
            // A cue's text ends at the first blank or whitespace-only line, or at the end of
            // input. A timing line with no text after it gives an empty cue.
            while (i < lines.length && !lines[i].trim().isEmpty()) {
                if (cueText.length() > 0) {
                    cueText.append('\n');
                }
                cueText.append(TAG.matcher(lines[i].trim()).replaceAll(""));
                i++;
            }
            cues.add(new Cue(cueText.toString()));
            times.add(startUs);
            // The null entry marks where the cue stops.
            cues.add(null);
            times.add(endUs);
        }
        long[] cueTimesUs = new long[times.size()];
        for (int j = 0; j < cueTimesUs.length; j++) {
            cueTimesUs[j] = times.get(j);
        }
        return new SubripSubtitle(cues.toArray(new Cue[0]), cueTimesUs);
    }

    private static long toUs(Matcher matcher, int group) {
        long hours = Long.parseLong(matcher.group(group));
        long minutes = Long.parseLong(matcher.group(group + 1));
        long seconds = Long.parseLong(matcher.group(group + 2));
        String fraction = matcher.group(group + 3);
        // Fraction digits scale to milliseconds: "5", "50" and "500" all give 500.
        long millis = Long.parseLong(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
        // "01:02:03,5" gives (62 * 60 + 3) = 3723 s, so 3_723_000_000 + 500_000 = 3_723_500_000
        // us.
        return ((hours * 60 + minutes) * 60 + seconds) * 1_000_000L + millis * 1000L;
    }
}
