/*
 * Holds a chart panel's y-axis mapper, its lists and links, and a serial number. The serial comes
 * from a static counter shared by all instances, so the first panel gets 1.
 */
package app.chart;

import java.util.ArrayList;

public final class ChartPanel3 {
	public YAxisMapper layout;
	public ArrayList panels = new ArrayList();
	public ArrayList annotations = new ArrayList();
	public ChartLayout dataModel;
	public ChartGroup group;
	public static int idCounter;
	public int serial = ++idCounter;
	public EventBus overlay;
	public double tolerance = 0.0001;

	public ChartPanel3() {
		layout = new YAxisMapper();
		layout.owner = this;
	}
}
