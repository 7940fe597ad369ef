package app.chart;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.Locale;

/**
 * The container of the second chart (ChartPanel2), declared in a layout. It holds one ChartView2 per
 * panel group of its ChartLayout, each filling the container, and redraws them when the event bus
 * posts a DefaultHolder.
 */
public class ChartListener extends ViewGroup {

	public EventBus bus;
	public ChartLayout presenter;

	public ChartListener(Context context) {
		super(context);
	}

	public ChartListener(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setEventBus(EventBus bus) {
		this.bus = bus;
		bus.subscribe(DefaultHolder.sharedState, new NotImplementedAction(this));
		bus.subscribe(DefaultPresenter.instance, new EmptyCallback(this, 0));
	}

	/**
	 * Replaces the child views with one ChartView2 per group of the layout.
	 */
	public final void setPresenter(ChartLayout presenter) {
		this.presenter = presenter;
		removeAllViews();
		for (Object group : presenter.panels) {
			ChartView2 view = new ChartView2(getContext());
			view.setChartView(this);
			view.seriesList.add(new DefaultTheme());
			view.seriesList.add(new AltTheme(Locale.getDefault().getLanguage().equals("zh")));
			view.setPresenter((ChartGroup) group);
			addView(view);
		}
		requestLayout();
	}

	/**
	 * A child's new size sets its plot area (inside defaultBounds' margins: left, top, right and
	 * bottom) and its group's pixel ranges, then the newest bars are scrolled into view again.
	 */
	public final void resize(ChartView2 view, int width, int height) {
		Rect margins = view.defaultBounds;
		view.plotArea = new Rect(margins.left, margins.top, width - margins.right, height - margins.bottom);
		IndexRange bounds = view.presenter.layoutState;
		bounds.firstStart = view.plotArea.left;
		bounds.firstLength = view.plotArea.width();
		bounds.secondStart = view.plotArea.top;
		bounds.secondLength = view.plotArea.height();
		bounds.updateFirst();
		bounds.updateSecond();
		if (presenter != null && presenter.dataItems != null) {
			presenter.scrollToEnd();
			presenter.computeBarLayout();
		}
	}

	public final void refresh() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}
}
