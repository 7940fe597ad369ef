package app.chart;

import java.util.ArrayList;

/**
 * The type picks one of six indicators in both setup and calculate. Any value outside 0 to 5 falls
 * to default, Williams %R.
 */
public final class TypedIndicator extends IndicatorBase {
	public final int type;

	public TypedIndicator(int type) {
		this.type = type;
	}

	@Override
	public final void setup() {
		String symbol;
		ValueSeries source;
		ChartPanel panel;

		// the type selects which indicator this instance describes
		switch (this.type) {

			// Listed first, but it still matches only types that have no case.
			default: {
				symbol = this.chart.getMasterSymbol();
				this.displayName = "Williams %R";
				this.parameters = new ArrayList();
				this.parameters.add(new TaggedValue("Symbol", symbol));
				this.parameters.add(new TaggedValue("Period", 14));
				this.parameters.add(TaggedValue.ofPanel("Panel", null));
				this.parameters.add(TaggedValue.ofColor("Color", -65536)); // equal to Color.Red
				this.parameters.add(new TaggedValue("Line Width", 2f));
				break;
			}

			case 5: {
				symbol = this.chart.getMasterSymbol();
				this.displayName = "Williams Accumulation Distribution";
				this.parameters = new ArrayList();
				this.parameters.add(new TaggedValue("Symbol", symbol));
				this.parameters.add(TaggedValue.ofPanel("Panel", null));
				this.parameters.add(TaggedValue.ofColor("Color", -65536)); // equal to Color.Red
				this.parameters.add(new TaggedValue("Line Width", 2f));
				break;
			}

			// Types 3, 4 and 0 place the indicator on the first chart panel; the other types pass
			// a null panel.
			case 3: {
				this.displayName = "Weighted Close";
				symbol = this.chart.getMasterSymbol();
				panel = (ChartPanel) this.chart.getChartPanels().panels.get(0);
				this.parameters = new ArrayList();
				this.parameters.add(new TaggedValue("Symbol", symbol));
				this.parameters.add(TaggedValue.ofPanel("Panel", panel));
				this.parameters.add(TaggedValue.ofColor("Color", -65536)); // equal to Color.Red
				this.parameters.add(new TaggedValue("Line Width", 2f));
				break;

			}

			case 4: {
				this.displayName = "Welles Wilder Smoothing";
				source = this.chart.getMasterDataSerie();
				panel = (ChartPanel) this.chart.getChartPanels().panels.get(0);
				this.parameters = new ArrayList();
				this.parameters.add(TaggedValue.ofSeries("Series", source));
				this.parameters.add(new TaggedValue("Period", 14));
				this.parameters.add(TaggedValue.ofPanel("Panel", panel));
				this.parameters.add(TaggedValue.ofColor("Color", -65536)); // equal to Color.Red
				this.parameters.add(new TaggedValue("Line Width", 2f));
				break;
			}

			case 1: {
				this.displayName = "Vertical Horizontal Filter";
				source = this.chart.getMasterDataSerie();
				this.parameters = new ArrayList();
				this.parameters.add(TaggedValue.ofSeries("Series", source));
				this.parameters.add(new TaggedValue("Period", 14));
				this.parameters.add(TaggedValue.ofPanel("Panel", null));
				this.parameters.add(TaggedValue.ofColor("Color", -65536)); // equal to Color.Red
				this.parameters.add(new TaggedValue("Line Width", 2f));
				break;

			}

			case 2: {
				this.displayName = "Volume Oscillator";
				source = this.chart.getMasterDataSerie();
				this.parameters = new ArrayList();
				this.parameters.add(TaggedValue.ofSeries("Series", source));
				this.parameters.add(new TaggedValue("ShortTerm", 9));
				this.parameters.add(new TaggedValue("LongTerm", 21));
				// calculate casts this value to Boolean, so it must hold a Boolean.
				this.parameters.add(new TaggedValue("Points Or Percent"));
				this.parameters.add(TaggedValue.ofPanel("Panel", null));
				this.parameters.add(TaggedValue.ofColor("Color", -65536)); // equal to Color.Red
				this.parameters.add(new TaggedValue("Line Width", 2f));
				break;
			}

			case 0: {
				this.displayName = "Variable Moving Average";
				source = this.chart.getMasterDataSerie();
				panel = (ChartPanel) this.chart.getChartPanels().panels.get(0);
				this.parameters = new ArrayList();
				this.parameters.add(TaggedValue.ofSeries("Series", source));
				this.parameters.add(new TaggedValue("Period", 14));
				this.parameters.add(TaggedValue.ofPanel("Panel", panel));
				this.parameters.add(TaggedValue.ofColor("Color", -65536)); // equal to Color.Red
				this.parameters.add(new TaggedValue("Line Width", 2f));
				break;
			}

		}
	}

