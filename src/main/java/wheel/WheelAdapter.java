package wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The items of a WheelView. Given an array, each item shows as a line of text; a subclass gives
 * its own count, text and row views, and calls notifyItemsChanged when they change.
 */
public class WheelAdapter<T>
{
	public Context context;
	public T[] items;
	public DataSetObservable observers = new DataSetObservable();

	public WheelAdapter(Context context)
	{
		this.context = context;
	}

	public WheelAdapter(Context context, T[] items)
	{
		this(context);
		this.items = items;
	}

	public void setItems(T[] items)
	{
		this.items = items;
		notifyItemsChanged();
	}

	public int getItemsCount()
	{
		return items == null ? 0 : items.length;
	}

	public CharSequence getItemText(int index)
	{
		T item = items[index];
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}

	/**
	 * The row of item index; convertView is a row the wheel no longer shows, to be filled again.
	 */
	public View getItemView(int index, View convertView, ViewGroup parent)
	{
		TextView view = convertView instanceof TextView ? (TextView) convertView : null;
		if (view == null)
		{
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			view.setTextColor(Color.BLACK);
			int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
			view.setPadding(pad * 2, pad, pad * 2, pad);
		}
		view.setText(getItemText(index));
		return view;
	}

	public void registerObserver(DataSetObserver observer)
	{
		observers.registerObserver(observer);
	}

	public void unregisterObserver(DataSetObserver observer)
	{
		observers.unregisterObserver(observer);
	}

	/** The rows shown are built again from the items. */
	public void notifyItemsChanged()
	{
		observers.notifyChanged();
	}

	/** As notifyItemsChanged, and rows kept for reuse are dropped as well. */
	public void invalidateItems()
	{
		observers.notifyInvalidated();
	}
}
