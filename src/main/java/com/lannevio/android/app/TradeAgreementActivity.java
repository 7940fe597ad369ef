/*
 * Shows the trading agreement in a WebView, for use before login. bindListeners picks the
 * agreement path for the current locale from AppConfig.agreementUrls, appends it to the viewer
 * address from resources, and loads it. The WebViewClient shows a loading dialog while pages load,
 * asks the user before continuing past an SSL error, and reveals the page and the close button
 * once loading finishes. The client also stores its dialog in loadingDialog so onDestroy can
 * dismiss it.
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

import app.chart.Strings;

/**
 * TradeAgreementActivity is an Trading Agreement Screen class
 * that shows the Trading Agreement file.
 */
public class TradeAgreementActivity extends BaseActivity {
	
	public WebView wv;
	public Button closeButton;
	private ProgressDialog loadingDialog;

	@Override
	public void onDestroy() {
		// Dismissing a still-showing loading dialog here keeps it from outliving the activity's
		// window, for example when the user leaves mid-load.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		super.onDestroy();
	}
	
	/** For a user before the login: the login page opens it. */
	@Override
	public boolean isLoginRequired() {
		return false;
	}
	
	@Override
	public void initViews() {
		// Set the layout as main content
		setContentView(R.layout.v_demo_registration);
		
		// Keeps the view already found if initViews runs again.
		if (closeButton == null) {
			closeButton = (Button) findViewById(R.id.btnClose);
		}
	}
	
	@Override
	public int getPageId() {
		return 74;
	}
	
	@Override
	public int getMenuId() {
		return 74;
	}
	
	@Override
	public boolean hasMenuButton() {
		return true;
	}

	@Override
	public boolean hasRefreshButton() {
		return true;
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
	public boolean hasNavigationBar() {
		return true;
	}
	
	@Override
	public void refreshData() {
	}
	
	@Override
	public void bindListeners() {
		// Stays empty when the locale is none of the three below or its key is absent, so only the
		// viewer address is loaded.
		String strURL = "";
		// the document viewer (setting agreement_viewer), which shows the document its url parameter names
		String baseUrl = getString(R.string.agreement_viewer);
			// Compares by identity, so a key is chosen only when getLocale returns these exact
			// Locale constants.
			if(getLocale() == Locale.ENGLISH) {
				if(AppConfig.agreementUrls.containsKey("EN")) {
					strURL = AppConfig.agreementUrls.get("EN");
				}
			} else if(getLocale() == Locale.SIMPLIFIED_CHINESE) {
				if(AppConfig.agreementUrls.containsKey("SC")) {
					strURL = AppConfig.agreementUrls.get("SC");
				}
			} else if(getLocale() == Locale.TRADITIONAL_CHINESE) {
				if(AppConfig.agreementUrls.containsKey("TC")) {
					strURL = AppConfig.agreementUrls.get("TC");
				}
			}
			
			
		//URL formatting
		strURL = Strings.concat(baseUrl, strURL);
		// Find the web view
		if (wv == null){
			wv = (WebView) findViewById(R.id.wvReport);
		}
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			
			// Runs when the client is constructed, so the dialog is already showing before loadUrl
			// is called.
			public ProgressDialog progressDialog = loadingDialog = ProgressDialog.show(TradeAgreementActivity.this, null, 
					TradeAgreementActivity.this.resources.getText(R.string.lb_loading));
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every link inside this WebView instead of passing it to
				// another app.
				return false;
			}
			
			@Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TradeAgreementActivity.this, DialogTheme.theme);
                builder.setTitle(TradeAgreementActivity.this.resources.getText(R.string.ssl));
                builder.setMessage(TradeAgreementActivity.this.resources.getText(R.string.ssl_continue));

                builder.setPositiveButton(TradeAgreementActivity.this.resources.getText(R.string.btn_ok), 
                		new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            handler.proceed();
	                        }
				});
                builder.setNegativeButton(TradeAgreementActivity.this.resources.getText(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the same dialog again for each page that starts, including links followed
                // inside the view.
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();

                wv.setVisibility(View.VISIBLE);
                
                closeButton.setVisibility(View.VISIBLE);
            }
		});
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		wv.loadUrl(strURL);

		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		wv.getSettings().setUseWideViewPort(true);
		// With the wide viewport, an initial scale of 1 percent starts the page zoomed out as far
		// as the WebView allows.
		wv.setInitialScale(1);
	}
	
	@Override
	public void handleMessage(Message m) {
	}
}
