/*
 * Computes one of a family of chart technical indicators, chosen by type, from the named price
 * series in inputs over the bars of range, and stores the result as a SeriesCollection in output.
 * calculate() dispatches on type: each branch first calls super.calculate(), then checks that the
 * series it needs exist and that period passes its check, and when a check fails it logs a message
 * and returns without assigning output. Bar positions run from 1 to range.amount. Several branches
 * walk range.offset with advance() and retreat() and set it back to 1 at the end, so range is
 * shared state that these branches change while they run. Results come either from helpers in
 * IndicatorFactory and IndicatorFunctions or from loops that fill fresh SeriesData objects and
 * local arrays, and getSeriesNames() reports the names each type exposes.
 */
package app.chart;

import android.util.Log;

import java.util.Objects;

/**
 * An Indicator whose computation is fixed by type at construction. period is public and mutable,
 * and every calculate() reads it again, so it can be changed between calls.
 */
public final class TechnicalIndicator extends Indicator {
    /**
     * Look-back length read by every branch. Most branches reject only 0 and values above
     * maxPeriod, so negative values pass their check; the linear regression and time series
     * branches need at least 2, the mass index at least 4 and the high-low bands at least 6.
     */
    public int period;
    /**
     * Fixed selector: 0 through 28 pick a branch in calculate() and a name list in
     * getSeriesNames(). Any other value reaches the default branches, which give the weighted
     * moving average and the single name 'Indicator'.
     */
    public final int type;

    // type selects which indicator calculate() computes.
    public TechnicalIndicator(int id, int type) {
        super(id);
        this.type = type;
    }

