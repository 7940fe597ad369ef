/*
 * Holds two same-sized ARGB bitmaps, each paired with a Canvas that draws into it.
 */
package app.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class DoubleBuffer {
	public Canvas canvas = null;
	public Canvas secondCanvas = null;
	public Bitmap bitmap = null;
	public Bitmap secondBitmap = null;
	
	/**
	 * Each call replaces all four fields. Both w and h must be positive, or createBitmap throws.
	 */
	public final void resize(int w, int h) {
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		secondBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		secondCanvas = new Canvas(secondBitmap);
	}
}
