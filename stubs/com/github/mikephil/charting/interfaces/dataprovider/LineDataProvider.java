/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * only the members that this project calls.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

/** A chart that holds line data. */
public interface LineDataProvider {
}
