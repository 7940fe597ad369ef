/*
 * Turns each economic data record into five text columns for a list row, taking the country, name
 * and unit fields in Simplified Chinese, Traditional Chinese or English according to the Formatter
 * locale checks. RecordAdapter walks viewIds row by row and asks getColumnValue for column indexes
 * 0 to 4 in that order.
 */
package app.ui;

import android.content.Context;

import com.lannevio.android.app.R;
import com.lannevio.android.hungkee.xml.Economicdata;

import java.util.Comparator;
import java.util.HashMap;

import app.util.Formatter;

public class EconomicDataAdapter extends RecordAdapter<Integer, Economicdata> {
	/**
	 * Flattened in row order, these ids give lb11 column 0 and lb21 to lb24 columns 1 to 4. Any id
	 * added here also needs a matching case in getColumnValue.
	 */
	public int[][] viewIds = { { R.id.lb11 }, { R.id.lb21, R.id.lb22, R.id.lb23, R.id.lb24 } };

	public EconomicDataAdapter(Context context, HashMap<Integer, Economicdata> data) {
		super(context, data);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.r_t5;
	}

	@Override
	public int[][] getViewIds() {
		return viewIds;
	}

	@Override
	public Comparator<Integer> getComparator() {
		// A null comparator makes Collections.sort in RecordAdapter use the Integer keys' natural
		// order, so rows appear in ascending key order.
		return null;
	}

	/**
	 * Column 3 joins the value and unit with no space between them, so a previous value "1.2" and
	 * unit "%" give "1.2%".
	 */
	@Override
	public Object getColumnValue(Economicdata t, int idx) {
		String ret = "";
		// Simplified Chinese is checked before Traditional, and the rest fall back to English.
		// Column 0 joins country and name and turns "&amp;" back into "&". Columns 3 and 4 return
		// "" rather than a bare unit when the value is empty.
		if (Formatter.isSimplifiedChinese()) {
			switch (idx) {
			case 0:
				ret = t.getCountryGB() + " " + t.getNameGB();
				return ret.replaceAll("&amp;", "&");
			case 1:
				return t.getTime();
			case 2:
				return t.getCountryGB();
			case 3:
				if ("".equals(t.getPrevValue())) {
					return "";
				}
				return t.getPrevValue()+ t.getUnitGB();
			case 4:
				if ("".equals(t.getForecastValue())) {
					return "";
				}
				return t.getForecastValue() + t.getUnitGB();
			default:
				break;
			}
		} else if (Formatter.isTraditionalChinese()) {
			switch (idx) {
			case 0:
				ret = t.getCountryBig5() + " " + t.getNameBig5();
				return ret.replaceAll("&amp;", "&");
			case 1:
				return t.getTime();
			case 2:
				return t.getCountryBig5();
			case 3:
				if ("".equals(t.getPrevValue())) {
					return "";
				}
				return t.getPrevValue() + t.getUnitBig5();
			case 4:
				if ("".equals(t.getForecastValue())) {
					return "";
				}
				return t.getForecastValue() + t.getUnitBig5();
			default:
				break;
			}
		} 
		else {
			switch (idx) {
			case 0:
				ret = t.getCountryEN() + " " + t.getNameEN();
				return ret.replaceAll("&amp;", "&");
			case 1:
				return t.getTime();
			case 2:
				return t.getCountryEN();
			case 3:
				if ("".equals(t.getPrevValue())) {
					return "";
				}
				return t.getPrevValue() + t.getUnitEN();
			case 4:
				if ("".equals(t.getForecastValue())) {
					return "";
				}
				return t.getForecastValue() + t.getUnitEN();
			default:
				break;
			}
		}
		// Indexes outside 0 to 4 fall through every switch and show an empty string.
		return "";
	}
}
