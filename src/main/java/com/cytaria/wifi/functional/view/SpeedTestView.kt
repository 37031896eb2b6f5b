/*
 * Redraws the whole gauge on each invalidate. The square's side is the smaller of width and
 * height, and the stroke is a twelfth of it. The oval is inset by one stroke so the thick
 * round-capped line stays inside the view.
 */
package com.cytaria.wifi.functional.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Speed gauge: grey arc with a blue arc for the value (KB/s, full at 10240) and the value in the centre.
 */
class SpeedTestView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var value = 0
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1E88E5")
        textAlign = Paint.Align.CENTER
    }
    private val rect = RectF()

    fun setCreditValue(value: Int) {
        this.value = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = Math.min(width, height).toFloat()
        if (size <= 0) return
        val stroke = size / 12
        arcPaint.strokeWidth = stroke
        val left = (width - size) / 2 + stroke
        val top = (height - size) / 2 + stroke
        // Example: a 240 px square gives a stroke of 20 and a 200 px oval starting 20 px in from
        // the square's corner.
        rect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke)
        arcPaint.color = Color.LTGRAY
        canvas.drawArc(rect, 135f, 270f, false, arcPaint)
        arcPaint.color = Color.parseColor("#1E88E5")
        // Values are clamped to 0..10240 for the sweep: 5120 sweeps 135 of the 270 degrees,
        // starting at 135.
        canvas.drawArc(rect, 135f, 270f * value.coerceIn(0, MAX) / MAX, false, arcPaint)
        textPaint.textSize = size / 6
        // Draws the raw value, not the clamped one. Lowering the baseline by a third of the text
        // size places the digits near the vertical centre.
        canvas.drawText(value.toString(), width / 2f, height / 2f + textPaint.textSize / 3, textPaint)
    }

    companion object {
        private const val MAX = 10240
    }
}
