/*
 * Lookup tables that turn an enum ordinal into a case number: ordinals 0 to 2 of ChartAlignment
 * map to 1 to 3, and ordinals 0 and 1 of DisplayMode map to 1 and 2. Any other ordinal keeps 0,
 * and each table is sized by its enum's constant count.
 */
package app.chart;

import com.lannevio.chart.library.ChartAlignment;

public final class EnumSwitchMaps2 {

    public static final int[] outputSerieTypeOrdinals = new int[ChartAlignment.values().length];
    public static final int[] displayModeOrdinals;

    static {
        try {
            outputSerieTypeOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            outputSerieTypeOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            outputSerieTypeOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        displayModeOrdinals = new int[DisplayMode.values.clone().length];
        try {
            displayModeOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            displayModeOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
