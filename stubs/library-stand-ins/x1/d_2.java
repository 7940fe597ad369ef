package x1;

/**
 * Stand-in for Joda-Time's converter set (not public there): the converters, in order of
 * preference.
 */
public class d_2 {
    public final c_2[] a;

    public d_2(c_2[] converters) {
        this.a = converters;
    }
}
