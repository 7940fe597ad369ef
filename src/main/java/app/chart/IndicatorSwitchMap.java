/*
 * Holds static tables that give small case numbers for enum positions. The first table, sized by
 * GestureState's value count, maps positions 0, 1 and 2 to 1, 2 and 3. The second, sized by
 * DrawingAction's count, maps positions 3, 4, 7, 1 and 2 to 1 through 5. Every other slot stays 0.
 */
package app.chart;

public final class IndicatorSwitchMap {
	public static final int[] $SwitchMap$app$chart$PlotMode = new int[GestureState.values().length];
	public static final int[] $SwitchMap$app$chart$ChartElementType;

	static {
		try {
			$SwitchMap$app$chart$PlotMode[0] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$PlotMode[1] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$PlotMode[2] = 3;
		} catch (NoSuchFieldError e) {}
		// Position 7 must exist in DrawingAction; the NoSuchFieldError handlers do not catch an
		// array index error.
		$SwitchMap$app$chart$ChartElementType = new int[DrawingAction.values().length];
		try {
			$SwitchMap$app$chart$ChartElementType[3] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$ChartElementType[4] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$ChartElementType[7] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$ChartElementType[1] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$ChartElementType[2] = 5;
		} catch (NoSuchFieldError e) {}
	}
}
