package com.lannevio.android.app;

import android.view.View;

/**
 * TopBarClickListener shows the About Us popup
 * over the top bar of the activity when clicked.
 */

public class TopBarClickListener implements View.OnClickListener {
	public final BaseActivity activity;
	
	public TopBarClickListener(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {	
		new AboutUsPopup(activity.getApplicationContext(), activity.findViewById(R.id.rlTop)).holder.show();
	}
}
