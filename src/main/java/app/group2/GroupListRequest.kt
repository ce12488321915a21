/*
 * Loads one group's basic info through LegionInfoRequest and turns it into a list of GroupDetailBo
 * for a ResultCallback. load creates a fresh list and a ListCallback, passes them with the
 * request, and runs it through HttpManager. ListCallback posts a ListDeliverTask to MainHandler.
 * That task converts a LegionBasicInfo reply into one list entry and always reports the list, even
 * when it stays empty.
 */
package app.group2

import android.os.Handler
import app.async.MainHandler
import app.media2.ResultCallback as RequestCallback
import app.pageload.PageLoader
import app.session.UserProfile
import com.beldetia.common.http.HttpManager
import com.beldetia.legionmodel.LegionBasicInfo
import com.beldetia.letter.view.BO.GroupDetailBo
import legion.request.LegionInfoRequest
import paging.DataLoader
import paging.ResultCallback

class GroupListRequest @JvmOverloads constructor(private val groupId: String, userProfile: UserProfile? = null) : DataLoader<List<GroupDetailBo>> {

    override fun load(loadMore: Boolean, tag: String, handler: Handler, callback: ResultCallback<List<GroupDetailBo>>?) {
        // A new list for each load means a repeated load never carries entries over from an
        // earlier one.
        val list = ArrayList<GroupDetailBo>()
        val listCallback = ListCallback(list, callback, loadMore)
        val request = LegionInfoRequest(groupId, listCallback)
        HttpManager.getInstance().execute(request)
    }

    class ListCallback(private val list: MutableList<GroupDetailBo>, private val callback: ResultCallback<List<GroupDetailBo>>?, private val loadMore: Boolean) : RequestCallback {

        override fun onResult(what: Int, obj: Any?) {
            // Delivery goes through MainHandler. The handler and tag passed to load are not used.
            MainHandler.post2(ListDeliverTask(obj))
        }

        inner class ListDeliverTask(private val obj: Any?) : Runnable {

            override fun run() {
                // Any reply that is not a LegionBasicInfo, null included, adds nothing. The
                // callback still receives the list, so a failure shows up as an empty list.
                if (obj is LegionBasicInfo) {
                    val legionBasicInfo = obj
                    val groupDetailBo = GroupDetailBo()
                    groupDetailBo.type = 1
                    val userInfo = groupDetailBo.userInfo
                    userInfo.account = legionBasicInfo.account
                    userInfo.avatarUrl = legionBasicInfo.avatarUrl
                    groupDetailBo.description = legionBasicInfo.description
                    // The legion id fills both the nickname and the user id of the entry's user,
                    // while account and avatar go to userInfo.
                    groupDetailBo.getUser().nickname = legionBasicInfo.legionId
                    groupDetailBo.getUser().userId = legionBasicInfo.legionId
                    groupDetailBo.getUser().rank = 4
                    groupDetailBo.memberRole = 1
                    list.add(groupDetailBo)
                }
                // A non-null callback must be a PageLoader, or the cast throws inside the
                // posted task.
                if (callback != null) {
                    (callback as PageLoader).deliver(loadMore, list, 6, false)
                }
            }
        }
    }
}
