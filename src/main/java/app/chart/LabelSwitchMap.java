/*
 * Fills one table, sized by IntervalUnit's constant count, that turns an ordinal into a case
 * number. Ordinals 6 down to 1 map to cases 1 through 6, so ordinal 6 gives case 1, ordinal 1
 * gives case 6, and ordinal 0 stays 0.
 */
package app.chart;

public final class LabelSwitchMap {

	// Maps enum ordinals to switch case labels
	public static final int[] $SwitchMap$app$chart$LabelType = new int[IntervalUnit.values().length];

	static {
		try {
			$SwitchMap$app$chart$LabelType[6] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$LabelType[5] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$LabelType[4] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$LabelType[3] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$LabelType[2] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$chart$LabelType[1] = 6;
		} catch (NoSuchFieldError e) {}
	}
}
