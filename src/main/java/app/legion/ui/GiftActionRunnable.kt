/*
 * Runs one of three actions on a gift or letter result, chosen by the kind each constructor fixes
 * (0, 1 or 2). The constructors put their arguments into shared untyped fields, and run() casts
 * them back. Kind 0 either saves a legion notice and closes its dialog, or restores the progress
 * bar and image after a failure. Kind 1 turns a gift send result into a GiftSendContext. It
 * notifies the pending callback, reports the send, shows a toast and finally publishes the context
 * on the controller's sendState. Kind 2 updates a letter chat message or shows a failure toast,
 * then reports stats JSON.
 */
package app.legion.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import app.core3.AppManager
import app.ui13.ChatAdapter
import chat.ChatMessage
import app.ui13.FeedItemHolder
import com.beldetia.letter.message.rong.MessageJsonCodec
import com.galvatix.video.chat.gift.SendGiftTargetInfo
import com.galvatix.video.chat.gift_v2.panel.send.gift.LMRoomGiftSendController
import com.plusme.live.R
import app.ads.query.ChatListener
import app.ads.query.RefreshLayoutHelper
import app.dialog9.SafeDialog
import app.remote2.GiftListRequest
import gift.send.GiftSendContext
import app.analytics.Logger2 as ErrorLogger
import app.data.CopyableState
import app.data.Product
import app.support2.Preferences
import app.request13.ResultCheckRequest
import app.res.ResourceProvider
import app.model22.GiftSender
import app.session.UserManager
import app.util.StatsReporter
import app.util3.HashUtils
import app.util3.ToastUtils
import app.widget.ShapeImageView
import java.nio.charset.StandardCharsets
import org.json.JSONException
import org.json.JSONObject

class GiftActionRunnable : Runnable {
    // Selects which of the three actions run() performs
    val kind: Int
    /**
     * In every kind, 1 selects the success path and any other value the failure path.
     */
    val mode: Int
    /**
     * Holds an optional toast String for kind 0, the send result (a GiftItem on success) for kind
     * 1, and an optional ResultCount for kind 2.
     */
    val extra: Any?
    val payload: Any?
    val host: Any?
    val target: Any?
    val view: Any?
    val context: Any?

    constructor(
        mode: Int,
        payload: String,
        host: SafeDialog,
        target: ProgressBar,
        view: ShapeImageView,
        extra: Any?,
        context: Context
    ) {
        kind = 0
        this.mode = mode
        this.extra = extra
        this.payload = payload
        this.host = host
        this.target = target
        this.view = view
        this.context = context
    }

    /**
     * This mapping differs from the other constructors: the Product goes to target, the
     * CopyableState to view, the pending-send key to payload and the SendGiftTargetInfo to
     * context.
     */
    constructor(
        host: LMRoomGiftSendController,
        target: Product,
        view: CopyableState,
        mode: Int,
        extra: Any?,
        payload: String?,
        context: SendGiftTargetInfo
    ) {
        kind = 1
        this.mode = mode
        this.extra = extra
        this.payload = payload
        this.host = host
        this.target = target
        this.view = view
        this.context = context
    }

    /**
     * Stores the callback in payload, the Activity in host, the PayloadItem in target, the
     * ChatMessage in view and the FeedItemHolder in context.
     */
    constructor(
        payload: ChatAdapter.LetterActionHandler.LetterChatCallback,
        host: Activity,
        mode: Int,
        target: MessageJsonCodec.PayloadItem,
        view: ChatMessage,
        context: FeedItemHolder,
        extra: Any?
    ) {
        kind = 2
        this.mode = mode
        this.extra = extra
        this.payload = payload
        this.host = host
        this.target = target
        this.view = view
        this.context = context
    }

