package com.lannevio.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import com.lannevio.android.app.service.FxMobileTraderService;

/** Touch ID (page 78): on only after the device's checks and a matching finger, off through its confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingIDActivityTest {

	MobileTraderApplication app;
	ShadowFingerprintManager fingerprints;
	SettingIDActivity screen;

	@Before
	public void open() {
		app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		FxMobileTraderService service = Robolectric.setupService(FxMobileTraderService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FxMobileTraderService.class), service.onBind(null));
		fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
		screen = Robolectric.setupActivity(SettingIDActivity.class);
	}

	/** Taps the submit button and answers the message of the dialog it shows. */
	String submit() {
		screen.submitButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean touchId() {
		return screen.preferences.getBoolean("SETTING_SAVE_TOUCH_ID", false);
	}

	/** Each missing condition is told, in order: sensor, secure lock, enrolled finger, saved login. */
	@Test
	public void activateChecksTheDeviceFirst() {
		fingerprints.setIsHardwareDetected(false);
		assertEquals(screen.getString(R.string.id_not_support), submit());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		fingerprints.setIsHardwareDetected(true);
		assertEquals(screen.getString(R.string.id_no_passcode), submit());
		shadowOf((KeyguardManager) screen.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
		fingerprints.setHasEnrolledFingerprints(false);
		assertEquals(screen.getString(R.string.id_no_fingerprint), submit());
		fingerprints.setDefaultFingerprints(1);
		assertEquals(screen.getString(R.string.id_not_save_password), submit());
		assertFalse(touchId());
	}

	/** A scan starts; a wrong finger is told and cancels it, a matching one turns Touch ID on; deactivate asks, OK turns it off. */
	@Test
	public void scanTurnsOnAndConfirmTurnsOff() {
		fingerprints.setIsHardwareDetected(true);
		fingerprints.setDefaultFingerprints(1);
		shadowOf((KeyguardManager) screen.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
		screen.preferences.edit().putBoolean("SETTING_SAVE_LOGIN_INFO", true).commit();

		assertEquals(screen.getString(R.string.id_scaning), submit());
		AlertDialog scanning = ShadowAlertDialog.getLatestAlertDialog();
		fingerprints.authenticationFails();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(scanning.isShowing());
		assertEquals(screen.getString(R.string.id_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertNull(screen.cancelSignal);
		assertFalse(touchId());

		submit();
		fingerprints.authenticationSucceeds();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(touchId());
		assertEquals(screen.getString(R.string.Deactivate), screen.submitButton.getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_done).getVisibility());

		assertEquals(screen.getString(R.string.Deactivate) + "?", submit());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(touchId());
		submit();
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(touchId());
		assertEquals(screen.getString(R.string.Activate), screen.submitButton.getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.txt_done).getVisibility());
	}
}
