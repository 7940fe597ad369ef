/*
 * Shows a news content record's locale-selected title, passed through Formatter.formatText, in
 * lb11 and its date in lb12. Rows follow ascending key order.
 */
package app.ui;

import android.content.Context;

import com.lannevio.android.app.R;
import com.lannevio.android.hungkee.xml.Newscontent;

import java.util.Comparator;
import java.util.HashMap;

import app.util.Formatter;

public class NewsContentAdapter extends RecordAdapter<Integer, Newscontent> {
	public int[][] viewIds = { { R.id.lb11 }, { R.id.lb12 } };

	public NewsContentAdapter(Context context, HashMap<Integer, Newscontent> data) {
		super(context, data);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.r_t4;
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
	public Object getColumnValue(Newscontent t, int idx) {
		switch (idx) {
		case 0:
			// Simplified Chinese wins over Traditional, and English is used when neither matches.
			String ret = Formatter.isSimplifiedChinese() ? t.getTitleGB() : (Formatter.isTraditionalChinese() ? t.getTitleBig5() : t.getTitleEN());
			return Formatter.formatText(ret);
		case 1:
			return t.getDate();
		default:
			break;
		}
		// A null result matches none of the type checks in RecordAdapter.getView, so that view is
		// left untouched.
		return null;
	}
}
