package com.lannevio.android.app;

/**
 * Called when a MobileTraderApplication timer runs out.
 */
public interface TimeoutReceiver
{
	void onTimeout();
}
