/*
 * Adapts four callback interfaces onto one object that holds three untyped values, host, pair and
 * arg, whose types depend on which callback fires. onComplete records a filter download outcome
 * and notifies a ResourceManager while holding that class's singleton lock. handleResponse
 * compares a newly received ResultData with a stored one and then deletes the config file, writes
 * the given text to it, or leaves it alone. invoke and onResult only cast the three values and
 * forward them to static helpers. Callers must supply values of the types the firing callback
 * casts to.
 */
package com.applovin.exoplayer2.a

import android.app.Application
import android.text.TextUtils
import androidx.core.util.Pair
import app.core3.AppManager
import com.applovin.exoplayer2.c.h_2
import com.applovin.exoplayer2.l.p_2
import com.beldetia.rtcsdk.LMRTCLiveSDK
import com.lanvitor.rtc.callback.LVResultCallback1
import app.crypto.XorCodec
import app.data2.ResultData
import app.filter.download.FilterItem
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.nio.charset.StandardCharsets
import app.pipeline.Handler2
import resconfig.ConfigCallback
import resconfig.ConfigStore
import media.loader.ResourceManager
import media.loader.Task2
import app.live.AbstractLiveSdk
import app.session.UserManager
import app.startup3.StartupConfig
import app.chat.util.ChatUtils

class l_2(
    @JvmField val host: Any?,
    @JvmField val pair: Any?,
    @JvmField val arg: Any?
) : p_2.a_2<Any?>, Handler2.Callback2, LVResultCallback1<Any?>, ConfigCallback {

    override fun onComplete(z: Boolean) {
        val manager = host as ResourceManager
        val p = pair as Pair<*, *>
        val e1 = arg as Pair<*, *>
        // The lock is the ResourceManager singleton. The status write, updateState and
        // notifyListeners therefore run as one step for any other code that locks on that
        // instance, and listeners are called while the lock is held.
        synchronized(ResourceManager.SingletonHolder.INSTANCE) {
            // Status becomes 2 on success and 0 on failure, set on the FilterItem held in pair's
            // second slot.
            if (z) {
                (p.second as FilterItem).status = 2
            } else {
                (p.second as FilterItem).status = 0
            }
            // Listeners are notified only when updateState reports a change for the task in arg's
            // first slot.
            if (manager.updateState(e1.first as Task2?)) {
                manager.notifyListeners(e1.first as Task2?)
            }
        }
    }

    /**
     * host is the new result and data the stored record. With a null result nothing happens, and a
     * count of 404 may delete the file. If the stored record has the same title and an equal or
     * later timestamp, nothing is written; any other case writes text. For example, stored title
     * "a" at 100 and new "a" at 90 skips, new "a" at 120 writes, and a different title or a null
     * record always writes.
     */
    override fun handleResponse(success: Boolean, data: Any?) {
        val result = host as ResultData?
        val config = pair as StartupConfig
        val text = arg as String
        val record = data as ResultData?
        val decoder: XorCodec = ChatUtils.decoderE
        if (result == null) {
            val tag = config.tag
            decoder.decode(byteArrayOf(), byteArrayOf())
        } else if (result.count == 404) {
            val tag = config.tag
            decoder.decode(byteArrayOf(), byteArrayOf())
            // On 404, the config file is deleted only when the user's level is set; a missing file
            // is skipped and the result of delete is ignored.
            if (UserManager.instance.isLevelSet()) {
                decoder.decode(byteArrayOf(), byteArrayOf())
                // Builds the same dir + separator + FILE_NAME path that the write branch below
                // uses.
                val path = androidx.appcompat.view.menu.a_2.l(ConfigStore.dir(), File.separator, ConfigStore.FILE_NAME)
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                }
            }
        } else if (record != null && TextUtils.equals(record.title, result.title) && record.timestamp >= result.timestamp) {
            val tag = config.tag
            decoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            // Decodes an obfuscated message that is not used further.
            val logBytes = byteArrayOf()
            val logMask = byteArrayOf(82, -61)
            var logPos = 0
            var logMaskPos = 0
            while (logPos < 38) {
                if (logMaskPos >= 2) {
                    logMaskPos = 0
                }
                logBytes[logPos] = (logBytes[logPos].toInt() xor logMask[logMaskPos].toInt()).toByte()
                logPos++
                logMaskPos++
            }
            String(logBytes, StandardCharsets.UTF_8)
            val app: Application? = AppManager.application
            try {
                val dir = ConfigStore.dir()
                // mkdirs ensures the directory exists before the write. Its return value is
                // ignored, so a directory that is already there is fine.
                File(dir).mkdirs()
                val path = ConfigStore.dir() + File.separator + ConfigStore.FILE_NAME
                // FileWriter opened without append replaces any existing file content with text.
                val fileWriter = FileWriter(path)
                val bufferedWriter = BufferedWriter(fileWriter)
                bufferedWriter.write(text)
                bufferedWriter.close()
                val doneBytes = byteArrayOf()
                val doneMask = byteArrayOf(99, 14)
                var donePos = 0
                var doneMaskPos = 0
                while (donePos < 40) {
                    if (doneMaskPos >= 2) {
                        doneMaskPos = 0
                    }
                    doneBytes[donePos] = (doneBytes[donePos].toInt() xor doneMask[doneMaskPos].toInt()).toByte()
                    donePos++
                    doneMaskPos++
                }
                String(doneBytes, StandardCharsets.UTF_8)
            } catch (e: IOException) {
                e.toString()
            }
        }
    }

    override fun invoke(o: Any?) {
        a_2.F(host as b_2.a_2?, pair as com.applovin.exoplayer2.v_2?, arg as h_2?, o as b_2?)
    }

    override fun onResult(o: Any?) {
        // Forwards the SDK, a string, an action callback and the Int result to
        // LMRTCLiveSDK.handleAuthResult.
        LMRTCLiveSDK.handleAuthResult(host as LMRTCLiveSDK?, pair as String?, arg as AbstractLiveSdk.ActionCallback?, o as Int?)
    }
}
