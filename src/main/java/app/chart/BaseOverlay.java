/*
 * Abstract overlay tool that starts hidden with hovered set; the panel constructor also clears the
 * default anchor to null.
 */
package app.chart;

public abstract class BaseOverlay extends DrawingTool2 {

	public PointMapper anchor = new FixedPointSource(0.0F, 0.0F);

	public BaseOverlay(ChartPanel viewport) {
		anchor = null;
		super.viewport = viewport;

		super.visible = false;
		super.hovered = true;
	}

	public BaseOverlay() {
		super.visible = false;
		super.hovered = true;
	}

	public abstract Point2F buildSeries();
}
