/*
 * Animator listener that hides the gift guide's container once the animation ends; 8 is View.GONE,
 * so the container also gives up its layout space.
 */
package app.gift.guide

import android.animation.Animator
import app.dialog4.AnimatorListenerBase
import com.galvatix.video.chat.guide.NewUserSendGiftGuideView

class GiftGuideHideListener(val guideView: NewUserSendGiftGuideView) : AnimatorListenerBase() {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        guideView.mContainer?.visibility = 8
    }
}
