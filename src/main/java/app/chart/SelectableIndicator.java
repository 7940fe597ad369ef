/*
 * Runs one of several indicator calculations, chosen by kind, over the inputs series and range set
 * on the object beforehand. Each branch first clears output, then checks its parameters; on a
 * failed check it only logs, so output stays null. Most branches build their average series
 * through IndicatorFactory, using maType to pick the average and period as its length. Results are
 * written into bars addressed 1 to range.amount. Kinds 1 and 2 run the same calculation and differ
 * only in the names returned by getSeriesNames.
 */
package app.chart;

import android.util.Log;

public final class SelectableIndicator extends Indicator {
	/**
	 * kind 4 reads maType as the long cycle length instead of an average type.
	 */
	public int period, maType;
	public final int kind;
	
	public SelectableIndicator(int maxPer, int k) {
		super(maxPer);
		kind = k;
	}
	
	@Override
	public final void calculate() {
		switch (kind) {
		case 0: {
			// DetrendedPriceOscillator Calculate
			super.calculate();
			if ( period == 0 || period > maxPeriod ) {
				Log.e( "TADetrendedPriceOscillator", "Invalid period value " + period );
			} else {
				isValidMaType( maType );
				// The price series is whichever input comes first, not one looked up by name.
				SeriesData closeSeries = inputs.findSeries( inputs.getFirstSeriesName() );
				Span range = this.range;
				SeriesCollection results = new SeriesCollection();
				SeriesCollection provider = new SeriesCollection();
				String indicatorName = "Indicator";
				// The literal "Indicator" is never the same reference as "", so the series is
				// always named "Indicator".
				String newSeriesName = indicatorName != "" ? indicatorName : "DetrendedPriceOscillator";
				int amount = range.amount; // Число данных, по которым рассчитывается индикатор
				SeriesData dpo = new SeriesData( amount, newSeriesName );
				String maseries = "MA";
				// An maType of 8 or more matches no case and leaves provider as the empty
				// collection created above.
				switch (maType) {
				case 1:
					provider = IndicatorFactory.simpleMovingAverage( range, closeSeries, period, maseries );
					break;
				case 2:
					provider = IndicatorFactory.exponentialMovingAverage( range, closeSeries, period, maseries );
					break;
				case 3:
					provider = IndicatorFactory.timeSeriesMovingAverage( range, closeSeries, period, maseries );
					break;
				case 4:
					provider = IndicatorFactory.variableMovingAverage( range, closeSeries, maseries );
					break;
				case 5:
					provider = IndicatorFactory.triangularMovingAverage( range, closeSeries, period, maseries );
					break;
				case 6:
					provider = IndicatorFactory.weightedMovingAverage( range, closeSeries, period, maseries );
					break;
				case 7:
					provider = IndicatorFactory.adaptiveMovingAverage( range, closeSeries, period, 0.65, maseries );
					break;
				default:
					break;
				}
				// Writing starts at bar period + 1. Example: period 10 starts at bar 11 and reads
				// the average at bar 11 - (10 / 2 + 1) = 5. Bars 1 to period are never written.
				int i = period + 1;
				if ( i > 0 ) {
					range.offset = i;
				}
				// The value is read at range.offset, which advance() moves in step with i.
				for (; i < amount + 1; i++) {
					int current = range.offset;
					// The moving average is taken half a period plus one bar back
					double value = closeSeries.valueAt( current ) - provider.getValueAt( maseries, range.offset - ( period / 2 + 1 ) );
					// A write outside the values array is dropped without notice, and the loop
					// continues.
					try {
						dpo.values[current] = value;
					}
					catch (Exception e) { }
					range.advance();
				}
				// The calculation moves the shared range's offset, so it is put back to 1 for
				// later users of range.
				range.offset = 1;
				results.addSeries( dpo );
				output = results;
			}
			break;
		}
		case 1:
			// ElderRayBearPower Calculate
			super.calculate();
			// Required series are checked in the order Open, High, Low, Close, and only the first
			// one missing is logged.
			if (inputs.findSeries("Open") == null) {
				Log.e( "TAElderRayBearPower", "Data series 'Open' not found." );
			} else if (inputs.findSeries("High") == null) {
				Log.e( "TAElderRayBearPower", "Data series 'High' not found." );
			} else if (inputs.findSeries("Low") == null) {
				Log.e( "TAElderRayBearPower", "Data series 'Low' not found." );
			} else if (inputs.findSeries("Close") == null) {
				Log.e( "TAElderRayBearPower", "Data series 'Close' not found." );
			} else if ( period == 0 || period > maxPeriod ) {
				Log.e( "TAElderRayBearPower", "Invalid period value " + period );
			} else {
				isValidMaType( maType );
				output = IndicatorFactory.elderRay( range, inputs, period, maType );
			}
			break;
		case 2:
			// ElderRayBullPower Calculate
			super.calculate();
			if (inputs.findSeries("Open") == null) {
				Log.e( "TAElderRayBullPower", "Data series 'Open' not found." );
			} else if (inputs.findSeries("High") == null) {
				Log.e( "TAElderRayBullPower", "Data series 'High' not found." );
			} else if (inputs.findSeries("Low") == null) {
				Log.e( "TAElderRayBullPower", "Data series 'Low' not found." );
			} else if (inputs.findSeries("Close") == null) {
				Log.e( "TAElderRayBullPower", "Data series 'Close' not found." );
			} else if ( period == 0 || period > maxPeriod ) {
				Log.e( "TAElderRayBullPower", "Invalid period value " + period );
			} else {
				isValidMaType( maType );
				output = IndicatorFactory.elderRay( range, inputs, period, maType );
			}
			break;
		case 3: {
			// QStick Calculate
			super.calculate();
			if ( inputs.findSeries("Open") == null ) {
				Log.e( "TAQStick", "Data series 'Open' not found." );
			} else if ( inputs.findSeries("High") == null ) {
				Log.e( "TAQStick", "Data series 'High' not found." );
			} else if ( inputs.findSeries("Low") == null ) {
				Log.e( "TAQStick", "Data series 'Low' not found." );
			} else if ( inputs.findSeries("Close") == null ) {
				Log.e( "TAQStick", "Data series 'Close' not found." );
			} else if ( period == 0 || period > maxPeriod ) {
				Log.e( "TAQStick", "Invalid Period value " + period );
			} else {
				isValidMaType( maType );
				Span range = this.range;
				SeriesCollection results = new SeriesCollection();
				int amount = range.amount; // Число данных, по которым рассчитывается индикатор
				SeriesData qstick = new SeriesData( amount, "Indicator" );
				SeriesData closeSeries = inputs.findSeries( "Close" );
				SeriesData openSeries = inputs.findSeries( "Open" );
				// The spread is taken from the series named Close and Open, not from the first
				// input.
				for (int i = 1; i < amount + 1; i++) {
					// Each bar holds Close minus Open for bars 1..amount, before smoothing.
					double spread = closeSeries.valueAt( i ) - openSeries.valueAt( i );
					try {
						qstick.values[i] = spread;
					}
					catch (Exception e) { }
				}
				// The average is built from the raw spreads and copied back over qstick, so output
				// holds the smoothed values.
				IndicatorFactory.movingAverage( range, qstick, period, maType, "Indicator" ).fillFromSeries( qstick, "Indicator" );
				results.addSeries( qstick );
				output = results;
			}
			break;
		}
		case 4: {
			// TaRAVI Calculate
			super.calculate();
			// maType must be nonzero and no more than maxPeriod, and period may not exceed it.
			if ( maType == 0 || maType > maxPeriod ) {
				Log.e( "TARAVI", "Invalid long cycle value " + maType );
			} else if ( period == 0 || period > maxPeriod ) {
				Log.e( "TARAVI", "Invalid short cycle value " + period );
			} else if ( period > maType ) {
				Log.e( "TARAVI", "Long Cycle cannot be smaller then Short Cycle" );
			} else {
				SeriesData closeSeries = inputs.findSeries( inputs.getFirstSeriesName() );
				Span range = this.range;
				// This local shadows the inputs field; from here on, inputs is the result
				// collection assigned to output.
				SeriesCollection inputs = new SeriesCollection();
				int amount = range.amount; // Число данных, по которым рассчитывается индикатор
				SeriesData longCycle, shortCycle, rsi = new SeriesData( amount, "Indicator" );
				shortCycle = IndicatorFactory.adaptiveMovingAverage( range, closeSeries, period, 0.65, "x" ).findSeries( "x" );
				longCycle = IndicatorFactory.adaptiveMovingAverage( range, closeSeries, maType, 0.65, "x" ).findSeries( "x" );
				for (int i = 1; i < amount + 1; i++) {
					// Both averages are adaptive with factor 0.65. Example: short 105 and long 100
					// give 100 * 5 / 100 = 5. A long value of 0 yields Infinity or NaN rather than
					// an exception.
					double index = 100 * ( Math.abs( shortCycle.valueAt( i ) - longCycle.valueAt( i ) ) / longCycle.valueAt( i ) );
					try {
						rsi.values[i] = index;
					}
					catch (Exception e) { }
				}
				// The first maType bars are overwritten with 0 after the loop above has filled
				// them.
				for (int i = 1; i < maType + 1; i++) {
					try {
						rsi.values[i] = 0.0;
					}
					catch (Exception e) { }
				}
				inputs.addSeries( rsi );
				output = inputs;
			}
			break;
		}
		default: {
			// RainbowOscillator Calculate
			super.calculate();
			String indicatorName = "Indicator";
			SeriesData closeSeries = null;
			// period here is the number of average levels and must be at least 2.
			if ( period < 2 || period > maxPeriod ) {
				Log.e( "TARainbowOscillator", "Invalid levels value " + period + ". Minimum value should be 2." );
			} else {
				isValidMaType( maType );
				closeSeries = inputs.findSeries( inputs.getFirstSeriesName() );
				Span range = this.range;
				SeriesCollection providers = new SeriesCollection();
				String newSeriesName = indicatorName != "" ? indicatorName : "Rainbow Oscillator"; // На выходе
				int amount = range.amount; // Число данных, по которым рассчитывается индикатор
				SeriesData sumSeries = new SeriesData( amount, newSeriesName ); // This series colects sum
				String maseries = "MA";
				SeriesCollection provider = null; // Здесь (в каждой итерации) хранится только один Moving Avarage, (выборку) которого получаем
				// Levels run from 2 to period, each level's average using the level as its length
				// (type 4 takes none).
				for (int line = 2; line != period + 1; line++) { // Минимальное значение входного параметра - 2.
					switch (maType) {
					case 1:
						provider = IndicatorFactory.simpleMovingAverage( range, closeSeries, line, maseries );
						break;
					case 2:
						provider = IndicatorFactory.exponentialMovingAverage( range, closeSeries, line, maseries );
						break;
					case 3:
						provider = IndicatorFactory.timeSeriesMovingAverage( range, closeSeries, line, maseries );
						break;
					case 4:
						provider = IndicatorFactory.variableMovingAverage( range, closeSeries, maseries );
						break;
					case 5:
						provider = IndicatorFactory.triangularMovingAverage( range, closeSeries, line, maseries );
						break;
					case 6:
						provider = IndicatorFactory.weightedMovingAverage( range, closeSeries, line, maseries );
						break;
					case 7:
						provider = IndicatorFactory.adaptiveMovingAverage( range, closeSeries, line, 0.65, maseries );
						break;
					default:
						break;
					}
					// An maType with no case leaves provider null, so that level adds nothing to
					// the sum.
					if ( provider != null ) {
						// Проходим по каждой строке
						for (int i = 1; i != amount + 1; i++) {
							// Получаем точку из Moving Avarage
							double nested = (double)(provider.getValueAt( maseries, i ));
							// В "root" помещаем разницу закрытого-moving avarage-a
							double root = closeSeries.valueAt( i ) - nested;
							// В "sum" помещаем сумму уже имеющегося зыачения
							double sum = sumSeries.valueAt( i ) + root;
							// Записываем полученную сумму в каждую строку
							try { sumSeries.values[i] = sum; } catch (Exception e) { }
						}
						provider = null; // Освобождаем место
					}
				}
				// Вычисление среднего арифметического и запись его во все строки
				for (int i = 1; i != amount + 1; i++) {
					// Берем сумму каждой строки и делим ее на количество строк
					double arithAvg = sumSeries.valueAt( i ) / ( period - 1 );
					// Записываем полученное значение в каждую строку
					try { sumSeries.values[i] = arithAvg; } catch (Exception e) { }
				}
				providers.addSeries( sumSeries );
				output = providers;
			}
			break;
		}
		}
	}
	
	@Override
	public String[] getSeriesNames() {
		// Kinds 1 and 2 report their own names; every other kind reports "Indicator".
		switch (kind) {
		case 1:
			// ElderRayBearPower
			return new String[]{"Bear Power"};
		case 2:
			// ElderRayBullPower
			return new String[]{"Bull Power"};
		default:
			return new String[]{"Indicator"};
		}
	}
}
