/*
 * Shows a two-page swipeable dashboard of buttons, one grid per page, each grid listing the
 * DashboardItem entries of one element of DashboardConfig.pages. initViews sets the layout,
 * colours the page indicator, links it to the SwipeView and fills both grids. onResume and message
 * 57 fill the grids again. Each button opens the page its item names, unless a chart is visible or
 * no quotes are loaded. Creating the activity turns app.demoMode on, and Back asks for
 * confirmation before leaving.
 */
package com.lannevio.android.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import handlers.DashboardItem;
import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

public class DashboardActivity extends BaseActivity {

	/**
	 * A new adapter is built for each grid on every call rather than updating the old one, so the
	 * grids show the current contents of DashboardConfig.pages. pages must hold at least two
	 * lists, or get(1) throws.
	 */
	public void refreshGrids() {
		GridView gridView = (GridView) findViewById(R.id.gvItem);
		gridView.setAdapter(new ItemAdapter(getApplicationContext(), DashboardConfig.pages.get(0)));

		gridView = (GridView) findViewById(R.id.gvItem2);
		gridView.setAdapter(new ItemAdapter(getApplicationContext(), DashboardConfig.pages.get(1)));
	}

	/**
	 * Binds one list of DashboardItem to a grid, with one button and one description per item.
	 */
	public class ItemAdapter extends BaseAdapter {
		public ArrayList<DashboardItem> items;
		public LayoutInflater inflater;

		public ItemAdapter(Context context, ArrayList<DashboardItem> items) {
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the item's target page, so two items opening the same page share an id.
			return items.get(position).pageId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// For an empty list, a freshly inflated db_item with no data, tag or listener is
			// returned.
			if (items.size() > 0) {
				if (convertView == null) {
					// A recycled view is reused as it is, so every property set below is set again
					// on each call; this keeps the icon, tag and visibility of a previous item
					// from showing.
					convertView = inflater.inflate(R.layout.db_item, null);
				}
				final DashboardItem item = items.get(position);
				Button btnItem = (Button) convertView.findViewById(R.id.btnItem);
				// The click listener reads the item from the tag rather than from the captured
				// local, so it follows whichever item the recycled button currently shows.
				btnItem.setTag(item);
				btnItem.setBackgroundResource(item.iconRes);

				TextView tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
				tvDesc.setText(item.labelResId);

				btnItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// While app.chartVisible is set, or app.status.quoteList is empty, every
						// button opens page 31 instead of the item's own page.
						if (app.chartVisible || app.status.quoteList.size() == 0) {
							DashboardActivity.this.openPage(31);
						} else {
							DashboardItem item = (DashboardItem) v.getTag();
							DashboardActivity.this.openPage(item.pageId);
						}
					}
				});

				// Visibility is reset first because a recycled button may have been hidden for the
				// new-order item.
				btnItem.setVisibility(View.VISIBLE);
				// The db_new_order button is hidden only when fallback is enabled, the account is
				// a demo account and DialogTheme is not dark. GONE hides only the button, so its
				// description text still shows.
				if (app.fallbackEnabled && app.status.account.demo) {
					if (!DialogTheme.dark && item.labelResId == R.string.db_new_order) {
						btnItem.setVisibility(View.GONE);
					}
				}
			} else {
				convertView = inflater.inflate(R.layout.db_item, null);
			}
			return convertView;
		}

	}

	@Override
	public void initViews() {
		setContentView(R.layout.v_dashboard);
		PageControl pageControl = (PageControl) findViewById(R.id.page_control);
		ShapeDrawable activeDrawable = (ShapeDrawable) pageControl.getActiveDrawable();
		// The indicator drawables are cast to ShapeDrawable so their paint can be recoloured:
		// light gray marks the current page and dark gray the others.
		activeDrawable.getPaint().setColor(Color.LTGRAY);

		ShapeDrawable inactiveDrawable = (ShapeDrawable) pageControl.getInactiveDrawable();
		inactiveDrawable.getPaint().setColor(Color.DKGRAY);

		SwipeView swipeView = (SwipeView) findViewById(R.id.svMain);
		swipeView.setPageControl(pageControl);
		refreshGrids();
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	public boolean hasCloseButton() {
		return true;
	}

	@Override
	public boolean hasMenuButton() {
		return true;
	}

	@Override
	public boolean hasNavigationBar() {
		return false;
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void bindListeners() {
	}

	@Override
	public int getPageId() {
		return 4;
	}
	
	@Override
	public void onBackPressed(){
    	// Yes opens page 3 when app.fallbackEnabled is set and otherwise finishes the activity; No
    	// only closes the dialog.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this, DialogTheme.theme);
    	builder.setIcon(android.R.drawable.ic_dialog_alert)
    		.setTitle(resources.getString(R.string.title_information))
    		.setMessage(resources.getString(R.string.msg_quit))
    		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int whichButton) {
    	        	if (app.fallbackEnabled) {
    	            	openPage(3);
    	        	} else {
    	        		finish();
    	        	}
    	        }})
    		.setNegativeButton(R.string.no, null)
    		.show();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every creation of the dashboard turns app.demoMode on, and nothing in this class turns
		// it off.
		app.demoMode = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding the grids on resume shows changes made to DashboardConfig.pages while another
		// page was open.
		refreshGrids();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 57) {
			refreshGrids();
		}
	}

	@Override
	public boolean hasRefreshButton() {
		return true;
	}

}
