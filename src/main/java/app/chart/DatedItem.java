/*
 * Base for dated items that sort by start time; subclasses supply the numeric measures.
 */
package app.chart;

import java.util.Calendar;
import java.util.Date;

public abstract class DatedItem implements Comparable {
	
	public static Calendar calendar = Calendar.getInstance();
	
	public Date start;
	public Date end;
	
	// returns the start time shifted by its timezone offset
    public final Date getStartLocal() {
    	// Every instance shares this one Calendar. getTimezoneOffset is in minutes, so at UTC+2
    	// the offset is -120 and the result is two hours earlier.
    	DatedItem.calendar.setTime(this.start);
    	DatedItem.calendar.add(Calendar.MINUTE, this.start.getTimezoneOffset());
    	return DatedItem.calendar.getTime();
    }
    
    public abstract double getScale();
    
    public abstract double getMidpoint();
    
    public abstract double getSpread();
    
    @Override
    public int compareTo(Object another) {
    	// The argument must be a DatedItem, or the cast throws ClassCastException.
    	return compareStart((DatedItem) another);
    }
    
	// compares items by start date
	public int compareStart(DatedItem another) {
		// Returns -1, 0 or 1 from the millisecond times; equal starts give 0 whatever the end
		// dates.
		int retval = 0;
		
		long t1 = this.start.getTime();
		long t2 = another.start.getTime();
		
		if (t1 < t2)
			retval = -1;
		else if (t1 > t2)
			retval = 1;
		
		return retval;
	}
	
	public abstract double getScore();
}
