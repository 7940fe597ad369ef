package update;

/**
 * Told on the UI thread when the chart of an IndicatorLoader changed: a load ended (with bars or
 * without) or a drawing was placed.
 */
public interface UpdateCallback {

	void onUpdate();
}
