// Stand-in for the MPAndroidChart class Entry, written for this app; not the real library.
package com.github.mikephil.charting.data;

public class Entry {
    private final float y;

    public Entry(float y) { this.y = y; }

    public float getY() { return y; }
}
