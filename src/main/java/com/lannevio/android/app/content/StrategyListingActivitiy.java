/*
 * Shows one page of day-plan strategies at a time in an expandable list, with left and right
 * controls to step between pages. The page index lives in app.pendingRequests: the arrow taps
 * change it, and loadStrategyMap clamps it to app.status.strategyPages and copies it into
 * currentIndex. refreshData then fills or refreshes the StrategyAdapter with that page's map,
 * expands every group, and shows or hides each arrow. It also writes the first strategy's issue
 * date into the header that initViews inflated. Tapping a strategy opens page 54 with its key.
 */
package com.lannevio.android.app.content;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevio.android.app.BaseActivity;
import com.lannevio.android.app.MobileTraderApplication;
import com.lannevio.android.app.R;
import com.lannevio.android.hungkee.xml.Strategy;

import java.util.HashMap;

import app.ui.ScrollArrowListener;
import app.ui.StrategyAdapter;

public class StrategyListingActivitiy extends BaseActivity {

	public ExpandableListView 	strategyList;

	public StrategyAdapter 	strategyAdapter;

	public Strategy 			currentStrategy 	= null;

	/**
	 * currentIndex mirrors the clamped app.pendingRequests. pageCount is the size of
	 * app.status.strategyPages, or 0 when that list is null, and is set before loadStrategyMap
	 * uses it.
	 */
	public int 				currentIndex 		= 0, pageCount = 0;

	public View 				headerView;

	public LinearLayout 		leftNav, rightNav;


	@Override
	public boolean hasData() {
		return (app.status.strategies != null) && (app.status.strategies.getStrategyList() != null);
	}

	@Override
	public void refreshData() {
		// Any exception in this block is caught and ignored. A failure partway, such as a null
		// headerView before initViews has run, keeps the steps already done and skips the rest.
		try {
			pageCount = (app.status.strategyPages == null) ? 0 : app.status.strategyPages.size();
			if (strategyAdapter == null) {
				strategyAdapter = new StrategyAdapter(this, loadStrategyMap());
				strategyList.setAdapter(strategyAdapter);
			} else {
				strategyAdapter.setData(loadStrategyMap());
				if (strategyAdapter.data != null)
					strategyAdapter.notifyDataSetChanged();
			}
			// Every group is expanded after each refresh, and onCreate makes the group indicator
			// transparent, so groups are shown open with no indicator.
			for (int i=0; i < strategyAdapter.getGroupCount(); i++) {
				strategyList.expandGroup(i);
			}

			int vGone = View.VISIBLE;
			// With 3 pages, index 0 hides the left arrow and shows the right, index 1 shows both,
			// and index 2 shows the left and hides the right. With a single page, both are hidden.
			if (currentIndex > 0 && currentIndex <=pageCount-1) {
				vGone = View.VISIBLE;
			} else {
				vGone = View.INVISIBLE;
			}
			int vGone1 = View.VISIBLE;
			if (currentIndex == pageCount-1) {
				vGone1 = View.INVISIBLE;
			} else {
				vGone1 = View.VISIBLE;
			}
			leftNav.setVisibility(vGone);
			rightNav.setVisibility(vGone1);

			((TextView) headerView.findViewById(R.id.lbH11)).setText((currentStrategy != null && currentStrategy.issueDate != null) ? currentStrategy.issueDate.split(" ")[0] : "");
			// BOLD
			if (MobileTraderApplication.defaultFlag) {
				((TextView) headerView.findViewById(R.id.lbH11)).setTextColor(getResources().getColor(R.color.detail_title_bold));
				((TextView) headerView.findViewById(R.id.lbH11)).setTypeface(null, Typeface.BOLD);
				((TextView) headerView.findViewById(R.id.lbH11)).getPaint().setFakeBoldText(true);
			}
			
			strategyList.setOnScrollListener(new ScrollArrowListener((ImageView) findViewById(R.id.ivArrowUp), (ImageView) findViewById(R.id.ivArrowDown)));
		} catch (Exception e) {}
	}

	// Clamps the stored page index to the available pages and returns that page's strategies
	public HashMap<Integer, Strategy> loadStrategyMap() {
		// app.pendingRequests holds the page index that the arrow taps move. An index of pageCount
		// or more becomes pageCount-1, so with 3 pages, 3 or more becomes 2. A negative index becomes 0.
		// The clamped value is written back, so the next tap starts from it.
		currentIndex=app.pendingRequests;
		if (currentIndex >= pageCount && currentIndex != 0)
			currentIndex = pageCount-1;
		if (currentIndex<0) currentIndex=0;
		app.pendingRequests=currentIndex;
		HashMap<Integer, Strategy> map = null;
		// A failed map lookup returns null. The header date comes from the first strategy on the
		// current page, or stays empty when the page has none.
		currentStrategy = null;
		try {
			// The map is fetched before get(0), so an empty page still returns its map while
			// currentStrategy stays null.
			map = app.status.strategies.getStrategyMap(app.status.strategyPages.get(currentIndex));
			currentStrategy = app.status.strategyPages.get(app.pendingRequests).get(0);
		} catch (Exception e) {
			return map;
		}
		return map;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	public void initViews() {
		setContentView(R.layout.l_t4);
		// The header is inserted at index 0 of llHeader at full width, and refreshData later reads
		// its lbH11 text view for the date.
		headerView = inflater.inflate(R.layout.h_t3, null);
		LinearLayout pageHeader = (LinearLayout) findViewById(R.id.llHeader);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pageHeader.addView(headerView, 0, lps);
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
	public void populateContent() {}

	@Override
	public void releaseContent() {}

	@Override
	public int getPageId() {
		return 47;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View.OnClickListener lnr = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index may go below 0 or past the last page here, and loadStrategyMap clamps
				// it on its next read. The llLeft layout and the btnLeft button share this
				// listener.
				app.pendingRequests--;
				onResume();
			}
		};
		findViewById(R.id.llLeft).setOnClickListener(lnr);
		findViewById(R.id.btnLeft).setOnClickListener(lnr);
		lnr = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.pendingRequests++;
				onResume();
			}
		};
		findViewById(R.id.llRight).setOnClickListener(lnr);
		findViewById(R.id.btnRight).setOnClickListener(lnr);
		leftNav = (LinearLayout) findViewById(R.id.llLeft);
		rightNav = (LinearLayout) findViewById(R.id.llRight);

		strategyList = (ExpandableListView) findViewById(R.id.elvContent);
		strategyList.setGroupIndicator(getResources().getDrawable(android.R.color.transparent));

		strategyList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("key", ((Strategy) strategyAdapter.getChild(groupPosition, childPosition)).getKey());
				openPage(54, bundle);
				// Returning false reports the click as not handled.
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public int getLoadingViewId() {
		return R.id.flLoading;
	}

	@Override
	public int getMenuId() {
		return 47;
	}

	@Override
	public int[] getTitleResources() {
		return new int[] {R.id.tvTitle, R.string.db_day_plan};
	}

	@Override
	public void handleMessage(Message message) {}

	@Override
	public boolean isContentPage() {
		return true;
	}
}
