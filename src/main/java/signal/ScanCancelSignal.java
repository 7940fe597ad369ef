package signal;

import android.os.CancellationSignal;

/** Stops a fingerprint scan: FingerprintHelper.authenticate hands its signal to the framework. */
public class ScanCancelSignal {
	public final CancellationSignal signal = new CancellationSignal();

	public void cancel() {
		signal.cancel();
	}
}