    /**
     * Runs the computation chosen by type. Most array stores sit in try blocks that swallow any
     * exception, so a failing store leaves that slot as it was and the loop carries on to the next
     * bar.
     */
    @Override
    public final void calculate() {
        // str and str2 hold the message for branches that log once after all their checks; str2
        // starts as 'Indicator' because case 5 also uses it as the output series name.
        String str;
        String str2 = "Indicator";
        // Every case ends in return, so no branch falls through into the next one.
        switch (this.type) {
            // Aroon: the four price series are checked in the order Open, High, Low, Close, and
            // only the first missing one is logged.
            case 0:
                super.calculate();
                if (this.inputs.findSeries("Open") == null) {
                    Log.e("TAAroon", "Data series 'Open' not found.");
                } else if (this.inputs.findSeries("High") == null) {
                    Log.e("TAAroon", "Data series 'High' not found.");
                } else if (this.inputs.findSeries("Low") == null) {
                    Log.e("TAAroon", "Data series 'Low' not found.");
                } else if (this.inputs.findSeries("Close") == null) {
                    Log.e("TAAroon", "Data series 'Close' not found.");
                } else {
                    int i = this.period;
                    // Only 0 and values above maxPeriod are rejected here; a negative period goes
                    // on to the aroon call.
                    if (i == 0 || i > maxPeriod) {
                        Log.e("TAAroon", "Invalid period value " + i);
                    } else {
                        // The whole collection returned by aroon becomes output; getSeriesNames()
                        // lists 'Aroon Oscillator' for type 0.
                        this.output = IndicatorFactory.aroon(this.range, this.inputs, i);
                    }
                }
                return;
            // Same checks and the same aroon call as case 0 with a different log tag;
            // getSeriesNames() lists 'Aroon Up' and 'Aroon Down' for this type.
            case 1:
                super.calculate();
                if (this.inputs.findSeries("Open") == null) {
                    Log.e("TAAroonOscillator", "Data series 'Open' not found.");
                } else if (this.inputs.findSeries("High") == null) {
                    Log.e("TAAroonOscillator", "Data series 'High' not found.");
                } else if (this.inputs.findSeries("Low") == null) {
                    Log.e("TAAroonOscillator", "Data series 'Low' not found.");
                } else if (this.inputs.findSeries("Close") == null) {
                    Log.e("TAAroonOscillator", "Data series 'Close' not found.");
                } else {
                    int i2 = this.period;
                    if (i2 == 0 || i2 > maxPeriod) {
                        Log.e("TAAroonOscillator", "Invalid period value " + i2);
                    } else {
                        this.output = IndicatorFactory.aroon(this.range, this.inputs, i2);
                    }
                }
                return;
            // Center of gravity over the first input series; no named price series is required.
            case 2:
                super.calculate();
                int i3 = this.period;
                if (i3 == 0 || i3 > maxPeriod) {
                    Log.e("TACenterOfGravity", "Invalid period value " + i3);
                } else {
                    SeriesCollection seriesCollection = this.inputs;
                    // The input is whichever series getFirstSeriesName() reports, looked up again
                    // by that name.
                    SeriesData findSeries = seriesCollection.findSeries(seriesCollection.getFirstSeriesName());
                    Span timeSeries = this.range;
                    SeriesCollection seriesCollection2 = new SeriesCollection();
                    SeriesData seriesData = new SeriesData(timeSeries.amount, "Indicator");
                    // Output starts at bar period + 1 so the window of period bars never reaches
                    // bar 1; bars 1 through period are never written, and the loop ends after bar
                    // amount.
                    int i4 = i3 + 1;
                    while (i4 != timeSeries.amount + 1) {
                        int i5 = i4;
                        // i6 is the exclusive lower end of the window, so the window covers bars
                        // i6 + 1 through i4.
                        int i6 = i4 - i3;
                        double d = 0.0d;
                        int i7 = 1;
                        double d2 = 0.0d;
                        // This is a weighted sum over the period bars ending at i4, newest first,
                        // with weights 1, 2 and so on. Period 3 at bar 4 gives -(v4 + 2 * v3 + 3 *
                        // v2) / (v4 + v3 + v2).
                        while (i5 > i6) {
                            d += findSeries.valueAt(i5) * ((double) i7);
                            i7++;
                            d2 += findSeries.valueAt(i5);
                            i5--;
                        }
                        // A zero sum of values divides as double and gives infinity or NaN rather
                        // than an exception; the try only guards the array store.
                        try {
                            seriesData.values[i4] = (-1.0d * d) / d2;
                        } catch (Exception unused) {
                        }
                        i4++;
                    }
                    seriesCollection2.addSeries(seriesData);
                    this.output = seriesCollection2;
                }
                return;
            // Chande forecast oscillator over the first input series.
            case 3:
                super.calculate();
                int i8 = this.period;
                if (i8 == 0 || i8 > maxPeriod) {
                    Log.e("TAChandeForecastOscillator", "Invalid period value " + i8);
                } else {
                    SeriesCollection seriesCollection3 = this.inputs;
                    SeriesData findSeries2 = seriesCollection3.findSeries(seriesCollection3.getFirstSeriesName());
                    Span timeSeries2 = this.range;
                    SeriesCollection seriesCollection4 = new SeriesCollection();
                    SeriesData seriesData2 = new SeriesData(timeSeries2.amount, "Indicator");
                    // Runs a linear regression of the same period over the input and keeps only
                    // its 'Forecast' series.
                    SeriesData findSeries3 = IndicatorFactory.linearRegression(timeSeries2, findSeries2, i8).findSeries("Forecast");
                    // Percent gap between each value and its forecast: value 50 with forecast 48
                    // gives (50 - 48) / 50 * 100 = 4. Every bar from 1 to amount is filled in this
                    // pass.
                    for (int i9 = 1; i9 < timeSeries2.amount + 1; i9++) {
                        try {
                            seriesData2.values[i9] = ((findSeries2.valueAt(i9) - findSeries3.valueAt(i9)) / findSeries2.valueAt(i9)) * 100.0d;
                        } catch (Exception unused2) {
                        }
                    }
                    // Runs after the full pass, so bars 1 through period end at 0 whatever the
                    // first loop stored there.
                    for (int i10 = 1; i10 < i8 + 1; i10++) {
                        try {
                            seriesData2.values[i10] = 0.0d;
                        } catch (Exception unused3) {
                        }
                    }
                    seriesCollection4.addSeries(seriesData2);
                    this.output = seriesCollection4;
                }
                return;
            // Chande momentum oscillator over the first input series.
            case 4:
                super.calculate();
                int i11 = this.period;
                if (i11 == 0 || i11 > maxPeriod) {
                    Log.e("TAChandeMomentumOscillator", "Invalid period value " + i11);
                } else {
                    SeriesCollection seriesCollection5 = this.inputs;
                    SeriesData findSeries4 = seriesCollection5.findSeries(seriesCollection5.getFirstSeriesName());
                    Span timeSeries3 = this.range;
                    SeriesCollection seriesCollection6 = new SeriesCollection();
                    SeriesData seriesData3 = new SeriesData(timeSeries3.amount, "Indicator");
                    // range.offset is moved all through this branch and is set back to 1 only
                    // after the loop.
                    timeSeries3.offset = 1;
                    // Result passes run from period + 2 to amount + 1; each pass first places
                    // offset at i12 - period, which is 2 on the first pass.
                    for (int i12 = i11 + 2; i12 < timeSeries3.amount + 2; i12++) {
                        int i13 = i12 - i11;
                        if (i13 > 0) {
                            timeSeries3.offset = i13;
                        }
                        int i14 = 1;
                        double d3 = 0.0d;
                        double d4 = 0.0d;
                        // Each pass of this loop calls retreat() once and advance() twice and
                        // compares the value read before the first advance() with the one read
                        // after it. The retreat() before the exit test also runs on the last pass,
                        // and the loop makes period comparisons in all.
                        while (true) {
                            int i15 = i11 + 1;
                            timeSeries3.retreat();
                            if (i14 >= i15) {
                                break;
                            }
                            double valueAt = findSeries4.valueAt(timeSeries3.offset);
                            timeSeries3.advance();
                            double valueAt2 = findSeries4.valueAt(timeSeries3.offset);
                            // Rises add to the up sum d3 and falls to the down sum d4; equal
                            // neighbours add nothing to either.
                            if (valueAt2 > valueAt) {
                                d3 += valueAt2 - valueAt;
                            } else if (valueAt2 < valueAt) {
                                d4 += valueAt - valueAt2;
                            }
                            timeSeries3.advance();
                            i14++;
                        }
                        double d5 = d3 + d4;
                        // CMO = 100 * (up - down) / (up + down): up 6 and down 2 give 100 * 4 / 8
                        // = 50. With no movement at all the total is 0, d6 is null and the bar is
                        // left unwritten.
                        Double d6 = d5 != 0.0d ? Double.valueOf(((d3 - d4) * 100.0d) / d5) : null;
                        if (d6 != null) {
                            try {
                                // The result goes to wherever offset stands after the inner loop's
                                // final retreat().
                                seriesData3.values[timeSeries3.offset] = d6.doubleValue();
                            } catch (Exception unused4) {
                            }
                        }
                        // i12 - period is always at least 2, so the top of the next pass always
                        // resets offset and this advance() has no lasting effect on where the next
                        // value is read.
                        timeSeries3.advance();
                    }
                    timeSeries3.offset = 1;
                    seriesCollection6.addSeries(seriesData3);
                    this.output = seriesCollection6;
                }
                return;
            // Commodity channel index; needs all four price series.
            case 5:
                super.calculate();
                String str3 = "Data series 'Close' not found.";
                if (this.inputs.findSeries("Open") == null) {
                    str = "Data series 'Open' not found.";
                } else if (this.inputs.findSeries("High") == null) {
                    str = "Data series 'High' not found.";
                } else if (this.inputs.findSeries("Low") == null) {
                    str = "Data series 'Low' not found.";
                } else if (this.inputs.findSeries("Close") == null) {
                    str = str3;
                } else {
                    int i16 = this.period;
                    if (i16 == 0 || i16 > maxPeriod) {
                        str = "Invalid period value " + i16;
                    } else {
                        Span timeSeries4 = this.range;
                        SeriesCollection seriesCollection7 = this.inputs;
                        SeriesCollection seriesCollection8 = new SeriesCollection();
                        // The two literals have different contents, so they are never the same
                        // object, the comparison is false and the series keeps the name
                        // 'Indicator'.
                        if ("Indicator" == "") {
                            str2 = "CCI";
                        }
                        SeriesData seriesData4 = new SeriesData(timeSeries4.amount, str2);
                        // Typical price per bar under the name TP, then its simple moving average
                        // over period under the name TPMA.
                        SeriesCollection typicalPrice = IndicatorFunctions.typicalPrice(timeSeries4, seriesCollection7, "TP");
                        SeriesCollection simpleAverage = IndicatorFactory.simpleMovingAverage(timeSeries4, typicalPrice.findSeries("TP"), i16, "TPMA");
                        int i17 = 1;
                        int i18;
                        // Zeros bars 1 through 2 * period and leaves i18 at 2 * period, where the
                        // main pass starts and overwrites that last zero.
                        while (true) {
                            i18 = i16 * 2;
                            if (i17 == i18 + 1) {
                                break;
                            }
                            try {
                                seriesData4.values[i17] = 0.0d;
                            } catch (Exception unused5) {
                            }
                            i17++;
                        }
                        int i19;
                        // Main pass from bar 2 * period to amount; i19 is set inside the inner
                        // loop and moves i18 on by one bar each pass.
                        while (i18 < timeSeries4.amount + 1) {
                            // The deviation sum covers the period bars ending at i18, each measured
                            // from this bar's TPMA, and is then divided by period. j is a long but
                            // is cast back to int for every lookup.
                            long j = (long) (i18 - i16 + 1);
                            double d7 = 0.0d;
                            while (true) {
                                i19 = i18 + 1;
                                if (j == ((long) i19)) {
                                    break;
                                }
                                d7 += Math.abs(typicalPrice.findSeries("TP").valueAt((int) j) - simpleAverage.findSeries("TPMA").valueAt(i18));
                                j++;
                            }
                            // CCI = (TP - TPMA) / (0.015 * mean deviation): TP 105, TPMA 100 and
                            // mean deviation 10 give 5 / 0.15 = 33.33. A zero mean deviation gives
                            // infinity or NaN, which is stored as is.
                            double valueAt3 = (typicalPrice.findSeries("TP").valueAt(i18) - simpleAverage.findSeries("TPMA").valueAt(i18)) / ((d7 / ((double) i16)) * 0.015d);
                            try {
                                seriesData4.values[i18] = valueAt3;
                            } catch (Exception unused7) {
                            }
                            i18 = i19;
                        }
                        // This branch never walks range, but offset is still set to 1 before
                        // output is assigned.
                        timeSeries4.offset = 1;
                        seriesCollection8.addSeries(seriesData4);
                        this.output = seriesCollection8;
                        return;
                    }
                }
                Log.e("TACommodityChannelIndex", str);
                return;
            // Directional movement system: DI+, DI-, DX, ADX and ADXR built in stages from High,
            // Low and true range.
            case 6:
                super.calculate();
                // str4 starts as the missing-Close message; the chain only replaces it, and when
                // Close is absent no branch runs, so that default is the message logged.
                String str4 = "Data series 'Close' not found.";
                if (this.inputs.findSeries("Open") == null) {
                    str4 = "Data series 'Open' not found.";
                } else if (this.inputs.findSeries("High") == null) {
                    str4 = "Data series 'High' not found.";
                } else if (this.inputs.findSeries("Low") == null) {
                    str4 = "Data series 'Low' not found.";
                } else if (this.inputs.findSeries("Close") != null) {
                    int i20 = this.period;
                    if (i20 == 0 || i20 > maxPeriod) {
                        str4 = "Invalid period value " + i20;
                    } else {
                        Span timeSeries6 = this.range;
                        SeriesCollection seriesCollection10 = this.inputs;
                        SeriesCollection seriesCollection11 = new SeriesCollection();
                        SeriesCollection seriesCollection12 = new SeriesCollection();
                        int i21 = timeSeries6.amount;
                        // The TR series is kept in findSeries5 and then removed from its
                        // collection; rangeSum builds TRSum from it over period bars.
                        SeriesCollection trueRange = IndicatorFactory.trueRange(timeSeries6, seriesCollection10, "TR");
                        SeriesData findSeries5 = trueRange.findSeries("TR");
                        trueRange.removeSeries("TR");
                        String str5 = "DI-";
                        String str6 = "DI+";
                        SeriesCollection rangeSum = IndicatorFactory.rangeSum(findSeries5, i20, "TRSum");
                        // dArr holds DM+ and dArr2 holds DM- per bar; both have amount + 1 slots
                        // so bars 1 through amount index directly and start at 0.
                        double[] dArr = new double[(i21 + 1)];
                        String[] strArr = new String[(i21 + 1)];
                        double[] dArr2 = new double[(i21 + 1)];
                        String[] strArr2 = new String[(i21 + 1)];
                        SeriesData seriesData5 = new SeriesData(i21, str5);
                        SeriesData seriesData6 = new SeriesData(i21, str6);
                        // From bar 2, the up move is High[i] - High[i-1] and the down move is
                        // Low[i-1] - Low[i]. Both negative, or equal, gives 0 to both sides;
                        // otherwise only the larger move is kept, on its own side. Up 3 and down
                        // -1 give DM+ 3 and DM- 0.
                        for (int i22 = 2; i22 != i21 + 1; i22++) {
                            double valueAt4 = seriesCollection10.getValueAt("High", i22) - seriesCollection10.getValueAt("High", i22 - 1);
                            double valueAt5 = seriesCollection10.getValueAt("Low", i22 - 1) - seriesCollection10.getValueAt("Low", i22);
                            if ((valueAt4 < 0.0d && valueAt5 < 0.0d) || valueAt4 == valueAt5) {
                                try {
                                    dArr[i22] = 0.0d;
                                } catch (Exception unused8) {
                                }
                                try {
                                    dArr2[i22] = 0.0d;
                                } catch (Exception unused9) {
                                }
                            } else if (valueAt4 > valueAt5) {
                                try {
                                    dArr[i22] = valueAt4;
                                } catch (Exception unused10) {
                                }
                                try {
                                    dArr2[i22] = 0.0d;
                                } catch (Exception unused11) {
                                }
                            } else if (valueAt4 < valueAt5) {
                                try {
                                    dArr[i22] = 0.0d;
                                } catch (Exception unused12) {
                                }
                                try {
                                    dArr2[i22] = valueAt5;
                                } catch (Exception unused13) {
                                }
                            }
                        }
                        SeriesData[] seriesDataArr = new SeriesData[1];
                        SeriesData seriesData7 = new SeriesData(i21, "DM+Sum");
                        // Smoothed DM+: each bar moves the previous sum a 1/period fraction toward
                        // that bar's DM+. Period 14, previous 10 and DM+ 24 give 10 + (24 - 10) /
                        // 14 = 11. Bar 1 is never written, so the chain starts from whatever slot
                        // 1 holds.
                        for (int i23 = 2; i23 < i21 + 1; i23++) {
                            int i24 = i23 - 1;
                            try {
                                seriesData7.values[i23] = seriesData7.valueAt(i24) + ((1.0d / ((double) i20)) * (dArr[i23] - seriesData7.valueAt(i24)));
                            } catch (Exception unused14) {
                            }
                        }
                        // Slot 0 is copied from the one-element array, whose only element is null,
                        // and slot 1 holds DM+Sum; the name lookup below starts at index 1, so
                        // slot 0 is never read.
                        SeriesData[] seriesDataArr2 = new SeriesData[2];
                        for (int i25 = 0; i25 < 1; i25++) {
                            seriesDataArr2[i25] = seriesDataArr[i25];
                        }
                        seriesDataArr2[1] = seriesData7;
                        SeriesData[] seriesDataArr3 = new SeriesData[1];
                        // Smoothed DM-, built the same way from dArr2 and held at slot 1 of
                        // seriesDataArr4.
                        SeriesData seriesData8 = new SeriesData(i21, "DM-Sum");
                        for (int i26 = 2; i26 < i21 + 1; i26++) {
                            int i27 = i26 - 1;
                            try {
                                seriesData8.values[i26] = seriesData8.valueAt(i27) + ((1.0d / ((double) i20)) * (dArr2[i26] - seriesData8.valueAt(i27)));
                            } catch (Exception unused15) {
                            }
                        }
                        SeriesData[] seriesDataArr4 = new SeriesData[2];
                        for (int i28 = 0; i28 < 1; i28++) {
                            seriesDataArr4[i28] = seriesDataArr3[i28];
                        }
                        seriesDataArr4[1] = seriesData8;
                        // DI+ and DI- for bars 2 through amount, each read back from the smoothed
                        // sums.
                        for (int i29 = 2; i29 != i21 + 1; i29++) {
                            // Look up the DM+Sum series by name; -1 when it cannot be read.
                            int i30 = 1;
                            double plusSum;
                            try {
                                int found = 0;
                                while (i30 < 2) {
                                    if (seriesDataArr2[i30].name.equalsIgnoreCase("DM+Sum")) {
                                        found = 1;
                                        break;
                                    }
                                    i30++;
                                }
                                if (found != 1) {
                                    i30 = -1;
                                }
                                plusSum = seriesDataArr2[i30].valueAt(i29);
                            } catch (Exception unused16) {
                                plusSum = -1.0d;
                            }
                            // DI+ = floor(100 * DM+Sum / TRSum): a sum of 11 over a TRSum of 44
                            // gives floor(25.0) = 25.
                            double plusFloor = Math.floor((plusSum * 100.0d) / rangeSum.getValueAt("TRSum", i29));
                            try {
                                seriesData6.values[i29] = plusFloor;
                            } catch (Exception unused17) {
                            }
                            int i32 = 1;
                            double minusSum;
                            try {
                                int found = 0;
                                while (i32 < 2) {
                                    if (seriesDataArr4[i32].name.equalsIgnoreCase("DM-Sum")) {
                                        found = 1;
                                        break;
                                    }
                                    i32++;
                                }
                                int i33 = found == 1 ? i32 : -1;
                                minusSum = seriesDataArr4[i33].valueAt(i29);
                            } catch (Exception unused18) {
                                minusSum = -1.0d;
                            }
                            // DI- uses the same floor formula on DM-Sum and is stored in
                            // seriesData5, the series named 'DI-'.
                            double minusFloor = Math.floor((minusSum * 100.0d) / rangeSum.getValueAt("TRSum", i29));
                            try {
                                seriesData5.values[i29] = minusFloor;
                            } catch (Exception unused19) {
                            }
                        }
                        SeriesData seriesData9 = new SeriesData(i21, "DX");
                        // DX = floor(100 * |DI+ - DI-| / (DI+ + DI-)), written only when the gap
                        // and the sum are both positive: DI+ 25 and DI- 15 give floor(10 / 40 *
                        // 100) = 25. Equal DIs leave the bar unwritten.
                        for (int i34 = 2; i34 != i21 + 1; i34++) {
                            double abs = Math.abs(seriesData6.valueAt(i34) - seriesData5.valueAt(i34));
                            double valueAt6 = seriesData5.valueAt(i34) + seriesData6.valueAt(i34);
                            if (abs > 0.0d && valueAt6 > 0.0d) {
                                try {
                                    seriesData9.values[i34] = Math.floor((abs / valueAt6) * 100.0d);
                                } catch (Exception unused20) {
                                }
                            }
                        }
                        // ADX sits in its own collection so getValueAt can read the previous bar
                        // by name; it is filled from bar period + 1.
                        seriesCollection11.addSeries(new SeriesData(i21, "ADX"));
                        int i35 = i20 + 1;
                        for (int i36 = i35; i36 != i21 + 1; i36++) {
                            // ADX = floor((DX + previous ADX * (period - 1)) / period + 0.5).
                            // Period 14, previous ADX 20 and DX 33 give (33 + 260) / 14 = 20.93,
                            // rounded to 21. The first bar reads bar period of ADX, which this
                            // loop never writes.
                            double adxFloor = Math.floor(((seriesData9.valueAt(i36) + (seriesCollection11.getValueAt("ADX", i36 - 1) * ((double) (i20 - 1)))) / ((double) i20)) + 0.5d);
                            try {
                                // The series is taken from the collection's data by index;
                                // requireNonNull turns a missing series into an exception that the
                                // catch absorbs, leaving the bar unwritten.
                                SeriesData adx = ((SeriesData[]) seriesCollection11.data)[seriesCollection11.indexOfSeries("ADX")];
                                Objects.requireNonNull(adx);
                                adx.values[i36] = adxFloor;
                            } catch (Exception unused21) {
                            }
                        }
                        SeriesData seriesData10 = new SeriesData(i21, "ADXR");
                        // ADXR starts where ADX starts and averages each ADX with the previous
                        // bar's ADX, rounded by floor(x + 0.5), so ADX 21 and 20 give
                        // floor(21.0) = 21.
                        while (i35 != i21 + 1) {
                            try {
                                seriesData10.values[i35] = Math.floor(((seriesCollection11.getValueAt("ADX", i35) + seriesCollection11.getValueAt("ADX", i35 - 1)) / 2.0d) + 0.5d);
                            } catch (Exception unused22) {
                            }
                            i35++;
                        }
                        // The output holds ADX, ADXR, DX, TRSum, DI- and DI+, in that order.
                        timeSeries6.offset = 1;
                        seriesCollection12.addSeries(seriesCollection11.findSeries("ADX"));
                        seriesCollection12.addSeries(seriesData10);
                        seriesCollection12.addSeries(seriesData9);
                        seriesCollection12.addSeries(rangeSum.findSeries("TRSum"));
                        seriesCollection12.addSeries(seriesData5);
                        seriesCollection12.addSeries(seriesData6);
                        seriesCollection11.removeSeries("ADX");
                        seriesCollection11.removeSeries("ADXF");
                        rangeSum.removeSeries("TRSum");
                        this.output = seriesCollection12;
                        return;
                    }
                }
                Log.e("TADirectionalMovementSystem", str4);
                return;
            // Ehlers Fisher transform of the median price, with a trigger line.
            case 7:
                super.calculate();
                if (this.inputs.findSeries("Open") == null) {
                    str2 = "Data series 'Open' not found.";
                } else if (this.inputs.findSeries("High") == null) {
                    str2 = "Data series 'High' not found.";
                } else if (this.inputs.findSeries("Low") == null) {
                    str2 = "Data series 'Low' not found.";
                } else if (this.inputs.findSeries("Close") == null) {
                    str2 = "Data series 'Close' not found.";
                } else {
                    int i37 = this.period;
                    if (i37 == 0 || i37 > maxPeriod) {
                        str2 = "Invalid period value " + i37;
                    } else {
                        Span timeSeries7 = this.range;
                        SeriesCollection seriesCollection13 = this.inputs;
                        SeriesCollection seriesCollection14 = new SeriesCollection();
                        int i38 = timeSeries7.amount;
                        // Only 0 and values above maxPeriod are rejected above, so a negative
                        // period reaches this line and is replaced by 10.
                        int i39 = i37 <= 0 ? 10 : i37;
                        SeriesData seriesData11 = new SeriesData(i38, "Indicator");
                        SeriesData seriesData12 = new SeriesData(i38, "Indicator Trigger");
                        // Median price per bar, then its highest and lowest values over i39 bars,
                        // as computed by IndicatorFunctions.
                        SeriesData findSeries6 = IndicatorFunctions.medianPrice(timeSeries7, seriesCollection13, "price").findSeries("price");
                        SeriesData findSeries7 = IndicatorFunctions.highestValue(timeSeries7, findSeries6, i39, "maxh").findSeries("maxh");
                        SeriesData findSeries8 = IndicatorFunctions.lowestValue(timeSeries7, findSeries6, i39, "minl").findSeries("minl");
                        int i40 = 1;
                        double d8 = 0.0d;
                        double d9 = 0.0d;
                        // d8 is the smoothed position of price within its range and d9 is the
                        // previous Fisher value; both carry from bar to bar and start at 0.
                        while (i40 < i38 + 1) {
                            double valueAt7 = findSeries7.valueAt(i40);
                            double valueAt8 = findSeries8.valueAt(i40);
                            if (valueAt7 != valueAt8) {
                                // Position in range scaled to -0.5..0.5, then 0.66 of it plus 0.67
                                // of the previous value. Price at the top of its range with a
                                // previous 0 gives 0.66 * 0.5 = 0.33. A flat range resets the
                                // value to 0.
                                d8 = ((((findSeries6.valueAt(i40) - valueAt8) / (valueAt7 - valueAt8)) - 0.5d) * 0.66d) + (d8 * 0.67d);
                            } else {
                                d8 = 0.0d;
                            }
                            // Past ±0.99 the value is clamped to ±0.999, so both 1 + x and 1 - x
                            // stay above 0 and the log below stays finite.
                            if (d8 > 0.99d) {
                                d8 = 0.999d;
                            }
                            if (d8 < -0.99d) {
                                d8 = -0.999d;
                            }
                            // Fisher = 0.5 * ln((1 + x) / (1 - x)) + 0.5 * previous Fisher. x = 0.5
                            // contributes 0.5 * ln(3) = 0.549.
                            double log10 = (d9 * 0.5d) + (Math.log((d8 + 1.0d) / (1.0d - d8)) * 0.5d);
                            try {
                                seriesData11.values[i40] = log10;
                            } catch (Exception unused23) {
                            }
                            // The trigger is the previous bar's Fisher value, so it lags the
                            // indicator by one bar and is 0 on bar 1.
                            try {
                                seriesData12.values[i40] = d9;
                            } catch (Exception unused24) {
                            }
                            i40++;
                            d9 = log10;
                        }
                        seriesCollection14.addSeries(seriesData11);
                        seriesCollection14.addSeries(seriesData12);
                        this.output = seriesCollection14;
                        return;
                    }
                }
                Log.e("TAEhlerFisherTransform", str2);
                return;
            // Delegates to exponentialMovingAverage over the first input series; the returned
            // collection becomes output as is.
            case 8:
                super.calculate();
                int i41 = this.period;
                if (i41 == 0 || i41 > maxPeriod) {
                    Log.e("TAExponentialMovingAverage", "Invalid period value " + i41);
                } else {
                    SeriesCollection seriesCollection15 = this.inputs;
                    this.output = IndicatorFactory.exponentialMovingAverage(this.range, seriesCollection15.findSeries(seriesCollection15.getFirstSeriesName()), i41, "Indicator");
                }
                return;
            // Fractal chaos bands: top and bottom bands that step only at fractal highs and lows.
            case 9:
                super.calculate();
                // Only High and Low are required here; Open and Close are not checked.
                if (this.inputs.findSeries("High") == null) {
                    Log.e("TAFractalChaosBands", "Data series 'High' not found.");
                } else if (this.inputs.findSeries("Low") == null) {
                    Log.e("TAFractalChaosBands", "Data series 'Low' not found.");
                } else {
                    int i42 = this.period;
                    if (i42 == 0 || i42 > maxPeriod) {
                        Log.e("TAFractalChaosBands", "Invalid period value " + i42);
                    } else {
                        Span timeSeries8 = this.range;
                        SeriesCollection seriesCollection16 = this.inputs;
                        SeriesCollection seriesCollection17 = new SeriesCollection();
                        int i43 = timeSeries8.amount;
                        // A negative period passes the check above and is replaced by 100 here.
                        if (i42 <= 0) {
                            i42 = 100;
                        }
                        // dArr5 and dArr6 hold the per-bar bases of the top and bottom averages;
                        // dArr9 to dArr12 hold the highs and dArr13 to dArr16 the lows from four,
                        // three, two and one bars back; dArr8 records the band value at fractal
                        // bars.
                        double[] dArr5 = new double[(i43 + 1)];
                        String[] strArr3 = new String[(i43 + 1)];
                        double[] dArr6 = new double[(i43 + 1)];
                        String[] strArr4 = new String[(i43 + 1)];
                        double[] dArr7 = new double[(i43 + 1)];
                        String[] strArr5 = new String[(i43 + 1)];
                        SeriesData findSeries9 = seriesCollection16.findSeries("High");
                        SeriesData findSeries10 = seriesCollection16.findSeries("Low");
                        double[] dArr8 = new double[(i43 + 1)];
                        String[] strArr6 = new String[(i43 + 1)];
                        double[] dArr9 = new double[(i43 + 1)];
                        String[] strArr7 = new String[(i43 + 1)];
                        double[] dArr10 = new double[(i43 + 1)];
                        String[] strArr8 = new String[(i43 + 1)];
                        double[] dArr11 = new double[(i43 + 1)];
                        String[] strArr9 = new String[(i43 + 1)];
                        double[] dArr12 = new double[(i43 + 1)];
                        String[] strArr10 = new String[(i43 + 1)];
                        double[] dArr13 = new double[(i43 + 1)];
                        String[] strArr11 = new String[(i43 + 1)];
                        double[] dArr14 = new double[(i43 + 1)];
                        String[] strArr12 = new String[(i43 + 1)];
                        double[] dArr15 = new double[(i43 + 1)];
                        String[] strArr13 = new String[(i43 + 1)];
                        double[] dArr16 = new double[(i43 + 1)];
                        String[] strArr14 = new String[(i43 + 1)];
                        // Highs and lows of the four preceding bars.
                        for (int i44 = 5; i44 < i43 + 1; i44++) {
                            // Starting at bar 5 keeps i44 - 4 at 1 or above; bars 1 to 4 keep the
                            // 0 every new double array starts with.
                            int i45 = i44 - 4;
                            double valueAt9 = findSeries9.valueAt(i45);
                            try {
                                dArr9[i44] = valueAt9;
                            } catch (Exception unused25) {
                            }
                            double valueAt10 = findSeries10.valueAt(i45);
                            try {
                                dArr13[i44] = valueAt10;
                            } catch (Exception unused26) {
                            }
                            int i46 = i44 - 3;
                            double valueAt11 = findSeries9.valueAt(i46);
                            try {
                                dArr10[i44] = valueAt11;
                            } catch (Exception unused27) {
                            }
                            double valueAt12 = findSeries10.valueAt(i46);
                            try {
                                dArr14[i44] = valueAt12;
                            } catch (Exception unused28) {
                            }
                            int i47 = i44 - 2;
                            double valueAt13 = findSeries9.valueAt(i47);
                            try {
                                dArr11[i44] = valueAt13;
                            } catch (Exception unused29) {
                            }
                            double valueAt14 = findSeries10.valueAt(i47);
                            try {
                                dArr15[i44] = valueAt14;
                            } catch (Exception unused30) {
                            }
                            int i48 = i44 - 1;
                            double valueAt15 = findSeries9.valueAt(i48);
                            try {
                                dArr12[i44] = valueAt15;
                            } catch (Exception unused31) {
                            }
                            double valueAt16 = findSeries10.valueAt(i48);
                            try {
                                dArr16[i44] = valueAt16;
                            } catch (Exception unused32) {
                            }
                        }
                        for (int i49 = 1; i49 < i43 + 1; i49++) {
                            double valueAt17 = findSeries9.valueAt(i49);
                            // This is (High + Low) / 3 per bar, averaged below into the Fractal
                            // High and Fractal Low bases.
                            double valueAt18 = (valueAt17 + findSeries10.valueAt(i49)) / 3.0d;
                            try {
                                dArr5[i49] = valueAt18;
                                // Both bases get the same value, so the two averages below are
                                // equal before the offsets are added.
                                dArr6[i49] = valueAt18;
                            } catch (Exception unused33) {
                            }
                        }
                        SeriesCollection seriesCollection18 = new SeriesCollection();
                        if ("Fractal High" == "") {
                            str2 = "SimpleMovingAverage";
                        } else {
                            str2 = "Fractal High";
                        }
                        SeriesData seriesData13 = new SeriesData(timeSeries8.amount, str2);
                        // Simple average of dArr5 over period bars, written from bar period to
                        // amount; i50 counts passes and i51 is the bar, and they move in step.
                        // Period 3 at bar 5 averages bars 5, 4 and 3.
                        int i50 = i42;
                        int i51 = i50;
                        while (i50 < timeSeries8.amount + 1) {
                            double d10 = 0.0d;
                            for (int i52 = i51; i52 > i51 - i42; i52--) {
                                try {
                                    d10 += dArr5[i52];
                                } catch (Exception unused34) {
                                }
                            }
                            try {
                                seriesData13.values[i51] = d10 / ((double) i42);
                            } catch (Exception unused35) {
                            }
                            i51++;
                            i50++;
                        }
                        seriesCollection18.addSeries(seriesData13);
                        SeriesData findSeries11 = seriesCollection18.findSeries("Fractal High");
                        seriesCollection18.removeSeries("Fractal High");
                        SeriesCollection seriesCollection19 = new SeriesCollection();
                        if ("Fractal Low" == "") {
                            str = "SimpleMovingAverage";
                        } else {
                            str = "Fractal Low";
                        }
                        SeriesData seriesData14 = new SeriesData(timeSeries8.amount, str);
                        // Same average over dArr6, giving the base of the bottom band.
                        int i53 = i42;
                        int i54 = i53;
                        while (i53 < timeSeries8.amount + 1) {
                            double d11 = 0.0d;
                            for (int i55 = i54; i55 > i54 - i42; i55--) {
                                try {
                                    d11 += dArr6[i55];
                                } catch (Exception unused36) {
                                }
                            }
                            try {
                                seriesData14.values[i54] = d11 / ((double) i42);
                            } catch (Exception unused37) {
                            }
                            i54++;
                            i53++;
                        }
                        seriesCollection19.addSeries(seriesData14);
                        SeriesData findSeries12 = seriesCollection19.findSeries("Fractal Low");
                        seriesCollection19.removeSeries("Fractal Low");
                        // Top band = average + high two bars back; bottom band = low two bars back
                        // - average. An average of 30 with a high two bars back of 95 gives a top
                        // band of 125.
                        for (int i56 = 1; i56 < i43 + 1; i56++) {
                            try {
                                findSeries11.values[i56] = findSeries11.valueAt(i56) + dArr11[i56];
                            } catch (Exception unused38) {
                            }
                            try {
                                findSeries12.values[i56] = dArr15[i56] - findSeries12.valueAt(i56);
                            } catch (Exception unused39) {
                            }
                        }
                        for (int i57 = 2; i57 < i43 + 1; i57++) {
                            // A fractal high requires that the high two bars back exceeds the highs
                            // four and three bars back and is at least both the previous and the
                            // current high. A hit stores the top band in dArr8. Bars 2 through 4
                            // see zero slots and never match.
                            if (dArr11[i57] > dArr9[i57] && dArr11[i57] > dArr10[i57] && dArr11[i57] >= dArr12[i57] && dArr11[i57] >= findSeries9.valueAt(i57)) {
                                // With highs 10, 11, 15, 12 and 13 from four bars back to now, 15
                                // passes all four tests and the top band at this bar is recorded.
                                dArr8[i57] = findSeries11.valueAt(i57);
                            } else {
                                dArr8[i57] = 0.0d;
                            }
                            if (dArr8[i57] == 0.0d) {
                                // The fractal low test runs only when no fractal high was found at
                                // this bar; it mirrors the high test on the lows and records the
                                // bottom band in dArr8.
                                if (dArr15[i57] < dArr13[i57] && dArr15[i57] < dArr14[i57] && dArr15[i57] <= dArr16[i57] && dArr15[i57] <= findSeries10.valueAt(i57)) {
                                    dArr8[i57] = findSeries12.valueAt(i57);
                                } else {
                                    dArr8[i57] = 0.0d;
                                }
                            }
                            // When the top band equals the recorded value, as after a fractal
                            // high, it resets to the high two bars back; on any other bar it
                            // copies the previous bar's top band, already updated in this pass, so
                            // the band steps only at fractals.
                            if (findSeries11.valueAt(i57) == dArr8[i57]) {
                                try {
                                    findSeries11.values[i57] = dArr11[i57];
                                } catch (Exception unused42) {
                                }
                            } else {
                                try {
                                    findSeries11.values[i57] = findSeries11.valueAt(i57 - 1);
                                } catch (Exception unused43) {
                                }
                            }
                            // The bottom band follows the same rule, resetting to the low two bars
                            // back when it matches the recorded value.
                            if (findSeries12.valueAt(i57) == dArr8[i57]) {
                                try {
                                    findSeries12.values[i57] = dArr15[i57];
                                } catch (Exception unused44) {
                                }
                            } else {
                                try {
                                    findSeries12.values[i57] = findSeries12.valueAt(i57 - 1);
                                } catch (Exception unused45) {
                                }
                            }
                        }
                        // This runs after the carry-forward pass, so any band still exactly 0, before
                        // the first fractal, gets NaN and is not drawn. Bar 1 is skipped.
                        for (int i58 = 2; i58 < i43 + 1; i58++) {
                            if (findSeries12.valueAt(i58) == 0.0d) {
                                try {
                                    findSeries12.values[i58] = Double.NaN;
                                } catch (Exception unused46) {
                                }
                            }
                            if (findSeries11.valueAt(i58) == 0.0d) {
                                try {
                                    findSeries11.values[i58] = Double.NaN;
                                } catch (Exception unused47) {
                                }
                            }
                        }
                        seriesCollection17.addSeries(findSeries11);
                        seriesCollection17.addSeries(findSeries12);
                        this.output = seriesCollection17;
                        return;
                    }
                }
                // Reached only after a failed check, which has already logged its message.
                return;
            case 10:
                computeFractalChaosOscillator();
                return;
            // Gopalakrishnan range index over highest High and lowest Low.
            case 11:
                super.calculate();
                if (this.inputs.findSeries("Open") == null) {
                    str2 = "Data series 'Open' not found.";
                } else if (this.inputs.findSeries("High") == null) {
                    str2 = "Data series 'High' not found.";
                } else if (this.inputs.findSeries("Low") == null) {
                    str2 = "Data series 'Low' not found.";
                } else if (this.inputs.findSeries("Close") == null) {
                    str2 = "Data series 'Close' not found.";
                } else {
                    int i59 = this.period;
                    if (i59 == 0 || i59 > maxPeriod) {
                        str2 = "Invalid period value " + i59;
                    } else {
                        Span timeSeries9 = this.range;
                        SeriesCollection seriesCollection20 = this.inputs;
                        SeriesCollection seriesCollection21 = new SeriesCollection();
                        SeriesData seriesData15 = new SeriesData(timeSeries9.amount, "Indicator");
                        SeriesData findSeries13 = seriesCollection20.findSeries("High");
                        SeriesData findSeries14 = seriesCollection20.findSeries("Low");
                        // Highest High and lowest Low over period bars, as computed by
                        // IndicatorFunctions.
                        SeriesData findSeries15 = IndicatorFunctions.highestValue(timeSeries9, findSeries13, i59, "maxh").findSeries("maxh");
                        SeriesData findSeries16 = IndicatorFunctions.lowestValue(timeSeries9, findSeries14, i59, "minl").findSeries("minl");
                        for (int i60 = 1; i60 < timeSeries9.amount + 1; i60++) {
                            try {
                                // log10(range) / log10(period): a range of 100 over period 10
                                // gives 2 / 1 = 2. Period 1 divides by log10(1) = 0 and gives
                                // infinity or NaN; a zero range gives log10(0), which is negative
                                // infinity.
                                seriesData15.values[i60] = Math.log10(findSeries15.valueAt(i60) - findSeries16.valueAt(i60)) / Math.log10((double) i59);
                            } catch (Exception unused48) {
                            }
                        }
                        // Runs after the pass, so bars 1 through period end at 0 in the output.
                        for (int i61 = 1; i61 < i59 + 1; i61++) {
                            try {
                                seriesData15.values[i61] = 0.0d;
                            } catch (Exception unused49) {
                            }
                        }
                        seriesCollection21.addSeries(seriesData15);
                        this.output = seriesCollection21;
                        return;
                    }
                }
                Log.e("TAGopalakrishnanRangeIndex", str2);
                return;
            case 12:
                computeHighLowBands();
                return;
            case 13:
                computeLinearRegressionForecast();
                return;
            case 14:
                computeLinearRegressionIntercept();
                return;
            case 15:
                computeLinearRegressionRSquared();
                return;
            case 16:
                super.calculate();
                int i62 = this.period;
                if (i62 == 0 || i62 > maxPeriod) {
                    Log.e("TALinearRegressionSlope", "Invalid period value " + i62);
                } else {
                    SeriesCollection seriesCollection22 = this.inputs;
                    SeriesData findSeries17 = seriesCollection22.findSeries(seriesCollection22.getFirstSeriesName());
                    // The whole linearRegression collection becomes output; getSeriesNames()
                    // reports only 'Slope' for this type.
                    this.output = IndicatorFactory.linearRegression(this.range, findSeries17, i62);
                }
                return;
            case 17:
                computeMassIndex();
                return;
            case 18:
                computeMomentum();
                return;
            case 19:
                computePrettyGoodOscillator();
                return;
            case 20:
                computePriceROC();
                return;
            case 21:
                computeRandomWalkIndex();
                return;
            case 22:
                computeRelativeStrengthIndex();
                return;
            case 23:
                computeSimpleMovingAverage();
                return;
            case 24:
                computeTRIX();
                return;
            case 25:
                computeTimeSeriesMovingAverage();
                return;
            case 26:
                computeTriangularMovingAverage();
                return;
            case 27:
                computeVariableMovingAverage();
                return;
            case 28:
                computeVerticalHorizontalFilter();
                return;
            // Any type not matched above, including negative values, computes the weighted moving
            // average.
            default:
                computeWeightedMovingAverage();
                return;
        }
    }

