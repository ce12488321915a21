/*
 * Runs a network check screen. onCreate sets up the views, then either reports that the network is
 * offline or sends a timestamped request through Reporter to the base or sandbox URL.
 * startLogUpload narrows the given rules to names listed in UrlConfig when the service version
 * check passes, then on a worker thread hands them to notifyUploadProgress, which processes them
 * through NetworkBanner and picks a result message from uploadState. writeLogFile writes device
 * info plus logBuilder to a cache file, uploads it, and on success records the upload state and
 * user token as a metric. showToast is the shared message path and posts work to the main thread
 * only while the activity is not finishing.
 */
package app.network

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.c_2
import androidx.media3.common.util.e_2
import app.analytics.DiagnosticsReporter
import app.checklist.EvResultLambda
import app.checklist.HostInfoParser
import app.checklist.NetworkBanner
import app.checklist.RemoteRule
import app.checklist.ReportSender
import app.checklist.SwitchClickListener
import app.checklist.UrlConfig
import app.chat.util.ChatUtils
import app.click.CallbackDispatcher
import app.click.ClickHandler
import app.core3.AppManager
import app.dialog6.AppServiceImpl
import app.report.ReportStrings
import app.res.ResourceProvider
import app.session.UserManager
import app.share3.AppConstants
import app.share3.ErrorReporter
import app.stream.MetricsReporter
import app.text.TextBuilder
import com.beldetia.common.util.NetworkUtil
import com.lorbenix.lmviewcomponent.textview.LMTextView
import com.plusme.live.R
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

class FeedbackActivity : AppCompatActivity() {
    /**
     * Text that writeLogFile places after the device info and three blank lines.
     */
    @JvmField
    val logBuilder = StringBuilder()
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Atomic because it is read on the worker thread in notifyUploadProgress and writeLogFile. A
     * value of 2 selects the R.string.drq message and any other value selects the drv message.
     */
    @JvmField
    var uploadState = AtomicInteger(0)

    /**
     * Callable from the worker thread because the work is posted to the main looper. Once the
     * activity is finishing, the message is dropped.
     */
    fun showToast(message: String) {
        val decoder = ChatUtils.decoder
        decoder.decode(byteArrayOf(), byteArrayOf())
        if (isFinishing) {
            decoder.decode(byteArrayOf(), byteArrayOf())
            decoder.decode(byteArrayOf(), byteArrayOf())
            return
        }


        mainHandler.post(e_2(this, message, 5))
    }



