package app.chart;

import android.graphics.Paint;

public abstract class PaintHolder {

	/**
	 * Each holder gets its own Paint with default settings.
	 */
	public Paint paint = new Paint();
}
