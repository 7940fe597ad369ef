/*
 * Configures a Paint from a mode and a color. Depending on the case chosen through
 * EnumOrdinalMap2, it sets a solid color, or a mirrored vertical or horizontal gradient from the
 * color to 0 across the given bounds.
 */
package app.chart;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class PaintStyle {
	public int mode;
	public int color;

	public PaintStyle(PaintStyle other) {
		mode = other.mode;
		color = other.color;
	}

	public PaintStyle(int paintMode) {
		mode = paintMode;
	}

	public final void applyTo(Paint p, RectF bounds) {
		if (p == null) {
			return;
		}
		p.reset();
		Shader shader;
		p.setDither(true);
		p.setStyle(Paint.Style.STROKE);
		// Mode is 1-based here: mode 0 indexes -1 and throws.
		switch (EnumOrdinalMap2.ordinalMap[mode - 1]) {
			case 1:
				p.setColor(color);
				break;
			case 2:
				// Without bounds, gradient modes leave the reset paint with no color or shader
				// set.
				if (bounds != null) {
					shader = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, color, 0, Shader.TileMode.MIRROR);
					p.setShader(shader);
				}
				break;
			case 3:
				if (bounds != null) {
					shader = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.top, color, 0, Shader.TileMode.MIRROR);
					p.setShader(shader);
				}
		}
		p.setStyle(Paint.Style.FILL);
	}
}
