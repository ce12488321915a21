/*
 * Shows a VIP purchase screen with two tabs, one backed by NormalVipFragment and one by
 * GoldVipFragment, and binds a rights header (title, subtitle, image) for whichever tab is
 * selected. onCreate reads the intent extras, picks the starting tab, wires click handlers and
 * registers LiveData observers on LiveMeVipViewModel. From then on the currentBanner observer
 * drives tab switches, and the coin-item and selected-right observers keep the header in sync
 * through bindRightsInfo. Clicks either change the banner in the view model, toggle its flags,
 * start a purchase request or report stats. The companion holds the launch entry point and the
 * shared fragment and header helpers.
 */
package app.ui2

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.session2.AppContextHolder
import app.chat.input.EmojiTextView
import app.widget.ShapeImageView
import app.ui7.JsonBuilder
import app.dialog.swipe.DelegatingListener
import app.widget.RetryImageView
import app.live.widget.ConfirmDialog
import app.model9.ConfigItem
import app.model9.TokenChecker
import app.session.ShopStatus
import app.session.UserManager
import app.span.CachedSpan
import app.text.TextBuilder
import app.crypto.XorCodec
import app.dispatch2.ResultConsumer
import app.chat.util.ChatUtils
import app.util3.ScreenUtils
import app.async.pool.ParamEncoder
import app.util.StatsReporter
import ui.statusbar.StatusBarHelper
import app.res.ResourceProvider
import app.ui.observer.VipRightsDetailObserver
import app.ui.observer.VipRightsObserver
import com.beldetia.common.resource.LMBitmapHelper
import com.beldetia.live.activity.vip.data.VipCoinRightsInfo
import com.beldetia.live.activity.vip.data.VipRightsInfo
import com.beldetia.live.activity.vip.fra.BaseVipFragment
import com.beldetia.live.activity.vip.fra.GoldVipFragment
import com.beldetia.live.activity.vip.fra.NormalVipFragment
import com.beldetia.live.activity.vip.vm.BaseVipViewModel
import com.beldetia.live.activity.vip.vm.LiveMeVipViewModel
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat

/**
 * Activity whose UI state lives in the inherited viewModel; the views declared here must be bound
 * in onCreate before any observer or click handler touches them.
 */
public class VipActivity2 : VipBaseActivity(), View.OnClickListener {
    /**
     * Created the first time its tab is shown, then reused on later switches so each tab keeps one
     * fragment instance.
     */
    public var normalFragment: NormalVipFragment? = null
    public var goldFragment: GoldVipFragment? = null
    /**
     * Gets a different background drawable per tab in the currentBanner observer.
     */
    public lateinit var backgroundContainer: ViewGroup
    public lateinit var closeButton: ShapeImageView
    public lateinit var titleText: EmojiTextView
    public lateinit var subtitleText: EmojiTextView
    public lateinit var normalTabButton: ShapeImageView
    public lateinit var goldTabButton: ShapeImageView
    public lateinit var tabContainer: View
    /**
     * Filled by bindRightsInfo from the bound rights info's value, with -1 passed as the fallback
     * argument.
     */
    public lateinit var rightsList: RetryImageView
    public lateinit var scrollView: NestedScrollView

    /** 普会 */
    @JvmField
    public var normalRightsInfo: VipRightsInfo? = null

    /** 黄金大会 */
    @JvmField
    public var goldRightsInfo: VipRightsInfo? = null
    /**
     * Holds one entry when the intent asks for a single-tab page, otherwise normalSource followed
     * by vipSource.
     */
    public var tabStates: ArrayList<TokenChecker?> = ArrayList()
    /**
     * Scoped to this activity through ViewModelProvider, so the fragments can share the same
     * instance.
     */
    public override fun createViewModel(): LiveMeVipViewModel {
        return ViewModelProvider(this).get(LiveMeVipViewModel::class.java)
    }

    /**
     * Passes false as the first argument when the selected tab matches and true otherwise, which
     * is the same pairing the coin-item observers use.
     */
    override fun setupViews() {
        renderStatus(this.getSelectedTab()?.matches() != true, this.getCurrentPrice())
    }

