/*
 * A TtmlSubtitle that keeps a read-only view of the decoded images and, when the root is an
 * ImageTtmlNode, returns image cues alongside text cues.
 */
package com.bitmovin.player.ttml;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.ttml.TtmlStyle;
import com.bitmovin.player.ttml.TtmlSubtitle;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ImageTtmlSubtitle extends TtmlSubtitle {
  private final Map<String, TtmlImage> imageMap;

  public ImageTtmlSubtitle(com.bitmovin.player.ttml.TtmlNode root, Map<String, TtmlStyle> globalStyles, Map<String, com.google.android.exoplayer2.text.ttml.TtmlRegion> regionMap, Map<String, String> imageDimensions, Map<String, TtmlImage> imageMap) {
    super(root, globalStyles, regionMap, imageDimensions);
    // A null map becomes an empty map, so lookups never hit null.
    this.imageMap = imageMap != null ? Collections.unmodifiableMap(imageMap) : Collections.emptyMap();
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    if (root instanceof ImageTtmlNode) {
      // The superclass's own imageMap field fills the subregion-dimensions slot, while this
      // class's imageMap supplies the TtmlImage lookup.
      return ((ImageTtmlNode)root).getImageCues(timeUs, globalStyles, regionMap, super.imageMap, imageMap);
    } else {
      return root.getCues(timeUs, globalStyles, regionMap, super.imageMap);
    }
  }
}
