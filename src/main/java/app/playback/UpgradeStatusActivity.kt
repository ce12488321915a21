/*
 * Shows the current user's membership status screen and lets the user act on it. onCreate binds
 * the views and reads a privacy-mode flag from the intent; in that mode it swaps the main content
 * for an inflated stub. It then sends a CommonConfigRequest, whose result comes back as a message
 * to StatusHandler, which stores it in vipInfo, updates the saved user's vipState and maps the
 * status to one of four account states. applyState then rewrites the views for that state. Clicks
 * on the status text open dialogs gated by two device feature checks, and clicks on the action
 * button start a LegacyStrategyRequest.
 */
package app.playback

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.widget.BitmapGuardImageView
import app.widget.RetryImageView
import app.widget.ShapeImageView

import app.session.UserManager
import app.session.LiveApi
import app.session.UserHelper

import app.follow2.FollowTabActivity

import app.live.widget.ObservableScrollView
import app.live.widget.ConfirmDialog

import com.beldetia.common.http.HttpManager
import com.beldetia.common.resource.LMBitmapHelper
import com.lorbenix.lmviewcomponent.textview.LMTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import app.dialog6.TextValidator

import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets

import app.live.room.BaseActivity

import app.media2.ResultCallback

import app.share3.WeakImageSpan

import app.vip.VipDialog

import remoteconfig.ItemListResponse
import remoteconfig.LegacyStrategyRequest
import remoteconfig.StrategyRequest
import remoteconfig.CommonConfigRequest

import app.confirm.ScrollAlphaListener
import app.confirm.ClickForwarder
import app.confirm.DialogHolder
import app.confirm.ConditionalConfirmListener

import app.live.chat.RechargeActivity

import app.util.DeviceChecks

import app.res.ResourceProvider

import app.promo.DialogTask

import app.core3.AppManager

import app.util3.ScreenUtils

import app.text.TextBuilder

import app.chat.util.ChatUtils

import le0.c_2

import app.event.RefreshEvent

import com.plusme.live.R

/**
 * The activity is its own click listener, so one onClick routes the back button, the member status
 * text and the action button by view id.
 */
class UpgradeStatusActivity : BaseActivity(), View.OnClickListener {

    /**
     * All view fields stay null until onCreate binds them; applyState dereferences most of them
     * with !!, so it has to run after onCreate.
     */
    var contentPanel: RetryImageView? = null
    var titleText: LMTextView? = null
    var badgeIcon: BitmapGuardImageView? = null
    var levelIcon: BitmapGuardImageView? = null
    var priceText: LMTextView? = null
    var priceRow: RelativeLayout? = null
    var extraLayout: LinearLayout? = null
    var subtitleText: LMTextView? = null
    @JvmField
    var memberStatusText: LMTextView? = null
    var actionText: LMTextView? = null
    var loadingPanel: RelativeLayout? = null
    var actionButton: LMTextView? = null
    var avatarView: ShapeImageView? = null
    var emptyView: BitmapGuardImageView? = null
    @JvmField
    var alphaText: LMTextView? = null
    var loadingView: View? = null
    /**
     * The privacy views are bound only when fromPrivacy is set and the stub is found, which is why
     * applyState reaches them through ?. calls.
     */
    var privacyDivider: View? = null
    var privacyUpdateText: LMTextView? = null
    var privacyPriceText: TextView? = null
    var mainContent: View? = null
    var privacyStub: View? = null

    /**
     * Returns the type of the first item in vipInfo, or 0 when vipInfo, its list or the list's
     * contents are missing; requestStatus compares this number with the user's age2.
     */
    val vipLevel: Int
        get() {
            if (vipInfo != null && vipInfo!!.items != null && vipInfo!!.items.size > 0) {
                return vipInfo!!.items[0].type
            }
            return 0
        }

