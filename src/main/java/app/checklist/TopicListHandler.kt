/*
 * Hands the rules of a received RemoteConfig to its activity's log upload.
 */
package app.checklist

import app.network.FeedbackActivity

class TopicListHandler(private val owner: FeedbackActivity) : Function1<RemoteConfig, Unit> {
    override fun invoke(v: RemoteConfig) {
        owner.startLogUpload(v.rules)
    }
}
