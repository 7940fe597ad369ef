package com.lannevio.android.app;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lannevio.android.app.service.FxMobileTraderService;

import java.util.Collections;

import app.handlers.NoOpPasswordDialogListener;
import app.repository.ContractRepository;

/**
 * Change password (page 7): the old and the new password go to the service
 * (ChangePasswordProcessor); the server's answer, the newest system message, shows in a dialog.
 */
public class ChangePasswordActivity extends BaseActivity {

	public EditText oldPasswordView;
	public EditText newPasswordView;
	/** A change was sent and its answer has not been shown. */
	public boolean waiting;

	@Override
	public void initViews() {
		setContentView(R.layout.v_change_password);
		oldPasswordView = (EditText) findViewById(R.id.etOldPassword);
		newPasswordView = (EditText) findViewById(R.id.etNewPassword);
	}

	@Override
	public void bindListeners() {
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putString("opwd", oldPasswordView.getText().toString());
				data.putString("npwd", newPasswordView.getText().toString());
				waiting = send(FxMobileTraderService.MSG_CHANGE_PASSWORD, data);
			}
		});
	}

	/** Once the server answered (status.pending is clear again), its answer shows. */
	@Override
	public void refreshData() {
		if (!waiting || app.status.pending != ContractRepository.EMPTY || app.status.events.isEmpty())
			return;
		waiting = false;
		String answer;
		synchronized (app.status.events) {
			answer = app.status.events.get(Collections.max(app.status.events.keySet())).message;
		}
		new AlertDialog.Builder(this, DialogTheme.theme).setTitle(R.string.db_change_password).setMessage(answer)
				.setPositiveButton(R.string.btn_ok, new NoOpPasswordDialogListener(this)).show();
	}

	@Override
	public int getPageId() {
		return 7;
	}
}
