package app.chart;

import org.joda.time.DateTime;

import android.graphics.PointF;

/**
 * Maps a date and a value to a canvas position.
 */
public final class DatePointMapper extends PointMapper {
	public DateTime date;
	public float value;

	public DatePointMapper(DateTime date, float value) {
		super(0);
		this.date = date;
		this.value = value;
	}

	@Override
	public PointF toPoint(ChartPanel chart) {
		// Allocates a new PointF per call. x comes from the date scale, y from the axis.
		float x = chart.chart.getDateScale().dateToX(date);
		float y = chart.axisRenderer.valueToPixel(value);
		return new PointF(x, y);
	}
}
