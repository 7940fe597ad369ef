/*
 * Lookup tables turning GestureState and CrosshairMode ordinals into case numbers; pivotMap
 * matches DrawingMaps.pivotMap.
 */
package app.chart;

// lookup tables mapping enum ordinals to switch cases
public final class TouchActionMaps {
	public static final int[] pivotMap = new int[GestureState.values().length];
	public static final int[] touchActionMap;

	static {
		try { pivotMap[0] = 1; } catch (NoSuchFieldError e) {}
		try { pivotMap[1] = 2; } catch (NoSuchFieldError e) {}
		try { pivotMap[2] = 3; } catch (NoSuchFieldError e) {}
		// Sized from a copy of CrosshairMode.VALUES; ordinals 0 to 3 map to cases 1 to 4.
		touchActionMap = new int[CrosshairMode.VALUES.clone().length];
		try { touchActionMap[0] = 1; } catch (NoSuchFieldError e) {}
		try { touchActionMap[1] = 2; } catch (NoSuchFieldError e) {}
		try { touchActionMap[2] = 3; } catch (NoSuchFieldError e) {}
		try { touchActionMap[3] = 4; } catch (NoSuchFieldError e) {}
	}
}
