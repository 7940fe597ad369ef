package app.handlers;

import android.os.StrictMode;

import com.lannevio.android.app.MobileTraderApplication;

// Replaces the thread policy with a lax one (allows network and disk access on this thread).
public class ThreadPolicyRunnable implements Runnable {
    @Override
    public void run() {
        String pr = MobileTraderApplication.contentServerUrl;
        // Applies only to the thread that runs this, not to other threads.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
