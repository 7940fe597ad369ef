package app.chart;

public enum GestureState {
	/**
	 * Gesture has just started.
	 */
	GestureStateBegin(0),
	/**
	 * Gesture state has changed.
	 */
	GestureStateChanged(1),
	/**
	 * Gesture has just ended.
	 */
	GestureStateEnded(2);

	/**
	 * The code is not stored. ordinal() gives the same 0, 1, 2.
	 */
	private GestureState(int _code) {
	}
	
}
