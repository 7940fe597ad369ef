package app.util;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.handlers.ThemeColors;

import com.lannevio.android.app.R;

/**
 * Colours of prices and profits. A direction is PriceQuote's bidDecimals/askDecimals flag:
 * 1 = the price fell, 2 = it rose, anything else = unchanged.
 */
public class TextColorHelper
{
	/** The up or down colour for a direction, or the colour resource otherwise. */
	public static void applyColor(Resources r, int direction, TextView view, int colorRes) {
		if (direction == 1 || direction == 2)
			setColor(r, direction, view);
		else
			view.setTextColor(r.getColor(colorRes));
	}

	public static void setColor(Resources r, int direction, View view) {
		if (direction == 1)
			((TextView) view).setTextColor(ThemeColors.downColor);
		else if (direction == 2)
			((TextView) view).setTextColor(ThemeColors.upColor);
	}

	public static void applyTextColor(Resources r, int direction, TextView view, ColorStateList colors) {
		if (direction == 1 || direction == 2)
			setColor(r, direction, view);
		else
			view.setTextColor(colors);
	}

	public static void applyTrend(Resources r, boolean up, TextView view) {
		view.setTextColor(up ? ThemeColors.upColor : ThemeColors.downColor);
	}

	/** Gain in the up colour, loss in the down colour, null in the unchanged colour. */
	public static void applyProfitColor(Resources r, Boolean gain, TextView view) {
		if (gain == null)
			view.setTextColor(r.getColor(R.color.price_list_no_change));
		else
			applyTrend(r, gain, view);
	}

	/** The arrow shows up (checked) or down for a direction and hides when unchanged. */
	public static void setArrow(int direction, ToggleButton arrow) {
		arrow.setVisibility(direction == 1 || direction == 2 ? View.VISIBLE : View.INVISIBLE);
		arrow.setChecked(direction == 2);
	}

	/** A price over two views: all but its last two digits, then those two in large. */
	public static void setTexts(TextView head, TextView tail, String price) {
		int split = Math.max(0, price.length() - 2);
		head.setText(price.substring(0, split));
		tail.setText(price.substring(split));
	}
}
