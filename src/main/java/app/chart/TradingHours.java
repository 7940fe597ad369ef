/*
 * Models a trading session as integer clock times and holds one time-scale object per interval
 * code, each linked back to this instance. The constructor normalises the main session and an
 * optional second window so that times past midnight carry 2400. It then registers ten scales both
 * in a map, read by getHandler, and in a list, used to wire them. Each setChanged call marks the
 * instance changed and at once notifies observers with presenter as the argument.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public final class TradingHours extends Observable {
    public UpdateEvent presenter;
    public int sessionEnd;
    public int sessionStart;
    public int secondStart;
    public int secondEnd;
    public HashMap handlers;
    public ArrayList handlerList;
    public int decimals;

    @Override
    public final void addObserver(Observer observer) {
        super.addObserver(observer);
    }

    @Override
    public final void clearChanged() {
        super.clearChanged();

    }

    @Override
    public final void setChanged() {
        super.setChanged();
        // Observable.notifyObservers clears the changed flag before notifying, so a single
        // setChanged both marks and notifies.
        notifyObservers(presenter);
    }

    public final TimeScale getHandler(int interval) {
        // Interval codes 1 to 10 are registered; any other key returns null.
        return (TimeScale) this.handlers.get(interval);
    }

    public TradingHours(String tz, int paddingMinutes, int postPaddingMinutes, int start, int end, int limitStart, int limitEnd, boolean expandSession, int decimals) {
        new HashMap();
        this.sessionEnd = -1;
        this.sessionStart = -1;
        this.secondStart = -1;
        this.secondEnd = -1;
        this.handlers = new HashMap();
        this.handlerList = new ArrayList();
        this.decimals = decimals;
        Date sessionStartDate = Codec.toDate(start);
        Date limitStartDate = Codec.toDate(limitStart);
        Date limitEndDate = Codec.toDate(limitEnd);
        if (sessionStartDate != null) {
            this.sessionStart = start;
            this.sessionEnd = end;
            // An end at or before the start crosses midnight: start 2200 and end 300 give a
            // sessionEnd of 2700.
            if (end <= start) {
                this.sessionEnd = end + 2400;
            }
            if (limitStartDate == null || limitEndDate == null) {
                this.secondStart = -1;
                this.secondEnd = -1;
            } else {
                // The second window keeps its times only if start < secondStart < secondEnd <
                // sessionEnd once both are shifted past midnight as needed; otherwise both are -1.
                // With a session of 900 to 1700, limits 1130 and 1300 are kept, while 800 becomes
                // 3200 and 1300 becomes 3700, so that pair is dropped.
                this.secondStart = limitStart;
                this.secondEnd = limitEnd;
                if (limitStart < start) {
                    this.secondStart = limitStart + 2400;
                }
                if (limitEnd < this.secondStart) {
                    this.secondEnd = limitEnd + 2400;
                }
                if (start < this.secondStart) {
                    if (this.secondStart < this.secondEnd) {
                        if (this.secondEnd >= this.sessionEnd) {
                            this.secondStart = -1;
                            this.secondEnd = -1;
                        }
                    } else {
                        this.secondStart = -1;
                        this.secondEnd = -1;
                    }
                } else {
                    this.secondStart = -1;
                    this.secondEnd = -1;
                }
            }
        } else {
            // A null start date gives a full-day session from 0 to 2400 with no second window.
            this.sessionStart = 0;
            this.sessionEnd = 2400;
            this.secondStart = -1;
            this.secondEnd = -1;
        }
        TimeScaleFormatter timeScaleFormatter = new TimeScaleFormatter();
        this.handlers.put(1, timeScaleFormatter);
        this.handlerList.add(timeScaleFormatter);
        TimeAxisFormatter2 timeAxisFormatter2 = new TimeAxisFormatter2();
        this.handlers.put(6, timeAxisFormatter2);
        this.handlerList.add(timeAxisFormatter2);
        TimeAxisFormatter timeAxisFormatter = new TimeAxisFormatter();
        this.handlers.put(7, timeAxisFormatter);
        this.handlerList.add(timeAxisFormatter);
        SixHourTimeScale sixHourTimeScale = new SixHourTimeScale();
        this.handlers.put(8, sixHourTimeScale);
        this.handlerList.add(sixHourTimeScale);
        HourTimeScale hourTimeScale = new HourTimeScale();
        this.handlers.put(2, hourTimeScale);
        this.handlerList.add(hourTimeScale);
        EightHourTimeScale eightHourTimeScale = new EightHourTimeScale();
        this.handlers.put(9, eightHourTimeScale);
        this.handlerList.add(eightHourTimeScale);
        FourHourTimeScale fourHourTimeScale = new FourHourTimeScale();
        this.handlers.put(10, fourHourTimeScale);
        this.handlerList.add(fourHourTimeScale);
        DayTimeScale dayTimeScale = new DayTimeScale();
        this.handlers.put(3, dayTimeScale);
        this.handlerList.add(dayTimeScale);
        MonthYearScale monthYearScale = new MonthYearScale();
        this.handlers.put(4, monthYearScale);
        this.handlerList.add(monthYearScale);
        YearTimeScale yearTimeScale = new YearTimeScale();
        this.handlers.put(5, yearTimeScale);
        this.handlerList.add(yearTimeScale);

        // Every registered scale gets this instance as its scale and the same enabled flag from
        // expandSession.
        for (TimeScale timeScale : (ArrayList<TimeScale>) this.handlerList) {
            timeScale.scale = this;
            timeScale.enabled = expandSession;
        }

    }
}
