/*
 * Builds five static lookup tables, each indexed by an enum constant's ordinal. Each entry holds a
 * small case number that switch statements elsewhere test in place of the ordinal itself. All five
 * tables are filled once, in the static initializer, when the class is first used. Each array's
 * length comes from the matching values() call, giving one slot per constant. A slot that no store
 * reaches keeps Java's default 0, which matches no case because the numbering in every table
 * starts at 1. Each store sits in its own try block, which catches only NoSuchFieldError.
 */
package app.chart;

import com.lannevio.android.app.EnumValuesProvider;
import com.lannevio.chart.library.ChartAlignment;
import com.lannevio.chart.library.ChartLayerType;
import com.lannevio.chart.library.ChartSeriesType;

public final class EnumSwitchMaps {
    /**
     * Case numbers for ChartSeriesType ordinals. 82 stores fill ordinals 0 to 81 with the values 1
     * to 82, each value used exactly once, though not in ordinal order.
     */
    public static final int[] $SwitchMap$com$lannevio$chart$library$ChartSeriesType;
    /**
     * Case numbers for ChartLayerType. Ordinals 0 to 3 map to cases 1 to 4.
     */
    public static final int[] $SwitchMap$com$lannevio$chart$library$ChartLayerType;
    /**
     * Case numbers for ChartAlignment. Three ordinals are mapped in reverse, so the highest
     * ordinal gets case 1.
     */
    public static final int[] $SwitchMap$com$lannevio$chart$library$ChartAlignment;
    /**
     * Case numbers for the constants returned by EnumValuesProvider.timeRangeValues. Ordinals 1 to
     * 11 map to equal numbers, and ordinal 0 stays 0.
     */
    public static final int[] timeRangeOrdinals;
    /**
     * Case numbers for EnumValuesProvider.timeScaleValues. Seven ordinals are mapped, and the rest
     * keep 0.
     */
    public static final int[] timeScaleOrdinals;

