/*
 * Packs two untyped arguments and an integer selector into a Runnable whose run() casts both
 * arguments to the types that selector expects and hands them to one callback, listener or view
 * update. Most cases simply forward to one method. Several cases do more: they apply nine-patch
 * bubble backgrounds, update message-list conversation rows, save a bitmap, and load gift images
 * from disk. Case 15 builds a case-16 instance and submits it to the shared thread pool. Case 16
 * then posts a GiftShowRunnable back to the animator's handler, so the file work and the display
 * step run on different threads.
 */
package androidx.core.content.res

import account.AccountInfo
import account.AccountManager
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.drawable.NinePatchDrawable
import android.net.Uri
import android.os.Environment
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.browser.trusted.d_2
import androidx.core.util.Consumer
import androidx.core.util.Pair
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import app.animation.player.AnimationData
import app.core3.AppManager
import app.live.room.BaseActivity
import bubble.BubbleBackgroundLoader
import chat.ChatMessage
import strings.Decoders
import com.zaltemex.manager.AICallAudioPlayer
import com.applovin.exoplayer2.b.g_2
import com.applovin.exoplayer2.m.o_2
import com.component.oxen.config.OxenConfig
import com.beldetia.anchor.subscription.controller.AnchorSubPayController
import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling
import com.beldetia.animation.AnimationManager
import com.beldetia.common.resource.LMBitmapHelper
import com.beldetia.letter.view.fragment.MsgFragment
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.lorbenix.lmviewcomponent.textview.LMTextView
import com.plusme.live.R
import conversation.ConversationItem
import dates.DateRangeParser
import executor.ThreadPool
import app.gift.data.GiftInfo
import giftanim.GiftAnimator
import giftanim.GiftShowRunnable
import giftfiles.GiftFileStore
import giftshow.GiftPlayTask
import imagesave.ImageSaveController
import app.res.ResourceProvider
import log.Logger
import msglist.MsgListPresenter
import app.graphics.NinePatchChunk
import ninetask.NinePatchTaskRunner
import ninetask.TaskCallback
import app.network.FeedbackActivity
import overlay.OverlayHider
import app.zalrenia.OxenComponent
import app.comment.PagedListActivity
import prefs.AppPreferences
import storage.StorageUtils
import titlebar.TitleBinder
import app.util3.ToastUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class a_2(
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val c_4: Int,
) : Runnable {

    /**
     * Each branch casts d and e without checking them first, so a selector paired with the wrong
     * argument types throws ClassCastException here rather than where the runnable was built.
     */
    override fun run() {
        when (c_4) {
            // Delivers the loaded Typeface to the font callback.
            0 -> (d as ResourcesCompat.FontCallback).onFontRetrieved(e as Typeface)
            // Passes the settable future and the source future to the media utility helper.
            1 -> Util.c(d as SettableFuture<Any?>, e as ListenableFuture<Any?>?)
            // Forwards the exception to the audio event dispatcher's helper.
            2 -> AudioRendererEventListener.EventDispatcher.j(
                d as AudioRendererEventListener.EventDispatcher,
                e as Exception?
            )
            // Forwards the decoder counters to the audio event dispatcher's helper.
            3 -> AudioRendererEventListener.EventDispatcher.c(
                d as AudioRendererEventListener.EventDispatcher,
                e as DecoderCounters?
            )
            // Forwards the DRM listener to the DRM event dispatcher's helper.
            4 -> DrmSessionEventListener.EventDispatcher.d(
                d as DrmSessionEventListener.EventDispatcher,
                e as DrmSessionEventListener?
            )
            // Forwards the download callback to the DownloadHelper helper.
            5 -> DownloadHelper.c(d as DownloadHelper, e as DownloadHelper.Callback?)
            // Forwards the exception to the video event dispatcher's helper.
            6 -> VideoRendererEventListener.EventDispatcher.d(
                d as VideoRendererEventListener.EventDispatcher,
                e as Exception?
            )
            // Forwards the string to a second video event dispatcher helper.
            7 -> VideoRendererEventListener.EventDispatcher.g(
                d as VideoRendererEventListener.EventDispatcher,
                e as String?
            )
            // Hands the SurfaceTexture to the spherical surface view's helper.
            8 -> SphericalGLSurfaceView.b(d as SphericalGLSurfaceView, e as SurfaceTexture?)
            9 -> {
                val activity: BaseActivity = d as PagedListActivity
                val text = e as String
                val decoder = Decoders.decoder
                // The toast and dismissLoading run only while the activity is alive, so a result
                // that arrives after the activity is destroyed is dropped without touching its UI.
                if (!activity.isDestroyed) {
                    ToastUtils.showToastText(activity, text, 0)
                    decoder.decode(byteArrayOf(), byteArrayOf())
                    decoder.decode(byteArrayOf(), byteArrayOf())
                    activity.dismissLoading()
                }
            }
            10 -> {
                val manager = d as AccountManager
                // Passes the account in e together with the manager's current user, so the manager
                // compares the two.
                manager.dispatchDifference(e as AccountInfo?, manager.currentUser)
            }
            11 -> {
                val holder = d as TitleBinder
                val text = e as String?
                if (TextUtils.isEmpty(holder.binding.titleView.getText())) {
                    holder.binding.titleView.setAppText(text)
                }
            }
            12 -> {
                val activity = d as FeedbackActivity
                val view: TextView = e as LMTextView
                // XOR-decode the obfuscated message with a repeating two-byte key
                val encoded = byteArrayOf()
                val key = byteArrayOf(-86, 8)
                var index = 0
                var keyIndex = 0
                // Each of the 14 bytes is combined with the key in turn. keyIndex wraps to 0 after
                // reaching 2, so bytes 0, 2, 4… use key[0] and bytes 1, 3, 5… use key[1].
                while (index < 14) {
                    if (keyIndex >= 2) {
                        keyIndex = 0
                    }
                    encoded[index] = (encoded[index].toInt() xor key[keyIndex].toInt()).toByte()
                    index++
                    keyIndex++
                }
                // Shows the decoded text as a toast, then replaces the view's text with a string
                // resource.
                activity.showToast(String(encoded, StandardCharsets.UTF_8))
                view.setText(ResourceProvider.getInstance().getString(R.string.drx))
                return
            }
            13 -> {
                val holder = d as BubbleBackgroundLoader
                val bitmap = e as Bitmap?
                if (bitmap != null) {
                    val ninePatchChunk = bitmap.ninePatchChunk
                    if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
                        val chunk = NinePatchChunk.parse(ninePatchChunk)
                        // A parse that returns null is treated like missing padding, so the
                        // drawable is built with an empty Rect.
                        val padding = if (chunk != null) chunk.padding as Rect? else null
                        if (padding == null) {
                            val resources = holder.owner.context.resources
                            val drawable = NinePatchDrawable(resources, bitmap, ninePatchChunk, Rect(), null)
                            holder.owner.bubbleView.background = drawable
                        } else if (padding.left == 0 && padding.top == 0 && padding.right == 0 && padding.bottom == 0) {
                            val resources = holder.owner.context.resources
                            val drawable = NinePatchDrawable(resources, bitmap, ninePatchChunk, Rect(), null)
                            holder.owner.bubbleView.background = drawable
                        } else {
                            val resources = holder.owner.context.resources
                            val drawable = NinePatchDrawable(resources, bitmap, ninePatchChunk, padding, null)
                            val bubbleView = holder.owner.bubbleView
                            // Only this branch checks bubbleView for null before assigning the
                            // background.
                            if (bubbleView != null) {
                                bubbleView.background = drawable
                            }
                        }
                    }
                }
            }
            14 -> {
                val player = d as AICallAudioPlayer
                val data = e
                // Every registered listener gets the same payload. With no listeners a null e is
                // harmless, but with at least one listener data!! throws on null.
                for (listener in player.listeners) {
                    listener.onStart(data!!)
                }
            }
            15 -> {
                val task = d as GiftPlayTask
                val info = e as GiftInfo?
                val animator = task.animator
                // Counts down the task's latch once the animator reports ready, which releases
                // whoever is waiting on this task.
                animator.onReady = Runnable { task.latch.countDown() }
                val hasGiftResource = animator.hasResource()
                var shouldRefresh: Boolean
                // A gift resource that is already present is shown at once with a bundled
                // drawable. Otherwise the disk lookup runs only when the gift feature flag is on
                // and a user is logged in.
                if (hasGiftResource) {
                    animator.show(LMBitmapHelper.getBitmap(R.drawable.dmi), null, 2, info)
                    shouldRefresh = false
                } else if (GiftAnimator.enabled && AccountManager.instance.isLoggedIn()) {
                    shouldRefresh = true
                    // Moves the disk lookup off the calling thread by queuing a case-16 runnable
                    // with the same animator and gift info.
                    ThreadPool.Holder.EXECUTOR.execute(a_2(animator, info, 16))
                } else {
                    shouldRefresh = false
                }
                // Reports the chosen path: 5 when the resource was shown directly, 4 when a
                // background lookup was queued, and 0 when neither happened. For example, no
                // resource, flag on and logged in gives 4.
                animator.finish(if (hasGiftResource) 5 else if (shouldRefresh) 4 else 0)
            }
            16 -> {
                val animator = d as GiftAnimator
                val info = e as GiftInfo?
                val store = animator.fileStore
                // First source: a file named by store.fileName inside the public Downloads
                // directory. store.file is reassigned only when that directory exists.
                val baseDir = StorageUtils.getPublicDirectory(Environment.DIRECTORY_DOWNLOADS, true, false).absolutePath + File.separator
                var bitmap: Bitmap? = null
                store.directory = File(baseDir)
                if (store.directory.exists() && store.directory.isDirectory) {
                    store.file = File(store.directory.absolutePath, store.fileName)
                    if (store.file.exists() && store.file.isFile) {
                        val text = AppPreferences.getInstance(AppManager.application.applicationContext)
                            .getString(AppPreferences.KEY_RANGE, "")
                        var range: Array<Date>? = null
                        try {
                            // A parse failure is logged and leaves range null, which skips this
                            // source entirely.
                            range = DateRangeParser.parse(text)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        if (range != null) {
                            val now = Date(System.currentTimeMillis())
                            // Three conditions must all hold for this source to be used. The
                            // preference switch must be on. Now must be strictly after range[0],
                            // because compareTo returns 1 only when greater. Now must be on or
                            // before range[1]. The parsed array must therefore hold at least two
                            // dates.
                            if (AppPreferences.getInstance(AppManager.application)
                                    .getBoolean(AppPreferences.KEY_ENABLED, false) &&
                                now.compareTo(range[0]) >= 1 &&
                                range[1].compareTo(now) >= 0
                            ) {
                                val imageFile = store.file
                                if (imageFile != null) {
                                    var stream: FileInputStream? = null
                                    try {
                                        stream = FileInputStream(imageFile)
                                        bitmap = LMBitmapHelper.decodeStream(stream)
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    } finally {
                                        // The stream is closed in finally whether or not decoding
                                        // succeeded, and a failed close is only logged.
                                        if (stream != null) {
                                            try {
                                                stream.close()
                                            } catch (ex: IOException) {
                                                ex.printStackTrace()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                var loaded = bitmap != null
                // Set to 1 whenever the first source produced no bitmap, even if the second also
                // fails. In that case loaded is false and the value goes unused.
                val fromDatedDir: Int
                if (!loaded) {
                    // Second source: a directory of images whose names start with today's date,
                    // formatted with the decoded pattern in Locale.US.
                    val datedDir = File(GiftFileStore.getDatedImageDir())
                    if (datedDir.exists() && datedDir.isDirectory) {
                        // XOR-decode the obfuscated date pattern with a repeating two-byte key
                        val encoded = byteArrayOf()
                        val key = byteArrayOf(82, 50)
                        var keyIndex = 0
                        var index = 0
                        while (index < 8) {
                            if (keyIndex >= 2) {
                                keyIndex = 0
                            }
                            encoded[index] = (encoded[index].toInt() xor key[keyIndex].toInt()).toByte()
                            index++
                            keyIndex++
                        }
                        val pattern = String(encoded, StandardCharsets.UTF_8)
                        val today = SimpleDateFormat(pattern, Locale.US).format(Date())
                        if (!TextUtils.isEmpty(today)) {
                            val files = datedDir.listFiles()
                            if (files != null) {
                                var match: File? = null
                                // Takes the first non-empty regular file whose name begins with
                                // today's string. listFiles gives no ordering, so with several
                                // matches any one of them may be chosen.
                                for (candidate in files) {
                                    if (candidate == null || !candidate.exists() || !candidate.isFile ||
                                        candidate.length() <= 0L
                                    ) {
                                        continue
                                    }
                                    val name = candidate.name
                                    if (TextUtils.isEmpty(name) || !name.startsWith(today)) {
                                        continue
                                    }
                                    match = candidate
                                    break
                                }
                                if (match != null) {
                                    var stream: FileInputStream? = null
                                    try {
                                        stream = FileInputStream(match)
                                        bitmap = LMBitmapHelper.decodeStream(stream)
                                    } catch (ex: Throwable) {
                                        ex.printStackTrace()
                                    } finally {
                                        if (stream != null) {
                                            try {
                                                stream.close()
                                            } catch (ex: Exception) {
                                                ex.printStackTrace()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    loaded = bitmap != null
                    fromDatedDir = 1
                } else {
                    fromDatedDir = 0
                }
                if (loaded) {
                    // Looks for an accompanying file in the resource directory. uri stays null
                    // when the directory is missing or no file matches, and the bitmap is still
                    // shown.
                    val resourceDir = File(GiftFileStore.getResourceDir())
                    var uri: Uri? = null
                    if (resourceDir.exists() && resourceDir.isDirectory) {
                        val files = resourceDir.listFiles()
                        if (files != null) {
                            for (candidate in files) {
                                if (candidate == null || !candidate.exists() || !candidate.isFile ||
                                    candidate.length() <= 0L
                                ) {
                                    continue
                                }
                                val name = candidate.name
                                if (TextUtils.isEmpty(name)) {
                                    continue
                                }
                                // XOR-decode the obfuscated file suffix with a repeating two-byte key
                                val encoded = byteArrayOf()
                                val key = byteArrayOf(-10, -106)
                                var index = 0
                                var keyIndex = 0
                                // Same two-byte cycling over 4 bytes as the loops above. This
                                // decode is repeated for every candidate file before its name is
                                // compared with the suffix.
                                while (index < 4) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0
                                    }
                                    encoded[index] = (encoded[index].toInt() xor key[keyIndex].toInt()).toByte()
                                    index++
                                    keyIndex++
                                }
                                if (!name.endsWith(String(encoded, StandardCharsets.UTF_8))) {
                                    continue
                                }
                                // Uses the first non-empty file whose name ends with the decoded
                                // suffix and stops scanning.
                                uri = Uri.fromFile(candidate)
                                break
                            }
                        }
                    }
                    // Display work goes to the animator's handler because this branch runs on a
                    // pool thread. The runnable receives the bitmap, the optional uri and the
                    // source flag.
                    animator.handler.post(GiftShowRunnable(animator, bitmap, uri, fromDatedDir, info))
                } else {
                    // Neither source produced a bitmap, so the animator is finished with code 0.
                    animator.finish(0)
                }
            }
            // Forwards the exception to that dispatcher's static helper.
            17 -> g_2.a_2.j(d as g_2.a_2, e as Exception?)
            // Forwards the object in e to the dispatcher's static helper.
            18 -> com.applovin.exoplayer2.d.g_2.a_2.f(
                d as com.applovin.exoplayer2.d.g_2.a_2,
                e as com.applovin.exoplayer2.d.g_2?
            )
            // Forwards the string to the dispatcher's f helper.
            19 -> com.applovin.exoplayer2.m.n_2.a_2.f(d as com.applovin.exoplayer2.m.n_2.a_2, e as String?)
            // Forwards the o_2 object to the dispatcher's h helper.
            20 -> com.applovin.exoplayer2.m.n_2.a_2.h(d as com.applovin.exoplayer2.m.n_2.a_2, e as o_2?)
            // Applies the configuration in e to the component.
            21 -> (d as OxenComponent).configure(e as OxenConfig?)
            // Tells the pay controller the flow ended and hands it the state callback.
            22 -> (d as AnchorSubPayController).notifyEnd(e as IAnchorSubPayBilling.PayStateCallback?)
            23 -> {
                val consumer = d as Consumer<Pair<Bitmap?, Bitmap?>>
                val array = e as Array<Bitmap?>
                // Only the first two elements are used. An array shorter than two throws
                // ArrayIndexOutOfBoundsException.
                consumer.accept(Pair(array[0], array[1]))
            }
            24 -> {
                val manager = d as AnimationManager
                val item = e
                // Payloads that are not AnimationData are ignored. Matching ones are posted to the
                // manager's main handler as a d_2 built with the manager, the item and 12.
                if (item is AnimationData) {
                    manager.mainHandler.post(d_2(manager, item, 12))
                }
            }
            25 -> {
                val flag = d as AtomicBoolean
                val callback = e as TaskCallback?
                val tag = NinePatchTaskRunner.TAG
                // XOR-decode the obfuscated log message with a repeating two-byte key
                val encoded = byteArrayOf()
                val key = byteArrayOf(-67, -67)
                var index = 0
                var keyIndex = 0
                while (index < 11) {
                    if (keyIndex >= 2) {
                        keyIndex = 0
                    }
                    encoded[index] = (encoded[index].toInt() xor key[keyIndex].toInt()).toByte()
                    index++
                    keyIndex++
                }
                // The first message is logged on every run, including runs that lose the race
                // below.
                Logger.log(tag, String(encoded, StandardCharsets.UTF_8), true)
                // compareAndSet lets exactly one runnable sharing this AtomicBoolean log the
                // second message and call onFinish, even when several run at once. A null callback
                // just skips the call.
                if (flag.compareAndSet(false, true)) {
                    val encodedRaw = byteArrayOf()
                    val keyRaw = byteArrayOf(12, -75)
                    var rawIndex = 0
                    var rawKeyIndex = 0
                    while (rawIndex < 21) {
                        if (rawKeyIndex >= 2) {
                            rawKeyIndex = 0
                        }
                        encodedRaw[rawIndex] = (encodedRaw[rawIndex].toInt() xor keyRaw[rawKeyIndex].toInt()).toByte()
                        rawIndex++
                        rawKeyIndex++
                    }
                    Logger.log(tag, String(encodedRaw, StandardCharsets.UTF_8), true)
                    callback?.onFinish()
                }
            }
            26 -> {
                val view = d as OverlayHider
                val itemView = e as View
                // Hides the overlay view, then clears the controller's active view, item and
                // callback, so the hidden overlay is no longer held as current.
                itemView.visibility = View.GONE
                val controller = view.controller
                controller.activeView = null
                controller.activeItem = null
                controller.activeCallback = null
                return
            }
            27 -> {
                val bitmap = d as Bitmap?
                val view = e as View
                // Same nine-patch rules as case 13 but applied straight to the given view: null or
                // all-zero padding gives an empty Rect, and a bitmap that is null or has an
                // invalid chunk changes nothing.
                if (bitmap != null) {
                    val ninePatchChunk = bitmap.ninePatchChunk
                    if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
                        val chunk = NinePatchChunk.parse(ninePatchChunk)
                        val padding = if (chunk != null) chunk.padding as Rect? else null
                        if (padding == null) {
                            val resources = view.resources
                            view.background = NinePatchDrawable(resources, bitmap, ninePatchChunk, Rect(), null)
                        } else if (padding.left == 0 && padding.top == 0 && padding.right == 0 && padding.bottom == 0) {
                            val resources = view.resources
                            view.background = NinePatchDrawable(resources, bitmap, ninePatchChunk, Rect(), null)
                        } else {
                            val resources = view.resources
                            view.background = NinePatchDrawable(resources, bitmap, ninePatchChunk, padding, null)
                        }
                    }
                }
                return
            }
            28 -> {
                val listener = d as MsgListPresenter.MessageObserver
                val message = e as ChatMessage
                // outer presenter instance of the inner observer
                val activity = listener.presenter
                val uid: String?
                if (!TextUtils.equals(message.fromUid, AccountManager.instance.getUserId())) {
                    uid = message.fromUid
                } else {
                    uid = message.toUid
                }
                var isGroup = false
                var item: ConversationItem? = null
                // Group conversations are checked first. Only when the uid is not a group is the
                // regular list searched with type 1.
                if (activity.groupList.contains(uid)) {
                    isGroup = true
                    item = activity.groupList.get(uid)
                } else if (activity.conversationList.has(1, uid)) {
                    item = activity.conversationList.find(1, uid)
                }
                if (item != null) {
                    val msg = message.content
                    // A message with null content resets the row's last-message fields and unread
                    // count to zero. Otherwise the text is stored and a negative unread count is
                    // clamped to 0.
                    if (msg == null) {
                        item.userInfo.lastMsgTime = 0L
                        item.userInfo.lastMsg = ""
                        item.userInfo.msgType = 0
                        item.userInfo.unreadCount = 0
                    } else {
                        item.userInfo.lastMsg = msg
                        item.userInfo.unreadCount = Math.max(item.userInfo.unreadCount, 0)
                    }
                    // A group update refreshes the whole group list. A single conversation redraws
                    // only its own row, and only when the fragment view exists and the item is
                    // still in the list.
                    if (isGroup) {
                        activity.groupList.refresh(item)
                        activity.refreshGroups()
                    } else {
                        activity.conversationList.update(item)
                        val index = activity.conversationList.indexOf(item)
                        if (activity.view != null && index >= 0) {
                            (activity.view as MsgFragment).updateItem(index, 1)
                        }
                    }
                }
                return
            }
            else -> {
                val holder = d as ImageSaveController.SaveHandler
                val bitmap = e as Bitmap?
                // outer controller instance of the inner handler
                val activity = holder.controller
                // A null bitmap writes nothing and sends no message.
                if (bitmap == null) {
                    return
                }
                val file = activity.getOutputFile()
                try {
                    // Any existing output file is deleted and recreated, so each save replaces the
                    // previous image.
                    if (file.exists()) {
                        file.delete()
                    }
                    file.createNewFile()
                    val fos = FileOutputStream(file)
                    try {
                        // Writes the bitmap as a JPEG at quality 100. Message 1002 is sent to the
                        // controller's handler only after the stream has been flushed and closed.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        fos.flush()
                        fos.close()
                        val msg = Message.obtain()
                        msg.what = 1002
                        activity.handler.sendMessage(msg)
                        return
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                        fos.close()
                        return
                    }
                } catch (ex: IOException) {
                    // Failures while creating the file or opening the stream are logged, and no
                    // message is sent.
                    ex.printStackTrace()
                }
            }
        }
    }
}
