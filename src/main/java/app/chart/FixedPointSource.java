package app.chart;

import android.graphics.PointF;

/**
 * Maps every panel to the same stored coordinates, returning a new PointF on each call.
 */
public final class FixedPointSource extends PointMapper {
	public float pointX;
	public float pointY;
	public FixedPointSource(float pointX, float pointY) {
		super(0);
		this.pointX = pointX;
		this.pointY = pointY;
	}

	@Override
	public final PointF toPoint(ChartPanel charts) {
		return new PointF(pointX, pointY);
	}
}
