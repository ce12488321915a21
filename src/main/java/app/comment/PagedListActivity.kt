/*
 * Shows a pull-to-refresh list that combines the current user's group entry with paged remote
 * items, and counts item lifetimes down once per second. loadData starts two requests at the same
 * time. Each callback fills localItems or remoteItems under the shared lock and then calls
 * tryFinishLoad. After the second reply, tryFinishLoad merges both lists into items and posts
 * message 1 to handler. The handler runs on the main looper, ends the refresh, clears loading and
 * gives items to the adapter. A RepeatingTimer started in onCreate and cancelled in onDestroy
 * removes expired entries from the adapter.
 */
package app.comment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ListView
import app.api2.RepeatingTimer
import app.chat.util.ChatUtils
import app.click.ChatRequestFactory
import app.click.ClickDispatcher
import app.click.DeferredTask
import app.click.ItemListAdapter
import app.click.ListResultCallback
import app.welvilio.WelviLioInfo
import ce.BVS
import app.live.room.BaseActivity
import app.refresh.ListRefresher
import app.refresh.PullRefreshLayout
import app.res.ResourceProvider
import app.session.UserManager
import app.ui4.ErrorResultCallback
import app.widget.AnchorView
import com.beldetia.user.dialog.BaseChangeableDialog
import com.beldetia.user.dialog.NormalChangeableDialog
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat

class PagedListActivity : BaseActivity(), ItemListAdapter.OnActionListener, View.OnClickListener {
    @JvmField
    var adapter: ItemListAdapter? = null
    /**
     * Counts how many of the two loadData requests have answered. tryFinishLoad publishes only
     * when it reaches 2, so loadData resets it to 0 before each load.
     */
    @JvmField
    var requestCount = 0
    /**
     * Set at the start of a load or load-more and cleared only when handler processes message 1,
     * so overlapping loads are held back.
     */
    @JvmField
    var loading = false
    @JvmField
    var page = 1
    @JvmField
    val pageSize = 15
    @JvmField
    var hasMore = true
    @JvmField
    val items = ArrayList<Any>()
    /**
     * localItems holds a header string plus the group info, and remoteItems holds a header plus
     * the first page. tryFinishLoad merges them in that order into items.
     */
    @JvmField
    val localItems = ArrayList<Any>()
    @JvmField
    val remoteItems = ArrayList<Any>()

    /**
     * A full page means more may exist. For example, 15 items with pageSize 15 keeps hasMore true,
     * while 9 items or a null list sets it false and stops onLoadMore from requesting.
     */
    fun updateHasMore(list: List<Any>?) {
        hasMore = list != null && list.size >= pageSize
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cgv)

        val back = findViewById<AnchorView>(R.id.ej)!!
        back.setOnClickListener(this)

        adapter = ItemListAdapter(this)
        adapter!!.listener = this
        val refresher = findViewById<ListRefresher>(R.id.ifv)!!
        refresher.setAdapter(adapter!!)
        refresher.setMode(BVS.Mode.BOTH)
        refresher.setOnRefreshListener(object : PullRefreshLayout.LoadCallback<ListView> {
            override fun onRefresh(st: PullRefreshLayout<ListView>) {
                loadData()
            }

            override fun onLoadMore(st: PullRefreshLayout<ListView>) {
                // page is incremented before the request, so the first pull-up asks for page 2.
                // Its results go to ListResultCallback, not through tryFinishLoad.
                if (!loading && hasMore) {
                    loading = true
                    page++
                    ChatRequestFactory.requestPage(page, pageSize, ListResultCallback(this@PagedListActivity))
                } else if (!hasMore) {
                    handler.postDelayed(Runnable {
                        refresher.finishRefresh()
                        dismissLoading()
                    }, 200)
                }
            }
        })

        loadData()

