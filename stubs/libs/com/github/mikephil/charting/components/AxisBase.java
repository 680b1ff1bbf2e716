// Stand-in for MPAndroidChart 2.x (AxisBase), which cannot be had here: the chart stand-ins draw no
// axes.
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    public void setDrawGridLines(boolean enabled) {
    }
}
