/*
 * Packs many deferred callbacks into a single Runnable: a constructor stores a target, an integer
 * flag, a result, an extra value and a type code, and run() casts them back by that code. Most
 * branches treat flag 1 as the success case, with result as the response payload and extra as a
 * consumer, context, order, gift or text the branch needs. Branches change their targets in place
 * (view models, controllers, panels, dialogs and the shared UserManager account) rather than
 * returning anything. Every branch casts its slots without checking, so callers must pass runtime
 * types that match the chosen type. Type 11 and any unlisted code fall through to the gift-send
 * branch.
 */
package anchor.subscribe.pay

import android.content.Context
import android.view.ViewGroup
import android.webkit.ValueCallback
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import appcontext.App
import com.app.immsg.bean.RendaBexUserData
import com.beldetia.anchor.subscription.controller.AnchorSubPayController
import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionPayViewModel
import com.beldetia.animation.webp.FullGiftAnimView
import com.beldetia.animation.webp.WebpAnimationData
import com.beldetia.animation.webp.LMWebpAnimationPlayAdapter
import com.beldetia.follow.bean.DynamicBean
import com.beldetia.follow.bean.UserInfo
import com.beldetia.follow.fragment.MomentsFragment
import com.beldetia.legion.viewmodel.LegionPreparationListViewModel
import com.beldetia.legion.viewmodel.LegionSuggestedFragmentViewModel
import com.beldetia.legionmodel.LegionBasicInfo
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView
import com.galvatix.video.chat.presenter.nineroomtype.NineRoomLevelPresenter
import com.galvatix.video.chat.presenter.nineroomtype.UpdateRoomTitleDialog
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveWatcherController
import com.galvatix.video.chat.privatepaylive.WatcherPayHandler
import com.melvono.data.RecommendGearInfo
import com.plusme.live.R
import config.LiveConfigLoader
import fileio.TextFiles
import app.payment.PaymentResultHolder
import gift.GiftSendFragment
import app.animation.player.AnimationListener2
import app.animation.player.PlayResult
import giftapi.GiftCountRequest
import app.gift.GiftPanelDialog
import giftpanel.PrivateGiftPanel
import app.gift.animation2.LayoutConfig
import app.gift.animation2.DelegatingAnimListener
import app.gift.animation2.GiftAnimController
import giftsend.SendGiftRecord
import giftsend.SendGiftResponse
import java.io.File
import java.nio.charset.StandardCharsets
import legionutil.LegionReporter
import legionutil.LegionToast
import app.follow.listener.MomentsUserInfoListener
import nineroom.NineRoomTitleCallback
import org.json.JSONObject
import paylive.PayOrder
import paylive.PrivateGift
import paymsg.PayMessage
import app.rendabex.dialog.RendaBexDialog
import rendabex.RendaBexMatchPresenter
import app.live.chat.VipLevelFragment
import app.dynamic.report.DynamicReporter
import app.res.ResourceProvider
import app.util.AppUtils
import app.util.StatsReporter
import app.stats.StatKeys
import strings.GiftStrings
import anchor.subscription.SubscriptionGearData
import text.TextChecks
import app.util3.ToastUtils
import app.request13.TokenRequest2
import app.ui13.ChatNavigator
import app.session.UserManager
import app.session.UserProfile

// `type` selects which captured callback run() executes.
class DispatchTask(val target: Any?, val flag: Int, val result: Any?, val extra: Any?, val type: Int) : Runnable {
    /**
     * Builds a type 1 task with the argument order shifted: the loop count c becomes flag, the
     * animation data becomes result and the listener becomes extra.
     */
    constructor(a: LMWebpAnimationPlayAdapter, b: WebpAnimationData, c: Int, d: AnimationListener2?) : this(a, c, b, d, 1)
    /**
     * Type 3 layout: b is the status flag, d becomes result (the error payload on failure) and the
     * user data c becomes extra.
     */
    constructor(a: RendaBexMatchPresenter, b: Int, c: RendaBexUserData?, d: Any?) : this(a, b, d, c, 3)
    /**
     * Type 11, which run() handles in its else branch: d becomes flag, b must be the
     * SendGiftResponse.Data result and c is the gift target.
     */
    constructor(a: GiftSendFragment, b: Any?, c: Any?, d: Int) : this(a, d, b, c, 11)
    /**
     * Type 12 layout: d becomes flag and is later passed through to sendMessage; b must be a
     * TokenRequest2.ResultInfo and c the pending message text.
     */
    constructor(a: ChatNavigator, b: Any?, c: Any?, d: Int) : this(a, d, b, c, 12)

