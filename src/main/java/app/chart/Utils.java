package app.chart;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;

/**
 * Date and touch geometry helpers of the chart.
 */
public final class Utils {
	/** Touch tolerance in dp. */
	private static final float TOUCH_SLOP = 10.0f;

	private Utils() {
	}

	/**
	 * @return a - b in seconds
	 */
	public static float secondsBetween(DateTime a, DateTime b) {
		return (a.getMillis() - b.getMillis()) / 1000.0f;
	}

	/**
	 * Rounds date up to the next whole interval: a 15-minute interval takes 10:07 to 10:15, a day
	 * interval takes any time of day to the next midnight. A date already on the interval stays.
	 */
	public static DateTime roundToInterval(DateTime date, Span interval) {
		DateTimeFieldType field;
		switch ((IntervalUnit) interval.data) {
			case TAPeriodicityYear: field = DateTimeFieldType.year(); break;
			case TAPeriodicityMonth: field = DateTimeFieldType.monthOfYear(); break;
			case TAPeriodicityWeek: field = DateTimeFieldType.weekOfWeekyear(); break;
			case TAPeriodicityDay: field = DateTimeFieldType.dayOfMonth(); break;
			case TAPeriodicityHour: field = DateTimeFieldType.hourOfDay(); break;
			case TAPeriodicityMinute: field = DateTimeFieldType.minuteOfHour(); break;
			default: field = DateTimeFieldType.secondOfMinute(); break;
		}
		DateTime rounded = date.property(field).roundCeilingCopy();
		// Hours, minutes and seconds count from 0, so an interval of n of them is a multiple of n.
		boolean fromZero = field == DateTimeFieldType.hourOfDay() || field == DateTimeFieldType.minuteOfHour()
				|| field == DateTimeFieldType.secondOfMinute();
		int rest = fromZero ? rounded.get(field) % interval.amount : 0;
		return rest == 0 ? rounded : rounded.withFieldAdded(field.getDurationType(), interval.amount - rest);
	}

	/**
	 * @return the bounds of text drawn with paint
	 */
	public static Rect measureText(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds;
	}

	public static PointF midpoint(PointF a, PointF b) {
		return new PointF((a.x + b.x) / 2.0f, (a.y + b.y) / 2.0f);
	}

	/**
	 * @return whether p is within the touch tolerance of point q
	 */
	public static boolean isNear(PointF p, PointF q) {
		return Math.hypot(p.x - q.x, p.y - q.y) <= TOUCH_SLOP * ChartView.density;
	}

	/**
	 * @return whether p is within the touch tolerance of the segment from a to b
	 */
	public static boolean isOnSegment(PointF p, PointF a, PointF b) {
		float dx = b.x - a.x;
		float dy = b.y - a.y;
		float lengthSquared = dx * dx + dy * dy;
		float t = lengthSquared == 0 ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSquared;
		t = Math.max(0, Math.min(1, t));
		return isNear(p, new PointF(a.x + t * dx, a.y + t * dy));
	}

	/**
	 * @return whether p lies in the rectangle with opposite corners c1 and c2
	 */
	public static boolean intersectsRect(PointF p, PointF c1, PointF c2) {
		return p.x >= Math.min(c1.x, c2.x) && p.x <= Math.max(c1.x, c2.x)
				&& p.y >= Math.min(c1.y, c2.y) && p.y <= Math.max(c1.y, c2.y);
	}
}
