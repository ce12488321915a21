/*
 * Shows a paged list of the users the current user guards, fetched from the guardingList endpoint
 * twenty rows at a time. loadPage sends a request for the first page on pull-to-refresh or for the
 * next page otherwise, and its callback passes the parsed entries to loadData, which maps them to
 * GuardedItem rows for the adapter. The shared page, loading and total fields keep one request in
 * flight and stop paging once the adapter holds total items. The item binder sets the avatar,
 * name, remaining days and the buy, renew and stealth controls from each row's flags, and
 * updateItemFlags edits those flags in place after an action.
 */
package app.guardian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback3.Callback2
import app.callback3.RequestSender
import app.crypto.Strings
import app.dialog15.ClickDispatcher
import app.guard.dialog.StealthModeClickListener
import app.legion.countdown.CardClickListener
import app.list.InflateAdapterFactory
import app.list.RecyclerViewUtils
import app.live.widget.AvatarView
import app.renew.GuardFansInfo
import app.renew.GuardInfos
import app.renew.GuardInfosParser
import app.share3.AppConstants
import app.text.TextBuilder
import app.util3.ToastUtils
import app.widget.BitmapGuardImageView
import com.beldetia.kotlin.listadatper.InflateListAdapter
import com.beldetia.kotlin.listadatper.InflateViewHolder
import com.beldetia.user.fra.BaseFra
import com.lorbenix.lmviewcomponent.textview.LMTextView
import com.plusme.live.R

class GuardingListFragment : BaseFra() {
    /**
     * Number of the page most recently requested; INITIAL_PAGE itself is never sent, because the
     * first request goes through the refresh path, which sets page to INITIAL_PAGE + 1.
     */
    var page = INITIAL_PAGE
    /**
     * True while a request is in flight; loadPage returns early while it is set, and finishLoading
     * clears it.
     */
    var loading = false
    val adapter: InflateListAdapter<GuardedItem> by InflateAdapterFactory.createInflateListAdapter(this, R.layout.ayj) {
        holder: InflateViewHolder<GuardedItem>, data: GuardedItem ->
        var userId = data.uid
        val imageView = holder.itemView.findViewById<AvatarView>(R.id.dgu)!!
        if (data.url.isEmpty()) {
            imageView?.avatarLoader?.load("", R.drawable.bzd, null, true)
        } else {
            imageView?.setAvatar(data.url, R.drawable.bzd)
        }
        imageView.setBadge(data.wornBadge)
        holder.itemView.findViewById<LMTextView>(R.id.jqr)!!.text = data.name
        val tvDate = holder.itemView.findViewById<LMTextView>(R.id.jqm)!!
        tvDate.text = data.date

        // 购买按钮部分
        val flag = data.renew
        var ivBuy = holder.itemView.findViewById<LMTextView>(R.id.igz)!!
        // Buy is hidden for renewable rows and for rows the server marks as not showing buy, so
        // the buy and renew buttons are never visible together.
        ivBuy.visibility = if (flag || (!data.showBuy)) View.GONE else View.VISIBLE
        // 续费按钮部分
        // 可以续费才显示该按钮
        var ivRenew = holder.itemView.findViewById<LMTextView>(R.id.lqn)!!
        ivRenew.visibility = if (flag) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val ivStealth = holder.itemView.findViewById<BitmapGuardImageView>(R.id.don)!!
        val ivClaimGuardian = holder.itemView.findViewById<BitmapGuardImageView>(R.id.dom)!!
        // 隐身按钮，仅超级守护显示，图标取决于是否隐身
        if (data.isSuper) {
            ivStealth.visibility = View.VISIBLE
            val stealthIcon = if (data.stealth) {
                R.drawable.dhs
            } else {
                R.drawable.dht
            }
            ivStealth.setImageResource(stealthIcon)
            // The claim image only switches its icon here; its visibility is not changed by the
            // binder.
            ivClaimGuardian.setImageResource(R.drawable.deu)
        } else {
            ivStealth.visibility = View.GONE
            ivClaimGuardian.setImageResource(R.drawable.cyt)
        }

        val name = data.name
        val stealth = data.stealth
        // Listeners are set again on every bind, so a recycled view always acts on the uid and
        // name of the row it currently shows.
        ivBuy.setOnClickListener(CardClickListener(this, userId, name, 5))
        ivRenew.setOnClickListener(ClickDispatcher(this, userId, 23))
        ivStealth.setOnClickListener(StealthModeClickListener(this, userId, name, stealth))
    }
    /**
     * Item count reported by the last response; it starts at Int.MAX_VALUE so the paging check
     * cannot stop a load before the server has answered.
     */
    var total = Int.MAX_VALUE

    lateinit var emptyView: View

    /**
     * Hides the indicator that loadPage showed: the full loader for the first page, or the
     * emptyView header for later pages. Because loading blocks new requests, page still holds the
     * value that loadPage checked.
     */
    private fun finishLoading() {
        if (loading) {
            if (page == INITIAL_PAGE + 1) {
                super.hideLoading()
            } else {
                emptyView.visibility = View.GONE
            }
            loading = false
        }
    }


