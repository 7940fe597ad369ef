/*
 * Holds one mutable canvas coordinate pair with a validity flag; the no-argument constructor gives
 * NaN coordinates marked invalid.
 */
package app.chart;

/**
 * Defines a stored point on chart canvas.
 */
public final class ChartPoint {
	public float pointX;
	public float pointY;
	public boolean valid;

	public ChartPoint() {
		this.pointX = Float.NaN;
		this.pointY = Float.NaN;
		this.valid = false;
	}

	public ChartPoint(float pointX, float pointY, boolean valid) {
		this.pointX = pointX;
		this.pointY = pointY;
		this.valid = valid;
	}
}
