// Stand-in for ExoPlayer's source.hls.playlist.HlsPlaylistParser (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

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
 * Parses HLS playlists: a master playlist (EXT-X-STREAM-INF variants with BANDWIDTH, CODECS,
 * RESOLUTION; EXT-X-MEDIA audio renditions with their language) or a media playlist (EXTINF segments, EXT-X-TARGETDURATION, EXT-X-MEDIA-SEQUENCE,
 * EXT-X-PLAYLIST-TYPE, EXT-X-ENDLIST, EXT-X-KEY with a Widevine key format as DRM data, and SCTE
 * tags).
 */
public final class HlsPlaylistParser implements ParsingLoadable.Parser<HlsPlaylist> {
    private static final Pattern BANDWIDTH = Pattern.compile("BANDWIDTH=(\\d+)");
    private static final Pattern CODECS = Pattern.compile("CODECS=\"([^\"]*)\"");
    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");
    private static final Pattern KEYFORMAT = Pattern.compile("KEYFORMAT=\"([^\"]*)\"");
    private static final Pattern URI_ATTRIBUTE = Pattern.compile("URI=\"([^\"]*)\"");
    private static final Pattern NAME = Pattern.compile("NAME=\"([^\"]*)\"");
    private static final Pattern GROUP_ID = Pattern.compile("GROUP-ID=\"([^\"]*)\"");
    private static final Pattern LANGUAGE = Pattern.compile("LANGUAGE=\"([^\"]*)\"");

    private static String attribute(Pattern pattern, String line) {
        Matcher matcher = pattern.matcher(line);
        return matcher.find() ? matcher.group(1) : null;
    }
    private static final String WIDEVINE_KEYFORMAT = "urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed";

