/*
 * Filters the scheme data of a DrmInitData down to entries for one scheme UUID that carry payload
 * bytes, and returns them in a new list in index order. HlsDrmHandler uses it to pick out the
 * Widevine entries of each segment.
 */
package com.bitmovin.player.drm2;

import com.google.android.exoplayer2.drm.DrmInitData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class DrmInitDataUtil {
   public static final List findSchemeData(DrmInitData $receiver, UUID uuid) {
      return filterSchemeData($receiver, uuid);
   }

   private static final List<DrmInitData.SchemeData> filterSchemeData(DrmInitData $receiver, UUID uuid) {
      List<DrmInitData.SchemeData> data = new ArrayList<>();
      int count = $receiver.schemeDataCount;

      for(int i = 0; i < count; ++i) {
         // Entries whose data is null are skipped, so every returned element has payload bytes; a
         // count of zero yields an empty list.
         if ($receiver.get(i).matches(uuid) && $receiver.get(i).data != null) {
            DrmInitData.SchemeData schemeData = $receiver.get(i);
            Intrinsics.checkNotNullExpressionValue(schemeData, "this[i]");
            data.add(schemeData);
         }
      }

      return data;
   }
}
