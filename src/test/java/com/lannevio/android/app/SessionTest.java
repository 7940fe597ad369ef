package com.lannevio.android.app;

import static com.lannevio.android.app.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevio.android.app.service.FxMobileTraderService;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.repository.LoginStage;
import tradingserver.TradingServer;

/** Session jobs against stand-in trading servers: timeout, server rotation, alerts. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	MobileTraderApplication app;
	TradingServer[] servers = new TradingServer[3];
	FxMobileTraderService service;

	@Before
	public void start() throws Exception {
		app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		String hosts = "", ports = "";
		for (int i = 0; i < servers.length; i++) {
			servers[i] = new TradingServer(Paths.get("stubs/trading-server/accounts.txt"));
			hosts += "localhost;";
			ports += servers[i].start(0, 100) + ";";
		}
		app.getSharedPreferences("PREF_SETTING", 0).edit()
				.putString("SERVER_CONN", "{\"server_conn\":[{\"ip\":\"" + hosts + "\",\"port\":\"" + ports + "\"}]}").commit();
		service = Robolectric.setupService(FxMobileTraderService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FxMobileTraderService.class), service.onBind(null));
	}

	@After
	public void stop() throws Exception {
		service.sender.close();
		for (TradingServer server : servers)
			server.stop();
		app.cancelTimers();
		app.status.reset();
		LoginStage.current = new LoginStage();
	}

	/** Logs in from a new login page and returns the dashboard it opens. */
	DashboardActivity logIn() throws Exception {
		final LoginActivity login = LoginActivityTest.logIn("demo1", "pass1");
		await(() -> login.isFinishing());
		Intent started = shadowOf(login).getNextStartedActivity();
		assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(DashboardActivity.class, started).setup().get();
	}

	/** The latest dialog's message, if it shows. */
	static String shownDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	/** The server's alert, sent after this login, reaches the app: so the login went to that server. */
	void assertConnectedTo(TradingServer server, final String text) throws Exception {
		server.alert(text);
		await(() -> text.equals(shownDialog()));
	}

	@Test
	public void lostConnectionAndLogoutMoveToTheNextServer() throws Exception {
		final DashboardActivity first = logIn();
		assertConnectedTo(servers[0], "one");
		servers[0].stop();
		await(() -> first.isFinishing());
		Intent back = shadowOf(first).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
		assertEquals(app.getString(R.string.msg_307), login.messageView.getText().toString());

		DashboardActivity second = logIn();
		assertConnectedTo(servers[1], "two");
		second.openPage(3);
		await(() -> app.status.account == null);
		logIn();
		assertConnectedTo(servers[2], "three");
	}

	/** The stand-in's alert after the login (accounts.txt) is shown by the dashboard, not the finished login page, and listed in the system messages. */
	@Test
	public void alertIsShownAndListedInTheSystemMessages() throws Exception {
		DashboardActivity dashboard = logIn();
		final String alert = "Friday: the markets close at 22:00.";
		await(() -> alert.equals(shownDialog()));
		assertSame(dashboard, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
		SystemMessageActivity messages = Robolectric.setupActivity(SystemMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.lvMessage);
		TextView content = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvMsgContent);
		assertEquals(alert, content.getText().toString());
	}

	@Test
	public void shortTimeoutLogsOutToTheLoginPage() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("TIMEOUT", 1000L).commit();
		final DashboardActivity dashboard = logIn();
		await(() -> dashboard.isFinishing() && app.status.account == null);
		Intent back = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
		assertEquals(app.getString(R.string.msg_400), login.messageView.getText().toString());
	}
}
