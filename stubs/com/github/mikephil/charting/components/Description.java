/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * only the members that this project calls.
 */
package com.github.mikephil.charting.components;

/** The chart's description text. */
public class Description {

    /** No text can be given to a description here, so charts draw none whether enabled or not. */
    public void setEnabled(boolean enabled) {
    }
}
