package fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;

import signal.ScanCancelSignal;

/**
 * The device's fingerprint reader, over the framework's FingerprintManager: is there one, is a
 * finger enrolled, and a scan whose outcome goes to a FingerprintCallback.
 */
public class FingerprintHelper {

	/** The outcome of a scan: a finger that matched, one that did not, or an error that ended it. */
	public interface FingerprintCallback {
		void onSuccess(FingerprintResult result);

		void onFailed();

		void onError(int code, CharSequence reason);
	}

	/** A scan that matched an enrolled finger. */
	public static class FingerprintResult {
	}

	public FingerprintManager manager;

	public FingerprintHelper(Context context) {
		manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
	}

	public boolean isHardwareAvailable() {
		return manager != null && manager.isHardwareDetected();
	}

	public boolean hasEnrolledFingerprints() {
		return manager != null && manager.hasEnrolledFingerprints();
	}

	/** Starts a scan, which cancel stops; the callback runs on handler's thread (null: the main one). */
	public void authenticate(FingerprintManager.CryptoObject crypto, int flags, ScanCancelSignal cancel,
			final FingerprintCallback callback, Handler handler) {
		manager.authenticate(crypto, cancel.signal, flags, new FingerprintManager.AuthenticationCallback() {
			@Override
			public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
				callback.onSuccess(new FingerprintResult());
			}

			@Override
			public void onAuthenticationFailed() {
				callback.onFailed();
			}

			@Override
			public void onAuthenticationError(int code, CharSequence reason) {
				callback.onError(code, reason);
			}
		}, handler);
	}
}
