package app.chart;

import android.graphics.Canvas;

import java.util.ArrayList;

public abstract class RenderedSeries{
	
	public ValueSeries data = null;
	public ChartPanel	plot = null;


	public RenderedSeries(ValueSeries data) {
		super();
		this.data = data;
	}

	public abstract void draw(Canvas canvas);
	
	/**
	 * Event handler
	 * @param e touch event
	 * @return true if event handled, false otherwise
	 */
	public boolean onTouch(TouchEvent e) { 
		return false; 
	}
	
	/**
	 * Prefers a valid index strictly left of firstIndex, even when firstIndex itself is valid.
	 * Only when there is none does it search from firstIndex up to lastIndex. MAX_VALUE means
	 * there is no valid index.
	 */
	public final int findValidIndex(ValueSeries source) {
		int x = data.firstIndex;
		
		// Check if index is valid
		if(x == Integer.MAX_VALUE) return Integer.MAX_VALUE;
		x = findPrevValid(source, x);

		// If not found to LEFT of X, search to the RIGHT of current X
		if (x == Integer.MAX_VALUE) {
			x = data.firstIndex;
			x = findNextValid(source, x);
		}

		// Return validated index 
		return x;
	}
	
	/**
     * If value under top index is in gap of buffer -
     * find next valid position
     *
     * @param y      Buffer to search in
     * @param topIdx Position to start the search from
     * @return Next valid position up to the last index, or Integer.MAX_VALUE
     */
    private int findNextValid(ValueSeries y, int topIdx) {
        int idx = data.lastIndex;
        // Inclusive of lastIndex; an empty range returns MAX_VALUE.
        for (int i = topIdx; i <= idx; i++) {
            if (Float.isNaN(y.floatValueAt(i))) continue;
            return i;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * If value under top index is in gap of buffer -
     * find previous valid position
	*	
     * @param y      Buffer to search in
     * @param topIdx Position below which the search starts
     * @return Prev. valid position down to 0, or Integer.MAX_VALUE
     */
    private int findPrevValid(ValueSeries y, int topIdx) {
        // The pre-decrement starts at topIdx - 1 and ends after 0. For example, topIdx 3 checks 2,
        // 1 and 0, and topIdx 0 checks nothing.
        for (int i = topIdx; --i >= 0; ) {
            if (Float.isNaN(y.floatValueAt(i))) continue;
            return i;
        }
		return Integer.MAX_VALUE;
    }
    

	public abstract ChartPoint createPainter();
	
	/**
	 * @return list of values of this renderer, null by default
	 */
	public ArrayList getHighlights() {return null;}



}
