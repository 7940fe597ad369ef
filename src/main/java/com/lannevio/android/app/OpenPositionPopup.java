/*
 * Builds a popup from layout popup_open_position that contains a wheel fed by the given
 * WheelPositionAdapter. The wheel, the adapter and the confirm and close buttons are public fields
 * for the caller to wire up.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import popup.PopupHelper;
import com.lannevio.android.app.widget.wheel.WheelView;

public class OpenPositionPopup
{
    public Button confirmButton = null;
    public Button closeButton = null;
    public WheelView wheelView = null;
    public PopupHelper viewHelper = null;
    public WheelPositionAdapter wheelAdapter = null;

    public OpenPositionPopup(Context context, View parentView, WheelPositionAdapter wheelAdapter)
    {
       viewHelper = new PopupHelper(parentView);
       viewHelper.setLayout(R.layout.popup_open_position);
       wheelView = (WheelView) viewHelper.findView(R.id.wvPosition);
       this.wheelAdapter = wheelAdapter;
       wheelView.setViewAdapter(wheelAdapter);
       // Five rows of the wheel are visible, and item 0 is selected at the start.
       wheelView.setVisibleItems(5);
       wheelView.setCurrentItem(0);
       confirmButton = (Button) viewHelper.findView(R.id.btnPopCommit);
       closeButton = (Button) viewHelper.findView(R.id.btnClose);
    }
}
