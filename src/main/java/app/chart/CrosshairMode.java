package app.chart;

/**
 * The four crosshair modes of TouchActionMaps; only their count is read.
 */
public final class CrosshairMode
{

    private CrosshairMode()
    {
    }

    public static final int VALUES[] = {0, 1, 2, 3};

}
