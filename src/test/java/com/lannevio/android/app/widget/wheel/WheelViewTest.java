package com.lannevio.android.app.widget.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wheel.WheelAdapter;
import wheel.WheelChangeCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

	final List<String> heard = new ArrayList<String>();

	WheelView wheel(String... items) {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		wheel.setViewAdapter(new WheelAdapter<String>(wheel.getContext(), items));
		wheel.setVisibleItems(3);
		wheel.changingListeners.add(new WheelChangeCallback() {
			@Override
			public void onWheelChanged(WheelView w, int oldValue, int newValue) {
				heard.add(oldValue + ">" + newValue);
			}
		});
		wheel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
		return wheel;
	}

	static void drag(View v, float... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++)
			v.onTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + ys.length, MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
	}

	static List<String> rows(WheelView wheel) {
		wheel.rebuildItems();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < wheel.itemsLayout.getChildCount(); i++)
			rows.add(((TextView) wheel.itemsLayout.getChildAt(i)).getText().toString());
		return rows;
	}

	@Test
	public void codeAndDragMoveTheCurrentItemAndListenersHearIt() {
		WheelView wheel = wheel("a", "b", "c", "d", "e", "f", "g");
		int h = wheel.getItemHeight();
		assertEquals(3 * h, wheel.getMeasuredHeight());

		wheel.setCurrentItem(3);
		wheel.setCurrentItem(9); // outside the items: ignored
		assertEquals("[b, c, d, e, f]", rows(wheel).toString());

		// two rows and a bit up brings the item two below; a short drag back settles again
		drag(wheel, 100, 100 - h, 100 - 2 * h - h / 3f);
		assertEquals(5, wheel.getCurrentItem());
		drag(wheel, 100, 100 + h / 3f);
		assertEquals(5, wheel.getCurrentItem());
		// a long drag down stops at the first item
		drag(wheel, 0, 40 * h);
		assertEquals(0, wheel.getCurrentItem());
		assertEquals("[0>3, 3>4, 4>5, 5>0]", heard.toString());
		assertEquals("[a, b, c]", rows(wheel).toString());

		// new items replace the rows shown
		((WheelAdapter<String>) wheel.getViewAdapter()).setItems(new String[] { "x", "y" });
		assertEquals("[x, y]", rows(wheel).toString());
	}

	@Test
	public void cyclicWheelWraps() {
		WheelView wheel = wheel("a", "b", "c");
		wheel.cyclic = true;
		wheel.setCurrentItem(-1);
		assertEquals(2, wheel.getCurrentItem());
		drag(wheel, 100, 100 - wheel.getItemHeight());
		assertEquals(0, wheel.getCurrentItem());
		assertEquals("[b, c, a, b, c]", rows(wheel).toString());
	}
}
