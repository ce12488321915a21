/*
 * Handles the reply of a checklist fetch. A 200 response with a body is parsed by
 * HostInfoParser.parseHostInfos and passed to the listener as result 1. A non-200 code, a null
 * body, a parse exception, an error or a socket timeout all go through notifyFailure, which passes
 * result 2 with null. Both paths post to a main-looper Handler, so the listener runs on the main
 * thread whichever thread the HTTP layer calls back from.
 */
package app.checklist

import android.os.Handler
import android.os.Looper
import app.connection.FileLogger
import app.media2.ResultCallback
import com.beldetia.common.http.HttpMsg
import org.json.JSONObject
import java.io.InputStream

class CheckListCallback(
    val listener: ResultCallback
) : HttpMsg.Callback() {

    override fun onError(error: Exception?) {
        val message = String(byteArrayOf())
        val tag = String(byteArrayOf())
        FileLogger.logEvent(tag, message)
        notifyFailure(error)
    }

    override fun onPrepare() {
    }

    override fun onStringResponse(responseCode: Int, headers: HashMap<String, String>?, cache: Int, response: String?, i: Int) {
        val message = "fetchCheckList responseCode:$responseCode respData: $response"
        HostInfoParser.log(message)
        // A 404, for example, takes the else branch and fails with "responseCode = 404".
        if (response != null && 200 == responseCode) {
            try {
                // Parsing runs on the calling thread. Malformed JSON throws here and is reported
                // as result 2 by the catch.
                val parsed = HostInfoParser.parseHostInfos(JSONObject(response))
                Handler(Looper.getMainLooper()).post {
                    listener.onResult(1, parsed)
                }
            } catch (ex: Exception) {
                notifyFailure(ex)
            }
        } else {
            notifyFailure(Exception("responseCode = $responseCode"))
        }
    }

    override fun onCancel() {
    }

    override fun onStart() {
        System.currentTimeMillis()
    }

    override fun onFinish() {
    }

    override fun onStreamResponse(responseCode: Int, headers: HashMap<String, String>, cache: Int, inputStream: InputStream, i: Int) {
    }

    override fun onBytesResponse(responseCode: Int, headers: HashMap<String, String>, cache: Int, bytes: ByteArray, i: Int) {
    }

    fun onRequestException(error: Exception) {
    }

    override fun beforeConnect() {
    }

    override fun afterConnect() {
    }

    override fun onSocketTimeOut(error: Exception?) {
        val message = String(byteArrayOf())
        val tag = String(byteArrayOf())
        FileLogger.logEvent(tag, message)
        notifyFailure(error)
    }

    fun notifyFailure(error: Exception?) {
        error?.printStackTrace()
        Handler(Looper.getMainLooper()).post {
            listener.onResult(2, null)
        }
    }
}
