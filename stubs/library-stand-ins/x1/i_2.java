package x1;

/**
 * Stand-in for Joda-Time's ReadableDuration converter (not public there); only its shared
 * instance is used.
 */
public final class i_2 implements c_2 {
    public static final i_2 a = new i_2();
}
