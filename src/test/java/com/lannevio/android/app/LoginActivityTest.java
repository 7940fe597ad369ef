package com.lannevio.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lannevio.android.app.service.FxMobileTraderService;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import app.model.PriceQuote;
import app.repository.ContractRepository;
import tradingserver.TradingServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	static TradingServer server;
	static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new TradingServer(Paths.get("stubs/trading-server/accounts.txt"));
		port = server.start(0, 100);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	FxMobileTraderService service;

	/** Closes the connection, so stopping the server later is no lost connection in another test. */
	@After
	public void closeConnection() {
		service.sender.close();
	}

	@Before
	public void bindService() {
		MobileTraderApplication app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("PREF_SETTING", 0).edit()
				.putString("SERVER_CONN", "{\"server_conn\":[{\"ip\":\"localhost\",\"port\":\"" + port + "\"}]}").commit();
		service = Robolectric.setupService(FxMobileTraderService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FxMobileTraderService.class), service.onBind(null));
	}

	/** Logs in from a new login page, as a user who confirmed the identity check in this run. */
	static LoginActivity logIn(String id, String password) {
		LoginActivity.identityCheckDone = true;
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		activity.loginIdView.setText(id);
		activity.passwordView.setText(password);
		activity.findViewById(R.id.btnLogin).performClick();
		return activity;
	}

	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	@Test
	public void rightPasswordReachesTheDashboardWithQuotes() throws Exception {
		LoginActivity.identityCheckDone = false;
		final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		activity.loginIdView.setText("demo1");
		activity.passwordView.setText("pass1");
		activity.saveLoginView.setChecked(true);
		activity.findViewById(R.id.btnLogin).performClick();
		await(() -> activity.isFinishing());
		// the identity check comes over the start page until the user confirms it
		Intent check = shadowOf(activity).getNextStartedActivity();
		assertEquals(IdentityCheckActivity.class.getName(), check.getComponent().getClassName());
		IdentityCheckActivity identity = Robolectric.buildActivity(IdentityCheckActivity.class, check).setup().get();
		WebView view = (WebView) identity.findViewById(R.id.wvReport);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, identity.url + "?confirmed");
		assertTrue(LoginActivity.identityCheckDone && identity.isFinishing());
		assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		PriceQuote quote = ContractRepository.instance.getQuote("EURUSD");
		assertTrue(quote.prices[0] > 1 && quote.prices[1] > quote.prices[0]);
		assertEquals("800101", ContractRepository.instance.account.note);
		// the login info is saved on the device (the touch ID setting asks for it) and fills the next login
		assertTrue(activity.preferences.getBoolean("SETTING_SAVE_LOGIN_INFO", false));
		assertEquals("demo1", Robolectric.setupActivity(LoginActivity.class).loginIdView.getText().toString());
	}

	/** With Touch ID on and the login saved: a wrong finger is refused, a matching one logs in with the saved login. */
	@Test
	public void touchIdLogsInWithTheSavedLogin() throws Exception {
		assertEquals(View.GONE, Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.btnTouchID).getVisibility());
		ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
		fingerprints.setDefaultFingerprints(1);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("SETTING_SAVE_TOUCH_ID", true)
				.putBoolean("SETTING_SAVE_LOGIN_INFO", true).putString("LOGIN_ID", "demo1").putString("LOGIN_PASSWORD", "pass1").commit();
		final LoginActivity activity = logIn("demo1", "wrong");
		final TextView message = (TextView) activity.findViewById(R.id.tvMessage);
		await(() -> message.getText().length() > 0);

		activity.findViewById(R.id.btnTouchID).performClick();
		fingerprints.authenticationFails();
		assertEquals(activity.getString(R.string.id_fail), message.getText().toString());
		assertFalse(activity.isFinishing());
		fingerprints.authenticationSucceeds();
		await(() -> activity.isFinishing());
		assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		final LoginActivity activity = logIn("demo1", "wrong");
		final TextView message = (TextView) activity.findViewById(R.id.tvMessage);
		await(() -> message.getText().length() > 0);
		assertEquals(activity.getString(R.string.msg_401), message.getText().toString());
	}
}
