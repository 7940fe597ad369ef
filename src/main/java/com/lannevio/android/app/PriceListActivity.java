package com.lannevio.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import java.util.ArrayList;

import app.model.PriceQuote;

/**
 * The price board (page 1): a row a market of the store, refreshed on the service's price
 * messages. PriceListAdapter decides what a bid or ask tap does: with one-click trading on it
 * confirms and sends the order at the default lot; otherwise the service picks the contract and
 * side (message 14) and answers 7, on which the order ticket opens.
 */
public class PriceListActivity extends BaseActivity {

	public PriceListAdapter adapter;

	@Override
	public void initViews() {
		setContentView(R.layout.v_price);
		adapter = new PriceListAdapter(this, app.status.quoteMap, getContracts(), serviceMessenger, replyMessenger);
		((ListView) findViewById(R.id.lvPrice)).setAdapter(adapter);
	}

	/** The markets shown, by code: every market, in the order the server listed them. */
	public ArrayList<String> getContracts() {
		ArrayList<String> names = new ArrayList<String>();
		for (PriceQuote quote : app.status.quoteList)
			names.add(quote.name);
		return names;
	}

	@Override
	public void refreshData() {
		adapter.messenger = serviceMessenger;
		adapter.lotSize = getDefaultLot();
		adapter.confirmOrders = isOneClickEnabled();
		adapter.updatePrices(app.status.quoteMap, getContracts());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 7 && enabled && app.selectedGroup != null) {
			Bundle extras = new Bundle();
			extras.putString("contract", app.selectedGroup.name);
			extras.putString("bs", app.loginName);
			openPage(5, extras);
		} else if (msg.what == 15 && enabled) {
			// the answer to a flag tap (7): the chart of that contract
			Intent chart = new Intent(this, ChartActivity.class);
			chart.putExtras(msg.getData());
			startActivity(chart);
		}
	}

	@Override
	public int[] getTitleResources() {
		return new int[] { R.id.tvTitle, R.string.db_price };
	}

	@Override
	public int getPageId() {
		return 1;
	}
}
