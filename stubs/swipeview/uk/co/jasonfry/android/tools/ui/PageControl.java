package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the PageControl of the small uk.co.jasonfry.android.tools.ui library, which no
 * registry serves (see README): one dot per page of a SwipeView, centred, the current page's dot
 * drawn with the active drawable and the others with the inactive one.
 */
public class PageControl extends View {
	private final ShapeDrawable activeDrawable = new ShapeDrawable(new OvalShape());
	private final ShapeDrawable inactiveDrawable = new ShapeDrawable(new OvalShape());
	private int pageCount;
	private int currentPage;

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		activeDrawable.getPaint().setColor(Color.WHITE);
		inactiveDrawable.getPaint().setColor(Color.GRAY);
	}

	public Drawable getActiveDrawable() {
		return activeDrawable;
	}

	public Drawable getInactiveDrawable() {
		return inactiveDrawable;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		invalidate();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = getHeight() / 2;
		int left = (getWidth() - (2 * pageCount - 1) * size) / 2;
		for (int i = 0; i < pageCount; i++) {
			Drawable dot = i == currentPage ? activeDrawable : inactiveDrawable;
			dot.setBounds(left + 2 * i * size, size / 2, left + (2 * i + 1) * size, size / 2 + size);
			dot.draw(canvas);
		}
	}
}
