/*
 * Runs one deferred action, chosen by the integer code c, on the three captured arguments d, e_4
 * and f, which run() casts to the types that action needs. Each branch stands alone: it reads only
 * the captured arguments and static or shared objects, so many callers can hand the same Runnable
 * class their work. The branches cover media and DRM event dispatch, emoji bitmap framing, gift
 * slot animations, boost results, guide overlays, popups, ranking refresh and reflective calls
 * into library members. Any code that no branch names, including negatives and values above 22,
 * falls into the banner branch. Callers must pair each code with arguments of the matching types,
 * or the casts throw ClassCastException.
 */
package androidx.media3.exoplayer.drm

import app.album.task.AlbumFoldReloadTask
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentManager
import androidx.media3.common.util.g_2
import androidx.media3.exoplayer.analytics.t_2
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import app.animation.player.AnimationListener2
import app.animation.player.PlayResult
import app.core3.AppManager
import app.live.chat.BannerClickListener
import app.chat7.ApiResult
import chat.rank.ChatRankPresenter
import app.chat.util.ChatUtils
import app.chat.input.EmojiTextView
import com.app.immsg.msg.JoinChatroomMsgContent
import com.applovin.exoplayer2.m.n_2
import com.applovin.exoplayer2.v_2
import com.beldetia.common.resource.LMBitmapHelper
import com.beldetia.homepage.view.card.VideoFeatureCard
import com.beldetia.live.boost.uplive.BoostController
import com.beldetia.live.utils.CommonsSDK
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.tellevio.animation.cupid.CupidAnimation
import com.tellevio.animation.slot.GiftSlotManager
import com.tellevio.animation.slot.LMSlotAnimationStatus
import com.tellevio.animation.slot.animation.BaseSlotAnimation
import com.tellevio.animation.slot.animation.LMCommonSlotAnimation
import com.tellevio.animation.slot.animation.LMNineAllSlotAnimation
import com.tellevio.animation.slot.animation.LMNineAllSlotV2Animation
import com.tellevio.animation.slot.animation.LMNineFlySlotAnimation
import com.tellevio.animation.slot.animation.LMNineSlotAnimation
import com.tellevio.animation.slot.animation.LMOBSSlotAnimation
import com.tellevio.animation.slot.player.BaseSlotAnimationPlayer
import com.google.common.util.concurrent.SettableFuture
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy
import com.lorbenix.lmdialogcomponent.LMDialogProxy
import com.lorbenix.lmpaymentcomponent.PaymentCallback
import com.lorbenix.lmpaymentcomponent.PaymentConfig
import com.lorbenix.lmpaymentcomponent.PaymentOrder
import com.galvatix.tasksystem.banner.BannerItemData
import com.galvatix.video.chat.gift.SendGiftTargetInfo
import com.galvatix.video.chat.guide.GuideConstants
import com.galvatix.video.chat.guide.HostGuideStatusHandler
import com.galvatix.video.chat.guide.NewHostGuideMaskView
import com.galvatix.video.chat.guide.NewHostGuideView
import com.galvatix.video.chat.guide.NewUserSendGiftGuideMaskView
import com.galvatix.video.chat.guide.NewUserSendGiftGuideView
import com.galvatix.video.chat.request.result.IconListResult
import com.plusme.live.R
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.show.ShowOperationState
import emoji.ImageLoadListener
import app.dialog15.DebugFlags
import app.error.ErrorCodes
import app.data.CopyableState
import app.data.Product
import app.model22.GiftSender
import app.gift.guide.GiftGuideHideListener
import homepage.cards.CardImageLoadListener
import app.main.MainActivity
import app.main.SplashActivity
import app.livechat.AbstractLiveChatFragment
import app.log3.LogHelper
import app.ui14.AppRouter
import app.navigation.GotoNavigator
import app.dratanix.ui.NobilityManager
import app.popup5.DropDownPopup
import app.res.ResourceProvider
import animation2.AnimationBusyListener
import app.runnable.GiftInfo
import app.runnable.GiftSlotCallback
import app.runnable.SlotEntry
import app.slot.SlotAnimationListener
import app.slot.SlotController
import app.slot.SlotPlayerListenerWrapper
import app.startup.ActivityFlow
import app.util.CryptoTables
import app.util3.ScreenUtils
import app.util3.ToastUtils
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.ArrayList

/**
 * Runs one of several deferred tasks, chosen by [c], on the captured arguments.
 */
