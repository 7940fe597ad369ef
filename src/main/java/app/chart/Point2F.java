/*
 * A mutable pair of float coordinates with public x and y.
 */
package app.chart;

public final class Point2F {
	public float x;
	public float y;

	public Point2F(float x, float y) {
		this.x = x;
		this.y = y;
	}

}
