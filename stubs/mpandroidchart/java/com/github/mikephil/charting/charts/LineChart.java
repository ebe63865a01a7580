// A stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which cannot be had here:
// only the classes and members the app calls, drawing plain bars and lines from the data given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import java.util.ArrayList;
import java.util.List;

/** Lines through the entries in their order, with optional circles and fill below. */
public class LineChart extends Chart<LineData> {
    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void drawSeries(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) continue;
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                if (i == 0) line.moveTo(px(e.getX()), py(e.getY()));
                else line.lineTo(px(e.getX()), py(e.getY()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                float base = py(Math.max(yMin, 0f));
                fill.lineTo(px(entries.get(entries.size() - 1).getX()), base);
                fill.lineTo(px(entries.get(0).getX()), base);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(line, mPaint);
            mPaint.setStrokeWidth(1f);
            // Circles are drawn solid here, while MPAndroidChart draws them with a hole in the
            // centre by default.
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                for (Entry e : entries) {
                    canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * density, mPaint);
                }
            }
        }
    }

    @Override
    protected List<Object[]> legendEntries() {
        List<Object[]> out = new ArrayList<>();
        for (LineDataSet set : mData.getDataSets()) out.add(new Object[]{set.getLabel(), set.getColor()});
        return out;
    }
}
