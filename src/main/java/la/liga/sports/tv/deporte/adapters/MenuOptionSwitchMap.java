/*
 * Builds a lookup table, indexed by the ordinal of each ProfileMenuAdapter.ProfileMenuItem
 * constant, that holds a fixed case number for a switch. The array is sized to the enum's constant
 * count, so any constant not assigned below keeps the default 0.
 */
package la.liga.sports.tv.deporte.adapters;

public final class MenuOptionSwitchMap {

	// Maps each AccountMenu.Option ordinal to its switch case index.
	public static final int[] $SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option = new int[ProfileMenuAdapter.ProfileMenuItem.values().length];

	static {
		// For example, LOGIN's slot holds 1 and LOGOUT's holds 7 whatever their ordinals are, so a
		// switch on these numbers stays correct if the enum is reordered.
		$SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option[ProfileMenuAdapter.ProfileMenuItem.LOGIN.ordinal()] = 1;
		$SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option[ProfileMenuAdapter.ProfileMenuItem.EDIT_PROFILE.ordinal()] = 2;
		$SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option[ProfileMenuAdapter.ProfileMenuItem.FAVORITE_SPORT.ordinal()] = 3;
		$SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option[ProfileMenuAdapter.ProfileMenuItem.FAVORITE_TEAM.ordinal()] = 4;
		$SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option[ProfileMenuAdapter.ProfileMenuItem.SUBSCRIPTION.ordinal()] = 5;
		$SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option[ProfileMenuAdapter.ProfileMenuItem.HELP.ordinal()] = 6;
		$SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option[ProfileMenuAdapter.ProfileMenuItem.LOGOUT.ordinal()] = 7;
	}

}
