package app.chart;

import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import java.util.Objects;

public abstract class DrawingTool extends DrawingTool2 {

    public final Paint paint = new Paint();
    public DrawingAction actionState = DrawingAction.DrawingActionNone;
    public LineStyle strokeStyle;
    public int magnetizeKind = 2;

    public DrawingTool(ChartPanel viewport) {
        this.viewport = viewport;
    }

    /**
     * Keeps at most one selected drawing on the chart. Activating selects this tool, and the
     * second loop pass then hides the previous tool's handles. Deactivating clears the selection
     * only when this tool holds it.
     */
    public final void setActive(boolean isActive) {
        DrawingTool scope = this;
        while (true) {
            scope.drawHandles = isActive;
            ChartView chart = scope.viewport.chart;
            DrawingTool active = chart.selectedDrawing;

            boolean canContinue;
            if (active != null) {
                canContinue = active == scope || isActive;
            } else {
                canContinue = isActive;
            }

            if (!canContinue) return;
            scope = isActive ? scope : null;
            chart.selectedDrawing = scope;
            DrawingTool old = active;
            if (scope == active) return;
            if (old == null) return;
            // Deactivate the previously selected drawing as well
            isActive = false;
            scope = old;
        }
    }

    public final boolean isDrawable() {
        return this.drawHandles && !this.hovered;
    }

    /**
     * magnetizeKind is 1-based into EnumOrdinalMap.kindIndices. Case 1 keeps the point's x and y,
     * and case 2 converts them through the date and y scales. Returns null if conversion throws or
     * the kind is unknown.
     */
    public final PointMapper magnetize(PointF point) {
        PointMapper returnValue = null;
        switch (EnumOrdinalMap.kindIndices[magnetizeKind - 1]) {
            case 1:
                returnValue = new FixedPointSource(point.x, point.y);
                break;
            case 2:
                ChartPanel panel = this.viewport;
                Objects.requireNonNull(panel);
                try {
                    returnValue = new DatePointMapper(panel.chart.getDateScale().xToDate(point.x), panel.axisRenderer.pixelToValue(point.y));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                Log.e("SCXDrawing:[getPointAtLoction]", "Unknown magnetize kind.");
                break;
        }
        return returnValue;
    }

    public final void invalidateChart() {
        ChartView chart = viewport.chart;
        // quickDraw is set before invalidate so the next draw sees it.
        chart.quickDraw = true;
        chart.invalidate();
    }

    /**
     * Remove a chart drawing tool from the chart if it is the user active drawing tool.
     */
    public final void removeFromChart() {
        ChartView context = viewport.chart;
        // Clears the user drawing only if it is this tool. The controller is told whenever a listener
        // exists, and that listener must be a ChartHolder.
        if (this == context.getUserDrawing()) {
            context.setUserDrawing(null);
        }
        Marker2 listener = context.userDrawingListener;
        if (listener != null) {
            IndicatorLoader.notifyUpdate(((ChartHolder) listener).context);
        }
    }

    public DrawingTool() {
    }

    public final boolean isEditable() {
        return this.visible && !this.hovered;
    }

}
