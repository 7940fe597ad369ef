/*
 * Shows each hourly product record as a headline in lb11 and a subtitle in lb21, in ascending key
 * order.
 */
package app.ui;

import android.content.Context;

import com.lannevio.android.app.R;
import com.lannevio.android.hungkee.xml.Hourproduct;

import java.util.Comparator;
import java.util.HashMap;

public class HourProductAdapter extends RecordAdapter<Integer, Hourproduct> {
	/**
	 * RecordAdapter numbers these ids in order: lb11 is column 0 and lb21 is column 1.
	 */
	public int[][] viewIds = { { R.id.lb11 }, { R.id.lb21 } };

	public HourProductAdapter(Context context, HashMap<Integer, Hourproduct> data) {
		super(context, data);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.r_hour_product;
	}

	@Override
	public int[][] getViewIds() {
		return viewIds;
	}

	@Override
	public Comparator<Integer> getComparator() {
		return null;
	}

	@Override
	public Object getColumnValue(Hourproduct t, int idx) {
		String ret = "";
		switch (idx) {
		case 0:
			return t.getHeadline();
		case 1:
			return t.getSubTitle();
		default:
			break;
		}
		// Any other index returns the empty string held in ret.
		return ret;
	}
}