    @Override
    public HlsPlaylist parse(Uri uri, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        List<String> lines = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
            throw new IOException("Input does not start with the #EXTM3U header: " + uri);
        }
        for (String candidate : lines) {
            if (candidate.startsWith("#EXT-X-STREAM-INF")) {
                return parseMaster(uri, lines);
            }
        }
        return parseMedia(uri, lines);
    }

    private static HlsMasterPlaylist parseMaster(Uri baseUri, List<String> lines) {
        List<HlsMasterPlaylist.Variant> variants = new ArrayList<>();
        List<HlsMasterPlaylist.Variant> audios = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            Matcher audioUri = URI_ATTRIBUTE.matcher(line);
            // An audio rendition without a URI is dropped here, whereas ExoPlayer keeps it as the
            // audio muxed into the variants.
            if (line.startsWith("#EXT-X-MEDIA:") && line.contains("TYPE=AUDIO") && audioUri.find()) {
                String name = attribute(NAME, line);
                // Every audio rendition gets the AAC MIME type here whatever CODECS says, whereas
                // ExoPlayer derives the sample type from the codecs.
                Format.Builder format = new Format.Builder().setId(attribute(GROUP_ID, line) + ":" + name).setLabel(name)
                        .setLanguage(attribute(LANGUAGE, line)).setSampleMimeType("audio/mp4a-latm")
                        .setSelectionFlags(line.contains("DEFAULT=YES") ? C.SELECTION_FLAG_DEFAULT : 0);
                audios.add(new HlsMasterPlaylist.Variant(resolve(baseUri, audioUri.group(1)), format.build()));
            }
            if (line.startsWith("#EXT-X-STREAM-INF") && i + 1 < lines.size()) {
                Format.Builder format = new Format.Builder().setId(String.valueOf(variants.size()))
                        .setContainerMimeType("application/x-mpegURL");
                Matcher bandwidth = BANDWIDTH.matcher(line);
                if (bandwidth.find()) {
                    // BANDWIDTH becomes the average bitrate here, whereas ExoPlayer takes it as
                    // the peak bitrate and reads the average from AVERAGE-BANDWIDTH.
                    format.setAverageBitrate(Integer.parseInt(bandwidth.group(1)));
                }
                Matcher codecs = CODECS.matcher(line);
                if (codecs.find()) {
                    format.setCodecs(codecs.group(1));
                }
                Matcher resolution = RESOLUTION.matcher(line);
                if (resolution.find()) {
                    format.setWidth(Integer.parseInt(resolution.group(1))).setHeight(Integer.parseInt(resolution.group(2)));
                }
                variants.add(new HlsMasterPlaylist.Variant(resolve(baseUri, lines.get(++i)), format.build()));
            }
        }
        return new HlsMasterPlaylist(baseUri.toString(), lines, variants, audios);
    }

    private static HlsMediaPlaylist parseMedia(Uri baseUri, List<String> lines) {
        int playlistType = HlsMediaPlaylist.PLAYLIST_TYPE_UNKNOWN;
        boolean hasEndTag = false;
        long targetDurationUs = C.TIME_UNSET;
        long mediaSequence = 0;
        long segmentStartUs = 0;
        long segmentDurationUs = 0;
        DrmInitData drmInitData = null;
        List<HlsMediaPlaylist.Segment> segments = new ArrayList<>();
        List<j> scteTags = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith("#EXT-X-PLAYLIST-TYPE:")) {
                String type = line.substring(21);
                playlistType = "VOD".equals(type) ? HlsMediaPlaylist.PLAYLIST_TYPE_VOD
                        : "EVENT".equals(type) ? HlsMediaPlaylist.PLAYLIST_TYPE_EVENT : HlsMediaPlaylist.PLAYLIST_TYPE_UNKNOWN;
            } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                targetDurationUs = Long.parseLong(line.substring(22).trim()) * 1_000_000L;
            } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                mediaSequence = Long.parseLong(line.substring(22).trim());
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                hasEndTag = true;
            } else if (line.startsWith("#EXT-X-KEY")) {
                Matcher keyFormat = KEYFORMAT.matcher(line);
                Matcher uri = URI_ATTRIBUTE.matcher(line);
                // Only a Widevine key with a data URI becomes DRM data here, and other key formats
                // or AES-128 keys leave the previous value, whereas ExoPlayer handles those too.
                if (keyFormat.find() && WIDEVINE_KEYFORMAT.equals(keyFormat.group(1)) && uri.find()) {
                    String dataUri = uri.group(1);
                    int comma = dataUri.indexOf(',');
                    byte[] pssh = comma >= 0 ? android.util.Base64.decode(dataUri.substring(comma + 1), android.util.Base64.DEFAULT) : new byte[0];
                    drmInitData = new DrmInitData("cenc", new DrmInitData.SchemeData(C.WIDEVINE_UUID, "video/mp4", pssh));
                } else if (line.contains("METHOD=NONE")) {
                    drmInitData = null;
                }
            } else if (line.startsWith("#EXT-X-CUE") || line.startsWith("#EXT-OATCLS-SCTE35") || line.startsWith("#EXT-X-SCTE35")
                    || line.startsWith("#EXT-X-DATERANGE")) {
                scteTags.add(new j(line, segmentStartUs / 1000));
            } else if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                segmentDurationUs = (long) (Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value) * 1_000_000);
            } else if (!line.startsWith("#")) {
                segments.add(new HlsMediaPlaylist.Segment(resolve(baseUri, line).toString(), segmentDurationUs, segmentStartUs, drmInitData));
                segmentStartUs += segmentDurationUs;
                segmentDurationUs = 0;
            }
        }
        // An end tag without EXT-X-PLAYLIST-TYPE makes the playlist VOD here, whereas ExoPlayer
        // leaves the type unknown.
        if (hasEndTag && playlistType == HlsMediaPlaylist.PLAYLIST_TYPE_UNKNOWN) {
            playlistType = HlsMediaPlaylist.PLAYLIST_TYPE_VOD;
        }
        // The start time is always 0 here, and discontinuity, byte-range, map and date tags are
        // skipped, whereas ExoPlayer reads them.
        return new HlsMediaPlaylist(baseUri.toString(), lines, playlistType, hasEndTag, scteTags, 0, targetDurationUs,
                mediaSequence, segments);
    }

    private static Uri resolve(Uri base, String reference) {
        Uri uri = Uri.parse(reference);
        if (uri.isAbsolute()) {
            return uri;
        }
        try {
            return Uri.parse(new java.net.URI(base.toString()).resolve(reference).toString());
        } catch (java.net.URISyntaxException e) {
            return uri;
        }
    }
}
