/*
 * Lays out a chart. It keeps a visible window over dataItems, with range.dx as the start index and
 * range.dy as the item count. It splits the master panel's horizontal extent into one slot per
 * visible item, and recomputes each panel's value-axis bounds and labels as well as the date
 * labels for the window. setRange is the entry point: a changed count rebuilds the bar arrays
 * through computeBarLayout, which then calls updateLabels, while a changed start only calls
 * updateLabels. The master group made in the constructor is panels index 0, and the date label
 * placement reads it from there.
 */
package app.chart;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ChartLayout {
    public ArrayList panels;
    public ChartGroup masterPanel;
    public int instanceId;
    public Map panelMap;
    /**
     * Half of each item's slot width in pixels, floored.
     */
    public int barHalfWidth;
    /**
     * After computeBarLayout, barStarts and barEnds both have length range.dy.
     */
    public int[] barStarts;
    public int[] barEnds;
    public ArrayList dataItems;
    public ViewportOffset range;
    public DateLabels labelSet;
    public SimpleDateFormat dateFormat;
    public DecimalFormat valueFormat;
    public ArrayList layoutHistory;
    /**
     * A counter shared by all instances; each constructor pre-increments it, so the first layout
     * gets id 1.
     */
    public static int instanceCount;

    public final void setRange(int start, int count) {
        // The old count must be compared before it is overwritten. Only a count change alters slot
        // widths, so only that case rebuilds the bar arrays.
        boolean flag = count != this.range.dy;
        this.range.dx = start;
        this.range.dy = count;
        if (flag) {
            this.computeBarLayout();
        } else {
            this.updateLabels();
        }
    }

    public ChartLayout() {
        // step 0, initialize the linked collections
        dateFormat = null;
        valueFormat = null;
        instanceId = ++ChartLayout.instanceCount;
        panels = new ArrayList();
        panelMap = new HashMap();
        layoutHistory = new ArrayList();
        range = new ViewportOffset();
        masterPanel = new ChartGroup();
        // The master group is stored both in the list and in the map under its serialId.
        // updateLabels later reads panels index 0 as this group.
        panels.add(masterPanel);
        panelMap.put(masterPanel.serialId, masterPanel);
        masterPanel.host = this;
        masterPanel.setContext(null);
        labelSet = new DateLabels();
        // The date labels read their panels back from this layout through dataSource.
        labelSet.dataSource = this;
    }

    /**
     * Shows the newest items that fit. The number that fits is firstLength / 12, so a width of 600
     * fits 50 items. With 30 items the window is (0, 30); with 200 items it is (150, 50).
     */
    public final void scrollToEnd() {
        // step 1, number of elements that fit into the visible width
        int sampleCount = this.masterPanel.layoutState.firstLength / 12;
        // step 2, fewer elements than fit: show all of them
        if (this.dataItems.size() - sampleCount < 0) {
            // When fewer items exist than fit, the whole list is shown from index 0.
            this.setRange(0, this.dataItems.size());
        } else {
            // step 3, in cases where its less than a screen
            if (sampleCount > this.dataItems.size()) {
                // This test holds exactly when the one above does, so it also shows the whole
                // list.
                this.setRange(0, this.dataItems.size());
            } else {
                // step 4, show the last sampleCount elements
                this.setRange(this.dataItems.size() - sampleCount, sampleCount);
            }
        }
    }

    public final void computeBarLayout() {
        barStarts = new int[range.dy];
        barEnds = new int[range.dy];
        // The half width is firstLength / dy / 2, floored; for example 600 / 50 / 2 gives 6. When
        // dy is 0 the arrays are empty and the division happens in double arithmetic, so it throws
        // nothing.
        IndexRange ir = this.masterPanel.layoutState;
        // step 1, half of the space width occupied by each element
        this.barHalfWidth = (int) Math.floor((double) ir.firstLength / range.dy / 2d);
        // step 2, left boundary of each element:
        // (relative position) * (total width to distribute) + (left edge of the area)
        for (int i = 0; i < range.dy; i++) {
            // Slot i starts at firstStart + firstLength * i / dy, floored. With firstStart 40,
            // firstLength 600 and dy 50, slot 3 starts at 76, and its end is start plus the half
            // width, 82.
            int marginLeft = (int) Math.floor(ir.firstLength * ((double) i / range.dy) + ir.firstStart);
            this.barStarts[i] = marginLeft;
            this.barEnds[i] = marginLeft + this.barHalfWidth;
        }
        // step 3, write (or refresh) labels on the canvas layout
        this.updateLabels();
    }


    public final void updateLabels() {
        // step 1, for all panel groups
        for (Object group : this.panels) {
            // step 2, for every panel of the group
            for (ChartPanel3 cp : (ArrayList<ChartPanel3>) ((ChartGroup) group).children) {
                // step 3, visible range of the data model
                ViewportOffset vo = cp.dataModel.range;
                // Highs start at 0 and lows at Double.MAX_VALUE, so the computed maximum is never
                // below 0.
                double _pHighestLabelPrice = 0;
                double _pHighestMarkerPrice = 0;
                double _pLowestLabelPrice = Double.MAX_VALUE;
                double _pLowestMarkerPrice = Double.MAX_VALUE;
                // step 4, capture related data from series items
                for (SeriesStore pl : (ArrayList<SeriesStore>) cp.panels) {
                    double pHighestLabelPrice = pl.computeValue(vo);
                    if (pHighestLabelPrice > _pHighestLabelPrice) {
                        _pHighestLabelPrice = pHighestLabelPrice;
                    }
                    double pLowestLabelPrice = pl.computeLimit(vo);
                    if (pLowestLabelPrice < _pLowestLabelPrice) {
                        _pLowestLabelPrice = pLowestLabelPrice;
                    }
                }
                // step 5, no series values found
                if (_pLowestLabelPrice == Double.MAX_VALUE) {
                    // No series lowered the minimum, so the axis falls back to 0 instead of
                    // Double.MAX_VALUE.
                    _pLowestLabelPrice = 0;
                }
                // step 6, widen a range smaller than the tolerance by half of it on each side
                if (_pHighestLabelPrice - _pLowestLabelPrice < cp.tolerance) {
                    // A span narrower than the tolerance is widened by half the tolerance each
                    // way. For example, values 10 to 10.5 with tolerance 2 become 9.5 to 11.5.
                    _pHighestLabelPrice += cp.tolerance / 2;
                    _pLowestLabelPrice -= cp.tolerance / 2;
                }
                // step 7, capture related data from marker items
                for (ChartMarker k : (ArrayList<ChartMarker>) cp.annotations) {
                    // Marker extremes are gathered after the widening, so they can extend the
                    // bounds but are never widened themselves.
                    double pHighestMarkerPrice = k.computeValue(vo);
                    if (pHighestMarkerPrice > _pHighestMarkerPrice) {
                        _pHighestMarkerPrice = pHighestMarkerPrice;
                    }
                    double pLowestMarkerPrice = k.computeLimit(vo);
                    if (pLowestMarkerPrice < _pLowestMarkerPrice) {
                        _pLowestMarkerPrice = pLowestMarkerPrice;
                    }
                }
                // step 8, take bound to a newer one
                YAxisMapper l = cp.layout;
                // step 9, price calculation
                l.maxValue = _pHighestLabelPrice > _pHighestMarkerPrice ? _pHighestLabelPrice : _pHighestMarkerPrice;
                // When there are no markers the marker minimum stays at Double.MAX_VALUE, so the
                // series minimum is used.
                l.minValue = _pLowestLabelPrice < _pLowestMarkerPrice ? _pLowestLabelPrice : _pLowestMarkerPrice;
                // step 10, update the items with the new range
                for (SeriesStore pl : (ArrayList<SeriesStore>) cp.panels) {
                    // Items are updated only after maxValue and minValue are written, so they see
                    // the new axis.
                    pl.update(vo);
                }
                for (ChartMarker k : (ArrayList<ChartMarker>) cp.annotations) {
                    k.update(vo);
                }
                // step 11, ten value labels spread evenly between maximum and minimum
                YAxisMapper axis = cp.layout;
                axis.labels = new String[10];
                axis.labelPositions = new int[10];
                String[] axisLabels = axis.labels = new String[10];
                axis.labelPositions = new int[10];
                ChartPanel3 owner = axis.owner;
                // The vertical extent is split into 11 parts, and one part is used as the top and
                // bottom margin; a secondLength of 440 gives a spacing of 40.
                axis.labelSpacing = owner.group.layoutState.secondLength / 11;
                axisLabels[0] = owner.dataModel.valueFormat.format(owner.layout.maxValue);
                axis.labelPositions[0] = axis.owner.group.layoutState.secondStart + axis.labelSpacing;
                int i = 1;
                String[] current;
                while (true) {
                    current = axis.labels;
                    if (i >= current.length) {
                        break;
                    }
                    ChartPanel3 panel = axis.owner;
                    DecimalFormat format = panel.dataModel.valueFormat;
                    YAxisMapper mapper = panel.layout;
                    double max = mapper.maxValue;
                    // Label i is max - (max - min) / 9 * i; with max 100 and min 10, label 1 is 90
                    // and label 5 is 50.
                    current[i] = format.format(max - (max - mapper.minValue) / (current.length - 1) * i);
                    int[] positions = axis.labelPositions;
                    IndexRange bounds = axis.owner.group.layoutState;
                    int top = bounds.secondStart;
                    int spacing = axis.labelSpacing;
                    // Positions use integer steps between top+spacing and bottom-spacing. With
                    // secondStart 0, secondLength 440 and spacing 40, the step is 360 / 9 = 40, so
                    // label i sits at 40 + 40i.
                    positions[i] = (bounds.secondLength - spacing * 2) / (axis.labels.length - 1) * i + (top + spacing);
                    i++;
                }
                int last = current.length - 1;
                ChartPanel3 lastOwner = axis.owner;
                // The last label and its position are set straight from minValue and secondEnd, so
                // rounding in the loop cannot move the bottom label.
                current[last] = lastOwner.dataModel.valueFormat.format(lastOwner.layout.minValue);
                axis.labelPositions[axis.labels.length - 1] = axis.owner.group.layoutState.secondEnd - axis.labelSpacing;
            }
        }
        // step 12, date labels of the visible range
        DateLabels labels = this.labelSet;
        ViewportOffset visible = this.range;
        // Copies dy strings from labels.labels starting at dx, so that list must hold at least dx
        // + dy entries or get throws.
        labels.visibleLabels = new String[visible.dy];
        int start = visible.dx;
        for (int i = 0; i < visible.dy; i++) {
            String s = (String) labels.labels.get(start + i);
            String[] target = labels.visibleLabels;
            if (s.equals("")) {
                s = "";
            }
            target[i] = s;
        }
        // Placement takes startX from panels index 0 and passes that group's secondEnd and
        // firstLength with the shared defaults.
        ChartGroup first = (ChartGroup) labels.dataSource.panels.get(0);
        int secondEnd = first.layoutState.secondEnd;
        int secondStart = first.layoutState.secondStart;
        labels.startX = first.layoutState.firstStart;
        int firstEnd = first.layoutState.firstEnd;
        int firstLength = first.layoutState.firstLength;
        first.host.dataItems.size();
        Object defaults = ChartDefaults.shared;
        labels.place(secondEnd, firstLength, (ChartDefaults) defaults);
    }

}
