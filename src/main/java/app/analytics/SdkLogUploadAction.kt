/*
 * Performs one attempt of the SDK log upload for LogUploader's retry loop. It refreshes the cache
 * with the flags reversed from the app log path, resolves the base directory and sends it through
 * DiagnosticsReporter.uploadZip. It returns false when there is no directory.
 */
package app.analytics

import android.text.TextUtils
import java.io.File
import java.nio.charset.StandardCharsets

object SdkLogUploadAction : (Int) -> Boolean {
    override fun invoke(attempt: Int): Boolean {
        LogUploader.logDebug("uploadSdkLog: $attempt")
        val reporter = DiagnosticsReporter
        // Decodes an obfuscated string; the result is not used.
        val bytes = byteArrayOf()
        val key = byteArrayOf(-95, 21)
        var i = 0
        var k = 0
        while (i < 18) {
            if (k >= 2) {
                k = 0
            }
            bytes[i] = (bytes[i].toInt() xor key[k].toInt()).toByte()
            i++
            k++
        }
        String(bytes, StandardCharsets.UTF_8)
        app.files.LogUploader.refreshCache(false, true)
        val folder = app.files.LogUploader.getBaseDir()?.takeIf { !TextUtils.isEmpty(it) }?.let { File(it) }
        // The name carries the current millis, for example Android_12345_Sdk_Log.zip, so each
        // retry gets a new name.
        return folder?.let {
            reporter.uploadZip(
                it,
                "Android_" + System.currentTimeMillis() + "_Sdk_Log.zip",
                emptyMap()
            )
        } ?: false
    }
}
