/*
 * Base list adapter over a keyed map. setData copies the map's keys into a list and sorts them
 * with getComparator. That list fixes row order and row count. getView inflates getLayoutRes for
 * each row and fills every id from getViewIds with getColumnValue. The type of each returned value
 * decides how the view is updated. setData and getView both hold the lock on keys, so a row is
 * never filled while the keys are being rebuilt.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import app.util.ColoredText;
import app.util.Formatter;
import app.chart.ToggleState;

public abstract class RecordAdapter<K, T> extends BaseAdapter {
	public Context context = null;
	public LayoutInflater inflater;

	public HashMap<K, T> data = null;
	/**
	 * Position n in the list shows the record stored under keys.get(n).
	 */
	public ArrayList<K> keys = new ArrayList<K>();

	public abstract int getLayoutRes();

	public abstract int[][] getViewIds();

	public abstract Object getColumnValue(T t, int idx);

	public abstract Comparator<K> getComparator();

	public RecordAdapter(Context context, HashMap<K, T> data) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		setData(data);
	}

	/**
	 * If data is null, keySet throws. The exception is caught after this.data is already null and
	 * keys is cleared, so the adapter reports zero rows.
	 */
	public void setData(HashMap<K, T> data) {
		synchronized (keys) {
			try {
				this.data = data;
				keys.clear();

				keys.addAll(data.keySet());

				// A null comparator sorts by the keys' natural order. If the keys are not
				// Comparable, the exception is caught and the keys stay in the map's iteration
				// order.
				Collections.sort(keys, getComparator());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCount() {
		return keys.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getItem(int position) {
		return (T) data.get(keys.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		synchronized (keys) {
			// With no keys, a row is still inflated and returned, but it is left unfilled.
			if (keys.size() > 0) {
				if (convertView == null) {
					convertView = inflater.inflate(getLayoutRes(), null);
				}

				int[][] ids = getViewIds();

				T t = data.get((K) keys.get(position));
				// The row's tag is set to its map key.
				convertView.setTag((K) keys.get(position));

				// k counts columns across all rows of ids. For {{a},{b,c}}, a gets column 0, b
				// column 1 and c column 2.
				int k = 0;
				for (int i = 0; i < ids.length; i++) {
					for (int j = 0; j < ids[i].length; j++) {
						try {
							Object val = getColumnValue(t, k);

							if (val instanceof String) {
								String str = (String) val;

								// An id of -1 consumes a column index without updating any view.
								if (ids[i][j] != -1) {
									((TextView) convertView.findViewById(ids[i][j])).setText(str);
								}
							}

							if (val instanceof Drawable) {
								Drawable img = (Drawable) val;

								if (ids[i][j] != -1 && img != null) {
									((ImageView) convertView.findViewById(ids[i][j])).setImageDrawable(img);
								}
							}

							// Any ToggleState value hides the toggle button, whatever its content.
							if (val instanceof ToggleState) {
								if (ids[i][j] != -1) {
									ToggleButton v = ((ToggleButton) convertView.findViewById(ids[i][j]));
									v.setVisibility(View.INVISIBLE);
								}
							}

							if (val instanceof ColoredText) {
								if (ids[i][j] != -1) {
									TextView v = (TextView) convertView.findViewById(ids[i][j]);
									v.setText(null);
									v.setTextColor(context.getResources().getColor(0));
								}
							}

							// A Boolean controls visibility: true shows the view and false makes
							// it INVISIBLE, so it still keeps its space.
							if (val instanceof Boolean) {
								if (ids[i][j] != -1) {
									convertView.findViewById(ids[i][j]).setVisibility((Boolean) val ? View.VISIBLE : View.INVISIBLE);
								}
							}

							// An Integer is treated as a drawable resource id and decoded into a
							// bitmap through Formatter.decodeBitmap.
							if (val instanceof Integer) {
								Integer img = (Integer) val;

								if (ids[i][j] != -1 && img != null) {
									((ImageView) convertView.findViewById(ids[i][j])).setImageBitmap(Formatter.decodeBitmap(context.getResources(), img, 100));
								}
							}

							convertView.findViewById(ids[i][j]);

						} catch (Exception e) {
							e.printStackTrace();
						}

						k++;
					}
				}
			} else {
				if (convertView == null) {
					convertView = inflater.inflate(getLayoutRes(), null);
				}
			}

			return convertView;
		}
	}

}
