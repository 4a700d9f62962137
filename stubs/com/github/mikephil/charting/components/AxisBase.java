/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * only the members that this project calls.
 */
package com.github.mikephil.charting.components;

/** Base of a chart axis; the formatters receive it. */
public abstract class AxisBase {
}
