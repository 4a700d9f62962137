/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * only the members that this project calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/** The slices of a pie with their colours and spacing. */
public class PieDataSet {

    private final List<PieEntry> mEntries;
    private List<Integer> mColors = new ArrayList<>();
    private float mSliceSpace = 0f;
    private float mSelectionShift = 18f;

    /** @param label the set's name; the legend here lists the entries' labels only, so it is not shown. */
    public PieDataSet(List<PieEntry> entries, String label) {
        mEntries = entries;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<PieEntry> getEntries() {
        return mEntries;
    }

    /** Entries of this stand-in carry no icons, so there are none to draw or hide. */
    public void setDrawIcons(boolean enabled) {
    }

    /** Entries of this stand-in carry no icons, so there are none to offset. */
    public void setIconsOffset(MPPointF offset) {
    }

    /** @param spaceDp gap left between neighbouring slices, in dp. */
    public void setSliceSpace(float spaceDp) {
        mSliceSpace = spaceDp;
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    /** @param shiftDp how far a highlighted slice stands out, in dp. */
    public void setSelectionShift(float shiftDp) {
        mSelectionShift = shiftDp;
    }

    public float getSelectionShift() {
        return mSelectionShift;
    }

    /** Colours of the slices in order; with fewer colours than slices they repeat. */
    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }
}
