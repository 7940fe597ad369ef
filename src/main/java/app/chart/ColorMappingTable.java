/*
 * Builds a static int array as long as LevelTable.levels. Its first five slots hold 1 to 5 and any
 * later slots keep the default 0.
 */
package app.chart;

public final class ColorMappingTable {

    static final public int[] MAPPING;

    static {
        MAPPING = new int[LevelTable.levels.clone().length];
        try {
            MAPPING[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            MAPPING[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            MAPPING[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            MAPPING[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            MAPPING[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }

}
