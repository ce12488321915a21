/*
 * Plays a WebP gift animation for a set number of rounds inside the container and reports the
 * outcome to a callback. playInternal points the view's Fresco drawee at the file, sets its scale
 * type from a LayoutConfig, and installs a play listener. That listener's onEnd counts down
 * remaining. While rounds are left it calls playInternal again. On the last round it removes the
 * view from the container and calls dispatchResult, which delivers a PlayResult on the main
 * thread. animView must be set before playInternal is called, or the call does nothing.
 */
package app.gift.animation2

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.beldetia.animation.webp.WebpAnimationData
import com.beldetia.animation.webp.FullGiftAnimView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.plusme.live.R
import app.dialog15.DebugFlags
import app.download2.CacheManager
import app.log3.LogHelper
import app.animation.player.AnimationListener2
import app.animation.player.PlayResult
import java.io.File
import java.nio.charset.StandardCharsets

// XORs the data in place with a repeating key and decodes the result as UTF-8.
internal fun xorString(data: ByteArray, key: ByteArray): String {
    // The key index wraps to zero at the key's length, so the key repeats: 5 data bytes with a
    // 2-byte key use key bytes 0,1,0,1,0.
    var keyIndex = 0
    for (index in data.indices) {
        if (keyIndex >= key.size) {
            keyIndex = 0
        }
        // The caller's array is overwritten, so it holds the decoded bytes afterwards.
        data[index] = (data[index].toInt() xor key[keyIndex].toInt()).toByte()
        keyIndex++
    }
    return String(data, StandardCharsets.UTF_8)
}

/**
 * Holds at most one animView at a time, and the container is the parent it is removed from when
 * playback ends.
 */
class GiftAnimController(val container: ViewGroup) {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    var animView: FullGiftAnimView? = null
    var callback: AnimationListener2? = null
    /**
     * Rounds left, including the one now playing, shared between playInternal and the listener's
     * onEnd.
     */
    var remaining = 1

    fun playInternal(info: WebpAnimationData, file: File, layout: LayoutConfig, remaining: Int) {
        // Storing the count here lets onEnd decrement the field. With 3, onEnd leaves 2 and
        // replays with 2, then leaves 1 and replays with 1, then reaches 0 and finishes, giving
        // three plays.
        this.remaining = remaining
        // Returning here installs no listener, so no result is dispatched and the callback is
        // never called.
        val av = animView ?: return
        val decoder = DebugFlags.codec
        val uri = decoder.xorDecode(byteArrayOf(), byteArrayOf()) + file.absolutePath
        val liveUri = Uri.parse(uri)
        val listener = object : FullGiftAnimView.PlayListener {
            override fun onEnd(code: Int) {
                // Uses the outer field rather than a captured value, so the count survives across
                // replays.
                this@GiftAnimController.remaining--
                if (this@GiftAnimController.remaining <= 0) {
                    val av = animView
                    if (av != null) {
                        container.removeView(av)
                        animView = null
                    }
                    // A nonzero end code becomes 2008 here, but dispatchResult turns every nonzero
                    // code into -1, so the callback only ever sees 0 or -1.
                    if (code != 0) {
                        dispatchResult(info, 2008)
                    } else {
                        dispatchResult(info, 0)
                    }
                } else {
                    // Each replay repeats the whole setup on the same view, with a new listener
                    // and a new drawee controller.
                    playInternal(info, file, layout, this@GiftAnimController.remaining)
                }
            }

            override fun onStart() {}

            override fun onRepeat(code: Int, success: Boolean) {}
        }
        av.log(decoder.xorDecode(byteArrayOf(), byteArrayOf()))
        av.listener = listener
        // centerCrop overrides scaleType, and any scaleType outside 1 to 3, including 0, falls
        // back to CENTER.
        val scaleType = if (layout.centerCrop) {
            ScalingUtils.ScaleType.CENTER_CROP
        } else {
            when (layout.scaleType) {
                1 -> ScalingUtils.ScaleType.FIT_START
                2 -> ScalingUtils.ScaleType.FIT_END
                3 -> ScalingUtils.ScaleType.FIT_CENTER
                else -> ScalingUtils.ScaleType.CENTER
            }
        }
        // The !! throws if the view has no child with this id.
        val frome = av.findViewById<SimpleDraweeView>(R.id.cow)!!
        val hierarchy = frome.hierarchy as GenericDraweeHierarchy
        hierarchy.actualImageScaleType = scaleType
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(liveUri)
            .setControllerListener(av.controllerListener)
            .build()
        frome.controller = controller
        // Offset and width percentages apply only to fitCenter without center crop. Other layouts
        // leave the child view untouched.
        if (!layout.centerCrop && layout.scaleType == 3) {
            val percentX = layout.offsetX
            val percentY = layout.offsetY
            val widthPercent = layout.width
            av.log(buildString {
                append(decoder.xorDecode(byteArrayOf(), byteArrayOf()))
                append(percentX)
                append(decoder.xorDecode(byteArrayOf(), byteArrayOf()))
                append(percentY)
                append(decoder.xorDecode(byteArrayOf(), byteArrayOf()))
                append(widthPercent)
            })
            val anim = av.findViewById<View>(R.id.cru)!!
            // Kept hidden until GiftLayoutRunnable positions it. Posting to the view makes that
            // run after layout, when its width and height are known.
            anim.visibility = View.INVISIBLE
            // A top-left pivot makes scaling shrink toward the corner, so the later translation
            // places that corner.
            anim.pivotX = 0f
            anim.pivotY = 0f
            // A width of 50 gives a scale of 0.5 on both axes, keeping the aspect ratio.
            val scale = widthPercent / 100f
            anim.scaleX = scale
            anim.scaleY = scale
            av.post(GiftLayoutRunnable(av, anim, percentX, percentY))
        }
    }

    @SuppressLint("WrongConstant")
    fun dispatchResult(info: WebpAnimationData, code: Int) {
        log(xorString(byteArrayOf(), byteArrayOf(-73, -97)) + code)
        val deliver = {
            val result = PlayResult().apply {
                // Only code 0 counts as success; any other code becomes -1.
                this.code = if (code == 0) 0 else -1
            }
            callback?.onFinish(info, result)
        }
        // Delivers synchronously when already on the main thread, and otherwise posts to the
        // lazily created main-looper handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            deliver()
        } else {
            mainHandler.post { deliver() }
        }
    }

    fun resolvePath(info: WebpAnimationData): String {
        // Looks up the cached file path for the gift's url through the CacheManager singleton.
        return CacheManager.Holder.INSTANCE
            .resolveCachedPath(info.url, xorString(byteArrayOf(), byteArrayOf(-27, 126)), false)
    }

    fun log(msg: String) {
        LogHelper.logDebug(xorString(byteArrayOf(), byteArrayOf(-76, 5)), msg, true)
    }

    companion object {
        @JvmField
        val TAG: String = xorString(byteArrayOf(), byteArrayOf(-82, 41))

        @JvmField
        val SUB_TAG: String = xorString(byteArrayOf(), byteArrayOf(65, 36))

        // the animation and its layout config inside a gift's resource folder
        const val ANIM_FILE_NAME = "anim.webp"
        const val CONFIG_FILE_NAME = "config.json"
    }
}
