package com.lannevio.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lannevio.android.app.service.FxMobileTraderService;

import app.model.OrderDetails;
import app.model.PriceQuote;
import tradingserver.TradingServer;

/** Each setting the screen saves is read where the app uses it; a lot off the limits is refused. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUseTest {

	MobileTraderApplication app;
	FxMobileTraderService service;
	SettingActivity screen;

	@Before
	public void open() {
		app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		service = Robolectric.setupService(FxMobileTraderService.class);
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
		app.status.lotLimits.minLot = 0.1;
		app.status.lotLimits.lotStep = 0.1;
	}

	/** A new order without a contract (17) takes the default one, also after a restart; the start page opens after login. */
	@Test
	public void contractFillsTheOrderAndStartPageFollowsLogin() {
		screen.contractButton.performClick();
		screen.contractPicker.wheel.setCurrentItem(1);
		screen.contractPicker.confirmButton.performClick();
		service.process(Message.obtain(null, 17));
		assertEquals("USDJPY", app.selectedGroup.name);
		app.defaultGroup = null;
		app.selectedGroup = null;
		service.process(Message.obtain(null, 17));
		assertEquals("USDJPY", app.selectedGroup.name);

		screen.startPageButton.performClick();
		for (int i = 0; i < DashboardConfig.getPages().size(); i++)
			if (DashboardConfig.getPages().get(i).pageId == 31)
				screen.startPagePicker.contractWheel.setCurrentItem(i);
		screen.startPagePicker.commitButton.performClick();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.handleMessage(Message.obtain(null, FxMobileTraderService.MSG_DASHBOARD));
		assertEquals(SettingActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/** The language switches the app's locale and reopens the dashboard; one-click and the refresh time are kept. */
	@Test
	public void languageOneClickAndRefreshTime() {
		screen.oneClickToggle.toggle.performClick();
		assertTrue(screen.isOneClickEnabled());
		assertEquals(screen.getString(R.string.tb_on), screen.oneClickToggle.toggle.getText().toString());

		screen.refreshTimeButton.performClick();
		screen.refreshTimePicker.wheels[0].setCurrentItem(2);
		screen.refreshTimePicker.commitButton.performClick();
		app.refreshTime = 5;
		app.onCreate();
		assertEquals(25, app.refreshTime);

		screen.languageButton.performClick();
		screen.languagePicker.contractWheel.setCurrentItem(2);
		screen.languagePicker.commitButton.performClick();
		assertEquals(Locale.SIMPLIFIED_CHINESE, app.currentLocale);
		assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().locale);
		assertEquals(DashboardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(BaseActivity.LANGUAGES[2], Robolectric.setupActivity(SettingActivity.class).getCurrentLanguageName());
	}

	/** Sets the refresh time with the picker's wheels. */
	void pickRefreshTime(int tens, int ones) {
		screen.refreshTimeButton.performClick();
		screen.refreshTimePicker.wheels[0].setCurrentItem(tens);
		screen.refreshTimePicker.wheels[1].setCurrentItem(ones);
		screen.refreshTimePicker.commitButton.performClick();
	}

	/** Logged in, the screens refresh the prices every refresh time, not at each of the server's quotes (every 0.1 s). */
	@Test
	public void refreshTimeSetsHowOftenPricesRefresh() throws Exception {
		TradingServer server = new TradingServer(Paths.get("stubs/trading-server/accounts.txt"));
		app.getSharedPreferences("PREF_SETTING", 0).edit()
				.putString("SERVER_CONN", "{\"server_conn\":[{\"ip\":\"localhost\",\"port\":\"" + server.start(0, 100) + "\"}]}").commit();
		final List<Long> refreshes = new ArrayList<Long>();
		service.clients.add(new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0)
					refreshes.add(System.currentTimeMillis());
			}
		}));
		pickRefreshTime(0, 1);
		final LoginActivity login = LoginActivityTest.logIn("demo1", "pass1");
		LoginActivityTest.await(() -> login.isFinishing());
		refreshes.clear();
		LoginActivityTest.await(() -> refreshes.size() == 3);
		long gap = refreshes.get(2) - refreshes.get(1);
		assertTrue("1 s: " + gap, gap > 500 && gap < 1900);

		pickRefreshTime(0, 3);
		final int count = refreshes.size();
		LoginActivityTest.await(() -> refreshes.size() == count + 2);
		gap = refreshes.get(count + 1) - refreshes.get(count);
		assertTrue("3 s: " + gap, gap > 2400 && gap < 3900);
		service.sender.close();
		server.stop();
	}

	/** Under the minimum, then off the step: each is told and the picker stays open; a good lot is the default lot. */
	@Test
	public void lotOffTheLimitsIsRefused() {
		app.status.lotLimits.minLot = 1;
		app.status.lotLimits.lotStep = 0.5;
		screen.lotButton.performClick();
		screen.lotPicker.lotWheels[1].setCurrentItem(5);
		screen.lotPicker.commitButton.performClick();
		assertEquals("The lot must be at least 1.0.", ShadowToast.getTextOfLatestToast());
		screen.lotPicker.lotWheels[0].setCurrentItem(1);
		screen.lotPicker.lotWheels[1].setCurrentItem(2);
		screen.lotPicker.commitButton.performClick();
		assertEquals("The lot must be a multiple of 0.5.", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.lotPicker.popup.popupWindow.isShowing());
		assertNull(screen.preferences.getString("DEFAULT_LOT", null));

		screen.lotPicker.lotWheels[1].setCurrentItem(5);
		screen.lotPicker.commitButton.performClick();
		assertEquals("1.5", screen.getDefaultLot());
	}
}
