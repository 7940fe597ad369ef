package app.chart;

import android.graphics.PointF;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Pool of points available for painting functions.
 */
public final class PointPool {
	/**
	 * Starts with ten points, and poll returns null once all are taken.
	 */
	public final Queue pool = new ConcurrentLinkedQueue();

	public PointPool() {
		for (int i = 0; i < 10; i++)
			pool.offer(new PointF());
	}
}
