/*
 * Lists cash movement records from app.status.withdrawalMap and opens a detail panel for one
 * record. The first refreshData with a bound service builds the adapter, first asking for the
 * start date's records if the map is empty. Later calls hand the same adapter the current map and
 * refresh the detail panel if it has been opened. Message 56 shows that panel, which is created
 * only once. The Today button and the date-range popup clear the stored records before requesting
 * new ones.
 */
package com.lannevio.android.app;

import app.util.Cipher;
import app.util.Formatter;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import java.util.Date;

public class CashMovementHistoryListActivity extends BaseActivity {

	public ListView recordListView  = null;
	public CashMovementAdapter adapter = null;
	public CashMovementHistoryDetailView cashHistoryPanel;
	
	public DateRangePopup dateRangeBar;

	@Override
	public void refreshData() {
		// A request sent before the service is bound is lost; the service's answer to the
		// register (0) refreshes again.
		if (serviceMessenger == null)
			return;
		if (adapter == null) {
            // The automatic request happens only on the first build and only when no records are
            // stored. The adapter is still created right away over the map, empty at that point.
            if(this.app.status.withdrawalMap.size()==0) {
                String currentDate = Formatter.formatRequestDate(app.startTime);
                Cipher.requestCashMovements(serviceMessenger, replyMessenger, currentDate, currentDate);
            }
			adapter = new CashMovementAdapter(this, this.app.status.withdrawalMap, serviceMessenger, replyMessenger);
			recordListView.setAdapter(adapter);	
		}
		else {
			adapter.setItems(app.status.withdrawalMap);
		}
        // If the panel has been opened, it is refreshed with the new data as well.
        if (cashHistoryPanel != null) {
            cashHistoryPanel.presenter.refresh();
        }
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		case 56:
			// The panel is created on the first 56 message and reused after that.
			if (cashHistoryPanel == null) {
				cashHistoryPanel = new CashMovementHistoryDetailView(this, findViewById(R.id.rlTop), app, serviceMessenger, replyMessenger);
			}
			
			cashHistoryPanel.holder.show();
			// The panel is cleared and then refreshed, so it shows current data instead of
			// leftovers.
			cashHistoryPanel.presenter.clear();
            cashHistoryPanel.presenter.refresh();
			break;	
			
		}
	}	
	
	@Override
	public boolean hasMenuButton() {
		return true;
	}

	@Override
	public void initViews() {
		setContentView(R.layout.v_cashmovement_history);
		
		this.recordListView = (ListView) this.findViewById(R.id.lvRecord);
		this.recordListView.setSelected(true);

		dateRangeBar = new DateRangePopup(getApplicationContext(), this.findViewById(R.id.rlTop));
	}

	@Override
	public boolean hasNavigationBar() {
		return true;
	}
	
	@Override
	public boolean hasTitleBar() {
		return true;
	}	
	
	@Override
	public boolean hasRefreshButton() {
		return true;
	}

	@Override
	public void bindListeners() {
		findViewById(R.id.btnSelectDate).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dateRangeBar.show();
				dateRangeBar.setRange(Formatter.formatDisplayDate(app.startTime), Formatter.formatDisplayDate(app.startTime));
				String[] dates = Formatter.formatDisplayDate(app.startTime).split("-");
				dateRangeBar.setSelection(dates);
			}
		});
		findViewById(R.id.btnToday).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This button takes today from new Date(). The first load and the picker use
				// app.startTime instead.
				String todayDate = Formatter.formatRequestDate(new Date());
				app.status.clearWithdrawals();
				Cipher.requestCashMovements(serviceMessenger, replyMessenger, todayDate, todayDate);
			}
		});
		dateRangeBar.okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String[] dateArr = dateRangeBar.getRange();
                String fDate = Formatter.parseToRequestDate(dateArr[0]);
                String toDate = Formatter.parseToRequestDate(dateArr[1]);

				dateRangeBar.dismiss();
				
				// The stored records are cleared before the range request, so old rows do not mix
				// with the new range.
				app.status.clearWithdrawals();
				Cipher.requestCashMovements(serviceMessenger, replyMessenger,
                        fDate,
                        toDate);
			}
		});
		dateRangeBar.closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dateRangeBar.dismiss();
			}
		});
	}

	@Override
	public int getMenuId() {
		// The menu id and the page id are both 66.
		return 66;
	}

	@Override
	public int getPageId() {
		return 66;
	}

	@Override
	public boolean isLoginRequired() {
		return true;
	}
}
