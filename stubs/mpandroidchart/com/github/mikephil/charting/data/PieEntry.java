// Stand-in for the MPAndroidChart class PieEntry, written for this app; not the real library.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value) { super(value); }

    public float getValue() { return getY(); }
}
