/*
 * Draws a crosshair over a chart panel: dashed lines through the cross point, a small X at it, an
 * open/high/low/close box for the bar under it, an optional magnifier circle, and value and date
 * labels at the panel's right and bottom edges. chart must be set before draw, which reads its
 * bounds, date scale, master series and axis formatter. crossX and crossY carry the position
 * between calls, with -1 for both meaning the cross goes to the panel centre. draw also refreshes
 * the OHLC texts and hasData on each call.
 */
package app.chart;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Iterator;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class CrosshairRenderer {

    public ChartPanel chart;
    /**
     * OHLC label texts kept between draws; a failed read blanks only its own text, and when the
     * index is past the close series they keep their previous values.
     */
    public String openText = "";
    public String highText = "";
    public String lowText = "";
    public String closeText = "";
    /**
     * When set, draw adds the magnifier circle with its value and date texts.
     */
    public boolean showDateLabel = false;
    public boolean hasData = false;
    public float crossX = -1.0F;
    public float crossY = -1.0F;
    public Paint lineStrokePaint;
    public Paint crossPaint;
    public Paint labelBackgroundPaint;
    public Paint labelTextPaint;
    public LineStyle dashedLineStroke;
    public LineStyle solidLineStroke;
    /**
     * Created on the first magnifier draw from the two bitmaps of the chart's drawing cache, then
     * reused.
     */
    public BitmapShader bitmapShaderX;
    public BitmapShader bitmapShaderY;
    public Matrix shaderMatrix;
    public TextStyle textStyle;
    public PaintStyle tooltipStyle;
    public Paint circlePaint;
    public int labelMode = 0;

    public CrosshairRenderer() {
        // Dashes of 6 density units with gaps of 3 for the crosshair lines; the solid style is
        // used for the X mark and the box outline.
        this.dashedLineStroke = new LineStyle(-1, 2.0F);
        this.dashedLineStroke.setDashPattern(new DashPattern(new float[]{6.0F * ChartView.density, ChartView.density * 3.0F}, 0.0F));
        this.solidLineStroke = new LineStyle(-65536, 2.0F);
        this.lineStrokePaint = new Paint();
        this.crossPaint = new Paint();
        this.dashedLineStroke.applyTo(this.lineStrokePaint);
        this.solidLineStroke.applyTo(this.crossPaint);
        this.labelBackgroundPaint = new Paint();
        this.labelTextPaint = new Paint();
        this.tooltipStyle = new PaintStyle(1);
        // Label backgrounds are half-transparent red, alpha 128 of 255.
        this.tooltipStyle.color = Color.argb(128, 255, 0, 0);
        this.tooltipStyle.applyTo(this.labelBackgroundPaint, (RectF) null);
        this.textStyle = new TextStyle();
        this.textStyle.textColor = -1;
        this.textStyle.applyTo(this.labelTextPaint);
        this.shaderMatrix = new Matrix();
        this.circlePaint = new Paint();
    }

    /**
     * Measured with labelTextPaint, so box sizes match the text as drawn.
     */
    public final Rect measureText(String text) {
        Rect bounds = new Rect();
        this.labelTextPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    /**
     * Builds a new formatter on each call; the date scale's periodicity maps to a case number that
     * selects the year only for 1, year and month for 2, date and time for 5 or 6, and the date
     * alone otherwise.
     */
    public final DateTimeFormatter dateFormatter() {
        IntervalUnit periodicity = (IntervalUnit) this.chart.chart.getDateScale().interval.data;
        String pattern = "yyyy-MM-dd";
        switch (IndicatorTypeMap.periodicityOrdinals[periodicity.ordinal()]) {
            case 1:
                pattern = "yyyy";
                break;
            case 2:
                pattern = "yyyy-MM";
                break;
            case 3:
            case 4:
            default:
                break;
            case 5:
            case 6:
                pattern = "yyyy-MM-dd HH:mm";
        }

        return DateTimeFormat.forPattern(pattern);
    }

    public final void draw(Canvas canvas) {
        // The centre is taken from the panel bounds, including left and top. After that, only
        // crossY is clamped to the panel; crossX is used as is.
        if(this.crossX == -1.0F && this.crossY == -1.0F) {
            this.crossY = (this.chart.bounds.bottom + this.chart.bounds.top) / 2.0F;
            this.crossX = (this.chart.bounds.right + this.chart.bounds.left) / 2.0F;
        } else if(this.crossY > this.chart.bounds.bottom) {
            this.crossY = this.chart.bounds.bottom;
        } else if(this.crossY < this.chart.bounds.top) {
            this.crossY = this.chart.bounds.top;
        }

        ValueSeries masterSerie = this.chart.chart.getMasterDataSerie();
        // Integer.MAX_VALUE from xToIndex is taken to mean there is no bar under crossX, which
        // hides the OHLC box.
        int index = this.chart.chart.getDateScale().xToIndex(this.crossX, masterSerie);
        if(index != 2147483647) {
            this.hasData = true;
            ChartView view = this.chart.chart;
            // OHLC series are looked up by code: 2 for high, 3 for low, 1 for open and 4 for
            // close.
            PointTimeline highSerie = view.findOhlcSeries(view.getMasterSymbol(), 2);
            PointTimeline lowSerie = view.findOhlcSeries(view.getMasterSymbol(), 3);
            PointTimeline openSerie = view.findOhlcSeries(view.getMasterSymbol(), 1);
            PointTimeline closeSerie = view.findOhlcSeries(view.getMasterSymbol(), 4);
            // Only the close series length is checked; a failing read from any series is caught
            // value by value.
            if(index < closeSerie.size()) {
                try {
                    float high = highSerie.floatValueAt(index);
                    this.highText = "High: " + this.chart.axisRenderer.format.format(high);
                } catch (Exception e) {
                    this.highText = "";
                }

                try {
                    float low = lowSerie.floatValueAt(index);
                    this.lowText = "Low: " + this.chart.axisRenderer.format.format(low);
                } catch (Exception e) {
                    this.lowText = "";
                }

                try {
                    float open = openSerie.floatValueAt(index);
                    this.openText = "Open: " + this.chart.axisRenderer.format.format(open);
                } catch (Exception e) {
                    this.openText = "";
                }

                try {
                    float close = closeSerie.floatValueAt(index);
                    this.closeText = "Close: " + this.chart.axisRenderer.format.format(close);
                    closeSerie.dateAt(index).toString("yyyy/MM/dd hh:mm:ss");
                } catch (Exception e) {
                    this.closeText = "";
                }
            }
        } else {
            this.hasData = false;
        }

        // The vertical line runs from the top of the date-scale panel's bottom frame up to the
        // chart top; the horizontal one spans the panel width.
        canvas.drawLine(this.crossX, this.chart.chart.getDateScalePanel().bottomFrame.top, this.crossX, this.chart.bounds.top, this.lineStrokePaint);
        canvas.drawLine(this.chart.bounds.left, this.crossY, this.chart.bounds.right, this.crossY, this.lineStrokePaint);
        // Two 10-pixel diagonals centred on the cross point form the X.
        canvas.drawLine(this.crossX - 5.0F, this.crossY - 5.0F, this.crossX + 5.0F, this.crossY + 5.0F, this.crossPaint);
        canvas.drawLine(this.crossX + 5.0F, this.crossY - 5.0F, this.crossX - 5.0F, this.crossY + 5.0F, this.crossPaint);
        int reservedHeight;
        if(this.hasData) {
            ArrayList lines = new ArrayList();
            lines.add(this.highText + " " + this.openText);
            lines.add(this.lowText + " " + this.closeText);

            int maxHeight = 0;
            int maxWidth = 0;
            for(int line = 0; line < lines.size(); ++line) {
                Rect lineBounds = this.measureText((String)lines.get(line));
                if(lineBounds.width() > maxWidth) {
                    maxWidth = lineBounds.width();
                }

                if(lineBounds.height() > maxHeight) {
                    maxHeight = lineBounds.height();
                }
            }

            reservedHeight = lines.size() * (maxHeight + 5);
            float boxLeft = this.chart.bounds.left + 5.0F;
            float boxBottom = this.chart.bounds.bottom - 35.0F;
            float textY = boxBottom - (float)reservedHeight;
            RectF box = new RectF(boxLeft, textY, (float)maxWidth + boxLeft + 15.0F, boxBottom);
            canvas.drawRect(box, this.labelBackgroundPaint);
            Iterator iterator = lines.iterator();

            while(iterator.hasNext()) {
                String text = (String)iterator.next();
                // Each baseline steps down by the line height plus 2.5 from the box top; with
                // height 12, the two baselines fall 14.5 and 29 pixels below it.
                textY = (float)((double)maxHeight + 2.5D + (double)textY);
                canvas.drawText(text, boxLeft + 5.0F, textY, this.labelTextPaint);
            }

            // The outline is drawn after the fill and the text, so it sits on top.
            canvas.drawRect(box, this.crossPaint);
        } else {
            reservedHeight = 0;
        }

        if(this.showDateLabel) {
            String dateText = this.dateFormatter().print(this.chart.chart.getDateScale().xToDate(this.crossX));
            Rect dateBounds = this.measureText(dateText);
            float chartHeight = Math.abs(this.chart.bounds.bottom - this.chart.bounds.top);
            // The 35-pixel gap under the OHLC box is reserved as well, even when no box is drawn.
            reservedHeight += 35;
            // The radius is half the height left after the reserved space, a 16-unit margin and
            // the date text. Example with density 1: a height of 400, reserved 69 and date text 12
            // give (400 - 69 - 16 - 12) / 2 = 151.5, which the cap below cuts to 83; below 16
            // units no magnifier is drawn.
            float radius = Math.max(chartHeight - (float)reservedHeight - ChartView.density * 16.0F - (float)dateBounds.height(), 0.0F) / 2.0F;
            if(radius >= ChartView.density * 16.0F) {
                // Magnifier radius is capped at 83 density units
                float maxRadius = 83.0F * ChartView.density;
                if(!(maxRadius > radius)) {
                    radius = maxRadius;
                }

                float centerY = ChartView.density * 16.0F + radius;
                float centerX = 16.0F * ChartView.density + radius;
                boolean labelOnRight = true;
                // The circle sits in the top-left corner unless crossX is less than 33 units plus
                // twice the centre x. In that case the circle is mirrored across the panel width
                // to the right side, and its value label moves to its left.
                if(this.crossX < ChartView.density * 33.0F + centerX * 2.0F) {
                    labelOnRight = false;
                    centerX = this.chart.bounds.right - this.chart.bounds.left - centerX;
                }

                if(this.bitmapShaderX == null) {
                    this.bitmapShaderX = new BitmapShader(this.chart.chart.getScxDrawingCache().bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                }

                this.circlePaint.setShader(this.bitmapShaderX);
                this.shaderMatrix.reset();
                // Scaling by 2 about (2 * cross - centre) maps a point q to 2q minus that pivot,
                // so the cross point lands exactly at the circle centre and its surroundings show
                // at double size. Example: cross (100, 50) and centre (99, 99) give pivot (101,
                // 1), and 2 * (100, 50) - (101, 1) = (99, 99).
                float pivotX = this.crossX * 2.0F - centerX;
                float pivotY = this.crossY * 2.0F - centerY;
                this.shaderMatrix.postScale(2.0F, 2.0F, pivotX, pivotY);
                this.bitmapShaderX.setLocalMatrix(this.shaderMatrix);
                canvas.drawCircle(centerX, centerY, radius, this.circlePaint);
                // The second cache bitmap is drawn through the same matrix over the first, so both
                // layers line up inside the circle.
                if(this.bitmapShaderY == null) {
                    this.bitmapShaderY = new BitmapShader(this.chart.chart.getScxDrawingCache().secondBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                }

                this.circlePaint.setShader(this.bitmapShaderY);
                this.shaderMatrix.reset();
                this.shaderMatrix.postScale(2.0F, 2.0F, pivotX, pivotY);
                this.bitmapShaderY.setLocalMatrix(this.shaderMatrix);
                canvas.drawCircle(centerX, centerY, radius, this.circlePaint);
                String valueText = this.chart.axisRenderer.format.format(this.chart.axisRenderer.pixelToValue(this.crossY));
                Rect valueBounds = this.measureText(valueText);
                float textX;
                int textHeight;
                if(labelOnRight) {
                    textX = centerX + radius;
                    textHeight = valueBounds.height();
                } else {
                    textX = centerX - radius - (float) valueBounds.width();
                    textHeight = valueBounds.height();
                }

                // The value text is centred vertically on the circle, beside its edge; the date
                // text is centred horizontally just below the circle.
                canvas.drawText(valueText, textX, (float) (textHeight / 2) + centerY, this.labelTextPaint);
                canvas.drawText(dateText, centerX - (float) (dateBounds.width() / 2), centerY + radius + (float) dateBounds.height(), this.labelTextPaint);
            }
        }

        String valueLabel = this.chart.axisRenderer.format.format(this.chart.axisRenderer.pixelToValue(this.crossY));
        Rect valueLabelBounds = this.measureText(valueLabel);
        // The right-edge value label sits above the horizontal line when it fits under the panel
        // top, and otherwise just below the line.
        if(this.crossY - (float)valueLabelBounds.height() >= this.chart.bounds.top) {
            canvas.drawRect(new RectF(this.chart.bounds.right - (float)valueLabelBounds.width(), this.crossY - (float)valueLabelBounds.height(), this.chart.bounds.right, this.crossY), this.labelBackgroundPaint);
            canvas.drawText(valueLabel, this.chart.bounds.right - (float)valueLabelBounds.width(), this.crossY, this.labelTextPaint);
        } else {
            canvas.drawRect(new RectF(this.chart.bounds.right - (float)valueLabelBounds.width(), this.crossY, this.chart.bounds.right, this.crossY + (float)valueLabelBounds.height()), this.labelBackgroundPaint);
            canvas.drawText(valueLabel, this.chart.bounds.right - (float)valueLabelBounds.width(), this.crossY + (float)valueLabelBounds.height(), this.labelTextPaint);
        }

        String dateLabel = this.dateFormatter().print(this.chart.chart.getDateScale().xToDate(this.crossX));
        Rect dateLabelBounds = this.measureText(dateLabel);
        // The bottom date label extends right of the vertical line unless it would reach the
        // panel's right edge; then it extends left.
        if(this.crossX + (float)dateLabelBounds.width() < this.chart.bounds.right) {
            canvas.drawRect(new RectF(this.crossX, this.chart.bounds.bottom - (float)dateLabelBounds.height(), this.crossX + (float)dateLabelBounds.width(), this.chart.bounds.bottom), this.labelBackgroundPaint);
            canvas.drawText(dateLabel, this.crossX, this.chart.bounds.bottom, this.labelTextPaint);
        } else {
            canvas.drawRect(new RectF(this.crossX - (float)dateLabelBounds.width(), this.chart.bounds.bottom - (float)dateLabelBounds.height(), this.crossX, this.chart.bounds.bottom), this.labelBackgroundPaint);
            canvas.drawText(dateLabel, this.crossX - (float)dateLabelBounds.width(), this.chart.bounds.bottom, this.labelTextPaint);
        }
    }
}
