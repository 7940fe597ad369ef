package x1;

/**
 * Stand-in for Joda-Time's Null converter (not public there); only its shared
 * instance is used.
 */
public final class h_2 implements c_2 {
    public static final h_2 a = new h_2();
}
