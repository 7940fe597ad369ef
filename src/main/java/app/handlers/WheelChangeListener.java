/*
 * On any wheel change in a DateRangePopup, refreshes the day wheel, then writes the date text into
 * the focused button if there is one.
 */
package app.handlers;

import com.lannevio.android.app.DateRangePopup;
import com.lannevio.android.app.widget.wheel.WheelView;

import wheel.WheelChangeCallback;

public class WheelChangeListener implements WheelChangeCallback {
    public final DateRangePopup pickerHolder;

    public WheelChangeListener(DateRangePopup pickerHolder) {
        this.pickerHolder = pickerHolder;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        WheelView yearWheel = pickerHolder.yearMonthWheels[0];
        WheelView monthWheel = pickerHolder.yearMonthWheels[1];
        // Runs before getDate, so the date is read after the day wheel is refreshed. The callback
        // arguments are not read, and a null date leaves the button unchanged.
        pickerHolder.updateDayWheel(pickerHolder.dayWheel);
        if (pickerHolder.focusedButton != null) {
            String text = pickerHolder.getDate();
            if (text != null) {
                pickerHolder.focusedButton.setText(text);
            }
        }
    }
}
