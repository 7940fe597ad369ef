/*
 * Draws a series as one stroked polyline and reports whether a touch lands on it. draw starts at
 * the index from closeIndex, turns each non-NaN source value into screen coordinates through
 * plot.obtainPoint, and joins them on a reused Path. onTouch maps the touch x to the nearest index
 * and tests the touch against the half-segments reaching toward the neighbouring valid points.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.Map;

public final class LineRenderer extends OhlcSeries {

	public final Paint linePaint = new Paint();
	public final Path linePath = new Path();

	public LineRenderer(Map map) {
		super(map);
		new RectF();
		LineStyle style = LineStyle.greenStyle();
		style.antiAlias = true;
		style.width = 1f;
		style.applyTo(linePaint);
	}

	/**
	 * Draw line
	 */
	@Override
	public void draw(Canvas canvas) {
		// Build line path. Move to initial point and draw line segment for each other
		linePath.reset();
		
		int x = closeIndex();
		if (x == Integer.MAX_VALUE) return; // no valid index, nothing to draw
		
		final ValueSeries section = data;
		final ValueSeries series = source;
		
		// Only draw if not at the end
		if (x == section.lastIndex) return;
		
		final int size = series.size();
		float low = 2147483647f;
		
		// Draw
		float y = series.floatValueAt(x);
		PointF first = plot.obtainPoint(x, y);
		PointF prev = first;
		linePath.moveTo(first.x, first.y);
		
		// Each point goes back to the chart's shared pool once its coordinates have been copied
		// into the path.
		plot.chart.getPointFObjectsPool().pool.offer(first);
		
		for(x++; x < size; x++) {
			if(prev.y < low) {
				low = prev.y;
			}
			
			float val = series.floatValueAt(x);
			// NaN values are gaps and are skipped, so the path bridges straight from the last
			// valid point to the next one.
			if (Float.isNaN(val)) continue;
			
			PointF pt = plot.obtainPoint(x, val);
			linePath.lineTo(pt.x, pt.y);
			
			plot.chart.getPointFObjectsPool().pool.offer(pt);
			prev = pt;
			
			// Finish drawing at the end
			if (x > section.lastIndex) {
				// The loop ends only after drawing the first point past section.lastIndex, so the
				// line reaches one segment beyond the last index.
				break;
			}
		}
		
		// Apply stroke
		canvas.drawPath(linePath, linePaint);
	}

	@Override
	public boolean onTouch(TouchEvent e) {
		
		// The cast assumes e.pattern carries an Android MotionEvent and throws otherwise.
		MotionEvent ev = (MotionEvent) e.pattern;
		
		PointF pt = new PointF(ev.getX(), ev.getY());
		// find x of closest item
		int x = plot.chart.getDateScale().xToIndex(pt.x, data);
		if (x == Integer.MAX_VALUE) return false;
		
		ValueSeries series = source;

		float y = series.floatValueAt(x);

		PointF currentPt = plot.obtainPoint(x, y);
		int prevX = x-1;
		float prevY = 0f;
		
		// Scans left for the nearest non-NaN value. If none exists down to index 0, prevX becomes
		// Integer.MAX_VALUE and the left test is skipped.
		for(;;prevX--){
			if (prevX < 0) {
				prevX = Integer.MAX_VALUE;
				break;
			}
			prevY = series.floatValueAt(prevX);
			if(!Float.isNaN(prevY)){
				break;
			}
		}
		
		// Check if there is intersection
		if (prevX != Integer.MAX_VALUE) {
			
			// Only the half of the segment nearest x is tested. With prevX 4 and x 5, for example,
			// the test spans from the midpoint of points 4 and 5 to point 5.
			PointF middlePt = Utils.midpoint(plot.obtainPoint(prevX, prevY), currentPt);
			
			if (Utils.isOnSegment(pt, middlePt, currentPt)) return true;
		}


		int nextX = x+1;
		float nextY = Float.NaN;
		
		// Runs the same gap-skipping scan to the right, stopping at series.size().
		for(;;nextX++){
			if (nextX >= series.size()) {
				nextX = Integer.MAX_VALUE;
				break;
			}
			nextY = series.floatValueAt(nextX);
			if(!Float.isNaN(nextY)){
				break;
			}
		}
		// Check if there is intersection
		if (nextX != Integer.MAX_VALUE) {
			
			PointF middlePt = Utils.midpoint(currentPt, plot.obtainPoint(nextX, nextY));
			
			if (Utils.isOnSegment(pt, currentPt, middlePt)){
				return true;
			}
		}

		// No any intersections
		return false;
	}
	
    /**
     * Sets up the paint exactly as the Map constructor does: a greenStyle line, anti-aliased,
     * width 1.
     */
    public LineRenderer(ValueSeries data, ValueSeries source) {
        super(data, source);
        new RectF();
        LineStyle lineStyle = LineStyle.greenStyle();
        lineStyle.antiAlias=true;
        lineStyle.width =1f;
        lineStyle.applyTo(linePaint);

    }
}
