/*
 * Shows a row of tab views above a pager of activity pages, which are loaded once from an
 * ItemListConfig request. The result arrives in dataCallback and is posted through mainHandler. It
 * is then copied into tabData and handed to bindTabs, which builds one page and one TabItemView
 * per supported item and picks an initial tab. Tab clicks and pager swipes both end in selectTab,
 * which recolours every tab view; swipes also scroll the tab strip and send reports. bindTabs
 * keeps tabData, pageFragments, the tab views and the adapter list index-aligned.
 */
package app.follow

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import app.api2.ItemListConfig
import app.api2.ItemListConfig.ItemConfig
import app.banner6.BannerReporter
import app.core3.AppManager
import app.events.IntReporterHolder
import app.follow3.TabItemView
import app.live.ui2.UiUtils
import app.res.ResourceProvider
import app.share.LiveWebFragment
import app.support2.Preferences
import app.ui4.DateGuard
import app.ui4.ListResultCallback
import app.ui4.ResultCallback
import app.util3.ScreenUtils
import app.widget.PagerView

import com.beldetia.common.http.HttpManager
import com.beldetia.market.fragment.ActivityFragmentBase
import com.beldetia.market.fragment.AnchorExcitationFragment
import com.beldetia.market.fragment.DailyConsumerFragment
import com.beldetia.market.fragment.TimeLimitGiftsFragment
import com.beldetia.user.fra.BaseFra
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.nio.charset.StandardCharsets
import java.util.Calendar

/**
 * Page fragments call back through StateListener.updateTabFlag. The lateinit views and
 * pagerAdapter are assigned only in the first onCreateView, and bindTabs, reached only from that
 * call's request, depends on them.
 */
open class ChannelTabFragment : BaseFra(), View.OnClickListener, ViewPager.OnPageChangeListener, ActivityFragmentBase.StateListener {

    @JvmField
    var rootView: View? = null
    lateinit var tabScroll: HorizontalScrollView
    lateinit var tabContainer: LinearLayout
    lateinit var contentPager: PagerView
    lateinit var emptyView: LinearLayout

    lateinit var pagerAdapter: TabPagerAdapter

    /**
     * When positive, bindTabs selects the tab whose item code equals this value, ahead of the
     * endTime rule; 0 disables the match.
     */
    @JvmField
    var selectedId = 0
    @JvmField
    var pageFragments: MutableList<BaseFra> = mutableListOf()
    @JvmField
    var tabData: MutableList<ItemConfig> = mutableListOf()

    /**
     * Page fragments call this to switch a tab's indicator flag, stored as endTime 1 or 0 on that
     * tab's item. Positions past the last child are ignored, and a null child or one that is not a
     * TabItemView is skipped.
     */
    override fun updateTabFlag(showIndicator: Boolean, position: Int) {
        if (!isActivityAlive()) {
            return
        }
        if (position >= tabContainer.childCount) {
            return
        }
        val view = tabContainer.getChildAt(position)
        if (view == null || view !is TabItemView) {
            return
        }
        val tabItemView = view
        val itemData = tabItemView.data
        if (itemData != null) {
            itemData.endTime = if (showIndicator) 1 else 0
            // Writes the changed item back through the data property so the view receives it
            // again.
            tabItemView.data = itemData
        }
    }

    /**
     * Both paths post to mainHandler, so tabData and the views change only inside the posted
     * runnable; isActivityAlive is checked there because the response may arrive after the screen
     * is gone.
     */
    @JvmField
    val dataCallback = object : ResultCallback<List<ItemConfig>> {

        override fun onFailure() {
            mainHandler.post(object : Runnable {
                override fun run() {
                    if (!isActivityAlive()) {
                        return
                    }
                    // A failed load is shown like an empty result, because bindTabs hides the
                    // pager and shows emptyView.
                    tabData.clear()
                    bindTabs(this@ChannelTabFragment, tabData)
                }
            })
        }

        override fun onSuccess(res: List<ItemConfig>) {
            mainHandler.post(ListUpdateTask(res))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is kept when the view is recreated, so inflation, adapter creation and the
        // network request happen only on the first call. Later calls return the same view with its
        // existing tabs.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.afy, container, false)
            tabScroll = rootView!!.findViewById<HorizontalScrollView>(R.id.cnd)!!
            tabContainer = rootView!!.findViewById<LinearLayout>(R.id.cnf)!!
            contentPager = rootView!!.findViewById<PagerView>(R.id.cne)!!
            emptyView = rootView!!.findViewById<LinearLayout>(R.id.eb)!!
            // Keeps up to five pages on each side of the current one alive, so moving between
            // nearby tabs does not recreate their fragments.
            contentPager.setOffscreenPageLimit(5)
            pagerAdapter = TabPagerAdapter(childFragmentManager)
            // The response reaches dataCallback, which leads to bindTabs.
            val request = ItemListConfig(ListResultCallback(dataCallback))
            HttpManager.getInstance().execute(request)
        }
        return rootView
    }

