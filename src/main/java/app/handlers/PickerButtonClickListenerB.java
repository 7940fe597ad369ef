/*
 * Tapping a button in a DateRangePopup makes it the focused button. Its text is then split on
 * hyphens and passed to setSelection.
 */
package app.handlers;

import android.view.View;
import android.widget.Button;

import com.lannevio.android.app.DateRangePopup;

public class PickerButtonClickListenerB implements View.OnClickListener {
    public final DateRangePopup pickerHolder;

    public PickerButtonClickListenerB(DateRangePopup pickerHolder) {
        this.pickerHolder = pickerHolder;
    }

    @Override
    public void onClick(View v) {
        // This is set first, so the wheel-change listeners write their date into this button; text
        // without a hyphen gives one part.
        pickerHolder.focusedButton = ((Button) v);
        pickerHolder.setSelection(pickerHolder.focusedButton.getText().toString().split("-"));
    }
}
