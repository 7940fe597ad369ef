/*
 * Holds a text size, color and typeface and copies them onto a Paint without resetting it, so the
 * Paint's other settings persist; a null typeface leaves the current one.
 */
package app.chart;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextStyle {
	public float textSize = 14F;
	public int textColor = Color.BLACK;
	public Typeface typeface = Typeface.SERIF;

	public final void applyTo(Paint p) {
		p.setDither(true);
		p.setColor(textColor);
		p.setTextSize(textSize);
		if (typeface != null) {
			p.setTypeface(typeface);
		}
	}
}
