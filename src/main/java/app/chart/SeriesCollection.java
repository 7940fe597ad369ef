/*
 * Acts as a named series list with case-insensitive lookups, a list-adapter refresher or an XML
 * content-model checker, depending on the constructor. As a list, series sit at indexes 1 through
 * count of an array sized count+1, with slot 0 left empty. addSeries and removeSeries rebuild that
 * array on every call, and the lookups scan it in order. refreshAdapter compares the adapter's
 * item count with the count saved on its previous call.
 */
package app.chart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import org.apache.xerces.impl.dtd.models.ContentModelValidator;
import org.apache.xerces.xni.QName;

/**
 * The fields change meaning with the constructor. As a series list, data is a SeriesData[] and
 * count is the number of series. As an adapter refresher, view is the AdapterView, data is the
 * BaseAdapter and count is the last item count. As a matcher, both are QName holders and count is
 * the operator.
 */
public class SeriesCollection implements ContentModelValidator
{
    public Object data;
    public int count;
    public Object view;
    
    public SeriesCollection() {
        super();
        this.data = new SeriesData[1];
        this.count = 0;
        this.view = new IndicatorFunctions(4);
    }
    
    /**
     * Copies values 1 through the source's maxIndex into the same indexes of seriesData.values. An
     * unknown name copies nothing. Writes past the target's end are dropped one by one, so a
     * shorter target receives only a prefix.
     */
    public void fillFromSeries(final SeriesData seriesData, final String str) {
        final int indexOfSeries = this.indexOfSeries(str);
        if (indexOfSeries >= 0) {
            SeriesData seriesData2;
            try {
                seriesData2 = ((SeriesData[])this.data)[this.indexOfSeries(str)];
            }
            catch (Exception ex) {
                return;
            }
            final int maxIndex = seriesData2.maxIndex;
            for (int i = 1; i != maxIndex + 1; ++i) {
                final double valueAt = seriesData2.valueAt(i);
                try {
                    seriesData.values[i] = valueAt;
                }
                catch (Exception ex2) {}
            }
        }
    }
    
    public SeriesCollection(final AdapterView view, final BaseAdapter data) {
        super();
        this.count = 0;
        this.view = view;
        this.data = data;
    }
    
    /**
     * Copies the names into the collection's own QName objects, and a null second name leaves data
     * cleared; the operator picks the rule validate applies.
     */
    public SeriesCollection(final short operator, final QName first, final QName second) {
        super();
        this.view = new QName();
        this.data = new QName();
        ((QName)this.view).setValues(first);
        final QName secondHolder = (QName)this.data;
        if (second != null) {
            secondHolder.setValues(second);
        }
        else {
            secondHolder.clear();
        }
        this.count = operator;
    }
    
    /**
     * An unknown name gives index -1, whose array access throws, so the result is -1.0; any other
     * failure returns the same value.
     */
    public double getValueAt(final String s, final int n) {
        try {
            return ((SeriesData[])this.data)[this.indexOfSeries(s)].valueAt(n);
        }
        catch (Exception ex) {
            return -1.0;
        }
    }
    
