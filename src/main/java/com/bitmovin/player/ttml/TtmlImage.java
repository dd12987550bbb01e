/*
 * Holds an image id and its text payload. decodeBitmap base64-decodes the text and builds a Bitmap
 * from the bytes. If either step fails, it logs the error and returns null.
 */
package com.bitmovin.player.ttml;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class TtmlImage {
  private static org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(TtmlImage.class);

  public final String id;
  public final String data;

  public TtmlImage(String id, String type, String encoding, String data) {
    this.id = id;
    this.data = data;
  }

  public Bitmap decodeBitmap() {
    byte[] bytes;
    try {
      // Flag 0 is Base64.DEFAULT.
      bytes = Base64.decode(data, 0);
    } catch (IllegalArgumentException e) {
      logger.error("Could not decode TTML image with base65: ", e);
      return null;
    }

    try {
      // BitmapFactory also returns null for bytes it cannot read as an image. Callers skip null
      // bitmaps.
      return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
      logger.error("Could not decode TTML image from byte array: ", e);
      return null;
    }
  }
}
