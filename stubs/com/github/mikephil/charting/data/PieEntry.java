/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * only the members that this project calls.
 */
package com.github.mikephil.charting.data;

/** One slice of a pie: its value and its label. */
public class PieEntry extends Entry {

    private final String mLabel;

    public PieEntry(float value, String label) {
        super(value);
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