    /**
     * Index 1 holds the first added series; with no series, or when data is not a series array,
     * the result is null.
     */
    public String getFirstSeriesName() {
        try {
            return ((SeriesData[])this.data)[1].name;
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * For example, with 2 series the array has length 3: count becomes 3, a length-4 array
     * receives the old slots, and the new series goes to index 3. Names are not checked, so
     * duplicates can be added, and lookups find the lowest index.
     */
    public void addSeries(final SeriesData seriesData) {
        final int count = this.count + 1;
        this.count = count;
        final SeriesData[] array = (SeriesData[])this.data;
        final SeriesData[] array2 = new SeriesData[count + 1];
        for (int i = 0; i < array.length; ++i) {
            array2[i] = array[i];
        }
        this.data = array2;
        ((SeriesData[])this.data)[this.count] = seriesData;
    }
    
    /**
     * Copies every series whose name differs, ignoring case, to indexes 1 upward in the old order,
     * and decreases count by one.
     */
    public void removeSeries(final String obj) {
        if (this.indexOfSeries(obj) < 0) {
            return;
        }
        // Length count leaves room for slot 0 plus one fewer series.
        final SeriesData[] array = new SeriesData[this.count];
        int n = 0;
        for (int i = 1; i < this.count + 1; ++i) {
            if (!((SeriesData[])this.data)[i].name.equalsIgnoreCase(obj)) {
                ++n;
                array[n] = ((SeriesData[])this.data)[i];
            }
        }
        this.data = array;
        --this.count;
    }
    
    public SeriesData findSeries(final String s) {
        try {
            return ((SeriesData[])this.data)[this.indexOfSeries(s)];
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Scans indexes 1 to count and returns -1 when nothing matches, including for a null name,
     * since equalsIgnoreCase(null) is false.
     */
    public int indexOfSeries(final String name) {
        int i = 1;
        boolean found;
        while (true) {
            if (i >= this.count + 1) {
                found = false;
                break;
            }
            if (((SeriesData[])this.data)[i].name.equalsIgnoreCase(name)) {
                found = true;
                break;
            }
            ++i;
        }
        if (!found) {
            return -1;
        }
        return i;
    }
    
    /**
     * Compares each child's rawname with view's (and, for some operators, data's) according to
     * operator count. It returns the position of the first child that breaks the rule, or -1 when
     * all children pass. Operators above 5 throw.
     */
    @Override
    public int validate(final QName[] children, final int offset, final int length) {
        // Names are compared with != on rawname, so a match needs the same String instance, as
        // when both QNames come from one symbol table. Operator 0 needs exactly one view child; 1
        // allows at most one view child; 2 allows any number of view children; 3 needs at least
        // one. Operator 4 needs exactly one child equal to view or data, and 5 needs exactly view
        // then data.
        final int count = this.count;
        int i = 0;
        if (count != 0) {
            if (count != 1) {
                if (count != 2) {
                    if (count == 3) {
                        if (length == 0) {
                            return 0;
                        }
                        for (; i < length; i++) {
                            if (children[offset + i].rawname != ((QName)this.view).rawname) {
                                return i;
                            }
                        }
                        return -1;
                    }
                    if (count != 4) {
                        if (count != 5) {
                            throw new RuntimeException("ImplementationMessages.VAL_CST");
                        }
                        // Too few children report the position of the first missing one; extra
                        // children report position 2.
                        if (length != 2) {
                            if (length > 2) {
                                return 2;
                            }
                            return length;
                        }
                        if (children[offset].rawname != ((QName)this.view).rawname) {
                            return 0;
                        }
                        if (children[offset + 1].rawname != ((QName)this.data).rawname) {
                            return 1;
                        }
                    }
                    else {
                        if (length == 0) {
                            return 0;
                        }
                        if (children[offset].rawname != ((QName)this.view).rawname && children[offset].rawname != ((QName)this.data).rawname) {
                            return 0;
                        }
                        if (length > 1) {
                            return 1;
                        }
                    }
                }
                else if (length > 0) {
                    for (; i < length; i++) {
                        if (children[offset + i].rawname != ((QName)this.view).rawname) {
                            return i;
                        }
                    }
                    return -1;
                }
            }
            else {
                if (length == 1 && children[offset].rawname != ((QName)this.view).rawname) {
                    return 0;
                }
                if (length > 1) {
                    return 1;
                }
            }
        }
        else {
            if (length == 0) {
                return 0;
            }
            if (children[offset].rawname != ((QName)this.view).rawname) {
                return 0;
            }
            if (length > 1) {
                return 1;
            }
        }
        return -1;
    }
    
    /**
     * Uses the same case-insensitive scan as indexOfSeries, returning only whether it matched.
     */
    public boolean containsSeries(final String anotherString) {
        for (int i = 1; i < this.count + 1; ++i) {
            if (((SeriesData[])this.data)[i].name.equalsIgnoreCase(anotherString)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * When the item count is unchanged, only the visible rows are rebound, by passing each
     * existing child view back to getView as its convertView; the returned view is not used. A
     * missing child or a changed count falls back to notifyDataSetChanged. The count starts at 0
     * from the constructor, so the first call on a non-empty adapter always does a full notify.
     */
    public void refreshAdapter() {
        final int count = ((BaseAdapter)this.data).getCount();
        if (this.count == count) {
            final int firstVisiblePosition = ((AdapterView)this.view).getFirstVisiblePosition();
            final int lastVisiblePosition = ((AdapterView)this.view).getLastVisiblePosition();
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; ++i) {
                // The child index is relative to the first visible position.
                View view = ((AdapterView)this.view).getChildAt(i - firstVisiblePosition);
                if (view == null) {
                    ((BaseAdapter)this.data).notifyDataSetChanged();
                    break;
                }
                ((BaseAdapter)this.data).getView(i, view, (AdapterView)this.view);
            }
        }
        else {
            ((BaseAdapter)this.data).notifyDataSetChanged();
        }
        // Saved for the comparison on the next call.
        this.count = count;
    }
}
