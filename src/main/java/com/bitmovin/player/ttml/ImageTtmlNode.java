/*
 * A TtmlNode that also carries a background image id. getImageCues returns the base text cues plus
 * one bitmap cue for each region that holds an active image. It finds those images by walking the
 * active part of the node tree.
 */
package com.bitmovin.player.ttml;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.ttml.TtmlStyle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTtmlNode extends com.bitmovin.player.ttml.TtmlNode {
  public final String imageId;

  private ImageTtmlNode(@Nullable String tag, @Nullable String text, long startTimeUs, long endTimeUs, @Nullable TtmlStyle style, @Nullable String[] styleIds, String regionId, @Nullable String imageId, @Nullable com.bitmovin.player.ttml.TtmlNode parent, String imageId1) {
    super(tag, text, startTimeUs, endTimeUs, style, styleIds, regionId, imageId, parent);
    this.imageId = imageId1;
  }

  public static ImageTtmlNode create(@Nullable String tag, long startTimeUs, long endTimeUs, @Nullable TtmlStyle style, @Nullable String[] styleIds, String regionId, @Nullable String imageId, @Nullable com.bitmovin.player.ttml.TtmlNode parent, String imageId1) {
    return new ImageTtmlNode(tag, null, startTimeUs, endTimeUs, style, styleIds, regionId, imageId, parent, imageId1);
  }

  public List<Cue> getImageCues(long timeUs, Map<String, TtmlStyle> globalStyles, Map<String, com.google.android.exoplayer2.text.ttml.TtmlRegion> regionMap, Map<String, String> subregionDimensions, Map<String, TtmlImage> imageMap) {
    Map<String, TtmlImage> activeImages = new HashMap<>();
    addImages(timeUs, activeImages, imageMap);
    // Text cues come from the base class first. Image cues are appended to that same list.
    List<Cue> cues = super.getCues(timeUs, globalStyles, regionMap, subregionDimensions);
    // activeImages is keyed by region id, so each region yields at most one image cue.
    for (Map.Entry<String, TtmlImage> entry : activeImages.entrySet()) {
      Bitmap bitmap = entry.getValue().decodeBitmap();
      // Images whose data does not decode are skipped without producing a cue.
      if (bitmap == null) {
        continue;
      }
      com.google.android.exoplayer2.text.ttml.TtmlRegion region = regionMap.get(entry.getKey());
      Cue.Builder builder = new Cue.Builder();
      builder.setBitmap(bitmap);
      builder.j(region.position);
      builder.k(1);
      builder.h(region.line, region.lineType);
      builder.i(region.lineAnchor);
      builder.l(region.width);
      cues.add(builder.a());
    }
    return cues;
  }

  /**
   * Depth-first walk: a node's image is registered only while the node is active at timeUs. A
   * later node in the same region replaces an earlier one.
   */
  private void addImages(long timeUs, Map<String, TtmlImage> cues, Map<String, TtmlImage> imageMap) {
    if (imageId != null && isActive(timeUs)) {
      TtmlImage image = imageMap.get(imageId);
      if (image != null) {
        cues.put(regionId, image);
      }
    }

    // An inactive node ends the walk, so none of its descendants contribute images.
    if (!isActive(timeUs)) {
      return;
    }

    // search recursively through all children, not just through direct children
    for (int i = 0; i < getChildCount(); ++i) {
      com.bitmovin.player.ttml.TtmlNode child = getChild(i);
      // Only ImageTtmlNode children are followed. Subtrees under other node types are not
      // searched.
      if (child instanceof ImageTtmlNode) {
        ((ImageTtmlNode) child).addImages(timeUs, cues, imageMap);
      }
    }
  }
}
