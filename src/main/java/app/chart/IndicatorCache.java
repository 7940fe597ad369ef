package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.HashMap;

/**
 * Mode 0 draws the closes as a line through the bar positions. The shared instance (mode 1) holds the
 * instrument settings FeedHandler reads from the login lines: setting name to (symbol to value).
 */
public class IndicatorCache implements CanvasRenderer {

	public static IndicatorCache instance;

	public final int mode;
	public final HashMap values = new HashMap();
	public final Paint paint = new Paint();

	public IndicatorCache(int mode) {
		this.mode = mode;
		paint.setColor(Color.rgb(0x97, 0xFF, 0xFE));
		paint.setStrokeWidth(2f);
		paint.setAntiAlias(true);
	}

	@Override
	public final void draw(Canvas canvas, int halfBarWidth, int firstX, int lastX, int[] xPositions, int[] o, int[] h, int[] l, int[] c,
			IndexRange extents) {
		for (int x = firstX + 1; x <= lastX; x++) {
			canvas.drawLine(xPositions[x - 1], c[x - 1], xPositions[x], c[x], paint);
		}
	}
}
