package app.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

public final class ParallelLineTool extends DrawingTool {
	
	public float lastX = 0f;
	public float lastY = 0f;
	public PointF edgeNear1;
	public PointF edgeNear2;
	public PointF edgeFar1;
	public PointF edgeFar2;
	public float bandWidth;
	public boolean dragging;
	public PointMapper point2;
	public PointMapper point1;
	public PointMapper point3;
	
	@Override
	public final void draw(Canvas c) {
		// check for first point
		if (this.point1 == null)
			return;
		
		ChartPanel portlet = this.viewport;
		PointF point1View = this.point1.toPoint(portlet);
		
		// only the first point is set
		if (this.point2 == null) {
			
			// draws the first point handle
			this.marker.drawHandle(point1View, c);
			return;
		}
		
		// get paint setup ready
		this.strokeStyle.applyTo(this.paint);
		
		PointF point2View = this.point2.toPoint(portlet);
		
		Path path = new Path();
		
		// slope of the line through both points
		float slope = (point2View.y - point1View.y) / (point2View.x - point1View.x);
		
		// slope of perpendicular line is negative reverse of above
		slope = -1f / slope;
		
		if (!this.dragging) {
			float xDiff = this.point1.toPoint(portlet).x - this.getPoint3().toPoint(portlet).x;
			float yDiff = this.point1.toPoint(portlet).y - this.getPoint3().toPoint(portlet).y; 
			this.bandWidth = (float)Math.sqrt(Math.pow(xDiff, 2) + Math.pow(yDiff, 2));
		}
		else {
			// point3 lies on the left side of first point on the perpendicular line
			PointF point3ViewNew = this.point1.toPoint(portlet);
			shiftAlongPerpendicular(point3ViewNew, slope, bandWidth);
			this.point3 = magnetize(point3ViewNew);
		}
		
		// near end of the first edge
		this.edgeNear1 = this.point1.toPoint(portlet);
		shiftAlongPerpendicular(this.edgeNear1, slope, bandWidth);
		
		// far end of the first edge
		this.edgeFar1 = this.point1.toPoint(portlet);	
		shiftAlongPerpendicular(this.edgeFar1, slope, -bandWidth);
		
		// draw edge1
		path.moveTo(this.edgeNear1.x, this.edgeNear1.y);
		path.lineTo(this.edgeFar1.x, this.edgeFar1.y);
	    c.drawPath(path, this.paint);
	    
		// near end of the second edge
		this.edgeNear2 = this.point2.toPoint(portlet);
		shiftAlongPerpendicular(this.edgeNear2, slope, bandWidth);
		
		// far end of the second edge
		this.edgeFar2 = this.point2.toPoint(portlet);	
		shiftAlongPerpendicular(this.edgeFar2, slope, -bandWidth);
		
		path.moveTo(this.edgeNear2.x, this.edgeNear2.y);
		path.lineTo(this.edgeFar2.x, this.edgeFar2.y);
	    
	    c.drawPath(path, this.paint);
	    
	    if (this.drawHandles) {
		    // draws handles around points
			this.marker.drawHandle(point1View, c);
	    	this.marker.drawHandle(point2View, c);
	    	this.marker.drawHandle(this.edgeNear1, c);
	    }
	}
	
	public final PointMapper getPoint3() {
		if (this.point3 == null) {
			ChartPanel portlet = this.viewport;
			PointF point1View = this.point1.toPoint(portlet);
			PointF point2View = this.point2.toPoint(portlet);
			
			// slope of the line through both points
			float slope = (point2View.y - point1View.y) / (point2View.x - point1View.x);
			
			// slope of perpendicular line is negative reverse of above
			slope = -1f / slope;
			// point3 lies on the left side of first point
			PointF point3View = this.point1.toPoint(portlet);
			shiftAlongPerpendicular(point3View, slope, this.bandWidth);
			this.point3 = magnetize(point3View);
		}
		
		return this.point3;
	}
	
