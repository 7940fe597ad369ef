/*
 * Shows the history layout with two PageSliders. The first gets an index-change listener that
 * overrides nothing, and the second is kept in listSlider. Data refresh, listener binding and
 * message handling are all empty here.
 */
package com.lannevio.android.app;

import android.os.Message;

import com.lannevio.android.app.widget.pageswitcher.PageSlider;

import listener.OnIndexChangeListener;

public class HistoryListActivity extends BaseActivity {
	@Override
	public void initViews() {
		setContentView(R.layout.v_history);
		final PageSlider slider = (PageSlider) findViewById(R.id.psList);
		listSlider = (PageSlider) findViewById(R.id.psList2);
		
		// The anonymous listener has no body, so index changes on the first slider trigger nothing
		// here.
		slider.setOnIndexChangeListener(new OnIndexChangeListener() {
		});
	}
	
	@Override
	public boolean hasTitleBar() {
		return true;
	}
	
	@Override
	public boolean hasCloseButton() {
		return true;
	}

	public PageSlider listSlider;
	
	@Override
	public boolean hasMenuButton() {
		return true;
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void bindListeners() {
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public boolean hasRefreshButton() {
		return true;
	}

	@Override
	public boolean hasNavigationBar() {
		return true;
	}

	@Override
	public int getPageId() {
		return 12;
	}

}
