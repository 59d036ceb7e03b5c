/*
 * A text view that redraws itself every 30 ms while shown. Each frame draws a 6-pixel line and
 * then moves it down 12 pixels, wrapping back to the top at the view's height.
 */
package com.kc.calculator.kilometre.ui.translate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shown while a translation runs: a line sweeping down over the photo. */
class BLAutoScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private val paint = Paint().apply { color = 0xFF33B5E5.toInt(); strokeWidth = 6f }
    private var lineY = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawLine(0f, lineY, width.toFloat(), lineY, paint)
        // coerceAtLeast(1) keeps the modulus nonzero before layout, where float % 0 would turn
        // lineY into NaN.
        lineY = (lineY + 12f) % height.coerceAtLeast(1)
        if (isShown) postInvalidateDelayed(30)
    }
}
