/*
 * Static helpers used across the player. They cover a display size cached after the first lookup,
 * subtitle MIME detection from file names, dispatch to the main thread, time conversion and
 * formatting, HTML escaping, conversion to ExoPlayer cues, loading offline stream keys, and checks
 * on track selection overrides. Most methods stand alone and keep no state beyond the cached
 * display size. matchesMimeType delegates to equalsNullSafe, and validateSelectionOverride builds
 * its result through createSelectionOverride.
 */
package com.bitmovin.player.util.helpers;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.track.Cue;
import com.bitmovin.player.offline.OfflineFlags;
import com.bitmovin.player.offline.OfflineSourceHelper;
import com.bitmovin.player.offline.OfflineSourceItem;
import com.bitmovin.player.offline.serialization.TrackState;
import com.bitmovin.player.offline.serialization.TrackStateStore;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Util {
    /**
     * Cached on the first call and never refreshed, so later calls ignore their context and keep
     * returning the first size even if the display mode changes.
     */
    private static Point displaySize = null;

    public static Point getDisplaySize(Context context) {
        if (displaySize == null) {
            displaySize = com.google.android.exoplayer2.util.Util.getCurrentDisplayModeSize(context);
        }

        return displaySize;
    }


    /**
     * Picks a MIME type from the extension, matched case-insensitively at the end of the name or
     * just before a '?' query, so "subs.VTT?token=1" gives text/vtt. Both .ttml and .xml map to
     * TTML. Null input or an unknown extension gives null.
     */
    public static String getSubtitleMimeType(String fileName) {
        if (fileName != null) {
            // The patterns are compiled on every call, and the first match in the order VTT, SSA,
            // TTML wins.
            Pattern vtt = Pattern.compile("\\.vtt($|\\?.*$)", Pattern.CASE_INSENSITIVE);
            Pattern ssa = Pattern.compile("\\.ssa($|\\?.*$)", Pattern.CASE_INSENSITIVE);
            Pattern ttml = Pattern.compile("\\.(ttml|xml)($|\\?.*$)", Pattern.CASE_INSENSITIVE);

            if (vtt.matcher(fileName).find()) {
                return "text/vtt";
            } else if (ssa.matcher(fileName).find()) {
                return "text/x-ssa";
            } else if (ttml.matcher(fileName).find()) {
                return "application/ttml+xml";
            }
        }

        return null;
    }

    /**
     * Uri.encode leaves '.' unescaped, so dots are percent-encoded afterwards: "a.b c" becomes
     * "a%2Eb%20c".
     */
    public static String encodeUri(String uri) {
        return Uri.encode(uri).replace(".", "%2E");
    }

    /**
     * Runs the runnable inline when already on the main looper, otherwise posts it to the given
     * handler on whatever looper that handler uses. A null runnable does nothing, and so does a
     * call off the main thread with a null handler.
     */
    public static void runOnMainThread(@Nullable Handler handler, @Nullable Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (isMainThread()) {
            runnable.run();
        } else if (handler != null){
            handler.post(runnable);
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static double millisToSeconds(final long millis) {
        return millis / 1e3;
    }

    public static double microsToSeconds(final long micros) {
        return micros / 1e6;
    }

    /**
     * The cast truncates toward zero, so 1.9999 s gives 1999 ms.
     */
    public static long secondsToMillis(final double seconds) {
        return (long) (seconds * 1e3);
    }

    /**
     * Formats milliseconds as [h:]mm:ss.fff and trims the fraction's trailing zeros, keeping at
     * least one digit. For 3723004: ms 4, seconds 3723, minutes 62, seconds 3, hours 1, minutes 2,
     * giving "1:02:03.004". For 61500 it formats "01:01.500" and trims it to "01:01.5".
     */
    public static String formatTimestamp(long timestamp) {
        StringBuilder sb = new StringBuilder();
        long milliseconds = timestamp % 1000;
        long seconds = timestamp / 1000;
        long minutes = seconds / 60;
        seconds = seconds - (minutes * 60);
        // Hours get no padding and no upper bound, so 100 hours prints as "100:" before the
        // minutes.
        long hours = minutes / 60;

        if (hours > 0) {
            minutes = minutes - (hours * 60);

            sb.append(hours);
            sb.append(":");
        }

        sb.append(String.format("%02d:%02d.%03d", minutes, seconds, milliseconds));

        // remove trailing zeroes
        for (int i = sb.length() - 1; i > 0; i--) {
            // Zeros are deleted from the end until the first other character is reached, and i > 0
            // keeps index 0 out of reach. For 60000 the string "01:00.000" loses all three zeros,
            // reaches '.', and gets one zero back, giving "01:00.0".
            if (sb.charAt(i) == '0') {
                sb.deleteCharAt(i);
            } else if (sb.charAt(i) == '.') {
                // if the milliseconds are zero, leave one trailing zero after the dot
                sb.append(0);
                break;
            } else {
                break;
            }
        }

        return sb.toString();
    }

    /**
     * Every second space of a run becomes &nbsp; so HTML keeps runs of spaces: "a   b" gives "a
     * &nbsp; b". Characters from 128 up become decimal references, e.g. 'é' gives "&#233;". Null
     * input gives null.
     */
    public static String escapeHtml(String content) {
        if (content == null) return null;
        StringBuilder builder = new StringBuilder();

        char[] letters = content.toCharArray();
        boolean preCharIsSpace=false;
        // Each UTF-16 char is handled on its own, so a character outside the BMP becomes two
        // references, one per surrogate.
        for (char c : letters) {
            // preCharIsSpace records whether the last char was emitted as a literal space. It
            // resets after an &nbsp;, and any non-space char, tabs included, also resets it.
            if(c==' '){
                if(preCharIsSpace){
                    builder.append("&nbsp;");
                    preCharIsSpace=false;
                    continue;
                }
                preCharIsSpace=true;
            }else{
                preCharIsSpace=false;
            }
            switch (c) {
                case '\"':
                    builder.append("&quot;");
                    break;
                case '&':
                    builder.append("&amp;");
                    break;
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                case '\n':
                    builder.append("<br>");
                    break;
                case '\t':
                    builder.append("&nbsp; &nbsp; &nbsp;");
                    break;
                default:
                    if (c < 128) {
                        builder.append(c);
                    } else {
                        builder.append("&#").append((int) c).append(";");
                    }
            }
        }
        return builder.toString();
    }

    /**
     * A null session gives false without calling into it.
     */
    public static boolean isCastSessionConnected(com.google.android.gms.cast.framework.CastSession castSession) {
        return castSession != null && castSession.c();
    }

    public static String getUserAgent(Context context, String applicationName) {
        return com.google.android.exoplayer2.util.Util.getUserAgent(context, applicationName);
    }

    /**
     * Whether the MIME type is the expected one (both null counts as a match).
     */
    public static boolean matchesMimeType(String mimeType, String expectedMimeType) {
        return equalsNullSafe(mimeType, expectedMimeType);
    }

    /**
     * Equality is decided by object1's equals. Two nulls are equal, and one null against a
     * non-null is not.
     */
    public static boolean equalsNullSafe(Object object1, Object object2) {
        return object1 == null ? object2 == null : object1.equals(object2);
    }

    /**
     * A cue without an image becomes a text cue, otherwise a bitmap cue. Both branches pass line,
     * line type, fractional position, position anchor and size. Only the text branch passes text,
     * text alignment, line anchor and window color, and only the bitmap branch passes the image
     * and bitmap height.
     */
    public static com.google.android.exoplayer2.text.Cue toExoCue(Cue cue) {
        if (cue.getImage() == null) {
            com.google.android.exoplayer2.text.Cue.Builder builder = new com.google.android.exoplayer2.text.Cue.Builder();
            builder.setText(cue.getText());
            builder.n(cue.getTextAlignment());
            builder.h(cue.getLine(), cue.getLineType().getValue());
            builder.i(cue.getLineAnchor().getValue());
            builder.j(cue.getFractionalPosition());
            builder.k(cue.getPositionAnchor().getValue());
            builder.l(cue.getSize());
            builder.q(cue.getWindowColor());
            return builder.a();
        } else {
            com.google.android.exoplayer2.text.Cue.Builder builder = new com.google.android.exoplayer2.text.Cue.Builder();
            builder.setBitmap(cue.getImage());
            builder.j(cue.getFractionalPosition());
            builder.k(cue.getPositionAnchor().getValue());
            builder.h(cue.getLine(), cue.getLineType().getValue());
            builder.l(cue.getSize());
            builder.g(cue.getBitmapHeight());
            return builder.a();
        }
    }

    /**
     * Any exception gives the default, so null, "", "12a" and "9999999999" (past the int range)
     * all return defaultValue.
     */
    public static int parseIntOrDefault(String integer, int defaultValue) {
        try {
            return Integer.parseInt(integer);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The order follows the map's entry-set iteration, and a null map throws NullPointerException.
     */
    public static <T, E> List<Pair<T, E>> mapToPairList(Map<T, E> map) {
        List<Pair<T, E>> list = new ArrayList<>();

        for (Map.Entry<T, E> entry : map.entrySet()) {
            list.add(Pair.create(entry.getKey(), entry.getValue()));
        }

        return list;
    }

    /**
     * Returns a list of stream keys for a source item or null, if the source item is not an offline source item
     * restricted to offline playback.
     *
     * @param sourceItem The source item to retrieve the stream keys from.
     * @return List of stream keys or null
     */
    @Nullable
    public static List<StreamKey> getOfflineStreamKeys(SourceItem sourceItem) throws IOException {
        // Allocated before the type checks, but returned only when the source is an offline item
        // restricted to offline playback.
        List<StreamKey> streamKeys = new ArrayList<>();

        if (!(sourceItem instanceof OfflineSourceItem)) {
            return null;
        }

        OfflineSourceItem offlineSourceItem = (OfflineSourceItem) sourceItem;

        if (!offlineSourceItem.isRestrictToOffline()) {
            return null;
        }

        // Reads the stored track states from the item's track state file with the STREAM_KEYS
        // flag, and any IOException from reading reaches the caller. States whose content is not a
        // StreamKey are skipped, so on this path the result can be empty but is not null.
        List<TrackState> tracks = java.util.Arrays.asList(new TrackStateStore(OfflineSourceHelper.getTrackStateFile(offlineSourceItem)).read(OfflineFlags.STREAM_KEYS));
        for (TrackState trackState : tracks) {
            if (trackState.getContent() instanceof StreamKey) {
                streamKeys.add((StreamKey) trackState.getContent());
            }
        }
        return streamKeys;
    }

    /**
     * Mutates and returns the same builder. The override is cleared for the renderer when its
     * group index lies outside the available groups, or when its j field is 1 and at most one
     * group exists; otherwise it is set. For example, index 2 with 2 groups clears it.
     */
    public static ParametersBuilder applySelectionOverride(ParametersBuilder trackSelectionParameters, TrackGroupArray availableTrackGroups, int rendererIndex, SelectionOverride override) {
        int trackGroupIndex = override.f;

        if (trackGroupIndex < 0 || trackGroupIndex >= availableTrackGroups.length || (override.j == 1 && availableTrackGroups.length <= 1)) {
            trackSelectionParameters.clearSelectionOverride(rendererIndex, availableTrackGroups);
            return trackSelectionParameters;
        }

        trackSelectionParameters.setSelectionOverride(rendererIndex, availableTrackGroups, override);
        return trackSelectionParameters;
    }

    /**
     * Returns null for a null override or one whose group index lies outside trackGroups.
     * Otherwise it returns a fresh override holding only that group index, so any track indices in
     * the input are dropped. For example, group 3 with 2 groups gives null.
     */
    @Nullable
    public static SelectionOverride validateSelectionOverride(@Nullable SelectionOverride override, TrackGroupArray trackGroups) {
        if (override == null) {
            return null;
        }

        int trackGroupIndex = override.f;

        if (trackGroupIndex < 0 || trackGroupIndex >= trackGroups.length) {
            return null;
        }

        return createSelectionOverride(trackGroupIndex);
    }

    /**
     * The override is built with an empty track array.
     */
    public static SelectionOverride createSelectionOverride(int groupIndex) {
        return new SelectionOverride(groupIndex, new int[0], 2, 1);
    }

    /**
     * Removes at most one leading and one trailing c: stripChar("\"a\"", '"') gives "a", and
     * "\"\"a" gives "\"a". source must be non-empty, since charAt(0) throws on "".
     */
    public static String stripChar(String source, char c) {
        int offset = 0;

        if (source.charAt(0) == c) {
            offset = 1;
        }

        if (source.charAt(source.length() - 1) == c) {
            return source.substring(offset, source.length() - 1);
        }

        return source.substring(offset);
    }
}
