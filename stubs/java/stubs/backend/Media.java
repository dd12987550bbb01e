// Stand-in for the app's media and licence servers: small DASH and HLS manifests with a few hundred deterministic bytes per
// segment for the videos in backend/data.json, a Widevine key server that serves only the token the /url answer names, and
// the player's licence check, which always refuses.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static stubs.backend.BackendStandIn.m;
import static stubs.backend.BackendStandIn.obj;

final class Media {
    private static final int SEGMENT_SECONDS = 4, LIVE_WINDOW = 5;
    private static final String WIDEVINE = "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed";
    /** Representation id -> bandwidth, width, height; audio ids are a-{lang}. */
    private static final Map<String, int[]> VIDEO = Map.of("v360", new int[]{400_000, 640, 360}, "v720", new int[]{1_500_000, 1280, 720});
    private static final List<String> LANGS = List.of("es", "en");

    private final Map<String, JsonObject> videos = new HashMap<>();
    private final JsonObject playback;
    private final String base;
    private final List<String> licenceKeys = new ArrayList<>(), keyTokens = new ArrayList<>(), requested = new ArrayList<>();
    private String failingFile = "";
    private int failingStatus, failuresLeft;

    Media(JsonObject data, String base) {
        for (JsonElement e : data.getAsJsonArray("videos")) videos.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        playback = data.getAsJsonObject("playback");
        this.base = base;
    }

    /** The /url answer: DASH first (the app plays the first of dash, hls, hlsv3, default), no dash for the HLS-only ids. */
    JsonObject manifest(String id) {
        String media = base + "media/" + id + "/", token = token(id);
        JsonObject sources = obj("defaultUrl", media + "master.m3u8", "hls", media + "master.m3u8", "hlsv3", media + "v3.m3u8");
        if (!hls(id)) sources.addProperty("dash", media + "manifest.mpd");
        return obj("drm", token != null, "sources", sources, "drmMetadata",
                obj("widevine", obj("licenseServerUrl", token != null ? base + "drm/widevine" : ""), "authToken", token != null ? token : ""));
    }

    void failMedia(String file, int status, int times) {
        failingFile = file;
        failingStatus = status;
        failuresLeft = times;
    }

    List<String> licenceKeys() { return new ArrayList<>(licenceKeys); }

    List<String> keyTokens() { return new ArrayList<>(keyTokens); }

    List<String> requested() { return new ArrayList<>(requested); }

    /** Answers a media, key or licence-check request, or null when the path is not one of these. */
    BackendStandIn.Resp route(BackendStandIn.Req r, String p) {
        String[] g;
        if (p.equals("/player/licensing") && r.method.equals("POST")) return licensing(r);
        if (p.equals("/player/impression") && r.method.equals("POST")) return new BackendStandIn.Resp(204, "text/plain", new byte[0]);
        if (p.equals("/drm/widevine") && r.method.equals("POST")) return widevine(r);
        if ((g = m(p, "/media/([^/]+)/(.+)")) == null || !r.method.equals("GET")) return null;
        JsonObject v = videos.get(g[1]);
        if (v == null) throw new BackendStandIn.Fail(404, "unknown video " + g[1]);
        String file = g[2], id = g[1];
        requested.add(id + "/" + file);
        if (file.matches(failingFile) && failuresLeft > 0) {
            failuresLeft--;
            throw new BackendStandIn.Fail(failingStatus, "failing " + p);
        }
        if (file.equals("manifest.mpd")) return text("application/dash+xml", mpd(id, v));
        if (file.equals("master.m3u8") || file.equals("v3.m3u8")) return text("application/vnd.apple.mpegurl", master());
        if (file.equals("thumbnails.vtt")) return text("text/vtt", thumbnails(v));
        String[] s;
        if ((s = m(file, "subtitles_([a-z]+)\\.(srt|ttml)")) != null && LANGS.contains(s[1])) {
            return s[2].equals("srt") ? text("application/x-subrip", srt(v, s[1])) : text("application/ttml+xml", ttml(v, s[1]));
        }
        if ((s = m(file, "(video_\\d+|audio_[a-z]+)\\.m3u8")) != null && rep(s[1].replace("video_", "v").replace("audio_", "a-"))) {
            return text("application/vnd.apple.mpegurl", playlist(v, s[1].replace("video_", "v").replace("audio_", "a-")));
        }
        if ((s = m(file, "([^/]+)/init\\.mp4")) != null && rep(s[1])) return new BackendStandIn.Resp(200, "video/mp4", mp4(true, id + "/" + file));
        if ((s = m(file, "([^/]+)/(\\d+)\\.(m4s|ts)")) != null && rep(s[1]) && inRange(v, Long.parseLong(s[2]))) {
            return s[3].equals("ts") ? new BackendStandIn.Resp(200, "video/mp2t", ts(id + "/" + file))
                    : new BackendStandIn.Resp(200, "video/mp4", mp4(false, id + "/" + file));
        }
        throw new BackendStandIn.Fail(404, "no media " + p);
    }

