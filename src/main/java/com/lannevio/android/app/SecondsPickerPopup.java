/*
 * Builds a popup from the popup_seconds layout holding two wheel pickers plus commit and close
 * buttons. These are exposed as public fields so the caller can attach listeners and read the
 * wheels.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import popup.PopupHelper;
import app.util.PriceWheelHelper;
import com.lannevio.android.app.widget.wheel.WheelView;

public class SecondsPickerPopup {
    public PopupHelper viewFinder;
    public Button closeButton;
    public Button commitButton;
    
    public WheelView wheels[] = new WheelView[2];

    
    public SecondsPickerPopup(Context context, View parent) {
        viewFinder = new PopupHelper(parent);
        viewFinder.setLayout(R.layout.popup_seconds);

        wheels[0] = (WheelView) viewFinder.findView(R.id.p1);
        wheels[1] = (WheelView) viewFinder.findView(R.id.p2);
        
        // Each wheel gets its own entry of PriceWheelHelper.digitColumns, index 0 for the first
        // wheel and 1 for the second, with identical remaining arguments.
        PriceWheelHelper.setupWheel(context, wheels[0], PriceWheelHelper.digitColumns.get(0), 5, 0);
        PriceWheelHelper.setupWheel(context, wheels[1], PriceWheelHelper.digitColumns.get(1), 5, 0);

        commitButton = (Button) viewFinder.findView(R.id.btnPopCommit);
        commitButton.setText(R.string.btn_submit);
        closeButton = (Button) viewFinder.findView(R.id.btnClose);
        
    }
}
