/*
 * Holds an audio track's format data next to the id, stream key and state kept by the base entry.
 * Every field is fixed at construction, so after that only the inherited action can change.
 */
package com.bitmovin.player.offline.options;

import com.google.android.exoplayer2.offline.StreamKey;

/**
 * An audio track offered for download, with the format data its downloader passes in.
 */
public class AudioOfflineOptionEntry extends OfflineOptionEntry {
    private final int bitrate;
    private final String mimeType;
    private final String codecs;
    private final String language;
    private final int channelCount;
    private final int sampleRate;

    /**
     * Values are stored as given, without checks or defaults, so an unknown language, channel
     * count or sample rate arrives in whatever form the caller passes in.
     */
    public AudioOfflineOptionEntry(String id, int bitrate, String mimeType, String codecs, String language,
                                   int channelCount, int sampleRate, StreamKey streamKey, OfflineOptionEntryState state) {
        super(id, streamKey, state);
        this.bitrate = bitrate;
        this.mimeType = mimeType;
        this.codecs = codecs;
        this.language = language;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getCodecs() {
        return codecs;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returned exactly as passed to the constructor.
     */
    public int getChannelCount() {
        return channelCount;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
