/*
 * Extends ViewPager with only its two standard constructors, so it behaves as a plain ViewPager
 * that layouts can inflate.
 */
package com.lorrozo.wisecash.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's pager (activity_main).
 */
public class ViewPagerWise extends ViewPager {

    public ViewPagerWise(Context context) {
        super(context);
    }

    public ViewPagerWise(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
