package com.lannevio.android.app;

import java.util.ArrayList;

import handlers.DashboardItem;

/**
 * The registry of the app's pages: the dashboard's two icon pages (trading and account, then
 * news and settings), the five tabs of the navigation bar, and the pages the start-page setting
 * offers. Page ids are the ones BaseActivity.getPageClass maps to screens.
 */
public class DashboardConfig {

	/** The dashboard's icon pages, in swipe order. */
	public static final ArrayList<ArrayList<DashboardItem>> pages = new ArrayList<ArrayList<DashboardItem>>();

	/** Page ids of the navigation bar's tabs: trade, orders, account, news, more. */
	public static final int[][] tabPages = { { 1, 2, 5 }, { 6, 30, 16, 22, 24, 10 }, { 65, 66, 64, 7 },
			{ 46, 49, 47, 50, 63, 8, 12 }, { 4, 9, 31, 78 } };

	public static final DashboardItem dashboard = new DashboardItem(4, R.drawable.ico_db_info, R.string.db_dashboard);

	static {
		int trade = R.drawable.ico_db_trade, info = R.drawable.ico_db_info;
		pages.add(items(new int[][] { { 1, trade, R.string.db_price }, { 2, trade, R.string.db_custom_list },
				{ 5, trade, R.string.db_new_order }, { 6, trade, R.string.db_open_position },
				{ 30, trade, R.string.db_position_summary }, { 16, trade, R.string.db_running_order },
				{ 22, trade, R.string.db_executed_order }, { 24, trade, R.string.db_cancelled_order },
				{ 10, trade, R.string.db_transaction }, { 65, trade, R.string.db_cash_out },
				{ 66, trade, R.string.db_cash_history }, { 64, trade, R.string.db_statement } }));
		pages.add(items(new int[][] { { 46, info, R.string.db_realtime_news }, { 49, info, R.string.db_news_content },
				{ 47, info, R.string.db_day_plan }, { 50, info, R.string.db_master },
				{ 63, info, R.string.db_hour_product }, { 8, info, R.string.db_economic_data },
				{ 12, info, R.string.db_history }, { 9, info, R.string.db_system_message },
				{ 7, info, R.string.db_change_password }, { 31, info, R.string.db_setting },
				{ 78, info, R.string.db_setting_id } }));
	}

	private static ArrayList<DashboardItem> items(int[][] rows) {
		ArrayList<DashboardItem> items = new ArrayList<DashboardItem>();
		for (int[] row : rows)
			items.add(new DashboardItem(row[0], row[1], row[2]));
		return items;
	}

	/** The pages a user can start on: the dashboard, then each icon's page. */
	public static ArrayList<DashboardItem> getPages() {
		ArrayList<DashboardItem> all = new ArrayList<DashboardItem>();
		all.add(dashboard);
		for (ArrayList<DashboardItem> page : pages)
			all.addAll(page);
		return all;
	}

	/** The items of one navigation tab, in the order of tabPages. */
	public static ArrayList<DashboardItem> getTab(int tab) {
		ArrayList<DashboardItem> items = new ArrayList<DashboardItem>();
		for (int pageId : tabPages[tab])
			for (DashboardItem item : getPages())
				if (item.pageId == pageId)
					items.add(item);
		return items;
	}
}
