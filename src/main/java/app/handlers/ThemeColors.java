/*
 * Holds the up colour (pure green) and the down colour (pure red), and returns new 16-byte and
 * 32-byte arrays on each call.
 */
package app.handlers;

import android.graphics.Color;

import com.lannevio.android.app.AppConfig;

public class ThemeColors extends AppConfig {
    public static int upColor = Color.rgb(0, 255, 0);
    public static int downColor = Color.rgb(255, 0, 0);

    public static byte[] keyBytes() {
        return new byte[16];
    }

    public static byte[] secretBytes() {
        return new byte[32];
    }
}
