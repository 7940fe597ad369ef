package com.lannevio.android.app;

import android.view.View;
import android.webkit.WebView;

import net.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The online statement (page 64): the web service's account page
 * (MobileTraderApplication.buildAccountUrl) of the logged-in user, in a WebView.
 */
public class OnLineStatementActivity extends BaseActivity {

	public WebView webView;

	@Override
	public void initViews() {
		setContentView(R.layout.v_demo_registration);
		webView = (WebView) findViewById(R.id.wvReport);
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		try {
			webView.loadUrl(UrlBuilder.build(new StringBuilder().append(app.buildAccountUrl()).append("id="), AppConfig.loginIdPrefix,
					URLEncoder.encode(app.status.userId, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
		}
	}

	@Override
	public int getPageId() {
		return 64;
	}
}
