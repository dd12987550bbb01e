/*
 * Gives VideoStatus ordinals case numbers: FAVORITE 1, PLAYING 2 and SCHEDULED 3. Every other
 * status reads 0 and so hits the default branch, and the table is filled once when the class
 * loads.
 */
package la.liga.sports.tv.deporte.features.main;

/**
* Case indexes for switches over {@link es.zenvivex.laligatvott.common.enums.VideoStatus}.
*/
public final class MatchStatusSwitchMap {
  public static final int[] $SwitchMap$es$lfp$laligatvott$common$video$VideoStatus =
      new int[es.zenvivex.laligatvott.common.enums.VideoStatus.values().length];

  static {
    $SwitchMap$es$lfp$laligatvott$common$video$VideoStatus[es.zenvivex.laligatvott.common.enums.VideoStatus.FAVORITE.ordinal()] =
        1;
    $SwitchMap$es$lfp$laligatvott$common$video$VideoStatus[es.zenvivex.laligatvott.common.enums.VideoStatus.PLAYING.ordinal()] =
        2;
    $SwitchMap$es$lfp$laligatvott$common$video$VideoStatus[es.zenvivex.laligatvott.common.enums.VideoStatus.SCHEDULED.ordinal()] =
        3;
  }
}
