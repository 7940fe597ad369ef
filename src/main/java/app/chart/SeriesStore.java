/*
 * Keeps named value lists, each a list of Doubles with null for gaps, together with the
 * PlotRenderers that draw them. For a viewport window of dy entries starting at index dx, update
 * converts each list to pixel rows through indexer.layout. computeValue and computeLimit give the
 * largest and smallest value in that window. addSeries puts each series into names and into every
 * role list, so it takes part in all three computations.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SeriesStore implements IndicatorSource {

    /**
     * Must be set before update, which reads indexer.layout.
     */
    public ChartPanel3 indexer;
    public ArrayList names;
    public List values;
    @Override
    public final List getValues(){
        return values;
    }
    /**
     * Series name to its list of Double values; null entries mark gaps.
     */
    public Map valueLists;
    /**
     * Written by update: for each series, the count of null entries in the window.
     */
    public Map widthLists;
    /**
     * Written by update: for each series, the last window position visited, which is dy-1 for a
     * positive dy, e.g. dx 100 and dy 50 give 149-100 = 49.
     */
    public Map hueIndices;
    public List utilizedDecimals;
    public List utilizedContinuously;
    public List leftTouchedNulls;
    public Chart owner;

    public SeriesStore() {
        owner = null;
        names = new ArrayList();
        valueLists = new HashMap();
        maps = new HashMap();
        values = new ArrayList();
        widthLists = new HashMap();
        hueIndices = new HashMap();
        new HashMap();
        utilizedDecimals = new ArrayList();
        utilizedContinuously = new ArrayList();
        leftTouchedNulls = new ArrayList();
    }

    /**
     * Each call takes the renderer's next labels slot by incrementing r.state, and links the
     * renderer back to this store through settings.
     */
    public final void addSeries(String id, ArrayList s, PlotRenderer r) {
        names.add(id);
        valueLists.put(id, s);
        r.settings = this;
        r.labels[r.state++] = id;
        values.add(r);
        utilizedDecimals.add(id);
        utilizedContinuously.add(id);
        leftTouchedNulls.add(id);
    }

    @Override
    public final void update(ViewportOffset offset) {
        Iterator iterator = names.iterator();
        do {
            if(!iterator.hasNext())
                break;
            String s = (String)iterator.next();
            // Entries beyond the end of the list stay 0 like null entries, but only nulls are
            // counted in mg.
            int values[] = new int[offset.dy];
            List list = (List)valueLists.get(s);
            int idf = 0;
            int mg = 0;
            for(int k11 = 0; k11 < offset.dy; k11++)
            {
                idf = (int)(offset.dx + (long)k11);
                if(idf < list.size())
                {
                    Double double1 = (Double)list.get(idf);
                    if(double1 != null)
                    {
                        double d = double1.doubleValue();
                        values[k11] = indexer.layout.valueToY(d);
                    } else
                    {
                        mg++;
                        values[k11] = 0;
                    }
                }
            }

            widthLists.put(s, mg);
            hueIndices.put(s, idf - (int)offset.dx);
            maps.put(s, values);
        } while(true);
    }

    @Override
    public final double computeValue(ViewportOffset offset) {
        // Starts from 0, so a window whose values are all negative or null yields 0; an index past
        // the list end stops that series' scan, and any exception returns 0.
        double d = 0.0D;
        double d1 = 0.0D;
        try {
            for(Iterator iterator = utilizedDecimals.iterator(); iterator.hasNext();)
            {
                String s = (String)iterator.next();
                List alist = (List)valueLists.get(s);
                for(int k = 0; k < offset.dy; k++)
                {
                    int l = (int)(offset.dx + (long)k);
                    if(l >= alist.size())
                        break;
                    Double double1 = (Double)alist.get(l);
                    if(double1 != null) {

                        d1 = double1;
                        if(d1 > d)
                        {
                            d = d1;
                        }
                    }
                }

            }

            return d;
        }
        catch(Exception exception)
        {
            return 0;
        }

    }

    @Override
    public final double computeLimit(ViewportOffset offset) {
        double d = 0.0D;
        // Starts from Double.MAX_VALUE, which is returned when no non-null value is found. An
        // index past the end is clamped to the last element, e.g. a list of 10 with dx 8 and dy 5
        // reads 8, 9, 9, 9, 9; an empty list makes the index -1 and get throws.
        double d3 = Double.MAX_VALUE;
        for(Iterator iterator = utilizedContinuously.iterator(); iterator.hasNext();)
        {
            String s = (String)iterator.next();
            List alist = (List)valueLists.get(s);
            int k = 0;
            for(int i = 0; i < offset.dy; i++) {
                k = (int)(offset.dx + (long)i);
                if(k >= alist.size()) {
                    k = alist.size() - 1;
                }
                Double double1 = (Double)alist.get(k);
                if(double1 != null) {
                    double d1 = double1.doubleValue();
                    double d2 = d1;
                    if(d2 < d3) {
                        d3 = d2;
                    }
                }
            }

        }

        d = d3;
        return d;
    }


    /**
     * Written by update: for each series, the pixel rows for the current window.
     */
    public Map maps;



}
