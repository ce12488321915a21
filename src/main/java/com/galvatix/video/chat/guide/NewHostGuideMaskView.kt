/*
 * Overlays a guide mask on the screen, leaving a rounded transparent hole over the current target,
 * and moves the guide on to a new target tag when the user taps. getMaskView builds the inner
 * MaskGuideView and wires its next and finish callbacks to continueNextGuide. Tapping inside the
 * hole also calls continueNextGuide, but with direction 2. resolveTargetTag turns the current tag,
 * a direction and the previous tag into the next tag, reporting a click statistic on the way.
 * MaskGuideView reads and writes the outer view's fields (mTargetTag, mDownX, mTouchSlop, padding
 * and radii), so the outer view and the mask share that state.
 */
package com.galvatix.video.chat.guide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import app.connection.FileLogger
import app.util3.ScreenUtils
import app.util.CryptoTables
import app.util.StatsReporter
import kotlin.math.abs

/**
 * The constructor hands null to the superclass in place of attrs, so XML attributes are not passed
 * upward.
 */
class NewHostGuideMaskView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : MaskTagViewProcessor(context, null, defStyleAttr) {

    @JvmField var mLogTag: String
    /**
     * Largest finger movement in pixels, on either axis, between down and up that still counts as
     * a tap in MaskGuideView.onTouchEvent.
     */
    @JvmField var mTouchSlop: Int
    /**
     * Subtracted from raw screen Y in onTouchEvent before the tap is compared with the highlight
     * rect.
     */
    @JvmField val mStatusBarHeight: Int

    @JvmField var mCornerRadiusX: Float = 0f
    @JvmField var mCornerRadiusY: Float = 0f
    @JvmField var mHighlightPadding: Float = 0f
    /**
     * Coordinates of the last ACTION_DOWN in view space, kept on the outer class and compared on
     * ACTION_UP to tell a tap from a drag.
     */
    @JvmField var mDownX: Float = 0f
    @JvmField var mDownY: Float = 0f
    /**
     * Set when getMaskView builds the mask. continueNextGuide schedules the delayed target lookup
     * only while this is non-null.
     */
    @JvmField var mMaskView: NewHostGuideView? = null

    init {
        // XOR-decode the obfuscated log tag
        val tagBytes = byteArrayOf()
        val tagKey = byteArrayOf(-128, -45)
        var index = 0
        var keyIndex = 0
        while (index < 20) {
            if (keyIndex >= 2) {
                keyIndex = 0
            }
            tagBytes[index] = (tagBytes[index].toInt() xor tagKey[keyIndex].toInt()).toByte()
            index++
            keyIndex++
        }
        mLogTag = String(tagBytes, Charsets.UTF_8)
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        mStatusBarHeight = getStatusBarHeight()
        // Both corner radii are 4 dp for the rounded hole. The 2 dp padding widens the hole in
        // onLayout.
        mCornerRadiusX = ScreenUtils.dpToPixelsRounded(4f).toFloat()
        mCornerRadiusY = ScreenUtils.dpToPixelsRounded(4f).toFloat()
        mHighlightPadding = ScreenUtils.dpToPixelsRounded(2f).toFloat()
    }

    /**
     * Runs the base reset, builds a message with the same repeating two-byte key loop as init, and
     * writes it to the file log under GuideConstants.TAG.
     */
    override fun onGuideReset() {
        super.onGuideReset()
        val messageBytes = byteArrayOf()
        val messageKey = byteArrayOf(-113, -43)
        var index = 0
        var keyIndex = 0
        while (index < 20) {
            if (keyIndex >= 2) {
                keyIndex = 0
            }
            messageBytes[index] = (messageBytes[index].toInt() xor messageKey[keyIndex].toInt()).toByte()
            index++
            keyIndex++
        }
        val message = String(messageBytes, Charsets.UTF_8)
        FileLogger.log(GuideConstants.TAG, message)
    }

