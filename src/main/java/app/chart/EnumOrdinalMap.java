package app.chart;

/**
 * Switch lookup tables mapping enum positions to case numbers.
 */
public final class EnumOrdinalMap {
    /**
     * Case numbers indexed by a {@link Mode#codes} value.
     */
    public static final int[] lookupIndices = new int[Mode.codes.length + 1];
    /**
     * Case numbers indexed by position in {@link Mode#codes}.
     */
    public static final int[] kindIndices;
    static {
        // Position 0 of lookupIndices keeps the default 0.
        try { lookupIndices[1] = 1; } catch( NoSuchFieldError e) {}
        try { lookupIndices[2] = 2; } catch( NoSuchFieldError e) {}
        // Only the length of values is used. The clone leaves the original array as it is.
        kindIndices = new int[((int[]) Mode.codes.clone()).length];
        try { kindIndices[0] = 1; } catch( NoSuchFieldError e) {}
        try { kindIndices[1] = 2; } catch( NoSuchFieldError e) {}
    }
}
