/*
 * Shows a paged list of fan-group members under a group header, backed by a pull-to-refresh list.
 * onCreate wires the list's refresh and load-more gestures to requestData, which asks
 * ChatRequestFactory.requestFansList for one page and posts the result to the main-thread handler
 * as a what=1 message. The handler ends the refresh indicator, fills the header on a refresh,
 * merges the page into items and copies items into the adapter. The loading, refreshing, page and
 * hasMore flags are shared by the gesture listener, requestData and its callbacks, so refreshing
 * must be set before each requestData call. Checking an item sends a request through HttpRequests
 * and posts the follow-up onto the same handler.
 */
package app.comment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import app.live.room.BaseActivity
import app.click.ChatRequestFactory
import app.click.DeferredTask2
import app.click.ItemAdapter
import app.core3.AppManager
import app.dialog20.HttpRequests
import app.dialog20.ValueCallback2
import app.welvilio.WelviLioInfo
import app.welvilio.FansInfo
import ce.BVS
import app.login.LoginActivity2
import app.navigation.SessionManager
import app.refresh.ListRefresher
import app.refresh.PullRefreshLayout
import app.res.ResourceProvider
import app.session.UserManager
import app.util.ActivityLauncher
import app.ui4.ErrorResultCallback
import app.ui8.WebViewActivity
import app.widget.ShapeImageView
import com.beldetia.live.utils.CommonsSDK
import com.lorbenix.lmviewcomponent.textview.LMTextView
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Objects

