/*
 * Exposes a static codes array holding 1 and 2; instances add nothing.
 */
package app.chart;

public final class Mode
{

    protected Mode()
    {
    }

    public static final int codes[] = {1, 2};

}
