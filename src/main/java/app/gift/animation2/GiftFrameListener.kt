/*
 * Relays Fresco animation events to the FullGiftAnimView's listener on the UI thread and ends
 * playback once enough repeats have played. Start and stop map to onStart and onEnd(0). Each
 * repeat reports the played count and loop flag, then increments playedCount. onAnimationFrame
 * calls finish at the last frame only after playedCount has reached repeatCount.
 */
package app.gift.animation2

import com.beldetia.animation.webp.FullGiftAnimView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener

class GiftFrameListener(
    val animView: FullGiftAnimView
) : AnimationListener {

    override fun onAnimationStart(drawable: AnimatedDrawable2) {
        animView.log(xorString(byteArrayOf(), byteArrayOf(102, -118)))
        FullGiftAnimView.runOnUiThread(animView) { animView.listener?.onStart() }
    }

    override fun onAnimationStop(drawable: AnimatedDrawable2) {
        animView.log(xorString(byteArrayOf(), byteArrayOf(100, -28)) + animView.playedCount)
        FullGiftAnimView.runOnUiThread(animView) { animView.listener?.onEnd(0) }
    }

    override fun onAnimationRepeat(drawable: AnimatedDrawable2) {
        animView.log(xorString(byteArrayOf(), byteArrayOf(85, -17)) + animView.playedCount)
        FullGiftAnimView.runOnUiThread(animView) {
            animView.listener?.onRepeat(animView.playedCount, animView.isLoop)
            // Incremented after the report, so the listener sees the count from before this
            // repeat.
            animView.playedCount++
        }
    }

    override fun onAnimationFrame(drawable: AnimatedDrawable2, frameNumber: Int) {
        // With repeatCount 2, frames are ignored while playedCount is 0 or 1. Once it is 2,
        // reaching frame frameCount-1 triggers finish.
        if (animView.repeatCount > animView.playedCount) return
        if (frameNumber >= animView.frameCount - 1) {
            animView.log(xorString(byteArrayOf(), byteArrayOf(120, -46)))
            FullGiftAnimView.runOnUiThread(animView) { animView.finish() }
        }
    }

    override fun onAnimationReset(drawable: AnimatedDrawable2) {
    }
}
