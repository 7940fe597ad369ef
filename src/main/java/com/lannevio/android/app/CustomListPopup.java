/*
 * Two-wheel editor for a custom contract list. The availableWheel shows contracts not yet chosen,
 * and the selectedWheel shows the chosen names. The available names are the localized names of all
 * quotes minus selectContractNames. The add and remove image buttons get swipe listeners that
 * receive this popup, and refreshWheels rebuilds both wheels from availableNames and selectedNames
 * after either list changes.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.handlers.SwipeListNextListener;
import app.handlers.SwipeListPrevListener;
import app.model.PriceQuote;
import app.util.PriceWheelHelper;
import com.lannevio.android.app.widget.wheel.WheelView;

import popup.PopupHelper;

import java.util.ArrayList;
import java.util.Locale;

public class CustomListPopup {
	public PopupHelper holder;
	public Context context;
	public WheelView availableWheel;
	public WheelView selectedWheel;
	public Button okButton;
	public Button closeButton;
	public ImageView addButton;
	public ImageView removeButton;
	public ArrayList<String> availableNames;
	public ArrayList<String> selectedNames;

	public CustomListPopup(Context context,  View parentView, ArrayList<PriceQuote> quotes,
			ArrayList<String> selectContractNames) {
		this.context = context;
		holder = new PopupHelper(parentView);
		holder.setLayout(R.layout.popup_customlist);
		
		Locale locale = Locale.getDefault();
		ArrayList<String> contractNames = new ArrayList<String>();
		for (PriceQuote quote : quotes) {
			contractNames.add(quote.localizedName(locale));
		}
		availableNames = contractNames;

		// The caller's list is kept by reference, not copied, so changes made through
		// selectedNames also change the caller's list.
		this.selectedNames = selectContractNames;
		this.availableWheel = (WheelView)holder.findView(R.id.p1);
		this.selectedWheel = (WheelView)holder.findView(R.id.p3);
		
		// removeAll drops every copy of each selected name, so if two quotes share a localized
		// name, both leave the available wheel.
		availableNames.removeAll(selectContractNames);
		
		refreshWheels();

		this.okButton = (Button)holder.findView(R.id.btnOK);
		this.closeButton = (Button)holder.findView(R.id.btnClose);
		this.addButton = (ImageView)holder.findView(R.id.btnAdd);
		this.removeButton = (ImageView)holder.findView(R.id.btnRemove);

		this.addButton.setOnClickListener(new SwipeListPrevListener(this));
		this.removeButton.setOnClickListener(new SwipeListNextListener(this));
	}
	
	/**
	 * Call this after changing either name list so both wheels are set up again from the current
	 * contents.
	 */
	public void refreshWheels() {
		PriceWheelHelper.setupWheel(context, this.availableWheel, this.availableNames, 5, 0);
		PriceWheelHelper.setupWheel(context, this.selectedWheel, this.selectedNames, 5, 0);
	}
	
}
