// Stand-in for MPAndroidChart 2.x (XAxis), which cannot be had here.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
