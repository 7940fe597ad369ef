package com.lannevio.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.lannevio.android.app.service.FxMobileTraderService;

import app.model.OrderDetails;
import app.model.PriceQuote;
import handlers.DashboardItem;
import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

	MobileTraderApplication app;

	/** The store as a login leaves it: logged in, a server, a quote and the account summary. */
	@Before
	public void loggedIn() {
		app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		FxMobileTraderService service = Robolectric.setupService(FxMobileTraderService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FxMobileTraderService.class), service.onBind(null));
		app.addSecondaryServers("{\"server_conn\":[{\"ip\":\"localhost\",\"port\":\"15000\"}]}");
		app.fallbackEnabled = true;
		PriceQuote quote = new PriceQuote();
		quote.name = "EURUSD";
		app.status.addQuote(quote);
		app.status.account = new OrderDetails();
	}

	@After
	public void reset() {
		app.status.reset();
		app.chartVisible = false;
	}

	DashboardActivity dashboard() {
		DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return dashboard;
	}

	View icon(DashboardActivity dashboard, int page, int position) {
		GridView grid = (GridView) ((SwipeView) dashboard.findViewById(R.id.svMain)).getChildAt(page);
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.btnItem);
	}

	/** Both icon pages show; each icon opens its page's screen, which starts as that page. */
	@Test
	public void eachIconOpensItsScreen() {
		DashboardActivity dashboard = dashboard();
		SwipeView swipe = (SwipeView) dashboard.findViewById(R.id.svMain);
		swipe.scrollToPage(1);
		assertEquals(1, ((PageControl) dashboard.findViewById(R.id.page_control)).getCurrentPage());
		app.initialized = true;
		int opened = 0;
		for (int page = 0; page < 2; page++) {
			GridView grid = (GridView) swipe.getChildAt(page);
			assertEquals(DashboardConfig.pages.get(page).size(), grid.getAdapter().getCount());
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				DashboardItem item = DashboardConfig.pages.get(page).get(i);
				icon(dashboard, page, i).performClick();
				Intent started = shadowOf(dashboard).getNextStartedActivity();
				Class<?> screen = BaseActivity.getPageClass(item.pageId);
				assertEquals(screen.getName(), started.getComponent().getClassName());
				BaseActivity shown = (BaseActivity) Robolectric.buildActivity(screen.asSubclass(Activity.class), started).setup().get();
				assertEquals(item.pageId, shown.getPageId());
				opened++;
			}
		}
		assertEquals(DashboardConfig.pages.get(0).size() + DashboardConfig.pages.get(1).size(), opened);
	}

	/** Back asks to quit; yes logs out and goes to the login page. The top bar opens the about popup. */
	@Test
	public void backAsksToQuitAndTopBarShowsAbout() {
		DashboardActivity dashboard = dashboard();
		dashboard.findViewById(R.id.rlTop).performClick();
		PopupWindow about = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(about.isShowing());
		assertTrue(((TextView) about.getContentView().findViewById(R.id.tvVersion)).getText().toString().startsWith("Application Version : 1.1."));
		about.getContentView().findViewById(R.id.btnClose).performClick();
		assertTrue(!about.isShowing());

		dashboard.onBackPressed();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(dashboard.getString(R.string.msg_quit), shadowOf(quit).getMessage().toString());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!app.fallbackEnabled);
	}

	/** Without quotes (or with the chart up) every icon opens the settings; a demo account has no new-order icon. */
	@Test
	public void settingsWithoutQuotesAndNoNewOrderForDemo() {
		app.status.reset();
		app.status.account = new OrderDetails();
		DashboardActivity dashboard = dashboard();
		icon(dashboard, 1, 0).performClick();
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
		assertNotNull(Robolectric.buildActivity(SettingActivity.class, started).setup().get().findViewById(R.id.btnStartPage));

		app.status.account.demo = true;
		int newOrder = 2;
		assertEquals(R.string.db_new_order, DashboardConfig.pages.get(0).get(newOrder).labelResId);
		assertEquals(View.GONE, icon(dashboard, 0, newOrder).getVisibility());
		assertEquals(View.VISIBLE, icon(dashboard, 0, newOrder + 1).getVisibility());
	}

	/** A tab lists its pages, one opens, the tab closes again; menu is the dashboard; notifyChanged reaches it. */
	@Test
	public void navigationBarOpensPages() {
		DashboardActivity dashboard = dashboard();
		assertEquals(View.GONE, dashboard.findViewById(R.id.llTabs).getVisibility());
		CashMovementActivity screen = Robolectric.setupActivity(CashMovementActivity.class);
		screen.fourthTabButton.performClick();
		LinearLayout items = (LinearLayout) screen.findViewById(R.id.llNavItems);
		assertEquals(View.VISIBLE, items.getVisibility());
		assertEquals(DashboardConfig.tabPages[3].length, items.getChildCount());
		items.getChildAt(0).performClick();
		assertEquals(BaseActivity.getPageClass(DashboardConfig.tabPages[3][0]).getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.fourthTabButton.performClick();
		assertEquals(View.GONE, items.getVisibility());
		screen.findViewById(R.id.btnMenu).performClick();
		assertEquals(DashboardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		GridView grid = (GridView) dashboard.findViewById(R.id.gvItem);
		Object before = grid.getAdapter();
		screen.notifyChanged(57);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(before != grid.getAdapter());
	}
}
