/*
 * Runs at most one background log upload at a time, guarded by the uploading flag.
 * uploadIfIntervalElapsed throttles uploads to one per twenty minutes using a stored time of the
 * last full success, then also asks ZegoLiveRoom to upload its own log. uploadNow skips the
 * throttle. The worker thread runs the app log action and then the SDK log action, each through
 * retryUntilSuccess, and stores the success time only when both report true.
 */
package app.analytics

import app.core3.AppManager
import app.support2.Preferences
import com.zego.zegoliveroom.ZegoLiveRoom
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

object LogUploader {
    /**
     * True while the worker is running. It is checked before a thread is started and checked again
     * inside the task before being set.
     */
    @JvmField
    val uploading = AtomicBoolean(false)

    /**
     * Never blocks: it either returns at once because an upload is running or starts a new worker
     * thread.
     */
    fun runUploadTask() {
        if (uploading.get()) {
            // Decodes an obfuscated message.
            val bytes = byteArrayOf()
            val key = byteArrayOf(-35, -122)
            var i = 0
            var k = 0
            while (i < bytes.size) {
                if (k >= key.size) {
                    k = 0
                }
                bytes[i] = (bytes[i].toInt() xor key[k].toInt()).toByte()
                i++
                k++
            }
            logDebug(String(bytes, StandardCharsets.UTF_8))
            return
        }
        // Decodes an obfuscated name.
        val bytes = byteArrayOf()
        val key = byteArrayOf(24, 35)
        var i = 0
        var k = 0
        while (i < bytes.size) {
            if (k >= key.size) {
                k = 0
            }
            bytes[i] = (bytes[i].toInt() xor key[k].toInt()).toByte()
            i++
            k++
        }
        // kotlin.concurrent.thread starts the thread immediately by default.
        thread(name = String(bytes, StandardCharsets.UTF_8), block = UploadTask)
    }

    /**
     * 检查距上次成功上传的间隔，超过二十分钟才允许上传。
     */
    fun uploadIfIntervalElapsed() {
        // Decodes an obfuscated message.
        val bytes = byteArrayOf()
        val key = byteArrayOf(-114, 123)
        var i = 0
        var k = 0
        while (i < bytes.size) {
            if (k >= key.size) {
                k = 0
            }
            bytes[i] = (bytes[i].toInt() xor key[k].toInt()).toByte()
            i++
            k++
        }
        logDebug(String(bytes, StandardCharsets.UTF_8))
        val now = System.currentTimeMillis()
        val lastUploadTime: Long =
            Preferences.getInstance(AppManager.application).getLong(Preferences.KEY_LAST_LOG_UPLOAD_TIME, 0)

        // 1200_000 ms is twenty minutes. A last success ten minutes ago gives 600000, under the
        // limit, so nothing is sent; with the default 0 the first call always passes.
        if (now - lastUploadTime < 1200_000) {
            // Decodes an obfuscated message.
            val intervalBytes = byteArrayOf()
            val intervalKey = byteArrayOf(2, -37)
            var j = 0
            var m = 0
            while (j < intervalBytes.size) {
                if (m >= intervalKey.size) {
                    m = 0
                }
                intervalBytes[j] = (intervalBytes[j].toInt() xor intervalKey[m].toInt()).toByte()
                j++
                m++
            }
            logDebug(String(intervalBytes, StandardCharsets.UTF_8))
            return
        }

        // This returns as soon as the thread starts, so ZegoLiveRoom.uploadLog below runs
        // alongside the app upload rather than after it.
        runUploadTask()

        try {
            ZegoLiveRoom.uploadLog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 立即上传日志
     */
    fun uploadNow() {
        // Decodes an obfuscated message.
        val bytes = byteArrayOf()
        val key = byteArrayOf(110, 50)
        var i = 0
        var k = 0
        while (i < bytes.size) {
            if (k >= key.size) {
                k = 0
            }
            bytes[i] = (bytes[i].toInt() xor key[k].toInt()).toByte()
            i++
            k++
        }
        logDebug(String(bytes, StandardCharsets.UTF_8))
        runUploadTask()
    }

    @JvmStatic
    fun retryUntilSuccess(outer: LogUploader, maxRetries: Int, block: (Int) -> Boolean): Boolean {
        var attempt = 0
        var result: Boolean
        while (true) {
            result = try {
                block(attempt)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }

            if (result) break

            attempt++
            if (attempt > maxRetries) break
        }
        return result
    }

    // The message is not written anywhere; only an obfuscated tag is decoded.
    fun logDebug(msg: String) {
        val bytes = byteArrayOf()
        val key = byteArrayOf(72, 58)
        var i = 0
        var k = 0
        while (i < bytes.size) {
            if (k >= key.size) {
                k = 0
            }
            bytes[i] = (bytes[i].toInt() xor key[k].toInt()).toByte()
            i++
            k++
        }
        String(bytes, StandardCharsets.UTF_8)
    }

    private val UploadTask: () -> Unit = {
        if (uploading.get()) {
            // Decodes an obfuscated message.
            val bytes = byteArrayOf()
            val key = byteArrayOf(-54, -64)
            var i = 0
            var k = 0
            while (i < 23) {
                if (k >= 2) {
                    k = 0
                }
                bytes[i] = (bytes[i].toInt() xor key[k].toInt()).toByte()
                i++
                k++
            }
            logDebug(String(bytes, StandardCharsets.UTF_8))
        } else {
            uploading.set(true)
            // The SDK upload runs after the app upload even when the app upload failed.
            val appSuccess = retryUntilSuccess(this, 3, DialogWindow)
            val sdkSuccess = retryUntilSuccess(this, 3, SdkLogUploadAction)
            if (appSuccess && sdkSuccess) {
                // Stored only on full success, so after a partial failure the next throttled call
                // is not held back by the interval.
                Preferences.getInstance(AppManager.application).putLong(Preferences.KEY_LAST_LOG_UPLOAD_TIME, System.currentTimeMillis())
            }
            logDebug("result app:$appSuccess sdk:$sdkSuccess")
            uploading.set(false)
        }
    }
}
