/*
 * Request callback for a paged list activity that posts its outcome to the activity's main
 * handler: a deferred task on success, and on failure a runnable carrying the message.
 */
package app.click

import androidx.core.content.res.a_2
import app.comment.PagedListActivity
import app.welvilio.IntimateInfoRequest
import app.ui4.ErrorResultCallback

class FailureCallback(
    private val target: PagedListActivity
): ErrorResultCallback<Any?> {
    override fun onSuccess(result: Any?) {
        val info = result as IntimateInfoRequest.IntimateInfo
        target.mainHandler.post(DeferredTask(target, 1))
    }

    override fun onFailure(code: Int, message: String) {
        val activity = target
        activity.mainHandler.post(a_2(activity, message, 9))
    }
}
