/*
 * Draws a draggable horizontal price line across the whole width of a chart panel. The first tap,
 * made while waiting for a point, stores a magnetized point in priceLine, and draw maps it back to
 * a y value that spans the panel's left to right bounds. A touch on that segment switches the
 * state to moving. Two-pointer gestures then move the line, either by the vertical change since
 * lastY or by snapping it to the finger, and release or gesture end return it to idle.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

public final class HorizontalLineDrawing extends DrawingTool {
	/**
	 * Null until the first tap places the line; draw skips drawing while it is null, but hitTest
	 * and the moving gesture read it without a check.
	 */
	public PointMapper priceLine = null;
	/**
	 * Y of the previous gesture event, so each move applies only the change since that event.
	 */
	public float lastY = 0;

	public HorizontalLineDrawing(final ChartPanel panel) {
		super(panel);
		this.strokeStyle = new LineStyle();
	}

	@Override
	public final boolean onDown(TouchEvent event) {
		final DrawingAction state = DrawingAction.DrawingActionNone;
		final MotionEvent ev = (MotionEvent) event.pattern;
		final PointF point = new PointF(ev.getX(), ev.getY());
		switch (actionState) {
		// The placing tap stores the point, returns the state to none and reports the event as
		// handled.
		case DrawingActionWaitingPoint1:
			priceLine = magnetize(point);
			actionState = state;
			setActive(true);
			removeFromChart();
			invalidateChart();
			return true;
		default:
			if (!isEditable()) {
				return false;
			}
			// A tap that misses the line is not consumed; a hit falls through and activates the
			// tool when handles are hidden.
			if (hitTest(point) == state) {
				return false;
			}
		}
		if (!drawHandles) {
			setActive(true);
		}
		return true;
	}

	@Override
	public final void draw(Canvas gc) {
		if (priceLine == null) {
			return;
		}
		Paint paint = this.paint;
		final ChartPanel panel = this.viewport;
		PointF start = priceLine.toPoint(panel);
		// Only the mapped y is kept: x is replaced with the panel edges, so the line always spans
		// the full width whatever x the point held.
		start.x = panel.bounds.left;
		strokeStyle.applyTo(paint);
		PointF end = priceLine.toPoint(panel);
		end.x = panel.bounds.right;
		Path path = new Path();
		path.moveTo(start.x, start.y);
		path.lineTo(end.x, end.y);
		gc.drawPath(path, paint);

		if (drawHandles) {
			PointMarker marker = this.marker;
			marker.drawHandle(start, gc);
			marker.drawHandle(end, gc);
		}
	}

	@Override
	public final boolean onRelease(PointF point) {
		if (!isDrawable()) {
			return false;
		}
		// GestureStateBegin sets lastY again before the next drag.
		lastY = 0;
		DrawingAction hit = hitTest(point);
		if (hit != DrawingAction.DrawingActionNone) {
			actionState = hit;
		}
		return false;
	}

	@Override
	public final boolean onGesture(TwoPointerTouchEvent event) {
		if (!isDrawable()) {
			return false;
		}
		switch (event.pivot) {
		case GestureStateChanged: {
			if (!isActive()) {
				return false;
			}
			PointF point = new PointF((float) ((MotionEvent) event.shiftTable).getX(), (float) ((MotionEvent) event.shiftTable).getY());
			PointMapper line = null;
			switch (this.actionState) {
			case DrawingActionMoving: {
				// For example, lastY 300 and a current y of 280 give 20, so the line's y moves
				// from its old value to that value minus 20 and follows the finger up.
				float scaling = (lastY - ((MotionEvent) event.shiftTable).getY());
				final ChartPanel panel = this.viewport;
				PointF point1 = priceLine.toPoint(panel);
				PointMapper m = magnetize(new PointF(0, point1.y - scaling));
				line = m;
				break;
			}
			case DrawingActionMovingPoint1:
				// Snaps the line straight to the finger's position instead of applying a delta.
				line = magnetize(point);
				break;
			default:
				return false;
			}
			priceLine = line;
			lastY = ((MotionEvent) event.shiftTable).getY();
			invalidateChart();
		}
			return true;
		case GestureStateEnded:
			if (isActive()) {
				actionState = DrawingAction.DrawingActionNone;
				return true;
			}
			break;
		case GestureStateBegin:
			if (isActive()) {
				// Records the starting y so the first change event measures its delta from the
				// touch start.
				lastY = ((MotionEvent) event.pattern).getY();
			}
			return isActive();
		default:
			break;
		}
		return false;
	}

	public final DrawingAction hitTest(PointF point) {
		final ChartPanel panel = this.viewport;
		PointF p = priceLine.toPoint(panel);
		p.x = panel.bounds.left;
		PointF e = priceLine.toPoint(panel);
		e.x = panel.bounds.right;
		if (Utils.isOnSegment(point, p, e)) {
			return DrawingAction.DrawingActionMoving;
		} else {
			return DrawingAction.DrawingActionNone;
		}
	}

	/**
	 * True in any of the three moving states, which is what lets change and end gestures act.
	 */
	public final boolean isActive() {
		switch (actionState) {
		case DrawingActionMoving:
		case DrawingActionMovingPoint2:
		case DrawingActionMovingPoint1:
			return true;
		}
		return false;
	}
}