    /** A WebVTT thumbnail track: one 160x90 tile of sprite.jpg per 10 s, four tiles a row. */
    private static String thumbnails(JsonObject v) {
        StringBuilder b = new StringBuilder("WEBVTT\n");
        for (long t = 0, i = 0; t < seconds(v); t += 10, i++) {
            b.append('\n').append(clock(t)).append(" --> ").append(clock(Math.min(t + 10, seconds(v))))
                    .append("\nsprite.jpg#xywh=").append(i % 4 * 160).append(',').append(i / 4 * 90).append(",160,90\n");
        }
        return b.toString();
    }

    /** Side-loaded SubRip subtitles: three two-second cues, at 1 s, 5 s and 9 s, naming the video in the language. */
    private static String srt(JsonObject v, String lang) {
        StringBuilder b = new StringBuilder();
        for (int n = 1; n <= 3; n++) {
            b.append(n).append('\n').append(clock(4 * n - 3).replace('.', ',')).append(" --> ").append(clock(4 * n - 1).replace('.', ','))
                    .append('\n').append(cue(v, lang, n)).append("\n\n");
        }
        return b.toString();
    }

    /** The same cues as TTML. */
    private static String ttml(JsonObject v, String lang) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tt xmlns=\"http://www.w3.org/ns/ttml\" xml:lang=\"")
                .append(lang).append("\">\n <body>\n  <div>\n");
        for (int n = 1; n <= 3; n++) {
            b.append("   <p begin=\"").append(4 * n - 3).append("s\" end=\"").append(4 * n - 1).append("s\">").append(cue(v, lang, n)).append("</p>\n");
        }
        return b.append("  </div>\n </body>\n</tt>\n").toString();
    }

    private static String cue(JsonObject v, String lang, int n) {
        return v.getAsJsonObject("name").get(lang).getAsString() + " (" + n + ")";
    }

    private static String clock(long s) {
        return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d.000", s / 3600, s / 60 % 60, s % 60);
    }

    private boolean hls(String id) { return listed("hls", id); }

    private boolean listed(String list, String id) {
        for (JsonElement e : playback.getAsJsonArray(list)) if (e.getAsString().equals(id)) return true;
        return false;
    }

    private String token(String id) {
        JsonObject w = playback.getAsJsonObject("widevine");
        return w.get("videoId").getAsString().equals(id) ? w.get("authToken").getAsString() : null;
    }

    private static boolean rep(String rep) { return VIDEO.containsKey(rep) || rep.startsWith("a-") && LANGS.contains(rep.substring(2)); }

    private static long seconds(JsonObject v) { return v.has("durationSeconds") ? v.get("durationSeconds").getAsLong() : 60; }

    private static long count(JsonObject v) { return (seconds(v) + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS; }

    /** A live not over yet (on air or to come); a live that has ended is served as its recording. */
    private static boolean live(JsonObject v) {
        return v.has("liveDuration") && System.currentTimeMillis() < v.getAsJsonObject("liveDuration").get("end").getAsLong();
    }

    /** Segments are numbered from 1; a live has its latest few (the first few before it starts), a recording all of them. */
    private static long firstLive(JsonObject v) {
        long elapsed = (System.currentTimeMillis() - v.getAsJsonObject("liveDuration").get("start").getAsLong()) / 1000 / SEGMENT_SECONDS;
        return Math.max(1, elapsed + 2 - LIVE_WINDOW);
    }

    private static boolean inRange(JsonObject v, long n) { return n >= 1 && (live(v) || n <= count(v)); }

    private String mpd(String id, JsonObject v) {
        boolean live = live(v);
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:cenc=\"urn:mpeg:cenc:2013\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\"");
        if (live) {
            b.append(" type=\"dynamic\" availabilityStartTime=\"").append(java.time.Instant.ofEpochMilli(v.getAsJsonObject("liveDuration").get("start").getAsLong()))
                    .append("\" minimumUpdatePeriod=\"PT").append(SEGMENT_SECONDS).append("S\" timeShiftBufferDepth=\"PT").append(SEGMENT_SECONDS * LIVE_WINDOW).append("S\"");
        } else {
            b.append(" type=\"static\" mediaPresentationDuration=\"PT").append(seconds(v)).append("S\"");
        }
        b.append(" minBufferTime=\"PT").append(SEGMENT_SECONDS).append("S\">\n <Period id=\"0\" start=\"PT0S\">\n");
        if (listed("chapters", id)) { // chapters, as MPD events at 2 s and 6 s
            b.append("  <EventStream schemeIdUri=\"urn:stand-in:chapters\" value=\"1\" timescale=\"1000\">\n");
            for (int n = 1; n <= 2; n++) {
                b.append("   <Event presentationTime=\"").append(4000 * n - 2000).append("\" duration=\"4000\" id=\"").append(n)
                        .append("\">Chapter ").append(n).append("</Event>\n");
            }
            b.append("  </EventStream>\n");
        }
        String template = "   <SegmentTemplate timescale=\"1000\" duration=\"" + SEGMENT_SECONDS * 1000
                + "\" startNumber=\"1\" initialization=\"$RepresentationID$/init.mp4\" media=\"$RepresentationID$/$Number$.m4s\"/>\n";
        b.append("  <AdaptationSet id=\"1\" contentType=\"video\" mimeType=\"video/mp4\" codecs=\"avc1.4d401f\" frameRate=\"25\">\n");
        String token = token(id);
        if (token != null) {
            byte[] pssh = pssh(id);
            b.append("   <ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"cenc\"/>\n")
                    .append("   <ContentProtection schemeIdUri=\"urn:uuid:").append(WIDEVINE).append("\"><cenc:pssh>")
                    .append(Base64.getEncoder().encodeToString(pssh)).append("</cenc:pssh></ContentProtection>\n");
        }
        b.append(template);
        for (String rep : new String[]{"v360", "v720"}) {
            int[] q = VIDEO.get(rep);
            b.append("   <Representation id=\"").append(rep).append("\" bandwidth=\"").append(q[0]).append("\" width=\"").append(q[1])
                    .append("\" height=\"").append(q[2]).append("\"/>\n");
        }
        b.append("  </AdaptationSet>\n");
        for (int i = 0; i < LANGS.size(); i++) {
            String lang = LANGS.get(i);
            b.append("  <AdaptationSet id=\"").append(i + 2).append("\" contentType=\"audio\" mimeType=\"audio/mp4\" codecs=\"mp4a.40.2\" lang=\"")
                    .append(lang).append("\" audioSamplingRate=\"48000\">\n   <Role schemeIdUri=\"urn:mpeg:dash:role:2011\" value=\"")
                    .append(i == 0 ? "main" : "dub").append("\"/>\n").append(template)
                    .append("   <Representation id=\"a-").append(lang).append("\" bandwidth=\"96000\">\n")
                    .append("    <AudioChannelConfiguration schemeIdUri=\"urn:mpeg:dash:23003:3:audio_channel_configuration:2011\" value=\"2\"/>\n")
                    .append("   </Representation>\n  </AdaptationSet>\n");
        }
        return b.append(" </Period>\n</MPD>\n").toString();
    }

    private static String master() {
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        for (String lang : LANGS) {
            b.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",LANGUAGE=\"").append(lang).append("\",NAME=\"")
                    .append(lang.equals("es") ? "Español" : "English").append("\",DEFAULT=").append(lang.equals("es") ? "YES" : "NO")
                    .append(",AUTOSELECT=YES,URI=\"audio_").append(lang).append(".m3u8\"\n");
        }
        for (String rep : new String[]{"v360", "v720"}) {
            int[] q = VIDEO.get(rep);
            b.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(q[0] + 96_000).append(",CODECS=\"avc1.4d401f,mp4a.40.2\",RESOLUTION=")
                    .append(q[1]).append('x').append(q[2]).append(",AUDIO=\"aud\"\nvideo_").append(q[2]).append(".m3u8\n");
        }
        return b.toString();
    }

    /** A media playlist: all segments and ENDLIST, or for a live its latest segments without ENDLIST. */
    private static String playlist(JsonObject v, String rep) {
        boolean live = live(v);
        long first = live ? firstLive(v) : 1, last = live ? first + LIVE_WINDOW - 1 : count(v);
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS)
                .append("\n#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
        if (!live) b.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (long n = first; n <= last; n++) {
            long d = live ? SEGMENT_SECONDS : Math.min(SEGMENT_SECONDS, seconds(v) - (n - 1) * SEGMENT_SECONDS);
            // A recording's video playlists mark an ad break (SCTE-35 cue) at its third segment.
            if (!live && n == 3 && rep.startsWith("v")) b.append("#EXT-X-CUE-OUT:DURATION=8\n");
            b.append("#EXTINF:").append(String.format(Locale.US, "%.3f", (double) d)).append(",\n").append(rep).append('/').append(n).append(".ts\n");
        }
        if (!live) b.append("#EXT-X-ENDLIST\n");
        return b.toString();
    }

    /** A Widevine PSSH box (version 0) whose data names the video. */
    private static byte[] pssh(String id) {
        byte[] data = ("video:" + id).getBytes(StandardCharsets.UTF_8);
        UUID system = UUID.fromString(WIDEVINE);
        return ByteBuffer.allocate(32 + data.length).putInt(32 + data.length).put("pssh".getBytes(StandardCharsets.US_ASCII)).putInt(0)
                .putLong(system.getMostSignificantBits()).putLong(system.getLeastSignificantBits()).putInt(data.length).put(data).array();
    }

    /** The key request answer: only for the token the /url answer gave, and derived from the posted bytes. */
    private BackendStandIn.Resp widevine(BackendStandIn.Req r) {
        String token = r.header("nv-authorizations");
        keyTokens.add(token == null ? "" : token);
        String expected = playback.getAsJsonObject("widevine").get("authToken").getAsString();
        if (!expected.equals(token)) throw new BackendStandIn.Fail(403, "nv-authorizations missing or unknown");
        if (r.raw.length == 0) throw new BackendStandIn.Fail(400, "empty key request");
        byte[] digest = sha256(r.raw), key = sha256((token + ":" + hex(digest)).getBytes(StandardCharsets.UTF_8));
        return BackendStandIn.Resp.ok(obj("requestSha256", hex(digest), "keyId", hex(digest).substring(0, 32), "key", hex(key).substring(0, 32)));
    }

    /** The player's licence check: every key is refused, as this stand-in knows none. */
    private BackendStandIn.Resp licensing(BackendStandIn.Req r) {
        String key = "", why;
        try {
            JsonElement e = JsonParser.parseString(r.body);
            JsonElement k = e.isJsonObject() ? e.getAsJsonObject().get("key") : null;
            key = k != null && k.isJsonPrimitive() ? k.getAsString() : "";
            why = key.isEmpty() ? "no licence key was sent" : "the licence key " + key + " is not known to this stand-in";
        } catch (JsonParseException | IllegalStateException e) {
            why = "the licence request is not JSON";
        }
        licenceKeys.add(key);
        return BackendStandIn.Resp.ok(obj("status", "denied", "message", why));
    }

    private static BackendStandIn.Resp text(String type, String body) { return new BackendStandIn.Resp(200, type + "; charset=utf-8", body); }

    /** An init segment (ftyp + moov) or a media segment (styp + mdat) of a few hundred bytes from the path's digest. */
    private static byte[] mp4(boolean init, String path) {
        byte[] payload = fill(path, 320);
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + payload.length);
        b.putInt(24).put((init ? "ftyp" : "styp").getBytes(StandardCharsets.US_ASCII)).put("iso6".getBytes(StandardCharsets.US_ASCII)).putInt(0)
                .put("iso6dash".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + payload.length).put((init ? "moov" : "mdat").getBytes(StandardCharsets.US_ASCII)).put(payload);
        return b.array();
    }

    /** Two 188-byte transport stream packets from the path's digest, each opening with the sync byte. */
    private static byte[] ts(String path) {
        byte[] b = fill(path, 376);
        b[0] = 0x47;
        b[188] = 0x47;
        return b;
    }

    private static byte[] fill(String seed, int size) {
        byte[] out = new byte[size], block = seed.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < size; i += 32) {
            block = sha256(block);
            System.arraycopy(block, 0, out, i, Math.min(32, size - i));
        }
        return out;
    }

    private static byte[] sha256(byte[] b) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(b);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
