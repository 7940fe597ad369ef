/*
 * Builds a list screen in a fixed order. It sets the layout and appends an optional header to the
 * list container. It then attaches the adapter from createAdapter to the list view. Last, it sets
 * header texts and configures buttons from subclass-supplied pairs of view id and string resource
 * id.
 */
package app.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import com.lannevio.android.app.BaseActivity;

public abstract class ListPageActivity extends BaseActivity {
	public View headerView;

	public RecordAdapter<?, ?> adapter;
	public ListView listView;

	public abstract int getListViewId();

	public abstract RecordAdapter<?, ?> createAdapter();

	@Override
	public void initViews() {
		setContentView(getLayoutRes());

		// The header is added only when both ids are positive. Otherwise headerView stays null.
		if (getHeaderLayoutId() > 0 && getListContainerId() > 0) {
			headerView = inflater.inflate(getHeaderLayoutId(), null);
			LinearLayout container = (LinearLayout) findViewById(getListContainerId());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
			// With no index, addView appends the header after the container's existing children.
			container.addView(headerView, param);
		}

		adapter = createAdapter();
		listView = (ListView) findViewById(getListViewId());
		listView.setAdapter(adapter);

		// Both callbacks are empty, so scroll events have no effect here.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		int[][] textIds = getTextIds();
		// Each row is {TextView id inside the header, string resource id}. A non-null textIds
		// requires the header to have been inflated, because the lookups go through headerView.
		if (textIds != null) {
			for (int i = 0; i < textIds.length; i++) {
				((TextView) headerView.findViewById(textIds[i][0])).setText(resources.getText(textIds[i][1]));
			}
		}

		// Listeners are keyed by button view id. Each row of buttonIds is {button view id, label
		// string resource id}.
		HashMap<Integer, View.OnClickListener> listeners = getButtonListeners();
		int[][] buttonIds = getButtonIds();
		if (buttonIds != null) {
			for (int i = 0; i < buttonIds.length; i++) {
				int resId = buttonIds[i][0];
				Button b = (Button) findViewById(resId);
				View.OnClickListener l = listeners.get(resId);
				// A button with no registered listener is hidden, and its label is never set.
				if (l == null) {
					b.setVisibility(View.GONE);
				} else {
					b.setText(resources.getText(buttonIds[i][1]));
					b.setOnClickListener(l);
				}
			}
		}

	}

	public abstract int getLayoutRes();

	public abstract int getHeaderLayoutId();

	public abstract int getListContainerId();

	public abstract int[][] getTextIds();

	public abstract int[][] getButtonIds();

	public abstract HashMap<Integer, View.OnClickListener> getButtonListeners();
}