    /**
     * Names the series this type exposes; the list depends only on type, not on what calculate()
     * produced. Types without a case here report the single name 'Indicator'.
     */
    @Override
    public String[] getSeriesNames() {
        switch (this.type) {
            case 0:
                return new String[]{"Aroon Oscillator"};
            case 1:
                return new String[]{"Aroon Up", "Aroon Down"};
            case 6:
                return new String[]{"ADX", "DI+", "DI-"};
            case 7:
                return new String[]{"Indicator", "Indicator Trigger"};
            case 9:
                return new String[]{"Fractal High", "Fractal Low"};
            case 12:
                return new String[]{"High Low Bands Median", "High Low Bands Top", "High Low Bands Bottom"};
            case 13:
                return new String[]{"Forecast"};
            case 14:
                return new String[]{"Intercept"};
            case 15:
                return new String[]{"RSquared"};
            case 16:
                return new String[]{"Slope"};
            case 21:
                return new String[]{"Indicator High", "Indicator Low"};
            default:
                return new String[]{"Indicator"};
        }
    }

    /**
     * High-low bands: top from High over period, median from Close over period / 2 and bottom from
     * Low over period, each through createBands with factor 0.8.
     */
    private final void computeHighLowBands() {
        super.calculate();
        String str = "Data series 'Low' not found.";
        String str2;
        if (this.inputs.findSeries("High") == null) {
            str2 = "Data series 'High' not found.";
        } else if (this.inputs.findSeries("Low") == null) {
            str2 = str;
        } else if (this.inputs.findSeries("Close") == null) {
            str2 = "Data series 'Close' not found.";
        } else {
            int i = this.period;
            // Needs a period of at least 6; a period above range.amount passes this check but
            // fails the next one.
            if (i < 6 || i > maxPeriod) {
                str2 = "Invalid period value " + i + ". Minimum value should be 6.";
            } else {
                Span timeSeries = this.range;
                SeriesCollection seriesCollection = this.inputs;
                SeriesCollection seriesCollection2 = new SeriesCollection();
                // When period exceeds the number of bars, a message is printed and output is set
                // to null rather than left alone.
                if (i < 6 || i > timeSeries.amount) {
                    System.out.println("Bands.HighLowBands: Invalid Periods");
                    seriesCollection = null;
                } else {
                    SeriesCollection createBands = IndicatorFactory.createBands(timeSeries, seriesCollection.findSeries("High"), i, 0.8d, "High Low Bands Top");
                    // period / 2 is integer division, so period 7 gives a median window of 3.
                    SeriesCollection createBands2 = IndicatorFactory.createBands(timeSeries, seriesCollection.findSeries("Close"), i / 2, 0.8d, "High Low Bands Median");
                    SeriesCollection createBands3 = IndicatorFactory.createBands(timeSeries, seriesCollection.findSeries("Low"), i, 0.8d, "High Low Bands Bottom");
                    seriesCollection2.addSeries(createBands.findSeries("High Low Bands Top"));
                    seriesCollection2.addSeries(createBands2.findSeries("High Low Bands Median"));
                    // The output order is top, median, bottom.
                    seriesCollection2.addSeries(createBands3.findSeries("High Low Bands Bottom"));
                    timeSeries.offset = 1;
                    seriesCollection = seriesCollection2;
                }
                this.output = seriesCollection;
                return;
            }
        }
        Log.e("TAHighLowBands", str2);
    }

