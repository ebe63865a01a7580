// A stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which cannot be had here:
// only the classes and members the app calls, drawing plain bars and lines from the data given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import java.util.ArrayList;
import java.util.List;

/** Bars, stacked when an entry has several values (segment i in colour i of its set). */
public class BarChart extends Chart<BarData> {
    private boolean mDrawBarShadow = false;
    private boolean mHighlightFullBar = false;

    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }
    public boolean isDrawBarShadowEnabled() { return mDrawBarShadow; }
    public void setHighlightFullBarEnabled(boolean enabled) { mHighlightFullBar = enabled; }
    public boolean isHighlightFullBarEnabled() { return mHighlightFullBar; }

    @Override
    protected float xPadding() { return mData == null ? 0.5f : Math.max(0.5f, mData.getBarWidth() / 2f); }

    @Override
    protected void drawSeries(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                float l = px(e.getX() - half);
                float r = px(e.getX() + half);
                if (mDrawBarShadow) {
                    // The shadow here is a fixed translucent black over the full plot height,
                    // while MPAndroidChart draws it in the data set's bar shadow colour.
                    mPaint.setColor(0x22000000);
                    canvas.drawRect(l, top, r, bottom, mPaint);
                }
                float[] vals = e.getYVals();
                if (vals == null) {
                    mPaint.setColor(set.getColor(0));
                    canvas.drawRect(l, py(Math.max(e.getY(), 0f)), r, py(Math.min(e.getY(), 0f)), mPaint);
                    continue;
                }
                // Negative values keep stacking from the running sum here, whereas MPAndroidChart
                // stacks negatives downward from zero, apart from the positives.
                float base = 0f;
                for (int i = 0; i < vals.length; i++) {
                    mPaint.setColor(set.getColor(i));
                    canvas.drawRect(l, py(base + vals[i]), r, py(base), mPaint);
                    base += vals[i];
                }
            }
        }
    }

    @Override
    protected List<Object[]> legendEntries() {
        List<Object[]> out = new ArrayList<>();
        for (BarDataSet set : mData.getDataSets()) {
            String[] stack = set.getStackLabels();
            if (stack.length > 0) {
                for (int i = 0; i < stack.length; i++) out.add(new Object[]{stack[i], set.getColor(i)});
            } else {
                out.add(new Object[]{set.getLabel(), set.getColor(0)});
            }
        }
        return out;
    }
}
