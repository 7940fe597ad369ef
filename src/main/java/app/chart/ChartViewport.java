/*
 * Models the movable divider between a top and a bottom chart panel. shift() drags it by trading
 * scale between the two panels, and the copy constructor duplicates only the padding and the line
 * style.
 */
package app.chart;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Margin between top and bottom areas
 *
 */
public final class ChartViewport {
	public ChartPanel topArea = null;
	public ChartPanel bottomArea = null;

	public final RectF bounds = new RectF();
	public final Paint paint = new Paint();

	public Boolean enabled = false;
	public float padding = 60;
	public LineStyle lineStyle = new LineStyle(Color.WHITE, 2f);

	/**
	 * The area links and enabled are not copied. The dash pattern goes through setDashPattern, so
	 * the copy gets its own DashPathEffect.
	 */
	public ChartViewport(ChartViewport source) {
		this();
		padding = source.padding;
		LineStyle sourceStyle = source.lineStyle;
		LineStyle copy = new LineStyle();
		DashPattern pattern = sourceStyle.dashPattern;
		if (pattern != null) {
			copy.setDashPattern(new DashPattern(pattern.intervals, pattern.phase));
		}
		copy.color = sourceStyle.color;
		copy.width = sourceStyle.width;
		copy.style = sourceStyle.style;
		lineStyle = copy;
	}

	public ChartViewport() {
	}

	/**
	 * Both areas must be set. Example: height 400, top offset 100, amount 20 gives a new top scale
	 * of 0.3; if the top scale was 0.4, the bottom gains 0.1, going from 0.6 to 0.7. The change
	 * applies only if both new scales are above zero and above their minScale; otherwise nothing
	 * changes and no refresh happens.
	 */
	public final void shift(float amount) {
		float chartHeight = topArea.chart.getChartPanels().bounds.height();
		float chartTopOffset = topArea.offset + amount;
		if (chartTopOffset > 0) {
			float newTopScale = Math.min(chartTopOffset / chartHeight, 1);
			if (newTopScale > 0 && newTopScale > topArea.minScale) {
				float topScaleDelta = topArea.scale - newTopScale;
				float newBottomScale = Math.min(bottomArea.scale + topScaleDelta, 1);
				if (newBottomScale > 0 && newBottomScale > bottomArea.minScale) {
					topArea.scale = newTopScale;
					bottomArea.scale = newBottomScale;
					topArea.chart.refresh();
				}
			}
		}
	}
}
