package app.chart;

import android.view.MotionEvent;

/**
 * A <code>TwoPointerTouchEvent</code> holds a second <code>MotionEvent</code>
 * for two pointer touches.
 */
public final class TwoPointerTouchEvent extends StringSearcher
{

	/**
	 * Creates a new <code>TwoPointerTouchEvent</code>
	 * 
	 * @param e1
	 *            first <code>MotionEvent</code>
	 * @param e2
	 *            second <code>MotionEvent</code>
	 */
	public TwoPointerTouchEvent(MotionEvent e1, MotionEvent e2)
	{
		super(e1);
		shiftTable = e2;
	}

	public float spanStart;
	
	public float spanEnd;
	
	public GestureState pivot;
}
