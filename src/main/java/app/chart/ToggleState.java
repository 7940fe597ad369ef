/*
 * Holds one mutable flag, false until a caller sets it.
 */
package app.chart;

public final class ToggleState
{
    public boolean enabled = false;
}
