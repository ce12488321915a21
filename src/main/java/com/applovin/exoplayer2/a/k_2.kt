/*
 * Adapts several callback interfaces onto one object that holds a target and a flag; each callback
 * casts target to the type it expects and uses flag to pick its path. onResult hands an apply
 * result to a fragment's main handler. handleResponse may cache a startup result and preload
 * images for each registered name, then sends a login request only when the user's level is set.
 * onDismiss replaces a dialog fragment's lifecycle owner once its popup is hidden, and invoke
 * forwards to a_2.Y. The instance must be built with a target that matches the callback that will
 * fire, or that callback's cast throws ClassCastException.
 */
package com.applovin.exoplayer2.a

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import app.live.callback.ResultListener
import app.request2.ApplyUsersResult
import com.applovin.exoplayer2.l.p_2
import com.beldetia.common.http.HttpManager
import com.beldetia.live.utils.classload.ImageUtils
import com.lorbenix.lmdialogcomponent.Dialog2
import com.lorbenix.lmdialogcomponent.DialogManager
import com.lorbenix.lmdialogcomponent.LMDialogFragment
import com.lorbenix.lmdialogcomponent.LMDialogLifecycleOwner
import com.lorbenix.lmdialogcomponent.PopupDialog
import com.galvatix.video.chat.welvilio.FansBuffGIftTipsDialog
import com.galvatix.video.chat.vcall.host.HostVCallApplyFragment
import app.crypto.XorCodec
import app.data2.LoginRequest
import app.data2.ResultData
import app.share3.HostConfig
import java.nio.charset.StandardCharsets
import resconfig.ConfigCallback
import resconfig.ConfigManager
import resconfig.ConfigStore
import app.session.UserManager
import app.startup3.StartupConfig
import app.click.CallbackDispatcher2
import app.click.DeferredTask2
import app.chat.util.ChatUtils