    /**
     * Uses the same first-item rule as vipLevel, but returns that item's pickUrl(), with an empty
     * string as the fallback; applyState shows it as the action text.
     */
    val vipTitle: String
        get() {
            if (vipInfo != null && vipInfo!!.items != null && vipInfo!!.items.size > 0) {
                return vipInfo!!.items[0].pickUrl()
            }
            return ""
        }

    /**
     * onCreate sets this to a fresh ItemListResponse, and each MSG_VIP_INFO message replaces it
     * with the server response.
     */
    var vipInfo: ItemListResponse? = null
    @JvmField
    var fromPrivacy: Boolean = false
    /**
     * Created in onCreate before fetchVipInfo runs, because the request callback dereferences it
     * with !!.
     */
    @JvmField
    var handler: StatusHandler? = null

    /**
     * Only a callback of type 1 posts anything: it wraps the status object as MSG_VIP_INFO, so the
     * result is handled by StatusHandler rather than inside the callback.
     */
    fun fetchVipInfo() {
        val cb = ResultCallback { type, status ->
            if (type == 1) {
                val msg = handler!!.obtainMessage(1)
                msg.obj = status as ItemListResponse?
                handler!!.sendMessage(msg)
            }
        }
        val request = CommonConfigRequest(cb)
        request.shouldCache = true
        request.extraParams = null
        HttpManager.getInstance().send(request)
    }

    /**
     * Despite its name, this method sets the visibility of the member status text. The text shows
     * if either device check passes and is gone only when both fail.
     */
    fun updatePriceVisibility() {
        val primaryEnabled = DeviceChecks.isPrimaryFeatureEnabled()
        val secondaryEnabled = DeviceChecks.isSecondaryFeatureEnabled()
        memberStatusText?.visibility = if (primaryEnabled || secondaryEnabled) View.VISIBLE else View.GONE
    }

    fun getStringById(resId: Int): String {
        return ResourceProvider.getInstance().getString(resId)
    }

