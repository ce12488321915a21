package app.checklist

import app.network.FeedbackActivity

class EvResultLambda internal constructor(private val ev: FeedbackActivity) : (String, String, Boolean, List<String>) -> Boolean {
    override fun invoke(name: String, saved: String, active: Boolean, keys: List<String>): Boolean {
        return NetworkBanner.checkAndSync(name, saved, active, keys, UrlProbe::check, ev::showToast)
    }
}