class CommentListActivity : BaseActivity(), View.OnClickListener, ItemAdapter.ItemCheckListener {
    /**
     * Blocks overlapping requests; set before the network call and cleared in both callbacks.
     */
    @JvmField
    var loading: Boolean = false
    @JvmField
    var adapter: ItemAdapter? = null
    /**
     * True means reload from page 1 and replace items; false means append the next page.
     */
    @JvmField
    var refreshing: Boolean = true
    /**
     * One-based number of the last requested page.
     */
    @JvmField
    var page: Int = 1
    @JvmField
    val pageSize: Int = 15
    /**
     * Recomputed on every successful response; onRefresh resets it so a fresh reload may page
     * again.
     */
    @JvmField
    var hasMore: Boolean = true
    /**
     * Accumulated rows across pages; the adapter gets a copy of these contents, not this list.
     */
    @JvmField
    val items: ArrayList<FansInfo> = ArrayList()
    /**
     * Bound to the main looper so the UI updates below run on the main thread whatever thread the
     * request callbacks use.
     */
    @JvmField
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            if (message.what == 1) {
                findViewById<ListRefresher>(R.id.ifv)!!.finishRefresh()
                // arg1: 1 = data loaded, 2 = request failed
                if (message.arg1 == 1) {
                    val groupInfo = message.obj as WelviLioInfo
                    // A refresh is applied even when the page is empty, so old rows get cleared; a
                    // load-more with a null or empty page leaves the list unchanged.
                    if (refreshing || !(groupInfo.fansInfo?.isEmpty() ?: true)) {
                        if (refreshing) {
                            findViewById<ShapeImageView>(R.id.cbd)!!.loadImage(groupInfo.groupAvatar, 0)
                            findViewById<LMTextView>(R.id.ccf)!!.text = ResourceProvider.getInstance().getString(R.string.clm)?.let { String.format(it, groupInfo.groupName) }
                            findViewById<LMTextView>(R.id.ccc)!!.text = groupInfo.charmValue.toString()
                            findViewById<LMTextView>(R.id.ccd)!!.text = CommonsSDK.formatCount(groupInfo.fansCount.toLong())
                            findViewById<LMTextView>(R.id.cce)!!.text = ChatRequestFactory.formatGroupRank(groupInfo.groupRank)
                            // Cleared only on refresh, so load-more results are appended after
                            // existing rows.
                            items.clear()
                        }
                        if (groupInfo.fansInfo != null && !groupInfo.fansInfo!!.isEmpty()) {
                            items.addAll(groupInfo.fansInfo!!)
                        }
                        val itemAdapter = adapter
                        if (itemAdapter != null) {
                            itemAdapter.items.clear()
                            itemAdapter.items.addAll(items)
                            itemAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the page from refreshing: after pages 1 and 2 have loaded, a load-more requests page
     * 3, and if that fails the page rolls back to 2 so the next load-more asks for 3 again.
     */
    fun requestData() {
        if (loading) {
            return
        }
        if (refreshing) {
            page = 1
        } else {
            page++
        }
        loading = true
        val token: String = UserManager.instance.getToken()
        ChatRequestFactory.requestFansList(token, page, pageSize, object : ErrorResultCallback<Any> {
            override fun onFailure(code: Int, msg: String) {
                --page
                loading = false
                val message: Message = handler.obtainMessage()
                message.what = 1
                message.arg1 = 2
                handler.sendMessage(message)
            }

            override fun onSuccess(obj: Any) {
                val groupInfo: WelviLioInfo = obj as WelviLioInfo
                loading = false
                // A full page suggests more data: 15 rows gives true, while 14 rows or a null list
                // gives false.
                hasMore = groupInfo.fansInfo != null && groupInfo.fansInfo!!.size >= pageSize
                val message: Message = handler.obtainMessage()
                message.what = 1
                message.arg1 = 1
                message.obj = obj
                handler.sendMessage(message)
            }
        })
    }

    /**
     * Without a level set, the login screen is started and no request is sent.
     */
    override fun onItemChecked(view: View, checked: Boolean, fansInfo: FansInfo) {
        if (!UserManager.instance.isLevelSet()) {
            val session = SessionManager.getInstance().session
            Objects.requireNonNull(session as ActivityLauncher?)
            LoginActivity2.startLogin(AppManager.application, 2, 4)
            return
        }
        // The result is not applied here; both callbacks post their follow-up to the main-thread
        // handler.
        showLoading()
        HttpRequests.requestSimple(fansInfo.userId, checked, object : ValueCallback2 {
            override fun onSuccess(result: Any?, flag: Boolean) {
                handler.post(androidx.core.widget.c_2(this@CommentListActivity, 6))
            }

            override fun onError(result: Any?, flag: Boolean) {
                handler.post(DeferredTask2(this@CommentListActivity, fansInfo, checked, 0))
            }
        })
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        val id: Int? = view?.id

        // The cck view closes the screen and the cbv view opens a web page built from the user
        // token; any other view only gets tracked.
        if (id == null || id != R.id.cck) {
            if (id != null && id == R.id.cbv) WebViewActivity.startWithSubtitleAndFlag(this, ChatRequestFactory.buildUrl(UserManager.instance.getToken()), "", true)
        } else {
            finish()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.aez)
        findViewById<LinearLayout>(R.id.ccb)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.ccl)!!.visibility = View.GONE
        findViewById<ShapeImageView>(R.id.cck)!!.apply {
            visibility = View.VISIBLE
            setOnClickListener(this@CommentListActivity)
        }
        findViewById<LinearLayout>(R.id.cbv)!!.setOnClickListener(this)
        val itemAdapter: ItemAdapter = ItemAdapter(this)
        adapter = itemAdapter
        itemAdapter.listener = this@CommentListActivity
        findViewById<ListRefresher>(R.id.ifv)!!.apply {
            setAdapter(itemAdapter)
            // BOTH enables both the pull-down refresh and the load-more gesture handled below.
            setMode(BVS.Mode.BOTH)
            setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener<ListView> {
                override fun onRefresh(pullRefreshLayout: PullRefreshLayout<ListView>) {
                    refreshing = true
                    hasMore = true
                    requestData()
                }

                override fun onLoadMore(pullRefreshLayout: PullRefreshLayout<ListView>) {
                    refreshing = false
                    // With nothing more to load, no request is made; a runnable is posted after
                    // 200 ms instead.
                    if (!hasMore) {
                        handler.postDelayed(androidx.core.widget.b_2(this@CommentListActivity, 2), 200L)
                    } else {
                        requestData()
                    }
                }
            })
        }
        // The first load is treated as a refresh, so it also fills the header views.
        refreshing = true
        hasMore = true
        requestData()
    }

    companion object {
        const val REQUEST_NONE = 0
    }
}
