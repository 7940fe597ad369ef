/*
 * Declares one drawing callback that gets the canvas, the vertical band and the per-bar pixel
 * arrays, along with the active index range.
 */
package app.chart;

import android.graphics.Canvas;

/**
 * Draws chart elements on a canvas.
 */
public interface CanvasRenderer {
	void draw(Canvas canvas,
	          int top,
	          int height,
	          int width,
	          int[] xPos,
	          int[] yPos,
	          int[] yClo,
	          int[] bodyTop,
	          int[] bodyBottom,
	          IndexRange activeRange);
}