    static {
        // The length follows timeRangeValues, so slot k belongs to the constant with ordinal k.
        // The stores below reach index 11, so the array needs at least 12 slots for the
        // initializer to complete.
        int[] rangeMap = new int[EnumValuesProvider.timeRangeValues().length];
        timeRangeOrdinals = rangeMap;
        try {
            // Ordinal 0 is never written, so a switch on the first constant finds 0 and takes its
            // default branch. Ordinal 1 gets case 1.
            rangeMap[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            timeRangeOrdinals[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Each ordinal k in this run maps to case k, so ordinal 3 is case 3.
            timeRangeOrdinals[3] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            timeRangeOrdinals[4] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            timeRangeOrdinals[5] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            timeRangeOrdinals[6] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            timeRangeOrdinals[7] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            timeRangeOrdinals[8] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            timeRangeOrdinals[9] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The run continues unchanged: ordinal 10 is case 10.
            timeRangeOrdinals[10] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // This is the last time-range store. Ordinal 11 is case 11, the highest number in this
            // table.
            timeRangeOrdinals[11] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        // The length follows timeScaleValues. The stores below reach index 8, so the array needs
        // at least 9 slots.
        int[] scaleMap = new int[EnumValuesProvider.timeScaleValues().length];
        timeScaleOrdinals = scaleMap;
        try {
            // Here case numbers follow store order, not ordinal order. Ordinal 4 is case 1.
            scaleMap[4] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Ordinals 6, 7 and 8 take cases 2, 3 and 4 in turn.
            timeScaleOrdinals[6] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            timeScaleOrdinals[7] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            timeScaleOrdinals[8] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The low ordinals come after the high ones: ordinal 0 is case 5, and ordinal 1 below
            // is case 6.
            timeScaleOrdinals[0] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            timeScaleOrdinals[1] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Ordinal 5 gets case 7, the last store. Ordinals 2 and 3 are never written, so they
            // stay 0 and fall to a switch's default branch.
            timeScaleOrdinals[5] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        // The length follows ChartSeriesType.values(). The stores reach index 81, so at least 82
        // constants are needed.
        int[] seriesTypeMap = new int[ChartSeriesType.values().length];
        $SwitchMap$com$lannevio$chart$library$ChartSeriesType = seriesTypeMap;
        try {
            // The first five stores give ordinals 20 to 24 the cases 1 to 5, ahead of any lower
            // ordinal.
            seriesTypeMap[20] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[21] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[22] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[23] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[24] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Ordinals 0 to 4 take cases 6 to 10. For example, ordinal 2 is case 8.
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[0] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[1] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[2] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[3] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[4] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Ordinals 15 to 19 take cases 11 to 15.
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[15] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[16] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[17] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[18] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[19] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Ordinals 5 to 14 take cases 16 to 25. After this run, every ordinal from 0 to 24 has
            // a case.
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[5] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[6] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[7] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[8] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[9] = 20;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[10] = 21;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[11] = 22;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[12] = 23;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[13] = 24;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[14] = 25;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            // From here, ordinals 25 to 60 map to ordinal plus one. For example, ordinal 40 is
            // case 41.
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[25] = 26;
        } catch (NoSuchFieldError ignored)
            {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[26] = 27;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[27] = 28;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[28] = 29;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[29] = 30;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[30] = 31;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[31] = 32;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[32] = 33;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[33] = 34;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[34] = 35;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[35] = 36;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[36] = 37;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[37] = 38;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[38] = 39;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[39] = 40;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[40] = 41;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[41] = 42;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[42] = 43;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[43] = 44;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[44] = 45;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[45] = 46;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[46] = 47;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[47] = 48;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[48] = 49;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[49] = 50;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[50] = 51;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[51] = 52;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[52] = 53;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[53] = 54;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[54] = 55;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[55] = 56;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[56] = 57;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[57] = 58;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[58] = 59;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[59] = 60;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[60] = 61;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The order breaks here: ordinal 63 is case 62, ordinal 61 is case 63 and ordinal 62
            // is case 64. A switch branch meant for ordinal 61 must therefore test case 63.
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[63] = 62;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[61] = 63;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[62] = 64;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Ordinals 65 and 64 are swapped: 65 is case 65 and 64 is case 66.
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[65] = 65;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[64] = 66;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Ordinals 66 to 74 return to ordinal plus one, giving cases 67 to 75.
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[66] = 67;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[67] = 68;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[68] = 69;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[69] = 70;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[70] = 71;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[71] = 72;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[72] = 73;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[73] = 74;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[74] = 75;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Another reordered group: ordinal 77 is case 76, ordinal 75 is case 77 and ordinal 76
            // is case 78.
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[77] = 76;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[75] = 77;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[76] = 78;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Ordinals 78 to 81 take cases 79 to 82. The last ordinal, 81, gets 82, the highest
            // series case.
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[78] = 79;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[79] = 80;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[80] = 81;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartSeriesType[81] = 82;
        } catch (NoSuchFieldError ignored) {
        }
        // The length follows ChartLayerType.values(). The four stores reach index 3.
        int[] layerTypeMap = new int[ChartLayerType.values().length];
        $SwitchMap$com$lannevio$chart$library$ChartLayerType = layerTypeMap;
        try {
            // Each layer ordinal maps to ordinal plus one. For example, ordinal 2 below is case 3.
            layerTypeMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartLayerType[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartLayerType[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartLayerType[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        // The length follows ChartAlignment.values(). The stores reach index 2, so at least three
        // constants are needed.
        int[] alignmentMap = new int[ChartAlignment.values().length];
        $SwitchMap$com$lannevio$chart$library$ChartAlignment = alignmentMap;
        try {
            // The mapping is reversed: ordinal 2 is case 1, ordinal 1 is case 2 and ordinal 0 is
            // case 3. A switch's first case therefore handles the third constant.
            alignmentMap[2] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartAlignment[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$lannevio$chart$library$ChartAlignment[0] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