    /**
     * Each branch casts fields to the types its constructor stored, so kind and field contents
     * must always come from the same constructor.
     */
    override fun run() {
        when (kind) {
            0 -> {
                if (mode == 1) {
                    val text = payload as String
                    // When legionInfo is null the text is not cached, but the hash is still saved
                    // under the user's token and the dialog still closes.
                    LegionGroupManager.legionInfo?.notice = text
                    Preferences.getInstance(AppManager.getAppContext()).saveNoticeHash(UserManager.instance.token, HashUtils.hashStringHex(text))
                    (host as SafeDialog).dismiss()
                } else {
                    (target as ProgressBar).visibility = View.GONE
                    (view as ShapeImageView).isClickable = true
                    // Any non-String extra, including null, shows no toast.
                    if (extra is String) {
                        ToastHelper.showMessage(context as Context, extra as String)
                    }
                }
            }
            1 -> {
                val controller = host as LMRoomGiftSendController
                val product = target as Product
                // Despite its name this holds the CopyableState, whose tag is passed to the send
                // callbacks.
                val productId = view as CopyableState
                val state = extra
                // This string is the key into pendingGiftSends; when it is null, no callback is
                // notified.
                val context2 = payload as String?
                val target2 = context as SendGiftTargetInfo

                val sendContext: GiftSendContext
                sendContext = GiftSendContext()
                sendContext.giftInfo2 = product
                sendContext.giftConfig = productId
                // A mode of 1 with a null or non-GiftItem result still fails here. A GiftItem with
                // status 2 is made up so that sendState observers always receive a result.
                if (mode != 1 || state !is GiftListRequest.GiftItem) {
                    val freePayGiftItem = GiftListRequest.GiftItem()
                    freePayGiftItem.status = 2
                    sendContext.giftInfo = freePayGiftItem
                    if (context2 != null) {
                        // The callback is only looked up here, never removed from
                        // pendingGiftSends.
                        val callback = controller.pendingGiftSends.get(context2)
                        if (callback != null) {
                            callback.onSendResult(2, product, productId.text)
                        }
                    }
                    controller.reportGiftSend(
                        xorDecode(
                            byteArrayOf(-70, -110, -89, -109, -102, -125, -88, -123, -101, -110, -88, -101),
                            byteArrayOf(-55, -9)
                        ),
                        product.productId,
                        mode,
                        GiftSender.asStringOrEmpty(state),
                        productId
                    )
                    // Receives the raw result, which may be null or not a GiftItem.
                    GiftSender.showResultToast(state)

                } else {
                    val giftItem = state as GiftListRequest.GiftItem
                    sendContext.giftInfo = giftItem
                    controller.reportGiftSend(
                        xorDecode(
                            byteArrayOf(-63, 88, -36, 89, -31, 73, -45, 79, -32, 88, -45, 81),
                            byteArrayOf(-78, 61)
                        ),
                        product.productId,
                        mode,
                        giftItem.toString(),
                        productId
                    )
                    // The callback gets the server status before the status switch below shows any
                    // toast.
                    if (context2 != null) {
                        controller.pendingGiftSends.get(context2)?.onSendResult(giftItem.status, product, productId.text)
                    }

                    // Status 0 shows the bet string for 1000 ms and marks the context as retained.
                    // Status 1 stores the rank, label and badge and runs the success handling. Any
                    // other status shows the ber string.
                    when (giftItem.status) {
                        0 -> {
                            val appContext = controller.activity
                            val text = ResourceProvider.getInstance().getString(R.string.bet)
                            ToastUtils.showToastText(appContext, text, 1000)
                            sendContext.retained = true
                        }
                        1 -> {
                            // toInt keeps only the low 32 bits of expireTime.
                            UserManager.instance.setRank(giftItem.expireTime.toInt())
                            product.categoryLabel = giftItem.senderName
                            product.badge = giftItem.extraText
                            GiftSender.sendStarMessage(product, giftItem, target2, productId)
                        }
                        else -> {
                            val appContext2 = controller.activity
                            val text2 = ResourceProvider.getInstance().getString(R.string.ber)
                            ToastUtils.showToastText(appContext2, text2, 1000)
                        }
                    }
                }
                // Runs on both branches and always last, after the callback and the report.
                controller.sendState.setValue(sendContext)
            }
            else -> {
                val state = payload as ChatAdapter.LetterActionHandler.LetterChatCallback
                val ctx = host as Activity
                val id = mode
                val productId = target as MessageJsonCodec.PayloadItem
                // Despite their names, productId is the PayloadItem, productIdText is the
                // ChatMessage and target is the holder; the local extra shadows the field.
                val productIdText = view as ChatMessage
                val target = context as FeedItemHolder
                val extra = extra

                // Once the Activity is destroyed nothing runs: no update, no toast and no stats.
                if (!ctx.isDestroyed) {
                    try {
                        // Collects the fields for the single report sent after either branch.
                        val jsonObject = JSONObject()
                        if (id == 1) {
                            // The status is set before serializing, so the stored message content
                            // and the refreshed item both show the new state.
                            productId.count = 1
                            productIdText.content = MessageJsonCodec.toJsonCallParty(productId)
                            state.parent.adapter.refreshItem(target, productId)

                            (RefreshLayoutHelper.getInstance().container as ChatListener)
                                .onMessageUpdated(productIdText, 69)

                            ToastUtils.showToastText(
                                state.parent.adapter.context,
                                ResourceProvider.getInstance().getString(R.string.yc),
                                0
                            )

                            jsonObject.put(
                                xorDecode(
                                    byteArrayOf(-43, 105, -10, 98, -14, 110, -26, 110, -27, 99, -44, 102, -13, 108, -58, 117, -23, 98, -18, 99),
                                    byteArrayOf(-128, 7)
                                ),
                                xorDecode(
                                    byteArrayOf(-85, 40, -101, 62, -99, 46, -117),
                                    byteArrayOf(-8, 93)
                                )
                            )
                        } else {
                            // The default text is xw, and only a count of 440002 switches it to
                            // xx. Any other count, or an extra that is not a ResultCount, keeps
                            // xw.
                            var textRes = R.string.xw
                            if (extra is ResultCheckRequest.ResultCount) {
                                val count = extra.count
                                if (count != 440001 && count == 440002) {
                                    textRes = R.string.xx
                                }

                                // This field is added only when extra is a ResultCount, so other
                                // failures report just the field added below.
                                jsonObject.put(
                                    xorDecode(
                                        byteArrayOf(-31, 87, -62, 92, -58, 80, -46, 80, -47, 93, -32, 88, -57, 82, -14, 75, -35, 92, -38, 93),
                                        byteArrayOf(-76, 57)
                                    ),
                                    xorDecode(
                                        byteArrayOf(8, -16, 39, -3),
                                        byteArrayOf(78, -111)
                                    )
                                )
                            }

                            ToastUtils.showToastText(
                                state.parent.adapter.context,
                                ResourceProvider.getInstance().getString(textRes),
                                0
                            )

                            jsonObject.put(
                                xorDecode(
                                    byteArrayOf(-72, -30, -101, -23, -97, -27, -117, -27, -120, -24, -71, -19, -98, -25, -85, -2, -124, -23, -125, -24),
                                    byteArrayOf(-19, -116)
                                ),
                                xorDecode(
                                    byteArrayOf(63, 96, 8, 125, 8),
                                    byteArrayOf(122, 18)
                                )
                            )
                        }

                        // Sent exactly once per run, on both the success and the failure path.
                        StatsReporter.report(
                            16009,
                            jsonObject.toString()
                        )
                    } catch (e: JSONException) {
                        // A JSONException can only come from put, so any toast or message update
                        // made before it stays in place and no report is sent.
                        ErrorLogger.logException(
                            xorDecode(
                                byteArrayOf(123, 73, 120),
                                byteArrayOf(57, 4)
                            ),
                            e,
                            true
                        )
                    }
                }
            }
        }
    }

    // XORs the data with the repeating key in place and reads it as UTF-8
    private fun xorDecode(data: ByteArray, key: ByteArray): String {
        // The key repeats: with a 2-byte key, data bytes 0, 2, 4 use key[0] and bytes 1, 3, 5 use
        // key[1]. The input array is overwritten, so each call passes fresh array literals.
        var i = 0
        var k = 0
        while (i < data.size) {
            if (k >= key.size) {
                k = 0
            }
            data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
            i++
            k++
        }
        return String(data, StandardCharsets.UTF_8)
    }
}
