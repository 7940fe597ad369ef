/*
 * On click, reads the DetailPickerActivity's dateView text, splits it on hyphens and passes the
 * parts to setSelection. Text without a hyphen yields one part.
 */
package app.handlers;

import android.view.View;

import com.lannevio.android.app.DetailPickerActivity;

public class PickerSearchClickListener implements View.OnClickListener {
    public final DetailPickerActivity pickerHolder;

    public PickerSearchClickListener(DetailPickerActivity pickerHolder) {
        this.pickerHolder = pickerHolder;
    }

    @Override
    public void onClick(View v) {
        pickerHolder.setSelection(pickerHolder.dateView.getText().toString().split("-"));
    }
}
