/*
 * Wraps a popup in which the user picks one contract name from a wheel. The wheel's current index
 * is looked up in the same list object that was passed in, not a copy, so that list must stay
 * unchanged while the popup is in use.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lannevio.android.app.widget.wheel.WheelView;

import popup.PopupHelper;
import app.util.PriceWheelHelper;

import java.util.ArrayList;

public class ContractPopup2
{
    public PopupHelper popup;
    public WheelView contractWheel;
    public ArrayList<String> contracts;
    public boolean changed;
    public Button commitButton;
    public Button closeButton;
    
    public void dismiss()
    {
        popup.popupWindow.dismiss();
    }
    
    public ContractPopup2(Context context, View baseView, ArrayList<String> contracts)
    {
        this.contracts = contracts;
        popup = new PopupHelper(baseView);
        popup.setLayout(R.layout.popup_contract);
        contractWheel = (WheelView) popup.findView(R.id.wvContract);
        // Fills the wheel straight from the shared contracts list.
        PriceWheelHelper.setupWheel(context, contractWheel, this.contracts, 5, 0);
        commitButton = (Button) popup.findView(R.id.btnPopCommit);
        closeButton = (Button) popup.findView(R.id.btnClose);
    }
    
    public String getSelectedContract()
    {
        // Returns null for an empty list instead of indexing with the wheel position.
        if (contracts.size() > 0) return contracts.get(contractWheel.getCurrentItem());
        else return null;
    }
    
    public void selectContract(String contract)
    {
        // indexOf gives -1 for a name not in the list, and that value is passed to the wheel as
        // is.
        contractWheel.setCurrentItem(contracts.indexOf(contract));
    }
}
