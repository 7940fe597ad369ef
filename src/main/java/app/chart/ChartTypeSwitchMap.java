/*
 * Holds a table indexed by ChartAlignment ordinal: ordinal 2 maps to 1, 1 to 2 and 0 to 3, while
 * any further ordinals stay 0.
 */
package app.chart;

import com.lannevio.chart.library.ChartAlignment;

public final class ChartTypeSwitchMap {
   public static final int[] switchMap = new int[ChartAlignment.values().length];

   // Maps ChartType ordinals to switch case labels
   static {
      try {
         switchMap[2] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         switchMap[1] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         switchMap[0] = 3;
      } catch (NoSuchFieldError e) {}
   }
}
