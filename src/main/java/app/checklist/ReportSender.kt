/*
 * Builds a text from the content type, subject and success flag, each preceded by a decoded piece,
 * and shows it as a toast on the feedback activity.
 */
package app.checklist

import app.codec.Codecs
import app.network.FeedbackActivity

class ReportSender(
    val activity: FeedbackActivity
) : (Int, String, Boolean) -> Unit {

    override fun invoke(contentType: Int, subject: String, success: Boolean) {
        val decoder = Codecs.decoder
        val builder = StringBuilder()
        builder.append(decoder.decode(byteArrayOf(), byteArrayOf()))
        builder.append(contentType)
        builder.append(decoder.decode(byteArrayOf(), byteArrayOf()))
        builder.append(subject)
        builder.append(decoder.decode(byteArrayOf(), byteArrayOf()))
        builder.append(success)
        val body = builder.toString()
        activity.showToast(body)
    }
}
