package wheel;

import com.lannevio.android.app.widget.wheel.WheelView;

/**
 * Hears a wheel's current item change, whether code or a drag moved it.
 */
public interface WheelChangeCallback
{
	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
