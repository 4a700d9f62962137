/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * only the members that this project calls.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's legend: a colour square and the label of each slice. This stand-in lays it out in
 * one way only, the one this project asks for: one horizontal row, centred, at the top.
 */
public class Legend {

    public enum LegendVerticalAlignment { TOP }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendOrientation { HORIZONTAL }

    private boolean mDrawInside = false;
    private float mXEntrySpace = 6f;
    private float mYOffset = 3f;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    /** @param drawInside true to draw over the chart; false to keep the chart below the legend. */
    public void setDrawInside(boolean drawInside) {
        mDrawInside = drawInside;
    }

    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }

    /** @param spaceDp space between legend entries, in dp. */
    public void setXEntrySpace(float spaceDp) {
        mXEntrySpace = spaceDp;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    /** The legend here is one row, so there is no space between rows to set. */
    public void setYEntrySpace(float spaceDp) {
    }

    /** @param offsetDp distance of the legend from the top, in dp. */
    public void setYOffset(float offsetDp) {
        mYOffset = offsetDp;
    }

    public float getYOffset() {
        return mYOffset;
    }
}