public class i_2(
    public val d: Any?,
    public val e_4: Any?,
    public val f: Any?,
    public val c: Int
) : Runnable {
    /** Runs a served library's own step, which it keeps private, by its name. */
    private fun runHidden(owner: Class<*>, name: String, target: Any?, types: Array<Class<*>>, vararg args: Any?) {
        // getDeclaredMethod only sees methods declared on owner itself, not inherited ones, and
        // matches the parameter types exactly; it throws NoSuchMethodException when the name or
        // signature differs.
        val step = owner.getDeclaredMethod(name, *types)
        // The method is not public, so without this invoke would throw IllegalAccessException.
        step.isAccessible = true
        // A null target only works because the methods reached here are static; an exception
        // thrown inside the step comes back wrapped in InvocationTargetException.
        step.invoke(target, *args)
    }

    /**
     * The casts below are unchecked for generics, so a wrong element type only fails later, when
     * an element is used.
     */
    override fun run() {
        // Each branch's value is discarded; the Unit lines only end expression branches.
        when (c) {
            // Code 0 passes the dispatcher, listener and exception straight to the dispatcher's
            // static c.
            0 -> DrmSessionEventListener.EventDispatcher.c(
                d as DrmSessionEventListener.EventDispatcher,
                e_4 as DrmSessionEventListener,
                f as Exception
            )

            // Code 1 passes the helper, the future and the session to the helper's static a; the
            // future's generic type is not checked at this cast.
            1 -> OfflineLicenseHelper.a(
                d as OfflineLicenseHelper,
                e_4 as SettableFuture<Any?>,
                f as DrmSession
            )

            // Code 2 passes the dispatcher, its listener and the load data to the static e.
            2 -> MediaSourceEventListener.EventDispatcher.e(
                d as MediaSourceEventListener.EventDispatcher,
                e_4 as MediaSourceEventListener,
                f as MediaLoadData
            )

            // Code 3 hands a list to a consumer, but only while the task's view model is not
            // cleared.
            3 -> {
                val albumFoldReloadTask = d as AlbumFoldReloadTask
                val consumer = e_4 as Consumer<Any?>
                val list = f as List<*>
                // Once the view model is cleared, the list is dropped and the consumer is never
                // called.
                if (!albumFoldReloadTask.albumViewModel.cleared) {
                    consumer.accept(list)
                }
            }

            // Code 4 finishes a flow step for an activity, and a null callback is allowed.
            4 -> {
                val activityFlow = d as ActivityFlow
                val callback2 = e_4 as ActivityFlow.Callback2?
                val activity = f as Activity
                if (callback2 != null) {
                    // compareAndSet only changes false to true, so repeated runs leave initDone
                    // true and never reset it.
                    SplashActivity.initDone.compareAndSet(false, true)
                }
                // A finishing or destroyed activity is skipped, so neither the start nor the
                // interceptors run for it.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // A null activity list counts as size 0, so MainActivity starts when at most
                    // one activity is tracked, for example when only this one is open.
                    if ((AppManager.activities?.size ?: 0) <= 1) {
                        MainActivity.startWithParams(activity, 1, null)
                    }
                    // Interceptors run after any MainActivity start, and they also run when no
                    // start was needed.
                    activityFlow.runInterceptors(activity)
                }
            }

            // Code 5 passes the three arguments to the static f of that nested class.
            5 -> com.applovin.exoplayer2.b.g_2.a_2.f(
                d as com.applovin.exoplayer2.b.g_2.a_2,
                e_4 as v_2,
                f as com.applovin.exoplayer2.c.h_2
            )

            // Code 6 passes the same argument types to the static c of n_2's nested class.
            6 -> n_2.a_2.c(
                d as n_2.a_2,
                e_4 as v_2,
                f as com.applovin.exoplayer2.c.h_2
            )

            // AFa1eSDK is package-private in the served AppsFlyer SDK, and its step keeps the name it
            // has in the app's build, so both are found by name.
            7 -> {
                // Class.forName loads and initializes the class by name; it throws
                // ClassNotFoundException if the class is not on the classpath.
                val sdkClass = Class.forName("com.appsflyer.internal.AFa1eSDK")
                // The class can't be named at compile time, so d is cast through sdkClass.cast;
                // the call is static, hence the null target.
                runHidden(
                    sdkClass, "d", null, arrayOf(sdkClass, Context::class.java, Intent::class.java),
                    sdkClass.cast(d), e_4 as Context, f as Intent
                )
            }

            // Code 8 frames a loaded emoji bitmap and passes it back for display.
            8 -> {
                val imageLoadListener = d as ImageLoadListener
                val weakReference = e_4 as WeakReference<EmojiTextView?>
                val bitmap = f as Bitmap
                // If the text view has already been collected, the bitmap is dropped and nothing
                // is posted.
                val emojiTextView = weakReference.get()
                if (emojiTextView != null) {
                    val width = bitmap.width
                    val height = bitmap.height
                    // The listener's size serves both as the limit for the scale and as the corner
                    // radius below.
                    val maxSize = imageLoadListener.size
                    // Scale down so that neither side exceeds the configured size
                    val minSizeF = if (height > maxSize) maxSize.toFloat() / height else 1.0f
                    val f = if (1.0f == minSizeF && width > maxSize) maxSize.toFloat() / width else minSizeF
                    // The same factor on both axes keeps the aspect ratio.
                    val scaledBitmap = LMBitmapHelper.scaleBitmap(bitmap, f, f)
                    val f2 = imageLoadListener.size.toFloat()
                    var createBitmap: Bitmap? = null
                    if (scaledBitmap != null) {
                        // The canvas is 2 pixels larger on each axis to leave a 1-pixel border on
                        // every side.
                        val createBitmap3 =
                            Bitmap.createBitmap(scaledBitmap.width + 2, scaledBitmap.height + 2, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(createBitmap3)
                        // Paint flag 1 is ANTI_ALIAS_FLAG, and color -1 is 0xFFFFFFFF, opaque
                        // white.
                        val paint = Paint(1).apply { color = -1 }
                        // The white rounded rectangle fills the whole canvas, and its radius is
                        // one more than the inner one so the border keeps an even width around the
                        // corners.
                        canvas.drawRoundRect(
                            RectF(0.0f, 0.0f, createBitmap3.width.toFloat(), createBitmap3.height.toFloat()),
                            f2 + 1.0f,
                            f2 + 1.0f,
                            paint
                        )
                        // With CLAMP, the edge pixels of the scaled image are repeated past its
                        // bounds instead of the image tiling.
                        val paint2 = Paint(1).apply {
                            shader = BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                        }
                        // The image is drawn into the rectangle inset by 1 pixel, inside the white
                        // border.
                        canvas.drawRoundRect(
                            RectF(1.0f, 1.0f, (canvas.width - 1).toFloat(), (canvas.height - 1).toFloat()),
                            f2,
                            f2,
                            paint2
                        )
                        // createBitmap stays null when scaling returned null, and then nothing is
                        // posted.
                        createBitmap = createBitmap3
                    }
                    if (createBitmap != null) {
                        // View.post queues the work on the view's UI thread; g_2 gets the
                        // listener, the view and the framed bitmap with code 9.
                        emojiTextView.post(
                            g_2(
                                imageLoadListener,
                                emojiTextView,
                                createBitmap,
                                9
                            )
                        )
                    }
                }
                Unit
            }

            // Code 9 loads the image at the string through CommonsSDK into a CardImageLoadListener
            // built from the card and the view.
            9 -> {
                val videoCard = d as VideoFeatureCard
                val str = e_4 as String
                val view = f as View
                val defaultType = VideoFeatureCard.DEFAULT_TYPE
                CommonsSDK.loadImage(str, CardImageLoadListener(videoCard, view))
            }

            // Code 10 handles a boost result and reports success or failure to the consumer.
            10 -> {
                val boostController = d as BoostController
                val obj = e_4
                val consumer = f as Consumer<Boolean>
                // On the disabled path only a log line is written and the consumer is not called.
                if (!boostController.enabled) {
                    val bs = byteArrayOf()
                    val bs1 = byteArrayOf(-25, -68)
                    var i3 = 0
                    var i4 = 0
                    while (i3 < 21) {
                        if (i4 >= 2) {
                            i4 = 0
                        }
                        bs[i3] = (bs[i3].toInt() xor bs1[i4].toInt()).toByte()
                        i3++
                        i4++
                    }
                    AppRouter.logMessage(BoostController::class.java.simpleName, String(bs, StandardCharsets.UTF_8))
                } else {
                    // A String is parsed into an ApiResult; any other type, null included, gives
                    // null, which leads to false.
                    val apiResult: ApiResult? = when (obj) {
                        is ApiResult -> obj
                        is String -> ApiResult.parse(obj)
                        else -> null
                    }
                    val builder = StringBuilder()
                    val bs = byteArrayOf()
                    val bs1 = byteArrayOf(-128, 79)
                    var i3 = 0
                    var i4 = 0
                    while (i3 < 27) {
                        if (i4 >= 2) {
                            i4 = 0
                        }
                        bs[i3] = (bs[i3].toInt() xor bs1[i4].toInt()).toByte()
                        i3++
                        i4++
                    }
                    AppRouter.logMessage(
                        BoostController::class.java.simpleName,
                        builder.append(String(bs, StandardCharsets.UTF_8)).append(apiResult).toString()
                    )

                    // Every path after this calls the consumer exactly once, with true only for
                    // code 200 and status 1.
                    if (apiResult == null) {
                        consumer.accept(false)
                    } else if (apiResult.code == 200) {
                        // Status 1 is the only value that counts as success.
                        val status = apiResult.status
                        if (status == 1) {
                            // The progress and the max come from the response's current and total
                            // values.
                            boostController.hasBoost = true
                            boostController.progress = apiResult.current
                            boostController.max = apiResult.total
                            // The boost ends once its duration has passed
                            boostController.handler.postDelayed(
                                { boostController.hasBoost = false },
                                (apiResult.durationSeconds * 1000).toLong()
                            )
                            consumer.accept(true)
                        } else {
                            // Only status 2 has its own text; every other status falls through to
                            // fxv.
                            var string = ""
                            if (status == 2) {
                                string = ResourceProvider.getInstance().getString(R.string.aod)
                            }
                            // An empty string for status 2 also falls back to fxv.
                            val string2 = if (TextUtils.isEmpty(string)) {
                                ResourceProvider.getInstance().getString(R.string.fxv)
                            } else {
                                string
                            }
                            // Toast duration 1 is Toast.LENGTH_LONG.
                            ToastUtils.showToastText(boostController.activity, string2, 1)
                            consumer.accept(false)
                        }
                    } else {
                        // Codes 609, 610 and 602 map to fixed texts; any other code shows the
                        // server's message.
                        val string5 = when (apiResult.code) {
                            609 -> ResourceProvider.getInstance().getString(R.string.aoc)
                            610 -> ResourceProvider.getInstance().getString(R.string.aof)
                            602 -> ResourceProvider.getInstance().getString(R.string.aoy)
                            else -> apiResult.message
                        }
                        // An empty or null server message is replaced by the same fallback text
                        // used for failed statuses.
                        val string6 = if (TextUtils.isEmpty(string5)) {
                            ResourceProvider.getInstance().getString(R.string.fxv)
                        } else {
                            string5
                        }
                        ToastUtils.showToastText(boostController.activity, string6, 1)
                        consumer.accept(false)
                    }
                }
            }

            // Code 11 calls a static method by its exact name; the dollar sign is escaped because
            // Kotlin would read it as a template.
            11 -> runHidden(
                NativeAppLoginMethodHandler::class.java, "processSuccessResponse\$lambda-0", null,
                arrayOf(NativeAppLoginMethodHandler::class.java, LoginClient.Request::class.java, Bundle::class.java),
                d as NativeAppLoginMethodHandler, e_4 as LoginClient.Request, f as Bundle
            )

            // Code 12 takes a free slot for a gift and starts its slot animation, or ends the gift
            // at once when it can't.
            12 -> {
                val giftSlotManager = d as GiftSlotManager
                val slotAnimationListener = e_4 as SlotAnimationListener
                val data = f as GiftInfo
                // roomController must be a BaseSlotAnimationPlayer, or this cast throws.
                val baseSlotAnimationPlayer = giftSlotManager.roomController as BaseSlotAnimationPlayer
                // Look for the first slot that is not in use
                var slotEntry: SlotEntry? = null
                // Slots are scanned in iteration order, and the first one in NOT_USE wins.
                val it = baseSlotAnimationPlayer.slots.iterator()
                while (it.hasNext()) {
                    val tmp = it.next()
                    if (tmp.status == LMSlotAnimationStatus.NOT_USE) {
                        slotEntry = tmp
                        break
                    }
                }
                // With no free slot, the pending count is logged and the gift finishes at once.
                if (slotEntry == null) {
                    val s2 = GiftSlotManager.TAG
                    val builder = StringBuilder()
                    val bs = byteArrayOf()
                    val bs1 = byteArrayOf(-94, 34)
                    var i3 = 0
                    var i4 = 0
                    while (i3 < 22) {
                        if (i4 >= 2) {
                            i4 = 0
                        }
                        bs[i3] = (bs[i3].toInt() xor bs1[i4].toInt()).toByte()
                        i3++
                        i4++
                    }
                    LogHelper.writeLog(
                        s2,
                        builder.append(String(bs, StandardCharsets.UTF_8))
                            .append(giftSlotManager.pendingCount.get()).toString(),
                        true
                    )
                    // A default PlayResult ends the gift so the listener isn't left waiting for a
                    // slot.
                    slotAnimationListener.onFinish(data, PlayResult())
                } else {
                    // The gift key decides below whether the adapter has a sticker for this gift.
                    val key = data.getState().getGiftKey()
                    val busyListener = giftSlotManager.roomContext as AnimationBusyListener
                    // A receiver with no seat on screen gets the plain slot, the others the nine-seat ones
                    if (!busyListener.adapter.callback.hasSticker(key)) {
                        if (data.looping) {
                            data.style = 5
                        } else {
                            data.style = 1
                        }
                    } else {
                        val bean = data.getState()
                        val beanStatus = bean.status
                        val defaultCode = ErrorCodes.defaultCode
                        // Checks run in order: status 58 first, then broadcast, then gift id 9200;
                        // for example, a non-broadcast gift 9200 with another status gets style 4.
                        if (beanStatus == 58) {
                            data.style = 6
                        } else if (data.isBroadcast()) {
                            data.style = 3
                        } else if (data.getState().giftId == 9200) {
                            data.style = 4
                        } else {
                            data.style = 2
                        }
                    }
                    // The slot is marked SLID_IN before the animation is made, so a later scan
                    // won't pick it again.
                    slotEntry.data = data
                    slotEntry.status = LMSlotAnimationStatus.SLID_IN
                    val roomController: SlotController = giftSlotManager.roomController
                    // gscb joins the manager, the slot and the caller's listener, and it is used
                    // on both paths below.
                    val gscb = GiftSlotCallback(giftSlotManager, slotEntry, slotAnimationListener)
                    val baseSlotAnimationPlayer2 = roomController as BaseSlotAnimationPlayer
                    // Styles 1 to 6 each map to one animation class; any other value leaves
                    // animation null after logging.
                    val t = slotEntry.data.style
                    val animation: BaseSlotAnimation?
                    if (t == 1) {
                        animation = LMCommonSlotAnimation(slotEntry, baseSlotAnimationPlayer2)
                    } else if (t == 2) {
                        animation = LMNineSlotAnimation(slotEntry, baseSlotAnimationPlayer2)
                    } else if (t == 3) {
                        animation = LMNineAllSlotAnimation(slotEntry, baseSlotAnimationPlayer2)
                    } else if (t == 6) {
                        animation = LMNineAllSlotV2Animation(slotEntry, baseSlotAnimationPlayer2)
                    } else if (t == 4) {
                        animation = LMNineFlySlotAnimation(slotEntry, baseSlotAnimationPlayer2)
                    } else if (t == 5) {
                        animation = LMOBSSlotAnimation(slotEntry, baseSlotAnimationPlayer2)
                    } else {
                        val bs = byteArrayOf()
                        val bs1 = byteArrayOf(-17, -14)
                        var i3 = 0
                        var i4 = 0
                        while (i3 < 22) {
                            if (i4 >= 2) {
                                i4 = 0
                            }
                            bs[i3] = (bs[i3].toInt() xor bs1[i4].toInt()).toByte()
                            i3++
                            i4++
                        }
                        val s3 = String(bs, StandardCharsets.UTF_8)
                        val builder = StringBuilder().append(t)
                        val bs2 = byteArrayOf()
                        val bs3 = byteArrayOf(50, -1)
                        var i5 = 0
                        var i6 = 0
                        while (i5 < 15) {
                            if (i6 >= 2) {
                                i6 = 0
                            }
                            bs2[i5] = (bs2[i5].toInt() xor bs3[i6].toInt()).toByte()
                            i5++
                            i6++
                        }
                        LogHelper.logMessageWithTrace(
                            s3,
                            builder.append(String(bs2, StandardCharsets.UTF_8)).toString(),
                            true
                        )
                        animation = null
                    }
                    if (animation != null) {
                        // Storing by slotId replaces any animation kept earlier for the same slot.
                        baseSlotAnimationPlayer2.animations[slotEntry.slotId] = animation
                        // The wrapper gets the player, gscb and the slot, so the end of the
                        // animation reaches gscb.
                        animation.finishCallback =
                            SlotPlayerListenerWrapper(baseSlotAnimationPlayer2, gscb, slotEntry)
                        // prepare runs only after the callback is set, so a finish during
                        // preparation still has a callback to reach.
                        animation.prepare()
                    } else {
                        // With no animation, gscb finishes right away with a default PlayResult.
                        gscb.onFinish(slotEntry.data, PlayResult())
                    }
                }
            }

            // Code 13 shows the dialog on the fragment manager under the given string.
            13 -> (d as LMDialogFragmentProxy).showDialog(
                e_4 as FragmentManager,
                f as String
            )

            // Code 14 starts a payment for the activity with the order and callback.
            14 -> PaymentConfig.startPayment(
                d as Activity,
                e_4 as PaymentOrder,
                f as PaymentCallback
            )

            // Code 15 reports gift event 12 with both target infos and the copied state.
            15 -> {
                val sendGiftTargetInfo = d as SendGiftTargetInfo
                GiftSender.reportGiftEvent(
                    12,
                    sendGiftTargetInfo,
                    e_4 as SendGiftTargetInfo,
                    f as CopyableState
                )
                Unit
            }

            // Code 16 places the host guide highlight over the view tagged with the mask's target
            // tag.
            16 -> {
                val view = d as View
                val newHostGuideMaskView = e_4 as NewHostGuideMaskView
                val newHostGuideView = f as NewHostGuideView
                val defaultState = NewHostGuideMaskView.DEFAULT_STATE
                val codec = CryptoTables.codec
                // findViewWithTag checks the view itself and its descendants, comparing tags with
                // equals.
                val view2 = view.findViewWithTag<View>(newHostGuideMaskView.mTargetTag)
                // When the target is missing, the mask is dismissed only if its tag equals the
                // codec's decoded string, and any listener is told the tag.
                if (view2 == null) {
                    if (TextUtils.equals(
                            newHostGuideMaskView.mTargetTag,
                            codec.decode(byteArrayOf(), byteArrayOf())
                        )
                    ) {
                        newHostGuideMaskView.dismiss()
                    }
                    val listener = newHostGuideMaskView.guideStatusListener
                    if (listener != null) {
                        val mTargetTag = newHostGuideMaskView.mTargetTag
                        (listener as HostGuideStatusHandler).onTargetNotFound(mTargetTag)
                    }
                }
                val view3 = view2
                // view3 is the same as view2, so nothing is laid out when the target was not
                // found.
                if (view3 != null) {
                    val iArr = IntArray(2)
                    // getLocationOnScreen writes x and y into the array.
                    view3.getLocationOnScreen(iArr)
                    val i = iArr[0]
                    // Taking away the status bar height gives a top that is measured from below
                    // the status bar.
                    val i2 = iArr[1] - newHostGuideMaskView.statusBarHeight
                    // f and measuredHeight are the right and bottom edges: the left or top plus
                    // the measured size.
                    var f = i.toFloat() + view3.measuredWidth
                    var measuredHeight = view3.measuredHeight + i2
                    codec.decode(byteArrayOf(), byteArrayOf())
                    view.measuredWidth
                    view.measuredHeight
                    view3.measuredWidth
                    view3.measuredHeight
                    val dpToPixelsRounded = ScreenUtils.dpToPixelsRounded(10.0f)
                    // Targets that are too small get a default highlight size
                    if (view3.measuredWidth < dpToPixelsRounded || view3.measuredHeight < dpToPixelsRounded) {
                        f = i.toFloat() + ScreenUtils.dpToPixelsRounded(60.0f)
                        measuredHeight = ScreenUtils.dpToPixelsRounded(32.0f) + i2
                    }
                    // The mask gets the highlight rectangle in left, top, right, bottom order.
                    newHostGuideMaskView.targetRect =
                        RectF(i.toFloat(), i2.toFloat(), f, measuredHeight.toFloat())
                    val view4 =
                        newHostGuideView.getGuideView(newHostGuideMaskView.mTargetTag)
                    if (view4 != null) {
                        // Visibility 0 is View.VISIBLE.
                        view4.visibility = 0
                    }
                    val view5 = newHostGuideView.getGuideView(newHostGuideMaskView.mTargetTag)
                    val c2 = GuideConstants.TAG
                    // The guide view starts fully transparent and fades in over 200 ms; a null
                    // view is skipped.
                    view5?.apply {
                        alpha = 0.0f
                        visibility = View.VISIBLE
                        animate().alpha(1.0f).setDuration(200).setListener(null).start()
                        Unit
                    }
                    // requestLayout lets the guide view lay out again for the newly shown child.
                    newHostGuideView.requestLayout()
                }
                Unit
            }

            // Code 17 does the same placement for the send gift guide, using the fixed view id
            // cur.
            17 -> {
                val view6 = d as View
                val newUserSendGiftGuideMaskView = e_4 as NewUserSendGiftGuideMaskView
                val newUserSendGiftGuideView = f as NewUserSendGiftGuideView
                val defaultState = NewUserSendGiftGuideMaskView.DEFAULT_STATE
                val codec = CryptoTables.codec
                // If no view has that id, nothing happens and the mask stays as it is.
                val view7 = view6.findViewById<View>(R.id.cur)
                if (view7 != null) {
                    val iArr2 = IntArray(2)
                    if (view7.visibility == View.GONE) {
                        // A GONE target dismisses the mask with argument 1 instead of placing a
                        // highlight.
                        newUserSendGiftGuideMaskView.dismiss(1)
                    } else {
                        // The rectangle below uses the same steps, status bar offset and 10dp
                        // minimum as the host guide.
                        view7.getLocationOnScreen(iArr2)
                        val i3 = iArr2[0]
                        val i4 = iArr2[1] - newUserSendGiftGuideMaskView.statusBarHeight
                        var f2 = i3.toFloat() + view7.measuredWidth
                        var measuredHeight2 = view7.measuredHeight + i4
                        codec.decode(byteArrayOf(), byteArrayOf())
                        view6.measuredWidth
                        view6.measuredHeight
                        view7.measuredWidth
                        view7.measuredHeight
                        val dpToPixelsRounded2 = ScreenUtils.dpToPixelsRounded(10.0f)
                        // Targets that are too small get a default highlight size
                        if (view7.measuredWidth < dpToPixelsRounded2 || view7.measuredHeight < dpToPixelsRounded2) {
                            f2 = i3.toFloat() + ScreenUtils.dpToPixelsRounded(60.0f)
                            measuredHeight2 = ScreenUtils.dpToPixelsRounded(32.0f) + i4
                        }
                        // The mask's targetRect is set before the bubbles change.
                        newUserSendGiftGuideMaskView.targetRect =
                            RectF(i3.toFloat(), i4.toFloat(), f2, measuredHeight2.toFloat())
                        // The intro bubble fades out, then the action bubble fades in
                        newUserSendGiftGuideView.introView?.animate()?.alpha(0.0f)?.setDuration(200)
                            ?.setListener(GiftGuideHideListener(newUserSendGiftGuideView))?.start()
                        // The action view is made visible while the intro view is still fading,
                        // and the GiftGuideHideListener holds the guide view.
                        val view8 = newUserSendGiftGuideView.actionView
                        if (view8 != null) {
                            view8.visibility = 0
                        }
                        newUserSendGiftGuideView.actionView?.apply {
                            alpha = 0.0f
                            animate().alpha(1.0f).setDuration(200).setListener(null).start()
                        }
                        // requestLayout runs right away, without waiting for the fades to end.
                        newUserSendGiftGuideView.requestLayout()
                    }
                }
                Unit
            }

            // Code 18 shows the popup above its anchor view.
            18 -> {
                val dropDownPopup = d as DropDownPopup
                val view9 = e_4 as View
                val iArr3 = f as IntArray
                val str4 = DropDownPopup.DEFAULT_OFFSET
                val measuredWidth = view9.measuredWidth
                val measuredWidth2 = dropDownPopup.contentView.measuredWidth
                val measuredHeight3 = dropDownPopup.contentView.measuredHeight
                // The caller's array must hold at least two ints; it gets the anchor's screen x
                // and y.
                view9.getLocationOnScreen(iArr3)
                // Gravity 8388659 is Gravity.START or Gravity.TOP; x lines up the popup's right
                // edge with the anchor's right edge plus 50dp, for example 300 - 250 + 100 plus
                // 50dp, and y puts the popup's bottom at the anchor's top.
                dropDownPopup.showAtLocation(
                    view9, 8388659,
                    iArr3[0] - measuredWidth2 + measuredWidth + ScreenUtils.dpToPixelsRounded(
                        50.0f
                    ),
                    iArr3[1] - measuredHeight3
                )
            }

            // Code 19 passes the show state, the error and the message to the static d.
            19 -> ShowOperationState.d(
                d as ShowOperationState,
                e_4 as UnityAds.UnityAdsShowError,
                f as String
            )

            // Code 20 sends a request that uses the string twice with 0, and passes a t_2 built
            // from the manager, the string and the runnable.
            20 -> {
                val nobilityManager = d as NobilityManager
                val str5 = e_4 as String
                val runnable = f as Runnable
                val tag = NobilityManager.LOCK
                nobilityManager.sendRequest(str5, str5, 0, t_2(nobilityManager, str5, runnable))
            }

            // Code 21 tries to show a share poster for a cupid animation.
            21 -> {
                val abstractLiveChatFragment = d as AbstractLiveChatFragment
                val animationListener2 = e_4 as AnimationListener2
                val cupidAnimation = f as CupidAnimation
                // The listener is set before the poster attempt and cleared again only when the
                // attempt fails.
                abstractLiveChatFragment.bannerListener = animationListener2
                val product = Product()
                val bean = cupidAnimation.state
                // A null state gives an empty product id, so the poster call still gets a Product.
                product.productId = if (bean != null) bean.message else ""
                product.limit = cupidAnimation.index
                product.model = cupidAnimation.cacheKey
                // On failure, the animation is queued in pendingAnimations and the listener is
                // told it finished with PlayResult(6000).
                if (!abstractLiveChatFragment.showSharePoster(product, "", 2)) {
                    abstractLiveChatFragment.pendingAnimations.add(cupidAnimation)
                    animationListener2.onFinish(cupidAnimation, PlayResult(6000))
                    abstractLiveChatFragment.bannerListener = null
                }
            }

            // Code 22 stores the vip icon, replays joined members and refreshes the ranking.
            22 -> {
                val chatRankPresenter = d as ChatRankPresenter
                val iconListResult = e_4 as IconListResult
                val arrayList = f as ArrayList<*>
                chatRankPresenter.vipIcon = iconListResult.vip_ico
                val arrayList2 = ArrayList<Any>()
                // Each element must be a JoinChatroomMsgContent, or the cast inside the loop
                // throws.
                if (!arrayList.isEmpty()) {
                    val size = arrayList.size
                    for (i5 in 0 until size) {
                        val joinChatroomMsgContent = arrayList[i5] as JoinChatroomMsgContent
                        joinChatroomMsgContent.setNetData(true)
                        // Every message is flagged as net data before onJoinMessage gets it.
                        chatRankPresenter.onJoinMessage(joinChatroomMsgContent, false, true)
                        arrayList2.add(joinChatroomMsgContent.uid)
                    }
                }
                val i6 = iconListResult.count
                // The uids become strings and go to postRefresh with the result's count; an empty
                // list still refreshes, with no uids.
                chatRankPresenter.postRefresh(arrayList2.map { it.toString() }, i6)
            }

            else -> {
                // The default branch serves every code outside 0 to 22; it opens a banner link or
                // shows an error.
                val bannerRequestCallback = d as BannerClickListener
                val str6 = e_4 as String?
                val bannerItemData = f as BannerItemData
                // When the activity is no longer alive, nothing happens, not even hiding the
                // loading view.
                if (bannerRequestCallback.fragment.isActivityAlive()) {
                    bannerRequestCallback.fragment.hideLoading()
                    // Both the string and the banner url must be non-empty, or only a toast is
                    // shown.
                    if (!TextUtils.isEmpty(str6) && !TextUtils.isEmpty(bannerItemData.url)) {
                        val sb = StringBuilder()
                        sb.append(bannerItemData.url)
                        val url = bannerItemData.url
                        val bs = byteArrayOf(-15)
                        val decoder = ChatUtils.decoderE
                        // Which decoded string is appended after the url depends on whether the
                        // url already contains the string decoded from bs.
                        if (url.contains(decoder.decode(bs, byteArrayOf()))) {
                            sb.append(decoder.decode(byteArrayOf(), byteArrayOf()))
                        } else {
                            sb.append(decoder.decode(byteArrayOf(), byteArrayOf()))
                        }
                        // One more decoded string and then the given string go after that, and the
                        // whole text is opened with GotoNavigator.
                        val sb2 = sb.append(decoder.decode(byteArrayOf(), byteArrayOf())).append(str6)
                        GotoNavigator.open(bannerRequestCallback.fragment.context, sb2.toString())
                    } else {
                        // Toast duration 0 is Toast.LENGTH_SHORT.
                        ToastUtils.showToast(bannerRequestCallback.fragment.context, R.string.jwy, 0)
                    }
                }
            }
        }
    }
}