    /**
     * Needs a period of at least 2; hands the first input series to linearRegression and makes its
     * whole collection the output.
     */
    private final void computeLinearRegressionForecast() {
        super.calculate();
        int i = this.period;
        if (i < 2 || i > maxPeriod) {
            Log.e("TALinearRegressionForecast", "Invalid period value " + i + ". Value minimum should be 2");
        } else {
            SeriesCollection seriesCollection = this.inputs;
            SeriesData findSeries = seriesCollection.findSeries(seriesCollection.getFirstSeriesName());
            this.output = IndicatorFactory.linearRegression(this.range, findSeries, i);
        }
    }

    /**
     * Same call as the forecast branch with a different log tag; getSeriesNames() reports
     * 'Intercept' for this type.
     */
    private final void computeLinearRegressionIntercept() {
        super.calculate();
        int i = this.period;
        if (i < 2 || i > maxPeriod) {
            Log.e("TALinearRegressionIntercept", "Invalid period value " + i + ". Value minimum should be 2");
        } else {
            SeriesCollection seriesCollection = this.inputs;
            SeriesData findSeries = seriesCollection.findSeries(seriesCollection.getFirstSeriesName());
            this.output = IndicatorFactory.linearRegression(this.range, findSeries, i);
        }
    }

    /**
     * Same call as the forecast branch with a different log tag; getSeriesNames() reports
     * 'RSquared' for this type.
     */
    private final void computeLinearRegressionRSquared() {
        super.calculate();
        int i = this.period;
        if (i < 2 || i > maxPeriod) {
            Log.e("TALinearRegressionR_Squared", "Invalid period value " + i + ". Value minimum should be 2");
        } else {
            SeriesCollection seriesCollection = this.inputs;
            SeriesData findSeries = seriesCollection.findSeries(seriesCollection.getFirstSeriesName());
            this.output = IndicatorFactory.linearRegression(this.range, findSeries, i);
        }
    }