    /**
     * Builds the stats payload as a JsonBuilder string; each key and value comes from the shared
     * XorCodec.
     */
    public fun buildReportParams(checker: TokenChecker?): String {
        val reporter: JsonBuilder = JsonBuilder()
        val key: ByteArray = byteArrayOf()
        val decoder: XorCodec = ChatUtils.decoderE
        // The source entry is always written, even when source is null.
        reporter.putValue(decoder.decode(key, byteArrayOf()), this.source)
        if (checker != null) {
            // Only written when a tab is known; the value is one of two codec strings chosen by
            // checker.matches().
            reporter.putValue(decoder.decode(byteArrayOf(), byteArrayOf()), if ((checker.matches())) decoder.decode(byteArrayOf(), byteArrayOf()) else decoder.decode(byteArrayOf(), byteArrayOf()))
        }

        if (viewModel != null) {
            reporter.putValue(decoder.decode(byteArrayOf(), byteArrayOf()), viewModel.targetId)
        }

        // Writes the current price's version, so the payload depends on which tab is selected at
        // call time.
        val selected: ConfigItem? = this.getCurrentPrice()
        if (selected != null) {
            reporter.putValue(decoder.decode(byteArrayOf(), byteArrayOf()), selected.version.toString())
        }

        return reporter.toString()
    }

    /**
     * Returns the coin item for the selected tab, or null when there is no view model or the
     * chosen LiveData has no value yet.
     */
    public fun getCurrentPrice(): ConfigItem? {
        if (viewModel == null) {
            return null
        }
        // A tab whose matches() is true reads selectedCoinItem; false or no tab at all falls to
        // pendingCoinItem.
        return (if (this.getSelectedTab()
                ?.matches()== true
        ) viewModel.selectedCoinItem else viewModel.pendingCoinItem)?.value
    }

    /**
     * Reads the current value of currentBanner, giving null when the model, the LiveData or its
     * value is missing.
     */
    public fun getSelectedTab(): TokenChecker? {
        val model: BaseVipViewModel? = viewModel
        val bannerData: LiveData<TokenChecker>? = model?.currentBanner
        return bannerData?.getValue()
    }

