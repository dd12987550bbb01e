package com.bitmovin.player.offline.options;

import com.google.android.exoplayer2.offline.StreamKey;

/**
 * One downloadable track of an offline content: its id, stream key and state, and the action the
 * user chose for it (none until set).
 */
public abstract class OfflineOptionEntry {
    private final String id;
    private final StreamKey streamKey;
    private final OfflineOptionEntryState state;
    private OfflineOptionEntryAction action;

    protected OfflineOptionEntry(String id, StreamKey streamKey, OfflineOptionEntryState state) {
        this.id = id;
        this.streamKey = streamKey;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public StreamKey getStreamKey() {
        return streamKey;
    }

    public OfflineOptionEntryState getState() {
        return state;
    }

    public OfflineOptionEntryAction getAction() {
        return action;
    }

    public void setAction(OfflineOptionEntryAction action) {
        this.action = action;
    }
}
