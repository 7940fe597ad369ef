/*
 * Holds one chart element's drawing state for its parent view: bounds, clip bounds, border and
 * text styles, a reusable Paint and a layer.
 */
package app.chart;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public final class ChartElement {
	public ChartView parent;
	public final RectF bounds = new RectF();
	public final RectF clipBounds = new RectF();
	public PaintStyle borderStyle;
	public TextStyle textStyle;
	public Paint paint = new Paint();
 	public int layer;

	/**
	 * Constructs a new chart element and sets its parent view
	 */
	public ChartElement(ChartView view) {
		// Defaults are a border style of mode 1 in black and layer 1.
		borderStyle = new PaintStyle(1);
		borderStyle.color = Color.BLACK;
		layer = 1;
		textStyle = new TextStyle();
		parent = view;
	}	
}
