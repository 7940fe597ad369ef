package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.Map;

/**
 * Renderer for OHLC data series.
 */
public final class OhlcSeriesRenderer extends FourPointIndicator {

	@Override
	public final void draw(Canvas canvas) {
		
		// A firstIndex of Integer.MAX_VALUE marks an empty range, and nothing is drawn.
		int i = this.data.firstIndex, j = this.data.lastIndex;
		if(i==Integer.MAX_VALUE){
			return;
		}
		int k = i;
		ValueSeries open = this.first;
		ValueSeries high = this.second;
		ValueSeries low = this.third;
		ValueSeries close = this.fourth;
		DateScale dates = this.plot.chart.getDateScale();
		AxisRenderer axis = this.plot.axisRenderer;
		// The tick length is a quarter of the unit width, e.g. 12 px gives 3 px. The max keeps it
		// from going negative.
		float xs = (float) (dates.unitWidth);
		xs = Math.max(xs / 2, 0);
		xs/=2;

		for (; k <= j; k += 1) {
			
			float x = dates.indexToX(k);
			float o = (float) (open.floatValueAt(k));						
			// h holds the close, not the high.
			float h = (float) (close.floatValueAt(k));

			// Open, high, low, close.
			float xo = x;
			float xh = x;
			float xc = x;
			float yo = axis.valueToPixel(o);
			float yh = axis.valueToPixel((float) (high.floatValueAt(k)));
			float yl = axis.valueToPixel((float) (low.floatValueAt(k)));
			float yc = axis.valueToPixel(h);
			boolean isUp = false;
			// A bar is rising when its close exceeds the nearest earlier close that differs from
			// it. For example, closes 10, 10, 11 make the last bar rising.
			if (k != 0) {
				int l = k - 1;
				// Runs of equal closes are scanned back each time, so the cost grows with the run
				// length.
				while (l >= 0) {
					float c10 = (float) (close.floatValueAt(l));
					if (c10 != h) {
						if (h > c10) {
							isUp = true;
							break;
						} else {
							break;
						}
					}
					// if c == c10, keep going down until something changes
					if (l != 0) {
						l -= 1;
					} else {// no change found down to index 0, compare with open
						if (h > open.floatValueAt(l)) {
							isUp = true;
							break;
						} else {
							break;
						}
					}
				}
			} else {// first bar: compare close with open
				if (h > open.floatValueAt(k)) {
					isUp = true;
				}
			}

			Paint stroke = isUp ? this.risingPaint : this.fallingPaint;
			// One Path is reset and reused for every bar instead of allocating one per bar.
			Path path = this.path;
			path.reset();
			// This happens whenever unitWidth is below 4.
			if (xs < 1.0f) {
				// Bars too narrow for ticks: draw only the high-low line.
				path.moveTo(x, yh);
				path.lineTo(xc, yl);
			} else {
				// Draws the open tick to the left, then the high-low line, then the close tick to
				// the right.
				path.moveTo(xo - xs, yo);
				path.lineTo(xo, yo);
				path.moveTo(xh, yl);
				path.lineTo(xc, yh);
				path.moveTo(xc, yc);
				path.lineTo(xc + xs, yc);
			}
			canvas.drawPath(path, stroke);
		}

	}

	@Override
	public final boolean onTouch(TouchEvent touch) {
	

		PointF tp = new PointF(((MotionEvent) touch.pattern).getX(),
				((MotionEvent) touch.pattern).getY());
		
		// Integer.MAX_VALUE means no bar lies under the touch.
		int ii = this.plot.chart.getDateScale().xToIndex(tp.x, this.data);
		if(ii== Integer.MAX_VALUE)return false;
		
		ValueSeries open = this.first;
		ValueSeries high = this. second;
		ValueSeries low = this.third;		
		ValueSeries close = this. fourth;
		
		float vHi = high.floatValueAt(ii);
		float vLo = low.floatValueAt(ii);
		AxisRenderer yAxis = this.plot.axisRenderer;
		float yh = yAxis.valueToPixel(vHi);
		float yl = yAxis.valueToPixel(vLo);

		float xc = this.plot.chart.getDateScale().indexToX(ii);
		
		PointF axis0 = new PointF(xc, yl);
		PointF axis1 = new PointF(xc, yh);
		
		// Tests the same three segments as draw: the high-low line, the open tick and the close
		// tick. The tick length is computed the same way as in draw.
		if (Utils.isOnSegment(tp, axis0, axis1)) {
			return true;
		}
		
		float xs = (float) (this.plot.chart.getDateScale().unitWidth);
				float o = open.floatValueAt(ii);
				xs = Math.max(xs / 2, 0);
				xs/=2;
				float yo = yAxis.valueToPixel(o);
				float xo = xc-xs;
				axis0.set(xo, yo);
				axis1.set(xc, yo);
				if( Utils.isOnSegment(tp, axis0, axis1)){
					return true;
				}
				
				yo = yAxis.valueToPixel(close.floatValueAt(ii));	
				xo = xc;
				xc+=xs;
				axis0.set(xo, yo);
				axis1.set(xc, yo);
				if( Utils.isOnSegment(tp, axis0, axis1)){
					return true;
				}				
		
		return false;
	}

	/**
	 * Applies the rising and falling styles to their paints.
	 */
	public final void refreshPaints() {
		if (this.xAxis != null) {
			this.xAxis.applyTo(risingPaint);
		}
		if (this.yAxis != null) {
			this.yAxis.applyTo(fallingPaint);
		}
	}

	/**
	 * Create a OHLC series renderer.
	 * 
	 * @param map
	 *            Series keyed by ".open", ".high", ".low" and ".close".
	 * 
	 */
	public OhlcSeriesRenderer(Map map) {
		// A key missing from map yields a null series.
		super((ValueSeries)map.get(".open"), (ValueSeries)map.get(".high"),(ValueSeries)map.get(".low"),(ValueSeries)map.get(".close"), (ValueSeries)map.get(".close"));
		this.xAxis = LineStyle.greenStyle();
		this.yAxis = LineStyle.redStyle();
		this.risingPaint = new Paint();
		this.fallingPaint = new Paint();
		this.path = new Path();
		this.refreshPaints();
	}

	/**
	 * Style applied to the paint of rising bars.
	 */
	public LineStyle xAxis;

	/**
	 * Style applied to the paint of falling bars.
	 */
	public LineStyle yAxis;

	/**
	 * Paint used to stroke rising bars.
	 */
	public final Paint risingPaint;

	/**
	 * Paint used to stroke falling bars.
	 */
	public final Paint fallingPaint;

	public final Path path;
}
