/*
 * Fills the same two kinds of table as AxisSwitchMap. The GestureState-sized table maps ordinals
 * 0, 1 and 2 to cases 1, 2 and 3. The DrawingAction-sized table maps 3, 4, 7 and 1 to cases 1
 * through 4, and here also maps ordinal 2 to case 5.
 */
package app.chart;

public final class SeriesSwitchMap {

	// Maps enum ordinals to switch case labels
	public static final int[] $SwitchMap$app$chart$AxisMode = new int[GestureState.values().length];
	public static final int[] $SwitchMap$app$chart$SeriesType;

	static {
		try {
			$SwitchMap$app$chart$AxisMode[0] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$AxisMode[1] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$AxisMode[2] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$app$chart$SeriesType = new int[DrawingAction.values().length];
		try {
			$SwitchMap$app$chart$SeriesType[3] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$SeriesType[4] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$SeriesType[7] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$SeriesType[1] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$SeriesType[2] = 5;
		} catch (NoSuchFieldError e) {}
	}
}
