package com.bitmovin.player.offline.download2;

import com.bitmovin.player.offline.options.OfflineOptionEntryState;
import com.google.android.exoplayer2.offline.StreamKey;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Download state per option, keyed by OptionKeys.fromStreamKey, so stream keys mapping to one key
 * share a state. The map allows concurrent access without extra locking.
 */
public class OfflineOptionStateStore {

    private final ConcurrentHashMap<OptionKey, OfflineOptionEntryState> states = new ConcurrentHashMap();

    /**
     * Gets the associated state with key.
     *
     * @param key The identifier of the state.
     * @return The state associated with the key.
     */
    public final OfflineOptionEntryState getState(final StreamKey key) {
        final OfflineOptionEntryState offlineOptionEntryState = this.states.get(OptionKeys.fromStreamKey(key));
        OfflineOptionEntryState state;
        // A missing key reads as NOT_DOWNLOADED.
        if ((state = offlineOptionEntryState) == null) {
            state = OfflineOptionEntryState.NOT_DOWNLOADED;
        }
        return state;
    }

    /**
     * Sets the associated state with a key.
     *
     * @param key   The identifier of the state.
     * @param value The associated state.
     */
    public final void setState(final StreamKey key, final OfflineOptionEntryState value) {
        // NOT_DOWNLOADED is never stored; setting it removes the entry, which getState reports the
        // same way.
        if (value == OfflineOptionEntryState.NOT_DOWNLOADED) {
            this.states.remove(OptionKeys.fromStreamKey(key));
        }
        else {
            this.states.put(OptionKeys.fromStreamKey(key), value);
        }
    }

    /**
     * The stored states (none NOT_DOWNLOADED) by their stream keys.
     */
    public final java.util.Map<StreamKey, OfflineOptionEntryState> getStates() {
        final java.util.Map<StreamKey, OfflineOptionEntryState> copy = new java.util.HashMap<>();
        for (java.util.Map.Entry<OptionKey, OfflineOptionEntryState> entry : this.states.entrySet()) {
            copy.put(entry.getKey().toStreamKey(), entry.getValue());
        }
        return copy;
    }

    /**
     * Clears all currently stored states.
     */
    public void clearStates() {
        this.states.clear();
    }
}
