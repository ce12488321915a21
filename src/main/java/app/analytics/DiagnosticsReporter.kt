/*
 * Sends a file to the backend upload endpoint together with identity, device and build fields,
 * then reports the outcome as a metrics event whether or not the upload worked.
 * buildDeviceInfoJson supplies one of those fields as a JSON string. zipAndUploadLog flushes the
 * file logger and refreshes a cache, then hands the resulting base directory to uploadZip. Every
 * key name is produced by CryptoTables at the moment it is needed.
 */
package app.analytics

import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.common.CommonUtils
import app.process.StringKeys
import app.connection.FileLogger
import app.core3.AppManager
import app.service.provider.ProviderFacade
import app.session.UserManager
import app.share3.AppConstants
import app.stream.DeviceNetInfo
import app.stream.MetricsReporter
import app.support2.AppInfo
import app.support2.Preferences
import app.text.TextBuilder
import app.util.CryptoTables
import com.beldetia.live.utils.CommonsSDK
import java.io.File
import java.nio.charset.StandardCharsets
import org.json.JSONException
import org.json.JSONObject

object DiagnosticsReporter {
    /**
     * Always resolves through AppManager.application, so it relies on the application having been
     * set before any report is built.
     */
    fun getAppContext(): Context = AppManager.application.applicationContext

    @Throws(JSONException::class)
    fun buildDeviceInfoJson(): String {
        val json = JSONObject()
        val decoder = CryptoTables.decoder
        json.put(decoder.decode(byteArrayOf(), byteArrayOf()), AppInfo.getSystemSetting(getAppContext()))
        json.put(decoder.decode(byteArrayOf(), byteArrayOf()), ProviderFacade.getProviderInfo())
        json.put(decoder.decode(byteArrayOf(), byteArrayOf()), StringKeys.decodedKey)
        json.put(decoder.decode(byteArrayOf(), byteArrayOf()), Build.VERSION.SDK_INT.toString())
        json.put(decoder.decode(byteArrayOf(), byteArrayOf()), DeviceNetInfo.getSimOperatorPrefix(getAppContext()))
        json.put(decoder.decode(byteArrayOf(), byteArrayOf()), Build.FINGERPRINT)
        // Falls back to 0 when the preference has never been stored.
        json.put(decoder.decode(byteArrayOf(), byteArrayOf()), Preferences.getInstance(getAppContext()).getLong(Preferences.KEY_DEVICE_INFO_VALUE, 0))
        json.put(decoder.decode(byteArrayOf(), byteArrayOf()), CommonsSDK.getSdkInfo())
        return json.toString()
    }

    /**
     * The fixed path is appended to whatever base URL AppConstants returns at call time.
     */
    fun getUploadUrl(): String = TextBuilder.concat(AppConstants.getBaseUrl(), "/backserver/upload")

