/*
 * Runs one deferred action picked by an integer code, handing a target object and a payload to the
 * component that code expects. run() casts both values to that code's types, then either acts
 * directly or calls one of the private helpers further down. The actions cover retry counting,
 * gift banner popups, tip and guide text, sticker removal, live room game list filtering, popup
 * placement, bitmap backgrounds, and family chat pin and red pocket updates. The caller must pair
 * each code with a target and payload of the matching types, because most branches cast without
 * checking.
 */
package app.runnable

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import app.live.widget.AvatarView
import app.widget.LinkTouchTextView
import app.widget.RemoteImageView

import b00.DailyTaskPopup

import account.AccountInfo
import account.AccountManager

import media.loader2.ImageLoader2


import com.app.immsg.msg.BaseNotificationMsgContent
import com.app.immsg.msg.LMFamilyMsgPinUpdateContent
import com.app.immsg.msg.LiveMarqueeMsgContent
import com.app.immsg.msg.SysmsgControlMsgContent
import com.beldetia.legionmodel.PinInfoModel
import com.beldetia.live.utils.CommonsSDK
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.ImageDownload
import com.lorbenix.lmviewcomponent.textview.LMTextView
import com.galvatix.video.chat.animation.LMAnimationVersionAdapter
import com.galvatix.video.chat.gamecenter.GameCenterDialog
import com.galvatix.video.chat.gamecenter.GameCenterManager
import com.galvatix.video.chat.gift.SendGiftTargetInfo
import com.galvatix.video.chat.msgcontent.ChatMessageListController
import com.galvatix.video.chat.presenter.anniversarycake.IAnniversaryCakePresenter
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeBean
import com.galvatix.video.chat.presenter.sticker.up.StickerUpPresenter
import com.galvatix.video.chat.presenter.ixdetra.IIxdeTraActivityPresenter
import com.lanvitor.rtc.internal.render.LVDisplayViewInfo
import com.melvono.controller.EllatiaChatMessageListController
import com.opensource.svgaplayer.SVGAImageView
import com.plusme.live.R
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.show.ShowOperationState

import app.vcall.ui.ListenerDispatcher

import app.dialog4.PetImageLoadListener

import app.media.thumb.UserCardDialog

import app.livechat.BaseLiveFragment
import app.livechat.LiveRoomFragment

import app.share.ContributionImageListener

import app.main.LivePlayFragment
import app.main.ReportType

import app.gallery.listeners.DismissDispatcher

import app.camera2.RtcCaptureSession
import app.camera2.TaskRunnable

import remote.config.FeatureSwitch

import app.gift.GiftPanelDialog
import app.gift.VcallGiftCallback

import app.dialogs2.TipResult

import app.main.GameItem

import app.callbacks.TipPresenter

import app.home2.AnchorProfileActivity
import app.home2.ChatLauncher
import app.home2.EventListener
import app.home2.ImageLoadListener

import live.marquee.MarqueeImageListener

import io.DailyTaskResponse

import app.download2.CacheManager

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicInteger

import app.model5.Profile


import app.live.panel2.SectionPanel

import codec.StringDecoder

import app.ui8.JsBridge
import app.ui8.ShopPresenter

import app.request13.RedPocketHelper

import app.navigation.ServiceManager

import org.json.JSONArray
import org.json.JSONObject

import app.sync.ListManager

import app.async.pool.BasePrefs

import app.util.LiveConfig

import ui.popup2.OutputTask
import ui.popup2.PopupHelper
import ui.popup2.SlideUpdater
import ui.popup2.SvgaParseCallback

import logging.LogUtil



import app.res.ResourceProvider

import strings.Decoders

import records.RecordInfo

import app.async.MainHandler

import app.core3.AppManager

import app.live.callback2.PopupDismissTask
import app.live.callback2.RoomUiTask

import config.ConfigStore

import app.config9.GuidePrefs

import app.ui13.FamilyChatActivity
import app.ui13.FamilyChatCallback
import app.ui13.FamilyMsgPresenter
import app.ui13.RedPocketCallback

import app.popup5.DropDownPopup

import app.util3.ScreenUtils
import executor.ThreadPool

import app.gift.data.GiftInfo
import app.gift.data.RoomMessage

import prefs.PreferenceStore

import app.letter.popup.TipPopupWindow

/**
 * Runs one of several deferred tasks, chosen by [taskType], on [target] with [payload].
 */
