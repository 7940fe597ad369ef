package app.chart;

import java.util.Iterator;

/**
 * Runnable that either notifies an indicator loader or resets the axes of all
 * chart panels except the first one.
 */
public final class DeferredTask implements Runnable
{

	/**
	 * Creates a task that notifies the given loader.
	 * 
	 * @param loader
	 */
	public DeferredTask(IndicatorLoader loader)
	{
		mode = 0;
		target = loader;
	}
	
	/**
	 * Creates a task that resets the axes of the controller's chart.
	 * 
	 * @param controller
	 */
	public DeferredTask(StockChartController controller)
	{
		mode = 1;
		target = controller;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run()
	{
		switch (mode) 
		{
		case 0:
			IndicatorLoader.notifyUpdate((IndicatorLoader) target);
			break;
			
		default:
			ChartView chart = ((StockChartController) target).chart;
			chart.beginUpdate();
			int panelIndex = 0;
			for (Iterator panelIterator = chart.getChartPanels().panels.iterator(); panelIterator
					.hasNext();)
			{
				ChartPanel panel = (ChartPanel) panelIterator.next();
				if (panelIndex != 0)
				{
					AxisRenderer axisRenderer = panel.axisRenderer;
					axisRenderer.computeRange();
					axisRenderer.updateRange();
					axisRenderer.initialised = false;
				}
				panelIndex++;
			}
			((StockChartController) target).chart.endUpdate();
			break;
		}
	}

	public final Object target;

	public final int mode;
}
