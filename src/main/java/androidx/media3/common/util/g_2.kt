/*
 * Holds three untyped values and an integer selector, and when run casts those values to the types
 * the chosen branch needs and passes them to a library routine, a view update or a callback. The
 * values are stored exactly as given, so whoever builds the runnable must put each object in the
 * slot and type its branch expects; a wrong pairing only fails with a ClassCastException when
 * run() executes, not at construction. The two secondary constructors exist to reorder arguments
 * into those slots. Several branches check state first, such as a cleared view model, an
 * AtomicBoolean or missing views, so the runnable can be posted and run later without the poster
 * rechecking.
 */
package androidx.media3.common.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.webkit.ValueCallback
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentManager
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.source.o_2
import app.album.task.AlbumFoldListTask
import app.album.task.FoldLoadTask
import emoji.ImageLoadListener
import app.battle.PropEffectOverlay
import app.billing2.ProductCatalog
import app.dialog6.WebJsBridge
import com.appsflyer.internal.AFc1sSDK
import com.beldetia.anchor.subscription.controller.AnchorSubPayController
import com.beldetia.live.activity.sayhi.fragment.HighFiveDialog
import com.beldetia.live.activity.sayhi.highfive.HighFiveManager
import com.beldetia.user.fra.BaseFra
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.google.common.util.concurrent.SettableFuture
import com.lorbenix.lmdialogcomponent.LMDialogFragmentStateProxy
import com.lorbenix.lmviewcomponent.textview.LMTextView
import com.galvatix.video.chat.gift.SendGiftTargetInfo
import com.galvatix.video.chat.msgcontent.ChatMessageListController
import com.melvono.controller.EllatiaChatMessageListController
import com.plusme.live.R
import com.plusme.live.R.id as ViewIds
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.core.webview.WebView
import app.common.CommonHelper
import app.core3.AppManager
import app.data.CopyableState
import app.chat.input.EmojiTextView
import app.model22.GiftSender
import app.livechat.AbstractLiveChatFragment
import app.livechat.HighFiveCallback
import app.livechat.LiveRoomFragment3
import app.chat3.PaintFactory
import jalvivel.playback.GiftPlayTask
import app.animation.player.AnimationDataBinder
import app.animation.player.PlayResult
import app.support2.Preferences
import app.res.ResourceProvider
import app.text.FileUtils
import app.session.UserManager
import app.dialog3.AnimatedSpanHelper
import app.dialog3.AnimationAttachListener
import app.dialog3.InvalidateDrawListener
import kvstore.KvStore
import anchor.subscribe.pay.SubscriptionTipHelper
import anchor.subscription.NameHolder
import app.chat.tip.SwitchManager
import app.util.CryptoTables
import app.async.MainHandler
import app.live.chat.VipLevelFragment
import app.widget.ClickableSpanMovementMethod
import app.widget.LinkTouchTextView
import app.widget.ShapeImageView
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs one of several deferred actions, chosen by [kind], on the three captured values.
 */
class g_2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Runnable {

    /**
     * Swaps its second and third parameters into the primary slots and ignores paintFactory; for
     * example g_2(a, b, c, 3, null) stores second = c and third = b, which is the order branch 3
     * then casts.
     */
    constructor(first: Any?, third: Any?, second: Any?, kind: Int, paintFactory: PaintFactory?) :
        this(first, second, third, kind)

    /**
     * Fixes kind to 1 and puts future in first, helper in second and session in third, matching
     * the casts branch 1 performs.
     */
    constructor(helper: OfflineLicenseHelper?, future: SettableFuture<*>?, session: DrmSession?) :
        this(future, helper, session, 1)

    /** Runs a served library's own step, which it keeps private, by its name. */
    private fun runHidden(owner: Class<*>, name: String, target: Any?, types: Array<Class<*>>, vararg args: Any?) {
        // getDeclaredMethod only finds a method declared on owner itself, not an inherited one,
        // and throws NoSuchMethodException if no method has that exact name and parameter list.
        val step = owner.getDeclaredMethod(name, *types)
        // Lifts the private access check so the call below can reach the method.
        step.isAccessible = true
        // A null target makes this a static call; anything the invoked method throws comes back
        // wrapped in InvocationTargetException and is not caught here, so it escapes run().
        step.invoke(target, *args)
    }

