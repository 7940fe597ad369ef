package x1;

/**
 * Stand-in for Joda-Time's Long converter (not public there); only its shared
 * instance is used.
 */
public final class g_2 implements c_2 {
    public static final g_2 a = new g_2();
}
