/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * only the members that this project calls.
 */
package com.github.mikephil.charting.data;

/** One data point of a chart. */
public class Entry {

    private final float mY;

    public Entry(float y) {
        mY = y;
    }

    /** The value of the point. */
    public float getY() {
        return mY;
    }
}
