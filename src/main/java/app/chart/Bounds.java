/*
 * A plain mutable rectangle of four float edges, plus a DateTime owner that the constructor leaves
 * null.
 */
package app.chart;

import org.joda.time.DateTime;

public final class Bounds {
	public float left;
	public float top;
	public float right;
	public float bottom;
	public DateTime owner;

	public Bounds(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

}
