package com.bitmovin.player.cast;

import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.media.TimelineReferencePoint;
import com.bitmovin.player.json.JsonConverter;
import com.bitmovin.player.util.MediaSourceBuilder;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the cast MediaInfo for one source item and recognizes content ids that belong to it.
 */
public final class CastMediaHelper {
  private final SourceItem sourceItem;

  public CastMediaHelper(SourceItem sourceItem) {
    this.sourceItem = sourceItem;
  }

  public final MediaInfo createMediaInfo(
      GoogleCastReceiverVersion googleCastReceiverVersion,
      double currentPlaybackTimeMs,
      TimelineReferencePoint timelineReferencePoint) {
    MediaMetadata mediaMetadata = CastMediaMapper.createMediaMetadata(sourceItem);
    // The content id is built from the receiver version, playback position and timeline reference
    // point, not from the source item alone.
    String contentId =
        CastMediaMapper.createContentId(
            sourceItem, googleCastReceiverVersion, currentPlaybackTimeMs, timelineReferencePoint);

    MediaInfo mediaInfo =
        new MediaInfo.Builder(contentId)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .b(
                CastMediaMapper.createCustomDataJson(
                    sourceItem, googleCastReceiverVersion))
            .setMetadata(mediaMetadata)
            .setCustomData(
                CastMediaMapper.toJsonObject(
                    CastMediaMapper.createMediaInfoCustomData(
                        sourceItem, googleCastReceiverVersion)))
            .build();

    return mediaInfo;
  }

  /**
   * Checks if the given content id corresponds to this helper's source item.
   * The "options" entry is not taken into account for the comparison.
   */
  public final boolean matchesContentId(GoogleCastReceiverVersion googleCastReceiverVersion,
      String contentId) {
    boolean doesMatchContentId = false;

    switch (googleCastReceiverVersion) {
      case V3:
        try {
          // V3 ids are compared as JSON. Both sides drop the top-level "options" entry, are
          // serialized by the same converter, and are then compared as strings.
          JsonElement sourceItemTree = JsonConverter.getInstance().toJsonTree(this.sourceItem);
          JsonObject sourceItemObject = sourceItemTree.getAsJsonObject();

          JsonElement otherSourceItemTree = new JsonParser().parse(contentId);
          JsonObject otherSourceItemObject = otherSourceItemTree.getAsJsonObject();

          this.removeOptions(sourceItemObject);
          this.removeOptions(otherSourceItemObject);

          String sourceItemString = JsonConverter.getInstance().toJson(sourceItemObject);
          String otherSourceItemString = JsonConverter.getInstance().toJson(otherSourceItemObject);
          doesMatchContentId = Intrinsics.areEqual(sourceItemString, otherSourceItemString);
        } catch (Exception e) {
          doesMatchContentId = false;
        }
        break;

      case V2:
        // V2 requires an exact string match with the id MediaSourceBuilder builds.
        doesMatchContentId =
            Intrinsics.areEqual(MediaSourceBuilder.toContentId(this.sourceItem), contentId);
        break;
    }

    return doesMatchContentId;
  }

  private void removeOptions(JsonObject jsonObject) {
    // Only the top-level key is removed; nested "options" entries still take part in the
    // comparison.
    if (jsonObject.has("options")) {
      jsonObject.remove("options");
    }
  }
}
