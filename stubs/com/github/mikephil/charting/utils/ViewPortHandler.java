/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * only the members that this project calls.
 */
package com.github.mikephil.charting.utils;

/** Holds the chart's zoom; the formatters read its horizontal scale. */
public class ViewPortHandler {

    private float mScaleX = 1f;

    public float getScaleX() {
        return mScaleX;
    }
}
