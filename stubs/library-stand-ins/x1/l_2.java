package x1;

/**
 * Stand-in for Joda-Time's ReadablePartial converter (not public there); only its shared
 * instance is used.
 */
public final class l_2 implements c_2 {
    public static final l_2 a = new l_2();
}
