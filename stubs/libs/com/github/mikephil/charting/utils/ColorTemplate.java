// Stand-in for MPAndroidChart 2.x (ColorTemplate), which cannot be had here: the colours the code
// asks for.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(193, 37, 82), Color.rgb(255, 102, 0), Color.rgb(245, 199, 0),
            Color.rgb(106, 150, 31), Color.rgb(179, 100, 53)
    };

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
