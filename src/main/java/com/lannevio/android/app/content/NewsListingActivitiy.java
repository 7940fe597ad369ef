/*
 * Shows the news items held in app.status.news in a list page, and opens a detail page when an
 * item is tapped. populateContent builds a NewsAdapter on its first call. Later calls swap the
 * current news into that same adapter and notify the list, so repeated refreshes reuse one
 * adapter. Both populateContent and onCreate look the list up by R.id.lvContent, the same id that
 * getListViewId reports.
 */
package com.lannevio.android.app.content;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.HashMap;

import com.lannevio.android.app.R;

import app.ui.ListPageActivity;
import app.ui.NewsAdapter;
import app.ui.RecordAdapter;
import app.ui.ScrollArrowListener;

public class NewsListingActivitiy extends ListPageActivity {

	@Override
	public void populateContent() {
		// The inherited adapter field is null only before the first call. After that, the adapter
		// bound to listView is kept and only its data is replaced.
		if (adapter == null) {
			adapter = new NewsAdapter(this, app.status.news);
			listView.setAdapter(adapter);
		} else {
			((NewsAdapter)adapter).setData(app.status.news);
			adapter.notifyDataSetChanged();
		}

		ListView lvContent = (ListView)findViewById(R.id.lvContent);
		// A new scroll listener is set on each call and is given the up and down arrow image
		// views.
		lvContent.setOnScrollListener(new ScrollArrowListener((ImageView) findViewById(R.id.ivArrowUp), (ImageView) findViewById(R.id.ivArrowDown)));
	}

	@Override
	public RecordAdapter<?, ?> createAdapter() {
		return new NewsAdapter(this, app.status.news);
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
	public boolean hasMenuButton() {
		return true;
	}

	@Override
	public boolean hasRefreshButton() {
		return true;
	}

	@Override
	public void releaseContent() {}

	@Override
	public int[][] getButtonIds() {
		return null;
	}

	@Override
	public HashMap<Integer, View.OnClickListener> getButtonListeners() {
		return null;
	}

	@Override
	public int getListContainerId() {
		return -1;
	}

	@Override
	public int getHeaderLayoutId() {
		return -1;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.l_t3;
	}

	@Override
	public int getListViewId() {
		return R.id.lvContent;
	}

	@Override
	public int[][] getTextIds() {
		return null;
	}

	/**
	 * Same value as getMenuId.
	 */
	@Override
	public int getPageId() {
		return 46;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ListView lvContent = (ListView)findViewById(R.id.lvContent);
		// Each row's tag must hold an integer as text, because it is parsed and passed under "key"
		// to page 59. A tag that is not a number throws NumberFormatException, and a missing tag
		// throws NullPointerException.
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("key", Integer.valueOf(view.getTag().toString()));
				openPage(59, bundle);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public int getMenuId() {
		return 46;
	}

	@Override
	public int[] getTitleResources() {
		return new int[] {R.id.tvTitle, R.string.db_realtime_news};
	}

	@Override
	public void handleMessage(Message message) {}

	@Override
	public boolean isContentPage() {
		return true;
	}
}
