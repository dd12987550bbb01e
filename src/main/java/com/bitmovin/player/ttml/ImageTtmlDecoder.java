/*
 * Decodes TTML like its superclass and also collects smpte:image payloads found under head
 * metadata into a map keyed by image id. decode walks the pull-parser events. The head element is
 * handed to parseHead, which fills styles, regions and images. Every other supported start tag
 * becomes an ImageTtmlNode through parseNode and is pushed onto a node stack. Subtrees that cannot
 * be parsed are skipped with a depth counter. At the closing tt tag the root node and all
 * collected maps are packed into an ImageTtmlSubtitle.
 */
package com.bitmovin.player.ttml;

import android.util.Log;

import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.ttml.TtmlStyle;
import com.bitmovin.player.ttml.TtmlSubtitle;
import com.google.android.exoplayer2.util.XmlPullParserUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ImageTtmlDecoder extends com.bitmovin.player.ttml.TtmlDecoder {
  /**
   * Returns false unless XmlPullParserUtil.e accepts the current event. A name such as
   * "smpte:image" is split at the colon: the prefix must equal the parser's reported prefix and
   * the last part must equal the element name. A name without a colon, such as "tt", skips the
   * prefix check.
   */
  private boolean isStartTag(XmlPullParser parser, String tagName) throws XmlPullParserException {
    if (!XmlPullParserUtil.e(parser)) {
      return false;
    }

    String[] tags = tagName.split(":");

    // if we use a prefix, check if the tag declares a prefix and if this tag belongs to the prefix
    if (tags.length > 1 && !tags[0].equals(parser.getPrefix())) {
      return false;
    }

    return parser.getName().equals(tags[tags.length - 1]);
  }

  /**
   * Same matching as isStartTag, but gated on XmlPullParserUtil.c instead.
   */
  private boolean isEndTag(XmlPullParser parser, String tagName) throws XmlPullParserException {
    if (!XmlPullParserUtil.c(parser)) {
      return false;
    }

    String[] tags = tagName.split(":");

    // if we use a prefix, check if the tag declares a prefix and if this tag belongs to the prefix
    if (tags.length > 1 && !tags[0].equals(parser.getPrefix())) {
      return false;
    }

    return parser.getName().equals(tags[tags.length - 1]);
  }

  /**
   * Reads the values under "id", "imagetype" and "encoding", then advances to the matching
   * smpte:image end. If several TEXT events occur, the last one becomes the data. Returns null
   * when id, encoding or data is missing. A missing imagetype is allowed.
   */
  private TtmlImage parseImage(XmlPullParser parser) throws XmlPullParserException, IOException {
    String id = XmlPullParserUtil.a(parser, "id");
    String imageType = XmlPullParserUtil.a(parser, "imagetype");
    String encoding = XmlPullParserUtil.a(parser, "encoding");
    String data = null;
    do {
      // Advancing before the first check moves past the image start tag itself.
      parser.next();
      if (parser.getEventType() == XmlPullParser.TEXT) {
        data = parser.getText();
      }
    } while (!isEndTag(parser, "smpte:image"));

    if (id == null || data == null || encoding == null) {
      // did we not get all required values?
      return null;
    } else {
      return new TtmlImage(id, imageType, encoding, data);
    }
  }

  /**
   * Each smpte:image start inside metadata becomes a TtmlImage stored by its id. A later image
   * with the same id replaces the earlier one.
   */
  private void parseMetadata(XmlPullParser xmlParser, Map<String, TtmlImage> imageMap) throws IOException, XmlPullParserException {
    do {
      xmlParser.next();
      if (isStartTag(xmlParser, "smpte:image")) {
        TtmlImage image = parseImage(xmlParser);
        if (image != null) {
          imageMap.put(image.id, image);
        }
      }
    } while (!XmlPullParserUtil.d(xmlParser, "metadata"));
  }

  @Override
  public TtmlSubtitle decode(byte[] data, int size, boolean reset) throws SubtitleDecoderException {
    try {
      // Uses the parser factory inherited from the superclass, so each decode call gets its own
      // parser.
      XmlPullParser xmlParser = xmlParserFactory.newPullParser();
      Map<String, TtmlStyle> globalStyles = new HashMap<>();
      Map<String, com.google.android.exoplayer2.text.ttml.TtmlRegion> regionMap = new HashMap<>();
      Map<String, TtmlImage> imageMap = new HashMap<>();
      Map<String, String> subregionDimensions = new HashMap<>();

      // Registers a region under the empty key. Nodes without a usable region attribute keep
      // regionId "" in parseNode, so they still resolve to a region.
      regionMap.put("", new com.google.android.exoplayer2.text.ttml.TtmlRegion(null));
      // Only the first size bytes of data are read.
      ByteArrayInputStream inputStream = new ByteArrayInputStream(data, 0, size);
      xmlParser.setInput(inputStream, null);
      ImageTtmlSubtitle ttmlSubtitle = null;
      LinkedList<com.bitmovin.player.ttml.TtmlNode> nodeStack = new LinkedList<>();
      // Counts elements that are open inside a skipped subtree. While it is above zero, start and
      // end tags only move the counter and everything else is ignored. Example: <x><p/></x> goes
      // 1, 2, 1, 0, so normal handling resumes after </x>.
      int unsupportedNodeDepth = 0;
      int eventType = xmlParser.getEventType();
      com.bitmovin.player.ttml.TtmlDecoder.FrameAndTickRate frameAndTickRate = com.bitmovin.player.ttml.TtmlDecoder.DEFAULT_FRAME_AND_TICK_RATE;
      com.bitmovin.player.ttml.TtmlDecoder.CellResolution cellResolution = com.bitmovin.player.ttml.TtmlDecoder.DEFAULT_CELL_RESOLUTION;
      com.bitmovin.player.ttml.TtmlDecoder.TtsExtent tm = null;
      while (eventType != XmlPullParser.END_DOCUMENT) {
        com.bitmovin.player.ttml.TtmlNode parent = nodeStack.peekLast();
        if (unsupportedNodeDepth == 0) {
          String name = xmlParser.getName();
          if (eventType == XmlPullParser.START_TAG) {
            // tt attributes are read before the supported-tag check so that the frame rate, cell
            // resolution and extent apply to head and body parsing.
            if ("tt".equals(name)) {
              frameAndTickRate = parseFrameAndTickRates(xmlParser);
              cellResolution = com.bitmovin.player.ttml.TtmlDecoder.parseCellResolution(xmlParser, com.bitmovin.player.ttml.TtmlDecoder.DEFAULT_CELL_RESOLUTION);
              tm = com.bitmovin.player.ttml.TtmlDecoder.parseTtsExtent(xmlParser);
            }
            if (com.bitmovin.player.ttml.TtmlDecoder.isSupportedTag(name)) {
              if ("head".equals(name)) {
                // parseHead consumes events up to the head end tag, and the next() at the bottom
                // of the loop steps past it. Head is therefore never pushed, and its end tag never
                // pops the stack.
                parseHead(xmlParser, globalStyles, regionMap, cellResolution, tm, subregionDimensions, imageMap);
              } else {
                try {
                  com.bitmovin.player.ttml.TtmlNode newNode = parseNode(xmlParser, parent, regionMap, frameAndTickRate);
                  // The node is pushed so that later text and child elements attach to it as their
                  // parent.
                  nodeStack.addLast(newNode);
                  if (parent != null) {
                    parent.addChild(newNode);
                  }
                } catch (SubtitleDecoderException e) {
                  // catch errors when the parser hits an unsupported node
                  Log.w("AcmeTtmlDecoder", "Suppressing parser error", e);
                  // A parse failure is treated like an unsupported tag, so the whole element and
                  // its children are skipped.
                  unsupportedNodeDepth++;
                }
              }
            } else {
              Log.i("AcmeTtmlDecoder", "Ignoring unsupported tag: " + xmlParser.getName());
              unsupportedNodeDepth++;
            }
          } else if (eventType == XmlPullParser.TEXT) {
            // Text is attached to the innermost open node.
            parent.addChild(com.bitmovin.player.ttml.TtmlNode.buildTextNode(xmlParser.getText()));
          } else if (eventType == XmlPullParser.END_TAG) {
            if (xmlParser.getName().equals("tt")) {
              // At </tt> the last node on the stack is the root. ttmlSubtitle stays null unless
              // this end tag is reached.
              ttmlSubtitle = new ImageTtmlSubtitle(nodeStack.getLast(), globalStyles, regionMap, subregionDimensions, imageMap);
            }
            // Each end tag at depth zero pops the node pushed by its matching start tag.
            nodeStack.removeLast();
          }
        } else if (eventType == XmlPullParser.START_TAG) {
          unsupportedNodeDepth++;
        } else if (eventType == XmlPullParser.END_TAG) {
          unsupportedNodeDepth--;
        }
        xmlParser.next();
        eventType = xmlParser.getEventType();
      }
      return ttmlSubtitle;
    } catch (XmlPullParserException e) {
      throw new com.google.android.exoplayer2.text.SubtitleDecoderException("Unable to decode source", e);
    } catch (IOException e) {
      // Reading from an in-memory byte array is not expected to fail with an IOException, so it is
      // rethrown unchecked.
      throw new IllegalStateException("Unexpected error when reading input.", e);
    }
  }

  @Override
  protected com.bitmovin.player.ttml.TtmlNode parseNode(XmlPullParser parser, com.bitmovin.player.ttml.TtmlNode parent, Map<String, com.google.android.exoplayer2.text.ttml.TtmlRegion> regionMap, com.bitmovin.player.ttml.TtmlDecoder.FrameAndTickRate frameAndTickRate) throws SubtitleDecoderException {
    // This value serves as the not-set marker for all three times. The checks below test against
    // it before using any of them.
    long duration = -9223372036854775807L;
    long startTime = -9223372036854775807L;
    long endTime = -9223372036854775807L;
    int attributeCount = parser.getAttributeCount();
    String regionId = "";
    TtmlStyle style = com.bitmovin.player.ttml.TtmlDecoder.parseStyleAttributes(parser, null);
    String[] styleIds = null;

    String imageId = null;

    for (int i = 0; i < attributeCount; ++i) {
      String value = parser.getAttributeValue(i);
      switch (parser.getAttributeName(i)) {
        case "region":
          // A region id is kept only if head already declared it. Otherwise the default "" stays.
          if (regionMap.containsKey(value)) {
            regionId = value;
          }
          break;
        case "begin":
          startTime = com.bitmovin.player.ttml.TtmlDecoder.parseTimeExpression(value, frameAndTickRate);
          break;
        case "end":
          endTime = com.bitmovin.player.ttml.TtmlDecoder.parseTimeExpression(value, frameAndTickRate);
          break;
        case "dur":
          duration = com.bitmovin.player.ttml.TtmlDecoder.parseTimeExpression(value, frameAndTickRate);
          break;
        case "style":
          String[] ids = com.bitmovin.player.ttml.TtmlDecoder.parseStyleIds(value);
          // An empty style list leaves styleIds null instead of replacing it.
          if (ids.length > 0) {
            styleIds = ids;
          }
          break;
        case "backgroundImage":
          // Only fragment references are used: "#logo" gives imageId "logo", and a value without
          // "#" is ignored.
          if (value.startsWith("#")) {
            imageId = value.substring(1);
          }
          break;
        default:
          break;
      }
    }

    // begin and end are relative to the parent's start. Example: parent start 2,000,000 and begin
    // 500,000 give 2,500,000.
    if (parent != null && parent.startTimeUs != -9223372036854775807L) {
      if (startTime != -9223372036854775807L) {
        startTime += parent.startTimeUs;
      }
      if (endTime != -9223372036854775807L) {
        endTime += parent.startTimeUs;
      }
    }

    // Without an explicit end, the end is begin plus dur, taken after the parent offset was added
    // (2,500,000 + 1,000,000 = 3,500,000). Failing that, the parent's end is inherited.
    if (endTime == -9223372036854775807L) {
      if (duration != -9223372036854775807L) {
        endTime = startTime + duration;
      } else if (parent != null && parent.endTimeUs != -9223372036854775807L) {
        endTime = parent.endTimeUs;
      }
    }

    // The image id is passed both to the superclass and to the ImageTtmlNode's own field.
    return ImageTtmlNode.create(parser.getName(), startTime, endTime, style, styleIds, regionId, imageId, parent, imageId);
  }

  /**
   * Advances through events until XmlPullParserUtil.d reports head. Branches on the names style,
   * region and metadata, filling the shared maps in place. It returns the same globalStyles map it
   * was given.
   */
  private Map<String, TtmlStyle> parseHead(XmlPullParser xmlParser, Map<String, TtmlStyle> globalStyles, Map<String, com.google.android.exoplayer2.text.ttml.TtmlRegion> globalRegions, com.bitmovin.player.ttml.TtmlDecoder.CellResolution cellResolution, com.bitmovin.player.ttml.TtmlDecoder.TtsExtent ttsExtent, Map<String, String> subregionDimensions, Map<String, TtmlImage> imageMap) throws IOException, XmlPullParserException {
    do {
      xmlParser.next();
      if (XmlPullParserUtil.f(xmlParser, "style")) {
        String parentStyleId = XmlPullParserUtil.a(xmlParser, "style");
        TtmlStyle style = com.bitmovin.player.ttml.TtmlDecoder.parseStyleAttributes(xmlParser, new TtmlStyle());
        if (parentStyleId != null) {
          String[] ids = com.bitmovin.player.ttml.TtmlDecoder.parseStyleIds(parentStyleId);
          for (String id : ids) {
            // Parent styles are found only if they were declared earlier in head, because
            // globalStyles is filled in document order.
            style.chain(globalStyles.get(id));
          }
        }

        // A style without an id is built but not stored.
        if (style.getId() != null) {
          globalStyles.put(style.getId(), style);
        }
      } else if (XmlPullParserUtil.f(xmlParser, "region")) {
        com.google.android.exoplayer2.text.ttml.TtmlRegion region = com.bitmovin.player.ttml.TtmlDecoder.parseRegionAttributes(xmlParser, cellResolution, ttsExtent);
        if (region != null) {
          globalRegions.put(region.id, region);
        }
      } else if (XmlPullParserUtil.f(xmlParser, "metadata")) {
        parseMetadata(xmlParser, imageMap);
      }
    } while (!XmlPullParserUtil.d(xmlParser, "head"));
    return globalStyles;
  }
}
