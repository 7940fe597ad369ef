package x1;

/**
 * Stand-in for Joda-Time's Date converter (not public there); only its shared
 * instance is used.
 */
public final class e_2 implements c_2 {
    public static final e_2 a = new e_2();
}
