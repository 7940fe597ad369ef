package com.lannevio.android.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannevio.android.app.service.FxMobileTraderService;

import app.handlers.LoginCancelListener;
import app.util.Cipher;
import app.util.LocaleStrings;

/**
 * The launcher: logs in to the trading server with login ID and password. The servers come from
 * the setting server_conn (preference SERVER_CONN first). A complete login opens the dashboard; a
 * refused one shows the server's message.
 */
public class LoginActivity extends Activity {

	public static boolean identityCheckDone = false;
	public static boolean autoLogin = false;
	public static boolean pendingRelogin = false;

	public MobileTraderApplication app;
	public Messenger serviceMessenger;
	public Messenger replyMessenger;
	public EditText loginIdView;
	public EditText passwordView;
	public TextView messageView;
	public ProgressDialog progressDialog;

	public ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			serviceMessenger = new Messenger(binder);
			Bundle data = new Bundle();
			data.putBoolean("islogin", true);
			Cipher.send(serviceMessenger, replyMessenger, FxMobileTraderService.MSG_REGISTER, data);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			serviceMessenger = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_login);
		app = (MobileTraderApplication) getApplication();
		app.addPrimaryServers(getSharedPreferences("PREF_SETTING", Context.MODE_PRIVATE).getString("SERVER_CONN", getString(R.string.server_conn)));
		if (!app.primaryServers.isEmpty()) {
			app.primaryServer = app.primaryServers.get(0);
			app.initialized = true;
		}
		loginIdView = (EditText) findViewById(R.id.etLoginID);
		passwordView = (EditText) findViewById(R.id.etPassword);
		messageView = (TextView) findViewById(R.id.tvMessage);
		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
		replyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onServiceMessage(msg);
			}
		});
		bindService(new Intent(this, FxMobileTraderService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		if (serviceMessenger != null)
			Cipher.send(serviceMessenger, replyMessenger, FxMobileTraderService.MSG_UNREGISTER, null);
		unbindService(connection);
		super.onDestroy();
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
		Cipher.send(serviceMessenger, replyMessenger, FxMobileTraderService.MSG_LOGIN, null);
	}

	public void onServiceMessage(Message msg) {
		if (msg.what != FxMobileTraderService.MSG_DASHBOARD && msg.what != FxMobileTraderService.MSG_LOGIN_PAGE)
			return;
		if (progressDialog != null)
			progressDialog.dismiss();
		if (msg.what == FxMobileTraderService.MSG_LOGIN_PAGE) {
			String code = msg.getData().getString("msg");
			if (code != null)
				messageView.setText(LocaleStrings.getLocalizedString(getResources(), code, app.currentLocale));
		}
	}

	/** The login in progress is given up: the service closes the connection. */
	public static void onDialogCancelled(LoginActivity activity) {
		Cipher.send(activity.serviceMessenger, activity.replyMessenger, FxMobileTraderService.MSG_CLOSE, null);
	}
}
