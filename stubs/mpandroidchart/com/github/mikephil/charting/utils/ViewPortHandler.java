// Stand-in for the MPAndroidChart class ViewPortHandler, written for this app; not the real library.
package com.github.mikephil.charting.utils;

/** Only used as a parameter type of ValueFormatter. */
public class ViewPortHandler {
}
