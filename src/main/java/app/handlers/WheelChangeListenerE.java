/*
 * On any wheel change in a DetailPickerActivity, refreshes the day wheel, then writes the text
 * from getDate into dateView unless that text is null.
 */
package app.handlers;

import com.lannevio.android.app.DetailPickerActivity;
import com.lannevio.android.app.widget.wheel.WheelView;

import wheel.WheelChangeCallback;

public class WheelChangeListenerE implements WheelChangeCallback {
    public final DetailPickerActivity pickerHolder;

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        WheelView yearWheel = pickerHolder.yearMonthWheels[0];
        WheelView monthWheel = pickerHolder.yearMonthWheels[1];
        // Runs before getDate, so the date is read after the day wheel is refreshed; every wheel
        // change is handled alike, because the arguments are not read.
        pickerHolder.updateDayWheel(pickerHolder.dayWheel);
        String text = pickerHolder.getDate();
        if (text != null) {
            pickerHolder.dateView.setText(text);
        }
    }

    public WheelChangeListenerE(DetailPickerActivity pickerHolder) {
        this.pickerHolder = pickerHolder;
    }
}
