/*
 * Describes how a line is stroked and copies that onto a Paint.
 */
package app.chart;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public final class LineStyle {
	public boolean antiAlias = false;
	/**
	 * The default width is one pixel scaled by screen density; the (color, width) constructor and
	 * the static factories set an unscaled width.
	 */
	public float width = 1.0f * ChartView.density;
	public int color;
	public Style style;

	public DashPattern dashPattern;
	public DashPathEffect dashEffect;

	public LineStyle() {
		antiAlias = false;
		color = Color.GREEN;
		style = Style.STROKE;
		setDashPattern(null);
	}
	
	public LineStyle(int color, float width) {
		this();
		this.width = width;
		this.color = color;
	}
	
	public static LineStyle redStyle() {
		return new LineStyle(Color.RED, 1.0f);
	}
	
	public static LineStyle greenStyle() {
		return new LineStyle(Color.GREEN, 1.0f);
	}

	/**
	 * Keeps dashEffect built from dashPattern. Assigning dashPattern directly would leave a stale
	 * or missing effect.
	 */
	public final void setDashPattern(DashPattern value) {
		dashPattern = value;
		if (dashPattern != null) {
			dashEffect = new DashPathEffect(dashPattern.intervals, dashPattern.phase);
		} else {
			dashEffect = null;
		}
	}

	/**
	 * reset() clears every earlier Paint setting first, so the Paint ends up showing only this
	 * style; a null Paint is ignored.
	 */
	public final void applyTo(Paint p) {
		if (p == null) {
			return;
		}
		p.reset();
		p.setDither(true);
		p.setStyle(style);
		p.setStrokeWidth(width);
		p.setColor(color);
		p.setAntiAlias(antiAlias);
		if (dashEffect != null) {
			p.setPathEffect(dashEffect);
		}
	}
}
