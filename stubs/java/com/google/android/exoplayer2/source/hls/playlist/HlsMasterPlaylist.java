// Stand-in for ExoPlayer's source.hls.playlist.HlsMasterPlaylist (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.offline.StreamKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An HLS master playlist: its variants (media playlist URLs with their formats).
 */
public final class HlsMasterPlaylist extends HlsPlaylist {
    /**
     * One variant: the URL of its media playlist and its format.
     */
    public static final class Variant {
        public final Uri url;
        public final Format format;

        public Variant(Uri url, Format format) {
            this.url = url;
            this.format = format;
        }
    }

    public final List<Variant> variants;
    /** The audio renditions (EXT-X-MEDIA TYPE=AUDIO), each with its own media playlist. */
    public final List<Variant> audios;
    public final List<Uri> mediaPlaylistUrls;

    public HlsMasterPlaylist(String baseUri, List<String> tags, List<Variant> variants) {
        this(baseUri, tags, variants, Collections.<Variant>emptyList());
    }

    public HlsMasterPlaylist(String baseUri, List<String> tags, List<Variant> variants, List<Variant> audios) {
        super(baseUri, tags);
        this.variants = Collections.unmodifiableList(variants);
        this.audios = Collections.unmodifiableList(audios);
        List<Uri> urls = new ArrayList<>();
        for (Variant variant : variants) {
            urls.add(variant.url);
        }
        this.mediaPlaylistUrls = Collections.unmodifiableList(urls);
    }

    public static HlsMasterPlaylist createSingleVariantMasterPlaylist(String variantUrl) {
        List<Variant> variants = new ArrayList<>();
        variants.add(new Variant(Uri.parse(variantUrl), new Format.Builder().setId("0").setContainerMimeType("application/x-mpegURL").build()));
        return new HlsMasterPlaylist("", Collections.<String>emptyList(), variants);
    }

    /**
     * This playlist with only the variants and audio renditions the stream keys name, as the HLS
     * period lists them: group 0 the variants (track = variant), group g >= 1 the g-th audio rendition.
     */
    public HlsMasterPlaylist copy(List<StreamKey> streamKeys) {
        List<Variant> keptVariants = new ArrayList<>();
        for (int i = 0; i < variants.size(); i++) {
            if (streamKeys.contains(new StreamKey(0, i))) {
                keptVariants.add(variants.get(i));
            }
        }
        List<Variant> keptAudios = new ArrayList<>();
        for (int i = 0; i < audios.size(); i++) {
            if (streamKeys.contains(new StreamKey(i + 1, 0))) {
                keptAudios.add(audios.get(i));
            }
        }
        return new HlsMasterPlaylist(baseUri, tags, keptVariants, keptAudios);
    }
}
