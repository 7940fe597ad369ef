/*
 * Lookup tables turning DrawingAction and GestureState ordinals into case numbers; unlisted
 * ordinals stay 0.
 */
package app.chart;

// lookup tables mapping enum ordinals to switch cases
public final class SeriesTypeMaps {
	public static final int[] seriesTypeMap = new int[DrawingAction.values().length];
	public static final int[] pivotMap;

	static {
		// DrawingAction ordinals 6, 5, 3, 2, 1 and 4 map to cases 1 through 6 in that order, so
		// ordinal 0 and any ordinal from 7 up fall to a default.
		try { seriesTypeMap[6] = 1; } catch (NoSuchFieldError e) {}
		try { seriesTypeMap[5] = 2; } catch (NoSuchFieldError e) {}
		try { seriesTypeMap[3] = 3; } catch (NoSuchFieldError e) {}
		try { seriesTypeMap[2] = 4; } catch (NoSuchFieldError e) {}
		try { seriesTypeMap[1] = 5; } catch (NoSuchFieldError e) {}
		try { seriesTypeMap[4] = 6; } catch (NoSuchFieldError e) {}
		// Same gesture mapping as DrawingMaps.pivotMap.
		pivotMap = new int[GestureState.values().length];
		try { pivotMap[0] = 1; } catch (NoSuchFieldError e) {}
		try { pivotMap[1] = 2; } catch (NoSuchFieldError e) {}
		try { pivotMap[2] = 3; } catch (NoSuchFieldError e) {}
	}
}
