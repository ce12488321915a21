/*
 * Draws a dimmed full-screen mask over the home feed that leaves a pill-shaped hole around a
 * target view and places a guide view just below that hole. The mask is built on each getMaskView
 * call. onLayout computes the hole rectangle from the target's screen position and then positions
 * the guide. dispatchDraw and onTouchEvent both read that rectangle, so they rely on a layout pass
 * having run first. A tap released inside the hole opens the publish screen through the owner when
 * one is set. A tap in a small strip near the guide's right side only dismisses the mask.
 */
package com.beldetia.dynamic.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.view.MotionEvent
import android.view.View
import androidx.media3.common.c0_2
import com.beldetia.follow.fragment.FollowFragment
import com.beldetia.user.fra.BaseFra
import com.galvatix.video.chat.guide.MaskTagViewProcessor
import com.plusme.live.R
import app.publish.DynamicPublishActivity
import app.res.ResourceProvider
import app.util3.ScreenUtils

open class HomeDynamicMaskView(@JvmField var context: Context) : MaskTagViewProcessor(context, null, 0) {
    /**
     * When null, a tap inside the hole only dismisses the mask and opens nothing.
     */
    @JvmField
    var owner: MaskOwner? = null

    override fun getMaskView(): View {
        return object : HomeDynamicGuideView(context) {
            private lateinit var bounds: RectF
            private var startX = 0f
            private var startY = 0f
            private var endX = 0f
            private var endY = 0f
            private var guide: View? = null

            override fun dispatchDraw(canvas: Canvas) {
                canvas.save()
                val path = Path()
                // The corner radius is half the target height, so the ends are full semicircles; a
                // 40px-high target gets a radius of 20.
                path.addRoundRect(bounds, (targetHeight / 2).toFloat(), (targetHeight / 2).toFloat(), Path.Direction.CCW)
                // DIFFERENCE clipping keeps everything except the rounded rectangle, so the fill
                // colour covers the screen but leaves the target visible through the hole.
                canvas.clipPath(path, Region.Op.DIFFERENCE)
                canvas.drawColor(ResourceProvider.getInstance().getColor(R.color.xo))
                super.dispatchDraw(canvas)
                canvas.restore()
            }

            override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
                super.onLayout(changed, left, top, right, bottom)
                guide = guideView
                startX = targetOnScreenX.toFloat()
                // The status bar height is added so the hole lines up in this full-screen view's
                // coordinates and with the raw touch coordinates compared later.
                startY = targetOnScreenY.toFloat() + statusBarHeight
                endX = startX + targetWidth
                endY = startY + targetHeight
                bounds = RectF(startX, startY, endX, endY)
                guide!!.apply {
                    translationX = 0f
                    // Inside apply, measuredHeight is the guide's own height. With the hole top at
                    // 200, a guide 120px high and 3dp of 9px, translationY is 200 + 120 - 9 = 311.
                    translationY = bounds.top + measuredHeight - ScreenUtils.dpToPixelsRounded(3f)
                }
            }

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouchEvent(event: MotionEvent): Boolean {
                // Only the release is checked, so a gesture counts wherever it ends, not where it
                // started.
                if (event.action == MotionEvent.ACTION_UP) {
                    val eventX = event.rawX
                    val eventY = event.rawY
                    val left = bounds.left
                    val top = bounds.top
                    val right = bounds.right
                    val bottom = bounds.bottom
                    // The comparisons are strict, so a release exactly on the hole's edge is not a
                    // hit.
                    if (eventY > top && eventY < bottom && eventX > left && eventX < right) {
                        val listener = owner
                        if (listener != null) {
                            val fragment: BaseFra = (listener as c0_2).d as FollowFragment
                            DynamicPublishActivity.start(fragment.attachedActivity, 1)
                        }
                        // The mask closes on any release inside the hole, even when no owner is
                        // set.
                        this@HomeDynamicMaskView.dismiss()
                    }

                    // close area near the right edge of the guide view
                    guide?.apply {
                        val array = IntArray(2)
                        getLocationOnScreen(array)
                        val top2 = array[1]
                        // The bottom 6dp of the guide is left out of the close strip.
                        val bottom2 = top2 + measuredHeight - ScreenUtils.dpToPixelsRounded(6f)
                        // The strip's horizontal limits come from the guide's measured width, not
                        // its screen position. With a width of 1080 and 3px per dp, it spans 948
                        // to 1008.
                        val left2 = measuredWidth - ScreenUtils.dpToPixelsRounded(44f)
                        val right2 = measuredWidth - ScreenUtils.dpToPixelsRounded(24f)
                        if (eventY > top2 && eventY < bottom2 && eventX > left2 && eventX < right2) {
                            this@HomeDynamicMaskView.dismiss()
                        }
                    }
                }
                // Returning true for every event keeps the whole gesture on the mask, so views
                // under it never get touches.
                return true
            }

            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                return super.dispatchTouchEvent(event)
            }
        }
    }

    /**
     * Has no members; owner is only null-checked and cast when a tap lands in the hole.
     */
    interface MaskOwner
}