        refreshTimer = object : RepeatingTimer(1000) {
            // Strings (section headers) and the entry whose userId equals the session token are
            // always kept. Every other WelviLioInfo loses one from leftTime on each tick and is
            // dropped once leftTime reaches 0, for example 1 becomes 0 and the entry is hidden.
            // Any other item type is dropped. The decrement is written back to the item itself, so
            // it carries over to later ticks.
            override fun onTick(tick: Long) {
                val adapterItems: ArrayList<Any>? = if (adapter == null) null else adapter!!.items
                if (adapterItems == null || adapterItems.isEmpty()) {
                    return
                }
                val visibleItems = ArrayList<Any>()
                for (item in adapterItems) {
                    var visible = true
                    if (item is String) {
                        visible = true
                    } else if (item != null && item is WelviLioInfo) {
                        val groupInfo = item
                        if (groupInfo.userId == UserManager.instance.getToken()) {
                            visible = true
                        } else {
                            val leftTime = groupInfo.leftTime
                            groupInfo.leftTime = leftTime - 1
                            if (groupInfo.leftTime <= 0) {
                                visible = false
                            }
                        }
                    } else {
                        visible = false
                    }
                    if (visible) {
                        visibleItems.add(item)
                    }
                }
                if (adapter != null) {
                    adapter!!.setItems(visibleItems)
                }
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
        val timer = refreshTimer!!
        // Start ticking: clear the stop flag and post the first tick message.
        synchronized(timer) {
            timer.cancelled = false
            timer.timerHandler.sendMessage(timer.timerHandler.obtainMessage(1))
        }
    }

    fun loadData() {
        // While a load is running, a DeferredTask is posted to the handler instead of starting a
        // second pair of requests.
        if (loading) {
            handler.post(DeferredTask(this, 0))
            return
        }
        // Resetting here lets the two callbacks start from empty lists, a zero count and page 1.
        hasMore = true
        loading = true
        localItems.clear()
        remoteItems.clear()
        requestCount = 0
        page = 1
        val token = UserManager.instance.getToken()
        // A failure still calls tryFinishLoad, so it counts as one of the two replies and the
        // merge is not blocked.
        ChatRequestFactory.requestGroupInfo(token, 1, 3, object : ErrorResultCallback<Any> {
            override fun onSuccess(obj: Any?) {
                val info = obj as WelviLioInfo
                synchronized(lock) {
                    localItems.add(ResourceProvider.getInstance().getString(R.string.ckq))
                    localItems.add(info)
                    tryFinishLoad()
                }
            }

            override fun onFailure(code: Int, msg: String) {
                synchronized(lock) { tryFinishLoad() }
            }
        })
        ChatRequestFactory.requestPage(page, pageSize, object : ErrorResultCallback<Any> {
            override fun onSuccess(obj: Any?) {
                @Suppress("UNCHECKED_CAST")
                val list = obj as List<Any>
                synchronized(lock) {
                    // The header is added only for a non-empty page, so an empty page adds nothing
                    // to remoteItems.
                    if (!list.isEmpty()) {
                        remoteItems.add(ResourceProvider.getInstance().getString(R.string.ckp))
                        remoteItems.addAll(list)
                        val size = list.size
                    }
                    updateHasMore(list)
                    tryFinishLoad()
                }
            }

            override fun onFailure(code: Int, msg: String) {
                ChatUtils.decoderE.decode(byteArrayOf(), byteArrayOf())
                ChatUtils.decoderE.decode(byteArrayOf(), byteArrayOf())
                synchronized(lock) {
                    // Setting page to 0 makes the next load-more increment it to 1, which asks for
                    // the first page again.
                    page = 0
                    tryFinishLoad()
                }
            }
        })
    }

    // Called once per finished request; publishes the merged list after both requests are done.
    fun tryFinishLoad() {
        requestCount++
        if (requestCount == 2) {
            // If both lists are empty, arg1 2 makes the handler only end the refresh and leave the
            // adapter's current items. Otherwise arg1 1 makes it publish the merged list, with
            // local entries ahead of remote ones.
            if (localItems.isEmpty() && remoteItems.isEmpty()) {
                val msg = handler.obtainMessage()
                msg.what = 1
                msg.arg1 = 2
                handler.sendMessage(msg)
            } else {
                items.clear()
                items.addAll(localItems)
                items.addAll(remoteItems)
                val msg = handler.obtainMessage()
                msg.what = 1
                msg.arg1 = 1
                handler.sendMessage(msg)
            }
        }
    }

    /**
     * Asks for confirmation in a white dialog. The confirm button is handled by a ClickDispatcher
     * built with the chosen info and code 0.
     */
    override fun onActionClick(view: View, info: WelviLioInfo) {
        val builder: BaseChangeableDialog.Builder = BaseChangeableDialog.Builder()
        builder.titleRes = R.string.cku
        builder.contentRes = R.string.ckt
        val confirmListener = ClickDispatcher(this@PagedListActivity, info, 0)
        builder.confirmText = R.string.ayg
        builder.confirmListener = confirmListener
        NormalChangeableDialog.create(this, builder, BaseChangeableDialog.ViewType.WHITE, ChatUtils.decoderE.decode(byteArrayOf(), byteArrayOf())).show()
    }

    @JvmField
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val refresher = findViewById<ListRefresher>(R.id.ifv)!!
                refresher.finishRefresh()
                dismissLoading()
                loading = false
                val event = msg.arg1
                if (event == 1) {
                    if (adapter != null) {
                        adapter!!.setItems(items)
                    }
                }
            }
        }
    }

    /**
     * Reverses the start in onCreate: under the timer's lock it sets cancelled and removes queued
     * tick messages, then drops the reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        val timer = refreshTimer
        if (timer != null) {
            synchronized(timer) {
                timer.cancelled = true
                timer.timerHandler.removeMessages(1)
            }
            refreshTimer = null
        }
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // Only the back view closes the activity, but every click is still passed to the analytics
        // tracker.
        if (view?.id == R.id.ej) {
            finish()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @JvmField
    var refreshTimer: RepeatingTimer? = null

    companion object {
        /**
         * Lives in the companion object, so it is shared by all instances. It guards localItems,
         * remoteItems and requestCount across the two request callbacks.
         */
        @JvmField
        val lock = Any()

        @JvmField
        val dateFormat: SimpleDateFormat

        /**
         * The pattern bytes are XOR-ed in place with the key, cycling through the key by index
         * modulo its length, then read as UTF-8 once when the class loads.
         */
        init {
            val data = byteArrayOf()
            val key = byteArrayOf(53, 15)
            for (i in data.indices) {
                data[i] = (data[i].toInt() xor key[i % key.size].toInt()).toByte()
            }
            dateFormat = SimpleDateFormat(String(data, StandardCharsets.UTF_8))
        }
    }
}