class k_2 : p_2.a_2<Any?>, ResultListener, ConfigCallback,
    PopupDialog.OnDismissListener,
    FansBuffGIftTipsDialog.FansBuffTipsCallback {

    /**
     * The runtime type depends on the callback in use: HostVCallApplyFragment for onResult,
     * StartupConfig for handleResponse, LMDialogFragment for onDismiss and b_2.a_2 for invoke.
     */
    @JvmField
    val target: Any

    /**
     * In onResult it is passed into the posted task; in handleResponse it must be true for the
     * result to be cached; in onDismiss, when true, it skips the lifecycle owner reset.
     */
    @JvmField
    val flag: Boolean

    constructor(target: Any, flag: Boolean) {
        this.target = target
        this.flag = flag
    }

    /**
     * Types target as StartupConfig, which is the type handleResponse casts it to.
     */
    constructor(flag: Boolean, target: StartupConfig) {
        this.flag = flag
        this.target = target
    }

    override fun onResult(result: ApplyUsersResult?) {
        val d = target as HostVCallApplyFragment
        val c1 = flag
        // The result is handled on the fragment's main handler, not inline; requested is cleared
        // right after posting, on the calling thread, before the posted task has run.
        d.mainHandler5.post(DeferredTask2(d, result, c1, 1))
        d.requested = false
    }

    override fun handleResponse(
        success: Boolean,
        data: Any?
    ) {
        val c1 = flag
        val config = target as StartupConfig
        val result = data as ResultData?
        val decoder: XorCodec = ChatUtils.decoderE
        // Caching needs all three conditions. For example, flag=true, success=true and data=null
        // falls to the else branch, which only decodes a string.
        if (c1 && success && result != null) {
            val tag = config.tag
            decoder.decode(byteArrayOf(), byteArrayOf())
            val store: ConfigStore = ConfigManager.getInstance().store
            val key = decoder.decode(byteArrayOf(), byteArrayOf())
            // Decodes an obfuscated message that is not used further.
            val logBytes = byteArrayOf()
            val logMask = byteArrayOf(103, 57)
            var logPos = 0
            var logMaskPos = 0
            while (logPos < 10) {
                if (logMaskPos >= 2) {
                    logMaskPos = 0
                }
                logBytes[logPos] = (logBytes[logPos].toInt() xor logMask[logMaskPos].toInt()).toByte()
                logPos++
                logMaskPos++
            }
            String(logBytes, StandardCharsets.UTF_8)
            val detailBytes = byteArrayOf()
            val detailMask = byteArrayOf(-18, 11)
            var detailPos = 0
            var detailMaskPos = 0
            while (detailPos < 25) {
                if (detailMaskPos >= 2) {
                    detailMaskPos = 0
                }
                detailBytes[detailPos] = (detailBytes[detailPos].toInt() xor detailMask[detailMaskPos].toInt()).toByte()
                detailPos++
                detailMaskPos++
            }
            String(detailBytes, StandardCharsets.UTF_8)
            // The result is stored in the shared ConfigStore map before the loop below resolves a
            // URL for each registered name.
            store.map.put(key, result)
            // For each registered name, a URL is resolved from the decoded string, a null argument
            // and the name.
            for (name in ConfigManager.getInstance().registry.names) {
                val manager = ConfigManager.getInstance()
                val argBytes = byteArrayOf()
                val argMask = byteArrayOf(48, 79)
                var argPos = 0
                var argMaskPos = 0
                while (argPos < 15) {
                    if (argMaskPos >= 2) {
                        argMaskPos = 0
                    }
                    argBytes[argPos] = (argBytes[argPos].toInt() xor argMask[argMaskPos].toInt()).toByte()
                    argPos++
                    argMaskPos++
                }
                val url = manager.resolveUrl(String(argBytes, StandardCharsets.UTF_8), null, name)
                // TextUtils.isEmpty is true for both null and "", so only a non-empty URL is
                // preloaded, with -1, -1 and a null final argument.
                if (!TextUtils.isEmpty(url)) {
                    ImageUtils.preload(url, -1, -1, null)
                }
            }
        } else {
            val tag = config.tag
            decoder.decode(byteArrayOf(), byteArrayOf())
        }
        // This check runs whatever the caching branch above decided. When the level is not set,
        // the method ends after decoding a string.
        if (!UserManager.instance.isLevelSet()) {
            val tag = config.tag
            val logBytes = byteArrayOf()
            val logMask = byteArrayOf(97, -106)
            var logPos = 0
            var logMaskPos = 0
            while (logPos < 40) {
                if (logMaskPos >= 2) {
                    logMaskPos = 0
                }
                logBytes[logPos] = (logBytes[logPos].toInt() xor logMask[logMaskPos].toInt()).toByte()
                logPos++
                logMaskPos++
            }
            String(logBytes, StandardCharsets.UTF_8)
        } else {
            val tag = config.tag
            val logBytes = byteArrayOf()
            val logMask = byteArrayOf(-119, -24)
            var logPos = 0
            var logMaskPos = 0
            while (logPos < 50) {
                if (logMaskPos >= 2) {
                    logMaskPos = 0
                }
                logBytes[logPos] = (logBytes[logPos].toInt() xor logMask[logMaskPos].toInt()).toByte()
                logPos++
                logMaskPos++
            }
            String(logBytes, StandardCharsets.UTF_8)
            val url = HostConfig.getBaseUrl()
            // The login response goes to a CallbackDispatcher2 that wraps this same config, and
            // the request targets the host base URL through the HttpManager singleton.
            val callback = CallbackDispatcher2(config, 10)
            val request = LoginRequest(url, callback)
            HttpManager.getInstance().send(request)
        }
    }

    override fun onDismiss(b: Dialog2) {
        val d = target as LMDialogFragment
        val c1 = flag
        val savedStateKey = LMDialogFragment.SAVED_STATE_KEY
        // Nothing happens while the popup still reports itself as showing.
        if (!(b as PopupDialog).showing) {
            // An owner still in INITIALIZED is checked before flag, so flag has no effect in this
            // state. The dismiss throws only when DialogManager debugging is on and is otherwise
            // ignored.
            if (d.proxy.lifecycleOwner.lifecycle.currentState == Lifecycle.State.INITIALIZED) {
                if (DialogManager.SingletonHolder.instance.debugEnabled) {
                    val messageBytes = byteArrayOf()
                    val messageMask = byteArrayOf(9, -20)
                    var messagePos = 0
                    var messageMaskPos = 0
                    while (messagePos < 66) {
                        if (messageMaskPos >= 2) {
                            messageMaskPos = 0
                        }
                        messageBytes[messagePos] = (messageBytes[messagePos].toInt() xor messageMask[messageMaskPos].toInt()).toByte()
                        messagePos++
                        messageMaskPos++
                    }
                    val message = String(messageBytes, StandardCharsets.UTF_8)
                    // The exception message is the string decoded just above.
                    throw IllegalStateException(message)
                }
            } else if (!c1) {
                // The old owner is released first, then detached from its parent lifecycle when it
                // has one, then has its lifecycle cleared and is disabled.
                d.proxy.lifecycleOwner.release()
                val owner: LMDialogLifecycleOwner = d.proxy.lifecycleOwner
                val parent = owner.lifecycle
                if (parent != null) {
                    parent.removeObserver(owner)
                }
                owner.lifecycle = null
                owner.enabled = false
                d.proxy.lifecycleOwner.lifecycle.removeObserver(d.lifecycleObserver)
                // A fresh owner replaces the old one on the proxy. The fragment's observer is
                // attached to it, and it is bound to the fragment's own lifecycle.
                d.proxy.lifecycleOwner = LMDialogLifecycleOwner()
                d.proxy.lifecycleOwner.getLifecycle().addObserver(d.lifecycleObserver)
                d.proxy.lifecycleOwner.bindHostLifecycle(d.getLifecycle())
            }
        }
    }

    override fun invoke(o: Any?) {
        // Passes target, flag and the argument through. A null o passes the b_2? cast, but any
        // other type throws.
        a_2.Y(target as b_2.a_2, flag, o as b_2?)
    }
}
