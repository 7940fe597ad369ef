/*
 * Shows a wheel of contract names so the user can pick one. The names are built from the quotes in
 * their given order and localized with the default locale. The wheel index is mapped back to a
 * name through that same list, so contractNames and the wheel items must stay in the same order.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.model.PriceQuote;
import app.util.PriceWheelHelper;
import com.lannevio.android.app.widget.wheel.WheelView;

import popup.PopupHelper;

import java.util.ArrayList;
import java.util.Locale;

public class ContractPickerPopup {
	public ArrayList<String> contractNames;
	public PopupHelper holder;
	public WheelView wheel;
	public Button confirmButton;
	public Button closeButton;
	
	public ContractPickerPopup(Context context, View parentView, ArrayList<PriceQuote> quotes) {
		this.contractNames = toContractNames(quotes);
		holder = new PopupHelper(parentView);
		holder.setLayout(R.layout.popup_contract);

		this.wheel = (WheelView)holder.findView(R.id.wvContract);
		PriceWheelHelper.setupWheel(context, this.wheel, contractNames, 5, 0);

		this.confirmButton = (Button)holder.findView(R.id.btnPopCommit);
		this.closeButton = (Button)holder.findView(R.id.btnClose);
	}

	public void dismiss() {
		holder.popupWindow.dismiss();
	}
	
	/**
	 * Looks the name up in contractNames. A name that is not in the list gives -1 from indexOf,
	 * and that value is passed to the wheel unchanged.
	 */
	public void setSelectedContract(ArrayList<PriceQuote> quotes, String name) {
		this.wheel.setCurrentItem(contractNames.indexOf(name));
	}
	
	public ArrayList<String> toContractNames(ArrayList<PriceQuote> quotes) {
		Locale l = Locale.getDefault();
		ArrayList<String> names = new ArrayList<String>();
		for (PriceQuote quote : quotes) {
			names.add(quote.localizedName(l));
		}
		return names;
	}
	
	public int getSelectedIndex() {
		return this.wheel.getCurrentItem();
	}
	
	/**
	 * Returns null when no quotes were given. Otherwise it returns the name at the wheel's current
	 * index.
	 */
	public String getSelectedContract() {
		if(contractNames.size()>0){
			return this.contractNames.get(this.wheel.getCurrentItem());
		}else{
			return null;
		}
		
	}
}
