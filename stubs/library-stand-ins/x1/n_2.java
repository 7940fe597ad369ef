package x1;

/**
 * Stand-in for Joda-Time's String converter (not public there); only its shared
 * instance is used.
 */
public final class n_2 implements c_2 {
    public static final n_2 a = new n_2();
}
