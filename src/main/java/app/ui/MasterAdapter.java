/*
 * Shows each master record as a single line: the date, two spaces, then the title in the locale
 * picked by Formatter. Keys are in ascending order.
 */
package app.ui;

import android.content.Context;

import com.lannevio.android.app.R;
import com.lannevio.android.hungkee.xml.Master;

import java.util.Comparator;
import java.util.HashMap;

import app.util.Formatter;

public class MasterAdapter extends RecordAdapter<Integer, Master> {
	/**
	 * The single id makes lb11 column 0, so only index 0 yields text.
	 */
	public int[][] viewIds = { { R.id.lb11 } };

	public MasterAdapter(Context context, HashMap<Integer, Master> data) {
		super(context, data);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.r_t10;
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
	public Object getColumnValue(Master t, int idx) {
		// Simplified Chinese is checked before Traditional, and English is the fallback. A date
		// "D" and title "T" display as "D  T".
		if (Formatter.isSimplifiedChinese()) {
			switch (idx) {
			case 0:
				return t.getDate() + "  " + t.getTitleGB();
			default:
				break;
			}
		} else if (Formatter.isTraditionalChinese()) {
			switch (idx) {
			case 0:
				return t.getDate() + "  " + t.getTitleBig5();
			default:
				break;
			}
		} else {
			switch (idx) {
			case 0:
				return t.getDate() + "  " + t.getTitleEN();
			default:
				break;
			}
		}
		// Any index other than 0 shows an empty string.
		return "";
	}
}
