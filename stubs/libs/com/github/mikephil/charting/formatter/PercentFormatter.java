// Stand-in for MPAndroidChart 2.x (PercentFormatter), which cannot be had here: a value with one
// decimal and a percent sign, e.g. 25 gives "25,0 %" in a Portuguese locale.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class PercentFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value, Entry entry, int dataSetIndex, Object viewPortHandler) {
        return mFormat.format(value) + " %";
    }
}
