/*
 * Builds a date popup with year, month and day wheels and two buttons that hold a from and a to
 * date. The year wheel covers ten years either side of the current year, and the month wheel
 * covers 01 to 12. updateDayWheel rebuilds the day wheel for the selected year and month, keeping
 * the chosen day within the month's length. getDate reads the three wheels into one string, and
 * setSelection moves them to a given date. The listeners attached in the constructor hold this
 * object and reach its wheels and buttons through it.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lannevio.android.app.widget.wheel.WheelView;

import app.handlers.PickerButtonClickListener;
import app.handlers.PickerButtonClickListenerB;
import app.handlers.WheelChangeListener;
import app.handlers.WheelChangeListenerB;
import app.handlers.WheelChangeListenerC;
import popup.PopupHelper;
import app.util.Formatter;
import wheel.WheelAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DateRangePopup
{
    public PopupHelper popup;
    public Context context;
    public WheelView[] yearMonthWheels = new WheelView[2];
    public WheelView dayWheel;
    public Button fromButton, toButton;
    /**
     * Twenty-one entries, where index i holds the current year - 10 + i.
     */
    public String[] years = new String[21];
    public String[] months = new String[12];
    /**
     * Day labels for the selected month, unpadded "1" to "31"; rebuilt by updateDayWheel and read
     * by getDate and setSelection.
     */
    public ArrayList<String> days = new ArrayList<String>();
    /**
     * Set to fromButton each time show runs.
     */
    public Button focusedButton = null;
    public Button okButton;
    public Button closeButton;
    
    public DateRangePopup(Context context, View baseView)
    {
        this.context = context;
        popup = new PopupHelper(baseView);
        popup.setLayout(R.layout.popup_date);
        yearMonthWheels[0] = (WheelView) popup.findView(R.id.p1); // year
        yearMonthWheels[1] = (WheelView) popup.findView(R.id.p2); // month
        dayWheel = (WheelView) popup.findView(R.id.p3); // day
        fromButton = (Button) popup.findView(R.id.btnFrom);
        toButton = (Button) popup.findView(R.id.btnTo);
        
        int curYear = Calendar.getInstance().getTime().getYear() + 1900;
        
        // Both loops use the same formula, giving curYear-10 at index 0, curYear at index 10 and
        // curYear+10 at index 20.
        for (int i = 0; i <= 10; i++) years[i] = String.valueOf(curYear - 10 + i);
        for (int i = 11; i <= 20; i++) years[i] = String.valueOf(curYear - 10 + i);
        // Two-digit labels "01" to "12", which Integer.valueOf can parse back to a month number.
        for (int i = 0; i < 12; i++) months[i] = String.format("%02d", i+1);
        
        for (int i = 0; i < yearMonthWheels.length; i++)
        {
            // An existing adapter is reused by swapping its items; only a wheel without one gets a
            // new adapter.
            if (yearMonthWheels[i].getViewAdapter() == null)
                yearMonthWheels[i].setViewAdapter(new WheelAdapter<String>(context, (i == 0) ? years : months));
            else ((WheelAdapter<String>) yearMonthWheels[i].getViewAdapter()).setItems((i == 0) ? years : months);
        }
        // Must run after the year and month wheels have their items, since updateDayWheel reads
        // their current selections.
        updateDayWheel(dayWheel);
        okButton = (Button) popup.findView(R.id.btnOK);
        closeButton = (Button) popup.findView(R.id.btnClose);

        yearMonthWheels[0].changingListeners.add(new WheelChangeListener(this));
        yearMonthWheels[1].changingListeners.add(new WheelChangeListenerB(this));
        dayWheel.changingListeners.add(new WheelChangeListenerC(this));
        fromButton.setOnClickListener(new PickerButtonClickListener(this));
        toButton.setOnClickListener(new PickerButtonClickListenerB(this));
    }
    
    public void updateDayWheel(WheelView dayWheel)
    {
        // Converts the 01-12 label to Calendar's 0-based month; e.g. "03" becomes 2.
        int year = Integer.valueOf(years[yearMonthWheels[0].getCurrentItem()]);
        int month = Integer.valueOf(months[yearMonthWheels[1].getCurrentItem()]) - 1;
        
        DecimalFormat decimalFormat = Formatter.decimalFormat;
        Calendar calendar = Calendar.getInstance();
        // Start from the first day so a long current month does not roll into the next one.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        
        // Gives the real length of the chosen month, counting leap years: February gives 29 in a
        // leap year and 28 otherwise.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        days.clear();
        for (int i = 1; i <= maxDays; i++) days.add(String.valueOf(i));
        if (dayWheel.getViewAdapter() == null)
            dayWheel.setViewAdapter(new WheelAdapter<String>(context, days.toArray(new String[days.size()])));
        else ((WheelAdapter<String>) dayWheel.getViewAdapter()).setItems(days.toArray(new String[days.size()]));
        // For example, with day 31 (index 30) selected and a switch to a 30-day month, min(30, 31)
        // - 1 = 29 selects day 30.
        dayWheel.setCurrentItem(Math.min(maxDays, dayWheel.getCurrentItem() + 1) - 1, true); // Preserve day but if month is changed prevent out of range.
    }
    
    public void dismiss()
    {
        popup.popupWindow.dismiss();
    }
    
    public String getDate()
    {
        try
        {
            // Joins year, two-digit month and unpadded day; e.g. day 5 of March gives the year
            // followed by "-03-5". Any exception, such as an index out of range, makes the method
            // return null.
            return years[(yearMonthWheels[0].getCurrentItem())] + "-" + months[(yearMonthWheels[1].getCurrentItem())] + "-" + days.get(dayWheel.getCurrentItem());
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    
    public String[] getRange()
    {
        // Returns the two button labels as they stand, from first, then to.
        return new String[] { fromButton.getText().toString(), toButton.getText().toString() };
    }
    
    public void setSelection(String[] ymd)
    {
        // A year or month that is not found leaves its index at -1, which is passed to the wheel
        // as is.
        int yIndex = -1, mIndex  = -1;
        for (int i = 0; i < years.length; i++) if (ymd[0].equals(years[i])) { yIndex = i; break; }
        for (int i = 0; i < months.length; i++) if (ymd[1].equals(months[i])) { mIndex = i; break; }
        yearMonthWheels[0].setCurrentItem(yIndex, true);
        yearMonthWheels[1].setCurrentItem(mIndex, true);
        // The day wheel is rebuilt for the new year and month before the day index is looked up in
        // days.
        updateDayWheel(dayWheel);
        // Parsing and re-printing strips zero padding, so "07" matches the day label "7".
        int dIndex = days.indexOf(String.valueOf(Integer.valueOf(ymd[2])));
        dayWheel.setCurrentItem(dIndex, true);
    }
    
    public void setRange(String from, String to)
    {
        fromButton.setText(from);
        toButton.setText(to);
    }
    
    public void show()
    {
        popup.show();
        focusedButton = fromButton;
    }
}
