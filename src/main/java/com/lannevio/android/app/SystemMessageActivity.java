package com.lannevio.android.app;

import android.os.Message;
import android.widget.ListView;

/**
 * The system messages (page 9): the results, refusals and alerts the session collected in
 * status.events, newest first.
 */
public class SystemMessageActivity extends BaseActivity {

	public SystemMessageAdapter adapter;

	@Override
	public void initViews() {
		setContentView(R.layout.v_system_message);
		adapter = new SystemMessageAdapter(this, app.status.events);
		((ListView) findViewById(R.id.lvMessage)).setAdapter(adapter);
	}

	@Override
	public void refreshData() {
		synchronized (app.status.events) {
			adapter.setItems(app.status.events, null, null);
		}
		adapter.notifyDataSetChanged();
	}

	/** An alert (66) adds a message too. */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 66)
			refreshData();
	}

	@Override
	public int getPageId() {
		return 9;
	}
}
