package app.chart;

import com.lannevio.chart.library.ChartType;

public final class ChartTypeSwitchMap {
   /**
    * Sized by the ChartType count. Ordinals that are never assigned stay 0, which matches no case
    * label.
    */
   public static final int[] switchMap = new int[ChartType.values().length];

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
