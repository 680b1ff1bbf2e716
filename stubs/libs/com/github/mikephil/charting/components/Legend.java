// Stand-in for MPAndroidChart 2.x (Legend), which cannot be had here: the chart stand-ins draw no
// legend.
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
