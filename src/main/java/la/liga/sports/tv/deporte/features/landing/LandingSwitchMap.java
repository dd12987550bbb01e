/*
 * Translates LandingType ordinals into fixed case numbers so a switch can branch on a stable int.
 * The array is sized by values().length, so every ordinal is a valid index.
 */
package la.liga.sports.tv.deporte.features.landing;

/**
* Case indexes for switches over {@link la.liga.sports.tv.deporte.features.landing.TvLandingActivity.LandingType}.
*/
public final class LandingSwitchMap {
  public static final int[] $SwitchMap$la$liga$sports$tv$deporte$features$landing$TvLandingActivity$LandingType =
      new int[la.liga.sports.tv.deporte.features.landing.TvLandingActivity.LandingType.values().length];

  static {
    // REGISTER, SUBSCRIPTION and GEO_FORBIDDEN become cases 1 to 3. Any constant not listed keeps
    // the default 0 and falls to the switch default.
    $SwitchMap$la$liga$sports$tv$deporte$features$landing$TvLandingActivity$LandingType[la.liga.sports.tv.deporte.features.landing.TvLandingActivity.LandingType.REGISTER.ordinal()] =
        1;
    $SwitchMap$la$liga$sports$tv$deporte$features$landing$TvLandingActivity$LandingType[la.liga.sports.tv.deporte.features.landing.TvLandingActivity.LandingType.SUBSCRIPTION.ordinal()] =
        2;
    $SwitchMap$la$liga$sports$tv$deporte$features$landing$TvLandingActivity$LandingType[la.liga.sports.tv.deporte.features.landing.TvLandingActivity.LandingType.GEO_FORBIDDEN.ordinal()] =
        3;
  }
}
