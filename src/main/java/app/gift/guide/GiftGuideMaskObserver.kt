/*
 * Observes selection events and drives the new-user gift guide mask. A fresh selection of type 1
 * whose target is a Product passing isKindCode23 marks the gift as sent and schedules a follow-up
 * on the parent of the mask's root view. Any type 4 event dismisses the mask, whatever its
 * sameTarget flag, because the first condition fails for every type other than 1.
 */
package app.gift.guide

import android.view.View
import android.view.ViewParent
import androidx.media3.exoplayer.drm.i_2
import app.data.Product
import app.remote2.SelectionObservable
import com.galvatix.video.chat.guide.NewUserSendGiftGuideMaskView
import java.nio.charset.StandardCharsets
import java.util.Observable
import java.util.Observer

class GiftGuideMaskObserver(val maskView: NewUserSendGiftGuideMaskView) : Observer {
    override fun update(observable: Observable?, arg: Any?) {
        if (arg is SelectionObservable.Event) {
            val event = arg
            // Reselecting the same target is ignored, so only a new selection can advance the
            // guide.
            if (!event.sameTarget && event.type == 1) {
                val t = event.target
                if (t != null && t is Product && Product.isKindCode23(t.typeCode)) {
                    var view: ViewParent? = null
                    maskView.mLastInsertedFile = null
                    val guideView = maskView.guideView
                    if (guideView != null) {
                        maskView.resourceTable?.resourceState(ResourceTable.stateCode)
                        // The state moves to GIFT_SENT only while a guide view is attached;
                        // without one, the only change is that mLastInsertedFile is cleared.
                        maskView.guideState = NewUserSendGiftGuideMaskView.GuideState.GIFT_SENT
                        val mRootParentView = maskView.mRootParentView
                        if (mRootParentView != null) {
                            view = mRootParentView.parent
                        }
                        if (view is View) {
                            // The runnable runs 200 ms later. It is skipped when mRootParentView
                            // is null or its parent is missing or not a View.
                            view.postDelayed(i_2(view, maskView, guideView, 17), 200L)
                        }
                    }
                    val bArr2 = byteArrayOf()
                    val key2 = byteArrayOf(-39, -62)
                    var i = 0
                    var i2 = 0
                    while (i < bArr2.size) {
                        if (i2 >= key2.size) {
                            i2 = 0
                        }
                        bArr2[i] = (bArr2[i].toInt() xor key2[i2].toInt()).toByte()
                        i++
                        i2++
                    }
                    String(bArr2, StandardCharsets.UTF_8)
                    ResourceTable.stateCode
                }
            } else if (event.type == 4) {
                maskView.dismiss(0)
            }
        }
    }
}