    /**
     * Mass index: sum over period bars of EMA(High - Low) divided by the EMA of that EMA; needs
     * High, Low and a period of at least 4.
     */
    private final void computeMassIndex() {
        super.calculate();
        String str = "High";
        String str2;
        String str3 = "Low";
        String str4 = "Data series 'Low' not found.";
        if (this.inputs.findSeries(str) == null) {
            str2 = "Data series 'High' not found.";
        } else if (this.inputs.findSeries(str3) == null) {
            str2 = str4;
        } else {
            int i2 = this.period;
            if (i2 < 4 || i2 > maxPeriod) {
                str2 = "Invalid period value " + i2 + ". Minimum value should be 4";
            } else {
                Span timeSeries = this.range;
                SeriesCollection seriesCollection = this.inputs;
                String str5 = "Indicator";
                SeriesCollection seriesCollection2 = new SeriesCollection();
                if ("Indicator" == "") {
                    str5 = "MassIndex";
                }
                int i3 = timeSeries.amount;
                // A period above range.amount prints a message and sets output to null.
                if (i2 <= 0 || i2 > i3) {
                    System.out.println("Index.MassIndex: Invalid Periods");
                    seriesCollection2 = null;
                } else {
                    SeriesData seriesData = new SeriesData(i3, str5);
                    SeriesCollection highMinusLow = IndicatorFunctions.highMinusLow(timeSeries, seriesCollection, "HML");
                    // Both averages use a fixed length of 9; period only sets how many ratios are
                    // summed. Both results are named 'EMA' but live in separate collections, so
                    // lookups by name stay apart.
                    SeriesCollection exponentialAverage = IndicatorFactory.exponentialMovingAverage(timeSeries, highMinusLow.findSeries("HML"), 9, "EMA");
                    SeriesCollection exponentialAverage2 = IndicatorFactory.exponentialMovingAverage(timeSeries, exponentialAverage.findSeries("EMA"), 9, "EMA");
                    // Result passes run from 2 * period + 1 to amount + 1; each pass places offset
                    // at i5 - period before summing.
                    int i4 = (i2 * 2) + 1;
                    if (i4 > 0) {
                        timeSeries.offset = i4;
                    }
                    for (int i5 = i4; i5 < i3 + 2; i5++) {
                        double d = 0.0d;
                        int i6 = i5 - i2;
                        if (i6 > 0) {
                            timeSeries.offset = i6;
                        }
                        // Sums period ratios, calling advance() after each one; a ratio near 1 on
                        // every bar gives a sum near period, for example about 25 for period 25.
                        for (int i7 = 1; i7 < i2 + 1; i7++) {
                            d += exponentialAverage.getValueAt("EMA", timeSeries.offset) / exponentialAverage2.getValueAt("EMA", timeSeries.offset);
                            timeSeries.advance();
                        }
                        timeSeries.retreat();
                        try {
                            seriesData.values[timeSeries.offset] = d;
                        } catch (Exception unused) {
                        }
                        timeSeries.advance();
                    }
                    timeSeries.offset = 1;
                    seriesCollection2.addSeries(seriesData);
                }
                this.output = seriesCollection2;
                return;
            }
        }
        Log.e("TAMassIndex", str2);
    }

