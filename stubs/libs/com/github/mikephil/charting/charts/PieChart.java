// Stand-in for MPAndroidChart 2.x (PieChart), which cannot be had here: keeps its data and center
// text and draws one solid circle in place of the slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/**
 * Paints a light grey disc with the center text in place of MPAndroidChart's slices;
 * setCenterTextRadiusPercent and setUsePercentValues, which MPAndroidChart applies, are ignored.
 */
public class PieChart extends Chart<PieData> {

    private CharSequence mCenterText = "";
    private boolean mDrawCenterText = true;
    private float mCenterTextSize = 12f;
    private int mCenterTextColor = Color.BLACK;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = sizeDp;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setCenterTextRadiusPercent(float percent) {
    }

    public void setUsePercentValues(boolean enabled) {
    }

    @Override
    protected void drawPlaceholder(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, Math.min(cx, cy) * 0.9f, mPaint);
        if (mDrawCenterText && mCenterText.length() > 0) {
            mPaint.setColor(mCenterTextColor);
            mPaint.setTextSize(mCenterTextSize * getResources().getDisplayMetrics().density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            String[] linhas = mCenterText.toString().split("\n");
            float altura = mPaint.getFontSpacing();
            float y = cy - altura * (linhas.length - 1) / 2f;
            for (String linha : linhas) {
                canvas.drawText(linha, cx, y, mPaint);
                y += altura;
            }
        }
    }
}
