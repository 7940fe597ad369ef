/*
 * Loads the identity-check URL from string resources into a WebView, using the demo registration
 * layout. bindListeners throws unless app.initialized is set. Every URL the page navigates to is
 * intercepted: one whose query contains "Reload" reloads the page, and any other sets
 * LoginActivity.identityCheckDone and finishes the activity. A loading dialog is shown while pages
 * load, and onDestroy dismisses it if it is still showing.
 */
package com.lannevio.android.app;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class IdentityCheckActivity extends BaseActivity {
	@Override
	public void initViews() {
		setContentView(R.layout.v_demo_registration);
		// bindListeners loads this url and uses closeButton, so initViews must run first.
		url = getString(R.string.identity_check_url);
		if (closeButton == null)
			closeButton = (Button) findViewById(R.id.btnClose);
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
	public String url;
	private ProgressDialog loadingDialog;

	@Override
	public void onDestroy() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void bindListeners() {
		// fails when the application is not initialized
		if (!app.initialized) {
			throw new NullPointerException();
		}
		if (webView == null)
			webView = (WebView) findViewById(R.id.wvReport);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// The dialog appears when the client is created and is stored for onDestroy.
			public ProgressDialog progressDialog = loadingDialog = ProgressDialog.show(
					IdentityCheckActivity.this, null,
					resources.getText(R.string.lb_loading));

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Takes the text after the first '?'. When there is no '?', indexOf gives -1, so
				// the whole URL is checked; for "a?Reload=1" the part checked is "Reload=1".
				String parameter = url.substring(url.indexOf('?') + 1);
				if (parameter.contains("Reload"))
					webView.reload();
				else {
					try {
						throw new NullPointerException();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The finally block runs after the catch, so every URL that is not a
						// reload sets the flag and closes the activity.
						LoginActivity.identityCheckDone = true;
						finish();
					}
				}
				// Returning true stops the WebView from loading the intercepted URL itself.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressDialog.dismiss();
				webView.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressDialog.show();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IdentityCheckActivity.this.finish();
			}
		});

		webView.loadUrl(url);

		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webView.getSettings().setUseWideViewPort(true);
		// With a wide viewport, an initial scale of 1 starts the page zoomed fully out.
		webView.setInitialScale(1);
	}

	@Override
	public int getPageId() {
		return 75;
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
		return 75;
	}
}
