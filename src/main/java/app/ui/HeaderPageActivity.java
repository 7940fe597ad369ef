/*
 * Sets the content layout, then, unless getHeaderLayout returns -1, inflates the header and
 * inserts it as the first child of the container LinearLayout.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.lannevio.android.app.BaseActivity;

public abstract class HeaderPageActivity extends BaseActivity {
	public View headerView = null;

	public abstract int getHeaderLayout();

	public abstract int getContentLayout();

	public abstract int getContainerId();

	@Override
	public void initViews() {
		setContentView(getContentLayout());

		if (getHeaderLayout() != -1) {
			headerView = inflater.inflate(getHeaderLayout(), null);
			LinearLayout container = (LinearLayout) findViewById(getContainerId());
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header fills the width and wraps
			// its height.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
			container.addView(headerView, 0, param);
		}

	}
}