	// moves the point by dist along a line of the given slope
	private static void shiftAlongPerpendicular(PointF p, float slope, float dist) {
		if (Float.isInfinite(slope)) {
			p.y -= Math.signum(slope) * dist;
			return;
		}
		float dx = (float)(dist / Math.sqrt(slope * slope + 1f));
		p.x -= dx;
		p.y -= slope * dx;
	}
	
	
	@Override
	public final boolean onGesture(TwoPointerTouchEvent pointer) {
		// check for drawable object
		if (!this.isDrawable())
			return false;
		
		// check for gesture pivot
		switch (DrawingMaps.pivotMap[pointer.pivot.ordinal()]) {
	
		// remember the start point if an action is active
		case 1: {
			boolean active = this.hasActiveAction();
			if (active) {
				this.lastX = ((MotionEvent)pointer.pattern).getX();
				this.lastY = ((MotionEvent)pointer.pattern).getY();
			}
			return active;
		}
		
		// drag points
		case 2: {
			if (!this.hasActiveAction())
				return false;
			
			// compute new point coordinates
			PointF point = new PointF(((MotionEvent)pointer.shiftTable).getX(), ((MotionEvent)pointer.shiftTable).getY());
			ChartPanel portlet;
			
			this.dragging = true;

			switch (DrawingMaps.actionMap[this.actionState.ordinal()])
			{
			case 1:
				this.point1 = magnetize(point);
				break;
			case 2:
				this.point2 = magnetize(point);
				break;
			case 3:
			{
				portlet = this.viewport;
				PointF point1View = this.point1.toPoint(portlet);
				PointF point3View = magnetize(point).toPoint(portlet);
				float xDiff = point1View.x - point3View.x;
				float yDiff = point1View.y - point3View.y; 
				this.bandWidth = (float)Math.sqrt(Math.pow(xDiff, 2) + Math.pow(yDiff, 2));
				break;
			}
			case 4:
			{
				float xDiff = ((MotionEvent)pointer.shiftTable).getX() - this.lastX;
				float yDiff = this.lastY - ((MotionEvent)pointer.shiftTable).getY();
				
				portlet = this.viewport;
				PointF point1View = this.point1.toPoint(portlet);
				this.point1 = magnetize(new PointF(point1View.x + xDiff, point1View.y - yDiff));
				
				PointF point2View = this.point2.toPoint(portlet);
				this.point2 = magnetize(new PointF(point2View.x + xDiff, point2View.y - yDiff));
				break;
			}	
			default:
				return false;
			}

			// update helper members
			this.lastX = ((MotionEvent)pointer.shiftTable).getX();
			this.lastY = ((MotionEvent)pointer.shiftTable).getY();
			
			this.invalidateChart();
			return true;
		}

		case 3:
			if (this.hasActiveAction())
			{	
				this.actionState = DrawingAction.DrawingActionNone;
				return true;
			}
			break;
		}
		
		return false;
	}
	
	@Override
	public final boolean onDown(TouchEvent event) {
		// compute point coordinates
		DrawingAction hit = DrawingAction.DrawingActionNone;
		MotionEvent touch = (MotionEvent)event.pattern;
		PointF point = new PointF(touch.getX(), touch.getY());
		
		switch (DrawingMaps.actionMap[this.actionState.ordinal()]) {
			    case 5:
			    	this.point1 = magnetize(point);
			    	this.actionState = DrawingAction.DrawingActionWaitingPoint2;
			    	break;	
			    	
			    case 6:
			    	this.point2 = magnetize(point);
			    	this.actionState = DrawingAction.DrawingActionNone;
			    	
			    	// drawing is complete
			    	this.setActive(true);
			    	this.removeFromChart();
			    	break;
			    	
			    default:
			    	if (!this.isEditable())
						return false;
					
			    	hit = this.hitTest(point);
			    	if (hit == DrawingAction.DrawingActionNone)
			    		return false;
			    	
			    	if (!this.drawHandles)
			    		this.setActive(true);
					return true;
		}	
		
		this.invalidateChart();	
		return true;
	}

	@Override
	public final boolean onRelease(PointF point) {
		// check for drawable object
		if (!this.isDrawable())
			return false;
		
		this.lastY = 0f;
		this.lastX = 0f;
		
		DrawingAction hit = DrawingAction.DrawingActionNone;
	    hit = this.hitTest(point);
	    if (hit != DrawingAction.DrawingActionNone)
	    	this.actionState = hit;
	    this.dragging = false;
		return false;
	}
	
	public final DrawingAction hitTest(PointF point) {
		DrawingAction hit = DrawingAction.DrawingActionMoving;
		ChartPanel portlet = this.viewport;
		
		// check the point1
		PointF point1 = this.point1.toPoint(portlet); 
		if (Utils.isNear(point, point1))
			return DrawingAction.DrawingActionMovingPoint1;
		
	    // check the point2
		PointF point2 = this.point2.toPoint(portlet); 
		if (Utils.isNear(point, point2))
	    	return DrawingAction.DrawingActionMovingPoint2;
		
	    // check the point3
		PointF point3 = this.getPoint3().toPoint(portlet); 
		if (Utils.isNear(point, point3))
			return DrawingAction.DrawingActionMovingPoint3;
		
		// check edge 1
		if (Utils.isOnSegment(point, this.edgeNear1, this.edgeFar1))
			return hit;
		
		// check edge 2
		if (Utils.isOnSegment(point, this.edgeNear2, this.edgeFar2))
			return hit;
	    	
	    return DrawingAction.DrawingActionNone;
	}

	public ParallelLineTool(ChartPanel panel) {
		super(panel);
		
		this.lastX = 0f;
		this.lastY = 0f;
		this.edgeNear1 = null;
		this.edgeNear2 = null;
		this.edgeFar1 = null;
		this.edgeFar2 = null;
		this.bandWidth = 70f * ChartView.density;
		this.dragging = false;
		this.point2 = null;
		this.point1 = null;
		
		// initialize paint style
		this.strokeStyle = new LineStyle();
	}
	
	public final boolean hasActiveAction() {
		boolean retval = false;
		
		switch (DrawingMaps.actionMap[this.actionState.ordinal()]) {
		case 1:
		case 2:
		case 3:
		case 4:
			retval = true;
		default:
		}
		
		return retval;
	}
}
