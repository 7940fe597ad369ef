/*
 * Lists news contents taken from app.status.newsContentMap. It counts as having data when the news
 * content list is non-null, even if it is empty. The first populateContent creates the adapter and
 * attaches it to listView; later calls give that same adapter the map again and notify it. Tapping
 * a row parses the row view's tag as an int and opens another page with it under "key". The other
 * overrides return constant ids, flags, null or -1.
 */
package com.lannevio.android.app.content;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lannevio.android.app.R;

import java.util.HashMap;

import app.ui.ListPageActivity;
import app.ui.NewsContentAdapter;
import app.ui.RecordAdapter;
import app.ui.ScrollArrowListener;

public class NewsContentListingActivitiy extends ListPageActivity {

	@Override
	public boolean isContentPage() {
		return true;
	}

	@Override
	public boolean hasData() {
		// Unlike the hour product page, an empty but non-null list passes this check.
		return app.status.newsContents != null
				&& app.status.newsContents.getNewsContentList() != null;
	}

	@Override
	public void handleMessage(Message message) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void populateContent() {
		if (adapter == null) {
			adapter = createAdapter();
			listView.setAdapter(adapter);
		} else {
			((NewsContentAdapter) adapter)
					.setData(app.status.newsContentMap);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void releaseContent() {
	}

	@Override
	public int[][] getButtonIds() {
		return null;
	}

	@Override
	public RecordAdapter<?, ?> createAdapter() {
		// Built from the same newsContentMap field that the refresh branch of populateContent
		// passes to setData.
		return new NewsContentAdapter(this,
				app.status.newsContentMap);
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

	@Override
	public int getPageId() {
		return 49;
	}

	@Override
	public int getLoadingViewId() {
		return R.id.flLoading;
	}

	@Override
	public int[] getTitleResources() {
		return new int[] { R.id.tvTitle, R.string.db_news_content };
	}

	@Override
	public void refreshData() {
	}

	@Override
	public int getMenuId() {
		return 49;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Unlike the other listing pages, the scroll arrow listener is set once here rather than
		// in populateContent.
		ListView lv = (ListView) findViewById(R.id.lvContent);
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();
				// The tag must hold a decimal int string; a non-numeric tag throws
				// NumberFormatException and a null tag throws NullPointerException.
				b.putInt("key", Integer.valueOf(view.getTag().toString()));
				openPage(51, b);
			}
		};
		lv.setOnItemClickListener(onItemClickListener);
		((ListView) findViewById(R.id.lvContent)).setOnScrollListener(new ScrollArrowListener(
				(ImageView) findViewById(R.id.ivArrowUp),
				(ImageView) findViewById(R.id.ivArrowDown)));
	}

	@Override
	public boolean hasCloseButton() {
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
	public boolean hasMenuButton() {
		return true;
	}

}
