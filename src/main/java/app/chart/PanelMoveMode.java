/*
 * Panel move modes whose integer codes don't follow declaration order: SCXPanelMove is declared
 * last but has mode 3.
 */
package app.chart;

public enum PanelMoveMode {
	SCXPanelNoMove(0),
	
	SCXPanelHorizontalMove(1),
	
	SCXPanelVerticalMove(2),
	
	SCXPanelHorizontalMoveWithAutoScale(4),
	
	SCXPanelMove(3);
	
	public int mode;
	
	private PanelMoveMode(int mode) {
		this.mode = mode;
	}	
}
