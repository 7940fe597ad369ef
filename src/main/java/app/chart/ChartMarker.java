package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Collections;
import java.util.List;

/**
 * A price marker of a ChartPanel3 (one of its annotations): a line across the plot at a price, with the
 * price in a tag on the value axis. Its price widens the panel's value range.
 */
public final class ChartMarker implements IndicatorSource, Listener2 {

	public final ChartPanel3 panel;
	public double price;
	public int y;
	public final Paint paint = new Paint();

	public ChartMarker(ChartPanel3 panel, double price) {
		this.panel = panel;
		this.price = price;
		paint.setColor(Color.rgb(254, 0, 50));
		paint.setAntiAlias(true);
	}

	@Override
	public final double computeValue(ViewportOffset v) {
		return price;
	}

	@Override
	public final double computeLimit(ViewportOffset v) {
		return price;
	}

	@Override
	public final void update(ViewportOffset v) {
		y = panel.layout.valueToY(price);
	}

	@Override
	public final List getValues() {
		return Collections.singletonList(this);
	}

	@Override
	public final void onEvent(Object event) {
		Canvas canvas = (Canvas) event;
		IndexRange bounds = panel.group.layoutState;
		String text = panel.dataModel.valueFormat.format(price);
		float textSize = paint.getTextSize();
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(bounds.firstStart, y, bounds.firstEnd, y, paint);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(bounds.firstEnd, y - textSize / 2 - 2, bounds.firstEnd + paint.measureText(text) + 8, y + textSize / 2 + 2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText(text, bounds.firstEnd + 4, y + textSize / 2 - 1, paint);
		paint.setColor(Color.rgb(254, 0, 50));
	}
}
