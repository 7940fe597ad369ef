package com.lannevio.android.app;

/**
 * Period and range codes count from 1; their ordinal is the position in
 * EnumValuesProvider.timeScaleValues / timeRangeValues.
 */
public final class EnumOrdinals {

	public static int ordinalFor(int code) {
		return code - 1;
	}
}
