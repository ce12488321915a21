/*
 * Loads a GuardInfos for one account by requesting its rank list, then hands the reply to the
 * caller on the given Handler's thread. HandlerCallback gets the raw response and posts a
 * DeliverTask. On success the task saves the showOff flag in Preferences under the current token
 * and forwards the data. Otherwise it forwards an empty GuardInfos.
 */
package app.group2

import android.os.Handler
import app.core3.AppManager
import app.media2.ResultCallback as RequestCallback
import app.pageload.PageLoader
import app.renew.GuardInfos
import app.renew.GuardRankRequester
import app.session.UserManager
import app.support2.Preferences
import app.ui3.ResultListener
import paging.DataLoader
import paging.ResultCallback

class GroupInfoRequest(private val accountId: String) : DataLoader<GuardInfos> {

    /**
     * @param callback receives the loaded result
     */
    override fun load(loadMore: Boolean, tag: String, handler: Handler, callback: ResultCallback<GuardInfos>?) {
        // The reply reaches HandlerCallback through ResultListener, and HandlerCallback keeps
        // loadMore and callback for delivery. The tag argument is not used.
        GuardRankRequester.requestRankList(accountId, 1, 5, ResultListener(HandlerCallback(handler, loadMore, callback)))
    }

    inner class HandlerCallback(private val handler: Handler, private val loadMore: Boolean, private val callback: ResultCallback<GuardInfos>?) : RequestCallback {

        override fun onResult(what: Int, obj: Any?) {
            // Posting moves the result handling onto the handler's thread, away from the thread
            // that delivered the response.
            handler.post(DeliverTask(what, obj))
        }

        inner class DeliverTask(private val what: Int, private val obj: Any?) : Runnable {

            override fun run() {
                // Only what == 1 counts as success, and a null obj in that case delivers nothing.
                // Any other code still completes the load with an empty GuardInfos holding an
                // empty list.
                if (what == 1) {
                    obj?.let {
                        val guardInfos = it as GuardInfos
                        val appCtx = AppManager.application
                        val preferences = Preferences.getInstance(appCtx)
                        // The flag is stored before onLoaded runs, so a listener that reads
                        // Preferences there sees the new value.
                        preferences.saveShowOff(UserManager.instance.getToken(), guardInfos.showOff == 1)
                        // A non-null callback must be a PageLoader, or the cast throws
                        // inside the posted task.
                        if (callback != null) {
                            (callback as PageLoader).deliver(loadMore, guardInfos, 4, false)
                        }
                    }
                } else if (callback != null) {
                    (callback as PageLoader).deliver(loadMore, GuardInfos(0, 0, 0, 1, ArrayList()), 4, false)
                }
            }
        }
    }

}
