/*
 * Base for series drawn from open, high, low and close inputs; it reports the value range of its
 * source over the visible index range and lists the series to highlight.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Map;

public abstract class OhlcSeries extends RenderedSeries{
    public ValueSeries source;
    public ValueSeries open;
    public ValueSeries high;
    public ValueSeries low;
    public ValueSeries close;

    /**
     * Draws close but measures source; open, high and low stay null, so getHighlights returns only
     * source.
     */
    public OhlcSeries(ValueSeries source, ValueSeries close) {
        super(close);
        this.source = source;
    }

    /**
     * Reads the four inputs from the map keys .open, .high, .low and .close, and close also serves
     * as source.
     */
    public OhlcSeries(Map map){
        super((ValueSeries) map.get(".close"));
        open = (ValueSeries) map.get(".open");
        high = (ValueSeries) map.get(".high");
        low = (ValueSeries) map.get(".low");
        close = (ValueSeries) map.get(".close");
        source = close;
    }

    @Override
    public ChartPoint createPainter() {
        ChartPoint p = new ChartPoint();
        ValueSeries ser = this.source;
        ValueSeries mg = this.data;
        int i = mg.firstIndex;
        int cnt = mg.lastIndex - i + 1;
        int len = ser.size();
        // Integer.MAX_VALUE in firstIndex means no range; in that case, or when the range starts
        // past the end of source, nothing is scanned and validity depends only on pointY's initial
        // value.
        if (i == Integer.MAX_VALUE || len <= i) {
            p.valid = !Float.isNaN(p.pointY);
            return p;
        }
        float v = ser.floatValueAt(i);
        p.pointY = v;
        p.pointX = v;
        for(int j = i + 1; j < cnt + i; j++){
            v = ser.floatValueAt(j);
            if(Float.isNaN(p.pointY) || p.pointY > v){
                p.pointY = v;
            }
            if(Float.isNaN(p.pointX) || p.pointX < v){
                p.pointX = v;
            }
        }
        p.valid = !Float.isNaN(p.pointY);
        return p;
    }

    @Override
    public final ArrayList getHighlights(){
        ArrayList markers = new ArrayList();
        if(open!=null) {
            markers.add(open);
            markers.add(high);
            markers.add(low);
            markers.add(close);
        }
        else {
            markers.add(source);
        }
        return markers;
    }

    public final int closeIndex(){
        return findValidIndex(source);
    }
}
