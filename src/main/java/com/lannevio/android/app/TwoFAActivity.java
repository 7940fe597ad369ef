package com.lannevio.android.app;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannevio.android.app.service.FxMobileTraderService;

/**
 * The two-factor code page, between the login and the dashboard: the server sent the user a code,
 * which goes back with the login (MSG_TWO_FA). "Resend code" asks for another one once the
 * countdown (ResendTimerTask) has run out, and starts it again.
 */
public class TwoFAActivity extends BaseActivity {

	/** Seconds before another code may be asked for. */
	public static final int RESEND_SECONDS = 60;

	public TextView tvResend;
	public EditText codeView;
	public ResendTimerTask resendTask;
	/** Runs the countdown on this screen's thread, once a second until it has run out. */
	public final Runnable countdown = new Runnable() {
		public void run() {
			resendTask.run();
			if (resendTask.remainingSeconds >= 0)
				handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void initViews() {
		setContentView(R.layout.v_two_fa);
		tvResend = (TextView) findViewById(R.id.tvResend);
		codeView = (EditText) findViewById(R.id.etCode);
	}

	@Override
	public void bindListeners() {
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendCode(codeView.getText().toString());
			}
		});
		tvResend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendCode("");
				startCountdown();
			}
		});
		startCountdown();
	}

	/** Sends the code; an empty one asks for a new code. */
	public void sendCode(String code) {
		Bundle data = new Bundle();
		data.putString("otp", code);
		send(FxMobileTraderService.MSG_TWO_FA, data);
	}

	public void startCountdown() {
		handler.removeCallbacks(countdown);
		tvResend.setEnabled(false);
		tvResend.setTextColor(resources.getColor(R.color.list_level_2_text));
		resendTask = new ResendTimerTask(this, RESEND_SECONDS);
		countdown.run();
	}

	/** The login completes (the dashboard opens) or is refused (the login page shows why): this page is done. */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == FxMobileTraderService.MSG_DASHBOARD || msg.what == FxMobileTraderService.MSG_LOGIN_PAGE)
			finish();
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
}
