package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

public final class SeriesColorUtils 
{
	/**
	 * Adds a named color built from the given RGB components to the list.
	 */
	public static void addColorSeries(int red, int green, int blue, String name, ArrayList seriesColors)
	{
		int k = Color.rgb(red, green, blue);
		TaggedValue tV= TaggedValue.ofColor(name, k);
		seriesColors.add(tV);
	}
}
