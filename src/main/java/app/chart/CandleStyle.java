package app.chart;

/**
 * Colours of one kind of candle: the wick and outline, the body of a bullish candle, and the body
 * of a bearish one.
 */
public final class CandleStyle {
	public LineStyle border;
	public LineStyle fillStyle;
	public PaintStyle fill;

	public CandleStyle(LineStyle border, LineStyle fillStyle) {
		this.border = border;
		this.fillStyle = fillStyle;
	}
}
