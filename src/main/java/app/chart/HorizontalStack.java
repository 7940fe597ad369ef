/*
 * Lays child overlays out in a row inside the panel's bounds. draw hands each child the same
 * anchor and then moves it right by that child's width plus the spacing. buildSeries returns the
 * summed widths with spacing, and the tallest child height.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

public final class HorizontalStack extends BaseOverlay {
	public final ArrayList children = new ArrayList();
	public float spacing;

	public HorizontalStack(ChartPanel panel) {
		super(panel);
		spacing = 10;
	}

	@Override
	public final void draw(Canvas draw) {
		if (children.size() == 0) {
			return;
		}
		draw.save();
		float spc = spacing;
		ChartPanel panel = this.viewport;
		RectF r = panel.bounds;
		// One anchor object is shared and mutated across the loop, so each child starts at the x
		// left by the previous one, first one spacing in.
		FixedPointSource anchor = new FixedPointSource(r.left + spc, r.top);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			draw.clipRect(r);
		} else {
			draw.clipRect(r, Region.Op.REPLACE);
		}
		// Lay the children out left to right, separated by the spacing
		for (Iterator i = children.iterator(); i.hasNext(); ) {
			BaseOverlay element = (BaseOverlay)i.next();
			element.viewport = panel;
			element.anchor = anchor;
			element.draw(draw);
			anchor.pointX = anchor.pointX + element.buildSeries().x + spc;
		}
		draw.restore();
	}

	@Override
	public final Point2F buildSeries() {
		Point2F point = new Point2F(0, 0);
		float spc = spacing;
		if (children.size() > 0) {
			for (Iterator i = children.iterator(); i.hasNext(); ) {
				BaseOverlay e = (BaseOverlay)i.next();
				Point2F pt = e.buildSeries();
				// With spacing 10 and child widths 30 and 40, x becomes 30+10+40+10 = 90,
				// including a trailing spacing.
				point.x += (pt.x + spc);
				if (pt.y > point.y)
					point.y = pt.y;
			}
		}
		return point;
	}
}
