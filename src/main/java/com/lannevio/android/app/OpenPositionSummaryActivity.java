package com.lannevio.android.app;

import app.chart.SeriesCollection;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

/**
 * Shows the open-position summaries, with a header built when message 24 arrives.
 */
public class OpenPositionSummaryActivity extends BaseActivity {
	public ListView listView = null;
	public SeriesCollection listUpdater = null;
	public OpenSummaryAdapter summaryAdapter = null;
	public PositionSummaryDetailView summaryHeader;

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
		case 24:
			// Creates the header lazily. Its buttons are bound before the details are refilled
			// from scratch.
			if (summaryHeader == null)
				summaryHeader = new PositionSummaryDetailView(this, findViewById(R.id.rlTop), app, serviceMessenger, replyMessenger);
			summaryHeader.viewHelper.show();
			summaryHeader.presenter.bindListeners();
			summaryHeader.presenter.refresh();
			break;
		case 4:
			// the service's answer to the detail's Detail button (6): the positions of that
			// contract and side, which can be liquidated
			Bundle extras = new Bundle();
			extras.putBoolean("fs", true);
			openPage(6, extras);
			break;
		}
	}

	@Override
	public void refreshData() {
		// The adapters keep the service's messenger: before the service is bound there is none,
		// and the service's answer to the register (0) refreshes again.
		if (serviceMessenger == null)
			return;
		// The adapter and listUpdater are created together on the first refresh, so refreshAdapter
		// below always has an updater.
		if (this.summaryAdapter == null) {
			this.summaryAdapter = new OpenSummaryAdapter(this,
					app.status.quoteMap, serviceMessenger, replyMessenger);
			listView.setAdapter(this.summaryAdapter);
			this.listUpdater = new SeriesCollection(this.listView,
					this.summaryAdapter);
		} else {
			summaryAdapter.setData(app.status.quoteMap);
		}
		listUpdater.refreshAdapter();
		// Before message 24 there is no header to update.
		if (summaryHeader != null) {
			summaryHeader.presenter.refresh();
		}
	}

	
	@Override
	public void initViews() {
		// the theme setting is read but not applied here
		int theme = AppConfig.themeStyle;
		setContentView(R.layout.v_open_summary_new);
		listView = (ListView) this.findViewById(R.id.lvOpenSummary);		
	}

	@Override
	public void bindListeners() {
	}

	@Override
	public int getPageId() {
		return 30;
	}

	@Override
	public int getMenuId() {
		return 30;
	}

	@Override
	public boolean hasCloseButton() {
		return true;
	}
}