    /**
     * Momentum of the first input series against the value period bars earlier.
     */
    private final void computeMomentum() {
        super.calculate();
        int i = this.period;
        if (i == 0 || i > maxPeriod) {
            // Logs through LogUtil.logError, passing the message, period and tag separately, and
            // returns before any work.
            LogUtil.logError("Invalid period value ", i, "TAMomentumOscillator");
            return;
        }
        SeriesCollection seriesCollection = this.inputs;
        SeriesData findSeries = seriesCollection.findSeries(seriesCollection.getFirstSeriesName());
        Span timeSeries = this.range;
        SeriesCollection seriesCollection2 = new SeriesCollection();
        String str = "Indicator";
        String str2 = "Momentum";
        if ("Indicator" == "") {
            str = str2;
        }
        SeriesData seriesData = new SeriesData(timeSeries.amount, str);
        // offset starts at period + 2, and the loop makes one pass per bar from period + 2 to
        // amount.
        int i2 = i + 2;
        if (i2 > 0) {
            timeSeries.offset = i2;
        }
        for (int i3 = i2; i3 < timeSeries.amount + 1; i3++) {
            // Each pass steps offset back by period to read the base value, then forward by period
            // again; each move happens only when the new offset is positive.
            int i4 = timeSeries.offset - i;
            if (i4 > 0) {
                timeSeries.offset = i4;
            }
            double valueAt = findSeries.valueAt(timeSeries.offset);
            int i5 = timeSeries.offset + i;
            if (i5 > 0) {
                timeSeries.offset = i5;
            }
            try {
                // Momentum as a percent of the base, centred on 100: base 50 and current 55 give
                // (5 / 50) * 100 + 100 = 110. A base of 0 divides as double and stores infinity or
                // NaN.
                seriesData.values[timeSeries.offset] = (((findSeries.valueAt(timeSeries.offset) - valueAt) / valueAt) * 100.0d) + 100.0d;
            } catch (Exception unused) {
            }
            // The loop counter never sets offset, so the bar of the next pass comes only from this
            // advance().
            timeSeries.advance();
        }
        timeSeries.offset = 1;
        seriesCollection2.addSeries(seriesData);
        this.output = seriesCollection2;
    }

    /**
     * Pretty good oscillator: distance of Close from its average, in units of average true range.
     */
    private final void computePrettyGoodOscillator() {
        super.calculate();
        String str = "High";
        String str2;
        String str3 = "Low";
        String str4 = "Data series 'Low' not found.";
        String str5 = "Data series 'High' not found.";
        if (this.inputs.findSeries("Open") == null) {
            str2 = "Data series 'Open' not found.";
        } else if (this.inputs.findSeries(str) == null) {
            str2 = str5;
        } else if (this.inputs.findSeries(str3) == null) {
            str2 = str4;
        } else if (this.inputs.findSeries("Close") == null) {
            str2 = "Data series 'Close' not found.";
        } else {
            int i = this.period;
            if (i == 0 || i > maxPeriod) {
                str2 = "Invalid Period value " + i;
            } else {
                Span timeSeries = this.range;
                SeriesCollection seriesCollection = this.inputs;
                SeriesCollection seriesCollection2 = new SeriesCollection();
                SeriesData seriesData = new SeriesData(timeSeries.amount, "Indicator");
                SeriesData findSeries = seriesCollection.findSeries("Close");
                double[] dArr = new double[(timeSeries.amount + 1)];
                String[] strArr = new String[(timeSeries.amount + 1)];
                // Simple moving average of Close and exponential moving average of true range,
                // both over period; each collection names its series 'x'.
                SeriesData findSeries2 = IndicatorFactory.simpleMovingAverage(timeSeries, seriesCollection.findSeries("Close"), i, "x").findSeries("x");
                SeriesData findSeries3 = IndicatorFactory.exponentialMovingAverage(timeSeries, IndicatorFactory.trueRange(timeSeries, seriesCollection, "x").findSeries("x"), i, "x").findSeries("x");
                for (int i2 = 2; i2 < timeSeries.amount + 1; i2++) {
                    try {
                        // (Close - SMA) / EMA(true range): close 105, SMA 100 and average range 2
                        // give 2.5. The pass starts at bar 2.
                        seriesData.values[i2] = (findSeries.valueAt(i2) - findSeries2.valueAt(i2)) / findSeries3.valueAt(i2);
                    } catch (Exception unused) {
                    }
                }
                // Runs after the pass, so bars 1 through period are 0 in the output.
                for (int i3 = 1; i3 < i + 1; i3++) {
                    try {
                        seriesData.values[i3] = 0.0d;
                    } catch (Exception unused2) {
                    }
                }
                seriesCollection2.addSeries(seriesData);
                this.output = seriesCollection2;
                return;
            }
        }
        Log.e("TAPrettyGoodOscillator", str2);
    }

    /**
     * Price rate of change, delegated to IndicatorFunctions.priceRateOfChange over the first input
     * series.
     */
    private final void computePriceROC() {
        super.calculate();
        int i = this.period;
        if (i == 0 || i > maxPeriod) {
            LogUtil.logError("Invalid period value ", i, "TAPriceROC");
            return;
        }
        SeriesCollection seriesCollection = this.inputs;
        SeriesData findSeries = seriesCollection.findSeries(seriesCollection.getFirstSeriesName());
        this.output = IndicatorFunctions.priceRateOfChange(this.range, findSeries, i, "Indicator");
    }

    /**
     * Random walk index: separate high and low series, each the largest normalized move over the
     * look-back bars.
     */
    private final void computeRandomWalkIndex() {
        super.calculate();
        String str = "Open";
        String str2;
        String str3 = "High";
        String str4 = "Low";
        String str5 = "Data series 'Low' not found.";
        String str6 = "Data series 'High' not found.";
        if (this.inputs.findSeries(str) == null) {
            str2 = "Data series 'Open' not found.";
        } else if (this.inputs.findSeries(str3) == null) {
            str2 = str6;
        } else if (this.inputs.findSeries(str4) == null) {
            str2 = str5;
        } else if (this.inputs.findSeries("Close") == null) {
            str2 = "Data series 'Close' not found.";
        } else {
            int i = this.period;
            if (i == 0 || i > maxPeriod) {
                str2 = "Invalid Period value " + i;
            } else {
                Span timeSeries = this.range;
                SeriesCollection seriesCollection = this.inputs;
                SeriesCollection seriesCollection2 = new SeriesCollection();
                SeriesData findSeries = seriesCollection.findSeries(str3);
                SeriesData findSeries2 = seriesCollection.findSeries(str4);
                SeriesData seriesData = new SeriesData(timeSeries.amount, "Indicator High");
                SeriesData seriesData2 = new SeriesData(timeSeries.amount, "Indicator Low");
                // Average true range as the simple moving average of true range over period.
                SeriesData findSeries3 = IndicatorFactory.simpleMovingAverage(timeSeries, IndicatorFactory.trueRange(timeSeries, seriesCollection, "x").findSeries("x"), i, "x").findSeries("x");
                // The loop starts at bar period and looks back 1 to period - 1 bars. Period 1 leaves
                // the inner loop empty.
                for (int i2 = i; i2 < timeSeries.amount + 1; i2++) {
                    for (int i3 = i2 - 1; i3 > i2 - i; i3--) {
                        // The divisor is the average true range at i3 times the square root of the
                        // lookback i2 - i3. Each side keeps its largest value over the lookbacks.
                        double valueAt = (findSeries.valueAt(i2) - findSeries2.valueAt(i3)) / (findSeries3.valueAt(i3) * Math.sqrt((float) (i2 - i3)));
                        // High 110 against an older low of 100, with average range 5 and a
                        // lookback of 4, gives 10 / (5 * 2) = 1.
                        try {
                            // The nearest lookback, i3 = i2 - 1, always writes, so the slot never
                            // keeps a value from before this bar's pass.
                            if (i3 == i2 - 1 || valueAt > seriesData.values[i2])
                                seriesData.values[i2] = valueAt;
                        } catch (Exception unused) {
                        }
                        // Low side: the older high minus today's low, over the same divisor.
                        double valueAt2 = (findSeries.valueAt(i3) - findSeries2.valueAt(i2)) / (findSeries3.valueAt(i3) * Math.sqrt((float) (i2 - i3)));
                        try {
                            if (i3 == i2 - 1 || valueAt2 > seriesData2.values[i2])
                                seriesData2.values[i2] = valueAt2;
                        } catch (Exception unused2) {
                        }
                    }
                }
                // Clears bars 1 through 2 * period - 1 in both series after the pass.
                for (int i4 = 1; i4 < i * 2; i4++) {
                    try {
                        try {
                            seriesData.values[i4] = 0.0d;
                        } catch (Exception unused3) {
                        }
                        seriesData2.values[i4] = 0.0d;
                    } catch (Exception unused4) {
                    }
                }
                seriesCollection2.addSeries(seriesData);
                seriesCollection2.addSeries(seriesData2);
                this.output = seriesCollection2;
                return;
            }
        }
        Log.e("TARandomWalkIndex", str2);
    }

