package com.lannevio.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Message;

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
