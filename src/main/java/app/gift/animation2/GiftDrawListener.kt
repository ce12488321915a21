/*
 * Ends a gift animation when Fresco reports no further frame. On each draw callback, a next-frame
 * start time or scheduled time of -1 is taken as the end of the sequence, and finish is run on the
 * view's UI thread.
 */
package app.gift.animation2

import com.beldetia.animation.webp.FullGiftAnimView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.frame.FrameScheduler

class GiftDrawListener(
    val animView: FullGiftAnimView
) : AnimatedDrawable2.DrawListener {

    override fun onDraw(
        animatedDrawable2: AnimatedDrawable2,
        frameScheduler: FrameScheduler,
        frameNumber: Int,
        frameDrawn: Boolean,
        isAnimationRunning: Boolean,
        animationStartTimeMs: Long,
        animationTimeMs: Long,
        lastFrameAnimationTimeMs: Long,
        renderStartMs: Long,
        renderEndMs: Long,
        nextFrameStartMs: Long,
        nextFrameScheduledMs: Long
    ) {
        // Either time alone being -1 is enough. This check runs on every drawn frame.
        if (nextFrameStartMs == -1L || nextFrameScheduledMs == -1L) {
            animView.log(xorString(byteArrayOf(), byteArrayOf(113, -17)))
            FullGiftAnimView.runOnUiThread(animView) { animView.finish() }
        }
    }
}