    fun loadPage(pullToRefresh: Boolean = false) {
        if (loading) return

        if (pullToRefresh) { // go to first page
            page = INITIAL_PAGE + 1
        } else { // go to more page
            // Stops paging once every row is in: with total 45 and 40 items, the next page is
            // requested; with 45 items, nothing is sent.
            if (adapter.itemCount >= total) return
            page++
        }

        if (!loading) {
            if (page == INITIAL_PAGE + 1) {
                showLoading()
            } else {
                emptyView.visibility = View.VISIBLE
            }
            loading = true
        }

        // The page number is copied into a local, so the request parameter is fixed when the
        // request is sent.
        val page = this.page
        val size = 20

        RequestSender.send(
            TextBuilder.concatStrings(
                AppConstants.getBaseUrl(),
                "/newGuard/guardingList",
            ),
            GuardInfosParser,
            object : Callback2<GuardInfos> {
                override fun onError(code: Int) {
                    // A callback that arrives after the fragment is detached does nothing.
                    if (!isAdded) return
                    finishLoading()
                }

                override fun onSuccess(result: GuardInfos) {
                    if (!isAdded) return
                    finishLoading()
                    total = result.totalFans
                    view?.findViewById<LMTextView>(R.id.jqo)?.text = app.res.ResourceProvider.getInstance().getFormattedString(R.string.dhr,total)
                    // When total is zero, the bsk layout is shown and the dch list container is
                    // hidden; otherwise dch is shown and the rows are loaded.
                    if (total == 0) {
                        view?.findViewById<LinearLayout>(R.id.bsk)?.visibility = View.VISIBLE
                        view?.findViewById<LinearLayout>(R.id.dch)?.visibility = View.GONE
                    } else {
                        view?.findViewById<LinearLayout>(R.id.dch)?.visibility = View.VISIBLE
                        loadData(result.fansInfos, pullToRefresh)
                    }
                }
            },

            Strings.tableL.decode(byteArrayOf(), byteArrayOf()) to page.toString(),
            Strings.tableL.decode(byteArrayOf(), byteArrayOf()) to size.toString(),
            )
    }

    private fun loadData(array: List<GuardFansInfo>, pullToRefresh: Boolean) {
        if (array.isNotEmpty()) {
            val temp = array.map {
                // leftTime is divided by 86400, the number of seconds in a day, into whole days,
                // so 200000 gives 2.
                GuardedItem(it.userId,it.avatar, it.wornBadge,it.name,  app.res.ResourceProvider.getInstance().getFormattedString(R.string.dka,it.leftTime/86400L),it.renew,it.showBuy, it.isSuper,it.stealth)
            }
            // A refresh replaces all rows and a later page appends to them; an empty array leaves
            // the adapter untouched.
            if (pullToRefresh) {
                adapter.items.clear()
                adapter.items.addAll(temp)
            } else {
                adapter.addItems(temp)
            }
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * renew, showBuy and stealth are var so that a row can be changed in place without rebuilding
     * the list.
     */
    data class GuardedItem(val uid:String, val url:String,val wornBadge:String, val name:String, val date:String, var renew: Boolean, var showBuy:Boolean, val isSuper:Boolean,var stealth:Boolean)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.alt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tv = view.findViewById<LMTextView>(R.id.jqo)!!
        tv.text = app.res.ResourceProvider.getInstance().getFormattedString(R.string.dhr,0)
        val listView = view.findViewById<RecyclerView>(R.id.ifp)!!

        listView.layoutManager = LinearLayoutManager(activity)
        RecyclerViewUtils.setWrappedAdapter(listView, adapter)
        // Each scroll trigger calls loadPage, which does nothing while a request is running or
        // once total is reached.
        RecyclerViewUtils.addScrollListener(listView) {
            loadPage()
        }

        // The header is inflated without a parent and starts hidden; loadPage shows it while a
        // later page loads, so it must exist before the first loadPage call.
        emptyView = View.inflate(activity, R.layout.azw, null)
        emptyView.visibility = View.GONE

        RecyclerViewUtils.addHeaderView(listView, emptyView)

        // The first load uses the refresh path, so page becomes INITIAL_PAGE + 1 and the full
        // loader is shown.
        loadPage(true)
    }

    fun showToast(message: String) {
        if (!isAdded) return
        val activity = activity
        ToastUtils.showToastText(
            activity,
            message,
            Toast.LENGTH_SHORT
        )
    }

    /**
     * Forwards to the companion version using this fragment's adapter.
     */
    fun updateItemFlags(uid: String, renew: Boolean, showBuy: Boolean) {
        updateItemFlags(this, uid, renew, showBuy)
    }

    companion object {
        private val INITIAL_PAGE = 0

        // Stops a guard's renewal: the guard goes on the list of those not renewed
        const val OPERATION_ADD_WHITELIST = "/newGuard/unRenew"

        fun updateItemFlags(
            fragment: GuardingListFragment,
            uid: String,
            renew: Boolean,
            showBuy: Boolean
        ) {
            // Only the first row with a matching uid is changed; for an unknown uid no row
            // changes, but the list is still redrawn.
            fragment.adapter.items.firstOrNull { it.uid == uid }?.renew  = renew
            fragment.adapter.items.firstOrNull { it.uid == uid }?.showBuy  = showBuy
            fragment.adapter.notifyDataSetChanged()
        }
    }
}
