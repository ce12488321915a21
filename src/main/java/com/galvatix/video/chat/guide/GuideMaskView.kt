/*
 * Draws a guide overlay that highlights one rectangle and lets touches inside that rectangle pass
 * through to the views beneath. Each layout pass rebuilds the rectangle from the owning `live`
 * view and places the tip view just above it. In TARGET mode the rectangle is computed from the
 * target's position and size, and in CUSTOM mode it is `live.customRect` itself. `draw` passes the
 * rectangle and the offsets for the current mode to `live.drawMask`. `onTouchEvent` tests touches
 * against the same rectangle, so both fall back to plain view behaviour until a layout has set it.
 */
package com.galvatix.video.chat.guide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import app.util3.ScreenUtils
import com.galvatix.video.chat.guide.NewUserSendGiftGuideMaskView.Mode

class GuideMaskView(
    private val live: NewUserSendGiftGuideMaskView,
    context: Context,
) : NewUserSendGiftGuideView(context) {

    var childView: View? = null
    var targetLeft = 0f
    var targetTop = 0f
    var targetRight = 0f
    var targetBottom = 0f
    /**
     * Stays null until a layout runs in TARGET or CUSTOM mode.
     */
    var rectF: RectF? = null
    var width = 0f
    var height = 0f

    override fun draw(canvas: Canvas) {
        // Runs on every draw pass while a dialog exists but is not showing.
        if (live.dialog != null && !live.dialog!!.isShowing) {
            live.showStep(1)
        }

        if (rectF == null) {
            super.draw(canvas)
        } else {
            when (live.mode) {
                Mode.TARGET -> live.drawMask(
                    canvas,
                    rectF!!,
                    live.targetOffsetX,
                    live.targetOffsetY
                ) { super.draw(canvas) }

                Mode.CUSTOM -> live.drawMask(
                    canvas,
                    rectF!!,
                    live.customOffsetX,
                    live.customOffsetY
                ) { super.draw(canvas) }

                else -> {}
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        width = measuredWidth.toFloat()
        height = measuredHeight.toFloat()

        when (live.mode) {
            Mode.TARGET -> {
                childView = targetView
                // The left edge is fixed at a quarter of the width. For example, width 1080 gives
                // left 270, and with target width 200 and extraWidth 20 the right edge is 490.
                targetLeft = (width / 4)
                targetTop = live.getTargetOnScreenY()
                targetRight = targetLeft + live.getTargetWidth() + live.extraWidth
                targetBottom = targetTop + live.getTargetHeight()

                // The first layout allocates the rectangle, and later TARGET layouts update it in
                // place.
                if (rectF == null) {
                    rectF =
                        RectF(targetLeft, targetTop, targetRight, targetBottom)
                } else {
                    rectF!!.set(targetLeft, targetTop, targetRight, targetBottom)
                }
            }

            Mode.CUSTOM -> {
                childView = customAnchor
                rectF = live.customRect
            }

            else -> {}
        }

        rectF?.let { rect ->
            childView?.let { child ->
                when (live.mode) {
                    Mode.TARGET -> {
                        // Only TARGET mode aligns the child's left edge with the rectangle. Both
                        // modes put the child's bottom 4dp above the rectangle's top.
                        child.translationX = rect.left
                        child.translationY = rect.top - child.measuredHeight -
                                ScreenUtils.dpToPixelsRounded(4f)
                    }

                    Mode.CUSTOM -> {
                        child.translationY = rect.top - child.measuredHeight -
                                ScreenUtils.dpToPixelsRounded(4f)
                    }

                    else -> {}
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (rectF == null) {
            super.onTouchEvent(event)
        } else {
            // Uses screen-based raw coordinates, with y shifted by `touchOffsetY` into the
            // rectangle's frame. A null event is treated as a touch at (0, 0).
            val x = event?.rawX ?: 0f
            val y = (event?.rawY ?: 0f) - live.touchOffsetY
            // Shrinks the rectangle by 1dp on each side, so a touch on its border counts as
            // outside.
            val left = rectF!!.left + live.dpToPx(1f)
            val top = rectF!!.top + live.dpToPx(1f)
            val right = rectF!!.right - live.dpToPx(1f)
            val bottom = rectF!!.bottom - live.dpToPx(1f)
            // Touches outside the highlight go to the default handling.
            if (y < top || y > bottom || x < left || x > right) {
                super.onTouchEvent(event)
            } else {
                // Touches inside the highlighted area are not consumed here
                false
            }
        }
    }
}
