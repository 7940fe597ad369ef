/*
 * Wraps a MotionEvent through the StringSearcher base, and the plot classes cast its pattern field
 * back to MotionEvent. It adds an index field that starts at 0.
 */
package app.chart;

import android.view.MotionEvent;

public final class TouchEvent extends StringSearcher {
    public int index;

    public TouchEvent(MotionEvent event) {
        super(event);
        this.index = 0;
    }

}
