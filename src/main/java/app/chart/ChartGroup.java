package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * Groups chart panels that share an event bus and layout state.
 *
 */
public final class ChartGroup {
	
	/**
	 * Returns the layout of the primary panel.
	 * 
	 * @return the layout, or {@code null} if there is no primary panel
	 */
	public final YAxisMapper getSeriesData() {
		// Returns null when no primary panel is set.
		ChartPanel3 panel = this.primarySeries;
		if (panel != null) {
			return panel.layout;
		} else {
			return null;
		}
	}
	
	/**
	 * Also sets the overlay of every current child panel. Panels added to children later are not
	 * updated.
	 */
	public final void setContext(EventBus context) {
		this.context = context;
		for(Iterator i=children.iterator();i.hasNext();) {
			((ChartPanel3)i.next()).overlay = context;
		}
	}

	public ChartGroup() {
		this.attributes = new HashMap();
		this.children = new ArrayList();
		// Serial ids start at 1 and increase by one for each group created.
		this.serialId = ++idCounter;
		this.layoutState = new IndexRange();
	}
	
	/**
	 * Event bus shared with the panels of this group.
	 */
	public EventBus context;
	public ChartLayout host;
	
	/**
	 * The primary panel of this group.
	 */
	public ChartPanel3 primarySeries;
	 
	/**
	 * The panels contained in this group.
	 */
	public ArrayList children;
	 
	/**
	 * Attributes of this group.
	 */
	public Map attributes;
	 
	/**
	 * Shared layout state.
	 */
	public IndexRange layoutState;
	 
	/**
	 * Counter used to assign group serial numbers.
	 */
	public static int idCounter;
	 
	 /**
	  * This chart group's serial number.
	  */
	public int serialId;
}
