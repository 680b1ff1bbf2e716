package com.lorrozo.wisecash.brand;

import android.content.Context;

import com.beardedhen.androidbootstrap.api.attributes.BootstrapBrand;
import com.lorrozo.wisecash.R;

/**
 * Brand that paints every enabled state (default and active fill, edge, text) with the app's
 * primary colour, R.color.colorPrimary.
 */
public class PrimaryBrand implements BootstrapBrand{
    @Override
    public int defaultFill(Context context) {
        return context.getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public int defaultEdge(Context context) {
        return context.getResources().getColor(R.color.colorPrimary);

    }

    @Override
    public int defaultTextColor(Context context) {
        return context.getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public int activeFill(Context context) {
        return context.getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public int activeEdge(Context context) {
        return context.getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public int activeTextColor(Context context) {
        return context.getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Disabled states return 0, which is fully transparent ARGB.
     */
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

    /**
     * Returns 0 rather than a resource id.
     */
    @Override
    public int getColor() {
        return 0;
    }
}
