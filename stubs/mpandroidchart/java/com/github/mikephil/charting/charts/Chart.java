// A stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which cannot be had here:
// only the classes and members the app calls, drawing plain bars and lines from the data given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

/**
 * Base of the charts: holds the data, the axes, the legend and the description, and draws the
 * frame (axes, grid lines, labels, legend). Subclasses draw the series inside the plot area.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<?>>> extends View {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mTouchEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected String mNoDataText = "No chart data available.";
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // plot area and value ranges of the current draw
    protected float left, top, right, bottom;
    protected float xMin, xMax, yMin, yMax;

    public Chart(Context context) { super(context); }

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public boolean isTouchEnabled() { return mTouchEnabled; }
    /**
     * Only stored: this stub handles no touch, so dragging, scaling and tapping do nothing
     * whatever the flag, unlike MPAndroidChart, where touch is on by default.
     */
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setNoDataText(String text) { mNoDataText = text; }

    /** No animation here: the chart is drawn at once. */
    public void animateX(int durationMillis) { invalidate(); }

    public void animateY(int durationMillis) { invalidate(); }

    public void animateXY(int durationX, int durationY) { invalidate(); }

    /** Extra room on the x axis each side of the first and last x value (half a bar for bars). */
    protected float xPadding() { return 0f; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        mTextPaint.setTextSize(mXAxis.getTextSize() * density);
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.GRAY);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        float textH = mTextPaint.getTextSize();
        left = getPaddingLeft() + (mAxisLeft.isEnabled() ? textH * 3f : 4f * density);
        right = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? textH * 3f : 4f * density);
        top = getPaddingTop() + 4f * density;
        bottom = getHeight() - getPaddingBottom() - (mXAxis.isEnabled() ? textH * 1.6f : 0f)
                - (mLegend.isEnabled() ? textH * 1.8f : 0f);
        if (right <= left || bottom <= top) return;

        xMin = mData.getXMin() - xPadding();
        xMax = mData.getXMax() + xPadding();
        if (xMax <= xMin) { xMin -= 0.5f; xMax += 0.5f; }
        yMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : Math.min(0f, mData.getYMin());
        yMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        if (yMax <= yMin) yMax = yMin + 1f;
        yMax += (yMax - yMin) * 0.05f;

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        drawYAxis(canvas);
        drawXAxis(canvas);
        drawSeries(canvas);
        if (mLegend.isEnabled()) drawLegend(canvas);
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), right, bottom - 2f, mTextPaint);
        }
    }

    protected abstract void drawSeries(Canvas canvas);

    /** Pairs of (label, colour) shown in the legend. */
    protected abstract java.util.List<Object[]> legendEntries();

    protected float px(float x) { return left + (x - xMin) / (xMax - xMin) * (right - left); }

    protected float py(float y) { return bottom - (y - yMin) / (yMax - yMin) * (bottom - top); }

    private void drawYAxis(Canvas canvas) {
        int steps = 4;
        mPaint.setStrokeWidth(1f);
        mPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i <= steps; i++) {
            float v = yMin + (yMax - yMin) * i / steps;
            float y = py(v);
            if (mAxisLeft.isDrawGridLinesEnabled() && mAxisLeft.isEnabled()) {
                mPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(left, y, right, y, mPaint);
            }
            if (mAxisLeft.isEnabled()) {
                mTextPaint.setColor(mAxisLeft.getTextColor());
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mAxisLeft.getFormattedLabel(v), left - 4f, y + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
            if (mAxisRight.isEnabled()) {
                mTextPaint.setColor(mAxisRight.getTextColor());
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                // The right axis shows the left axis's range here, while MPAndroidChart scales it
                // from the data sets bound to that axis.
                canvas.drawText(mAxisRight.getFormattedLabel(v), right + 4f, y + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(left, top, left, bottom, mPaint);
    }

    private void drawXAxis(Canvas canvas) {
        mPaint.setColor(Color.GRAY);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(left, py(Math.max(yMin, 0f)), right, py(Math.max(yMin, 0f)), mPaint);
        if (!mXAxis.isEnabled()) return;
        float step = Math.max(1f, mXAxis.getGranularity());
        // keep at most about one label per 48dp
        float maxLabels = Math.max(1f, (right - left) / (48f * getResources().getDisplayMetrics().density));
        while ((xMax - xMin) / step > maxLabels) step *= 2f;
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float first = (float) Math.ceil(xMin / step) * step;
        boolean atTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float labelY = atTop ? top + mTextPaint.getTextSize() : bottom + mTextPaint.getTextSize() * 1.2f;
        for (float x = first; x <= xMax; x += step) {
            float sx = px(x);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(sx, top, sx, bottom, mPaint);
            }
            String label = mXAxis.getFormattedLabel(x);
            if (label != null && !label.isEmpty()) canvas.drawText(label, sx, labelY, mTextPaint);
        }
    }

    private void drawLegend(Canvas canvas) {
        float size = mTextPaint.getTextSize();
        float x = left;
        float y = getHeight() - getPaddingBottom() - size * 0.4f;
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);
        for (Object[] item : legendEntries()) {
            String label = (String) item[0];
            if (label == null || label.isEmpty()) continue;
            mPaint.setColor((Integer) item[1]);
            canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, mPaint);
            x += size * 1.2f;
            canvas.drawText(label, x, y, mTextPaint);
            x += mTextPaint.measureText(label) + size;
        }
    }
}