    /**
     * Dispatches on the clicked view id; every path, including the early rapid-click returns,
     * calls trackViewOnClick exactly once.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val id: Int = v.id
        if (id == R.id.dnv) {
            this.finish()
        } else {
            // The two tab buttons only set the banner; the currentBanner observer in onCreate does
            // the actual switch.
            if (id == R.id.mgb) {
                viewModel.setCurrentBanner(normalSource)
            } else {
                if (id == R.id.mga) {
                    viewModel.setCurrentBanner(vipSource)
                } else {
                    // Toggles loadingFlag on a matching tab and refreshingFlag otherwise; a
                    // missing value becomes FALSE. postValue delivers the change later on the main
                    // thread, not within this call.
                    if (id == R.id.mgq) {
                        val curTab: BaseVipViewModel = viewModel
                        val banner: TokenChecker? = curTab.currentBanner.value
                        if (banner != null) {
                            if ((banner.matches())) {
                                val loading: Boolean? = curTab.loadingFlag.value
                                if (loading == null) {
                                    curTab.loadingFlag.postValue(java.lang.Boolean.FALSE)
                                } else {
                                    curTab.loadingFlag.postValue(!loading)
                                }
                            } else {
                                val refreshing: Boolean? = curTab.refreshingFlag.value
                                if (refreshing == null) {
                                    curTab.refreshingFlag.postValue(java.lang.Boolean.FALSE)
                                } else {
                                    curTab.refreshingFlag.postValue(!refreshing)
                                }
                            }
                        }
                    } else {
                        // The status view starts a request, first asking for confirmation when the
                        // account's limit equals 1.
                        if (id == R.id.agq) {
                            // A rapid repeat click is tracked but ignored, so no second dialog or
                            // request starts.
                            if (ChatUtils.isRapidClick()) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                                return
                            }
                            val bqr: ShopStatus = UserManager.instance.getAccountDetail()
                            if (bqr.limit == 1) {
                                var time: String = ""
                                // A zero timestamp leaves time empty, so the dialog message is
                                // formatted with an empty argument.
                                if (bqr.timestamp != 0L) {
                                    val encoded: ByteArray = byteArrayOf()
                                    val mask: ByteArray = byteArrayOf(-4, -114)
                                    var n: Int = 0
                                    var j: Int = 0
                                    // Rebuilds the date pattern by XORing each byte with a
                                    // repeating two-byte mask: byte 0 uses mask[0], byte 1 uses
                                    // mask[1], byte 2 wraps back to mask[0].
                                    while (n < encoded.size) {
                                        if (j >= 2) {
                                            j = 0
                                        }

                                        encoded[n] = (encoded[n].toInt() xor mask[j].toInt()).toByte()
                                        n = n + 1
                                        j = j + 1
                                    }

                                    val format: String = String(encoded, StandardCharsets.UTF_8)
                                    val dateFormat: SimpleDateFormat = SimpleDateFormat(format)
                                    // The timestamp is treated as seconds and scaled to
                                    // milliseconds, e.g. 1,000 becomes 1,000,000.
                                    time = dateFormat.format(bqr.timestamp * 1000L)
                                }

                                val resourceProvider: ResourceProvider = ResourceProvider.getInstance()
                                val format2: Array<Any?> = arrayOf(time)
                                val mCancelLabel: String =
                                    resourceProvider.getFormattedString(R.string.cdu, *format2)
                                val mResultListener: ConfirmDialog.CallStateListener =
                                    object : ConfirmDialog.CallStateListener {
                                        override fun onNegativeClick(dialog: Dialog) {
                                            dialog.dismiss()
                                        }

                                        // The price is read when the user confirms, so a tab
                                        // switch while the dialog is open changes which imageUrl
                                        // is sent.
                                        override fun onPositiveClick(dialog: Dialog) {
                                            dialog.dismiss()
                                            requestData(getCurrentPrice()?.imageUrl)
                                        }
                                    }

                                // Title and both button labels are set to null, leaving only the
                                // formatted message.
                                val dlg: ConfirmDialog = ConfirmDialog(this, null)
                                dlg.message = mCancelLabel
                                dlg.title = null
                                dlg.confirmText = null
                                dlg.cancelText = null
                                dlg.listener = mResultListener
                                dlg.show()
                            } else {
                                requestData(getCurrentPrice()?.imageUrl)
                            }

                            // Same repeating-mask XOR as above to build the event name; the report
                            // below runs right after the dialog is shown or the request starts,
                            // without waiting for the dialog answer.
                            val eventBytes: ByteArray = byteArrayOf()
                            val eventMask: ByteArray = byteArrayOf(-121, 87)
                            var eventIndex: Int = 0
                            var eventMaskIndex: Int = 0
                            while (eventIndex < eventBytes.size) {
                                if (eventMaskIndex >= 2) {
                                    eventMaskIndex = 0
                                }

                                eventBytes[eventIndex] =
                                    (eventBytes[eventIndex].toInt() xor eventMask[eventMaskIndex].toInt()).toByte()
                                eventIndex = eventIndex + 1
                                eventMaskIndex = eventMaskIndex + 1
                            }
                            val vip: String = String(eventBytes, StandardCharsets.UTF_8)

                            // The action name is built with its own two-byte mask in the same way.
                            val actionBytes: ByteArray = byteArrayOf()
                            val actionMask: ByteArray = byteArrayOf(101, -4)
                            var actionIndex: Int = 0
                            var actionMaskIndex: Int = 0
                            while (actionIndex < actionBytes.size) {
                                if (actionMaskIndex >= 2) {
                                    actionMaskIndex = 0
                                }

                                actionBytes[actionIndex] =
                                    (actionBytes[actionIndex].toInt() xor actionMask[actionMaskIndex].toInt()).toByte()
                                actionIndex = actionIndex + 1
                                actionMaskIndex = actionMaskIndex + 1
                            }
                            val actionName: String = String(actionBytes, StandardCharsets.UTF_8)

                            StatsReporter.report(
                                vip,
                                actionName,
                                this.buildReportParams(this.getSelectedTab())
                            )
                        } else {
                            // This view runs a purchase through eventBridge, with the result
                            // passed to a ResultConsumer tied to this activity and the value 3.
                            if (id == R.id.fxh) {
                                if (ChatUtils.isRapidClick()) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                                    return
                                }
                                val i: Int = 3
                                eventBridge.purchase(ResultConsumer(this, i) as androidx.core.util.Consumer<app.billing2.PaymentResult>)
                            }
                        }
                    }
                }
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Sets up the page; once a required extra is missing it finishes and skips the rest of setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.bb)
        StatusBarHelper.setTranslucentStatusBar(this, false, 0)
        var statusBarHeight: Int =
            StatusBarHelper.getStatusBarHeight(this)
        // Falls back to 50dp when the helper reports no status bar height.
        if (statusBarHeight == 0) {
            statusBarHeight = ScreenUtils.dpToPixelsRounded(50f)
        }

        // The labelled run block lets return@action leave setup early; finish() alone would not
        // stop the code after it.
        run action@{
            val decoderE: XorCodec = ChatUtils.decoderE
            val targetId: String? =
                this.getIntent().getStringExtra(EXTRA_KEY)
            // A null or empty id extra closes the page, since the view model needs a targetId.
            if (TextUtils.isEmpty(targetId)) {
                this.finish()
                return@action
            }

            val codec: XorCodec = ChatUtils.decoderE
            val key: ByteArray? =
                byteArrayOf()
            source = this.getIntent().getStringExtra(codec.decode(key, byteArrayOf()))
            // A missing or empty source extra is replaced by a codec default, so buildReportParams
            // gets a non-empty source after this point.
            if (TextUtils.isEmpty(source)) {
                source = codec.decode(byteArrayOf(), byteArrayOf())
            }

            viewModel.targetId = targetId
            // Sets the target id and active flag before any observer is registered or data is
            // loaded.
            viewModel.active = true
            closeButton = this.findViewById(R.id.dnv)!!
            rightsList = this.findViewById(R.id.mgy)!!
            statusView =
                this.findViewById(R.id.agq)
            backgroundContainer = this.findViewById(R.id.inr)!!
            titleText = this.findViewById(R.id.mgz)!!
            subtitleText =
                this.findViewById(R.id.mgx)!!
            normalTabButton =
                this.findViewById(R.id.mgb)!!
            goldTabButton = this.findViewById(R.id.mga)!!
            tabContainer = this.findViewById(R.id.mhd)!!
            scrollView =
                this.findViewById(R.id.jbe)!!
            linkView = this.findViewById(R.id.mgi)
            closeButton.setOnClickListener(this)
            normalTabButton.setOnClickListener(this)
            goldTabButton.setOnClickListener(this)
            // The status view is only found by id, without the non-null assertion used for the
            // other views, so its listener is attached conditionally.
            if ((statusView != null)) {
                statusView.setOnClickListener(this)
            }

            // The view with id fxh is optional in the layout and gets a click handler only if
            // present.
            val gpTestView: View? = this.findViewById(R.id.fxh)
            gpTestView?.setOnClickListener(this)
            var targetTag: TokenChecker? = normalSource
            val def: String? =
                codec.decode(byteArrayOf(), byteArrayOf())
            var modeParam: String? =
                this.getIntent().getStringExtra(EXTRA_MODE_KEY)
            // An absent mode extra is compared as DEFAULT_TAG; the start tab is vipSource only
            // when that value equals the codec string def, and normalSource otherwise.
            val applyDefault: Boolean = TextUtils.isEmpty(modeParam)
            if (TextUtils.equals(def, if (applyDefault) DEFAULT_TAG else modeParam)) {
                targetTag = vipSource
            }

            // In single-tab mode only the start tab is kept, the tab container is hidden and the
            // button of the other tab is hidden too.
            if (this.getIntent().getBooleanExtra(PRIVILEGE_TAG, false)) {
                tabStates.add(targetTag)
                tabContainer.setVisibility(View.GONE)
                if (targetTag == vipSource) {
                    normalTabButton.setVisibility(View.GONE)
                } else {
                    if (targetTag == normalSource) {
                        goldTabButton.setVisibility(View.GONE)
                    }
                }
            } else {
                tabStates.add(normalSource)
                tabStates.add(vipSource)
                tabContainer.setVisibility(View.VISIBLE)
            }

            this.renderLinks()
            // Reacts to every tab change: swaps background, fragment, status background, button
            // images and title style, then rebinds the stored rights info for that tab.
            viewModel.currentBanner.observe(this, object : Observer<TokenChecker?> {
                override fun onChanged(checker: TokenChecker?) {
                    // A null banner leaves the screen as it is.
                    if (checker == null) {
                        return
                    }

                    if ((checker.matches())) {
                        backgroundContainer.setBackgroundResource(R.drawable.bgp)
                        if (normalFragment == null) {
                            normalFragment = NormalVipFragment()
                        }

                        // Replaces the fragment container, so only one tab fragment is attached at
                        // a time.
                        showFragment(this@VipActivity2, normalFragment)
                        statusView.setBackgroundResource(R.drawable.bgm)
                        renderStatus(java.lang.Boolean.FALSE, viewModel.selectedCoinItem.value)
                        normalTabButton.setImageRes(R.drawable.djo)
                        goldTabButton.setImageRes(R.drawable.djn)
                        // Posted so it runs after this callback, once bindRightsInfo below has set
                        // the new title; the gradient width comes from measuring that text.
                        titleText.post(object : Runnable {
                            override fun run() {
                                val tp: TextPaint? = titleText.paint
                                val mediumColor: Int = ContextCompat.getColor(
                                    this@VipActivity2,
                                    R.color.eem
                                )
                                // Four colours at stops 0, 0.5, 1 and 1, so mediumColor only sits
                                // at the far edge, and CLAMP repeats the end colours past the
                                // measured width.
                                tp?.setShader(
                                    LinearGradient(
                                        (0.toFloat()), (0.toFloat()), titleText.paint.measureText(titleText.text.toString()), titleText.lineHeight.toFloat(), intArrayOf(
                                            -0x34c4be,
                                            Color.WHITE,
                                            -0x778007,
                                            mediumColor
                                        ), floatArrayOf(
                                            (0.toFloat()),
                                            0.5f,
                                            (1.toFloat()),
                                            (1.toFloat())
                                        ), Shader.TileMode.CLAMP
                                    )
                                )
                                titleText.invalidate()
                            }
                        })
                        bindRightsInfo(this@VipActivity2, normalRightsInfo)
                    } else {
                        // The other tab uses the gold fragment and pendingCoinItem, and clears the
                        // title shader so no gradient stays from the matching tab.
                        backgroundContainer.setBackgroundResource(R.drawable.bgj)
                        if (goldFragment == null) {
                            goldFragment = GoldVipFragment()
                        }

                        showFragment(this@VipActivity2, goldFragment)
                        statusView.setBackgroundResource(R.drawable.bgh)
                        renderStatus(java.lang.Boolean.TRUE, viewModel.pendingCoinItem.value)
                        normalTabButton.setImageRes(R.drawable.djp)
                        goldTabButton.setImageRes(R.drawable.djm)
                        titleText.getPaint().setShader(null)
                        titleText.invalidate()
                        bindRightsInfo(this@VipActivity2, goldRightsInfo)
                    }
                }
            })

            // Pushes the close button below the status bar plus 12dp, e.g. a 48px status bar plus
            // a 36px gap gives a 84px top margin.
            val topMargin: Int = statusBarHeight + ScreenUtils.dpToPixelsRounded(12f)
            val lp: ConstraintLayout.LayoutParams? =
                closeButton.getLayoutParams() as ConstraintLayout.LayoutParams
            lp?.topMargin = topMargin
            // Loading starts with the chosen start tab; 2 is passed through unchanged.
            viewModel.loadVipData(targetTag, 2)
            // A new selected coin item re-renders the status and, when the normal rights info is a
            // coin type, copies the item's icon, count and selected flag into it before rebinding.
            viewModel.selectedCoinItem.observe(this, object : Observer<ConfigItem?> {
                override fun onChanged(item: ConfigItem?) {
                    renderStatus(java.lang.Boolean.FALSE, item)
                    val val0RightInfo: VipRightsInfo? = normalRightsInfo
                    if (val0RightInfo is VipCoinRightsInfo) {
                        val info: VipCoinRightsInfo = val0RightInfo
                        // A null item still updates the status view but leaves the rights info
                        // unchanged.
                        if (item != null) {
                            info.coinIcon = item.imageUrl
                            info.coinAmount = item.count.toString()
                            info.coinTag = item.selected.toString()
                            bindRightsInfo(this@VipActivity2, normalRightsInfo)
                        }
                    }
                }
            })
            // Same flow for the pending item and the gold rights info, with true passed to
            // renderStatus.
            viewModel.pendingCoinItem.observe(this, object : Observer<ConfigItem?> {
                override fun onChanged(item: ConfigItem?) {
                    renderStatus(java.lang.Boolean.TRUE, item)
                    val val1RightInfo: VipRightsInfo? = goldRightsInfo
                    if (val1RightInfo is VipCoinRightsInfo) {
                        val info: VipCoinRightsInfo = val1RightInfo
                        if (item != null) {
                            info.coinIcon = item.imageUrl
                            info.coinAmount = item.count.toString()
                            info.coinTag = item.selected.toString()
                            bindRightsInfo(this@VipActivity2, goldRightsInfo)
                        }
                    }
                }
            })

            // Any refresh signal switches to the vipSource tab, whatever its payload is.
            viewModel.refreshSignal.observe(this, object : Observer<Any?> {
                override fun onChanged(signal: Any?) {
                    viewModel.setCurrentBanner(vipSource)
                }
            })

            // A chosen right scrolls back to the top, rebinds the header and is stored for the
            // current tab, so later tab switches restore it.
            viewModel.selectedRight.observe(this, object : Observer<VipRightsInfo?> {
                override fun onChanged(right: VipRightsInfo?) {
                    if (right != null) {
                        scrollView.scrollTo(0, 0)
                        bindRightsInfo(this@VipActivity2, right)
                        val banner: TokenChecker? = viewModel.currentBanner.value
                        // Only a known, non-matching banner stores to goldRightsInfo; a null
                        // banner stores to normalRightsInfo.
                        if (banner != null && !(banner.matches())) {
                            goldRightsInfo = right
                        } else {
                            normalRightsInfo = right
                        }
                    }
                }
            })

            // True shows the loading indicator; false or null dismisses it.
            viewModel.emptyFlag.observe(this, object : Observer<Boolean?> {
                override fun onChanged(loading: Boolean?) {
                    if (loading != null && loading == true) {
                        this@VipActivity2.showLoading()
                    } else {
                        this@VipActivity2.dismissLoading()
                    }
                }
            })

            // One DelegatingListener, created with the value 21, is shared by both package-item
            // observers below.
            val listener: DelegatingListener =
                DelegatingListener(
                    this@VipActivity2,
                    21
                )

            // Each package observer is only registered while the matching rights info has not been
            // set yet.
            if (normalRightsInfo == null) {
                viewModel.primaryPackageItems.observe(
                    this@VipActivity2,
                    VipRightsObserver(this@VipActivity2, listener)
                )

            }
            if (goldRightsInfo == null) {
                viewModel.secondaryPackageItems.observe(
                    this@VipActivity2,
                    VipRightsDetailObserver(
                        this@VipActivity2,
                        listener
                    )
                )
            }


            // Reports the page open with the start tab, after source and targetId are set so the
            // payload includes them.
            StatsReporter.report(
                decoderE.decode(byteArrayOf(), byteArrayOf()),
                null,
                this.buildReportParams(targetTag)
            )

            return@action
        }
    }

    /**
     * Holds the launch helper, the shared UI helpers and two strings built once when the class
     * loads.
     */
    public companion object {
        @JvmField
        public val HIGHLIGHT_TEXT: String

        @JvmField
        public val EXTRA_KEY: String

        init {
            // XOR-decode the constant strings with their repeating masks
            val highlightBytes: ByteArray = byteArrayOf()
            val highlightMask: ByteArray = byteArrayOf(117, 47)
            var highlightIndex: Int = 0
            var highlightMaskIndex: Int = 0
            // Index wraps at the mask size, so the two mask bytes alternate across the input.
            while (highlightIndex < highlightBytes.size) {
                if (highlightMaskIndex >= highlightMask.size) {
                    highlightMaskIndex = 0
                }
                highlightBytes[highlightIndex] =
                    (highlightBytes[highlightIndex].toInt() xor highlightMask[highlightMaskIndex].toInt()).toByte()
                highlightIndex = highlightIndex + 1
                highlightMaskIndex = highlightMaskIndex + 1
            }
            HIGHLIGHT_TEXT = String(highlightBytes, StandardCharsets.UTF_8)

            val extraBytes: ByteArray = byteArrayOf()
            val extraMask: ByteArray = byteArrayOf(-117, -85)
            var extraIndex: Int = 0
            var extraMaskIndex: Int = 0
            while (extraIndex < extraBytes.size) {
                if (extraMaskIndex >= extraMask.size) {
                    extraMaskIndex = 0
                }
                extraBytes[extraIndex] =
                    (extraBytes[extraIndex].toInt() xor extraMask[extraMaskIndex].toInt()).toByte()
                extraIndex = extraIndex + 1
                extraMaskIndex = extraMaskIndex + 1
            }
            EXTRA_KEY = String(extraBytes, StandardCharsets.UTF_8)
        }

        /**
         * Starts this activity with the id and source as extras, plus mode and tab extras chosen
         * by account type.
         */
        @JvmStatic
        public fun launch(
            context: Context,
            id: String?,
            showGoldTab: Boolean?,
            modeKey: String?,
            source: String?
        ) {
            val intent: Intent?
            intent = Intent(context, VipActivity2::class.java)
            intent.putExtra(EXTRA_KEY, id)
            intent.putExtra(ChatUtils.decoderE.decode(byteArrayOf(), byteArrayOf()), source)
            // Premium accounts get a fixed mode string and true, so modeKey and showGoldTab are
            // ignored for them.
            if (UserManager.instance.getAccountDetail().isPremium()) {
                intent.putExtra(
                    ChatUtils.decoderE
                        .decode(byteArrayOf(), byteArrayOf()),
                    ChatUtils.decoderE.decode(byteArrayOf(), byteArrayOf())
                )
                intent.putExtra(
                    ChatUtils.decoderE.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ), true
                )
            } else {
                // Other accounts pass the caller's modeKey and showGoldTab through unchanged,
                // nulls included.
                intent.putExtra(
                    ChatUtils.decoderE
                        .decode(byteArrayOf(), byteArrayOf()),
                    modeKey
                )
                intent.putExtra(
                    ChatUtils.decoderE.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ), showGoldTab
                )
            }

