/*
 * Turns player state ordinals into case numbers for a switch. Both the array length and every
 * index come from PlayerState2, even though the field name mentions PlayerState.
 */
package la.liga.sports.tv.deporte.features.player;

/**
* Case indexes for switches over {@link la.liga.sports.tv.deporte.features.player.PlayerListener.PlayerState}.
*/
public final class PlaybackStateSwitchMap {
  public static final int[] $SwitchMap$la$liga$sports$tv$deporte$features$player$PlayerListener$PlayerState =
      new int[la.liga.sports.tv.deporte.features.player.PlayerListener.PlayerState2.values()
              .length];

  static {
    // BUFFERING, PLAYING, PAUSED, AD_STARTED and AD_ENDED map to 1 through 5 in that order. Any
    // PlayerState2 constant not listed keeps 0 and falls to the default branch.
    $SwitchMap$la$liga$sports$tv$deporte$features$player$PlayerListener$PlayerState[la.liga.sports.tv.deporte.features.player.PlayerListener.PlayerState2.BUFFERING.ordinal()] =
        1;
    $SwitchMap$la$liga$sports$tv$deporte$features$player$PlayerListener$PlayerState[la.liga.sports.tv.deporte.features.player.PlayerListener.PlayerState2.PLAYING.ordinal()] =
        2;
    $SwitchMap$la$liga$sports$tv$deporte$features$player$PlayerListener$PlayerState[la.liga.sports.tv.deporte.features.player.PlayerListener.PlayerState2.PAUSED.ordinal()] =
        3;
    $SwitchMap$la$liga$sports$tv$deporte$features$player$PlayerListener$PlayerState[la.liga.sports.tv.deporte.features.player.PlayerListener.PlayerState2.AD_STARTED.ordinal()] =
        4;
    $SwitchMap$la$liga$sports$tv$deporte$features$player$PlayerListener$PlayerState[la.liga.sports.tv.deporte.features.player.PlayerListener.PlayerState2.AD_ENDED.ordinal()] =
        5;
  }
}
