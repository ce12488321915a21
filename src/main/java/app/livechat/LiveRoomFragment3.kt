package app.livechat

import android.animation.Animator
import android.view.View
import androidx.lifecycle.Lifecycle
import app.async.MainHandler
import app.async.pool.ParamEncoder
import app.camera.core.AudioRecorder
import app.camera.task.VideoConfig
import app.config9.AccountManager2
import app.core3.AppManager
import app.dialog15.DebugFlags
import app.download2.DownloadEntry
import app.download2.EventListener
import app.guide.ui.InviteResultListener
import app.live.callback2.PasswordCheckCallback
import app.main.LiveRoomActivity
import app.media2.ResultCallback
import app.pay.PayRequest
import app.session.UserManager
import app.util.SessionTracker
import app.util.StatsReporter
import app.util3.ConfigManager
import ad.template.Ad
import com.beldetia.common.http.HttpManager
import com.beldetia.vcall.dimensutils.Beam9DimensUtils
import com.galvatix.video.chat.guide.GuideManager
import com.galvatix.video.chat.guide.GuideStatusCallback
import com.galvatix.video.chat.guide.NewHostGuideMaskView
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveController
import com.plusme.live.R

class LiveRoomFragment3: AbstractLiveChatFragment() {

    interface Callback2

    /** Opens the pending anchor for room type 16, otherwise dispatches the current room. */
    private inner class CheckPendingRunnable : Runnable {
        override fun run() {
            if ((attachedActivity as LiveRoomActivity).roomType == 16
                && !DebugFlags.isValidAnchor((attachedActivity as LiveRoomActivity).currentAnchor)
            ) {
                actionHandler.handleAction(attachedActivity, 1, (attachedActivity as LiveRoomActivity).currentAnchor, (attachedActivity as LiveRoomActivity).roomId, false)
                (attachedActivity as LiveRoomActivity).currentAnchor = ""
                return
            }
            actionHandler?.dispatch(roomId3)
        }
    }

