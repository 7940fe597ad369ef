/*
 * Four date scale placements with integer codes; BOTH's 3 equals BOTTOM's 1 plus TOP's 2.
 */
package app.chart;

// sets the date scale position
public enum DateScalePosition {
	DATESCALEPOSITIONNONE(0),
	DATESCALEPOSITIONBOTTOM(1),
	DATESCALEPOSITIONTOP(2),
	DATESCALEPOSITIONBOTH(3);
	
	public int value;

	private DateScalePosition(int mode) {
		this.value = mode;
	}
}
