/*
 * Final class with no members, so it holds no state or behavior.
 */
package app.chart;

public final class EmptyHolderA {
}
