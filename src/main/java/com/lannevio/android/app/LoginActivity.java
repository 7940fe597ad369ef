package com.lannevio.android.app;

import android.app.Activity;

/**
 * The launcher: log-in with login ID and password against the trading server.
 */
public class LoginActivity extends Activity {

	public static boolean identityCheckDone = false;
	public static boolean autoLogin = false;
	public static boolean pendingRelogin = false;

	public static void onDialogCancelled(LoginActivity activity) {
	}
}
