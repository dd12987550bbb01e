/*
 * Translates ExoPlayer Format flag bits into player track metadata. The role bits become role
 * entries under the DASH 2011 role scheme, and separate checks tell whether a track is forced or
 * trick play. Each helper reads only the Format's roleFlags and selectionFlags.
 */
package com.bitmovin.player.track;

import com.bitmovin.player.config.track.MediaTrackRole;
import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FormatKt {
    /**
     * Each recognised bit adds one role, in the order tested here, with a null third argument.
     * Other bits are ignored, and no bits give an empty list. Example: roleFlags 0x81 gives [main,
     * subtitle].
     */
    public static final List<MediaTrackRole> getTrackRoles(Format $this$roles) {
        List list = new ArrayList();
        if (($this$roles.roleFlags & 1) != 0) {
            list.add(new MediaTrackRole("urn:mpeg:dash:role:2011", "main", null));
        }
        if (($this$roles.roleFlags & 2) != 0) {
            list.add(new MediaTrackRole("urn:mpeg:dash:role:2011", "alternate", null));
        }
        if (($this$roles.roleFlags & 4) != 0) {
            list.add(new MediaTrackRole("urn:mpeg:dash:role:2011", "supplementary", null));
        }
        if (($this$roles.roleFlags & 8) != 0) {
            list.add(new MediaTrackRole("urn:mpeg:dash:role:2011", "commentary", null));
        }
        if (($this$roles.roleFlags & 0x10) != 0) {
            list.add(new MediaTrackRole("urn:mpeg:dash:role:2011", "dub", null));
        }
        if (($this$roles.roleFlags & 0x20) != 0) {
            list.add(new MediaTrackRole("urn:mpeg:dash:role:2011", "emergency", null));
        }
        if (($this$roles.roleFlags & 0x40) != 0) {
            list.add(new MediaTrackRole("urn:mpeg:dash:role:2011", "caption", null));
        }
        if (($this$roles.roleFlags & 0x80) != 0) {
            list.add(new MediaTrackRole("urn:mpeg:dash:role:2011", "subtitle", null));
        }
        if (($this$roles.roleFlags & 0x100) != 0) {
            list.add(new MediaTrackRole("urn:mpeg:dash:role:2011", "sign", null));
        }
        if (($this$roles.roleFlags & 0x200) != 0) {
            list.add(new MediaTrackRole("urn:mpeg:dash:role:2011", "description", null));
        }
        // 0x100000 is tested before 0x800, so "forced_subtitle" precedes
        // "enhanced-audio-intelligibility" when both are set.
        if (($this$roles.roleFlags & 0x100000) != 0) {
            list.add(new MediaTrackRole("urn:mpeg:dash:role:2011", "forced_subtitle", null));
        }
        if (($this$roles.roleFlags & 0x800) != 0) {
            list.add(new MediaTrackRole("urn:mpeg:dash:role:2011", "enhanced-audio-intelligibility", null));
        }
        return CollectionsKt.toList(list);
    }

    public static final boolean isForced(Format $this$isForced) {
        // 1048576 is 0x100000, the same bit that yields the forced_subtitle role above.
        boolean superIsForced = ($this$isForced.roleFlags & 0x100000) == 1048576;
        // Bit 2 of selectionFlags also counts, so either bit marks the track as forced. Example:
        // roleFlags 0 with selectionFlags 3 gives true.
        boolean hlsForcedSubtitle = ($this$isForced.selectionFlags & 2) == 2;
        return superIsForced || hlsForcedSubtitle;
    }

    public static final boolean isTrickPlay(Format $this$isTrickPlay) {
        // 16384 is 0x4000, so this is true exactly when that role bit is set, whatever other bits
        // are present.
        return ($this$isTrickPlay.roleFlags & 0x4000) == 16384;
    }
}
