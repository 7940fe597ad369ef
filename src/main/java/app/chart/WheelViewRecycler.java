/*
 * Keeps views removed from a wheel's item layout in two lists for reuse. data collects views whose
 * item index is in range, or any view when the wheel is cyclic, and messageId collects the rest.
 * recycleView relies on wheelView, which the WheelView constructor sets and the other constructor
 * leaves null.
 */
package app.chart;

import android.view.View;
import android.widget.LinearLayout;

import com.lannevio.android.app.widget.wheel.WheelView;

import java.util.LinkedList;
import java.util.List;

import wheel.ItemsRange;

public class WheelViewRecycler
{

	public WheelViewRecycler(Object lineStyle, Object xYChart)
	{
		data = lineStyle;
		messageId = xYChart;
		wheelView = null;
	}

	/**
	 * After a removal i stays put, because the next child shifts into slot i. The return value is
	 * the index of the new first child. For example, with a first child showing item 5 and a range
	 * starting at 6, that child is removed and 6 is returned.
	 */
	public int recycleViews(LinearLayout layout, int itemsRange, ItemsRange range)
	{
		// index of the item shown by the current child
		int index = itemsRange;
		for (int i = 0; i < layout.getChildCount();)
		{
			if (index < range.first || index > range.first + range.count - 1)
			{
				recycleView(layout.getChildAt(i), index);
				layout.removeViewAt(i);
				if (i == 0)
				{
					itemsRange++;
				}
			}
			else
			{
				i++;
			}
			index++;
		}

		return itemsRange;
	}

	public void recycleView(View view, int itemIndex)
	{
		int itemCount = ((WheelView) wheelView).getViewAdapter().getItemsCount();

		if (itemIndex >= 0 && itemIndex < itemCount
				|| ((WheelView) wheelView).cyclic)
		{
			// A negative index is wrapped into range, so -1 with 10 items becomes 9.
			while (itemIndex < 0)
			{
				itemIndex += itemCount;
			}
			int index = itemIndex % itemCount;
			data = addToList(view, (List) data);

		}
		else
		{
			messageId = addToList(view, (List) messageId);
		}
	}

	public WheelViewRecycler(WheelView wheelView)
	{
		this.wheelView = wheelView;
	}

	public List<View> addToList(View view, List<View> list)
	{
		if (list == null)
		{
			list = new LinkedList<View>();
		}
		list.add(view);
		return list;
	}

	/**
	 * Views are taken from the head of the list, oldest first, and null is returned when the list
	 * is null or empty.
	 */
	public View takeFromList(List<View> list)
	{
		if (list != null && list.size() > 0)
		{
			View view = list.get(0);
			list.remove(0);
			return view;
		}
		else
		{
			return null;
		}
	}

	public Object data;

	public Object messageId;

	public Object wheelView;
}
