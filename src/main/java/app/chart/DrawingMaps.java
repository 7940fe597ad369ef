/*
 * Lookup tables turning GestureState and DrawingAction ordinals into case numbers for the switches
 * in ParallelLineTool. An ordinal with no entry stays 0 and lands in the default branch.
 */
package app.chart;

// lookup tables mapping enum ordinals to switch cases
public final class DrawingMaps {
	public static final int[] pivotMap = new int[GestureState.values().length];
	public static final int[] actionMap;

	static {
		try { pivotMap[0] = 1; } catch (NoSuchFieldError e) {}
		try { pivotMap[1] = 2; } catch (NoSuchFieldError e) {}
		try { pivotMap[2] = 3; } catch (NoSuchFieldError e) {}
		actionMap = new int[DrawingAction.values().length];
		// Ordinals 3, 4, 5 and 7 map to the drag cases 1–4, and ordinals 1 and 2 map to the
		// point-placing cases 5 and 6.
		try { actionMap[3] = 1; } catch (NoSuchFieldError e) {}
		try { actionMap[4] = 2; } catch (NoSuchFieldError e) {}
		try { actionMap[5] = 3; } catch (NoSuchFieldError e) {}
		try { actionMap[7] = 4; } catch (NoSuchFieldError e) {}
		try { actionMap[1] = 5; } catch (NoSuchFieldError e) {}
		try { actionMap[2] = 6; } catch (NoSuchFieldError e) {}
	}
}
