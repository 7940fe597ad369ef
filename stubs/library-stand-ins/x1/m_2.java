package x1;

/**
 * Stand-in for Joda-Time's ReadablePeriod converter (not public there); only its shared
 * instance is used.
 */
public final class m_2 implements c_2 {
    public static final m_2 a = new m_2();
}
