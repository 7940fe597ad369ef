package handlers;

/**
 * One page of the app as the dashboard icons, the navigation tabs and the start-page setting
 * show it: the page id that BaseActivity.openPage opens, its icon and its label.
 */
public class DashboardItem {
	public int pageId;
	public int iconRes;
	public int labelResId;

	public DashboardItem(int pageId, int iconRes, int labelResId) {
		this.pageId = pageId;
		this.iconRes = iconRes;
		this.labelResId = labelResId;
	}
}
