package com.lannevio.android.app;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import fingerprint.FingerprintHelper;
import fingerprint.FingerprintHelper.FingerprintCallback;
import fingerprint.FingerprintHelper.FingerprintResult;
import app.handlers.DeactivateConfirmListener;
import app.handlers.DialogMessageUtil;
import app.handlers.SettingIdCancelListener;
import app.handlers.SettingIdCancelListenerB;
import app.handlers.SettingIdCancelListenerC;
import app.handlers.SettingIdCancelListenerD;
import app.handlers.SettingIdCancelListenerE;
import app.handlers.UnsupportedListener;
import signal.ScanCancelSignal;

/**
 * Touch ID setup screen.
 */
public class SettingIDActivity extends BaseActivity {
	
	// declare the dialog as a member field of your activity
	public AlertDialog dialog; 
    public AlertDialog.Builder dialogBuilder; 
    // which is used to store touch ID setting
	public boolean TouchIdEnabled;
	public Button submitButton;
	public Button cancelButton;

	public FingerprintHelper fingerprintHelper;

	/**
	 * Signal used to cancel a running fingerprint scan.
	 */
	public ScanCancelSignal cancelSignal;

	/**
	 * Whether a running fingerprint scan was stopped by onPause and must start again on resume.
	 */
	private boolean scanPaused;

	/**
	 * Cancels the running fingerprint scan of the given activity, if any.
	 */
	public static void cancelFingerprint(SettingIDActivity activity) {
		ScanCancelSignal signal = activity.cancelSignal;
		if (signal != null) {
			signal.cancel();
			activity.cancelSignal = null;
		}
	}
	
	@Override
	public void handleMessage(Message m) {
	}

	/*
	 * (non-Javadoc)
	 * @see com.lannevio.android.app.BaseActivity#isLoginRequired()
	 */
	@Override
	public boolean isLoginRequired() {
		return true;
	}
	
