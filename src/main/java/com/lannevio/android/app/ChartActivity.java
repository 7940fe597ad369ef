package com.lannevio.android.app;

import android.app.AlertDialog;
import android.util.Log;

import com.lannevio.chart.library.ChartAlignment;

import app.chart.StockChartController;
import app.handlers.NoOpDialogListener;

/**
 * The stock chart of one contract: the one of the price board's flag tap (the service's answer 15 to
 * message 7), else the selected or default contract. Its bars come from app.chartServers (the
 * setting chart_server): the history from the first address, the live ticks from the second's port
 * on the same host, as StockChartController takes one host for both.
 */
public class ChartActivity extends BaseActivity {

	public StockChartController controller;

	@Override
	public void initViews() {
		setContentView(R.layout.v_chart);
		String contract = getIntent().getStringExtra("contract");
		if (contract == null && app.selectedGroup != null)
			contract = app.selectedGroup.name;
		if (contract == null && getDefaultContract() != null)
			contract = getDefaultContract().name;
		MobileTraderApplication.ServerAddress history = app.chartServers.get(0), live = app.chartServers.get(1);
		try {
			controller = new StockChartController(this, R.id.chart, history.host, Integer.parseInt(history.port),
					Integer.parseInt(live.port), resources.getColor(R.color.candle_up), resources.getColor(R.color.candle_down), ChartAlignment.Candlestick, 0);
		} catch (Exception e) {
			Log.e("ChartActivity", "chart refused", e);
			new AlertDialog.Builder(this, DialogTheme.theme).setMessage(R.string.msg_chart_refused)
					.setPositiveButton(R.string.btn_ok, new NoOpDialogListener(this)).show();
			return;
		}
		controller.load(contract, controller.period);
	}

	@Override
	public int[] getTitleResources() {
		return new int[] { R.id.tvTitle, R.string.title_chart };
	}

	@Override
	public void onDestroy() {
		if (controller != null)
			controller.cancel();
		super.onDestroy();
	}
}
