/*
 * Draws a run of price bars onto an Android Canvas from per-bar pixel arrays. Mode 0 draws
 * candlesticks, each a high-low wick plus an open-close body. Any other mode draws OHLC bars, each
 * a high-low line with an open tick on the left and a close tick on the right. The constructor
 * fixes the colors, and draw() reuses the one Paint for every bar, changing its style and color
 * bar by bar.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public final class CandlestickRenderer2 implements CanvasRenderer {

	public final int mode;
	public Paint paint;
	public int fillColor;
	public int risingColor;
	public int fallingColor;

	/**
	 * In mode 1, risingColor ends up holding falling and fallingColor holding rising; every other
	 * mode keeps them as passed. The rgb values assigned first are overwritten, so of those
	 * defaults only fillColor survives.
	 */
	public CandlestickRenderer2(int rising, int falling, int m) {
		mode = m;
		if (mode == 1) {
			paint = new Paint();
			fillColor = Color.rgb(0x97, 0xFF, 0xFE);
			risingColor = Color.rgb(0x97, 0xFF, 0xFE);
			fallingColor = Color.rgb(0x97, 0xFF, 0xFE);
			risingColor = falling;
			fallingColor = rising;
		} else {
			paint = new Paint();
			fillColor = Color.rgb(0x00, 0x15, 0x34);
			risingColor = Color.rgb(0x97, 0xFF, 0xFE);
			fallingColor = Color.rgb(0xFF, 0x3F, 0x0E);
			risingColor = rising;
			fallingColor = falling;
		}
	}

	@Override
	public final void draw(Canvas canvas, int halfBarWidth, int firstX, int lastX, int[] xPositions, int[] o, int[] h, int[] l, int[] c,
			IndexRange extents) {
		int lastColor = risingColor;
		int color;
		switch (mode) {
			case 0:
				// draw candlesticks
				paint.setAntiAlias(true);
				for (int x = firstX; x <= lastX; x++) {
					// An index outside any of the arrays throws inside this try, so only that bar
					// is skipped and the loop goes on with the next x.
					try {
						// Bar 0 has no previous close, so its color comes from its own open and
						// close instead.
						if (x == 0) {
							if (o[x] < c[x]) {
								color = fallingColor;
							} else {
								color = risingColor;
							}
						} else {
							// Later bars are colored by their close against the previous bar's
							// close. An equal close keeps the last color: closes 50 then 50, after
							// a fallingColor bar, stay fallingColor.
							if (c[x] < c[x - 1]) {
								color = risingColor;
							} else if (c[x] > c[x - 1]) {
								color = fallingColor;
							} else {
								color = lastColor;
							}
						}
						lastColor = color;
						paint.setStyle(Style.STROKE);
						paint.setColor(color);
						canvas.drawLine(xPositions[x], h[x], xPositions[x], l[x], paint);
						// Canvas y grows downward, so o < c means the open is drawn above the
						// close; such a body is filled solid in the bar color.
						if (o[x] < c[x]) {
							paint.setStyle(Style.FILL);
							paint.setColor(color);
							canvas.drawRect(xPositions[x] - halfBarWidth, o[x], xPositions[x] + halfBarWidth, c[x], paint);
						} else {
							// Otherwise the body is filled with fillColor and then outlined in the
							// bar color. A zero-height body (o == c) gets a horizontal line
							// instead of an outline.
							paint.setStyle(Style.FILL);
							paint.setColor(fillColor);
							canvas.drawRect(xPositions[x] - halfBarWidth, c[x], xPositions[x] + halfBarWidth, o[x], paint);
							paint.setStyle(Style.STROKE);
							paint.setColor(color);
							if (o[x] == c[x]) {
								canvas.drawLine(xPositions[x] - halfBarWidth, c[x], xPositions[x] + halfBarWidth, o[x], paint);
							} else {
								canvas.drawRect(xPositions[x] - halfBarWidth, c[x], xPositions[x] + halfBarWidth, o[x], paint);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				// draw ohlc
				paint.setAntiAlias(true);
				paint.setColor(fillColor);
				for (int x = firstX; x <= lastX; x++) {
					try {
						// In OHLC mode each bar's color depends only on its own open and close,
						// and failing bars are skipped silently.
						if (o[x] < c[x]) {
							paint.setColor(risingColor);
						} else {
							paint.setColor(fallingColor);
						}
						canvas.drawLine(xPositions[x], h[x], xPositions[x], l[x], paint);
						canvas.drawLine(xPositions[x] - halfBarWidth, o[x], xPositions[x], o[x], paint);
						canvas.drawLine(xPositions[x], c[x], xPositions[x] + halfBarWidth, c[x], paint);
					} catch (Exception e) {
					}
				}
				break;
		}
	}
}
