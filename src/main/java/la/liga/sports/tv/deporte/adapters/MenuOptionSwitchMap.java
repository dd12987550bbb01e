package la.liga.sports.tv.deporte.adapters;

/**
 * Lets a switch on AccountMenu.Option use fixed case numbers 1 to 7, independent of the order in
 * which the options are declared.
 */
public final class MenuOptionSwitchMap {

	// Maps each AccountMenu.Option ordinal to its switch case index.
	public static final int[] $SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option = new int[AccountMenu.Option.values().length];

	static {
		$SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option[AccountMenu.Option.LOGIN.ordinal()] = 1;
		$SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option[AccountMenu.Option.EDIT_PROFILE.ordinal()] = 2;
		$SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option[AccountMenu.Option.FAVORITE_SPORT.ordinal()] = 3;
		$SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option[AccountMenu.Option.FAVORITE_TEAM.ordinal()] = 4;
		$SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option[AccountMenu.Option.SUBSCRIPTION.ordinal()] = 5;
		$SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option[AccountMenu.Option.HELP.ordinal()] = 6;
		$SwitchMap$la$liga$sports$tv$deporte$adapters$AccountMenu$Option[AccountMenu.Option.LOGOUT.ordinal()] = 7;
	}

}
