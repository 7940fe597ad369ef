/*
 * Shows the hour product list as a content page. It counts as having data only when status holds a
 * non-empty hour product list. On the first populateContent it builds the adapter from the hour
 * product map; later calls give that same adapter the current map and notify it. Tapping a row
 * parses the row view's tag as an int and opens another page with it under "key". The other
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

import app.ui.HourProductAdapter;
import app.ui.ListPageActivity;
import app.ui.RecordAdapter;
import app.ui.ScrollArrowListener;

public class HourProductListingActivitiy extends ListPageActivity {

	@Override
	public boolean isContentPage() {
		return true;
	}

	@Override
	public boolean hasData() {
		// An empty list counts as no data here, while the master and news pages accept an empty
		// list as long as it is non-null.
		return app.status.hourProducts != null
				&& app.status.hourProducts.getHourProductList() != null
				&& app.status.hourProducts.getHourProductList().size() > 0;
	}

	@Override
	public void handleMessage(Message message) {
	}

	@Override
	public void populateContent() {
		// The cast in the else branch relies on adapter having come from createAdapter, which
		// always returns an HourProductAdapter.
		if (adapter == null) {
			adapter = createAdapter();
			listView.setAdapter(adapter);
		} else {
			((HourProductAdapter) adapter)
					.setData(app.status.getHourProductMap());
			// Without this notify, the ListView would keep drawing rows from the previous data
			// after setData.
			adapter.notifyDataSetChanged();
		}

		// This runs on every populateContent. The new scroll listener replaces the one set earlier,
		// since a ListView holds only one.
		ListView lv = (ListView) findViewById(R.id.lvContent);
		lv.setOnScrollListener(new ScrollArrowListener(
				(ImageView) findViewById(R.id.ivArrowUp),
				(ImageView) findViewById(R.id.ivArrowDown)));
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
		// Reads the same getHourProductMap source as the refresh branch in populateContent, so
		// first and later populations show the same data.
		return new HourProductAdapter(this,
				app.status.getHourProductMap());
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
		return R.layout.l_t9;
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
		return 63;
	}

	@Override
	public int getLoadingViewId() {
		return R.id.flLoading;
	}

	@Override
	public int[] getTitleResources() {
		return new int[] { R.id.tvTitle, R.string.db_hour_product };
	}

	@Override
	public void refreshData() {
	}

	@Override
	public int getMenuId() {
		return 63;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ListView lv = (ListView) findViewById(R.id.lvContent);
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();
				// The tag must hold a decimal int string; a non-numeric tag makes Integer.valueOf
				// throw NumberFormatException, and a null tag throws NullPointerException.
				b.putInt("key", Integer.valueOf(view.getTag().toString()));
				openPage(62, b);
			}
		};
		lv.setOnItemClickListener(onItemClickListener);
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
