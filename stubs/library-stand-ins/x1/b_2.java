package x1;

/**
 * Stand-in for Joda-Time's Calendar converter (not public there); only its shared
 * instance is used.
 */
public final class b_2 implements c_2 {
    public static final b_2 a = new b_2();
}