class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val taskType: Int
) : Runnable {
    /**
     * Branches on taskType. Any value without its own branch, including negative values and values
     * above 28, falls to updateCounter and is handled as a red pocket update.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                // Removes the task from its worker's queue before counting, so a task that has
                // fired is no longer pending.
                val retryTask = target as TaskScheduler.RetryTask
                val counter = payload as AtomicInteger
                retryTask.outer.worker.taskQueue.dequeue(retryTask)
                // The AtomicInteger is the payload, so tasks given the same instance share one
                // count. incrementAndGet returns the value after the increment: starting from 0,
                // the first run gets 1 and the third gets 3.
                val incrementAndGet = counter.incrementAndGet()
                // The listener is told about the retry before the log line is written.
                retryTask.outer.listener.onRetry()
                val tag = xorDecode(byteArrayOf(), byteArrayOf(1, -44), 19)
                val builder = StringBuilder()
                // Logs the new count appended to a decoded prefix, so each retry leaves one entry
                // carrying its number.
                LogUtil.log(
                    tag,
                    builder.append(xorDecode(byteArrayOf(), byteArrayOf(119, 74), 19)).append(incrementAndGet).toString(),
                    false
                )
            }
            // Hands the download and its completion source, which may be null, to ImageDownload's
            // static helper.
            1 -> ImageDownload.a(target as ImageDownload, payload as TaskCompletionSource<*>?)
            2 -> {
                val anim = target as LMAnimationVersionAdapter
                val event = payload as GiftInfo
                // A fresh PopupHelper is built over the overlay container on every run and stored
                // in anim.view, replacing any earlier one.
                val adapter = PopupHelper(anim.overlayContainer)
                anim.view = adapter
                // The playing state is captured before any view work and later passed into
                // SvgaParseCallback.
                val isInProgress = anim.callback.isPlaying()
                // With no anchor nothing is shown, but the new helper has already been stored on
                // anim.view.
                if (adapter.anchor == null) return

                // A bannerType of 1 takes the SVGA animation path; every other value takes the
                // inflated text and avatar layout below.
                if (event.bannerType == 1) {
                    // This path needs both the animation URL and the logo, while the layout path
                    // below needs only one of content or logo.
                    if (TextUtils.isEmpty(event.showSvgaUrl) || TextUtils.isEmpty(event.showLogo)) return
                    val resourceManager = CacheManager.Holder.INSTANCE
                    // The result is read as a Pair: first is treated as a Boolean flag and second
                    // as a path string. When the flag is false, the work is handed to OutputTask
                    // and no file is read here.
                    val checkInfo = resourceManager.lookupPath(
                        event.showSvgaUrl,
                        xorDecode(byteArrayOf(), byteArrayOf(-75, 16), 10),
                        true
                    )
                    if (!(checkInfo.first as Boolean)) {
                        // OutputTask runs on the shared thread pool rather than on the thread
                        // running this task.
                        ThreadPool.Holder.EXECUTOR.execute(
                            OutputTask(
                                adapter,
                                event
                            )
                        )
                    } else {
                        // The file path is the second element of the lookup result plus a decoded
                        // suffix.
                        val fileName = StringBuilder().append(checkInfo.second as String)
                            .append(xorDecode(byteArrayOf(), byteArrayOf(-7, 102), 9)).toString()
                        val file = File(fileName)
                        // Inflating with a null parent means the layout root's own layout params
                        // are not applied.
                        val svgaView = LayoutInflater.from(AppManager.getAppContext()).inflate(R.layout.bqa, null)
                        val svgaImageView = svgaView.findViewById<SVGAImageView>(R.id.iww)

                        try {
                            // A new FileInputStream is opened for each run. The callback receives
                            // the helper, the event, the earlier playing flag and the
                            // SVGAImageView it should fill.
                            ImageLoader2.instance.decodeStream(
                                FileInputStream(file),
                                "",
                                SvgaParseCallback(
                                    adapter,
                                    event,
                                    isInProgress,
                                    svgaImageView
                                ),
                                true, null,
                                event.showSvgaUrl
                            )
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        } catch (e: FileNotFoundException) {
                            // The FileInputStream constructor throws FileNotFoundException;
                            // catching it here lets execution still reach showAtLocation.
                            e.printStackTrace()
                        }

                        // The popup is shown with offset 0 straight after decoding is started,
                        // without waiting for the decode to finish or succeed.
                        adapter.showAtLocation(svgaView, 0)
                    }
                } else {
                    // Returns only when both content and logo are empty; otherwise each section
                    // below is shown or hidden on its own.
                    if (TextUtils.isEmpty(event.showContent) && TextUtils.isEmpty(event.showLogo)) return
                    val contentView =
                        LayoutInflater.from(AppManager.getAppContext()).inflate(R.layout.bpz, null) as ViewGroup

                    // The overlay is stored on the helper, and the slide animation below reads it
                    // back as the view to move.
                    adapter.overlay = contentView.findViewById<ViewGroup>(R.id.ci)

                    // The !! lookups throw if the layout lacks these ids; only switchView may be
                    // null, and it is checked before use.
                    val hostLayout = contentView.findViewById<View>(R.id.dha)!!
                    val hostHead: AvatarView = contentView.findViewById<AvatarView>(R.id.dgw)!!
                    val hostIdentity = contentView.findViewById<RemoteImageView>(R.id.dgt)!!
                    val guestLayout = contentView.findViewById<View>(R.id.azc)!!
                    val guestNick = contentView.findViewById<TextView>(R.id.gth)!!
                    val switchView = contentView.findViewById<ViewGroup>(R.id.gtz)
                    val guestIdentity = contentView.findViewById<RemoteImageView>(R.id.ayz)!!

                    if (!TextUtils.isEmpty(event.showContent)) {
                        // Gift code 42 gets fixed margins on the nickname text: 20 dp at the start
                        // and 40 dp at the end.
                        if (event.getGiftCode() == 42) {
                            val lp = guestNick.layoutParams as FrameLayout.LayoutParams
                            lp.marginEnd = ScreenUtils.dp2px(40f)
                            lp.marginStart = ScreenUtils.dp2px(20f)
                            guestNick.layoutParams = lp
                        }
                        // The gift name is appended only when it is non-blank and the code is not
                        // 41, 42, 48 or 49. For example, content "Ann sent" with name "Rose" and
                        // code 7 shows "Ann sent Rose", while code 41 shows "Ann sent".
                        if (event.getGiftName().isNullOrBlank()
                            || event.getGiftCode() == 42
                            || event.getGiftCode() == 41 || event.getGiftCode() == 48 || event.getGiftCode() == 49
                        ) {
                            guestNick.text = event.showContent
                        } else {
                            guestNick.text = event.showContent + " " + event.getGiftName()
                        }

                        // Falls back to the default color when the value can't be parsed
                        var nickNameColor = -8704
                        // The catch takes any Exception, so every parse failure leaves the default
                        // color in place.
                        try {
                            nickNameColor = Color.parseColor(event.showTxtColor)
                        } catch (ignore: Exception) {
                        }
                        guestNick.setTextColor(nickNameColor)

                        guestIdentity.loadIcon(event.showContentBg, -1)
                        guestLayout.visibility = View.VISIBLE
                    } else {
                        guestLayout.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(event.showLogo)) {
                        hostHead.loadAvatar(event.showLogo, R.drawable.bzd)
                        hostIdentity.loadIcon(event.showHeadBg, -1)
                        hostLayout.visibility = View.VISIBLE
                    } else {
                        hostLayout.visibility = View.GONE
                    }

                    // 显示纪念蛋糕icon
                    if (switchView != null) {
                        val roomMessage: RoomMessage? = event.roomMessage
                        // The cake icon shows only when a room message exists, both cake ids are
                        // non-empty, the ids match ignoring case, and the room message is flagged
                        // as an anniversary. Ids "A1" and "a1" with the flag set show it; a
                        // missing model hides it.
                        var isAnniversary = false
                        if (roomMessage != null) {
                            val timeCakeModel: AnniversaryCakeBean? = event.cakeModel
                            // A null cake model is treated as an empty id, which fails the
                            // non-empty check.
                            if (!TextUtils.isEmpty(if (timeCakeModel != null) timeCakeModel.cakeId else "")
                                && !TextUtils.isEmpty(roomMessage.cakeId)
                            ) {
                                val currentCakeModel: AnniversaryCakeBean? = event.cakeModel
                                isAnniversary = (if (currentCakeModel != null) currentCakeModel.cakeId else "").equals(
                                    roomMessage.cakeId, ignoreCase = true
                                ) && roomMessage.isAnniversary
                            }
                        }
                        switchView.visibility = if (isAnniversary) View.VISIBLE else View.GONE
                    }

                    // The popup is placed with a 73 dp offset.
                    val height = ScreenUtils.dp2px(73f)
                    adapter.showAtLocation(contentView, height)

                    val contentLayout = adapter.overlay
                    val contentWidth = PopupHelper.POPUP_WIDTH
                    // Centres the popup horizontally. On a 1080 px screen with a 900 px popup
                    // width, start is 90 and end is 990.
                    val start = (ScreenUtils.getScreenWidth() - contentWidth) / 2
                    val blankWidth = ScreenUtils.dp2px(1f)
                    val end = ScreenUtils.getScreenWidth() - start

                    val animator = ValueAnimator()
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    animator.duration = 500
                    // The animated value runs from end, through minus five times the 1 dp width,
                    // to 0. With the numbers above that is 990, then about -5 dp, then 0, over 500
                    // ms.
                    animator.setFloatValues(end.toFloat(), (blankWidth * -5).toFloat(), 0f)
                    // SlideUpdater receives each frame's value along with the helper and the
                    // overlay layout.
                    animator.addUpdateListener(
                        SlideUpdater(
                            adapter,
                            contentLayout
                        )
                    )
                    animator.start()
                }
            }
            3 -> {
                // The target is tested with is instead of being cast, so a target of another type
                // does nothing. The payload is still cast unconditionally.
                val tipResult = target
                val tipPresenter = payload as TipPresenter

                if (tipResult is TipResult) {
                    val code = tipResult.code
                    // Code 0 ends waiting and shows the message when there is one. A positive code
                    // starts a countdown with that value. A negative code changes nothing, and
                    // isWaiting keeps its value.
                    if (code == 0) {
                        tipPresenter.isWaiting = false
                        if (!TextUtils.isEmpty(tipResult.message)) {
                            tipPresenter.showTip(tipResult.message, "", 0L)
                        }
                    } else if (code > 0) {
                        tipPresenter.startCountdown(code)
                    }
                }
            }
            4 -> {
                // The target is cast to LinkTouchTextView but held as LMTextView, and setAppText
                // is called on that type.
                val linkTouchTextView: LMTextView = target as LinkTouchTextView
                val tmpPayload = payload as SpannableStringBuilder
                linkTouchTextView.setAppText(tmpPayload)
            }
            5 -> {
                // Turns the guide item into its finished state: the icon is hidden, the button and
                // content text are replaced, and the content color is changed.
                val holder = target as ChatMessageListController.GuideMessageViewHolder
                val linkTargetId = payload as String
                holder.iconView.visibility = View.GONE
                holder.buttonContent.text = ResourceProvider.getInstance().getString(R.string.hgt)
                holder.contentView.setTextColor(holder.itemView.getResources().getColor(R.color.adl))
                // The payload id is inserted into the formatted guide string.
                val guideContentTxt = ResourceProvider.getInstance().getFormattedString(R.string.hgu, linkTargetId)
                holder.contentView.setAppText(
                    guideContentTxt
                )
            }
            6 -> {
                val listener = target as MarqueeImageListener
                val msgContent = payload as LiveMarqueeMsgContent
                // The marquee content is passed to the listener's presenter unchanged.
                listener.presenter.showMarquee(msgContent)
            }
            7 -> {
                val manager = target as ListManager
                // The cast is unchecked, so element types are not verified until updateItems uses
                // them.
                @Suppress("UNCHECKED_CAST")
                val records = payload as List<RecordInfo>
                manager.updateItems(records)
            }
            8 -> {
                val manager = target as StickerUpPresenter
                val stickerInfo = payload as RecordInfo
                // The sticker is looked up by id; when no view matches, nothing is removed and no
                // report is sent.
                val targetView = manager.stickerPanel.findStickerById(stickerInfo.stickerId)
                if (targetView != null) {
                    manager.stickerPanel.removeView(targetView)
                    manager.reportStickers()
                }
            }
            9 -> {
                val messageHolder = target as RtcCaptureSession
                val displayViewInfo = payload as LVDisplayViewInfo
                // The display context is taken from the payload itself and passed alongside it.
                messageHolder.attachDisplaySurface(
                    displayViewInfo.displayContext,
                    displayViewInfo
                )
            }
            // The payload may be null and is passed to removeView as it is.
            10 -> (target as ViewGroup).removeView(payload as View?)
            11 -> {
                val ellatiaHolder = target as EllatiaChatMessageListController.GuideMessageViewHolder
                val sysmsg = payload as SysmsgControlMsgContent?
                try {
                    // The !! and the JSON parse both sit inside the try, so a null message or
                    // malformed extra ends in the silent catch below.
                    val extra = sysmsg!!.extra
                    val json = JSONObject(extra)
                    // optString returns an empty string for a missing key, so absent fields reach
                    // the UI task as empty strings, not null.
                    val targetValue = json.optString(xorDecode(byteArrayOf(), byteArrayOf(-61, 44), 14))
                    val extraValue = json.optString(xorDecode(byteArrayOf(), byteArrayOf(-66, 90), 9))
                    // The holder and both values are posted to the main thread together with the
                    // code 17.
                    MainHandler.runOnUiThread(
                        androidx.media3.common.util.g_2(ellatiaHolder, targetValue, extraValue, 17)
                    )
                } catch (e: Exception) {
                    // Malformed extra data is ignored
                }
            }
            12 ->
                BiddingBaseManager.a(target as BiddingBaseManager?, payload as String?)
            13 ->
                ShowOperationState.a(
                    target as ShowOperationState?,
                    payload as UnityAds.UnityAdsShowCompletionState?
                )
            14 -> {
                val cdn = target as BaseLiveFragment
                val taskDayState = payload as DailyTaskResponse.DayState
                val msg: String
                // State 1 selects one message; every other state selects the other.
                msg = if (taskDayState.state == 1) {
                    ResourceProvider.getInstance().getString(R.string.kiw)
                } else {
                    ResourceProvider.getInstance().getString(R.string.kja)
                }
                // Nothing is shown while the fragment is inactive or when toolbar item 1 is not
                // found.
                if (cdn.isActive() && !TextUtils.isEmpty(msg)) {
                    val view = cdn.findToolbarItem(1)
                    if (view != null) {
                        // Other popups are dismissed first, so the daily task popup does not stack
                        // on top of them.
                        cdn.dismissPopups()
                        val anchor = view.findViewById<View>(R.id.nm)
                        // The popup is built once, with the message of that run, and then reused;
                        // later runs do not pass a new message into it.
                        if (cdn.dailyTaskPopup == null) {
                            val context = cdn.context
                            cdn.dailyTaskPopup =
                                DailyTaskPopup(context, msg)
                        }

                        cdn.dailyTaskPopup.showAsDropDown(anchor)

                        // TaskRunnable with code 9 is posted to the fragment's handler 5000 ms
                        // after the popup is shown.
                        cdn.handler.postDelayed(TaskRunnable(cdn, 9), 5000)
                        val preferenceStore = PreferenceStore.getInstance()
                        val userId = AccountManager.INSTANCE.getUserId()
                        val currentTimeMillis = System.currentTimeMillis()
                        // The preference key begins with the user id followed by decoded parts, so
                        // each account keeps its own timestamp.
                        val builder = StringBuilder().append(userId)
                            .append(xorDecode(byteArrayOf(108), byteArrayOf(51, -50), 1))
                        // Stores the current time in milliseconds each time the popup is shown.
                        preferenceStore.putLong(
                            builder.append(xorDecode(byteArrayOf(), byteArrayOf(-69, 35), 26)).toString(),
                            currentTimeMillis
                        )
                    }
                }
            }
            15 -> {
                val roomFragment = target as LiveRoomFragment
                val json = payload as JSONObject
                try {
                    // Reads one string field from the JSON and posts it to the room UI with
                    // RoomUiTask code 1. The try only prints a stack trace on failure.
                    val value = json.optString(xorDecode(byteArrayOf(), byteArrayOf(-118, -4), 8))
                    roomFragment.handler.post(RoomUiTask(roomFragment, value, 1))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            16 -> {
                val roomFragment = target as LiveRoomFragment
                val alertBean = payload as AnniversaryCakeBean
                val anniversaryCakePresenter: IAnniversaryCakePresenter? = roomFragment.anniversaryCakePresenter
                // Does nothing when the room has no anniversary cake presenter.
                anniversaryCakePresenter?.onCakeUpdated(alertBean)
            }
            17 -> {
                val roomPresenter = target as LiveRoomFragment
                val resultPair = payload as Pair<*, *>
                // When the fragment is inactive or has no game center manager, nothing happens,
                // not even the item panel refresh at the end.
                if (roomPresenter.isActive() && roomPresenter.gameCenterManager != null) {
                    val dataType = resultPair.first as Int
                    // Only data type 1 carries a game list. Any other type skips straight to the
                    // item panel refresh.
                    if (dataType == 1) {
                        val gameCenter: GameCenterManager = roomPresenter.gameCenterManager
                        val second = resultPair.second as List<GameItem>?
                        gameCenter.gameList = second
                        // Host filtering runs only when the list is present, the current user is
                        // the room host, and the room is not in link mode.
                        if (second != null
                            && TextUtils.equals(gameCenter.hostId, AccountManager.INSTANCE.getUserId())
                            && !gameCenter.isLinkMode
                        ) {
                            val iterator = gameCenter.gameList.iterator()
                            while (iterator.hasNext()) {
                                val item = iterator.next()
                                if (item != null) {
                                    val type = item.type
                                    // Types 3, 5, 7 and 8 are always kept. Type 14 is kept only
                                    // while the feature switch is on. Type 15 is kept only when
                                    // both config values read 1. Types 17 and 18 are removed in
                                    // link mode. Every other type is removed at the end. For
                                    // example, [3, 9, 14] with the switch off becomes [3].
                                    if (type != 8 && type != 5 && type != 7 && type != 3) {
                                        if (type == 14) {
                                            if (!FeatureSwitch.isEnabled()) {
                                                iterator.remove()
                                            }
                                            continue
                                        }
                                        if (type == 15) {
                                            if (gameCenter.isLinkMode) {
                                                val decoder: StringDecoder = Decoders.DEFAULT
                                                // Both config reads must equal 1 to keep a type 15
                                                // entry; a missing value defaults to 0 and removes
                                                // it.
                                                if (!(ConfigStore.getInt(
                                                        decoder.decode(byteArrayOf(), byteArrayOf()),
                                                        decoder.decode(byteArrayOf(), byteArrayOf()), 0
                                                    ) == 1
                                                            && ConfigStore.getInt(
                                                        decoder.decode(byteArrayOf(), byteArrayOf()),
                                                        decoder.decode(byteArrayOf(), byteArrayOf()), 0
                                                    ) == 1)
                                                ) {
                                                    iterator.remove()
                                                    continue
                                                }
                                            }
                                            if (!gameCenter.isLinkMode) {
                                                val decoder: StringDecoder = Decoders.DEFAULT
                                                if (!(ConfigStore.getInt(
                                                        decoder.decode(byteArrayOf(), byteArrayOf()),
                                                        decoder.decode(byteArrayOf(), byteArrayOf()), 0
                                                    ) == 1
                                                            && ConfigStore.getInt(
                                                        decoder.decode(byteArrayOf(), byteArrayOf()),
                                                        decoder.decode(byteArrayOf(), byteArrayOf()), 0
                                                    ) == 1)
                                                ) {
                                                    iterator.remove()
                                                }
                                            }
                                            continue
                                        }
                                        // Type 17 is removed only in link mode and is kept
                                        // otherwise.
                                        if (type == 17) {
                                            if (gameCenter.isLinkMode) {
                                                iterator.remove()
                                            }
                                            continue
                                        }
                                        if (type == 18 && gameCenter.isLinkMode) {
                                            iterator.remove()
                                        }
                                        continue
                                    }
                                    // This is reached only by types with no rule above, which are
                                    // dropped.
                                    iterator.remove()
                                }
                            }
                        }
                        val playFragment: LivePlayFragment? = gameCenter.playFragment
                        // In a private room, types 10 and 11 are removed whether or not the viewer
                        // is the host.
                        if (playFragment != null && playFragment.isPrivateRoom()) {
                            val privateGameList = gameCenter.gameList
                            if (privateGameList != null) {
                                val privateIterator = privateGameList.iterator()
                                while (privateIterator.hasNext()) {
                                    val item = privateIterator.next()
                                    if (item != null) {
                                        TextUtils.equals(item.gameId, "")
                                        val type = item.type
                                        if (type != 10 && type != 11) {
                                            continue
                                        }
                                        privateIterator.remove()
                                    }
                                }
                            }
                        }
                        // Type 13 stays only when games are enabled and the viewer is not the
                        // host. For example, a host always loses type 13 entries.
                        val isGuestWithGames = LiveConfig.isGameEnabled()
                                && !TextUtils.equals(gameCenter.hostId, AccountManager.INSTANCE.getUserId())
                        val guestGameList = gameCenter.gameList
                        if (guestGameList != null && !isGuestWithGames) {
                            val guestIterator = guestGameList.iterator()
                            while (guestIterator.hasNext()) {
                                val item = guestIterator.next()
                                if (item != null && item.type == 13) {
                                    guestIterator.remove()
                                }
                            }
                        }
                        val autoOpenList = gameCenter.gameList
                        // In link mode, every item whose id equals AUTO_OPEN_ID triggers
                        // onAutoOpen, so several matches mean several calls.
                        if (autoOpenList != null && gameCenter.isLinkMode) {
                            for (item in autoOpenList) {
                                if (item != null && TextUtils.equals(item.gameId, GameItem.AUTO_OPEN_ID)) {
                                    val listener = gameCenter.listener
                                    listener?.onAutoOpen(item)
                                }
                            }
                        }
                        val centerToolbar: SectionPanel? = gameCenter.toolbarPresenter
                        // Refreshes the toolbar section 101 after filtering, even when the list
                        // ended up empty.
                        centerToolbar?.refreshVisibility(101)
                        val guideList = gameCenter.gameList
                        if (guideList != null && guideList.size > 0) {
                            val guidePrefs = GuidePrefs.getInstance()
                            val guideKey = GuidePrefs.KEY_GAME_GUIDE
                            // The guide is offered once: the flag is written before the guide
                            // shows, so a later run will not show it again.
                            if (!guidePrefs.getBoolean(guideKey, false)) {
                                GuidePrefs.getInstance()
                                BasePrefs.putBoolean(guideKey, true)
                                // An open count above 4 shows the guide at once; otherwise
                                // guideRunnable is posted to run after 3000 ms.
                                if (gameCenter.openCount > 4) {
                                    gameCenter.showGuide()
                                } else {
                                    gameCenter.handler.postDelayed(gameCenter.guideRunnable, 3000L)
                                }
                            }
                        }
                        val dialog: GameCenterDialog? = gameCenter.dialog
                        // An open dialog that has not been dismissed gets this run's game list and
                        // redraws it.
                        if (dialog != null && !dialog.isDismissed) {
                            dialog.gameList = second
                            dialog.updateList(second)
                        }
                    }
                    // The item panel is refreshed for every data type whenever the fragment is
                    // active.
                    roomPresenter.itemPanel()?.refresh()
                }
            }
            18 -> {
                val presenter = target as LiveRoomFragment
                val view = payload as View?
                if (presenter.tipPopup == null) {
                    presenter.tipPopup = DropDownPopup(presenter.hostContext)
                }
                val tipPopup: DropDownPopup = presenter.tipPopup
                // Viewers and the anchor see different tip strings.
                if (!presenter.isAnchor) {
                    tipPopup.textView.text = ResourceProvider.getInstance().getString(R.string.gya)
                } else {
                    tipPopup.textView.text = ResourceProvider.getInstance().getString(R.string.gyb)
                }
                presenter.tipPopup.showAsDropDown(view)
                // PopupDismissTask is posted to run 5000 ms after the popup is shown.
                presenter.handler.postDelayed(PopupDismissTask(presenter), 5000)
            }
            19 -> {
                val presenter = target as LiveRoomFragment.InputListener
                val anniversaryCakeBoxJson = payload as String?

                val presenter2: IIxdeTraActivityPresenter? = presenter.fragment.ixdeTraPresenter
                // Does nothing when the fragment has no presenter of this type.
                presenter2?.updateCount(anniversaryCakeBoxJson)
            }
            20 -> {
                val data = target as LiveRoomFragment.InputListener
                val taskDataList = payload as IntArray
                // The codes are ignored while the fragment is inactive or has no play fragment.
                if (data.fragment.isActive()) {
                    val livePlayFragment: LivePlayFragment? = data.fragment.playFragment
                    if (livePlayFragment != null) {
                        for (i in taskDataList.indices) {
                            // Each int is turned into a string and compared ignoring case. For
                            // example, 3 becomes "3".
                            val code = taskDataList[i].toString()
                            if (code.equals(LivePlayFragment.FOLLOW_TASK_CODE, ignoreCase = true)) {
                                livePlayFragment.followTaskDone = true
                            } else if (code.equals(LivePlayFragment.SHARE_TASK_CODE, ignoreCase = true)) {
                                livePlayFragment.shareTaskDone = true
                            } else if (code.equals(LivePlayFragment.GIFT_TASK_CODE, ignoreCase = true)) {
                                livePlayFragment.giftTaskDone = true
                            }
                            val completedTaskCodes: JSONArray? = livePlayFragment.completedTaskCodes
                            // Every code is added to completedTaskCodes, whether or not it matched
                            // a known task.
                            completedTaskCodes?.put(code)
                        }
                    }
                }
            }
            21 -> {
                val hostProfileStatePopWindow = target as TipPopupWindow
                val anchor = payload as View
                var height: Int = anchor.measuredHeight
                val anchorWidth: Int = anchor.measuredWidth
                val width: Int = hostProfileStatePopWindow.getContentView().getMeasuredWidth()
                var popHeight: Int = hostProfileStatePopWindow.getContentView().getMeasuredHeight()
                // Views that are not measured yet fall back to default sizes
                if (height == 0 || popHeight == 0) {
                    height = ScreenUtils.dp2px(40f)
                    popHeight = ScreenUtils.dp2px(43f)
                }
                val y = -ScreenUtils.dp2px(0.5f)
                // The x offset of popup width subtracted from anchor width lines up the popup's
                // right edge with the anchor's right edge.
                val tmpPayload1 = -width + anchorWidth
                // With y at about -0.5 dp, the offset is -(popHeight + height + 0.5 dp). With the
                // fallback sizes that is about -83.5 dp, which lifts the popup above the anchor
                // with a small gap.
                val tmpPayload2 = -(popHeight + height - y)
                // The popup is shown only when the anchor is attached to a window.
                if (anchor.windowToken != null) {
                    hostProfileStatePopWindow.showAsDropDown(anchor, tmpPayload1, tmpPayload2)
                }
            }
            22 -> {
                val ioTask = target as PetImageLoadListener
                val blurBitmap: Bitmap? = payload as Bitmap?
                if (blurBitmap != null) {
                    ioTask.owner.contentView.setBackground(
                        BitmapDrawable(
                            blurBitmap
                        )
                    )
                }
            }
            23 -> {
                val ioTask = target as ContributionImageListener
                val blurBitmap: Bitmap? = payload as Bitmap?
                val preLiveCover: AvatarView = ioTask.owner.topAvatar
                val coverImage: ImageView? = preLiveCover.avatarImage
                // Unlike the previous case, a null bitmap is passed through to setImageBitmap.
                coverImage?.setImageBitmap(blurBitmap)
            }
            24 -> showSendGiftDialog()
            25 -> {
                val ioTask = target as EventListener
                val normalPk: Profile? = payload as Profile?
                val activity1: AnchorProfileActivity = ioTask.owner
                // Nothing loads once the activity is finishing or destroyed.
                if (!activity1.isFinishing && !activity1.isDestroyed) {
                    val activity: AnchorProfileActivity = ioTask.owner
                    // The avatar loads only when a profile with a non-empty URL was given.
                    // ImageLoadListener receives the activity and the profile.
                    if (normalPk != null && !TextUtils.isEmpty(normalPk.avatarUrl)) {
                        CommonsSDK.loadBitmap(
                            normalPk.avatarUrl,
                            ImageLoadListener(
                                activity,
                                normalPk
                            )
                        )
                    }
                }
            }

            26 -> showMessage()
            27 -> postRequest()
            28 -> updatePinInfo()
            else -> updateCounter()
        }
    }

    /**
     * Builds a new user card for the gift target on every call and stores it on the host,
     * replacing any earlier card. The AccountInfo carries only the target's id and nickname. The
     * card's cancel and dismiss events go back to the gift presenter through dispatchers with
     * codes 3 and 4. The card is shown only when the host has a fragment manager whose state is
     * not yet saved; otherwise it stays created but unshown.
     */
    private fun showSendGiftDialog() {
        val giftPresenter = target as VcallGiftCallback
        val giftMsgInfo = payload as SendGiftTargetInfo
        giftPresenter.host.userCardDialog = (UserCardDialog(giftPresenter.host.context))

        val user = AccountInfo()
        user.userId = giftMsgInfo.userId
        user.nickname = giftMsgInfo.nickName

        giftPresenter.host.userCardDialog
            .initData(
                user,
                false,
                "",
                giftMsgInfo.roomId,
                ReportType.REPORT_TYPE.USER.value,
                "",
                null,
                0,
                ""
            )

        val host: GiftPanelDialog = giftPresenter.host
        host.userCardDialog.cancelListener = ListenerDispatcher(giftPresenter, 3)
        host.userCardDialog.dismissListener = DismissDispatcher(giftPresenter, 4)
        val manager: FragmentManager? = host.hostFragmentManager
        // Skips showing once the fragment state has been saved, or when there is no fragment
        // manager.
        if (manager == null || manager.isStateSaved()) {
            return
        }
        giftPresenter.host.userCardDialog.showDialog(manager, UserCardDialog::class.java.getName())
    }

    /**
     * Opens the page for the given id. The host's dialog callback is used when one is set;
     * otherwise ChatLauncher opens it from the host activity. The id may be null and is passed on
     * as it is.
     */
    private fun showMessage() {
        val keyboradPresenter = target as JsBridge
        val id = payload as String?
        val listener = keyboradPresenter.host.dialogCallback
        if (listener != null) {
            listener.openPage(id)
        } else {
            ChatLauncher.openUrl3(keyboradPresenter.host.activity, id, null, 0, true)
        }
    }

    /**
     * Asks the service manager's service to open a shop item for the host with the codes 101 and
     * 90. The target user may be null and is passed through.
     */
    private fun postRequest() {
        val presenter = target as ShopPresenter
        val targetUser = payload as AccountInfo?
        ServiceManager.getInstance().service.openShopItem(presenter.host, 101, targetUser, 90)
    }

    /**
     * Applies a pin change from a family message. It returns early when the activity is destroyed
     * or finishing, when the message has no pin model, or when pinning is disabled. Otherwise the
     * model is added when pinned and removed when not, and the whole chat list is redrawn.
     */
    private fun updatePinInfo() {
        val pkPresenter = target as FamilyMsgPresenter
        val msgContent =
            payload as BaseNotificationMsgContent?
        val callback = pkPresenter.callback
        val model: PinInfoModel? =
            (msgContent as LMFamilyMsgPinUpdateContent).getPinInfoModel()
        val listener = callback as FamilyChatCallback
        if (listener.activity.isDestroyed || listener.activity.isFinishing
            || model == null || !listener.activity.isPinEnabled()
        ) {
            return
        }
        if (model.isPinned()) {
            listener.activity.pinManager.addPin(model)
        } else {
            listener.activity.pinManager.removePin(model)
        }

        // notifyDataSetChanged redraws every row, because the pin change is not tied to one
        // position.
        val adapter: RecyclerView.Adapter<*>? = listener.activity.adapter
        adapter?.notifyDataSetChanged()
    }

    /**
     * Deducts the red pocket amount from the local gold count and shows the amount and remark on
     * the chat activity. For example, 500 gold with a pocket of 120 leaves 380. The local count
     * changes here without any check that the balance covers the amount.
     */
    private fun updateCounter() {
        val parentPresenter = target as RedPocketCallback
        val redPocketInfo = payload as RedPocketHelper.PocketResult
        val lastPocketAmount =
            AccountManager.INSTANCE.getAccount().gold - redPocketInfo.amount
        AccountManager.INSTANCE.setGoldCount(lastPocketAmount)
        parentPresenter.activity.redPocketState.amountText = redPocketInfo.amount.toString()
        val activity: FamilyChatActivity = parentPresenter.activity
        activity.redPocketState.remark = redPocketInfo.remark

        // The refresh runs after both the amount text and the remark are set, so it shows them
        // together.
        activity.refreshRedPocket()
    }

    // Decodes an XOR-obfuscated string in place, cycling through the key bytes.
    private fun xorDecode(data: ByteArray, key: ByteArray, length: Int): String {
        // data and key keep separate indices, so the key can be shorter than the output.
        var dataIndex = 0
        var keyIndex = 0
        while (dataIndex < length) {
            // The key index wraps to 0 at the key's end. A two-byte key is used at indices 0, 1,
            // 0, 1 and so on.
            if (keyIndex >= key.size) {
                keyIndex = 0
            }
            // The bytes are changed in place, so data must hold at least length bytes and the
            // caller's array is overwritten.
            data[dataIndex] = (data[dataIndex].toInt() xor key[keyIndex].toInt()).toByte()
            dataIndex++
            keyIndex++
        }
        // Decodes the whole array as UTF-8, including any bytes beyond length.
        return String(data, StandardCharsets.UTF_8)
    }
}