	@Override
	public final void calculate() {
		String symbol;
		PointTimeline timeline;
		int size;

		// the type selects which indicator is calculated
		switch (this.type) {
			case 0: {
				// The casts throw ClassCastException if a parameter holds another type.
				int period = ((Integer) this.findParameter("Period").value);
				// For example, Period 14 gives the title "VMA(14)" and a count of 28.
				this.title = String.format("VMA(%d)", period);
				ValueSeries s = (ValueSeries) this.findParameter("Series").value;
				size = s.size();
				TechnicalIndicator t = new TechnicalIndicator(size, 27);
				copyValues(s, t, "Source");
				t.period = period;
				t.calculate();
				int nbElements = period * 2;
				buildResultSeries(t, nbElements, nbElements, s);
				attachToPanel();
				break;
			}
			case 1: {
				int period1 = ((Integer) findParameter("Period").value);
				this.title = String.format("Ver Hor Filter(%d)", period1);
				ValueSeries s = (ValueSeries) this.findParameter("Series").value;
				size = s.size();
				TechnicalIndicator t = new TechnicalIndicator(size, 28);
				copyValues(s, t, "Source");
				t.period = period1;
				t.calculate();
				// Here the count equals the period, so 14 gives 14.
				int nbElements = period1;
				buildResultSeries(t, nbElements, nbElements, s);
				attachToPanel();
				break;
			}

			case 3: {
				title = "Weighted Close";
				symbol = findParameter("Symbol").value.toString();
				timeline = this.chart.findOhlcSeries(symbol, 4);
				size = timeline.size();
				TechnicalIndicator3 t = new TechnicalIndicator3(size, 10);
				findOhlcSeries(symbol, t);

				t.calculate();
				buildResultSeries(t, 0, 0, timeline);
				attachToPanel();
				break;
			}

			case 5: {
				title = "Will Acc Distribution";
				symbol = findParameter("Symbol").value.toString();
				timeline = this.chart.findOhlcSeries(symbol, 4);
				size = timeline.size();
				TechnicalIndicator3 t = new TechnicalIndicator3(size, 11);
				findOhlcSeries(symbol, t);

				t.calculate();
				buildResultSeries(t, 0, 0, timeline);
				attachToPanel();
				break;
			}

			case 2: {
				int shortTerm = (Integer) findParameter("ShortTerm").value;
				int longTerm = (Integer) findParameter("LongTerm").value;
				boolean ratioMode = (Boolean) findParameter("Points Or Percent").value;

				// The defaults 9 and 21 give 21. The title reads "Vol Osc(9, 21, Pt)" when
				// ratioMode is false and uses "Ptc" when it is true.
				int period2 = Math.max(longTerm, shortTerm);
				String label = ratioMode ? "Ptc" : "Pt";
				title = String.format("Vol Osc(%d, %d, %s)", shortTerm, longTerm, label);
				ValueSeries s = (ValueSeries) findParameter("Series").value;
				size = s.size();
				VolumeOscillatorIndicator oscillator = new VolumeOscillatorIndicator(size);
				copyValues(s, oscillator, "Source");
				oscillator.longPeriod = longTerm;
				oscillator.shortPeriod = shortTerm;
				oscillator.percentMode = ratioMode;
				oscillator.calculate();
				buildResultSeries(oscillator, period2, period2, s);
				attachToPanel();
				break;

			}

			default: {
				int period = (Integer) findParameter("Period").value;
				// %% prints a literal percent, so Period 14 gives "Will %R(14)" and a count of 28.
				title = String.format("Will %%R(%d)", period);
				symbol = findParameter("Symbol").value.toString();
				timeline = this.chart.findOhlcSeries(symbol, 4);
				size = timeline.size();
				SmoothingIndicator t = new SmoothingIndicator(size, 1);
				findOhlcSeries(symbol, t);
				t.period = period;
				t.calculate();
				int period3 = period * 2;
				buildResultSeries(t, period3, period3, timeline);
				attachToPanel();
				break;
			}
			// Type 4 still reaches this case even though it follows default, because every case
			// ends in break.
			case 4: {
				int period = ((Integer) findParameter("Period").value);
				this.title = String.format("Welles Wilder Smoothing(%d)", period);
				ValueSeries s = (ValueSeries) findParameter("Series").value;
				size = s.size();
				SmoothingIndicator t = new SmoothingIndicator(size, 0);
				copyValues(s, t, "Source");
				t.period = period;
				t.calculate();
				int nbElements = period * 2;
				buildResultSeries(t, nbElements, nbElements, s);
				attachToPanel();
				break;
			}

		}

	}

}
