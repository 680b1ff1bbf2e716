// Stand-in for MPAndroidChart 2.x (YAxis), which cannot be had here.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The side whose axis a data set is drawn against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
