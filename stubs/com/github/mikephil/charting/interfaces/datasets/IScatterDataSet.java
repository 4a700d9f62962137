/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * only the members that this project calls.
 */
package com.github.mikephil.charting.interfaces.datasets;

/** A data set drawn as scattered shapes. */
public interface IScatterDataSet {
    float getScatterShapeSize();
}
