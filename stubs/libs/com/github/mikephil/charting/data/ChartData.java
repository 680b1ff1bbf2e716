// Stand-in for MPAndroidChart 2.x (ChartData), which cannot be had here: the x labels and the data
// sets of one chart; its value formatting and text have nothing to draw on.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<S extends DataSet<? extends Entry>> {

    private final List<String> mXVals;
    private final List<S> mDataSets;

    public ChartData(List<String> xVals, List<S> dataSets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = dataSets == null ? new ArrayList<S>() : dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<S> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (S set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public void setValueFormatter(PercentFormatter formatter) {
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }
}
