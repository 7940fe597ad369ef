/*
 * Logs the message followed by the number at error level under the given tag, so "count " and 5
 * log "count 5".
 */
package app.chart;

import android.util.Log;

public final class LogUtil {
	
	public static void logError(String messsage, int number, String listener) {
		StringBuilder builder = new StringBuilder(messsage).append(number);
		Log.e(listener, builder.toString());
	}
}
