/*
 * Shows the masters one page at a time, using the shared app.pendingUpdates counter as the page
 * number. loadMasters clamps that counter into the valid page range and writes it back. It also
 * stores the first Master of the page in master and returns that page's map. populateContent puts
 * the map into the adapter, shows or hides the previous and next controls, and fills the header
 * with the master's name, post and email in the language Formatter reports. The previous and next
 * handlers change app.pendingUpdates and then call onResume, and loadMasters reads the changed
 * value the next time it runs.
 */
package com.lannevio.android.app.content;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevio.android.app.R;
import com.lannevio.android.hungkee.xml.Master;

import java.util.HashMap;

import app.ui.ListPageActivity;
import app.ui.MasterAdapter;
import app.ui.RecordAdapter;
import app.ui.ScrollArrowListener;

import app.util.Formatter;

public class MasterListingActivitiy extends ListPageActivity {

	public LinearLayout leftLayout;

	public LinearLayout rightLayout;

	@Override
	public boolean isContentPage() {
		return true;
	}

	@Override
	public boolean hasData() {
		// A non-null but empty master list still counts as data; loadMasters then finds no page
		// and returns null.
		return app.status.masters != null
				&& app.status.masters.getMasterList() != null;
	}

	@Override
	public void handleMessage(Message message) {
	}

	@Override
	public void populateContent() {
		if (adapter == null) {
			adapter = createAdapter();
			listView.setAdapter(adapter);
		} else {
			((MasterAdapter) adapter).setData(loadMasters());
			adapter.notifyDataSetChanged();
		}

		int paging1 = 0;
		// The previous control shows only on pages 1 to pageCount-1. With pageCount 3, page 0
		// hides it and pages 1 and 2 show it.
		if (pageIndex > 0 && pageIndex <= pageCount - 1) {
			paging1 = View.VISIBLE;
		} else {
			paging1 = View.INVISIBLE;
		}

		int paging2 = View.VISIBLE;
		// The next control hides only on the last page. With pageCount 3, page 2 hides it; with
		// pageCount 1, page 0 hides both controls.
		if (pageIndex == pageCount - 1) {
			paging2 = View.INVISIBLE;
		}
		leftLayout.setVisibility(paging1);
		rightLayout.setVisibility(paging2);

		ListView lv = (ListView) findViewById(R.id.lvContent);
		lv.setOnScrollListener(new ScrollArrowListener(
				(ImageView) findViewById(R.id.ivArrowUp),
				(ImageView) findViewById(R.id.ivArrowDown)));

		// Hides the header's first row and fills its label with the master title string.
		headerView.findViewById(R.id.ll1).setVisibility(View.GONE);
		((TextView) headerView.findViewById(R.id.lbH11)).setText(resources
				.getText(R.string.db_master));
		// master keeps the value from the last loadMasters that reached it, and stays null until
		// one does.
		if (master != null) {
			// Simplified Chinese is checked first, then Traditional, and any other language falls
			// back to the English name and post.
			if (Formatter.isSimplifiedChinese()) {
				((TextView) headerView.findViewById(R.id.lbH21))
						.setText(master.getMasternameGB());
				((TextView) headerView.findViewById(R.id.lbH22))
						.setText(master.getPostGB());
			} else if (Formatter.isTraditionalChinese()) {
				((TextView) headerView.findViewById(R.id.lbH21))
						.setText(master.getMasternameBig5());
				((TextView) headerView.findViewById(R.id.lbH22))
						.setText(master.getPostBig5());
			} else {
				((TextView) headerView.findViewById(R.id.lbH21))
						.setText(master.getMasternameEN());
				((TextView) headerView.findViewById(R.id.lbH22))
						.setText(master.getPostEN());
			}
			((TextView) headerView.findViewById(R.id.lbH31)).setText(resources
					.getText(R.string.lb_email));
			((TextView) headerView.findViewById(R.id.lbH32)).setText(master
					.getEmail());
		}
	}

	/**
	 * Set by loadMasters to the first Master of the current page; populateContent reads it for the
	 * header.
	 */
	public Master master = null;

	/**
	 * app.pendingUpdates serves as the page index. Past the last page it becomes the last page,
	 * so with pageCount 3, a value of 3 or more becomes 2. Negative values become 0.
	 */
	public HashMap<Integer, Master> loadMasters() {
		if (hasData()) {
			pageIndex = app.pendingUpdates;
			pageCount = app.status.masterPages.size();

			// The pageIndex != 0 test stops pageCount 0 with index 0 from becoming -1. With
			// pageCount 0 and index 5, the index first becomes -1, and the next check lifts it to
			// 0.
			if (pageIndex >= pageCount && pageIndex != 0) {
				pageIndex = pageCount - 1;
			}

			if (pageIndex < 0) {
				pageIndex = 0;
			}

			// Writing the clamped value back stops presses past either end from piling up. On the
			// last page of 3, next gives 3, which is stored back as 2, so a following previous
			// lands on page 1.
			app.pendingUpdates = pageIndex;

			try {
				// With no pages, get(0) throws; the catch prints the trace and returns null,
				// leaving master as it was.
				master = app.status.masterPages.get(pageIndex).get(0);
				return app.status.masters.getMasterMap(app.status.masterPages
						.get(pageIndex));
			}
			catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public int[][] getButtonIds() {
		return null;
	}

	@Override
	public RecordAdapter<?, ?> createAdapter() {
		// Because createAdapter goes through loadMasters, the first population also sets
		// pageIndex, pageCount and master before populateContent reads them.
		return new MasterAdapter(this, loadMasters());
	}

	@Override
	public HashMap<Integer, View.OnClickListener> getButtonListeners() {
		return null;
	}

	@Override
	public int getListContainerId() {
		return R.id.llHeader;
	}

	@Override
	public int getHeaderLayoutId() {
		return R.layout.h_t5;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.l_t5;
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
		return 50;
	}

	@Override
	public int getLoadingViewId() {
		return R.id.flLoading;
	}

	@Override
	public int[] getTitleResources() {
		return new int[] { R.id.tvTitle, R.string.db_master };
	}

	@Override
	public void refreshData() {
	}

	@Override
	public int getMenuId() {
		return 50;
	}

	/**
	 * Number of master pages, refreshed by loadMasters from masterPages.
	 */
	public int pageCount = 0;

	public int pageIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView lv = (ListView) findViewById(R.id.lvContent);
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();
				b.putInt("key", Integer.valueOf(view.getTag().toString()));
				openPage(53, b);
			}
		};
		lv.setOnItemClickListener(onItemClickListener);

		View.OnClickListener prevListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No bound check here; loadMasters clamps the value on its next run.
				app.pendingUpdates--;
				onResume();
			}
		};
		// The layout and its button share one listener, so tapping either moves back one page.
		findViewById(R.id.llLeft).setOnClickListener(prevListener);
		findViewById(R.id.btnLeft).setOnClickListener(prevListener);

		View.OnClickListener nextListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.pendingUpdates++;
				onResume();
			}
		};
		findViewById(R.id.llRight).setOnClickListener(nextListener);
		findViewById(R.id.btnRight).setOnClickListener(nextListener);

		// populateContent dereferences these two fields, so they must be assigned before it runs.
		leftLayout = (LinearLayout) findViewById(R.id.llLeft);
		rightLayout = (LinearLayout) findViewById(R.id.llRight);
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

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void releaseContent() {
	}

}
