package com.lannevio.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lannevio.android.app.service.FxMobileTraderService;

import app.model.OrderDetails;
import app.model.PriceQuote;

/** Each wheel popup of the settings screen opens from its button and hands its choice back on OK. */
@RunWith(RobolectricTestRunner.class)
public class SettingPickersTest {

	MobileTraderApplication app;
	SettingActivity screen;

	@Before
	public void open() {
		app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		FxMobileTraderService service = Robolectric.setupService(FxMobileTraderService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FxMobileTraderService.class), service.onBind(null));
		for (String name : new String[] { "EURUSD", "USDJPY" }) {
			PriceQuote quote = new PriceQuote();
			quote.name = name;
			app.status.addQuote(quote);
		}
		app.status.account = new OrderDetails();
		screen = Robolectric.setupActivity(SettingActivity.class);
	}

	@After
	public void reset() {
		app.status.reset();
	}

	@Test
	public void contractStartPageAndTimeout() {
		screen.contractButton.performClick();
		assertTrue(screen.contractPicker.holder.popupWindow.isShowing());
		assertEquals("EURUSD,USDJPY", WheelPopupsTest.items(screen.contractPicker.wheel));
		screen.contractPicker.wheel.setCurrentItem(1);
		screen.contractPicker.confirmButton.performClick();
		assertFalse(screen.contractPicker.holder.popupWindow.isShowing());
		assertEquals("USDJPY", screen.contractButton.getText().toString());
		assertEquals("USDJPY", screen.preferences.getString("DEFAULT_CONTRACT", null));

		screen.startPageButton.performClick();
		assertEquals(DashboardConfig.getPages().size(), screen.startPagePicker.contractWheel.getViewAdapter().getItemsCount());
		screen.startPagePicker.contractWheel.setCurrentItem(2);
		screen.startPagePicker.commitButton.performClick();
		assertEquals(screen.getText(DashboardConfig.getPages().get(2).labelResId), screen.startPageButton.getText().toString());
		assertEquals(DashboardConfig.getPages().get(2).pageId, app.getSharedPreferences("PREF_SETTING", 0).getInt("DEFAULT_PAGE", -1));

		screen.timeoutButton.performClick();
		assertEquals("15 mins,30 mins,45 mins,60 mins,None", WheelPopupsTest.items(screen.timeoutPicker.contractWheel));
		assertEquals(0, screen.timeoutPicker.contractWheel.getCurrentItem());
		screen.timeoutPicker.contractWheel.setCurrentItem(1);
		screen.timeoutPicker.commitButton.performClick();
		assertEquals("30 mins", screen.timeoutButton.getText().toString());
		assertEquals(30 * 60 * 1000L, screen.preferences.getLong("TIMEOUT", 0));
	}

	@Test
	public void lotAndRefreshTime() {
		assertEquals("0.1", screen.lotButton.getText().toString());
		screen.lotButton.performClick();
		assertTrue(screen.lotPicker.popup.popupWindow.isShowing());
		assertEquals("0.1", screen.lotPicker.getLotValue());
		screen.lotPicker.lotWheels[0].setCurrentItem(1);
		screen.lotPicker.lotWheels[1].setCurrentItem(2);
		screen.lotPicker.commitButton.performClick();
		assertEquals("1.2", screen.lotButton.getText().toString());
		assertEquals("1.2", screen.preferences.getString("DEFAULT_LOT", null));

		screen.refreshTimeButton.performClick();
		assertEquals("0,1,2,3,4,5,6", WheelPopupsTest.items(screen.refreshTimePicker.wheels[0]));
		assertEquals(5, screen.refreshTimePicker.wheels[1].getCurrentItem());
		screen.refreshTimePicker.wheels[0].setCurrentItem(1);
		screen.refreshTimePicker.commitButton.performClick();
		assertFalse(screen.refreshTimePicker.viewFinder.popupWindow.isShowing());
		assertEquals("15", screen.refreshTimeButton.getText().toString());
		assertEquals(15, app.refreshTime);
	}
}
