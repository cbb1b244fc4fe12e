// Stand-in for the MPAndroidChart class PieDataSet, written for this app; not the real library.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float valueTextSize = 17f;
    private int valueTextColor = 0xFF000000;
    private ValueFormatter valueFormatter;

    /** Keeps a copy, since the caller clears and refills its list on every bind. */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = new ArrayList<>(entries);
        this.label = label;
    }

    public List<PieEntry> getEntries() { return entries; }

    public String getLabel() { return label; }

    public void setColors(List<Integer> colors) { this.colors = new ArrayList<>(colors); }

    public List<Integer> getColors() { return colors; }

    public void setValueTextSize(float size) { this.valueTextSize = size; }

    public float getValueTextSize() { return valueTextSize; }

    public void setValueTextColor(int color) { this.valueTextColor = color; }

    public int getValueTextColor() { return valueTextColor; }

    public void setValueFormatter(ValueFormatter formatter) { this.valueFormatter = formatter; }

    public ValueFormatter getValueFormatter() { return valueFormatter; }
}
