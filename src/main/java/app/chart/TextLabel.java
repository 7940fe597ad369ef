/*
 * A text overlay that measures and draws one string at its anchor point. buildSeries reports the
 * size as the string's measured width and the height of "()", so for a given paint every label is
 * the same height whatever its letters. draw applies the text style to the paint, maps the anchor
 * through the viewport and draws the text shifted down by that height. A null text measures as
 * zero and draws nothing.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public final class TextLabel extends BaseOverlay {

    public String text;
    public final Paint paint;
    public TextStyle textStyle;

    public TextLabel(final String text, final TextStyle textStyle) {
        super(null);
        this.paint = new Paint();
        this.text = text;
        this.textStyle = textStyle;
    }

    @Override
    public final Point2F buildSeries() {
        if (this.text == null) {
            return new Point2F(0.0f, 0.0f);
        }
        return new Point2F(Utils.measureText(this.text, this.paint).width(), Utils.measureText("()", this.paint).height());
    }

    @Override
    public final void draw(final Canvas canvas) {
        // The style is applied on every draw before the text is measured, so the height used below
        // reflects the current style.
        if (this.textStyle != null) {
            this.textStyle.applyTo(this.paint);
        }
        if (this.text == null) {
            return;
        }
        canvas.save();
        // The text is drawn one text height below the anchor's point.
        final PointF point = this.anchor.toPoint(this.viewport);
        canvas.drawText(this.text, point.x, point.y + this.buildSeries().y, this.paint);
        canvas.restore();
    }
}
