/*
 * Lists the user's transactions and opens a detail view on request. refreshData rebuilds the map
 * from app.status.transactions and passes it to a TransactionAdapter. It creates the adapter on
 * the first call and updates it afterwards, then redraws through SeriesCollection and refreshes
 * the detail view if one is open. Message 26 creates the detail view once and shows it. Both need
 * serviceMessenger, so nothing is built before the service is bound.
 */
package com.lannevio.android.app;

import android.os.Message;
import android.widget.ListView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.chart.SeriesCollection;
import app.handlers.ThemeColors;
import app.model.OrderRecord;
import app.util.Formatter;

public class TransactionListActivity extends BaseActivity {

	public ListView transactionList = null;
	public TransactionAdapter adapter = null;
	public SeriesCollection listController;
	public TransactionDetailViewImpl topBarController;
	
	
	@Override
	public boolean isLoginRequired() {
		return true;
	}
	
	@Override
	public void initViews() {
		int themeId = DialogTheme.theme;
		setContentView(R.layout.v_transaction_new);
		transactionList = (ListView) findViewById(R.id.lvTransaction);
		
	}
	
	@Override
	public int getPageId() {
		return 10;
	}
	
	@Override
	public int getMenuId() {
		return 10;
	}
	
	@Override
	public boolean hasMenuButton() {
		return true;
	}
	
	@Override
	public boolean hasTitleBar() {
		return true;
	}
	
	@Override
	public boolean hasNavigationBar() {
		return true;
	}
	
	@Override
	public boolean hasRefreshButton() {
		return true;
	}

	@Override
	public void bindListeners() {
	}

	@Override
	public void refreshData() {
		// The adapters keep the service's messenger: before the service is bound there is none,
		// and the service's answer to the register (0) refreshes again.
		if (serviceMessenger == null)
			return;
		// Creating listController together with the adapter guarantees it exists before
		// refreshAdapter below.
		if (adapter == null) {
			adapter = new TransactionAdapter(this, indexByDate(app.status.transactions), serviceMessenger, replyMessenger);
			transactionList.setAdapter(adapter);
			listController = new SeriesCollection(transactionList, adapter);
		} else {
			adapter.setItems(indexByDate(app.status.transactions));
		}
		listController.refreshAdapter();

		if (topBarController != null) {
			topBarController.presenter.refresh();
		}
	}
	
	/**
	 * Keys each record as its formatted date, a bar and its account number; two records with the
	 * same formatted date and account share a key, so the later one visited replaces the earlier.
	 */
	public HashMap<String, OrderRecord> indexByDate(HashMap<String, OrderRecord> items) {
		HashMap<String, OrderRecord> indexed = new HashMap<String, OrderRecord>(20);
		for (Map.Entry<String, OrderRecord> entry : items.entrySet()) {
			//Use updatedAt for sorting, if it is available
			Date date = ((OrderRecord) entry.getValue()).updatedAt != null ? 
							((OrderRecord) entry.getValue()).updatedAt : ((OrderRecord) entry.getValue()).createdAt;
			indexed.put(Formatter.dateTimeFormat.format(date) + "|" + ((OrderRecord) entry.getValue()).accountNumber,	
					(OrderRecord) entry.getValue());
		}
		return indexed;
	}

	
	@Override
	public void handleMessage(Message m) {
		switch(m.what) {
		// Open the transaction detail view
		case 26:
			// Built once and reused, so later 26 messages only show and refresh it.
			if (topBarController == null) {
				topBarController = new TransactionDetailViewImpl(this, findViewById(R.id.rlTop), app, serviceMessenger, replyMessenger);
			}
			topBarController.viewFinder.show();
			topBarController.presenter.start();
			topBarController.presenter.refresh();
			break;
		}
	}

}