	/**
	 * Overhead function to initialize view.
	 * Initialize various controls in the layout.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.v_setup_id);
		
		// Setup views
		submitButton = (Button) findViewById(R.id.btnSubmit);
		cancelButton = (Button) findViewById(R.id.btnCancel2);
		
		// Retrieve Touch ID setting from local storage 
		TouchIdEnabled = preferences.getBoolean("SETTING_SAVE_TOUCH_ID", false);
	}
	
	@Override
	public int getPageId() {
		return 78;
	}
	
	@Override
	public int getMenuId() {
		return 78;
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
	public boolean hasNavigationBar() {
		return true;
	}

	/**
	 * Update UI elements on the screen to reflect the current status
	 */
	@Override
	public void refreshData() {
		// The toggle button default status.
		TouchIdEnabled = preferences.getBoolean("SETTING_SAVE_TOUCH_ID", false);
		
		if (TouchIdEnabled) {
			// Offer deactivation
			submitButton.setText(resources.getString(R.string.Deactivate));
			submitButton.setBackgroundResource(R.drawable.btn_deactivate);
			
			// Set image resource
			ImageView mImageView = (ImageView)findViewById(R.id.img_touch);
			mImageView.setImageResource(R.drawable.img_done);
			
			TextView mContent = (TextView)findViewById(R.id.txt_id);
			mContent.setText(resources.getString(R.string.id_text_ok));
			
			TextView mDoneContent = (TextView)findViewById(R.id.txt_done);
			mDoneContent.setVisibility(View.VISIBLE);
		} else {
			// Offer activation
			submitButton.setText(resources.getString(R.string.Activate));
			submitButton.setBackgroundResource(R.drawable.btn_submit);
			
			// Set image resource
			ImageView mImageView = (ImageView)findViewById(R.id.img_touch);
			mImageView.setImageResource(R.drawable.img_finger);
			
			TextView mContent = (TextView)findViewById(R.id.txt_id);
			mContent.setText(resources.getString(R.string.id_text));
			
			TextView mDoneContent = (TextView)findViewById(R.id.txt_done);
			mDoneContent.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Setup and bind the event listener for the
	 * cancel button and submit button.
	 * These listeners notify the user to scan the fingerprint
	 * if all conditions are met or an alert will pop up.
	 */
	@Override
	public void bindListeners() {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TouchIdEnabled) {
					// show confirm dialog
					dialogBuilder = new AlertDialog.Builder(SettingIDActivity.this, DialogTheme.theme);
					dialogBuilder.setTitle(resources.getString(R.string.db_setting_id));
					
					dialogBuilder.setMessage(resources.getString(R.string.Deactivate) + "?")
						.setCancelable(false)
						.setPositiveButton(resources.getString(R.string.btn_ok), 
								new DeactivateConfirmListener(SettingIDActivity.this))
						.setNegativeButton(resources.getString(R.string.btn_cancel), 
								new SettingIdCancelListenerE(SettingIDActivity.this));
					
					dialog = dialogBuilder.create();
					dialog.show();
				} else {

					// Show alert dialog:
					dialogBuilder = new AlertDialog.Builder(SettingIDActivity.this, DialogTheme.theme);
					dialogBuilder.setTitle(resources.getString(R.string.db_setting_id));

					// Check if the device supports fingerprint ability
					fingerprintHelper = new FingerprintHelper(SettingIDActivity.this);
					if (!fingerprintHelper.isHardwareAvailable()) {
						DialogMessageUtil.setDialogMessage(
								resources, R.string.id_not_support, dialogBuilder, false)
							.setNegativeButton(resources.getString(R.string.btn_cancel),
								new UnsupportedListener(SettingIDActivity.this));
						dialog = dialogBuilder.create();
						dialog.show();						
					}
					// Check if a passcode has been setup
					else if (!((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure()) {
						DialogMessageUtil.setDialogMessage(
								resources, R.string.id_no_passcode, dialogBuilder, false)
							.setNegativeButton(resources.getString(R.string.btn_cancel),
								new SettingIdCancelListener(SettingIDActivity.this));
						dialog = dialogBuilder.create();
						dialog.show();						
					}
					// Check if a fingerprint has been setup/enrolled
					else if (!fingerprintHelper.hasEnrolledFingerprints()) {
						DialogMessageUtil.setDialogMessage(
								resources, R.string.id_no_fingerprint, dialogBuilder, false)
							.setNegativeButton(resources.getString(R.string.btn_cancel),
								new SettingIdCancelListenerB(SettingIDActivity.this));
						dialog = dialogBuilder.create();
						dialog.show();						
					}
					// Check if a password has been saved on the device
					else if (!preferences.getBoolean("SETTING_SAVE_LOGIN_INFO", false)){
						DialogMessageUtil.setDialogMessage(
								resources, R.string.id_not_save_password, dialogBuilder, false)
							.setNegativeButton(resources.getString(R.string.btn_cancel),
									new SettingIdCancelListenerC(SettingIDActivity.this));
						dialog = dialogBuilder.create();
						dialog.show();	
					}
					// When all these pass, register for fingerprint scanning
					else {
						// Ask the user to scan a fingerprint
						DialogMessageUtil.setDialogMessage(
								resources, R.string.id_scaning, dialogBuilder, false)
							.setNegativeButton(resources.getString(R.string.btn_cancel), 
									new SettingIdCancelListenerD(SettingIDActivity.this));
						dialog = dialogBuilder.create();
						dialog.show();		
						
						cancelSignal = new ScanCancelSignal();
						fingerprintHelper.authenticate(null, 0, cancelSignal, authCallback, null);
					}
				}
				refreshData();
			}
		});
		
		// cancel
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (cancelSignal != null) {
			cancelFingerprint(this);
			scanPaused = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (scanPaused) {
			scanPaused = false;
			cancelSignal = new ScanCancelSignal();
			fingerprintHelper.authenticate(null, 0, cancelSignal, authCallback, null);
		}
	}
	
	// Callback for fingerprint scanning actions
	public FingerprintCallback authCallback = new FingerprintCallback() {

		@Override
		public void onSuccess(FingerprintResult result) {
			// The revised status after scanning successfully
			dialog.dismiss();
			cancelSignal = null;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("SETTING_SAVE_TOUCH_ID", true);
			editor.commit();

			refreshData();
		}
		
		@Override
		public void onFailed() {
			dialog.dismiss();
			// Show Fail alert dialog:
			DialogMessageUtil.setDialogMessage(
					resources, R.string.id_fail, dialogBuilder, false)
				.setNegativeButton(resources.getString(R.string.btn_cancel),
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
						cancelFingerprint(SettingIDActivity.this);
					}
				});
			
			dialog = dialogBuilder.create();
			dialog.show();
			
		}
		
		@Override
		public void onError(int code, CharSequence reason) {
			// the scan that onPause cancelled starts again on resume, under the same dialog
			if (scanPaused && code == FingerprintManager.FINGERPRINT_ERROR_CANCELED)
				return;
			dialog.dismiss();
			cancelSignal = null;
			// Show the reason
			dialogBuilder.setMessage(reason).setCancelable(false)
				.setNegativeButton(resources.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();							
							cancelFingerprint(SettingIDActivity.this);
						}
					}
				);
			
			dialog = dialogBuilder.create();
			dialog.show();
		}	
	};
}