    /**
     * Relative strength index of the first input series with Wilder smoothing.
     */
    private final void computeRelativeStrengthIndex() {
        super.calculate();
        int i = this.period;
        if (i == 0 || i > maxPeriod) {
            LogUtil.logError("Invalid Period value ", i, "TARelativeStrengthIndex");
            return;
        }
        SeriesCollection seriesCollection = this.inputs;
        SeriesData findSeries = seriesCollection.findSeries(seriesCollection.getFirstSeriesName());
        Span timeSeries = this.range;
        SeriesCollection seriesCollection2 = new SeriesCollection();
        // This check only prints; the method carries on even when period exceeds range.amount.
        if (i <= 0 || i > timeSeries.amount) {
            System.out.println("Index.RelativeStrengthIndex: Invalid Periods");
        }
        SeriesData seriesData = new SeriesData(timeSeries.amount, "Indicator" == "" ? "RelativeStrengthIndex" : "Indicator");
        double[] dArr = new double[(timeSeries.amount + 1)];
        String[] strArr = new String[(timeSeries.amount + 1)];
        double[] dArr2 = new double[(timeSeries.amount + 1)];
        String[] strArr2 = new String[(timeSeries.amount + 1)];
        // The seed pass starts at offset 2 so each step can read offset - 1; over period
        // comparisons it sums gains in d and losses in d3.
        timeSeries.offset = 2;
        int i2 = 1;
        double d = 0.0d;
        double d2 = 0.0d;
        double d3 = 0.0d;
        double d4 = 0.0d;
        int i3;
        while (true) {
            i3 = i + 1;
            if (i2 >= i3) {
                break;
            }
            if (findSeries.valueAt(timeSeries.offset) > findSeries.valueAt(timeSeries.offset - 1)) {
                double valueAt = findSeries.valueAt(timeSeries.offset) - findSeries.valueAt(timeSeries.offset - 1);
                d += valueAt;
                d2 = 0.0d;
                d4 = valueAt;
            } else if (findSeries.valueAt(timeSeries.offset) < findSeries.valueAt(timeSeries.offset - 1)) {
                d2 = findSeries.valueAt(timeSeries.offset - 1) - findSeries.valueAt(timeSeries.offset);
                d3 += d2;
                d4 = 0.0d;
            } else {
                d4 = 0.0d;
                d2 = 0.0d;
            }
            timeSeries.advance();
            i2++;
        }
        timeSeries.retreat();
        try {
            // The seed averages are the sums divided by period: gains of 3 and 1 over period 4
            // seed an average gain of 1.
            dArr[timeSeries.offset] = d / ((double) i);
        } catch (Exception unused) {
        }
        try {
            dArr2[timeSeries.offset] = d3 / ((double) i);
        } catch (Exception unused2) {
        }
        int i4 = i + 3;
        int i5 = 1;
        // Main pass: each result places offset at i4 - period and walks period steps, but only the
        // gain d4 and loss d2 of the last step survive, so one change per bar enters the
        // smoothing.
        while (i4 < timeSeries.amount + 2) {
            int i6 = i4 - i;
            if (i6 > 0) {
                timeSeries.offset = i6;
            }
            int i7 = i5;
            while (true) {
                if (i7 >= i3) {
                    break;
                }
                if (findSeries.valueAt(timeSeries.offset) > findSeries.valueAt(timeSeries.offset - 1)) {
                    d4 = findSeries.valueAt(timeSeries.offset) - findSeries.valueAt(timeSeries.offset - 1);
                    d2 = 0.0d;
                } else if (findSeries.valueAt(timeSeries.offset) < findSeries.valueAt(timeSeries.offset - 1)) {
                    d2 = findSeries.valueAt(timeSeries.offset - 1) - findSeries.valueAt(timeSeries.offset);
                    d4 = 0.0d;
                } else {
                    d2 = 0.0d;
                    d4 = 0.0d;
                }
                timeSeries.advance();
                i7++;
            }
            timeSeries.retreat();
            int i8 = timeSeries.offset;
            // If the previous average cannot be read, d5 keeps its -1 default and the catch sets
            // d6 to -1.
            double d5 = -1.0d;
            double d6 = 0.0d;
            try {
                d5 = dArr[i8 - 1];
            } catch (Exception unused3) {
            }
            // Wilder smoothing: new average = (previous * (period - 1) + current) / period. Period
            // 14, previous gain 1 and current gain 15 give (13 + 15) / 14 = 2.
            double d7 = (d5 * ((double) (i - 1))) + d4;
            double d8 = (double) i;
            double d9 = d7 / d8;
            int i9 = timeSeries.offset - 1;
            try {
                d6 = dArr2[i9];
            } catch (Exception unused4) {
                d6 = -1.0d;
            }
            double d10 = ((d6 * ((double) (i - 1))) + d2) / d8;
            try {
                dArr[timeSeries.offset] = d9;
            } catch (Exception unused5) {
            }
            try {
                dArr2[timeSeries.offset] = d10;
            } catch (Exception unused6) {
            }
            try {
                // RSI = 100 - 100 / (1 + gain / loss): average gain 2 and loss 1 give 100 - 33.33
                // = 66.67. A zero loss makes the ratio infinite and the RSI 100; both zero give
                // NaN.
                seriesData.values[timeSeries.offset] = 100.0d - (100.0d / ((d9 / d10) + 1.0d));
            } catch (Exception unused7) {
            }
            i4++;
            i5 = 1;
        }
        timeSeries.offset = 1;
        seriesCollection2.addSeries(seriesData);
        this.output = seriesCollection2;
    }

    /**
     * Simple moving average of the first input series, delegated to IndicatorFactory.
     */
    private final void computeSimpleMovingAverage() {
        super.calculate();
        int i = this.period;
        if (i == 0 || i > maxPeriod) {
            LogUtil.logError("Invalid period value ", i, "TASimpleMovingAverageIndicator");
            return;
        }
        SeriesCollection seriesCollection = this.inputs;
        this.output = IndicatorFactory.simpleMovingAverage(this.range, seriesCollection.findSeries(seriesCollection.getFirstSeriesName()), i, "Indicator");
    }

    /**
     * Needs a period of at least 2; delegates to timeSeriesMovingAverage over the first input
     * series.
     */
    private final void computeTimeSeriesMovingAverage() {
        super.calculate();
        int i = this.period;
        if (i < 2 || i > maxPeriod) {
            Log.e("TATimeSeriesMovingAverage", "Invalid Period value " + i + ". Minimum value should be 2");
            return;
        }
        SeriesCollection seriesCollection = this.inputs;
        this.output = IndicatorFactory.timeSeriesMovingAverage(this.range, seriesCollection.findSeries(seriesCollection.getFirstSeriesName()), i, "Indicator");
    }

    /**
     * TRIX: one-bar percent change of a triple exponential moving average.
     */
    private final void computeTRIX() {
        super.calculate();
        int i = this.period;
        if (i == 0 || i > maxPeriod) {
            LogUtil.logError("Invalid Period value ", i, "TATRIX");
            return;
        }
        SeriesCollection seriesCollection = this.inputs;
        SeriesData findSeries = seriesCollection.findSeries(seriesCollection.getFirstSeriesName());
        Span timeSeries = this.range;
        SeriesCollection seriesCollection2 = new SeriesCollection();
        String str = "Indicator" == "" ? "TRIX" : "Indicator";
        IndicatorFactory.exponentialMovingAverage(timeSeries, findSeries, i, "EMA1");
        // Triple smoothing: EMA of the input, EMA of that, then EMA again, each over period and
        // named EMA1, EMA2 and EMA3.
        SeriesData exponentialAverage2 = IndicatorFactory.exponentialMovingAverage(timeSeries, IndicatorFactory.exponentialMovingAverage(timeSeries, IndicatorFactory.exponentialMovingAverage(timeSeries, findSeries, i, "EMA1").findSeries("EMA1"), i, "EMA2").findSeries("EMA2"), i, "EMA3").findSeries("EMA3");
        SeriesData seriesData = new SeriesData(timeSeries.amount, str);
        // Each pass reads EMA3 after retreat() as the previous value, then advance()s and uses the
        // value at the new offset as the current one.
        timeSeries.offset = 2;
        for (int i2 = 2; i2 < timeSeries.amount + 1; i2++) {
            timeSeries.retreat();
            double valueAt = exponentialAverage2.valueAt(timeSeries.offset);
            timeSeries.advance();
            // Percent change of EMA3: 200 to 202 gives 1. A previous value of 0 skips the bar.
            if (valueAt != 0.0d) {
                try {
                    seriesData.values[timeSeries.offset] = ((exponentialAverage2.valueAt(timeSeries.offset) - valueAt) / valueAt) * 100.0d;
                } catch (Exception unused) {
                }
            }
            timeSeries.advance();
        }
        timeSeries.offset = 1;
        seriesCollection2.addSeries(seriesData);
        this.output = seriesCollection2;
    }

    /**
     * Triangular moving average of the first input series, delegated to IndicatorFactory.
     */
    private final void computeTriangularMovingAverage() {
        super.calculate();
        int i = this.period;
        if (i == 0 || i > maxPeriod) {
            LogUtil.logError("Invalid Period value ", i, "TATriangularMovingAverage");
            return;
        }
        SeriesCollection seriesCollection = this.inputs;
        this.output = IndicatorFactory.triangularMovingAverage(this.range, seriesCollection.findSeries(seriesCollection.getFirstSeriesName()), i, "Indicator");
    }

    /**
     * period is validated but not passed on; variableMovingAverage receives only range, the series
     * and the name.
     */
    private final void computeVariableMovingAverage() {
        super.calculate();
        int i = this.period;
        if (i == 0 || i > maxPeriod) {
            LogUtil.logError("Invalid Period value ", i, "TAVariableMovingAverage");
            return;
        }
        SeriesCollection seriesCollection = this.inputs;
        this.output = IndicatorFactory.variableMovingAverage(this.range, seriesCollection.findSeries(seriesCollection.getFirstSeriesName()), "Indicator");
    }