    /**
     * Builds a confirm-only dialog. A positive click closes it and opens RechargeActivity with
     * fixed arguments.
     */
    fun showUpgradeDialog() {
        val title = getStringById(R.string.fsc)
        val confirm = getStringById(R.string.aeq)
        val dialog = ConfirmDialog(
            this@UpgradeStatusActivity,
            null
        )
        dialog.title = title
        dialog.message = null
        dialog.cancelText = null
        dialog.confirmText = confirm
        dialog.listener = object : ConfirmDialog.CallStateListener {
            override fun onPositiveClick(dialog: Dialog) {
                dialog.dismiss()
                RechargeActivity.startSafely(
                    this@UpgradeStatusActivity,
                    0,
                    111,
                    45,
                    1002,
                    null
                )
            }

            // The negative button runs no code here.
            override fun onNegativeClick(dialog: Dialog) {
            }
        }
        dialog.show()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val btnBack = R.id.mhh
        val btnStatus = R.id.mhb
        val btnLoading = R.id.mfl
        val id = v.id
        // The three ids are read into locals and matched in a when. Any other id falls through, so
        // only the tracking call after the when runs.
        when (id) {
            btnBack -> this.finishWithTransition()
            // This id belongs to actionButton, which gets this activity as its listener only in
            // the ACCOUNT_DISABLED state.
            btnLoading -> {
                showLoading()
                val cb = CallbackDispatcher(this)
                val request = LegacyStrategyRequest(cb)
                HttpManager.getInstance().send(request)
            }
            btnStatus -> {
                val primaryEnabled = DeviceChecks.isPrimaryFeatureEnabled()
                val secondaryEnabled = DeviceChecks.isSecondaryFeatureEnabled()
                // Both checks passing opens the VIP dialog; exactly one passing opens a
                // ConfirmDialog; neither passing shows nothing.
                if (primaryEnabled && secondaryEnabled) {
                    val dialog = VipDialog(this)
                    val subtitle =
                        if (vipInfo != null && vipInfo!!.items != null && vipInfo!!.items.size > 0) vipInfo!!.items[0].desc else ""
                    dialog.setSubtitle(subtitle)
                    // For example, a vipLevel of 3 gives " 3", which is then combined with keyStr.
                    val text = " " + vipLevel
                    val keyStr = xorDecode(byteArrayOf(), byteArrayOf(-51, -122), 7)
                    val str2 = TextBuilder.concatStrings(keyStr, text)
                    val content = SpannableStringBuilder(str2)
                    // The image span covers keyStr from the first place it occurs in the combined
                    // text, so the bitmap stands in for those characters.
                    val span = content.toString().indexOf(keyStr)
                    val oneDp = ScreenUtils.dpToPixelsRounded(18.0f)
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    val bitmap1 = LMBitmapHelper.decodeResource(R.drawable.bvb, options)
                    options.inJustDecodeBounds = false
                    // Integer division of the measured width by the pixel size of 18 dp; for
                    // example, a 108 px wide image with a 54 px target gives 2.
                    options.inSampleSize = options.outWidth / oneDp

                    // When the resource yields no bitmap, the dialog gets the plain text with no
                    // image or color span.
                    if (bitmap1 != null) {
                        val bitmap = bitmap1
                        content.setSpan(
                            WeakImageSpan(AppManager.application, bitmap, 0),
                            span,
                            keyStr.length + span,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // The color span runs from 0 to the full length, so it covers the image
                        // placeholder as well as the level text.
                        content.setSpan(
                            ForegroundColorSpan(
                                ResourceProvider.getInstance().getColor(R.color.sw)
                            ),
                            0,
                            content.toString().length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    dialog.setContent(content)
                    dialog.callback = DialogHolder(this, dialog)
                    dialog.show()
                } else if (primaryEnabled || secondaryEnabled) {
                    // The listener receives both check results, so it can tell which one of the
                    // two passed.
                    val title = getStringById(R.string.fro)
                    val dialog = ConfirmDialog(
                        this@UpgradeStatusActivity,
                        null
                    )
                    dialog.title = title
                    dialog.message = null
                    dialog.cancelText = null
                    dialog.confirmText = null
                    dialog.listener = ConditionalConfirmListener(this, primaryEnabled, secondaryEnabled)
                    dialog.show()
                }
            }
        }
        // Runs after every click branch, including ids that matched none of them.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Order matters: the views and the privacy layout are set up first, then the handler, then the
     * placeholder vipInfo, and only then the loading state and the network request.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cl)
        loadingView = findViewById<View>(R.id.mhk)
        mainContent = findViewById<View>(R.id.fii)
        (findViewById<View>(R.id.mhh) as BitmapGuardImageView)
            .setOnClickListener(this)
        avatarView = findViewById<View>(R.id.mfh) as ShapeImageView?
        emptyView = findViewById<View>(R.id.meq) as BitmapGuardImageView?
        contentPanel = findViewById<View>(R.id.mfi) as RetryImageView?
        titleText = findViewById<View>(R.id.mgc) as LMTextView?
        badgeIcon = findViewById<View>(R.id.mhl) as BitmapGuardImageView?
        levelIcon = findViewById<View>(R.id.mhn) as BitmapGuardImageView?
        priceText = findViewById<View>(R.id.mfn) as LMTextView?
        priceRow = findViewById<View>(R.id.mfm) as RelativeLayout?
        extraLayout = findViewById<View>(R.id.mhc) as LinearLayout?
        subtitleText = findViewById<View>(R.id.mgd) as LMTextView?
        memberStatusText = findViewById<View>(R.id.mhb) as LMTextView
        memberStatusText!!.setOnClickListener(this)
        actionText = findViewById<View>(R.id.mgg) as LMTextView?
        loadingPanel = findViewById<View>(R.id.mgk) as RelativeLayout?
        actionButton = findViewById<View>(R.id.mfl) as LMTextView?
        alphaText = findViewById<View>(R.id.mhg) as LMTextView
        // The header text is made visible but fully transparent. The ScrollAlphaListener attached
        // below is what drives it from there.
        alphaText!!.visibility = View.VISIBLE
        alphaText!!.alpha = 0.0f
        val infoContainer = findViewById<View>(R.id.mfo) as LinearLayout?
        val scrollView = findViewById<View>(R.id.mha) as ObservableScrollView
        scrollView.setScrollChangedListener(ScrollAlphaListener(this))
        fromPrivacy =
            intent.getBooleanExtra(EXTRA_PRIVACY_MODE, false)
        // Privacy mode hides the main content until applyState shows it again in the DISABLED or
        // ACTIVE state.
        if (fromPrivacy) {
            mainContent!!.visibility = View.GONE
            val stub = findViewById<View>(R.id.ffn) as ViewStub?
            if (stub != null) {
                // A ViewStub can be inflated only once. This runs once per activity instance, and
                // the inflated view is kept as privacyStub so later state changes can hide it.
                privacyStub = stub.inflate()
                privacyDivider = privacyStub!!.findViewById<View>(R.id.afs)
                privacyUpdateText =
                    privacyStub!!.findViewById<View>(R.id.privacy_update) as LMTextView?
                privacyPriceText =
                    privacyStub!!.findViewById<View>(R.id.privacy_price) as TextView?
                privacyUpdateText!!.setOnClickListener(ClickForwarder(this))
            }
        }
        // The handler must exist before fetchVipInfo, since its callback uses handler!!.
        handler = StatusHandler(this)
        vipInfo = ItemListResponse()
        showLoading()
        fetchVipInfo()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // After the base teardown, every destroy passes a new RefreshEvent to c_2.c().j.
        c_2.c().j(RefreshEvent())
    }

    public override fun onResume() {
        super.onResume()
    }

    /**
     * Holds the activity through a WeakReference and drops the message if the reference has been
     * cleared.
     */
    inner class StatusHandler(activity: UpgradeStatusActivity) : Handler() {
        val activityRef = WeakReference<UpgradeStatusActivity>(activity)

        override fun handleMessage(msg: Message) {
            if (activityRef.get() == null) {
                return
            }
            val activity = activityRef.get() as UpgradeStatusActivity
            val state: Int
            when (msg.what) {
                // Any config response first dismisses loading. A null payload then ends handling,
                // and no state is applied.
                MSG_VIP_INFO -> {
                    this@UpgradeStatusActivity.dismissLoading()
                    val response = msg.obj as ItemListResponse? ?: return
                    vipInfo = response
                    // vipState is set to 1 when the response status is 1 and to 0 otherwise, on
                    // the object returned by clone().
                    val user = UserManager.instance.getCurrentUser().clone()
                    if (vipInfo!!.status == 1) {
                        user.vipState = 1
                    } else {
                        user.vipState = 0
                    }
                    val savedToken = UserManager.instance.getToken()
                    // The updated user is saved only when the stored token equals that user's
                    // userId; otherwise the change is dropped.
                    if (savedToken == user.userId) {
                        UserManager.instance.saveUser(user)
                    }
                    if (response.items != null && response.items.size > 0) {
                        val item = response.items[0]
                    }
                    // Status 0 maps to INITIAL and 2 to BANNED. Status 1 splits on the current
                    // user's upgradeState: 1 gives DISABLED and anything else gives ACTIVE. For
                    // example, status 1 with upgradeState 0 gives ACTIVE, and an unknown status
                    // such as 5 falls back to INITIAL.
                    state = if (vipInfo!!.status == 0) {
                        ACCOUNT_INITIAL
                    } else if (vipInfo!!.status == 1 && UserManager.instance.getCurrentUser().upgradeState == 1) {
                        ACCOUNT_DISABLED
                    } else if (vipInfo!!.status == 1 && UserManager.instance.getCurrentUser().upgradeState != 1) {
                        ACCOUNT_ACTIVE
                    } else if (vipInfo!!.status == 2) {
                        ACCOUNT_BANNED
                    } else {
                        ACCOUNT_INITIAL
                    }
                    applyState(activity, state)
                }
                // A strategy result whose version is 1 triggers a user-info sync. Any other
                // version only dismisses the loading view.
                MSG_STRATEGY -> {
                    this@UpgradeStatusActivity.dismissLoading()
                    val result =
                        msg.obj as LegacyStrategyRequest.ResultParser? ?: return
                    val stateX = result.version
                    if (stateX == 1) {
                        this@UpgradeStatusActivity.showLoading()
                        // The sync callback posts its work through mainHandler, so the loading
                        // view and applyState change there. A result type of 1 switches the screen
                        // to ACCOUNT_ACTIVE; any other type just dismisses loading.
                        val callback3 = ResultCallback { t, s ->
                            this@UpgradeStatusActivity
                                .mainHandler
                                .post {
                                    this@UpgradeStatusActivity
                                        .dismissLoading()
                                    if (t == 1) {
                                        applyState(activity, ACCOUNT_ACTIVE)
                                    }
                                }
                        }
                        val apiTag2 = LiveApi.NONE
                        UserHelper.syncUserInfo(callback3, null)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * The account states are the values applyState switches on, and the message codes are the
         * what values StatusHandler reads; the two sets are separate even though both start at 1.
         */
        private const val ACCOUNT_INITIAL = 1
        private const val ACCOUNT_ACTIVE = 2
        private const val ACCOUNT_DISABLED = 3
        private const val ACCOUNT_BANNED = 4
        private const val MSG_VIP_INFO = 1
        private const val MSG_STRATEGY = 2

        // XORs the bytes with the repeating key and reads them as UTF-8.
        private fun xorDecode(data: ByteArray, key: ByteArray, length: Int = data.size): String {
            // Only the first length bytes are transformed, and the key index wraps to 0 when it
            // reaches the key size. With three bytes and a two-byte key, the key positions used
            // are 0, 1, 0.
            var i = 0
            var k = 0
            while (i < length) {
                if (k >= key.size) {
                    k = 0
                }
                // The input array is changed in place. Each caller passes a freshly built array
                // literal, so no decoded bytes are shared between calls.
                data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
                i++
                k++
            }
            return String(data, StandardCharsets.UTF_8)
        }

        /**
         * When the first item's level is above the user's age2, the upgrade dialog is shown
         * instead of a request. For example, level 3 against age2 2 shows the dialog. With no
         * items the level is 0, so the dialog appears only if age2 is negative.
         */
        @JvmStatic
        fun requestStatus(activity: UpgradeStatusActivity) {
            if (activity.vipLevel > UserManager.instance.getCurrentUser().age2) {
                activity.showUpgradeDialog()
            } else {
                // Shows the loading panel before sending the StrategyRequest, whose result goes to
                // a PlayResultHandler built around this activity.
                activity.loadingPanel!!.visibility = View.VISIBLE
                val request =
                    StrategyRequest(PlayResultHandler(activity))
                HttpManager.getInstance().send(request)
            }
        }


        /**
         * Rewrites the shared views for one account state; a value outside the four constants
         * changes nothing.
         */
        @JvmStatic
        fun applyState(activity: UpgradeStatusActivity, status: Int) {
            when (status) {
                // BANNED shows the avatar, nickname, rank badge and its own level icon, and hides
                // the price row and the content panel.
                ACCOUNT_BANNED -> {
                    activity.avatarView!!.visibility = View.VISIBLE
                    activity.avatarView!!.setAvatar(
                        UserManager.instance.getCurrentUser().avatar,
                        R.drawable.bzd
                    )
                    activity.contentPanel!!.visibility = View.GONE
                    activity.titleText!!.setAppText(
                        UserManager.instance.getCurrentUser().nickname
                    )
                    activity.badgeIcon!!.visibility = View.VISIBLE
                    // rankLevel is turned into text and then parsed with toInt, which throws
                    // NumberFormatException if that text is not an integer.
                    TextValidator.setBadgeLevel(
                        activity.badgeIcon,
                        UserManager.instance.getCurrentUser().rankLevel.toString().toInt()
                    )
                    activity.levelIcon!!.visibility = View.VISIBLE
                    activity.levelIcon!!.setImageResource(R.drawable.hfu)
                    activity.priceRow!!.visibility = View.GONE
                    activity.priceText!!.visibility = View.GONE
                    activity.subtitleText!!.visibility = View.GONE
                    // The subtitle text is set even though the line above hides it, so it is ready
                    // if a later step shows the subtitle.
                    activity.subtitleText!!.setAppText(R.string.kug)
                    activity.extraLayout?.visibility = View.GONE
                    activity.privacyDivider?.visibility = View.GONE
                    activity.memberStatusText!!.setAppText(R.string.kuc)
                    // Called after the member status text is set, so both the text and its
                    // visibility come from this state.
                    activity.updatePriceVisibility()
                    activity.actionText!!.setAppText(activity.vipTitle)
                    // In privacy mode the stub's price view mirrors the action text, because the
                    // main content stays hidden.
                    if (activity.fromPrivacy) {
                        activity.privacyPriceText?.text = activity.vipTitle
                    }
                }
                // INITIAL hides the avatar, content panel, badge, level icon and price. It shows
                // the empty view and a placeholder title instead.
                ACCOUNT_INITIAL -> {
                    activity.avatarView!!.visibility = View.GONE
                    activity.contentPanel!!.visibility = View.GONE
                    activity.emptyView!!.visibility = View.VISIBLE
                    activity.titleText!!.setAppText(R.string.kua)
                    activity.badgeIcon!!.visibility = View.GONE
                    activity.levelIcon!!.visibility = View.GONE
                    activity.priceText!!.visibility = View.GONE
                    activity.priceRow!!.visibility = View.GONE
                    activity.extraLayout?.visibility = View.GONE
                    activity.privacyDivider?.visibility = View.GONE
                    activity.memberStatusText!!.setAppText(R.string.kvb)
                    activity.updatePriceVisibility()
                    activity.actionText!!.setAppText(activity.vipTitle)
                    if (activity.fromPrivacy) {
                        activity.privacyPriceText?.text = activity.vipTitle
                    }
                }
                // DISABLED brings back the main content and hides the privacy stub, which undoes
                // what onCreate did in privacy mode.
                ACCOUNT_DISABLED -> {
                    activity.mainContent!!.visibility = View.VISIBLE
                    activity.privacyStub?.visibility = View.GONE
                    activity.avatarView!!.visibility = View.VISIBLE
                    activity.avatarView!!.setAvatar(
                        UserManager.instance.getCurrentUser().avatar,
                        R.drawable.bzd
                    )
                    activity.contentPanel!!.visibility = View.VISIBLE
                    activity.titleText!!.setAppText(
                        UserManager.instance.getCurrentUser().nickname
                    )
                    activity.badgeIcon!!.visibility = View.VISIBLE
                    TextValidator.setBadgeLevel(
                        activity.badgeIcon,
                        UserManager.instance.getCurrentUser().rankLevel.toString().toInt()
                    )
                    activity.levelIcon!!.visibility = View.VISIBLE
                    activity.levelIcon!!.setImageResource(R.drawable.hft)
                    activity.priceRow!!.visibility = View.VISIBLE
                    activity.priceText!!.visibility = View.VISIBLE
                    // The price color comes from a string decoded with this state's own key bytes
                    // and parsed by Color.parseColor.
                    activity.priceText!!.setTextColor(
                        Color.parseColor(xorDecode(byteArrayOf(), byteArrayOf(-32, -45), 9))
                    )
                    activity.priceText!!.setAppText(R.string.ktw)
                    activity.extraLayout!!.visibility = View.GONE
                    // Wiring the action button here is what enables the legacy strategy branch of
                    // onClick for this state.
                    activity.actionButton!!.setOnClickListener(activity)
                    activity.actionButton!!.background = ResourceProvider.getInstance()
                        .getDrawable(R.drawable.bkz)
                    activity.actionButton!!.setAppText(R.string.kum)
                    activity.subtitleText!!.visibility = View.GONE
                    // In privacy mode the screen finishes and hands off to FollowTabActivity right
                    // after setting these views.
                    if (activity.fromPrivacy) {
                        activity.finish()
                        FollowTabActivity.start(activity)
                    }
                }
                // ACTIVE matches DISABLED except for the level icon asset, the price color key,
                // the button background and label, and the click wiring.
                ACCOUNT_ACTIVE -> {
                    activity.mainContent!!.visibility = View.VISIBLE
                    activity.privacyStub?.visibility = View.GONE
                    activity.avatarView!!.visibility = View.VISIBLE
                    activity.avatarView!!.setAvatar(
                        UserManager.instance.getCurrentUser().avatar,
                        R.drawable.bzd
                    )
                    activity.contentPanel!!.visibility = View.VISIBLE
                    activity.titleText!!.setAppText(
                        UserManager.instance.getCurrentUser().nickname
                    )
                    activity.badgeIcon!!.visibility = View.VISIBLE
                    TextValidator.setBadgeLevel(
                        activity.badgeIcon,
                        UserManager.instance.getCurrentUser().rankLevel.toString().toInt()
                    )
                    activity.levelIcon!!.visibility = View.VISIBLE
                    activity.levelIcon!!.setImageResource(R.drawable.hft)
                    activity.priceRow!!.visibility = View.VISIBLE
                    activity.priceText!!.visibility = View.VISIBLE
                    activity.priceText!!.setTextColor(
                        Color.parseColor(xorDecode(byteArrayOf(), byteArrayOf(-72, -75), 9))
                    )
                    activity.priceText!!.setAppText(R.string.ktw)
                    activity.extraLayout!!.visibility = View.GONE
                    activity.actionButton!!.background = ResourceProvider.getInstance()
                        .getDrawable(R.drawable.bky)
                    activity.actionButton!!.setAppText(R.string.ktx)
                    // The listener is removed, so clicking the button in this state does nothing.
                    activity.actionButton!!.setOnClickListener(null)
                    activity.subtitleText!!.visibility = View.GONE
                    if (activity.fromPrivacy) {
                        activity.finish()
                        FollowTabActivity.start(activity)
                    }
                }
            }
        }

        /**
         * Returns without doing anything for a null context or when DialogTask.verifyToken fails.
         * Otherwise it starts the screen with three extras: the account status, the pricing text
         * and the current time in milliseconds.
         */
        @JvmStatic
        fun launch(context: Context?, accountStatus: Int, pricing: String?) {
            if (context == null) {
                return
            }
            if (!DialogTask.verifyToken()) {
                return
            }
            val intent =
                Intent(context, UpgradeStatusActivity::class.java)
            // The extra keys come from ChatUtils.xorCodec.decode. The privacy flag read in
            // onCreate is not among these three values.
            intent.putExtra(ChatUtils.xorCodec.decode(byteArrayOf(), byteArrayOf()), accountStatus)
            intent.putExtra(ChatUtils.xorCodec.decode(byteArrayOf(), byteArrayOf()), pricing)
            intent.putExtra(ChatUtils.xorCodec.decode(byteArrayOf(), byteArrayOf()), System.currentTimeMillis())
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Decoded once when the companion object initializes. onCreate reads it as the boolean
         * extra that turns on privacy mode, with false as the default.
         */
        @JvmField
        val EXTRA_PRIVACY_MODE = xorDecode(byteArrayOf(), byteArrayOf(107, 75))
    }
}