    override fun run() {
        // Any kind outside 0 to 23 falls through to the else branch, which expects an array, a
        // catalog and a consumer.
        when (kind) {
            // Passes the three slots to Util.a in stored order.
            0 -> Util.a(
                first as SettableFuture<*>?,
                second as Runnable?,
                third
            )
            // Reverses the first two slots relative to storage: the helper is read from second and
            // the future from first.
            1 -> OfflineLicenseHelper.b(
                second as OfflineLicenseHelper?,
                first as SettableFuture<*>?,
                third as DrmSession?
            )
            // Makes a clickable text view host an animated drawable, animating it only when it has
            // more than one frame.
            2 -> {
                val span = first as AnimatedSpanHelper
                val textView = second as LinkTouchTextView
                val drawable = third as AnimatedDrawable2?
                textView.setLinkTouchMovementMethod(ClickableSpanMovementMethod())
                if (drawable != null) {
                    val width = drawable.intrinsicWidth
                    val height = drawable.intrinsicHeight
                    // Bounds come from the intrinsic size; a 48 by 48 drawable gets the rectangle
                    // (0, 0, 48, 48).
                    drawable.setBounds(0, 0, width, height)
                    // A single-frame drawable keeps its bounds but gets no draw listener, is never
                    // started and adds no attach listener.
                    if (drawable.frameCount > 1) {
                        // The draw listener is given the span and the view, so each new frame can
                        // reach the text view that shows it.
                        drawable.setDrawListener(InvalidateDrawListener(span, textView))
                        drawable.start()
                        // The attach listener holds the same span, drawable and view so it can
                        // respond when the view is attached or detached.
                        textView.addOnAttachStateChangeListener(
                            AnimationAttachListener(span, drawable, textView)
                        )
                    }
                }
            }
            // Delivers the loaded list only while the task's view model is not cleared; otherwise
            // the result is dropped and the consumer is never called.
            3 -> {
                val task = first as FoldLoadTask
                val consumer = second as Consumer<Any?>
                val items = third as List<*>?
                val model = task.viewModel
                if (!model.cleared) {
                    // A null list is passed through to the consumer unchanged.
                    consumer.accept(items)
                }
            }
            // Same guard as kind 3, applied to the album task's own view model.
            4 -> {
                val task = first as AlbumFoldListTask
                val consumer = second as Consumer<Any?>
                val items = third as List<*>?
                val model = task.albumViewModel
                if (!model.cleared) {
                    consumer.accept(items)
                }
            }
            // Forwards the three slots, cast to the AppLovin player types, to that library's
            // static handler.
            5 -> com.applovin.exoplayer2.h.q_2.a_2.c(
                first as com.applovin.exoplayer2.h.q_2.a_2?,
                second as com.applovin.exoplayer2.h.q_2?,
                third as com.applovin.exoplayer2.h.m_2?
            )
            // The step keeps the name it has in the app's AppsFlyer build, where the served one
            // may differ, so it is found by that name.
            6 -> runHidden(
                AFc1sSDK::class.java, "d", null,
                arrayOf(AFc1sSDK::class.java, Throwable::class.java, String::class.java),
                first as AFc1sSDK?, second as Throwable?, third as String?
            )
            7 -> {
                val controller = first as AnchorSubPayController
                @Suppress("UNCHECKED_CAST")
                val callback = second as ValueCallback<Any?>?
                val arg = third
                val logTag = AnchorSubPayController.TAG
                // The callback and argument go straight to the controller; a null callback is
                // passed on as is.
                controller.postCallback(callback, arg)
            }
            // Shows a timed subscription tip popup under a host view when the third slot carries a
            // keyword.
            8 -> {
                val tipHelper = first as SubscriptionTipHelper
                val host = second as View?
                val guideKey = SubscriptionTipHelper.KEY_GUIDE_SHOWN
                // Any value in the third slot other than a NameHolder makes this branch do
                // nothing.
                if (third is NameHolder) {
                    val nameHolder = third as NameHolder
                    if (nameHolder.hasKeyword()) {
                        val kv = KvStore.openDefault()
                        // The guide flag is written before the anchor is checked, so it is
                        // recorded as shown even when no popup appears.
                        kv.mmkv.putBoolean(SubscriptionTipHelper.KEY_GUIDE_SHOWN, true)
                        // From here on the host must be non-null; a null host throws
                        // NullPointerException, which nothing in this branch catches.
                        val anchor = host!!.findViewById<View>(R.id.dkf)
                        // Visibility 0 is View.VISIBLE, so a gone or invisible anchor gets no
                        // popup.
                        if (anchor != null && anchor.visibility == 0) {
                            val tipPopup = SubscriptionTipHelper.SubscriptionTipPopup(
                                anchor.context,
                                nameHolder.keyword
                            )
                            // The popup is kept on the helper, the same object the delayed
                            // runnable below is built with.
                            tipHelper.tipPopup = tipPopup
                            tipPopup.showAsDropDown(anchor)
                            val hide = androidx.appcompat.widget.a_2(tipHelper, 16)
                            // The runnable built from the helper with selector 16 is posted on the
                            // main handler to run 3000 ms later.
                            MainHandler.getHandler().postDelayed(hide, 3000L)
                        }
                    }
                }
            }
            // Appends a bitmap image span to the emoji text view's current text and sets the
            // result back on the view.
            9 -> {
                val listener = first as ImageLoadListener
                val text = second as EmojiTextView?
                val bitmap = third as Bitmap?
                try {
                    val textValue = text!!.getText()
                    val builder = SpannableStringBuilder(textValue)
                    val overlay = listener.overlay
                    val data = byteArrayOf()
                    val key = byteArrayOf(-64, 49)
                    var index = 0
                    var keyIndex = 0
                    // XOR-decode the bytes with the two-byte key
                    while (index < 8) {
                        if (keyIndex >= 2) {
                            keyIndex = 0
                        }
                        data[index] = (data[index].toInt() xor key[keyIndex].toInt()).toByte()
                        index++
                        keyIndex++
                    }
                    // The spannable built from the current text, plus the image span, replaces the
                    // view's text.
                    text.setAppText(
                        PropEffectOverlay.appendImageSpan(
                            overlay,
                            text,
                            builder,
                            bitmap,
                            String(data, Charsets.UTF_8),
                            null,
                            false
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Looks up a gift by id in the room's gift panel cache and, if found, shows the
            // high-five dialog and updates the manager's state.
            10 -> {
                val manager = first as HighFiveManager
                val id = second as String
                val from = third as HighFiveManager.From
                val defaultState = HighFiveManager.DEFAULT_STATE
                val childFragmentManager = (manager.callback as HighFiveCallback).room.getChildFragmentManager()
                val coreHost = manager.callback as HighFiveCallback
                val giftPanel = coreHost.room.giftPanel
                // With no gift panel the lookup result is null, so no dialog is shown and the
                // state is left alone.
                val wrapped = if (giftPanel != null) {
                    giftPanel.giftData.itemCache
                        .findById(id)
                } else {
                    null
                }
                Objects.toString(wrapped)
                if (wrapped != null) {
                    // The dialog gets the manager's listener, the cached item and the origin
                    // before it is shown.
                    val dialog: HighFiveDialog = HighFiveDialog()
                    val dialogListener = manager.dialogListener
                    dialog.listener = dialogListener
                    dialog.item = wrapped
                    dialog.from = from
                    // If showing the dialog or any later step throws, the branch returns without
                    // reaching updateState.
                    try {
                        dialog.showFragment(childFragmentManager, "")
                        CommonHelper.reportDaily()
                        val product = wrapped.item
                        val data = byteArrayOf()
                        val key = byteArrayOf(-90, 85)
                        var index = 0
                        var keyIndex = 0
                        // XOR-decode the bytes with the two-byte key
                        while (index < 11) {
                            if (keyIndex >= 2) {
                                keyIndex = 0
                            }
                            data[index] = (data[index].toInt() xor key[keyIndex].toInt()).toByte()
                            index++
                            keyIndex++
                        }
                        // State becomes 1 with the item's product only after the dialog has been
                        // shown and the daily report made.
                        manager.updateState(1, product)
                    } catch (e: Exception) {
                        return
                    }
                }
            }
            // Calls the Facebook SDK's private settings-loading lambda statically, with the
            // context and the two strings in that order.
            11 -> {
                val context = first as Context?
                val proxy = second as String?
                val userAgent = third as String?
                runHidden(
                    FetchedAppSettingsManager::class.java, "loadAppSettingsAsync\$lambda-0", null,
                    arrayOf(Context::class.java, String::class.java, String::class.java), context, proxy, userAgent
                )
            }
            // Calls the Facebook SDK's private custom-tab completion lambda statically, with the
            // handler, request and bundle.
            12 -> {
                val customTabLoginMethodHandler = first as CustomTabLoginMethodHandler?
                val customTabAppContext = second as LoginClient.Request?
                val emptyBridgeParameterException = third as Bundle?
                runHidden(
                    CustomTabLoginMethodHandler::class.java, "onCustomTabComplete\$lambda-0", null,
                    arrayOf(CustomTabLoginMethodHandler::class.java, LoginClient.Request::class.java, Bundle::class.java),
                    customTabLoginMethodHandler, customTabAppContext, emptyBridgeParameterException
                )
            }
            // The AtomicBoolean is shared between the timeout path and the normal finish of a gift
            // play.
            13 -> {
                val runnable = first as GiftPlayTask.GiftPlayRunnable
                val flag = third as AtomicBoolean
                val body = second as Runnable?
                if (flag.compareAndSet(false, true)) {
                    // The play timed out before it finished: the task ends with a timeout result.
                    val result = PlayResult(-3)
                    val task = runnable.outer as GiftPlayTask
                    task.result = result
                    // The body runnable runs before the listener hears of the result; a null body
                    // throws here.
                    body!!.run()
                    // The listener receives the task's data together with the timeout result set
                    // just above.
                    runnable.listener.onFinish(task.data, result)
                } else {
                    val data = byteArrayOf()
                    var key = byteArrayOf(45, -66)
                    var index = 0
                    var keyIndex = 0
                    // XOR-decode the bytes with the two-byte key
                    while (index < 23) {
                        if (keyIndex >= 2) {
                            keyIndex = 0
                        }
                        data[index] = (data[index].toInt() xor key[keyIndex].toInt()).toByte()
                        index++
                        keyIndex++
                    }
                    AnimationDataBinder.play(String(data, Charsets.UTF_8))
                }
            }
            // Shows the proxied dialog fragment with the given manager and tag; both may be null
            // and are passed on as they are.
            14 -> {
                (first as LMDialogFragmentStateProxy).showFragment(
                    second as FragmentManager?,
                    third as String?
                )
            }
            // Forwards both target infos and the state to the gift event report with the fixed
            // event code 12.
            15 -> {
                val target = first as SendGiftTargetInfo?
                val title = second as SendGiftTargetInfo
                val callback = third as CopyableState
                GiftSender.reportGiftEvent(
                    12,
                    target,
                    title,
                    callback
                )
            }
            16 -> {
                val holder = first as ChatMessageListController.GuideMessageViewHolder
                val arg1 = second as String?
                val arg2 = third as String?
                val style = ChatMessageListController.GuideMessageViewHolder.DEFAULT_STYLE
                // Fills the guide message with string R.string.dby formatted from the two slot
                // strings in order; null arguments are passed through.
                holder.contentView.setAppText(
                    ResourceProvider.getInstance().getFormattedString(
                        R.string.dby,
                        arg1,
                        arg2
                    )
                )
            }
            17 -> {
                val holder = first as EllatiaChatMessageListController.GuideMessageViewHolder
                val arg1 = second as String?
                val arg2 = third as String?
                val style = EllatiaChatMessageListController.GuideMessageViewHolder.DEFAULT_STYLE
                // Same formatted string as kind 16, set through the other controller's holder view
                // with setText.
                holder.textView.setText(
                    ResourceProvider.getInstance().getFormattedString(
                        R.string.dby,
                        arg1,
                        arg2
                    )
                )
            }
            // Forwards the Unity Ads load state, error and message to the state's static handler.
            18 -> {
                val state = first as LoadOperationState?
                val error = second as com.unity3d.ads.UnityAds.UnityAdsLoadError?
                LoadOperationState.b(
                    state,
                    error,
                    third as String?
                )
            }
            // Forwards the Unity Ads initialization listener, error and message to the static SDK
            // properties handler.
            19 -> com.unity3d.services.core.properties.SdkProperties.a(
                first as IUnityAdsInitializationListener?,
                second as com.unity3d.ads.UnityAds.UnityAdsInitializationError?,
                third as String?
            )
            // Hands the web view, script and result callback to the Unity web view's static
            // helper.
            20 -> {
                val webView = first as WebView?
                val script = second as String?
                val callback = third as ValueCallback<*>?
                WebView.a(
                    webView,
                    script,
                    callback
                )
            }
            // Refreshes the bonus list entry at position 51 with an icon URL, a label and a red
            // dot.
            21 -> {
                val fra = first as LiveRoomFragment3
                val url = second as String?
                val text1 = third as String?
                val logTag = LiveRoomFragment3.TAG4
                val bonusView = fra.bonusListView
                // Each missing piece, whether list, item or item view, silently ends the branch
                // with no update.
                if (bonusView != null) {
                    val item = bonusView.getItem(51)
                    if (item != null) {
                        val view = item.view
                        if (view != null) {
                            val iconView = view.findViewById<ShapeImageView>(R.id.euv)
                            val textView = view.findViewById<LMTextView>(R.id.let)
                            val redDotView = view.findViewById<LMTextView>(R.id.ksw)
                            // Each child view is updated only if it is found; a missing icon does
                            // not stop the label or dot updates.
                            iconView?.loadImage(url, -1)
                            textView?.setAppText(text1)

                            // The red dot hides when the preferences hold a flag for the current
                            // user's token, and shows otherwise.
                            val isClicked = (Preferences
                                .getInstance(AppManager.application)
                                .hasFlag(UserManager.instance.getToken()))
                            val visibility = if (isClicked) View.GONE else View.VISIBLE
                            redDotView?.setVisibility(visibility)
                        }
                    }
                }
            }
            // Reads a switch manager's JSON entry and, if present, posts a follow-up runnable with
            // its keyword, text and anchor.
            22 -> {
                val fra: BaseFra = first as AbstractLiveChatFragment
                val manager = second as SwitchManager?
                val anchor = third as View?
                val logTag = AbstractLiveChatFragment.TAG
                // Any exception, including a null manager at getJson, is printed and nothing is
                // posted.
                try {
                    val data = byteArrayOf()
                    var key = byteArrayOf(40, 67)
                    var decrypted = CryptoTables.tableL.decode(data, key)
                    val json = manager!!.getJson(decrypted)
                    // A missing JSON entry ends the branch with nothing posted.
                    if (json != null) {
                        var keywordKey = CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())
                        val keyword = json.optString(keywordKey)
                        var textKey = CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())
                        val text2 = json.optString(textKey)
                        // The o_2 runnable with selector 8 gets the fragment, both strings and the
                        // anchor, and runs 3000 ms later on the fragment's main handler.
                        fra.mainHandler.postDelayed(
                            o_2(
                                fra,
                                keyword,
                                text2,
                                anchor,
                                8
                            ),
                            3000L
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Runs a script on the bridge's own page, using the second slot as the script argument
            // and the third as the result argument.
            23 -> {
                val bridge = first as WebJsBridge
                val webPage = second as String?
                val result = third as String?
                FileUtils.evaluateScript(
                    bridge.webPage,
                    webPage,
                    null,
                    result
                )
            }
            else -> {
                // Stores the catalog into index 0 of the shared array, which must therefore have
                // length at least 1, then tells the consumer true.
                val products = first as Array<ProductCatalog?>
                val catalog = second as ProductCatalog?
                val consumer = third as Consumer<Any?>
                val gearIds = VipLevelFragment.vipGearIds
                // The caller that kept the array sees the catalog through it once the consumer has
                // been called.
                products[0] = catalog
                consumer.accept(true)
            }
        }
    }
}
