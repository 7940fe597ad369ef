package com.lannevio.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.Position;
import app.model.PriceQuote;
import app.util.PriceWheelHelper;

import com.lannevio.android.app.widget.wheel.WheelView;

/** The wheel popups whose screens are written later, each opened over a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class WheelPopupsTest {

	Activity activity;
	View anchor;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		anchor = new FrameLayout(activity);
		activity.setContentView(anchor);
	}

	static String items(WheelView wheel) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < wheel.getViewAdapter().getItemsCount(); i++)
			s.append(i == 0 ? "" : ",").append(wheel.getViewAdapter().getItemText(i));
		return s.toString();
	}

	static boolean leap(int y) {
		return y % 4 == 0 && (y % 100 != 0 || y % 400 == 0);
	}

	@Test
	public void dateWheelsCountTheMonthsDaysAndFillTheFocusedButton() {
		DateRangePopup popup = new DateRangePopup(activity, anchor);
		popup.show();
		assertTrue(popup.popup.popupWindow.isShowing());
		assertEquals(21, popup.yearMonthWheels[0].getViewAdapter().getItemsCount());
		int year = Integer.parseInt(popup.years[10]);
		while (!leap(year))
			year++;
		popup.setRange(year + "-01-31", (year - 1) + "-12-05");

		// From is focused on opening; clicking a button moves the wheels to its date
		popup.fromButton.performClick();
		assertEquals(31, popup.dayWheel.getViewAdapter().getItemsCount());
		assertEquals(30, popup.dayWheel.getCurrentItem());
		// the 31st moved to February keeps the month's last day
		popup.yearMonthWheels[1].setCurrentItem(1);
		assertEquals(29, popup.dayWheel.getViewAdapter().getItemsCount());
		assertEquals(year + "-02-29", popup.fromButton.getText().toString());
		popup.yearMonthWheels[0].setCurrentItem(popup.yearMonthWheels[0].getCurrentItem() + 1);
		assertEquals(year + 1 + "-02-28", popup.fromButton.getText().toString());
		popup.yearMonthWheels[1].setCurrentItem(3);
		assertEquals(30, popup.dayWheel.getViewAdapter().getItemsCount());
		assertEquals(year + 1 + "-04-28", popup.fromButton.getText().toString());

		popup.toButton.performClick();
		assertEquals("12", popup.months[popup.yearMonthWheels[1].getCurrentItem()]);
		popup.dayWheel.setCurrentItem(19);
		assertEquals(Arrays.asList(year + 1 + "-04-28", (year - 1) + "-12-20"), Arrays.asList(popup.getRange()));
		popup.dismiss();
		assertFalse(popup.popup.popupWindow.isShowing());
	}

	@Test
	public void lotWheelsComposeTheLot() {
		LotPopup popup = new LotPopup(activity, anchor);
		popup.popup.show();
		assertEquals(".0,.1,.2,.3,.4,.5,.6,.7,.8,.9", items(popup.lotWheels[1]));
		assertEquals("0.1", popup.getLotValue());
		PriceWheelHelper.syncWheels(popup.lotWheels, "2.35");
		assertEquals(2, popup.lotWheels[0].getCurrentItem());
		assertEquals("2.35", popup.getLotValue());
		PriceWheelHelper.syncWheels(popup.lotWheels, "3");
		assertEquals("3", popup.getLotValue());
		PriceWheelHelper.syncWheels(popup.lotWheels, "0.05");
		assertEquals("0.05", popup.getLotValue());
	}

	@Test
	public void customListMovesNamesBetweenItsWheels() {
		ArrayList<PriceQuote> quotes = new ArrayList<PriceQuote>();
		for (String name : new String[] { "EUR", "GBP", "JPY" }) {
			PriceQuote quote = new PriceQuote();
			quote.name = name;
			quotes.add(quote);
		}
		ArrayList<String> selected = new ArrayList<String>(Arrays.asList("GBP"));
		CustomListPopup popup = new CustomListPopup(activity, anchor, quotes, selected);
		popup.holder.show();
		assertEquals("EUR,JPY", items(popup.availableWheel));

		popup.availableWheel.setCurrentItem(1);
		popup.addButton.performClick();
		assertEquals("EUR", items(popup.availableWheel));
		assertEquals("GBP,JPY", items(popup.selectedWheel));
		popup.removeButton.performClick();
		assertEquals("EUR,GBP", items(popup.availableWheel));
		// the caller's list is the one handed back
		assertEquals(Arrays.asList("JPY"), selected);
	}

	@Test
	public void openPositionWheelShowsThePositions() {
		PriceQuote quote = new PriceQuote();
		quote.name = "EUR";
		quote.lotSize = 100000;
		HashMap<Integer, Position> positions = new HashMap<Integer, Position>();
		for (int id = 7; id <= 8; id++) {
			Position position = new Position(id);
			position.quote = quote;
			position.quoteCurrency = id == 7 ? "B" : "S";
			position.openRate = 50000 * id;
			positions.put(id, position);
		}
		OpenPositionPopup popup = new OpenPositionPopup(activity, anchor,
				new WheelPositionAdapter(activity, positions, null, null));
		popup.viewHelper.show();
		assertEquals("7,8", items(popup.wheelView));
		popup.wheelView.setCurrentItem(1);
		View row = popup.wheelAdapter.getItemView(popup.wheelView.getCurrentItem(), null, null);
		assertEquals("8", ((TextView) row.findViewById(R.id.tvRef)).getText().toString());
		assertEquals("4", ((TextView) row.findViewById(R.id.tvOldLot)).getText().toString());
		assertEquals(activity.getString(R.string.lb_sell), ((TextView) row.findViewById(R.id.tvBuySell)).getText().toString());
	}
}