    private inner class PayCallback(
        private val callback: LiveRoomFragment3.Callback2?,
        private val controller: PrivatePayLiveController
    ) : InviteResultListener {

        override fun onResult(payload: String) {
            showLoading()
            val request = PayRequest(payload, roomInfo.gameId, ResponseCallback(payload))
            HttpManager.getInstance().send(request)
        }

        override fun onCancel() {
            if (callback != null) {
                (callback as PrivatePayHelper.PayResultCallback).notifyResult(3)
            }
        }

        private inner class ResponseCallback(private val payload: String) :
            ResultCallback {
            override fun onResult(resultCode: Int, result: Any?) {
                MainHandler.post2(ResultRunnable(resultCode))
            }

            private inner class ResultRunnable(private val resultCode: Int) : Runnable {
                override fun run() {
                    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        return
                    }
                    hideLoading()
                    if (resultCode == 1) {
                        controller.orderId = payload
                        controller.paid = true
                        if (callback != null) {
                            val handler = callback as PrivatePayHelper.PayResultCallback
                            // Block screenshots while the private paid live is shown
                            handler.fragment.activity!!.window.setFlags(8192, 8192)
                            handler.fragment.bonusListView.refresh()
                            handler.fragment.sendPrivatePayLiveUpMessage()
                            val info = handler.fragment.roomInfo
                            if (info != null) {
                                StatsReporter.report(
                                    427,
                                    "",
                                    info.gameId,
                                    handler.fragment.isSpecialType
                                )
                            }
                        }
                    } else if (callback != null) {
                        (callback as PrivatePayHelper.PayResultCallback).notifyResult(4)
                    }
                }
            }

        }

    }

    private inner class MixBitrateUpdater(
        private val mode: Int,
        private val useLowProfile: Boolean,
        private val ad: Ad?
    ) :
        Runnable {
        override fun run() {
            val profile = ConfigManager.getInstance().selectProfile(mode, true, useLowProfile)
            val audioRecorder: AudioRecorder = audioRecorder ?: return
            if (profile == null || audioRecorder.engine == null) {
                return
            }
            val quality = profile.quality
            val width = profile.parseWidth()
            val height = profile.parseHeight()
            audioRecorder.engine?.setMixBitrate(quality, width, height)
            val activity = attachedActivity
            if (activity == null || (activity as LiveRoomActivity).liveStatusView == null || activity.isFinishing) {
                return
            }

            var w: Int
            var h: Int
            var min: Int
            var max: Int
            var bitrate: Int

            var beamType = 0
            if (mode == 8 || mode == 9) {
                if (ad != null && ad.elementCount == Beam9DimensUtils.NineBeamMode.TWO_MODE.getMaxNum()) {
                    beamType = 1
                }
            }

            min = if (beamType == 1) profile.minBitrate else profile.lowWidth
            max = if (beamType == 1) profile.maxBitrate else profile.lowHeight

            w = min
            h = max
            bitrate = if (beamType == 1) profile.height else profile.bitrate

            var channels: Int
            channels = if (audioRecorder.isStereo()) profile.channels else profile.format
            val statusView: VideoConfig =
                (attachedActivity as LiveRoomActivity).liveStatusView
            statusView.videoWidth = w
            statusView.videoHeight = h
            // Frame rates outside 15..60 fall back to 15
            if (profile.fps < 15 || profile.fps > 60) {
                profile.fps = 15
            }
            audioRecorder.configure(w, h, min, max, bitrate, profile.fps, channels)
            audioRecorder.updateSize(w, h, true)
        }

    }

    private inner class StickerDownloadListener(
        private val stickerId: String,
        private val isPreview: Boolean,
        private val previewPath: String?
    ) : EventListener {
        private inner class RetryPostRunnable : Runnable {
            override fun run() {
                if (!isActivityAlive || !isShowingGift || !isStickerLoading) {
                    return
                }
                applySticker(stickerId, isPreview, previewPath)
            }
        }

        override fun onEvent(entry: DownloadEntry?) {
            if (entry == null) {
                return
            }
            if (entry.canResume()) {
                mainHandler.post(RetryPostRunnable())
            }
        }

    }

    private inner class GuideAnimatorListener(private val guide: Boolean) : Animator.AnimatorListener {
        private inner class MaskHideRunnable : Runnable {
            override fun run() {
                if (chatHelper2 != null && guide) {
                    chatHelper2!!.handler.removeCallbacksAndMessages(null)
                    chatHelper2!!.handler.sendEmptyMessage(0)
                }
            }
        }

        override fun onAnimationStart(animation: Animator?) {}

        override fun onAnimationEnd(animation: Animator?) {
            animatedView.visibility = View.GONE
            uiHandler.postDelayed(
                MaskHideRunnable(),
                5000
            )
            if (canSendMessage() && !isLoggedIn && !isFirstLoad && !isAnchor && !AccountManager2.getInstance()
                    .getFlag(AccountManager2.GUIDE_SHOWN_KEY, false) && UserManager.getInstance().guideFlag == 1
            ) {
                val guideManager = GuideManager.getInstance()
                val activity = attachedActivity
                if (guideManager.maskView == null) {
                    guideManager.maskView = NewHostGuideMaskView(activity, null, 0)
                }
                guideManager.maskView.setGuideStatusListener(GuideStatusCallback(guideManager))
                guideManager.maskView.attachTo(activity)
                guideManager.maskView.targetId = R.id.akb
                guideManager.maskView.setGuideState(GuideManager.DEFAULT_GUIDE_STATE)
                guideManager.maskView.onGuideReset()
                ParamEncoder.put(AccountManager2.GUIDE_SHOWN_KEY, true)
                guideManager.listener = PasswordCheckCallback(this@LiveRoomFragment3)
            } else {
                showPetPresenter(contentView)
                checkRegionAndLoadConfig()
            }
            val tracker = SessionTracker.getInstance(AppManager.application.applicationContext)
            val firstBytes = byteArrayOf()
            val firstKey = byteArrayOf(102, -80)
            var i = 0
            var k = 0
            while (i < firstBytes.size) {
                if (k >= firstKey.size) {
                    k = 0
                }
                firstBytes[i] = (firstBytes[i].toInt() xor firstKey[k].toInt()).toByte()
                i++
                k++
            }
            val first = String(firstBytes, Charsets.UTF_8)
            val secondBytes = byteArrayOf()
            val secondKey = byteArrayOf(-53, -56)
            var j = 0
            var m = 0
            while (j < secondBytes.size) {
                if (m >= secondKey.size) {
                    m = 0
                }
                secondBytes[j] = (secondBytes[j].toInt() xor secondKey[m].toInt()).toByte()
                j++
                m++
            }
            tracker.logIfMatched(first, String(secondBytes, Charsets.UTF_8), 1L)
        }

        override fun onAnimationCancel(animation: Animator?) {}

        override fun onAnimationRepeat(animation: Animator?) {
            retryCount--
            when (retryCount) {
                1 -> animatedView.setImageResource(R.drawable.egj)
                2 -> animatedView.setImageResource(R.drawable.egk)
                3 -> animatedView.setImageResource(R.drawable.egl)
            }
        }
    }
}
