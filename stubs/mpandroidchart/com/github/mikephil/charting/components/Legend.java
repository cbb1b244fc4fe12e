// Stand-in for the MPAndroidChart class Legend, written for this app; not the real library.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend {
    private List<LegendEntry> entries = new ArrayList<>();
    private float textSize = 10f;
    private boolean wordWrapEnabled;
    private float xEntrySpace = 6f;
    private float yEntrySpace;

    /** Keeps a copy, so later changes to the caller's list do not affect the legend. */
    public void setCustom(List<LegendEntry> entries) { this.entries = new ArrayList<>(entries); }

    public List<LegendEntry> getEntries() { return entries; }

    public void setTextSize(float textSize) { this.textSize = textSize; }

    public float getTextSize() { return textSize; }

    public void setWordWrapEnabled(boolean enabled) { this.wordWrapEnabled = enabled; }

    public boolean isWordWrapEnabled() { return wordWrapEnabled; }

    public void setXEntrySpace(float space) { this.xEntrySpace = space; }

    public float getXEntrySpace() { return xEntrySpace; }

    public void setYEntrySpace(float space) { this.yEntrySpace = space; }

    public float getYEntrySpace() { return yEntrySpace; }
}
