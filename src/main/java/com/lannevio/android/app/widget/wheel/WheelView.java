package com.lannevio.android.app.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.chart.WheelViewRecycler;

import java.util.LinkedList;
import java.util.List;

import wheel.ItemsRange;
import wheel.WheelAdapter;
import wheel.WheelChangeCallback;

/**
 * A picker that shows visibleItems rows of its adapter with the current item in the middle. The
 * current item moves by setCurrentItem or by dragging the rows; each move is told to
 * changingListeners. Rows that scroll away go to the recycler and come back as convert views.
 */
public class WheelView extends View
{
	public WheelAdapter viewAdapter;
	public int currentItem = 0;
	public int visibleItems = 5;
	public boolean cyclic = false;
	public List<WheelChangeCallback> changingListeners = new LinkedList<WheelChangeCallback>();

	/** The rows built, the first of them showing item firstItem. */
	public LinearLayout itemsLayout;
	public int firstItem;
	public WheelViewRecycler recycler = new WheelViewRecycler(this);
	/** How far a drag has moved the rows past the current item, in pixels. */
	public int scrollingOffset;
	public float lastTouchY;
	public Paint framePaint = new Paint();

	public DataSetObserver itemsObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			firstItem = recycler.recycleViews(itemsLayout, firstItem, new ItemsRange(0, 0));
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated()
		{
			onChanged();
			recycler.data = null;
			recycler.messageId = null;
		}
	};

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		framePaint.setColor(Color.GRAY);
		framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public WheelAdapter getViewAdapter()
	{
		return viewAdapter;
	}

	public void setViewAdapter(WheelAdapter adapter)
	{
		if (viewAdapter != null)
		{
			viewAdapter.unregisterObserver(itemsObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null)
		{
			viewAdapter.registerObserver(itemsObserver);
		}
		// rows of the old adapter are not reused
		itemsLayout.removeAllViews();
		recycler.data = null;
		recycler.messageId = null;
		scrollingOffset = 0;
		if (!cyclic && viewAdapter != null && currentItem >= viewAdapter.getItemsCount())
		{
			setCurrentItem(viewAdapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count)
	{
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	public void setCurrentItem(int index)
	{
		setCurrentItem(index, false);
	}

	/**
	 * An index outside the items is ignored, unless the wheel is cyclic, where it wraps. The move
	 * is made at once, animated or not.
	 */
	public void setCurrentItem(int index, boolean animated)
	{
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0)
		{
			return;
		}
		if (index < 0 || index >= count)
		{
			if (!cyclic)
			{
				return;
			}
			index = (index % count + count) % count;
		}
		scrollingOffset = 0;
		if (index != currentItem)
		{
			int old = currentItem;
			currentItem = index;
			for (WheelChangeCallback listener : changingListeners)
			{
				listener.onWheelChanged(this, old, index);
			}
		}
		invalidate();
	}

	/** The rows from one above the visible ones to one below, cut to the items unless cyclic. */
	public void rebuildItems()
	{
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		int first = currentItem - visibleItems / 2 - 1;
		int last = first + visibleItems + 1;
		if (!cyclic)
		{
			first = Math.max(first, 0);
			last = Math.min(last, count - 1);
		}
		ItemsRange range = new ItemsRange(first, count == 0 ? 0 : Math.max(0, last - first + 1));
		firstItem = recycler.recycleViews(itemsLayout, firstItem, range);
		if (itemsLayout.getChildCount() == 0)
		{
			firstItem = range.first;
		}
		for (int i = firstItem - 1; i >= range.first; i--)
		{
			itemsLayout.addView(itemView(i), 0);
			firstItem = i;
		}
		for (int i = firstItem + itemsLayout.getChildCount(); i < range.first + range.count; i++)
		{
			itemsLayout.addView(itemView(i));
		}
	}

	public View itemView(int index)
	{
		int count = viewAdapter.getItemsCount();
		View convertView = recycler.takeFromList((List) recycler.data);
		if (convertView == null)
		{
			convertView = recycler.takeFromList((List) recycler.messageId);
		}
		return viewAdapter.getItemView((index % count + count) % count, convertView, itemsLayout);
	}

	public int getItemHeight()
	{
		if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0)
		{
			return itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		return getHeight() / Math.max(visibleItems, 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		rebuildItems();
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		itemsLayout.measure(unspecified, unspecified);
		int width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		rebuildItems();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
		int itemHeight = getItemHeight();
		int centerTop = (getHeight() - itemHeight) / 2;
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		canvas.translate(getPaddingLeft(), centerTop - (currentItem - firstItem) * itemHeight + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		// the current item's row is framed
		canvas.drawLine(0, centerTop, getWidth(), centerTop, framePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, framePaint);
	}

	/**
	 * Moves the rows by delta pixels; each whole row passed makes the item above or below
	 * current. A non-cyclic wheel stops at its first and last items.
	 */
	public void doScroll(int delta)
	{
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		int itemHeight = getItemHeight();
		if (count == 0 || itemHeight == 0)
		{
			return;
		}
		int offset = scrollingOffset + delta;
		int steps = offset / itemHeight;
		int index = currentItem - steps;
		offset -= steps * itemHeight;
		if (cyclic)
		{
			index = (index % count + count) % count;
		}
		else if (index < 0 || index > count - 1)
		{
			index = Math.max(0, Math.min(index, count - 1));
			offset = 0;
		}
		else if (index == 0 && offset > 0 || index == count - 1 && offset < 0)
		{
			offset = 0;
		}
		setCurrentItem(index);
		scrollingOffset = offset;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled() || viewAdapter == null)
		{
			return true;
		}
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				if (getParent() != null)
				{
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int delta = (int) (event.getY() - lastTouchY);
				lastTouchY += delta;
				doScroll(delta);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// settle on the nearest row
				int itemHeight = getItemHeight();
				doScroll(scrollingOffset > itemHeight / 2 ? itemHeight - scrollingOffset
						: scrollingOffset < -itemHeight / 2 ? -itemHeight - scrollingOffset : -scrollingOffset);
				break;
		}
		return true;
	}
}
