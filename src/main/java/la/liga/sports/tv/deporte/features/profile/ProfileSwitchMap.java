/*
 * Holds two separate case-number tables over ProfileMenuItem ordinals, one for each switch that
 * uses them. Both arrays are sized by values().length, so any item's ordinal is a valid index, and
 * unlisted items read 0 and take the default branch.
 */
package la.liga.sports.tv.deporte.features.profile;

/**
* Case indexes for switches over {@link la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter.ProfileMenuItem}.
*/
public final class ProfileSwitchMap {
  /**
   * The first table numbers seven items in order, from LOGIN as 1 to LOGOUT as 7.
   */
  public static final int[] $SwitchMap$la$liga$sports$tv$deporte$adapters$ProfileMenuAdapter$ProfileMenuItem =
      new int[la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter.ProfileMenuItem.values().length];

  /**
   * The second table covers only three items and numbers them on its own: FAVORITE_SPORT is 1 here
   * but 3 in the first table, and LOGIN is 3 here but 1 there. HELP, LOGOUT, EDIT_PROFILE and
   * SUBSCRIPTION read 0, so keep each table with the switch it belongs to.
   */
  public static final int[] $SwitchMap$la$liga$sports$tv$deporte$adapters$ProfileMenuAdapter$ProfileMenuItem$2 =
      new int[la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter.ProfileMenuItem.values()
              .length];

  static {
    $SwitchMap$la$liga$sports$tv$deporte$adapters$ProfileMenuAdapter$ProfileMenuItem[la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter.ProfileMenuItem.LOGIN.ordinal()] =
        1;
    $SwitchMap$la$liga$sports$tv$deporte$adapters$ProfileMenuAdapter$ProfileMenuItem[la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter.ProfileMenuItem.EDIT_PROFILE.ordinal()] =
        2;
    $SwitchMap$la$liga$sports$tv$deporte$adapters$ProfileMenuAdapter$ProfileMenuItem[la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter.ProfileMenuItem.FAVORITE_SPORT.ordinal()] =
        3;
    $SwitchMap$la$liga$sports$tv$deporte$adapters$ProfileMenuAdapter$ProfileMenuItem[la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter.ProfileMenuItem.FAVORITE_TEAM.ordinal()] =
        4;
    $SwitchMap$la$liga$sports$tv$deporte$adapters$ProfileMenuAdapter$ProfileMenuItem[la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter.ProfileMenuItem.SUBSCRIPTION.ordinal()] =
        5;
    $SwitchMap$la$liga$sports$tv$deporte$adapters$ProfileMenuAdapter$ProfileMenuItem[la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter.ProfileMenuItem.HELP.ordinal()] =
        6;
    $SwitchMap$la$liga$sports$tv$deporte$adapters$ProfileMenuAdapter$ProfileMenuItem[la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter.ProfileMenuItem.LOGOUT.ordinal()] =
        7;
    $SwitchMap$la$liga$sports$tv$deporte$adapters$ProfileMenuAdapter$ProfileMenuItem$2[la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter.ProfileMenuItem.FAVORITE_SPORT.ordinal()] =
        1;
    $SwitchMap$la$liga$sports$tv$deporte$adapters$ProfileMenuAdapter$ProfileMenuItem$2[la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter.ProfileMenuItem.FAVORITE_TEAM.ordinal()] =
        2;
    $SwitchMap$la$liga$sports$tv$deporte$adapters$ProfileMenuAdapter$ProfileMenuItem$2[la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter.ProfileMenuItem.LOGIN.ordinal()] =
        3;
  }
}
