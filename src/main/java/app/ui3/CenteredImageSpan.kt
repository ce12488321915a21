/*
 * Draws an ImageSpan's drawable centred vertically on the text line instead of aligned to its
 * baseline or bottom.
 */
package app.ui3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan : ImageSpan {
    constructor(context: Context, bitmap: Bitmap, verticalAlignment: Int) : super(context, bitmap, verticalAlignment)
    constructor(drawable: Drawable) : super(drawable)

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val fontMetricsInt = paint.fontMetricsInt
        val drawable: Drawable = drawable

        // The text centre is y + (ascent + descent) / 2, minus half the drawable's height; with
        // y=100, ascent=-40, descent=10 and bounds.bottom=30, that gives 85 - 15 = 70.
        val transY = (y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - drawable.bounds.bottom / 2
        // Save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

}
