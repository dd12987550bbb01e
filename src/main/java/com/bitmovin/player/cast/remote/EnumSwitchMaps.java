/*
 * Builds two static tables that turn the ordinal of a TimelineReferencePoint or SeekMode constant
 * into a small case number from 1 upward, so a switch can branch on a fixed int.
 */
package com.bitmovin.player.cast.remote;

import com.bitmovin.player.config.SeekMode;
import com.bitmovin.player.config.media.TimelineReferencePoint;

/**
 * Ordinal lookup tables used by switches over TimelineReferencePoint and SeekMode.
 */
public final class EnumSwitchMaps {
	/**
	 * Sized by values().length so every ordinal is a valid index; any constant not set below keeps
	 * the array default 0.
	 */
	public static final int[] $SwitchMap$com$bitmovin$player$config$media$TimelineReferencePoint = new int[TimelineReferencePoint.values().length];
	public static final int[] $SwitchMap$com$bitmovin$player$config$SeekMode;

	static {
		$SwitchMap$com$bitmovin$player$config$media$TimelineReferencePoint[TimelineReferencePoint.START.ordinal()] = 1;
		$SwitchMap$com$bitmovin$player$config$media$TimelineReferencePoint[TimelineReferencePoint.END.ordinal()] = 2;
		// Created inside the static block before its entries are written; for example,
		// PREVIOUS_SYNC maps to 4.
		$SwitchMap$com$bitmovin$player$config$SeekMode = new int[SeekMode.values().length];
		$SwitchMap$com$bitmovin$player$config$SeekMode[SeekMode.EXACT.ordinal()] = 1;
		$SwitchMap$com$bitmovin$player$config$SeekMode[SeekMode.NEXT_SYNC.ordinal()] = 2;
		$SwitchMap$com$bitmovin$player$config$SeekMode[SeekMode.CLOSEST_SYNC.ordinal()] = 3;
		$SwitchMap$com$bitmovin$player$config$SeekMode[SeekMode.PREVIOUS_SYNC.ordinal()] = 4;
	}
}
