package x1;

/**
 * Stand-in for Joda-Time's ReadableInstant converter (not public there); only its shared
 * instance is used.
 */
public final class j_2 implements c_2 {
    public static final j_2 a = new j_2();
}
