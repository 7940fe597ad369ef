/*
 * Lists the drawing-interaction states. Each constant passes its ordinal as a number, which the
 * constructor discards, so ordinal() is the usable value.
 */
package app.chart;

public enum DrawingAction {

    DrawingActionNone(0),
        
    DrawingActionWaitingPoint1(1),
        
    DrawingActionWaitingPoint2(2),
        
    DrawingActionMovingPoint1(3),
        
    DrawingActionMovingPoint2(4),
        
    DrawingActionMovingPoint3(5), 
        
    DrawingActionMovingPoint4(6),
        
    DrawingActionMoving(7);

	private DrawingAction(int value) {
	}
}
