/*
 * Shows a popup whose wheel lists the label text of each given dashboard item, with a submit
 * button and a close button. The constructor resolves the labels first, then inflates the layout
 * through PopupHelper, so the view lookups that fill the wheel come after setLayout.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import com.lannevio.android.app.widget.wheel.WheelView;

import java.util.ArrayList;

import handlers.DashboardItem;
import popup.PopupHelper;
import app.util.PriceWheelHelper;

public class ContractPopup {

	public PopupHelper popupHelper;
	public WheelView contractWheel;
	public Button commitButton;
	public Button closeButton;
	public Resources resources;
	public ArrayList<String> contractNames;
	
	public ContractPopup(Context context, View parent, ArrayList<DashboardItem> items) {
		// Must be set before buildContractNames, which reads it for every label.
		resources = context.getResources();
		contractNames = buildContractNames(items);
		popupHelper = new PopupHelper(parent);
		
		popupHelper.setLayout(R.layout.popup_contract);
		
		contractWheel = (WheelView) popupHelper.findView(R.id.wvContract);
		PriceWheelHelper.setupWheel(context, contractWheel, contractNames, 5, 0);
			
		commitButton = (Button) popupHelper.findView(R.id.btnPopCommit);
		commitButton.setText(R.string.btn_submit);
		closeButton = (Button) popupHelper.findView(R.id.btnClose);
	}
	
	
	/**
	 * Keeps the items' order, so wheel position i shows the label of item i; an empty item list
	 * gives an empty name list.
	 */
	public ArrayList<String> buildContractNames(ArrayList<DashboardItem> items) {
		ArrayList<String> names = new ArrayList<String>();
		for (DashboardItem item : items) {
			names.add((String) resources.getText(item.labelResId));
		}
		return names;
	}
}
