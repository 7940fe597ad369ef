package app.chart;

import android.graphics.Canvas;
import android.graphics.PointF;

public abstract class DrawingTool2 {
	
	// chart the drawing belongs to
	public ChartPanel viewport;
	
	// draws the point handles
	public PointMarker marker;
	
	// determines if handles are drawn
	public boolean drawHandles;
	
	// determines if drawing is visible
	public boolean visible;
	
	public boolean hovered;
	
	public DrawingTool2() {
		this.viewport = null;
		
		// initialize variables
		this.visible = true;
		this.hovered = false;
		this.drawHandles = false;
		
		this.marker = new PointMarker();
	}
	

	// draws the drawing object 
	public abstract void draw(Canvas surface);
	
	// event invoked when a touch down action is detected
	public boolean onDown(TouchEvent event) {
		return false;
	}
	
	// event invoked when a multiple gesture is detected on the chart canvas
	public boolean onGesture(TwoPointerTouchEvent gesture) {
		return false;
	}
	
	// event invoked when a touch up action is detected
	public boolean onRelease(PointF point) { return false; }
}
