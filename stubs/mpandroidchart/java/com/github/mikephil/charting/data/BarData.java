// A stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which cannot be had here:
// only the classes and members the app calls, drawing plain bars and lines from the data given.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) { super(dataSets); }

    public BarData(List<BarDataSet> dataSets) { super(dataSets); }

    public float getBarWidth() { return mBarWidth; }
    public void setBarWidth(float width) { mBarWidth = width; }
}
