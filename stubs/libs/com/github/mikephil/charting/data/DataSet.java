// Stand-in for MPAndroidChart 2.x (DataSet), which cannot be had here: keeps the entries it is
// given; its colours have nothing to draw on.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {

    protected final List<E> mYVals;

    public DataSet(List<E> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<E>() : yVals;
    }

    public List<E> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    /** The entry at this x index, or null when there is none. */
    public E getEntryForXIndex(int xIndex) {
        for (E entry : mYVals) {
            if (entry.getXIndex() == xIndex) {
                return entry;
            }
        }
        return null;
    }

    public void setColors(int[] colors) {
    }

    public void setColor(int color) {
    }
}
