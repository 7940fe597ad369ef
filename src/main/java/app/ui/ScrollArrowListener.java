/*
 * Shows or hides two arrow images as the list scrolls. The top arrow is hidden when the first item
 * is at the top. The bottom arrow is hidden when the visible items reach the end of the list.
 */
package app.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

public class ScrollArrowListener implements AbsListView.OnScrollListener {
	public ImageView topArrow;
	public ImageView bottomArrow;

	public ScrollArrowListener(ImageView topArrow, ImageView bottomArrow) {
		this.topArrow = topArrow;
		this.bottomArrow = bottomArrow;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		topArrow.setVisibility(firstVisibleItem == 0 ? View.INVISIBLE : View.VISIBLE);
		// With 20 items, first visible 15 and 5 visible, 5 equals 20 - 15, so the bottom arrow is
		// hidden.
		bottomArrow.setVisibility(visibleItemCount == (totalItemCount - firstVisibleItem) ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
