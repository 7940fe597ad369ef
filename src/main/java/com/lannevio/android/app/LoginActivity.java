package com.lannevio.android.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lannevio.android.app.service.FxMobileTraderService;

import app.handlers.LoginCancelListener;
import app.util.LocaleStrings;
import fingerprint.FingerprintHelper;
import fingerprint.FingerprintHelper.FingerprintCallback;
import fingerprint.FingerprintHelper.FingerprintResult;
import signal.ScanCancelSignal;

/**
 * The launcher: logs in to the trading server with login ID and password. The servers come from
 * the setting server_conn (preference SERVER_CONN first). A complete login opens the start page
 * chosen in the settings (the dashboard until one is); a refused one shows the server's message.
 */
public class LoginActivity extends BaseActivity {

	public static boolean identityCheckDone = false;
	public static boolean autoLogin = false;
	public static boolean pendingRelogin = false;

	public EditText loginIdView;
	public EditText passwordView;
	public CheckBox saveLoginView;
	public TextView messageView;
	public ForgotPasswordPopup forgotPasswordPopup;
	/** The fingerprint scan of the touch ID login, while one runs. */
	public ScanCancelSignal scanSignal;

	@Override
	public void initViews() {
		setContentView(R.layout.v_login);
		app.addPrimaryServers(getSharedPreferences("PREF_SETTING", Context.MODE_PRIVATE).getString("SERVER_CONN", getString(R.string.server_conn)));
		if (!app.primaryServers.isEmpty()) {
			app.primaryServer = app.primaryServers.get(0);
			app.initialized = true;
		}
		loginIdView = (EditText) findViewById(R.id.etLoginID);
		passwordView = (EditText) findViewById(R.id.etPassword);
		messageView = (TextView) findViewById(R.id.tvMessage);
		saveLoginView = (CheckBox) findViewById(R.id.cbSaveLogin);
		// login info saved on the device (the touch ID setting asks for it)
		if (preferences.getBoolean("SETTING_SAVE_LOGIN_INFO", false)) {
			saveLoginView.setChecked(true);
			loginIdView.setText(preferences.getString("LOGIN_ID", ""));
			passwordView.setText(preferences.getString("LOGIN_PASSWORD", ""));
		}
		// with Touch ID on (page 78) a fingerprint logs in with the saved login info
		boolean touchId = preferences.getBoolean("SETTING_SAVE_TOUCH_ID", false) && preferences.getBoolean("SETTING_SAVE_LOGIN_INFO", false);
		findViewById(R.id.btnTouchID).setVisibility(touchId ? View.VISIBLE : View.GONE);
		showMessage(getIntent().getStringExtra("msg"));
	}

	@Override
	public void bindListeners() {
		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.btnTouchID).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelScan();
				messageView.setText(R.string.id_scaning);
				scanSignal = new ScanCancelSignal();
				new FingerprintHelper(LoginActivity.this).authenticate(null, 0, scanSignal, touchIdCallback, null);
			}
		});
		findViewById(R.id.btnForgotPassword).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				forgotPasswordPopup = new ForgotPasswordPopup(LoginActivity.this, findViewById(R.id.rlTop), resources, app.buildForgotPasswordUrl());
				forgotPasswordPopup.closeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						forgotPasswordPopup.popup.popupWindow.dismiss();
					}
				});
				// the web service answers the request (MobileTraderApplication.buildForgotPasswordUrl) in the browser
				forgotPasswordPopup.popup.findView(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String url = forgotPasswordPopup.buildUrl();
						if (url != null) {
							forgotPasswordPopup.popup.popupWindow.dismiss();
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
					}
				});
				forgotPasswordPopup.popup.show();
			}
		});
		// the pages for a user before the login: demo registration (73) and the trading agreement (74)
		findViewById(R.id.btnDemoRegistration).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPage(73);
			}
		});
		findViewById(R.id.btnAgreement).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPage(74);
			}
		});
	}

	/** A matching finger logs in with the saved login id and password; a wrong one is told, and the scan goes on. */
	public FingerprintCallback touchIdCallback = new FingerprintCallback() {
		public void onSuccess(FingerprintResult result) {
			scanSignal = null;
			loginIdView.setText(preferences.getString("LOGIN_ID", ""));
			passwordView.setText(preferences.getString("LOGIN_PASSWORD", ""));
			login();
		}

		public void onFailed() {
			messageView.setText(R.string.id_fail);
		}

		public void onError(int code, CharSequence reason) {
			scanSignal = null;
			messageView.setText(reason);
		}
	};

	public void cancelScan() {
		if (scanSignal != null)
			scanSignal.cancel();
		scanSignal = null;
	}

	@Override
	public void onPause() {
		cancelScan();
		super.onPause();
	}

	@Override
	public int getPageId() {
		return 44;
	}

	@Override
	public boolean isLoginRequired() {
		return false;
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	public boolean hasNavigationBar() {
		return false;
	}

	@Override
	public boolean hasMenuButton() {
		return false;
	}

	@Override
	public boolean hasRefreshButton() {
		return false;
	}

	@Override
	public boolean hasCloseButton() {
		return false;
	}

	public void login() {
		app.status.userId = loginIdView.getText().toString();
		app.status.password = passwordView.getText().toString();
		messageView.setText("");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.lb_loading));
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel), new LoginCancelListener(this));
		progressDialog.show();
		send(FxMobileTraderService.MSG_LOGIN, null);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == FxMobileTraderService.MSG_TWO_FA_PAGE && progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			startActivity(new Intent(this, TwoFAActivity.class));
			return;
		}
		if (msg.what != FxMobileTraderService.MSG_DASHBOARD && msg.what != FxMobileTraderService.MSG_LOGIN_PAGE)
			return;
		if (progressDialog != null)
			progressDialog.dismiss();
		if (msg.what == FxMobileTraderService.MSG_LOGIN_PAGE) {
			showMessage(msg.getData().getString("msg"));
		} else {
			boolean save = saveLoginView.isChecked();
			preferences.edit().putBoolean("SETTING_SAVE_LOGIN_INFO", save).putString("LOGIN_ID", save ? app.status.userId : "")
				.putString("LOGIN_PASSWORD", save ? app.status.password : "").commit();
			if (getTimeoutSetting() > 0)
				app.startTimeoutTimer(getTimeoutSetting(), this);
			openPage(app.getDefaultPage());
			// the identity check (page 75) comes over the start page until the user confirms it (IdentityCheckActivity)
			if (!identityCheckDone)
				openPage(75);
			finish();
		}
	}

	/** Shows the text of a message code (the server's or the service's), if any. */
	public void showMessage(String code) {
		if (code != null)
			messageView.setText(LocaleStrings.getLocalizedString(resources, code, app.currentLocale));
	}

	/** The login in progress is given up: the service closes the connection. */
	public static void onDialogCancelled(LoginActivity activity) {
		activity.send(FxMobileTraderService.MSG_CLOSE, null);
	}
}
