/*
 * Shows each news record with its title in lb11 and its datetime in lb12. The title is taken from
 * the locale-matching field and passed through Formatter.formatText.
 */
package app.ui;

import android.content.Context;

import com.lannevio.android.app.R;
import com.lannevio.android.hungkee.xml.News;

import java.util.Comparator;
import java.util.HashMap;

import app.util.Formatter;

public class NewsAdapter extends RecordAdapter<Integer, News> {
	/**
	 * Both ids sit in one row but are still numbered in order: lb11 is column 0 and lb12 is column
	 * 1.
	 */
	public int[][] viewIds = { { R.id.lb11, R.id.lb12 } };

	public NewsAdapter(Context context, HashMap<Integer, News> data) {
		super(context, data);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.r_t11;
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
	public Object getColumnValue(News t, int idx) {
		if (Formatter.isSimplifiedChinese()) {
			switch (idx) {
			case 0:
				return Formatter.formatText(t.getTitleGB());
			case 1:
				return t.getDatetime();
			}
		} else if (Formatter.isTraditionalChinese()) {
			switch (idx) {
			case 0:
				return Formatter.formatText(t.getTitleBig5());
			case 1:
				return t.getDatetime();
			}
		} else {
			switch (idx) {
			case 0:
				return Formatter.formatText(t.getTitleEN());
			case 1:
				return t.getDatetime();
			}
		}
		// None of the switches has a default, so any index other than 0 or 1 falls out to this
		// empty string.
		return "";
	}
}
