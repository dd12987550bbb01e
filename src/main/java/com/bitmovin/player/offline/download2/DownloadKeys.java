/*
 * Builds the string keys that identify the downloads of one offline content, and maps numeric
 * download states to offline option states. Stream keys become period:group:track strings, and
 * each key is prefixed directly with the content's id, with no separator. It also builds
 * thumbnail-only content options around a placeholder video entry, and creates handlers on a given
 * thread's looper.
 */
package com.bitmovin.player.offline.download2;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.bitmovin.player.offline.OfflineContent;
import com.bitmovin.player.offline.OfflineContentUtils;
import com.bitmovin.player.offline.options.OfflineContentOptions;
import com.bitmovin.player.offline.options.OfflineOptionEntryAction;
import com.bitmovin.player.offline.options.OfflineOptionEntryState;
import com.bitmovin.player.offline.options.OfflineOptionsKt;
import com.bitmovin.player.offline.options.ThumbnailOfflineOptionEntry;
import com.bitmovin.player.offline.options.VideoOfflineOptionEntry;
import com.google.android.exoplayer2.offline.StreamKey;

import java.util.UUID;

import kotlin.collections.CollectionsKt;

public final class DownloadKeys {
    @NonNull
    public static final String prefixWithContentId(@NonNull String value, @NonNull OfflineContent offlineContent) {
        return prefixContentIdWithKey(value, offlineContent);
    }

    @NonNull
    private static final String formatStreamKey(@NonNull StreamKey streamKey) {
        // StreamKey(1, 2, 3) gives 1:2:3; the leading empty string makes Java concatenate the ints
        // as text instead of adding them.
        return "" + streamKey.periodIndex + ":" + streamKey.groupIndex + ":" + streamKey.trackIndex;
    }

    @NonNull
    public static final String toStreamKeyString(@NonNull StreamKey streamKey) {
        return formatStreamKey(streamKey);
    }

    @NonNull
    private static final String prefixContentIdWithKey(@NonNull String key, @NonNull OfflineContent offlineContent) {
        // No separator is inserted, so the key thumb becomes the content id immediately followed
        // by thumb.
        return OfflineContentUtils.getContentId(offlineContent) + key;
    }

    @NonNull
    public static final String getStreamKeyForContent(@NonNull StreamKey streamKey, @NonNull OfflineContent offlineContent) {
        String streamKeyString = formatStreamKey(streamKey);
        return prefixContentIdWithKey(streamKeyString, offlineContent);
    }

    @NonNull
    public static final OfflineContentOptions createThumbnailOptions(@NonNull OfflineOptionEntryState thumbnailState, @androidx.annotation.Nullable ThumbnailOfflineOptionEntry entry) {
        // The only video entry is a placeholder with a random id, -1 for its numbers, null fields
        // and StreamKey(0, 0, 0); it is there to carry thumbnailState.
        VideoOfflineOptionEntry video = OfflineOptionsKt.createVideoEntry(UUID.randomUUID().toString(), -1, null, null,
            null, -1, -1, -1, new StreamKey(0, 0, 0), thumbnailState);

        return OfflineOptionsKt.createOptions(CollectionsKt.listOf(video), CollectionsKt.emptyList(),
            CollectionsKt.emptyList(), entry);
    }

    public static final OfflineOptionEntryAction getVideoAction(@NonNull OfflineContentOptions offlineContentOptions) {
        // Reads the first video option, so the options must hold at least one; options built by
        // createThumbnailOptions always do.
        return offlineContentOptions.getVideoOptions().get(0).getAction();
    }

    /**
     * Maps a download state code to the matching offline option state.
     */
    @NonNull
    public static final OfflineOptionEntryState stateFromCode(int code) {
        // Codes 0 and 7 both give SUSPENDED; code 1 and any unlisted code, such as 6, give
        // NOT_DOWNLOADED.
        switch (code) {
            case 3:
                return OfflineOptionEntryState.DOWNLOADED;
            case 0:
            case 7:
                return OfflineOptionEntryState.SUSPENDED;
            case 2:
                return OfflineOptionEntryState.DOWNLOADING;
            case 5:
                return OfflineOptionEntryState.DELETING;
            case 4:
                return OfflineOptionEntryState.FAILED;
            default:
            case 1:
                return OfflineOptionEntryState.NOT_DOWNLOADED;
        }
    }

    @NonNull
    public static final OfflineOptionEntryState resolveState(@NonNull OfflineOptionEntryState currentState, int downloadState) {
        // FAILED is kept only when the new code is 0, which stateFromCode would otherwise turn
        // into SUSPENDED; for example, FAILED with code 2 gives DOWNLOADING.
        if (currentState != OfflineOptionEntryState.FAILED || downloadState != 0) {
            return stateFromCode(downloadState);
        }

        return OfflineOptionEntryState.FAILED;
    }

    @NonNull
    public static final Handler createHandler(@NonNull HandlerThread handlerThread) {
        // The thread must already be started, since getLooper returns null before start.
        return new Handler(handlerThread.getLooper());
    }

}