    fun startLogUpload( remoteRules: List<RemoteRule>) {
        val builder = StringBuilder()
        val labelBytes = byteArrayOf()
        // The message reports remoteRules.size before filtering, not the filtered count.
        showToast(builder.append(xorDecode(labelBytes, byteArrayOf(55, -126), labelBytes.size)).append(remoteRules.size).toString())
        if(!isFinishing()) {
            // Network and file work runs on a new thread, and results reach the UI only through
            // mainHandler posts.
            thread {
                val listVar: List<RemoteRule>
                val flag = (AppManager.service as AppServiceImpl).checkVersion()
                // When the version check passes, only rules whose name appears in
                // UrlConfig.getUrls() are kept, in their original order. For example, rules a, b
                // and c with URLs {b} leave just b. Otherwise every rule goes through. Building a
                // set first makes each lookup constant time.
                if (flag) {
                    val urlConfigVar = UrlConfig.getUrls()
                    val setVar = urlConfigVar.toSet()
                    val filtered = ArrayList<RemoteRule>()
                    for (rule in remoteRules) {
                        if (setVar.contains(rule.name)) {
                            filtered.add(rule)
                        }
                    }
                    listVar = filtered
                } else {
                    listVar = remoteRules
                }
                // An exception from processing becomes a message with its stack trace instead of
                // ending the thread. The post after notifyUploadProgress happens only if that call
                // returns normally.
                try {
                    notifyUploadProgress(this, listVar)
                    mainHandler.post(c_2(this, 11))
                } catch (e: Exception) {
                    showToast(HostInfoParser.stackTraceToString(e))
                    e.printStackTrace()
                }
            }
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.ew)
        findViewById<LMTextView>(R.id.jvn)!!.setVisibility(View.GONE)
        findViewById<LMTextView>(R.id.jvu)!!.setVisibility(View.GONE)
        findViewById<LMTextView>(R.id.jvy)!!.setText(
            ResourceProvider.getInstance().getString(R.string.dru)
        )
        findViewById<View>(R.id.fjm)!!.setOnClickListener(ClickHandler(this, 3))
        val lmTextView = findViewById<View>(R.id.acj) as LMTextView
        lmTextView.setText(ResourceProvider.getInstance().getString(R.string.drp))
        // The button starts disabled.
        lmTextView.setEnabled(false)
        lmTextView.setOnClickListener(SwitchClickListener(lmTextView, this, 0))
        showToast(ResourceProvider.getInstance().getString(R.string.dro))
        Reporter.getContext()
        // An offline device gets only a message and no request.
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast(xorDecode(byteArrayOf(), byteArrayOf(-14, 60), 22))
        } else {
            val stringBuilder: StringBuilder
            val urlFromClickEvent: String
            // The sandbox URL is used only when a host is set and useSandbox is on; otherwise the
            // base URL is used. The current time in milliseconds is appended, so the URL differs
            // each millisecond.
            if (Reporter.host == null || !AppConstants.useSandbox) {
                stringBuilder = StringBuilder()
                stringBuilder.append(UrlConfig.getBaseUrl())
                stringBuilder.append(xorDecode(byteArrayOf(), byteArrayOf(9, -97), 24))
                stringBuilder.append(System.currentTimeMillis())
                urlFromClickEvent = stringBuilder.toString()
            } else {
                stringBuilder = StringBuilder()
                stringBuilder.append(UrlConfig.sandboxUrl)
                stringBuilder.append(xorDecode(byteArrayOf(), byteArrayOf(-76, -100), 24))
                stringBuilder.append(System.currentTimeMillis())
                urlFromClickEvent = stringBuilder.toString()
            }
            // false selects the GET branch of Reporter.request.
            Reporter.request(urlFromClickEvent, CallbackDispatcher(this, 3), java.lang.Boolean.valueOf(false))
        }
    }

    companion object {
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun notifyUploadProgress(feedbackActivity: FeedbackActivity, remoteRules: List<RemoteRule>) {
            val decoder = ChatUtils.decoder
            feedbackActivity.showToast(decoder.decode(byteArrayOf(), byteArrayOf()) + remoteRules.size)
            if(!feedbackActivity.isFinishing()) {
                NetworkBanner.processItems( remoteRules, ReportSender(feedbackActivity), EvResultLambda(feedbackActivity))
                if (feedbackActivity.uploadState.get() == 2) {
                    feedbackActivity.showToast(ResourceProvider.getInstance().getString(R.string.drq))
                }else{
                    feedbackActivity.showToast(ResourceProvider.getInstance().getString(R.string.drv))
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeLogFile(feedbackActivity: FeedbackActivity) {
            val decoder = ChatUtils.decoder
            feedbackActivity.showToast(decoder.decode(byteArrayOf(), byteArrayOf()))
            if(!feedbackActivity.isFinishing()) {
                val stringBuilder = StringBuilder()
                stringBuilder.append(if (Reporter.host == null) null else ErrorReporter.buildDeviceInfo())
                stringBuilder.append("\n\n\n")
                stringBuilder.append(feedbackActivity.logBuilder.toString())
                val logContent = stringBuilder.toString()
                val stringBuilder2 = StringBuilder()
                TextBuilder.appendDecoded(decoder, byteArrayOf(), byteArrayOf(), stringBuilder2)
                val fileName = TextBuilder.appendDecodedToString(decoder, byteArrayOf(), byteArrayOf(), stringBuilder2)
                // The file lives in cacheDir, and writeText replaces any earlier content of the
                // same name on each call.
                val outputFile = File(feedbackActivity.cacheDir, fileName)
                outputFile.writeText(logContent)
                feedbackActivity.showToast(decoder.decode(byteArrayOf(), byteArrayOf()))
                // Stays false without a host or when the upload fails, and then no metric is sent.
                var _result: Boolean = false
                if (Reporter.host != null) {
                    val uploadZip = DiagnosticsReporter.uploadZip(outputFile, fileName, emptyMap())
                    _result = uploadZip
                }
                if(_result) {
                    // The state is read after the upload finishes, so the metric carries the value
                    // held at that moment.
                    val _curState: Int = feedbackActivity.uploadState.get()
                    if (Reporter.host != null) {
                        var token = UserManager.instance.getToken()
                        val reportDecoder = ReportStrings.decoder
                        val builder_hybridlog = MetricsReporter.newSendOnly(reportDecoder.decode(byteArrayOf(), byteArrayOf()))
                        val stateKey = reportDecoder.decode(byteArrayOf(), byteArrayOf())
                        builder_hybridlog.params.put(stateKey, _curState)
                        val tokenKey = reportDecoder.decode(byteArrayOf(), byteArrayOf())
                        // A null or empty token is sent as an empty string.
                        if (TextUtils.isEmpty(token)) {
                            token = ""
                        }
                        builder_hybridlog.addRecord(tokenKey, token ?: "")
                        builder_hybridlog.commit()
                    }
                }
            }
        }
    }
}

/** XORs the first [count] bytes of [data] in place with the repeating [key] and reads them as UTF-8. */
private fun xorDecode(data: ByteArray, key: ByteArray, count: Int): String {
    // The key index wraps; for example, with a 2-byte key, bytes 0, 1, 2 and 3 use key bytes 0, 1,
    // 0 and 1. Bytes from count onward are left as they are but still go into the returned string.
    var i = 0
    var j = 0
    while (i < count) {
        if (j >= key.size) {
            j = 0
        }
        data[i] = (data[i].toInt() xor key[j].toInt()).toByte()
        i++
        j++
    }
    return String(data, StandardCharsets.UTF_8)
}