    /**
     * Vertical horizontal filter: range of the window over the total bar-to-bar movement inside
     * it.
     */
    private final void computeVerticalHorizontalFilter() {
        super.calculate();
        int i = this.period;
        if (i == 0 || i > maxPeriod) {
            LogUtil.logError("Invalid Period value ", i, "TAVerticalHorizontalFilter");
            return;
        }
        SeriesCollection seriesCollection = this.inputs;
        SeriesData findSeries = seriesCollection.findSeries(seriesCollection.getFirstSeriesName());
        Span timeSeries = this.range;
        SeriesCollection seriesCollection2 = new SeriesCollection();
        SeriesData seriesData = new SeriesData(timeSeries.amount, "Indicator" == "" ? "VerticalHorizontalFilter" : "Indicator");
        // Result passes run from period + 2 to amount + 1, with offset starting at period + 2.
        int i2 = i + 2;
        if (i2 > 0) {
            timeSeries.offset = i2;
        }
        for (int i3 = i2; i3 < timeSeries.amount + 2; i3++) {
            // The minimum starts from the value at offset where the previous pass left it; the
            // maximum d starts at 0.
            double valueAt = findSeries.valueAt(timeSeries.offset);
            int i4 = i3 - i;
            if (i4 > 0) {
                timeSeries.offset = i4;
            }
            double d = 0.0d;
            double d2 = 0.0d;
            for (int i5 = 1; i5 < i + 1; i5++) {
                // A value that lowers the minimum is not also tested against the maximum.
                if (findSeries.valueAt(timeSeries.offset) < valueAt) {
                    valueAt = findSeries.valueAt(timeSeries.offset);
                } else if (findSeries.valueAt(timeSeries.offset) > d) {
                    d = findSeries.valueAt(timeSeries.offset);
                }
                timeSeries.advance();
            }
            // offset returns to the window start for a second walk over the same period bars.
            if (i4 > 0) {
                timeSeries.offset = i4;
            }
            for (int i6 = 1; i6 < i + 1; i6++) {
                // Sum of absolute bar-to-bar changes; each step reads offset - 1, so the first
                // change reaches one bar before the window.
                d2 += Math.abs(findSeries.valueAt(timeSeries.offset) - findSeries.valueAt(timeSeries.offset - 1));
                timeSeries.advance();
            }
            timeSeries.retreat();
            try {
                // VHF = |max - min| / total movement: max 110, min 100 and movement 20 give 0.5.
                // No movement gives infinity or NaN.
                seriesData.values[timeSeries.offset] = Math.abs(d - valueAt) / d2;
            } catch (Exception unused) {
            }
            timeSeries.advance();
        }
        timeSeries.offset = 1;
        seriesCollection2.addSeries(seriesData);
        this.output = seriesCollection2;
    }

    /**
     * Weighted moving average of the first input series; used for every type that no other case
     * matches.
     */
    private final void computeWeightedMovingAverage() {
        super.calculate();
        int i = this.period;
        if (i == 0 || i > maxPeriod) {
            LogUtil.logError("Invalid Period value ", i, "TAWeightedMovingAverage");
            return;
        }
        SeriesCollection seriesCollection = this.inputs;
        this.output = IndicatorFactory.weightedMovingAverage(this.range, seriesCollection.findSeries(seriesCollection.getFirstSeriesName()), i, "Indicator");
    }

    /**
     * Fractal chaos oscillator: +1 at a fractal high and -1 at a fractal low, using the same
     * four-bar tests as the chaos bands.
     */
    private final void computeFractalChaosOscillator() {
        super.calculate();
        String str = "High";
        String str2 = "Low";
        String str3 = "Data series 'Low' not found.";
        String str4 = "Data series 'High' not found.";
        // str2 names the Low series and is replaced by a message only on failure, so on the
        // success path it still reads 'Low' when passed to findSeries below.
        if (this.inputs.findSeries(str) == null) {
            str2 = str4;
        } else if (this.inputs.findSeries(str2) == null) {
            str2 = str3;
        } else {
            int i = this.period;
            if (i == 0 || i > maxPeriod) {
                str2 = "Invalid period value " + i;
            } else {
                Span timeSeries = this.range;
                SeriesCollection seriesCollection = this.inputs;
                String str5 = "Indicator";
                SeriesCollection seriesCollection2 = new SeriesCollection();
                String str6 = "Fractal Chaos Oscillator";
                // The literals have different contents, so the comparison is false and str5 stays
                // 'Indicator'.
                if ("Indicator" == "") {
                    str5 = str6;
                }
                int i2 = timeSeries.amount;
                // dArr, dArr2, dArr3 and dArr8 hold the highs from four, three, two and one bars
                // back; dArr4 to dArr7 hold the lows in the same order.
                double[] dArr = new double[(i2 + 1)];
                String[] strArr = new String[(i2 + 1)];
                double[] dArr2 = new double[(i2 + 1)];
                String[] strArr2 = new String[(i2 + 1)];
                double[] dArr3 = new double[(i2 + 1)];
                String[] strArr3 = new String[(i2 + 1)];
                double[] dArr8 = new double[(i2 + 1)];
                String[] strArr8 = new String[(i2 + 1)];
                double[] dArr4 = new double[(i2 + 1)];
                String[] strArr4 = new String[(i2 + 1)];
                double[] dArr5 = new double[(i2 + 1)];
                String[] strArr5 = new String[(i2 + 1)];
                double[] dArr6 = new double[(i2 + 1)];
                String[] strArr6 = new String[(i2 + 1)];
                double[] dArr7 = new double[(i2 + 1)];
                String[] strArr7 = new String[(i2 + 1)];
                SeriesData findSeries = seriesCollection.findSeries(str);
                SeriesData findSeries2 = seriesCollection.findSeries(str2);
                SeriesData seriesData = new SeriesData(timeSeries.amount, "FR");
                // Highs and lows of the four preceding bars.
                for (int i3 = 5; i3 < timeSeries.amount + 1; i3++) {
                    int i4 = i3 - 4;
                    double valueAt = findSeries.valueAt(i4);
                    try {
                        dArr[i3] = valueAt;
                    } catch (Exception unused) {
                    }
                    double valueAt2 = findSeries2.valueAt(i4);
                    try {
                        dArr4[i3] = valueAt2;
                    } catch (Exception unused2) {
                    }
                    int i5 = i3 - 3;
                    double valueAt3 = findSeries.valueAt(i5);
                    try {
                        dArr2[i3] = valueAt3;
                    } catch (Exception unused3) {
                    }
                    double valueAt4 = findSeries2.valueAt(i5);
                    try {
                        dArr5[i3] = valueAt4;
                    } catch (Exception unused4) {
                    }
                    int i6 = i3 - 2;
                    double valueAt5 = findSeries.valueAt(i6);
                    try {
                        dArr3[i3] = valueAt5;
                    } catch (Exception unused5) {
                    }
                    double valueAt6 = findSeries2.valueAt(i6);
                    try {
                        dArr6[i3] = valueAt6;
                    } catch (Exception unused6) {
                    }
                    int i7 = i3 - 1;
                    double valueAt7 = findSeries.valueAt(i7);
                    try {
                        dArr8[i3] = valueAt7;
                    } catch (Exception unused7) {
                    }
                    double valueAt8 = findSeries2.valueAt(i7);
                    try {
                        dArr7[i3] = valueAt8;
                    } catch (Exception unused8) {
                    }
                }
                // The -1 defaults stand only if a read throws; the arrays have amount + 1 slots,
                // so bars 2 through amount read normally, and bars 2 to 4 see zeros and are never
                // marked.
                for (int i8 = 2; i8 < timeSeries.amount + 1; i8++) {
                    double d = -1.0d;
                    try {
                        d = dArr3[i8];
                    } catch (Exception unused9) {
                    }
                    double d2 = -1.0d;
                    try {
                        d2 = dArr[i8];
                    } catch (Exception unused10) {
                    }
                    // Fractal high: the high two bars back beats the highs four and three back and
                    // is at least the previous and current highs; a match writes 1.
                    if (d > d2) {
                        double d3 = -1.0d;
                        try {
                            d3 = dArr3[i8];
                        } catch (Exception unused11) {
                        }
                        double d4 = -1.0d;
                        try {
                            d4 = dArr2[i8];
                        } catch (Exception unused12) {
                        }
                        if (d3 > d4) {
                            double d5 = -1.0d;
                            try {
                                d5 = dArr3[i8];
                            } catch (Exception unused13) {
                            }
                            double d6 = -1.0d;
                            try {
                                d6 = dArr8[i8];
                            } catch (Exception unused14) {
                            }
                            if (d5 >= d6) {
                                double d7 = -1.0d;
                                try {
                                    d7 = dArr3[i8];
                                } catch (Exception unused15) {
                                }
                                if (d7 >= findSeries.valueAt(i8)) {
                                    try {
                                        seriesData.values[i8] = 1.0d;
                                    } catch (Exception unused16) {
                                    }
                                }
                            }
                        }
                    }
                    double d8 = -1.0d;
                    try {
                        d8 = dArr6[i8];
                    } catch (Exception unused17) {
                    }
                    double d9 = -1.0d;
                    try {
                        d9 = dArr4[i8];
                    } catch (Exception unused18) {
                    }
                    // The fractal low test runs after the high test, so a bar that meets both ends
                    // at -1; bars that meet neither are left unwritten.
                    if (d8 < d9) {
                        double d10 = -1.0d;
                        try {
                            d10 = dArr6[i8];
                        } catch (Exception unused19) {
                        }
                        double d11 = -1.0d;
                        try {
                            d11 = dArr5[i8];
                        } catch (Exception unused20) {
                        }
                        if (d10 < d11) {
                            double d12 = -1.0d;
                            try {
                                d12 = dArr6[i8];
                            } catch (Exception unused21) {
                            }
                            double d13 = -1.0d;
                            try {
                                d13 = dArr7[i8];
                            } catch (Exception unused22) {
                            }
                            if (d12 <= d13) {
                                double d14 = -1.0d;
                                try {
                                    d14 = dArr6[i8];
                                } catch (Exception unused23) {
                                }
                                if (d14 <= findSeries2.valueAt(i8)) {
                                    try {
                                        seriesData.values[i8] = -1.0d;
                                    } catch (Exception unused24) {
                                    }
                                }
                            }
                        }
                    }
                }
                // The series is renamed from 'FR' only after all values are filled.
                seriesData.name = str5;
                seriesCollection2.addSeries(seriesData);
                this.output = seriesCollection2;
                return;
            }
        }
        Log.e("TAFractalChaosOscillator", str2);
    }
}
