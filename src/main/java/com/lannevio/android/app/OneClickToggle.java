package com.lannevio.android.app;

import android.content.res.Resources;
import android.widget.ToggleButton;

/**
 * The settings' one-click trading switch: a toggle button whose text says on or off.
 */
public class OneClickToggle {
	public ToggleButton toggle;
	public Resources resources;
	public int onTextRes;
	public int offTextRes;

	public OneClickToggle(ToggleButton toggle, Resources resources, int onTextRes, int offTextRes) {
		this.toggle = toggle;
		this.resources = resources;
		this.onTextRes = onTextRes;
		this.offTextRes = offTextRes;
		toggle.setTextOn(resources.getText(onTextRes));
		toggle.setTextOff(resources.getText(offTextRes));
	}

	/** Shows checked; on init the button is set to it too (a user's tap has already set it). */
	public void update(boolean init, boolean checked) {
		if (init)
			toggle.setChecked(checked);
		toggle.setText(resources.getText(checked ? onTextRes : offTextRes));
	}
}
