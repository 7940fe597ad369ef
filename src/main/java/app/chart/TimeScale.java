/*
 * Observable base for time scales that makes setChanged public, so outside code can mark the scale
 * changed before observers are notified. Subclasses align calendars to a period and format full
 * and short dates.
 */
package app.chart;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TimeScale extends Observable {
	public TradingHours scale;
	public int cacheSeconds = 7200;
	public LinkedList pendingEvents = new LinkedList();
	public ConcurrentHashMap cache = new ConcurrentHashMap();
	public boolean enabled = true;

	@Override
	public void addObserver(Observer obs) {
		super.addObserver(obs);
	}
	
	@Override
	public void setChanged() {
		super.setChanged();
	}

	public abstract void alignToPeriod(Calendar calendar);

	public abstract String formatFullDate(Date date);

	public abstract String formatShortDate(Date date);

}
