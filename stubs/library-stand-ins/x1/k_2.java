package x1;

/**
 * Stand-in for Joda-Time's ReadableInterval converter (not public there); only its shared
 * instance is used.
 */
public final class k_2 implements c_2 {
    public static final k_2 a = new k_2();
}
