package app.chart;

import java.util.ArrayList;

/**
 * The <code>FourPointIndicator</code> is a <code>RenderedSeries</code>
 * that holds four value series in addition to its related series.
 */
public abstract class FourPointIndicator extends RenderedSeries
{

	/**
	 * Creates a new four point indicator for the specified series.
	 * 
	 * @param points1
	 *            the first series
	 * @param points2
	 *            the second series
	 * @param points3
	 *            the third series
	 * @param points4
	 *            the fourth series
	 * @param series
	 *            the related series
	 */
	public FourPointIndicator(ValueSeries points1, ValueSeries points2,
			ValueSeries points3, ValueSeries points4, ValueSeries series)
	{
		super(series);
		first = points1;
		second = points2;
		third = points3;
		fourth = points4;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ChartPoint createPainter()
	{
		ValueSeries series = data;
		int begin = series.firstIndex;
		int count = series.lastIndex - begin + 1;
		IntRange span1 = new IntRange(begin, begin + count - 1);
		ChartPoint painter1 = third.rangeOf(span1);
		ChartPoint painter2 = second.rangeOf(span1);
		return new ChartPoint(painter2.pointX, painter1.pointY,
				!Double.isNaN(painter1.pointY));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ArrayList getHighlights()
	{
		ArrayList<ValueSeries> seriesArray = new ArrayList<ValueSeries>();
		seriesArray.add(first);
		seriesArray.add(second);
		seriesArray.add(third);
		seriesArray.add(fourth);
		return seriesArray;
	}

	public ValueSeries first;

	public ValueSeries second;

	public ValueSeries third;

	public ValueSeries fourth;
}
