package anchor.subscribe.pay

import androidx.core.util.Consumer
import anchor.subscription.SubscriptionGearData
import app.dynamic.report.DynamicReporter
import app.follow.listener.MomentsUserInfoListener
import app.request13.TokenRequest2
import app.ui13.ChatNavigator
import app.util.AppUtils
import app.util.StatsReporter
import app.util3.ToastUtils
import appcontext.App
import com.beldetia.follow.bean.DynamicBean
import com.beldetia.follow.bean.UserInfo
import com.beldetia.follow.fragment.MomentsFragment
import com.galvatix.video.chat.presenter.nineroomtype.UpdateRoomTitleDialog
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveWatcherController
import com.galvatix.video.chat.privatepaylive.WatcherPayHandler
import com.plusme.live.R

// `type` selects which captured callback run() executes.
class DispatchTask(val target: Any?, val flag: Int, val result: Any?, val extra: Any?, val type: Int) : Runnable {
    constructor(a: ChatNavigator, b: Any?, c: Any?, d: Int) : this(a, d, b, c, 11)

    override fun run() {
        when (type) {
            0 -> {
                // The subscription gear list arrived: GearInfoCallback picks the gear and its payment.
                val delegate = target as PayEventListener
                val response = result
                @Suppress("UNCHECKED_CAST")
                val consumer = extra as Consumer<Any?>?
                if (!delegate.model.destroyed) {
                    if (flag == 1 && response is SubscriptionGearData) {
                        GearInfoCallback(delegate, response, consumer).onReceiveValue(response)
                    } else {
                        ToastUtils.show(delegate.model.activity ?: App.getContext(), R.string.ggl, 0)
                        consumer?.accept(null)
                    }
                }
            }
            2 -> {
                // The follow request of a moment ended: every item of that user shows the new state.
                val listener = target as MomentsUserInfoListener
                val fragment: MomentsFragment = listener.momentsFragment
                val dynamicBean = extra as DynamicBean
                if (flag == 1 && result is UserInfo) {
                    DynamicReporter.reportDynamicExposure(dynamicBean, 9, fragment.pageType, 0)
                    StatsReporter.reportFeedAction(
                        dynamicBean.getFeed_id(),
                        dynamicBean.getUser_id(),
                        dynamicBean.getC(),
                        dynamicBean.getD(),
                        MomentsFragment.trackingSource, 26, true, true
                    )
                    MomentsFragment.updateFollowStatus(fragment, result.getUid(), result.getIs_follow())
                    dynamicBean.getUser()?.setIs_follow(result.getIs_follow())
                    MomentsFragment.bindDynamicBean(fragment, dynamicBean)
                }
            }
            6 -> {
                // The new room title was saved (or not): the room and the open level dialog show it.
                val updateRoomTitleDialog = target as UpdateRoomTitleDialog
                val succeeded = flag == 1 && result == true
                val str = extra as String?
                if (succeeded) {
                    ToastUtils.show(updateRoomTitleDialog.context, R.string.zf, 0)
                    updateRoomTitleDialog.listener?.onTitleUpdated(str)
                } else {
                    ToastUtils.show(updateRoomTitleDialog.context, R.string.zk, 0)
                }
                if (updateRoomTitleDialog.editText != null) {
                    val input = updateRoomTitleDialog.editText
                    updateRoomTitleDialog.handler.post { AppUtils.hideKeyboardAndFocus(updateRoomTitleDialog.context, input) }
                }
                updateRoomTitleDialog.dismiss()
            }
            7 -> {
                // The private live payment ended: the controller plays the live or tells it failed.
                val payHandler = target as WatcherPayHandler
                val privatePayLiveWatcherController: PrivatePayLiveWatcherController = payHandler.controller
                if (!privatePayLiveWatcherController.destroyed) {
                    if (flag == 1) {
                        PrivatePayLiveWatcherController.onPaySuccess(privatePayLiveWatcherController)
                    } else {
                        privatePayLiveWatcherController.payListener?.onPayFailed()
                        ToastUtils.show(App.getContext(), R.string.ber, 0)
                    }
                }
            }
            else -> {
                // The paid-message token was granted: the waiting message goes out; else the limit shows.
                val chatNavigator = target as ChatNavigator
                val info = result as TokenRequest2.ResultInfo
                if (info.success && extra is String) {
                    chatNavigator.sendMessage(extra, flag, info.count, info.total)
                } else {
                    chatNavigator.showLimitDialog()
                }
            }
        }
    }
}
