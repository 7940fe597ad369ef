/*
 * Chart panel that builds its renderers and stores when constructed, finds its chart view by id in
 * the host activity, and gives one EventBus to both that view and the series store's master panel.
 * Incoming data items and range changes are posted as tasks to the activity's UI thread. A chart
 * type change swaps the renderer held by the shared PlotRenderer and invalidates every child view
 * so each redraws with it. The other listed callbacks have empty bodies.
 */
package app.chart;

import android.app.Activity;
import android.graphics.Paint;

import com.lannevio.chart.library.ChartAlignment;
import com.lannevio.chart.library.ChartSeriesType;

import java.util.Locale;

public final class ChartPanel2 extends IndicatorLoader {
	
	// chart canvas
	public final ChartListener container;
	
	// list of series segments to draw
	public final ChartLayout seriesStore;
	
	// painters used to draw the data
	public final CandlestickRenderer2 trendLayer;
	public final CandlestickRenderer2 priceLayer;
	public final IndicatorCache basePanel;
	public final SecondaryPanel secondaryPanel;
	public final SeriesStore labels;
	
	// current painter holder, set to one of above
	public final PlotRenderer renderer;
	
	// initializes a new instance of a ChartPanel
	public ChartPanel2(
		Activity host, int code, String symbol, int period, int width, int height, ChartAlignment chartType
	) {
		// base
		super(host, code, symbol, period, period + 1);
		
		// settings
		this.width = width;
		this.height = height;
		this.chartType = chartType;	
		
		// list to hold segments 
		this.seriesStore = new ChartLayout();
		
		new Paint();
		new Paint();
		new Paint();
		new Paint();
		
		this.secondaryPanel = new SecondaryPanel();
		
		new AltTheme(Locale.getDefault().getLanguage().equals("zh"));
		
		new DefaultTheme();
		this.renderer = new PlotRenderer();
		
		// The base panel uses IndicatorCache code 0, while SecondaryPanel passes 2; the two
		// candlestick renderers differ only in their last argument.
		this.basePanel = new IndicatorCache(0);
		this.trendLayer = new CandlestickRenderer2(width, height, 1);
		this.priceLayer = new CandlestickRenderer2(width, height, 0);
		
		EventBus bus = new EventBus();
		
		this.labels = new SeriesStore();
				
		// initialize the panel renderer
		this.renderer.drawer = this.priceLayer;
		
		// The view with this id must exist in the host's layout and be a ChartListener, or the
		// cast throws.
		this.container = (ChartListener) host.findViewById(code);
		this.container.setEventBus(bus);
		// The view and the master panel receive the same bus instance.
		this.seriesStore.masterPanel.setContext(bus);
	}
	
	@Override
	public final void onEvent(DelegatingListener item) {
		// Items can come from LoginClient.onMessage, so each is wrapped in a ChartLoadTask and run
		// on the activity's UI thread instead of the caller's thread.
		this.activity.runOnUiThread(new ChartLoadTask(this, item));
	}
	
	@Override
	public final void onDataReady(ChartSeriesType serials) {
		
	}
	
	@Override
	public final void onLoaded() {
		
	}
	
	@Override
	public final void onError() {
		
	}
	
	@Override
	public final void onRangeChanged(String dimension, int timeSpan, int valueSpan) {
		// The task takes value span, time span, then dimension, which is a different order from
		// this method's parameters.
		this.activity.runOnUiThread(new AxisLabelTask(this, valueSpan, timeSpan, dimension));
	}
	
	@Override
	public final void onLoadingChanged(boolean loading) {
		
	}
	
	@Override
	public final void onStarted() {
		
	}
	
	@Override
	public final void onFinished() {
		
	}
	
	@Override
	public final void onVisibilityChanged(boolean hidden) {
		
	}
	
	// chart type is changed
	@Override
	public final void onChartTypeChanged(ChartAlignment chartType) {
		// Case numbers come from a lookup on the enum's ordinal; case 1 restores the renderer
		// chosen in the constructor, and an ordinal mapped to none of 1–3 keeps the current
		// drawer.
		switch (EnumSwitchMaps.$SwitchMap$com$lannevio$chart$library$ChartAlignment[chartType.ordinal()]) {
			case 1:
				this.renderer.drawer = this.priceLayer;
				break;
			
			case 2:
				this.renderer.drawer = this.trendLayer;
				break;
			
			case 3:
				this.renderer.drawer = this.basePanel; 
				break;
		}
		
		// Each child view is invalidated so it redraws with the newly chosen drawer.
		for (int i = 0; i < this.container.getChildCount(); i++)
			this.container.getChildAt(i).invalidate();
	}
	
	@Override
	public final void onOptionsChanged(IntStack settings) {
		
	}
	
	@Override
	public final void init() {
		
	}
}