    /**
     * Sends an int report built from the item. url and title must parse as integers; otherwise
     * toInt throws and nothing is reported. positionX is 4 for startTime -10 and 5 otherwise, so
     * an item with startTime 3, url "12" and title "5" reports (5, 12, 3, 5, 0).
     */
    fun reportTabClick(item: ItemConfig?) {
        if (item == null) {
            return
        }
        val positionX = if (item.startTime == -10) 4 else 5
        val columnValue = item.startTime
        try {
            val urlId = item.url.toInt()
            val videoCount = item.title.toInt()
            IntReporterHolder.reporter.reportMetrics(positionX, urlId, columnValue, videoCount, 0)
        } catch (ex: Exception) {
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        if (v is TabItemView) {
            val tabItemView = v
            selectTab(tabItemView.data, tabItemView.index)
            contentPager.setCurrentItem(tabItemView.index)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
    override fun onPageScrollStateChanged(i: Int) {}

    /**
     * Positions at or beyond tabData.size are ignored.
     */
    override fun onPageSelected(position: Int) {
        if (position >= tabData.size) {
            return
        }
        val item = tabData[position] ?: return
        selectTab(item, position)
        if (this::tabContainer.isInitialized && this::tabScroll.isInitialized) {
            val view = tabContainer.getChildAt(position)
            if (view != null) {
                val childWidth = view.width
                val screenWidth = ScreenUtils.displayMetrics.widthPixels
                // Centres the tab on screen. With a 1080 px screen and a 200 px tab whose left
                // edge is at 900, scrollX = 900 - (540 - 100) = 460.
                val scrollX = view.left - (screenWidth / 2 - childWidth / 2)
                tabScroll.smoothScrollTo(scrollX, 0)
            }
        }
        // Reports the selection with a 1-based position, so the first tab is sent as 1.
        BannerReporter.reportWithDefaults(
            BannerReporter, "", item.url, 7, position + 1, 2, item.title, "", 1024, 0, null, 0, 1792
        )
        reportTabClick(item)
    }

    /**
     * Highlights the tab whose TabItemView.position equals position and resets all the others. It
     * does nothing for a null item or before any tab views exist.
     */
    fun selectTab(item: ItemConfig?, position: Int) {
        if (item == null || !this::tabContainer.isInitialized || tabContainer.childCount <= 0) {
            return
        }
        if (position < tabData.size) {
            val startTime = tabData[position].startTime
            // Selecting a tab with startTime 3 stores today's formatted date in Preferences under
            // KEY_TIME_LIMIT_GIFTS_DATE.
            if (startTime == 3) {
                val calendar = Calendar.getInstance()
                val date = UiUtils.formatDatePart(calendar, 1, java.lang.StringBuilder(), "", 6)
                Preferences.getInstance(AppManager.application).putString(
                    Preferences.KEY_TIME_LIMIT_GIFTS_DATE, date
                )
            }
        }

        val numOfChildren = tabContainer.childCount
        var childIndex = 0
        while (childIndex < numOfChildren) {
            val childView = tabContainer.getChildAt(childIndex)
            if (childView is TabItemView) {
                // decodeBytes overwrites its input, so the byte array is built fresh for each
                // child. Decoding one shared array twice would XOR it back to its original bytes,
                // and Color.parseColor would receive a different string.
                val textColorSelected: Int = run {
                    val letters = ByteArray(7)
                    letters[0] = (-88).toByte()
                    letters[1] = 2.toByte()
                    letters[2] = (-68).toByte()
                    letters[3] = 2.toByte()
                    letters[4] = (-68).toByte()
                    letters[5] = 2.toByte()
                    letters[6] = (-68).toByte()
                    Color.parseColor(decodeBytes(letters, byteArrayOf(-117, 51)))
                }
                val textColorNormal = ResourceProvider.getInstance().getColor(R.color.ei)
                val itemView = childView
                if (itemView.index == position) {
                    itemView.titleView.setTextColor(textColorSelected)
                    itemView.indicatorView.setVisibility(View.VISIBLE)
                } else {
                    itemView.titleView.setTextColor(textColorNormal)
                    itemView.indicatorView.setVisibility(View.GONE)
                }
                itemView.refreshVisibility()
            }
            ++childIndex
        }
    }

    /**
     * Runs through mainHandler after a successful load. It replaces tabData wholesale with the
     * result and rebuilds through bindTabs, which also handles an empty result.
     */
    private inner class ListUpdateTask(val configs: List<ItemConfig>) : Runnable {

        override fun run() {
            if (!isActivityAlive()) {
                return
            }
            tabData.clear()
            if (configs.isNotEmpty()) {
                tabData.addAll(configs)
            }
            bindTabs(this@ChannelTabFragment, this@ChannelTabFragment.tabData)
        }
    }

    /** The fragment that a list update posted from outside applies to. */
    class Owner(@JvmField val fragment: ChannelTabFragment)

    fun bindTabs(tabs: MutableList<ItemConfig>) {
        bindTabs(this, tabs)
    }

    companion object {
        const val DEFAULT_INDEX = 0

        // XORs the bytes with the repeating key and reads them as UTF-8
        private fun decodeBytes(data: ByteArray, key: ByteArray): String {
            // The key index wraps to 0 when it reaches key.size, so a two-byte key is applied as
            // key[0], key[1], key[0], key[1] over indices 0 to 3; the input array is modified in
            // place.
            var keyIndex = 0
            for (index in data.indices) {
                if (keyIndex >= key.size) {
                    keyIndex = 0
                }
                data[index] = (data[index].toInt() xor key[keyIndex].toInt()).toByte()
                keyIndex++
            }
            return String(data, StandardCharsets.UTF_8)
        }

        @JvmStatic
        fun bindTabs(fragment: ChannelTabFragment, tabs: MutableList<ItemConfig>) {
            // An empty list only switches to emptyView and returns, leaving any earlier tab views
            // and pages in place.
            if (tabs.isEmpty()) {
                fragment.contentPager.setVisibility(View.GONE)
                fragment.emptyView.setVisibility(View.VISIBLE)
            } else {
                fragment.contentPager.setVisibility(View.VISIBLE)
                fragment.emptyView.setVisibility(View.GONE)
            }
            if (tabs.isEmpty()) {
                return
            }
            fragment.pageFragments.clear()
            fragment.tabContainer.removeAllViews()
            var selectedIndex = -1
            // i is the index of the last kept item and advances only for kept items, so indices
            // stay consecutive. For types [2, 7, 1], the 7 is removed and the other two get
            // indices 0 and 1.
            var i = -1
            val iterator = tabs.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                val id = item.startTime
                var fra: ActivityFragmentBase? = null
                if (2 == id) {
                    fra = AnchorExcitationFragment().apply {
                        // title and url are passed both as properties and in the arguments bundle.
                        roomId = item.title
                        anchorId = item.url
                    }
                    val bundle = Bundle()
                    bundle.putString(AnchorExcitationFragment.ARG_PRIMARY_KEY, item.title)
                    bundle.putString(AnchorExcitationFragment.ARG_SECONDARY_KEY, item.url)
                    fra.arguments = bundle
                    fragment.pageFragments.add(fra)
                } else if (1 == id) {
                    fra = DailyConsumerFragment()
                    val bundle = Bundle()
                    // The argument key is produced by decodeBytes from this local array, and title
                    // is stored under it.
                    val letters = ByteArray(17)
                    letters[0] = 51.toByte()
                    letters[1] = (-57).toByte()
                    letters[2] = 34.toByte()
                    letters[3] = (-51).toByte()
                    letters[4] = 55.toByte()
                    letters[5] = (-32).toByte()
                    letters[6] = 55.toByte()
                    letters[7] = (-36).toByte()
                    letters[8] = 34.toByte()
                    letters[9] = (-42).toByte()
                    letters[10] = 32.toByte()
                    letters[11] = (-42).toByte()
                    letters[12] = 34.toByte()
                    letters[13] = (-58).toByte()
                    letters[14] = 9.toByte()
                    letters[15] = (-42).toByte()
                    letters[16] = 50.toByte()
                    bundle.putString(decodeBytes(letters, byteArrayOf(86, -65)), item.title)
                    fra.setArguments(bundle)
                    fragment.pageFragments.add(fra)
                } else if (3 == id) {
                    fra = TimeLimitGiftsFragment()
                    val bundle = Bundle()
                    val letters = ByteArray(17)
                    letters[0] = 104.toByte()
                    letters[1] = 21.toByte()
                    letters[2] = 121.toByte()
                    letters[3] = 31.toByte()
                    letters[4] = 108.toByte()
                    letters[5] = 50.toByte()
                    letters[6] = 108.toByte()
                    letters[7] = 14.toByte()
                    letters[8] = 121.toByte()
                    letters[9] = 4.toByte()
                    letters[10] = 123.toByte()
                    letters[11] = 4.toByte()
                    letters[12] = 121.toByte()
                    letters[13] = 20.toByte()
                    letters[14] = 82.toByte()
                    letters[15] = 4.toByte()
                    letters[16] = 105.toByte()
                    bundle.putString(decodeBytes(letters, byteArrayOf(13, 109)), item.title)
                    val letters2 = ByteArray(17)
                    letters2[0] = (-32).toByte()
                    letters2[1] = 22.toByte()
                    letters2[2] = (-15).toByte()
                    letters2[3] = 28.toByte()
                    letters2[4] = (-28).toByte()
                    letters2[5] = 49.toByte()
                    letters2[6] = (-15).toByte()
                    letters2[7] = 11.toByte()
                    letters2[8] = (-24).toByte()
                    letters2[9] = 30.toByte()
                    letters2[10] = (-23).toByte()
                    letters2[11] = 15.toByte()
                    letters2[12] = (-15).toByte()
                    letters2[13] = 11.toByte()
                    letters2[14] = (-38).toByte()
                    letters2[15] = 7.toByte()
                    letters2[16] = (-31).toByte()
                    bundle.putString(decodeBytes(letters2, byteArrayOf(-123, 110)), item.url)
                    fra.setArguments(bundle)
                    fragment.pageFragments.add(fra)
                } else if (4 != id) {
                    iterator.remove()
                    continue
                } else {
                    // fra stays null here, so web pages get no stateListener or tabIndex and never
                    // take part in the endTime rule below, though selectedId can still select
                    // them.
                    val frag = LiveWebFragment.newInstance(
                        true, item.label, true, "",
                        true, 0, null
                    )
                    fragment.pageFragments.add(frag)
                }

                val fragmentCount = i + 1
                // A selectedId match overwrites any earlier choice, so the last matching item
                // wins.
                if (fragment.selectedId > 0 && item.code == fragment.selectedId) {
                    selectedIndex = fragmentCount
                }

                if (fra != null) {
                    fra.listener = fragment
                    fra.tabIndex = fragmentCount
                    // Until some tab has been chosen, a native page becomes selected if its
                    // endTime is 1 and its startTime is neither 3 nor -10, or if its startTime is
                    // 3 and DateGuard.isDateChanged() returns true.
                    if (selectedIndex == -1 && (item.endTime == 1 && item.startTime != 3 && item.startTime != -10 || item.startTime == 3 && DateGuard.isDateChanged())) {
                        selectedIndex = fragmentCount
                    }
                }

                // The !! throws if the fragment has no context; both callers check isActivityAlive
                // before reaching here.
                val tabItemView = TabItemView(fragment.getContext()!!)
                tabItemView.setData(item)
                tabItemView.setIndex(fragmentCount)
                tabItemView.setOnClickListener(fragment)
                tabItemView.setIndicatorColor(Color.BLACK)
                fragment.tabContainer.addView(tabItemView)
                i = fragmentCount
            }
            // The adapter list is replaced and notifyDataSetChanged is called before setAdapter,
            // so the pager reads the new count.
            fragment.pagerAdapter.fragments.clear()
            fragment.pagerAdapter.fragments.addAll(fragment.pageFragments)
            fragment.pagerAdapter.notifyDataSetChanged()
            fragment.contentPager.setAdapter(fragment.pagerAdapter)
            fragment.contentPager.addOnPageChangeListener(fragment)
            if (!fragment.pageFragments.isEmpty() && !tabs.isEmpty()) {
                // selectedIndex indexes the trimmed tabs, so checking it against tabs.size matches
                // the page count.
                if (selectedIndex > -1 && selectedIndex < tabs.size) {
                    fragment.selectTab(tabs[selectedIndex], selectedIndex)
                    fragment.contentPager.setCurrentItem(selectedIndex)
                } else {
                    val configItem = tabs[0]
                    fragment.selectTab(configItem, 0)
                    fragment.contentPager.setCurrentItem(0)
                    fragment.reportTabClick(configItem)
                }
            }
        }
    }
}
