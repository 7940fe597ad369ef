/*
 * Callback that receives a single event value of any type.
 */
package app.chart;

public interface Listener2 {
   void onEvent(Object value);
}
