// Stand-in for the MPAndroidChart class LegendEntry, written for this app; not the real library.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public int formColor;

    public LegendEntry() {
    }
}
