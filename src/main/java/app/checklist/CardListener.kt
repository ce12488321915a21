/*
 * Bridges a four-argument callback to NetworkBanner.checkAndSync and shows that call's messages as
 * toasts on the activity.
 */
package app.checklist

import app.network.FeedbackActivity

class CardListener internal constructor(private val activity: FeedbackActivity) : Function4<String, String, Boolean, List<*>, Boolean> {
    override  fun invoke(param: String, param2: String, param3: Boolean, param4: List<*>): Boolean {
        val banner: Boolean = NetworkBanner.checkAndSync(param, param2, param3, param4.filterIsInstance<String>(), HttpProbeTask(activity)) { message: String -> activity.showToast(message) }
        if (!banner) {
            // A false result sets the activity's upload state to 2, and a true result leaves that
            // state unchanged.
            activity.uploadState.set(2)
        }
        return banner
    }
}
