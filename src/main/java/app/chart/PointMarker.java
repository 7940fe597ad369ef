package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public final class PointMarker {
    
	// half the size of a handle
	private final static float HANDLER_SIZE = 6f;
	
	// paint setup used for drawing
	public LineStyle paintSetup;
	public PaintStyle shape;
	public Paint paint;
	
	public PointMarker() {
		paintSetup = new LineStyle();
		shape = new PaintStyle(1);
		shape.color = Color.WHITE;
		paint = new Paint();
	}
	
	// draws a handle at given location
	public final void drawHandle(PointF p, Canvas c) {

		c.save();
		
        float l = p.x - PointMarker.HANDLER_SIZE;
        float t = p.y - PointMarker.HANDLER_SIZE;
		float r = l + HANDLER_SIZE * 2f;
		float b = t + HANDLER_SIZE * 2f;
		
		RectF rect = new RectF(l, t, r, b);
        rect.sort();
		
		// get the paint setup initialized
        this.paintSetup.applyTo(this.paint);
        
		// draw rectangle
		c.drawRect(rect, this.paint);
		
		// apply the fill style
        if (this.shape != null) {
        	this.shape.applyTo(this.paint, rect);
        }
        
        // draw rectangle again
		c.drawRect(rect, this.paint);

        c.restore();
	}
}
