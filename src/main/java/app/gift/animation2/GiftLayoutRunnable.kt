package app.gift.animation2

import android.view.View
import com.beldetia.animation.webp.FullGiftAnimView
import app.dialog15.DebugFlags

// Places the anchor view at percentage offsets once the animation view has been laid out.
class GiftLayoutRunnable(
    val animView: FullGiftAnimView,
    val anchor: View,
    val percentX: Int,
    val percentY: Int
) : Runnable {

    override fun run() {
        val decoder = DebugFlags.codec
        animView.log(
            decoder.xorDecode(byteArrayOf(), byteArrayOf()) + animView.width +
                decoder.xorDecode(byteArrayOf(), byteArrayOf()) + animView.height
        )
        anchor.translationX = animView.width * percentX / 100f
        anchor.translationY = animView.height * percentY / 100f
        anchor.visibility = View.VISIBLE
    }
}