    /**
     * Returns true only when the response parses as JSON and its status field equals 200; network,
     * parse and missing-field failures all give false.
     */
    fun uploadZip(file: File, uploadFileName: String, extraParams: Map<String, String>): Boolean {
        var success = false
        var response = ""
        file.absolutePath
        // Start of the timed span; the reported duration covers building the parameters as well as
        // the upload itself.
        val startTime = System.currentTimeMillis()

        // LinkedHashMap keeps insertion order, so fields are sent and later copied into the
        // metrics event in exactly the order they are put here.
        val params = LinkedHashMap<String, String>()
        val userManager = UserManager.getInstance()
        val timestamp = System.currentTimeMillis().toString()
        params[CryptoTables.decode(byteArrayOf(), byteArrayOf())] = userManager.getToken()
        params[CryptoTables.decode(byteArrayOf(), byteArrayOf())] = CryptoTables.decode(byteArrayOf(), byteArrayOf())
        params[CryptoTables.decode(byteArrayOf(), byteArrayOf())] = timestamp
        params[CryptoTables.decode(byteArrayOf(), byteArrayOf())] = CryptoTables.decode(byteArrayOf(), byteArrayOf())
        params[CryptoTables.decode(byteArrayOf(), byteArrayOf())] = Build.MODEL
        params[CryptoTables.decode(byteArrayOf(), byteArrayOf())] = CommonUtils.getReportCode().toString()
        params[CryptoTables.decode(byteArrayOf(), byteArrayOf())] = Build.VERSION.RELEASE
        params[CryptoTables.decode(byteArrayOf(), byteArrayOf())] = userManager.getCurrentUser().userId
        params[CryptoTables.decode(byteArrayOf(), byteArrayOf())] = userManager.getCurrentUser().accountType.toString()
        // A failure while building device info does not stop the upload; that field is just sent
        // empty.
        params[CryptoTables.decode(byteArrayOf(), byteArrayOf())] = try {
            buildDeviceInfoJson()
        } catch (e: Exception) {
            ""
        }
        // Put last, so an entry in extraParams with the same key replaces the built-in value.
        params.putAll(extraParams)
        params.toString()

        // Stays empty on success; on failure it holds the exception's toString for the metrics
        // event.
        var error = ""
        try {
            response = ChatListener.uploadFile(uploadFileName, getUploadUrl(), CryptoTables.decode(byteArrayOf(), byteArrayOf()), file, params)
            // getInt throws when the field is absent or not numeric, which lands in the catch
            // below and leaves success false.
            success = JSONObject(response).getInt(CryptoTables.decode(byteArrayOf(), byteArrayOf())) == 200
        } catch (e: Exception) {
            e.printStackTrace()
            error = e.toString()
        }

        // Metrics run in their own try, so a reporting failure cannot change the value returned to
        // the caller.
        try {
            val metricsApi = MetricsReporter.newSendOnly(CryptoTables.decode(byteArrayOf(), byteArrayOf()))
            // One parameter key is renamed in the metrics event; every other entry is copied under
            // its own key.
            params.forEach { entry ->
                if (TextUtils.equals(entry.key, CryptoTables.decode(byteArrayOf(), byteArrayOf()))) {
                    metricsApi.putString(CryptoTables.decode(byteArrayOf(), byteArrayOf()), entry.value)
                } else {
                    metricsApi.putString(entry.key, entry.value)
                }
            }
            metricsApi.putBoolean(CryptoTables.decode(byteArrayOf(), byteArrayOf()), success)
            // Example: started at 1000 ms and reached here at 3500 ms, so 2500 is reported.
            metricsApi.putLong(CryptoTables.decode(byteArrayOf(), byteArrayOf()), System.currentTimeMillis() - startTime)
            metricsApi.putString(CryptoTables.decode(byteArrayOf(), byteArrayOf()), response)
            metricsApi.putInt(CryptoTables.decode(byteArrayOf(), byteArrayOf()), 1)
            // File.length gives 0 when the file does not exist, so a missing file still produces
            // an event.
            metricsApi.putLong(CryptoTables.decode(byteArrayOf(), byteArrayOf()), file.length())
            metricsApi.putString(CryptoTables.decode(byteArrayOf(), byteArrayOf()), error)
            metricsApi.send()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return success
    }

    /**
     * Returns false without uploading when the base directory is null or empty; otherwise returns
     * uploadZip's result.
     */
    fun zipAndUploadLog(): Boolean {
        // Decodes an obfuscated string; the result is not used.
        val bytes = byteArrayOf()
        val key = byteArrayOf(79, -79)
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
        val logger = FileLogger.getInstance()
        // Buffered log lines are flushed while holding the logger's monitor, so they are on disk
        // before the cache refresh and upload read them.
        synchronized(logger) {
            logger.fileHandler?.flush()
        }
        app.files.LogUploader.refreshCache(true, false)
        val folder = app.files.LogUploader.getBaseDir()?.takeIf { !TextUtils.isEmpty(it) }?.let { File(it) }
        val last = false
        // The name carries the current millis, for example Android_12345_Log.zip.
        return folder?.let { uploadZip(it, "Android_" + System.currentTimeMillis() + "_Log.zip", emptyMap()) } ?: last
    }
}
