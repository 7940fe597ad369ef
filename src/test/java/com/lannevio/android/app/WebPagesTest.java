package com.lannevio.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lannevio.android.app.service.FxMobileTraderService;

import httpstub.HttpStubServer;

/** The web pages load the URLs the settings give, and the stand-in HTTP server answers them. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	static HttpStubServer web;

	@BeforeClass
	public static void startServer() throws Exception {
		web = new HttpStubServer(0, Paths.get("stubs/http-server/content.txt"));
	}

	@AfterClass
	public static void stopServer() {
		web.stop();
	}

	/** The stand-in's status and page for url, whose addresses (the settings' port 8888) are the stand-in's. */
	static String fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url.replace("localhost:8888", "localhost:" + web.port())).openConnection();
		int status = connection.getResponseCode();
		try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static WebView webView(BaseActivity screen) {
		return (WebView) screen.findViewById(R.id.wvReport);
	}

	/** The page that the login page's button opens, before a login (the service bound, which sends back a page that needs one). */
	static BaseActivity openFromLogin(int button) {
		MobileTraderApplication app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FxMobileTraderService.class),
				Robolectric.setupService(FxMobileTraderService.class).onBind(null));
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(button).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		BaseActivity page = (BaseActivity) Robolectric.buildActivity(BaseActivity.getPageClass(intent.getIntExtra("page", -1)).asSubclass(BaseActivity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(page.isFinishing());
		return page;
	}

	@Test
	public void demoRegistrationAgreementAndIdentityPagesLoadTheirUrls() throws Exception {
		BaseActivity demoPage = openFromLogin(R.id.btnDemoRegistration);
		assertTrue(demoPage instanceof DemoRegistrationActivity);
		String demo = shadowOf(webView(demoPage)).getLastLoadedUrl();
		assertEquals("http://localhost:8888/mobile_service/demo?lang=EN", demo);
		assertTrue(fetch(demo).startsWith("200 "));

		// the agreement shows in the viewer of the setting agreement_viewer, which fetches it from its URL
		BaseActivity agreementPage = openFromLogin(R.id.btnAgreement);
		assertTrue(agreementPage instanceof TradeAgreementActivity);
		String agreement = shadowOf(webView(agreementPage)).getLastLoadedUrl();
		assertEquals("http://localhost:8888/viewer?embedded=true&url=http://localhost:8888/mobile_service/agreement?lang=EN", agreement);
		String shown = fetch(agreement);
		assertTrue(shown, shown.startsWith("200 ") && shown.contains("Document viewer") && shown.contains("Positions need a margin of 1%"));

		// the identity check comes after a login (LoginActivityTest)
		((MobileTraderApplication) RuntimeEnvironment.getApplication()).initialized = true;
		((MobileTraderApplication) RuntimeEnvironment.getApplication()).fallbackEnabled = true;
		LoginActivity.identityCheckDone = false;
		IdentityCheckActivity identity = Robolectric.setupActivity(IdentityCheckActivity.class);
		WebView view = webView(identity);
		String page = shadowOf(view).getLastLoadedUrl();
		assertEquals("http://localhost:8888/mobile_service/identity", page);
		assertTrue(fetch(page).contains("identity?confirmed"));
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.shouldOverrideUrlLoading(view, page + "?Reload");
		assertTrue(!LoginActivity.identityCheckDone && !identity.isFinishing());
		client.shouldOverrideUrlLoading(view, page + "?confirmed");
		assertTrue(LoginActivity.identityCheckDone && identity.isFinishing());
	}

	@Test
	public void statementShowsTheAccountsFigures() throws Exception {
		MobileTraderApplication app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		app.primaryServer = new MobileTraderApplication.ServerAddress("localhost", "15000");
		app.status.userId = "demo1";
		String statement = shadowOf(webView(Robolectric.setupActivity(OnLineStatementActivity.class))).getLastLoadedUrl();
		assertEquals("http://localhost:8888/mobile_service/account?id=demo1", statement);
		String page = fetch(statement);
		assertTrue(page, page.startsWith("200 ") && page.contains("800101") && page.contains("100000.00") && page.contains("USD"));
		assertTrue(fetch(statement.replace("demo1", "nobody")).startsWith("404 "));
	}

	@Test
	public void forgotPasswordAnswersAKnownIdAndEmailOnly() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.btnForgotPassword).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btnSubmit).performClick();
		assertEquals(login.getString(R.string.msg_register_1), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		((EditText) popup.getContentView().findViewById(R.id.etID)).setText("demo1");
		((EditText) popup.getContentView().findViewById(R.id.etEmail)).setText("demo1@example.com");
		popup.getContentView().findViewById(R.id.btnSubmit).performClick();
		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		String url = browser.getDataString();
		assertEquals("http://localhost:8888/mobile_service/forgot?id=demo1&email=demo1%40example.com", url);
		assertTrue(fetch(url).startsWith("200 "));
		assertTrue(fetch(url.replace("demo1%40", "demo2%40")).startsWith("404 "));
		assertTrue(fetch(url.replace("id=demo1", "id=nobody")).startsWith("404 "));
	}
}
