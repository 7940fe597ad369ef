/*
 * Loads a registration web page into a WebView and picks its URL from app.translationMap using the
 * activity's locale, under the keys EN, SC or TC. A loading dialog is shown when each page starts.
 * When a page finishes, the dialog is dismissed and the WebView and close button are revealed.
 * onDestroy dismisses the dialog if it is still showing. An SSL error makes the user choose
 * whether to continue or cancel the load. The page can be opened without logging in.
 */
package com.lannevio.android.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.util.Locale;

public class DemoRegistrationActivity extends BaseActivity {
	@Override
	public void initViews() {
		setContentView(R.layout.v_demo_registration);
		// bindListeners uses closeButton without a null check, so initViews must set it first.
		if (closeButton == null) 
			closeButton = (Button) findViewById(R.id.btnClose);
	}

	/** For a user before the login: the login page opens it. */
	@Override
	public boolean isLoginRequired() {
		return false;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	public boolean hasCloseButton() {
		return true;
	}

	@Override
	public boolean hasMenuButton() {
		return true;
	}

	@Override
	public void refreshData() {
	}

	public WebView webView;
	public Button closeButton;
	private ProgressDialog loadingDialog;

	@Override
	public void onDestroy() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void bindListeners() {
		// Only English, simplified Chinese and traditional Chinese locales are matched, and each
		// also needs its key in translationMap. Any other case leaves url at its initial value.
		String url = "";
		if (this.getLocale() == Locale.ENGLISH && app.translationMap.containsKey("EN"))
			url = app.translationMap.get("EN");
		else if (this.getLocale() == Locale.SIMPLIFIED_CHINESE && app.translationMap.containsKey("SC"))
			url = app.translationMap.get("SC");
		else if (this.getLocale() == Locale.TRADITIONAL_CHINESE && app.translationMap.containsKey("TC"))
			url = app.translationMap.get("TC");
		if (webView == null)
			webView = (WebView) findViewById(R.id.wvReport);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// The dialog appears as soon as the client is created, that is when bindListeners
			// runs. It is also stored in loadingDialog so that onDestroy can dismiss it.
			public ProgressDialog progressDialog = loadingDialog = ProgressDialog.show(DemoRegistrationActivity.this, null, resources.getText(R.string.lb_loading));
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every link and redirect loading inside this WebView.
				return false;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				progressDialog.dismiss();
				webView.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.VISIBLE);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each new page start shows the dialog again, since onPageFinished dismisses it.
				progressDialog.show();
			}
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				// The load waits for the user's answer: OK calls proceed and Cancel calls cancel
				// on the handler.
				AlertDialog.Builder builder = new AlertDialog.Builder(DemoRegistrationActivity.this, DialogTheme.theme);
				builder.setTitle(resources.getText(R.string.ssl));
				builder.setMessage(resources.getText(R.string.ssl_continue));
				builder.setPositiveButton(resources.getText(R.string.btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();
					}
				});
				builder.setNegativeButton(resources.getText(R.string.btn_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing finishes only this activity and returns to whatever started it.
				DemoRegistrationActivity.this.finish();
			}
		});

		// The zoom settings are applied after loadUrl is called. With a wide viewport, an initial
		// scale of 1 starts the page zoomed fully out.
		webView.loadUrl(url);

		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webView.getSettings().setUseWideViewPort(true);
		webView.setInitialScale(1);
	}

	@Override
	public int getPageId() {
		return 73;
	}
	
	@Override
	public boolean hasNavigationBar() {
		return true;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public boolean hasRefreshButton() {
		return true;
	}

	@Override
	public int getMenuId() {
		return 73;
	}


}