    /**
     * Creates a fresh mask each call and keeps it in mMaskView so continueNextGuide can hand it to
     * HostGuideTargetTask.
     */
    override fun getMaskView(): View {
        val context = this.context
        return MaskGuideView(context).also {
            mMaskView = it
            it.setNewHostGuideListener(object : NewHostGuideView.NewHostGuideListener {
                override fun onNextStep() {
                    FileLogger.log(mLogTag, "点击了引导块下一步 当前target=" + mTargetTag)
                    // Direction 1 marks the next button, so resolveTargetTag reports the first
                    // click id of each pair for this path.
                    continueNextGuide(resolveTargetTag(mTargetTag, 1, mOldTargetTag))
                }

                override fun onFinish() {
                    FileLogger.log(mLogTag, "点击了引导块直接结束了引导 当前target=" + mTargetTag)
                    // Finishing reports event 165500, then jumps straight to a tag built here.
                    // This key loop runs over the arrays' own sizes rather than a fixed count.
                    StatsReporter.reportEvent(165500, "")
                    val tagBytes = byteArrayOf()
                    val tagKey = byteArrayOf(43, -26)
                    val length = tagBytes.size
                    val keyLength = tagKey.size
                    var index = 0
                    var keyIndex = 0
                    while (index < length) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0
                        }
                        tagBytes[index] = (tagBytes[index].toInt() xor tagKey[keyIndex].toInt()).toByte()
                        index++
                        keyIndex++
                    }
                    continueNextGuide(String(tagBytes, Charsets.UTF_8))
                }
            })
        }
    }

    fun setGuideStatusListener(listener: GuideStatusListener) {
        guideStatusListener = listener
    }

    /**
     * Compares tag against a chain of decoded tags; the first match picks the next tag. Direction
     * 1 (next button) and 2 (tap on the hole) each report their own click id per tag, and any
     * other direction reports nothing. A tag that matches no branch returns the final default.
     */
    fun resolveTargetTag(tag: String?, direction: Int, oldTag: String?): String {
        if (TextUtils.equals(tag, CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))) {
            when (direction) {
                1 -> StatsReporter.reportClick(165506)
                2 -> StatsReporter.reportClick(165501)
            }
            return CryptoTables.decodeString(byteArrayOf(), byteArrayOf())
        } else if (TextUtils.equals(tag, CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))) {
            when (direction) {
                1 -> StatsReporter.reportClick(165507)
                2 -> StatsReporter.reportClick(165502)
            }
            return CryptoTables.decodeString(byteArrayOf(), byteArrayOf())
        } else if (TextUtils.equals(tag, CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))) {
            when (direction) {
                1 -> StatsReporter.reportClick(165508)
                2 -> StatsReporter.reportClick(165503)
            }
            return CryptoTables.decodeString(byteArrayOf(), byteArrayOf())
        } else if (TextUtils.equals(tag, CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))) {
            when (direction) {
                1 -> StatsReporter.reportClick(165509)
                2 -> StatsReporter.reportClick(165504)
            }
            return CryptoTables.decodeString(byteArrayOf(), byteArrayOf())
        } else if (TextUtils.equals(tag, CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))) {
            when (direction) {
                1 -> StatsReporter.reportClick(165506)
                2 -> StatsReporter.reportClick(165501)
            }
            // oldTag.toString() turns a null previous tag into the text null instead of throwing.
            // For this tag the result also depends on where the guide came from.
            if (oldTag.toString() == CryptoTables.decodeString(byteArrayOf(), byteArrayOf())) {
                return CryptoTables.decodeString(byteArrayOf(), byteArrayOf())
            } else if (oldTag.toString() == CryptoTables.decodeString(byteArrayOf(), byteArrayOf())) {
                return CryptoTables.decodeString(byteArrayOf(), byteArrayOf())
            } else if (oldTag.toString() == CryptoTables.decodeString(byteArrayOf(), byteArrayOf())) {
                return CryptoTables.decodeString(byteArrayOf(), byteArrayOf())
            } else if (oldTag.toString() == CryptoTables.decodeString(byteArrayOf(), byteArrayOf())) {
                return CryptoTables.decodeString(byteArrayOf(), byteArrayOf())
            }
            return CryptoTables.decodeString(byteArrayOf(), byteArrayOf())
        }
        return CryptoTables.decodeString(byteArrayOf(), byteArrayOf())
    }

    /**
     * Clears targetRect before showGuide so the mask does not reuse the old target's rect. It also
     * records the current tag as mOldTargetTag, which resolveTargetTag needs on the next step.
     */
    private fun continueNextGuide(nextTag: String) {
        targetRect = null
        mOldTargetTag = mTargetTag
        showGuide(nextTag)
        mMaskView?.let {
            val activity = mActivity
            if (activity != null) {
                val window = activity.window
                if (window != null) {
                    val decorView = window.decorView
                    if (decorView != null) {
                        // Runs HostGuideTargetTask on the decor view 200 ms later, giving the new
                        // target time to lay out. Nothing is scheduled if the activity, window or
                        // decor view is missing.
                        decorView.postDelayed(HostGuideTargetTask(decorView, this, it), 200)
                    }
                }
            }
        }
        FileLogger.log(GuideConstants.TAG, "continueNextGuide=" + mTargetTag)
    }

    /**
     * Inner class, so layout, touch and draw all act on the outer view's current tag and rect.
     */
    private inner class MaskGuideView(context: Context) : NewHostGuideView(context) {
        private var mHighlightRect: RectF? = null
        private var mChildView: View? = null
        private var mTopY: Float = 0f
        private var mLeftX: Float = 0f
        private var mRightX: Float = 0f
        private var mBottomY: Float = 0f
        private var mWidth: Float = 0f
        private var mHeight: Float = 0f

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            mWidth = getMeasuredWidth().toFloat()
            mHeight = getMeasuredHeight().toFloat()
            val decoder = CryptoTables.DECODER
            // For this tag the hole is built from the target's on-screen Y, width and height and
            // the guide child view is looked up. For the three tags below, the rect passed in via
            // targetRect is used as is.
            if (mTargetTag == decoder.decode(byteArrayOf(), byteArrayOf())) {
                mChildView = getGuideView(mTargetTag)
                mLeftX = mLeftX + mHighlightPadding
                mTopY = targetOnScreenY.toFloat()
                mRightX = mLeftX + targetWidth - -mHighlightPadding
                mBottomY = mTopY + targetHeight
                mHighlightRect = RectF(mLeftX, mTopY, mRightX, mBottomY)
            } else if (mTargetTag == decoder.decode(byteArrayOf(), byteArrayOf())
                || mTargetTag == decoder.decode(byteArrayOf(), byteArrayOf())
                || mTargetTag == decoder.decode(byteArrayOf(), byteArrayOf())
            ) {
                mHighlightRect = targetRect
            }
            mHighlightRect?.let { highlightRect ->
                mChildView?.let { childView ->
                    childView.translationX = 0.0f
                    // Places the child above the hole with a 4 dp gap. With top 500, child height
                    // 120 and 4 dp = 12 px, translationY is 500 - 120 - 12 = 368.
                    childView.translationY = highlightRect.top - childView.measuredHeight - ScreenUtils.dpToPixelsRounded(4f)
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; every other action is ignored.
            if (event.action == 0) {
                mDownX = event.x
                mDownY = event.y
            } else if (event.action == 1) {
                val dx = abs(mDownX - event.x)
                val dy = abs(mDownY - event.y)
                if (dx <= mTouchSlop && dy <= mTouchSlop) {
                    mHighlightRect?.let { highlightRect ->
                        val x = event.rawX
                        var y = event.rawY
                        y -= mStatusBarHeight.toFloat()
                        // Shrinks the hit area by 1 dp on each side. A rect from 100 to 300 at 3
                        // px per dp accepts X from 103 to 297.
                        val left = highlightRect.left + dpToPx(1.0f)
                        val top = highlightRect.top + dpToPx(1.0f)
                        val right = highlightRect.right - dpToPx(1.0f)
                        val bottom = highlightRect.bottom - dpToPx(1.0f)
                        // The bounds are inclusive, so a tap exactly on the shrunken edge still
                        // advances the guide.
                        if (!(y < top) && !(y > bottom) && !(x < left) && !(x > right)) {
                            FileLogger.log(mLogTag, "点击了透明引导块 当前target=" + mTargetTag)
                            continueNextGuide(resolveTargetTag(mTargetTag, 2, mOldTargetTag))
                        }
                    }
                }
            }
            // Every event is consumed, so touches never reach views under the mask, even outside
            // the hole.
            return true
        }

        /**
         * Without a highlight rect the mask draws normally with no hole.
         */
        override fun draw(canvas: Canvas) {
            val decoder = CryptoTables.DECODER
            decoder.decode(byteArrayOf(), byteArrayOf())
            decoder.decode(byteArrayOf(), byteArrayOf())
            if (mHighlightRect == null) {
                super.draw(canvas)
            } else {
                (guideStatusListener as? HostGuideStatusHandler)?.onGuideTagChanged(mTargetTag)
                if (mTargetTag == decoder.decode(byteArrayOf(), byteArrayOf())) {
                    // For this tag onClick runs in place of drawing, so no mask content is drawn
                    // on that frame.
                    onClick()
                } else {
                    val highlightRect = mHighlightRect!!
                    val radiusX = mCornerRadiusX
                    val radiusY = mCornerRadiusY
                    val drawContent = {
                        super.draw(canvas)
                    }
                    if (canvas != null) {
                        // Draw the mask into a layer, then punch a rounded hole over the target
                        val width = canvas.width.toFloat()
                        val height = canvas.height.toFloat()
                        // An offscreen layer keeps the DST_OUT clear confined to the mask's own
                        // pixels rather than the window behind it.
                        canvas.saveLayer(RectF(0.0f, 0.0f, width, height), null)
                        drawContent()
                        val path = Path()
                        path.addRoundRect(highlightRect, radiusX, radiusY, Path.Direction.CW)
                        val colorBytes = byteArrayOf()
                        val colorKey = byteArrayOf(-29, -67)
                        var index = 0
                        var keyIndex = 0
                        while (index < 7) {
                            if (keyIndex >= 2) {
                                keyIndex = 0
                            }
                            colorBytes[index] = (colorBytes[index].toInt() xor colorKey[keyIndex].toInt()).toByte()
                            index++
                            keyIndex++
                        }
                        val color = String(colorBytes, Charsets.UTF_8)
                        val paint = Paint()
                        // Under DST_OUT only the paint's alpha counts: destination pixels are kept
                        // scaled by one minus source alpha, so the parsed color's alpha sets how
                        // fully the hole is cleared.
                        paint.color = Color.parseColor(color)
                        paint.isAntiAlias = true
                        paint.style = Paint.Style.FILL
                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                        canvas.drawPath(path, paint)
                        // Restoring merges the layer, with its hole, back onto the canvas.
                        canvas.restore()
                    }
                }
            }
        }
    }

    interface GuideStatusListener : HostGuideStatusHandler

    companion object {
        @JvmField
        val DEFAULT_STATE = 0
    }
}
