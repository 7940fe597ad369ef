/*
 * Builds a table sized to the number of SeriesKind values that maps indices 0, 1 and 2 to 1, 2 and
 * 3. Each slot is set in its own try block, so a NoSuchFieldError leaves only that slot at 0.
 */
package app.chart;

public final class EnumOrdinalMap2 {

    public static final int[] ordinalMap;

    static {
        ordinalMap = new int[SeriesKind.kinds.clone().length];
        try {
            EnumOrdinalMap2.ordinalMap[0] = 1;
        }
        catch (NoSuchFieldError ex) {}
        try {
            EnumOrdinalMap2.ordinalMap[1] = 2;
        }
        catch (NoSuchFieldError ex) {}
        try {
            EnumOrdinalMap2.ordinalMap[2] = 3;
        }
        catch (NoSuchFieldError ex) {}
    }
}
