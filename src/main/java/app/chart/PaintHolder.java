package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class PaintHolder {

	/**
	 * Each holder gets its own Paint with default settings.
	 */
	public Paint paint = new Paint();

	/**
	 * Draws this holder's part of a ChartView2 (an axis of its presenter's group).
	 */
	public abstract void draw(Canvas canvas, ChartView2 view);
}