            context.startActivity(intent)
        }

        /**
         * Does nothing for a null fragment; otherwise replaces whatever is in container mex.
         */
        @JvmStatic
        public fun showFragment(activity: VipActivity2, fragment: BaseVipFragment?) {
            if (fragment != null) {
                val fragmentTransaction: FragmentTransaction =
                    activity.supportFragmentManager.beginTransaction()
                // commitAllowingStateLoss does not throw after the activity state is saved, but
                // such a commit can be lost if the activity is restored.
                fragmentTransaction.replace(R.id.mex, fragment).commitAllowingStateLoss()
            }
        }

        /**
         * Writes the title, subtitle and image for one rights info; null input leaves the views
         * untouched.
         */
        @JvmStatic
        public fun bindRightsInfo(activity: VipActivity2, info: VipRightsInfo?) {
            if (info == null) {
                return
            }

            // Coin rights get a title in which the coin placeholder is replaced and HIGHLIGHT_TEXT
            // is drawn as a small icon.
            if (info is VipCoinRightsInfo) {
                val info1: VipCoinRightsInfo = info
                val tp: EmojiTextView = activity.titleText
                val highlightColor: String =
                    HIGHLIGHT_TEXT
                // Replaces each coinRightsKey in the title with the TextBuilder result built from
                // HIGHLIGHT_TEXT and coinAmount; an empty title stays empty.
                var formatTitle: String = if ((android.text.TextUtils.isEmpty(info1.title)))
                    ""
                else info1.title.replace(
                    VipCoinRightsInfo.coinRightsKey,
                    TextBuilder.newBuilderWith(highlightColor).append(info1.coinAmount).toString()
                )

                if (android.text.TextUtils.isEmpty(formatTitle)) {
                    tp.setAppText("")
                } else {
                    tp.setAppText(formatTitle)
                    // The icon is scaled to about 16dp. A first pass reads only the bounds, then
                    // the sample size is chosen.
                    val targetSize: Int = ScreenUtils.dpToPx(16f)
                    val opt: BitmapFactory.Options = BitmapFactory.Options()
                    opt.inJustDecodeBounds = true
                    LMBitmapHelper.decodeResource(R.drawable.bvb, opt)
                    opt.inJustDecodeBounds = false
                    val srcHeight: Int = opt.outHeight
                    val srcWidth: Int = opt.outWidth
                    var inSampleSize: Int = 1
                    // The sample size is the smaller rounded ratio, e.g. a 96x64 source with a
                    // 32px target gives min(3, 2) = 2; sources within the target keep 1.
                    if (srcHeight > targetSize || srcWidth > targetSize) {
                        inSampleSize = kotlin.math.min(
                            Math.round(srcHeight.toFloat() / targetSize),
                            Math.round(srcWidth.toFloat() / targetSize)
                        )
                    }

                    opt.inSampleSize = inSampleSize
                    // Second decode with the sample size; if it yields null the plain title set
                    // above is kept.
                    val bitmap: Bitmap? =
                        LMBitmapHelper.decodeResource(R.drawable.bvb, opt)
                    if (bitmap != null) {
                        var display: SpannableStringBuilder? = null
                        display = SpannableStringBuilder(tp.text)
                        // Checks that both the highlight string and the text the view now holds
                        // are non-empty before searching.
                        if (!android.text.TextUtils.isEmpty(highlightColor) && !android.text.TextUtils.isEmpty(
                                tp.text
                            )
                        ) {
                            val builder: SpannableStringBuilder =
                                SpannableStringBuilder(display)
                            val from: String = builder.toString()
                            // Despite its name, spanFlags is the start index of the first
                            // HIGHLIGHT_TEXT in the title, and bestOption is the index just past
                            // it.
                            val spanFlags: Int =
                                from.indexOf(highlightColor)
                            val bestOption: Int =
                                spanFlags + highlightColor.length
                            // The icon span covers exactly the highlight characters; it is skipped
                            // when the text is not found or the bitmap is recycled.
                            if ((spanFlags >= 0) && !bitmap.isRecycled) {
                                builder.setSpan(
                                    CachedSpan(
                                        AppContextHolder.appContext,
                                        bitmap,
                                        0
                                    ), spanFlags, bestOption, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                display = builder
                            }
                        }

                        tp.setAppText(display)
                    }
                }

                // The subtitle swaps the placeholder for coinTag, which holds the item's selected
                // flag as text; an empty tip clears it.
                activity.subtitleText.setText(
                    if ((!TextUtils.isEmpty(
                            info1.tip
                        ))
                    ) info1.tip.replace(VipCoinRightsInfo.coinRightsKey, info1.coinTag)
                    else ""
                )
            } else {
                // Other rights infos bind title and tip as they are.
                activity.titleText.setText(info.title)
                activity.subtitleText.setText(info.tip)
            }

            // Runs for both kinds of rights info, after title and subtitle are set.
            activity.rightsList.loadUrlWithFallback(info.value, -1)
        }
    }
}
