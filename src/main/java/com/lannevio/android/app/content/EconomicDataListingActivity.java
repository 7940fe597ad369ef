package com.lannevio.android.app.content;

import android.view.View;
import android.widget.ImageView;

import com.lannevio.android.app.R;
import com.lannevio.android.hungkee.xml.ContentFeed;
import com.lannevio.android.hungkee.xml.Economicdata;

import java.util.HashMap;

import app.ui.EconomicDataAdapter;
import app.ui.ListPageActivity;
import app.ui.RecordAdapter;
import app.ui.ScrollArrowListener;

/**
 * List page of economic data (page 8): each figure's country and name, time, previous and forecast
 * value (EconomicDataAdapter), from app.economicData.
 */
public class EconomicDataListingActivity extends ListPageActivity {

	@Override
	public boolean isContentPage() {
		return true;
	}

	@Override
	public boolean hasData() {
		return app.economicData != null;
	}

	public HashMap<Integer, Economicdata> loadEconomicData() {
		return hasData() ? ContentFeed.map(app.economicData.getEconomicDataList()) : null;
	}

	@Override
	public void populateContent() {
		((EconomicDataAdapter) adapter).setData(loadEconomicData());
		adapter.notifyDataSetChanged();
		listView.setOnScrollListener(new ScrollArrowListener((ImageView) findViewById(R.id.ivArrowUp),
				(ImageView) findViewById(R.id.ivArrowDown)));
	}

	@Override
	public RecordAdapter<?, ?> createAdapter() {
		return new EconomicDataAdapter(this, loadEconomicData());
	}

	@Override
	public int getListViewId() {
		return R.id.lvContent;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.l_t3;
	}

	@Override
	public int getHeaderLayoutId() {
		return -1;
	}

	@Override
	public int getListContainerId() {
		return -1;
	}

	@Override
	public int[][] getTextIds() {
		return null;
	}

	@Override
	public int[][] getButtonIds() {
		return null;
	}

	@Override
	public HashMap<Integer, View.OnClickListener> getButtonListeners() {
		return null;
	}

	@Override
	public int getPageId() {
		return 8;
	}

	@Override
	public int getLoadingViewId() {
		return R.id.flLoading;
	}

	@Override
	public int[] getTitleResources() {
		return new int[] { R.id.tvTitle, R.string.db_economic_data };
	}
}
