package app.gift.guide

import android.animation.Animator
import com.galvatix.video.chat.guide.NewUserSendGiftGuideView

class GiftGuideHideListener(val guideView: NewUserSendGiftGuideView) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        guideView.mContainer?.visibility = 8
    }
}
