/*
 * Lets the user place and edit a two-point line on a chart panel, drawn as a bare segment or, when
 * mode is 0, with six horizontal levels between its ends. Creation takes two taps: `onDown` stores
 * the first point and sets actionState to `DrawingActionWaitingPoint2`, then stores the second
 * point and finishes. After that, `onRelease` hit-tests a touch to choose whether later drags move
 * the first point, the second point or the whole line. `onGesture` applies each drag step through
 * `magnetize`, measuring from the last pointer position kept in lastX and lastY. Both modes run
 * the same logic but translate actionState and the gesture phase through different switch-map
 * tables.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

public final class FibonacciTool
        extends DrawingTool {
    /**
     * The mode is fixed at construction. A value of 0 selects the level lines and the
     * `IndicatorSwitchMap` tables; any other value selects the plain segment and the
     * `SeriesSwitchMap` tables.
     */
    public final int mode;

    /**
     * Holds the pointer position from the previous gesture step, so each move becomes a delta;
     * `onRelease` resets both values to 0.
     */
    public float lastX;
    public float lastY;
    /**
     * Both points stay null until `onDown` places them, and they are turned into screen points
     * through `toPoint(viewport)` whenever they are drawn or tested.
     */
    public PointMapper secondPoint;
    public PointMapper firstPoint;

    public FibonacciTool(ChartPanel panel, int mode) {
        super(panel);

        this.lastX = 0.0F;
        this.lastY = 0.0F;
        this.secondPoint = null;
        this.firstPoint = null;

        this.mode = mode;
        // `draw` applies this style to the inherited paint before stroking.
        strokeStyle = new LineStyle();
    }

    @Override
    public final boolean onGesture(TwoPointerTouchEvent evt) {
        boolean result;

        // Mode 0 and the other modes differ in this method only in which tables map `evt.pivot`
        // and actionState to case numbers.
        switch (this.mode) {
            case 0: {
                if (isDrawable()) {
                    switch (IndicatorSwitchMap.$SwitchMap$app$chart$PlotMode[evt.pivot.ordinal()]) {
                        // This phase records where the pointer went down, so later move steps can
                        // measure from it. It claims the event only while `isInDrawing` holds.
                        case 1: {
                            if (isInDrawing()) {
                                result = true;
                                this.lastX = ((MotionEvent)evt.pattern).getX();
                                this.lastY = ((MotionEvent)evt.pattern).getY();
                            } else {
                                result = false;
                            }
                            return result;
                        }
                        // Move steps read the pointer from `evt.shiftTable`, not `evt.pattern`.
                        case 2: {
                            if (isInDrawing()) {
                                PointF originPoint = new PointF(((MotionEvent)evt.shiftTable).getX(), ((MotionEvent)evt.shiftTable).getY());
                                switch (IndicatorSwitchMap.$SwitchMap$app$chart$ChartElementType[this.actionState.ordinal()]) {
                                    case 1: {
                                        this.firstPoint = magnetize(originPoint);
                                        break;
                                    }
                                    case 2: {
                                        this.secondPoint = magnetize(originPoint);
                                        break;
                                    }
                                    // Both points shift by the same delta. deltaY is stored
                                    // negated and then subtracted, so with lastY 80 and a new y of
                                    // 70 each point's y falls by 10, matching the pointer. Each
                                    // shifted point goes through `magnetize` on its own.
                                    case 3: {
                                        float deltaX = ((MotionEvent)evt.shiftTable).getX() - this.lastX;
                                        float deltaY = lastY - ((MotionEvent)evt.shiftTable).getY();
                                        originPoint = this.firstPoint.toPoint(this.viewport);
                                        this.firstPoint = magnetize(new PointF(originPoint.x + deltaX, originPoint.y - deltaY));
                                        originPoint = this.secondPoint.toPoint(this.viewport);

                                        this.secondPoint = magnetize(new PointF(originPoint.x + deltaX, originPoint.y - deltaY));
                                        break;
                                    }
                                    default: {
                                        return false;
                                    }
                                }
                                // The anchor is refreshed after every step, so the next delta is
                                // measured from this event rather than from where the drag began.
                                lastX = ((MotionEvent)evt.shiftTable).getX();
                                lastY = ((MotionEvent)evt.shiftTable).getY();
                                invalidateChart();
                                return true;
                            }
                            return false;
                        }
                        // This phase ends the drag by setting actionState to `DrawingActionNone`,
                        // so `isInDrawing` is false until actionState is set again.
                        case 3: {
                            if (isInDrawing()) {
                                this.actionState = DrawingAction.DrawingActionNone;
                                result = true;
                            } else {
                                result = false;
                            }
                            return result;
                        }
                    }
                }
                result = false;
                return result;
            }
            // Same handling as mode 0, reached through the `SeriesSwitchMap` tables.
            default: {
                if (isDrawable()) {
                    switch (SeriesSwitchMap.$SwitchMap$app$chart$AxisMode[evt.pivot.ordinal()]) {
                        case 1: {
                            if (isInDrawing()) {
                                result = true;
                                this.lastX = ((MotionEvent)evt.pattern).getX();
                                this.lastY = ((MotionEvent)evt.pattern).getY();
                            } else {
                                result = false;
                            }
                            return result;
                        }
                        case 2: {
                            if (isInDrawing()) {
                                PointF originPoint = new PointF(((MotionEvent)evt.shiftTable).getX(), ((MotionEvent)evt.shiftTable).getY());
                                switch (SeriesSwitchMap.$SwitchMap$app$chart$SeriesType[this.actionState.ordinal()]) {
                                    case 1: {
                                        this.firstPoint = magnetize(originPoint);
                                        break;
                                    }
                                    case 2: {
                                        this.secondPoint = magnetize(originPoint);
                                        break;
                                    }
                                    case 3: {
                                        float deltaX = ((MotionEvent)evt.shiftTable).getX() - this.lastX;
                                        float deltaY = lastY - ((MotionEvent)evt.shiftTable).getY();
                                        originPoint = this.firstPoint.toPoint(this.viewport);
                                        this.firstPoint = magnetize(new PointF(originPoint.x + deltaX, originPoint.y - deltaY));
                                        originPoint = this.secondPoint.toPoint(this.viewport);

                                        this.secondPoint = magnetize(new PointF(originPoint.x + deltaX, originPoint.y - deltaY));
                                        break;
                                    }
                                    default: {
                                        return false;
                                    }
                                }
                                lastX = ((MotionEvent)evt.shiftTable).getX();
                                lastY = ((MotionEvent)evt.shiftTable).getY();
                                invalidateChart();
                                return true;
                            }
                            return false;
                        }
                        case 3: {
                            if (isInDrawing()) {
                                this.actionState = DrawingAction.DrawingActionNone;
                                result = true;
                            } else {
                                result = false;
                            }
                            return result;
                        }
                    }
                }
                result = false;
                return result;
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Nothing is drawn until firstPoint exists, and until secondPoint exists only a handle at
        // the first point is drawn.
        switch (this.mode) {
            case 0: {
                if (firstPoint != null) {
                    PointF start = this.firstPoint.toPoint(viewport);
                    if (secondPoint != null) {
                        strokeStyle.applyTo(paint);
                        PointF end = this.secondPoint.toPoint(viewport);
                        // This path is never reset, so each `drawPath` call strokes the diagonal
                        // plus every level added so far. The last call alone covers all seven
                        // lines.
                        Path path = new Path();
                        path.moveTo(start.x, start.y);
                        path.lineTo(end.x, end.y);
                        canvas.drawPath(path, paint);

                        // horizontal retracement levels between the two points
                        float levelY = (start.y - end.y) * 0.0F + end.y;
                        path.moveTo(start.x, levelY);
                        path.lineTo(end.x, levelY);
                        canvas.drawPath(path, paint);

                        // With start.y 100 and end.y 300, this level sits at (100 - 300) * 0.236 +
                        // 300 = 252.8. Ratio 0 gives end.y, 0.5 gives 200 and 1 gives start.y, so
                        // every level lies between the two points.
                        levelY = (start.y - end.y) * 0.236F + end.y;
                        path.moveTo(start.x, levelY);
                        path.lineTo(end.x, levelY);
                        canvas.drawPath(path, paint);

                        levelY = (start.y - end.y) * 0.382F + end.y;
                        path.moveTo(start.x, levelY);
                        path.lineTo(end.x, levelY);
                        canvas.drawPath(path, paint);

                        levelY = (start.y - end.y) * 0.5F + end.y;
                        path.moveTo(start.x, levelY);
                        path.lineTo(end.x, levelY);
                        canvas.drawPath(path, paint);

                        levelY = (start.y - end.y) * 0.618F + end.y;
                        path.moveTo(start.x, levelY);
                        path.lineTo(end.x, levelY);
                        canvas.drawPath(path, paint);

                        levelY = (start.y - end.y) * 1.0F + end.y;
                        path.moveTo(start.x, levelY);
                        path.lineTo(end.x, levelY);
                        canvas.drawPath(path, paint);

                        // With drawHandles set, both ends get handles. A lone first point shows
                        // its handle whatever the flag.
                        if (drawHandles) {
                            marker.drawHandle(start, canvas);
                            marker.drawHandle(end, canvas);
                            return;
                        }
                    } else {
                        marker.drawHandle(start, canvas);
                    }
                }
                break;
            }
            // Non-zero modes draw only the segment and its handles.
            default: {
                if (firstPoint != null) {
                    PointF start = this.firstPoint.toPoint(viewport);
                    if (secondPoint != null) {
                        strokeStyle.applyTo(paint);
                        PointF end = this.secondPoint.toPoint(viewport);
                        Path path = new Path();
                        path.moveTo(start.x, start.y);
                        path.lineTo(end.x, end.y);
                        canvas.drawPath(path, paint);
                        if (drawHandles) {
                            marker.drawHandle(start, canvas);
                            marker.drawHandle(end, canvas);
                            return;
                        }
                    } else {
                        marker.drawHandle(start, canvas);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final boolean onDown(TouchEvent evt) {
        switch (this.mode) {
            case 0: {
                MotionEvent motionEvent = (MotionEvent)evt.pattern;
                PointF point = new PointF(motionEvent.getX(), motionEvent.getY());

                // Case 4 of the table takes the first tap and case 5 the second. The second tap
                // completes the tool: it becomes active, `removeFromChart` is called, and the
                // chart is redrawn.
                switch (IndicatorSwitchMap.$SwitchMap$app$chart$ChartElementType[this.actionState.ordinal()]) {
                    case 5: {
                        this.secondPoint = magnetize(point);
                        this.actionState = DrawingAction.DrawingActionNone;
                        setActive(true);
                        removeFromChart();
                        invalidateChart();
                        return true;
                    }
                    case 4: {
                        this.firstPoint = magnetize(point);
                        this.actionState = DrawingAction.DrawingActionWaitingPoint2;
                        invalidateChart();
                        return true;
                    }
                    // Outside creation, a tap that hits the line or a handle is consumed, and it
                    // activates the tool unless handles are already shown. A tap that misses, or
                    // any tap on a tool that is not editable, returns false.
                    default: {
                        boolean result;
                        if (isEditable()) {
                            // `hitTest` reads firstPoint, and also secondPoint unless the tap is
                            // near the first, so this path expects both points to be placed.
                            DrawingAction action = hitTest(point);
                            if (action != DrawingAction.DrawingActionNone) {
                                if (drawHandles) {
                                    result = true;
                                    return result;
                                }
                                setActive(true);
                                result = true;
                                return result;
                            }
                        }
                        result = false;
                        return result;
                    }
                }
            }
            // Mirrors mode 0 through the `SeriesSwitchMap` tables.
            default: {
                MotionEvent motionEvent = (MotionEvent)evt.pattern;
                PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
                switch (SeriesSwitchMap.$SwitchMap$app$chart$SeriesType[this.actionState.ordinal()]) {
                    case 5: {
                        this.secondPoint = magnetize(point);
                        this.actionState = DrawingAction.DrawingActionNone;
                        setActive(true);
                        removeFromChart();
                        invalidateChart();
                        return true;
                    }
                    case 4: {
                        this.firstPoint = magnetize(point);
                        this.actionState = DrawingAction.DrawingActionWaitingPoint2;
                        invalidateChart();
                        return true;
                    }
                    default: {
                        boolean result;
                        if (isEditable()) {
                            DrawingAction action = hitTest(point);
                            if (action != DrawingAction.DrawingActionNone) {
                                if (drawHandles) {
                                    result = true;
                                    return result;
                                }
                                setActive(true);
                                result = true;
                                return result;
                            }
                        }
                        result = false;
                        return result;
                    }
                }
            }
        }
    }

    @Override
    public final boolean onRelease(PointF point) {
        // A release is never consumed. For a drawable tool it clears the drag anchor, and if the
        // point hits the line it stores the hit kind in actionState so the next drag moves that
        // part.
        switch (this.mode) {
            case 0: {
                boolean result;
                if (isDrawable()) {
                    lastY = 0.0F;
                    lastX = 0.0F;
                    DrawingAction action = hitTest(point);
                    if (action != DrawingAction.DrawingActionNone) {
                        this.actionState = action;
                    }
                    result = false;
                    return result;
                }
                result = false;
                return result;
            }
            default: {
                boolean result;
                if (isDrawable()) {
                    lastY = 0.0F;
                    lastX = 0.0F;
                    DrawingAction action = hitTest(point);
                    if (action != DrawingAction.DrawingActionNone) {
                        this.actionState = action;
                    }
                    result = false;
                    return result;
                }
                result = false;
                return result;
            }
        }
    }

    public final DrawingAction hitTest(PointF point) {
        // Checks run in priority order: near the first point, then near the second, then on the
        // segment between them, which keeps `DrawingActionMoving`; anything else gives
        // `DrawingActionNone`. A point near both ends resolves to the first. In mode 0 only the
        // diagonal counts, not the level lines.
        DrawingAction action = DrawingAction.DrawingActionMoving;
        switch (mode) {
            case 0: {
                PointF start = this.firstPoint.toPoint(this.viewport);
                if (Utils.isNear(point, start)) {
                    action = DrawingAction.DrawingActionMovingPoint1;
                } else {
                    PointF end = this.secondPoint.toPoint(this.viewport);
                    if (Utils.isNear(point, end)) {
                        action = DrawingAction.DrawingActionMovingPoint2;
                    } else if (!Utils.isOnSegment(point, start, end)) {
                        action = DrawingAction.DrawingActionNone;
                    }
                }
                break;
            }
            default: {
                PointF start = this.firstPoint.toPoint(this.viewport);
                if (Utils.isNear(point, start)) {
                    action = DrawingAction.DrawingActionMovingPoint1;
                } else {
                    PointF end = this.secondPoint.toPoint(this.viewport);
                    if (Utils.isNear(point, end)) {
                        action = DrawingAction.DrawingActionMovingPoint2;
                    } else if (!Utils.isOnSegment(point, start, end)) {
                        action = DrawingAction.DrawingActionNone;
                    }
                }
                break;
            }
        }
        return action;
    }

    public final boolean isInDrawing() {

        // Returns true when actionState maps to case 1, 2 or 3 of the mode's table. These are the
        // same three cases the move step in `onGesture` acts on.
        switch (this.mode) {
            case 0: {
                return IndicatorSwitchMap.$SwitchMap$app$chart$ChartElementType[actionState.ordinal()] == 1 ||
                        IndicatorSwitchMap.$SwitchMap$app$chart$ChartElementType[actionState.ordinal()] == 2 ||
                        IndicatorSwitchMap.$SwitchMap$app$chart$ChartElementType[actionState.ordinal()] == 3;
            }
            default: {
                return SeriesSwitchMap.$SwitchMap$app$chart$SeriesType[actionState.ordinal()] == 1 ||
                        SeriesSwitchMap.$SwitchMap$app$chart$SeriesType[actionState.ordinal()] == 2 ||
                        SeriesSwitchMap.$SwitchMap$app$chart$SeriesType[actionState.ordinal()] == 3;
            }
        }
    }
}
