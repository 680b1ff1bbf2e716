/*
 * Paints Android Bootstrap views in one colour chosen by the caller: the default and active fill,
 * edge and text all resolve the same colour resource, while the three disabled states return 0.
 */
package com.lorrozo.wisecash.brand;

import android.content.Context;

import com.beardedhen.androidbootstrap.api.attributes.BootstrapBrand;

public class AnyColorBrand implements BootstrapBrand {

    /**
     * Colour resource id, not an ARGB value: every state method passes it to Resources.getColor,
     * which throws Resources.NotFoundException for an id that names no resource.
     */
    int color ;

    public AnyColorBrand(int color) {
        this.color = color;
    }

    @Override
    public int defaultFill(Context context) {
        return context.getResources().getColor(color);
    }

    @Override
    public int defaultEdge(Context context) {
        return context.getResources().getColor(color);
    }

    @Override
    public int defaultTextColor(Context context) {
        return context.getResources().getColor(color);
    }

    @Override
    public int activeFill(Context context) {
        return context.getResources().getColor(color);
    }

    @Override
    public int activeEdge(Context context) {
        return context.getResources().getColor(color);
    }

    @Override
    public int activeTextColor(Context context) {
        return context.getResources().getColor(color);
    }

    @Override
    public int disabledEdge(Context context) {
        return 0;
    }

    @Override
    public int disabledFill(Context context) {
        return 0;
    }

    @Override
    public int disabledTextColor(Context context) {
        return 0;
    }

    @Override
    public int getColor() {
        // Returns the stored resource id itself, unresolved.
        return color;
    }
}
