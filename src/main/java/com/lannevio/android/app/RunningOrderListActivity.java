package com.lannevio.android.app;

import app.chart.SeriesCollection;

import android.os.Message;
import android.widget.ListView;

/**
 * Lists running orders, with a header created when message 25 arrives.
 */
public class RunningOrderListActivity extends BaseActivity {
	public ListView listView = null;
	public RunningOrderAdapter orderAdapter = null;
	public SeriesCollection listUpdater;
	public RunningOrderHeader headerController;

	@Override
	public boolean hasNavigationBar() {
		return true;
	}

	@Override
	public boolean isLoginRequired() {
		return true;
	}

	@Override
	public boolean hasRefreshButton() {
		return true;
	}

	@Override
	public boolean hasMenuButton() {
		return true;
	}

	@Override
	public void handleMessage(final Message m) {
		switch (m.what) {
		case 25:
			// Creates the header lazily, then binds its buttons before filling it.
			if (headerController == null)
				headerController = new RunningOrderHeader(this, findViewById(R.id.rlTop), app, serviceMessenger, replyMessenger);
			headerController.viewHelper.show();
			headerController.bindListeners();
			headerController.refresh();
			break;
		}
	}

	@Override
	public void refreshData() {
		// The adapters keep the service's messenger: before the service is bound there is none,
		// and the service's answer to the register (0) refreshes again.
		if (serviceMessenger == null)
			return;
		// The first call builds the adapter and its updater together, and later calls only swap in
		// status.orderMap.
		if (orderAdapter == null) {
			orderAdapter = new RunningOrderAdapter(this, app.status.orderMap, serviceMessenger, replyMessenger);
			listView.setAdapter(orderAdapter);

			listUpdater = new SeriesCollection(listView, orderAdapter);
		} else {
			orderAdapter.setData(app.status.orderMap);

		}
		listUpdater.refreshAdapter();
		// The header exists only after message 25 has been received.
		if (headerController != null)
			headerController.refresh();
	}

	@Override
	public void initViews() {
		// the theme setting is read but not applied here
		int theme = AppConfig.themeStyle;
		setContentView(R.layout.v_running_order_new);

		listView = (ListView) findViewById(R.id.lvOrder);
		listView.setSelected(true);
	}

	@Override
	public void bindListeners() {
	}

	@Override
	public int getPageId() {
		return 16;
	}

	@Override
	public int getMenuId() {
		return 16;
	}

	@Override
	public boolean hasCloseButton() {
		return true;
	}
}
