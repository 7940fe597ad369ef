/*
 * Declares no members; implementing types gain only the Marker2 type.
 */
package app.chart;

public interface Marker2{
}