    /**
     * Each branch reads only its own slots and stops at its own guards; outcomes show up only
     * through the targets' state, toasts and listener callbacks.
     */
    override fun run() {
        when (type) {
            0 -> {
                // Type 0 handles gear data for the anchor subscription payment.
                val delegate = target as PayEventListener
                val response = result
                val consumer = extra as Consumer<*>?
                if (!delegate.model.destroyed) {
                    // Only a success flag together with a SubscriptionGearData result goes on to
                    // the availability check; any other combination shows the R.string.ggl toast.
                    if (flag == 1 && response is SubscriptionGearData) {
                        val viewModel: AnchorSubscriptionPayViewModel = delegate.model
                        // The pay controller is created lazily, once per view model, from its
                        // activity, anchor id and room id, and is reused for later responses.
                        if (viewModel.payController == null) {
                            viewModel.payController = AnchorSubPayController(
                                viewModel.activity,
                                viewModel.anchorId,
                                viewModel.roomId
                            )
                            // The lifecycle is bound only when the controller is created, so a
                            // controller created while lifecycle was null stays unbound.
                            delegate.model.lifecycle?.let { delegate.model.payController.bindLifecycle(it) }
                        }
                        // GearInfoCallback receives the availability check's Boolean together with
                        // the original response and consumer.
                        @Suppress("UNCHECKED_CAST")
                        delegate.model.payController.checkGpAvailability(response.gears, GearInfoCallback(delegate, response, consumer) as ValueCallback<Boolean>)
                    } else {
                        ToastUtils.show(delegate.model.activity, R.string.ggl, 0)
                    }
                }
            }
            // Type 1 starts a full-screen WebP gift animation inside the controller's container.
            1 -> {
                val lMWebpAnimationPlayAdapter = target as LMWebpAnimationPlayAdapter
                val animation = result as WebpAnimationData
                // A flag of 0 is treated as one loop, and any other value passes through
                // unchanged; for example, flag 3 plays three loops.
                val loops = if (flag == 0) 1 else flag
                val giftInfo = extra as AnimationListener2?
                val lMWebpAnimationPlayAdapterCache: GiftAnimController = lMWebpAnimationPlayAdapter.controller
                // The wrapper forwards animation events to the caller's listener, which may be
                // null.
                val listener = DelegatingAnimListener(lMWebpAnimationPlayAdapter, giftInfo)
                val decoder = GiftStrings.codec
                // The callback is assigned before the busy check, so a request rejected just below
                // still leaves this listener installed on the controller.
                lMWebpAnimationPlayAdapterCache.callback = listener
                lMWebpAnimationPlayAdapterCache.log(decoder.decode(byteArrayOf(), byteArrayOf()))
                // An existing animView means an animation is already on screen; the request is
                // dropped with only a log call and no result code.
                if (lMWebpAnimationPlayAdapterCache.animView != null) {
                    lMWebpAnimationPlayAdapterCache.log(decoder.decode(byteArrayOf(), byteArrayOf()))
                    return
                }
                // A missing animation file is reported with code 2002 and a missing config with
                // 2001; the view is created only after both files are found and the config parses.
                val resourceDir = lMWebpAnimationPlayAdapterCache.resolvePath(animation)
                val animFileName = GiftAnimController.ANIM_FILE_NAME
                val file = File(resourceDir, animFileName)
                if (!file.exists()) {
                    lMWebpAnimationPlayAdapterCache.dispatchResult(animation, 2002)
                    return
                }
                // resolvePath is called a second time to get the config file's directory.
                val configDir = lMWebpAnimationPlayAdapterCache.resolvePath(animation)
                val configFileName = GiftAnimController.CONFIG_FILE_NAME
                val configFile = File(configDir, configFileName)
                if (!configFile.exists()) {
                    lMWebpAnimationPlayAdapterCache.dispatchResult(animation, 2001)
                    return
                }
                val config: LayoutConfig
                // Any exception while reading or parsing the config is reported with code 2001,
                // the same as a missing config file.
                try {
                    config = LayoutConfig.parse(TextFiles.readText(configFile, null, 1))
                } catch (e: Exception) {
                    lMWebpAnimationPlayAdapterCache.dispatchResult(animation, 2001)
                    e.printStackTrace()
                    return
                }
                val context = lMWebpAnimationPlayAdapterCache.container.context
                // The new view is stored on the controller before it is added, so later type 1
                // tasks hit the busy check until animView is cleared elsewhere.
                lMWebpAnimationPlayAdapterCache.animView = FullGiftAnimView(context)
                // -1, -1 are MATCH_PARENT for width and height, so the view fills the container.
                val params = ViewGroup.LayoutParams(-1, -1)
                lMWebpAnimationPlayAdapterCache.container.addView(lMWebpAnimationPlayAdapterCache.animView, params)
                // Start is signalled through the wrapper, with a fresh PlayResult, before playback
                // is requested.
                listener.onAnimationStart(animation, PlayResult())
                lMWebpAnimationPlayAdapterCache.playInternal(animation, file, config, loops)
            }
            2 -> {
                // Type 2 applies a follow-state result to a moment's header. Only status 1 acts,
                // and then both the dynamic bean and the user info must be non-null or the !!
                // assertions throw.
                val simpleDynamicCommonHeaderView = target as MomentsUserInfoListener
                val status = flag
                val response = result
                val dynamicBean = extra as DynamicBean?
                if (status == 1) {
                    val userInfo = response as UserInfo?
                    DynamicReporter.reportDynamicExposure(dynamicBean!!, 9, simpleDynamicCommonHeaderView.momentsFragment.pageType, 0)
                    StatsReporter.reportFeedAction(
                        dynamicBean.getFeed_id(),
                        dynamicBean.getUser_id(),
                        dynamicBean.getC(),
                        dynamicBean.getD(),
                        MomentsFragment.trackingSource, 26, true, true
                    )
                    // The fragment's follow status for that uid is updated first, then the bean's
                    // own user copy, and then the bean is rebound.
                    MomentsFragment.updateFollowStatus(
                        simpleDynamicCommonHeaderView.momentsFragment,
                        userInfo!!.getUid(),
                        userInfo.getIs_follow()
                    )
                    dynamicBean.getUser().setIs_follow(userInfo.getIs_follow())
                    MomentsFragment.bindDynamicBean(simpleDynamicCommonHeaderView.momentsFragment, dynamicBean)
                }
            }
            3 -> {
                // Type 3 delivers the outcome of a match request to the presenter.
                val presenter = target as RendaBexMatchPresenter
                val userData = extra as RendaBexUserData?
                val response = result
                // On success the decoded text becomes the presenter's status and the
                // friend-loading dialog is shown for the user data; otherwise result is handed to
                // showError as a nullable String.
                if (flag == 1) {
                    // XOR-decodes an embedded string.
                    val bytes = byteArrayOf()
                    val key = byteArrayOf(103, 2)
                    var i1 = 0
                    var i2 = 0
                    while (i1 < 7) {
                        if (i2 >= 2) {
                            i2 = 0
                        }
                        bytes[i1] = (bytes[i1].toInt() xor key[i2].toInt()).toByte()
                        i1++
                        i2++
                    }
                    presenter.updateStatus(String(bytes, StandardCharsets.UTF_8))
                    presenter.showByType(RendaBexDialog.SHOW_TYPE.FRIEND_LOADING, userData)
                } else {
                    presenter.showError(response as String?)
                }
            }
            4 -> {
                // Type 4 handles the preparation-list response.
                val legionPreparationListViewModel = target as LegionPreparationListViewModel
                val response = result
                val context = extra as Context?
                if (flag == 1 && response != null) {
                    legionPreparationListViewModel.loading.set(false)
                    val legionBasicInfo: LegionBasicInfo? = legionPreparationListViewModel.legionInfo
                    legionBasicInfo?.let {
                        LegionReporter.report(it.legionId, legionBasicInfo.type, 5, 7, "")
                    }
                    return
                }
                // On any other outcome the response is toasted only if it is a String and a
                // context was given; loading keeps its current value on this path.
                if (response is String && context != null) {
                    LegionToast.show(context, response)
                }
            }
            5 -> {
                // Type 5 follows the same rules as type 4 but makes no report.
                val legionSuggestedFragmentViewModel = target as LegionSuggestedFragmentViewModel
                val response = result
                val context = extra as Context?
                if (flag == 1 && response != null) {
                    legionSuggestedFragmentViewModel.loading.set(false)
                } else if (response is String && context != null) {
                    LegionToast.show(context, response)
                }
            }
            6 -> {
                // Type 6 handles the result of a room title update; statuses other than 1 leave
                // the dialog open and untouched.
                val updateRoomTitleDialog = target as UpdateRoomTitleDialog
                val status = flag
                val succeeded = result
                val str = extra as String?
                if (status == 1) {
                    // A true result shows R.string.zf and pushes the new title to the presenter's
                    // view and, if it is showing, its level dialog; false shows R.string.zk.
                    if (succeeded as Boolean) {
                        // With no listener, the success toast and the title propagation are
                        // skipped, but the keyboard is still hidden and the dialog is still
                        // dismissed below.
                        if (updateRoomTitleDialog.listener != null) {
                            ToastUtils.show(updateRoomTitleDialog.context, R.string.zf, 0)
                            // The listener is cast to NineRoomTitleCallback and its presenter to
                            // NineRoomLevelPresenter, so the title reaches that presenter's view
                            // and dialog.
                            val presenter = (updateRoomTitleDialog.listener as NineRoomTitleCallback).presenter as NineRoomLevelPresenter
                            if (presenter.view != null) {
                                presenter.view.setRoomTitle(str)
                            }
                            val levelDialog: LMDialogFragmentProxy? = presenter.dialog
                            if (levelDialog != null && levelDialog.isShowing()) {
                                val view: LMAppCompatTextView? = presenter.dialog.roomTitleText
                                view?.setAppText(str)
                            }
                        }
                    } else {
                        ToastUtils.show(updateRoomTitleDialog.context, R.string.zk, 0)
                    }
                    // Keyboard hiding is posted to the dialog's handler to run later, while
                    // dismiss runs at once, whatever the outcome.
                    if (updateRoomTitleDialog.editText != null) {
                        updateRoomTitleDialog.handler.post { AppUtils.hideKeyboardAndFocus(updateRoomTitleDialog.context, updateRoomTitleDialog.editText) }
                    }
                    updateRoomTitleDialog.dismiss()
                }
            }
            7 -> {
                // Type 7 handles a private pay-live purchase result; nothing happens once the
                // controller is destroyed.
                val payHandler = target as WatcherPayHandler
                val response = result
                val order = extra as PayOrder?
                val privatePayLiveWatcherController: PrivatePayLiveWatcherController = payHandler.controller
                if (!privatePayLiveWatcherController.destroyed) {
                    // A non-success flag and any code other than 0 or 1 both call onPayFailed and
                    // show the R.string.ber toast.
                    if (flag == 1) {
                        val payResult = response as PayMessage.Result?
                        val code = payResult!!.code
                        // Code 1 lowers the local balance for the order's currency to
                        // balanceAfter, then calls onPaySuccess even if the currency type matches
                        // none of the three branches.
                        if (code == 1) {
                            if (order!!.getCurrencyType() == 102) {
                                val tickets = UserManager.instance.getAccount().ticketBalance
                                val balanceAfter = payResult.balanceAfter
                                // The stored value is only ever lowered here: tickets 50 with
                                // balanceAfter 30 stores 30, while balanceAfter 60 leaves 50.
                                if (tickets >= balanceAfter) {
                                    UserManager.instance.setTickets(balanceAfter.toInt())
                                }
                            } else if (order.getCurrencyType() == 103) {
                                // Currency 103 updates points by writing the changed account
                                // object back through saveUser instead of a setter.
                                val points = UserManager.instance.getAccount().points
                                val balanceAfter = payResult.balanceAfter
                                if (points >= balanceAfter) {
                                    val walletManager = UserManager.instance
                                    val newPoints = balanceAfter.toInt()
                                    val account: UserProfile = walletManager.getAccount()
                                    account.points = newPoints
                                    walletManager.saveUser(account)
                                }
                            } else if (order.getCurrencyType() == 101) {
                                // Currency 101 compares the balance, truncated to Long, against
                                // balanceAfter and stores the new value as a Double.
                                val coins = UserManager.instance.getAccount().balance.toLong()
                                val balanceAfter = payResult.balanceAfter
                                if (coins >= balanceAfter) {
                                    UserManager.instance.setAmount(balanceAfter.toDouble())
                                }
                            }
                            PrivatePayLiveWatcherController.onPaySuccess(payHandler.controller)
                        } else if (code == 0) {
                            privatePayLiveWatcherController.payListener?.onPayFailed()
                            if (order!!.getCurrencyType() == 102) {
                                ToastUtils.showToastText(App.getContext(), ResourceProvider.getInstance().getString(R.string.dsk), 0)
                            } else if (order.getCurrencyType() == 101) {
                                payHandler.controller.payListener?.onNeedRecharge()
                            } else if (order.getCurrencyType() == 103) {
                                ToastUtils.showToastText(App.getContext(), ResourceProvider.getInstance().getString(R.string.ith), 0)
                            }
                        } else {
                            privatePayLiveWatcherController.payListener?.onPayFailed()
                            ToastUtils.showToastText(App.getContext(), ResourceProvider.getInstance().getString(R.string.ber), 0)
                        }
                    } else {
                        privatePayLiveWatcherController.payListener?.onPayFailed()
                        ToastUtils.showToastText(App.getContext(), ResourceProvider.getInstance().getString(R.string.ber), 0)
                    }
                }
            }
            8 -> {
                // Type 8 checks a private gift's remaining count before sending it.
                val panel = target as PrivateGiftPanel
                val response = result
                val gift = extra as PrivateGift?
                if (!panel.destroyed && flag == 1 && response is GiftCountRequest.Result) {
                    if (response.code == 1) {
                        // The gift's count is overwritten with the server's count before sending,
                        // and the send happens even when that count is below 1.
                        gift!!.count = response.count
                        val sender = panel.messageSender
                        // XOR-decodes an embedded string.
                        val bytes = byteArrayOf(-120, -60)
                        val key = byteArrayOf(-91, -10)
                        var i1 = 0
                        var i2 = 0
                        // With two bytes and two key bytes the wrap never triggers, so byte 0
                        // pairs with key 0 and byte 1 with key 1.
                        while (i1 < 2) {
                            if (i2 >= 2) {
                                i2 = 0
                            }
                            bytes[i1] = (bytes[i1].toInt() xor key[i2].toInt()).toByte()
                            i1++
                            i2++
                        }
                        sender.send(gift, String(bytes, StandardCharsets.UTF_8))
                        // A count below 1 resets the gift view, reloads the gift list and closes
                        // the gift dialog if it is showing.
                        if (response.count < 1) {
                            panel.giftView.reset()
                            panel.refreshGifts()
                            val dialog: GiftPanelDialog? = panel.giftDialog
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss()
                            }
                        }
                    }
                }
            }
            9 -> {
                // Type 9 loads the live configuration; both branches store a config and then
                // deliver it to the consumer.
                val loader = target as LiveConfigLoader
                val response = result
                val consumer = extra as Consumer<*>?
                if (flag == 1 && response is JSONObject) {
                    val decoder = StatKeys.codec
                    val firstInt = response.optInt(decoder.decode(byteArrayOf(), byteArrayOf()), 0)
                    val secondInt = response.optInt(decoder.decode(byteArrayOf(), byteArrayOf()), 0)
                    val thirdInt = response.optInt(decoder.decode(byteArrayOf(), byteArrayOf()), 0)
                    val firstFlag = response.optBoolean(decoder.decode(byteArrayOf(), byteArrayOf()), false)
                    val firstText = response.optString(decoder.decode(byteArrayOf(), byteArrayOf()), "")
                    val secondText = response.optString(decoder.decode(byteArrayOf(), byteArrayOf()), "")
                    val thirdText = response.optString(decoder.decode(byteArrayOf(), byteArrayOf()), "")
                    val fourthInt = response.optInt(decoder.decode(byteArrayOf(), byteArrayOf()), 0)
                    val fifthInt = response.optInt(decoder.decode(byteArrayOf(), byteArrayOf()), 0)
                    val secondFlag = response.optBoolean(decoder.decode(byteArrayOf(), byteArrayOf()), false)
                    loader.config = LiveConfigLoader.Config(
                        firstInt, secondInt, thirdInt, firstFlag, firstText, secondText,
                        fourthInt, fifthInt, secondFlag, thirdText
                    )
                } else {
                    // A failed flag or a non-JSONObject result stores a two-argument Config of
                    // zeros, replacing any earlier config.
                    loader.config = LiveConfigLoader.Config(0, 0)
                }
                loader.deliver(consumer, loader.config)
            }
            10 -> {
                // Type 10 applies a recommended gear to the VIP level panel.
                val panel = target as VipLevelFragment
                val response = result
                @Suppress("UNCHECKED_CAST")
                val consumer = extra as Consumer<Boolean>?
                if (flag == 1 && response is RecommendGearInfo && panel.gearAdapter != null) {
                    panel.recommendGear = response
                    consumer!!.accept(false)
                    val gearSource: VipLevelFragment.GearAdapter = panel.gearAdapter
                    val recommendGear: RecommendGearInfo? = panel.recommendGear
                    if (recommendGear != null) {
                        // The recommend slot is set while holding the lock on the adapter's items,
                        // so it does not interleave with other code synchronized on that list.
                        synchronized(gearSource.items) {
                            gearSource.recommendItem = PaymentResultHolder(recommendGear)
                            gearSource.updateRecommendSlot()
                        }
                    }
                    val recyclerView: RecyclerView? = panel.gearRecycler
                    // The whole list is refreshed, not just the recommend slot.
                    if (recyclerView != null && recyclerView.adapter != null) {
                        panel.gearRecycler.adapter!!.notifyDataSetChanged()
                    }
                }
                // The request flag is cleared on every outcome, success or not.
                panel.recommendRequested = false
            }
            12 -> {
                // The paid-message token was granted: the waiting message goes out; else the limit shows.
                val chatNavigator = target as ChatNavigator
                val info = result as TokenRequest2.ResultInfo
                // Sending needs both a successful token and a String in extra; flag, count and
                // total are passed to sendMessage unchanged.
                if (info.success && extra is String) {
                    chatNavigator.sendMessage(extra, flag, info.count, info.total)
                } else {
                    chatNavigator.showLimitDialog()
                }
            }
            else -> {
                // Type 11 and any unlisted type apply a completed gift send.
                val fragment = target as GiftSendFragment
                val response = result
                val giftTarget = extra
                val status = flag
                // result must be SendGiftResponse.Data. The local balance drops by its cost; for
                // example, balance 100 and cost 30 stores 70.
                val data = response as SendGiftResponse.Data
                val coins = UserManager.instance.getAccount().balance - data.cost
                UserManager.instance.setAmount(coins)
                // The shared send record gets the cost, order, receiver and gift ids before the
                // balance refresh and the onGiftSent callback run.
                fragment.sendRecord.cost = data.cost.toString()
                val record: SendGiftRecord.Entry = fragment.sendRecord
                record.orderId = data.orderId
                record.receiverId = data.receiverId
                record.giftId = data.giftId
                fragment.refreshBalance()
                fragment.onGiftSent(giftTarget, status, data.cost, 0)
                // Message type 53 is posted only when the target's text is non-empty, status is 1
                // and the room mode is 1; giftTarget must be non-null or !! throws.
                if (!TextChecks.isEmpty(giftTarget!!.toString()) && status == 1 && fragment.roomInfo.mode == 1) {
                    val message = ResourceProvider.getInstance().getFormattedString(R.string.eiz, ResourceProvider.getInstance().getString(R.string.zo))
                    fragment.chatPresenter.postSystemMessage(53, message)
                }
            }
        }
    }
}
