/*
 * Presents a three-wheel lot picker whose columns come from PriceWheelHelper.instrumentColumns, a
 * shared static list that must hold three columns before the popup is built. getLotValue joins the
 * selected text of the columns, parses it as a double and formats the result with
 * Formatter.lotFormat.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lannevio.android.app.widget.wheel.WheelView;

import popup.PopupHelper;
import app.util.Formatter;
import app.util.PriceWheelHelper;

public class LotPopup
{
    public PopupHelper popup;
    public WheelView[] lotWheels = new WheelView[3];
    public Button commitButton;
    public Button closeButton;
    
    public void dismiss()
    {
        popup.popupWindow.dismiss();
    }
    
    public String getLotValue()
    {
        StringBuilder s = new StringBuilder();
        // The first column's text is added when the middle entry starts with "." or a non-zero
        // first item is selected; otherwise item 0 of the first column is left out of the number.
        if (PriceWheelHelper.instrumentColumns.get(1).get(lotWheels[1].getCurrentItem()).startsWith(".") // 1.xxx
            || lotWheels[0].getCurrentItem() != 0) // x.xxx not 0.xxx
            s.append(PriceWheelHelper.instrumentColumns.get(0).get(lotWheels[0].getCurrentItem()));
        s.append(PriceWheelHelper.instrumentColumns.get(1).get(lotWheels[1].getCurrentItem()));
        s.append(PriceWheelHelper.instrumentColumns.get(2).get(lotWheels[2].getCurrentItem()));
        // Double.valueOf throws NumberFormatException if the joined text is not a number.
        double value = Double.valueOf(s.toString());
        return Formatter.lotFormat.format(value);
    }
    
    public LotPopup(Context context, View baseView)
    {
        popup = new PopupHelper(baseView);
        popup.setLayout(R.layout.popup_lot);
        lotWheels[0] = (WheelView) popup.findView(R.id.p1);
        lotWheels[1] = (WheelView) popup.findView(R.id.p2);
        lotWheels[2] = (WheelView) popup.findView(R.id.p3);
        // A third column with a single entry is hidden, but its wheel is still set up and
        // getLotValue still appends its one value.
        if (PriceWheelHelper.instrumentColumns.get(2).size() == 1) popup.findView(R.id.p3).setVisibility(View.GONE);
        PriceWheelHelper.setupWheel(context, lotWheels[0], PriceWheelHelper.instrumentColumns.get(0), 5, 0);
        PriceWheelHelper.setupWheel(context, lotWheels[1], PriceWheelHelper.instrumentColumns.get(1), 5, 1);
        PriceWheelHelper.setupWheel(context, lotWheels[2], PriceWheelHelper.instrumentColumns.get(2), 5, 0);
        commitButton = (Button) popup.findView(R.id.btnPopCommit);
        closeButton = (Button) popup.findView(R.id.btnClose);
    }
}
