/*
 * setData stores the pairs and invalidates, and onDraw recomputes all geometry from the current
 * size and padding on every pass, so nothing cached needs updating when the view resizes. Bar
 * heights are scaled against the largest value, floored at 1. Negative values draw as zero-height
 * bars.
 */
package com.elnonix.manager.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A plain bar chart: one bar per (label, value) pair, left to right, each scaled to the largest
 * value, with the label under it.
 */
class SimpleBarChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var data: List<Pair<String, Long>> = emptyList()

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#0056D2") }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        // scaledDensity makes the 10-unit text size follow the user's font scale, as sp units do.
        textSize = 10f * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }

    fun setData(newData: List<Pair<String, Long>>) {
        data = newData
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // maxOf below throws on an empty list, and a zero size would give no drawable area; this
        // return rules out both.
        if (data.isEmpty() || width == 0 || height == 0) return

        // Reserves space under the bars for labels, equal to one and a half text heights.
        val labelHeight = labelPaint.textSize * 1.5f
        val chartHeight = height - paddingTop - paddingBottom - labelHeight
        // The width is split into equal slots; for example, 300 px of content over 5 pairs gives
        // 60 px slots and 36 px bars.
        val slot = (width - paddingLeft - paddingRight).toFloat() / data.size
        val barWidth = slot * 0.6f
        // The floor of 1 avoids dividing by zero when every value is 0 or negative.
        val max = data.maxOf { it.second }.coerceAtLeast(1L).toFloat()

        data.forEachIndexed { index, (label, value) ->
            val centerX = paddingLeft + slot * index + slot / 2
            val barHeight = chartHeight * (value.coerceAtLeast(0L) / max)
            val bottom = paddingTop + chartHeight
            canvas.drawRect(centerX - barWidth / 2, bottom - barHeight, centerX + barWidth / 2, bottom, barPaint)
            // Only the day part of a yyyy-MM-dd label fits under a bar.
            canvas.drawText(label.takeLast(2), centerX, bottom + labelPaint.textSize * 1.2f, labelPaint)
        }
    }
}
