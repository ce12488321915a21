/*
 * Runs the host's side of a live room on top of LiveRoomFragment2: initViews marks the fragment as
 * anchor and host, then starts its presenters. All host panels share one shownPanel slot, which
 * showPanel, closePanel and onKeyBack read and reset. The link state set by onStatusChanged gates
 * the link mic and the PK checks, and the companion's static helpers forward into these members.
 * Quality changes go through applyVideoMode and updateMixBitrate, which post a MixBitrateUpdater
 * to the main thread to reconfigure the recorder and the activity's status view. Paid private
 * lives go through PayCallback, whose network answer comes back on the main thread and is dropped
 * once the lifecycle is destroyed.
 */
package app.livechat

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import app.anchor3.DialogItem
import app.bulletin.Bulletin
import app.bulletin.BulletinPresenter
import app.bulletin.adapter.BulletinAdapter
import app.camera2.CallbackInvoker
import app.chat.join.ChatRoomManager
import app.chat.join.DialogSlot
import app.chat.message.ChatMessage
import app.chat.tip.SwitchManager
import app.dialog3.ImageShareDialog
import app.gift.ui.AvatarCardView
import app.gift.ui.BaseApplyView
import app.letter.popup.TipPopupWindow
import app.listeners4.AnchorLevelUpHandler
import app.main.GameItem
import app.vcall.ui.NineBeamVcallControl
import com.app.immsg.bean.AnchorLevelUpData
import com.app.immsg.msg.AnnounceMsgContent
import com.app.immsg.msg.GarteViaTipContent
import com.galvatix.video.chat.gamecenter.GameCenterController
import com.galvatix.video.chat.gamecenter.livesetting.ILiveSettingPresenter
import com.galvatix.video.chat.gamecontainer.bean.GameContainerConfigBean
import com.galvatix.video.chat.presenter.contest.IThemeContestPresenter
import com.galvatix.video.chat.presenter.nortalio.uplive.IUpNortaLioPresenter
import com.galvatix.video.chat.presenter.roomlevel.IRoomLevelPresenter
import com.galvatix.video.chat.youtube.uplive.IYouTubeUpPresenter
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy
import com.lorbenix.lmdialogcomponent.LMDialogProxy
import entry.ApplyBadgeView
import entry.ApplyEntryView
import gametask.GameTask
import io.rong.imlib.model.MessageContent
import org.json.JSONObject
import android.app.Dialog
import app.chatui.DanmakuOverlay
import chat.rank.ChatPresenter
import com.app.immsg.msg.PrivatePayLiveUpLiveMsgContent
import com.app.immsg.msg.BirthdayAnimMsgContent
import com.galvatix.video.chat.drarelia.NewUpDrareLiaDialog
import com.galvatix.video.chat.presenter.officialhost.ILiveOfficialHostPresenter
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl
import com.galvatix.video.chat.vcall.host.HostVCallApplyFragment
import com.galvatix.video.chat.vcall.host.HostVCallAndInviteDialog
import rewarddialog.RewardData
import selvitec.SelviTecHost
import app.widget.ShapeImageView
import java.util.concurrent.atomic.AtomicBoolean
import android.view.View
import androidx.lifecycle.Lifecycle
import app.async.MainHandler
import app.async.pool.ParamEncoder
import app.camera.core.AudioRecorder
import app.camera.task.VideoConfig
import app.config9.AccountManager2
import app.core3.AppManager
import app.dialog15.DebugFlags
import app.download2.DownloadEntry
import app.download2.EventListener
import app.guide.ui.InviteResultListener
import app.live.callback2.PasswordCheckCallback
import app.main.LiveRoomActivity
import app.media2.ResultCallback
import app.pay.PayRequest
import app.session.UserManager
import app.util.SessionTracker
import app.util.StatsReporter
import app.util3.ConfigManager
import ad.template.Ad
import com.beldetia.common.http.HttpManager
import com.beldetia.vcall.dimensutils.Beam9DimensUtils
import com.galvatix.video.chat.guide.GuideManager
import com.galvatix.video.chat.guide.GuideStatusCallback
import com.galvatix.video.chat.guide.NewHostGuideMaskView
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveController
import com.plusme.live.R
import com.beldetia.show.pages.photo.camera.face.StickerBean
import app.model10.AudioMixerConfig
import filter.FilterManager
import app.model3.ParsedItem
import app.dialog.QualitySelectDialog
import app.live.panel2.PanelCallbacks

/**
 * The call, vcall host and share dialog callbacks are implemented here, so those components call
 * straight into members such as onSaveClick, onDismiss, setRemoteIndex and getSolutionId.
 */
class LiveRoomFragment3: LiveRoomFragment2(), BaseVcallControl.Callback, BaseVcallControl.VcallCallback,
    BaseVcallControl.VcallHost, HostVCallApplyFragment.VCallHost, ImageShareDialog.ShareDialogListener {

    /**
     * PayCallback casts an instance of this type to PrivatePayHelper.PayResultCallback before it
     * reports a result.
     */
    interface Callback2

    /** The room's camera and audio engine, which the host activity drives. */
    interface LiveRoomControl {
        /**
         * applySticker puts one sticker on the camera; clearSticker is what this fragment's
         * applySticker(String?, ...) calls when the chosen id is empty.
         */
        fun applySticker(sticker: StickerBean?)

        fun clearStickers()

        fun isMuted(): Boolean

        fun notifyEvent(what: Int, describe: String?)

        fun getMode(): Int

        fun getAudioLevel(): Int

        fun setVolume(volume: Int)

        fun release()

        fun applyFilter(state: FilterManager.EffectState?)

        fun release2()

        fun setVolume(volume: Float)

        fun setAudioMixingMode(mode: Int)

        fun startExternalAudioMixer(cfg: AudioMixerConfig?)

        fun clearSticker()

        /** The close button of the room: a control with no room of its own releases its engine; the room's activity confirms or finishes. */
        fun onCloseRequested() {
            // An implementation that keeps this default releases its engine as soon as close is
            // requested.
            release()
        }

        /** The total of gifts that the room has received; a control without a gift counter shows none. */
        fun updateGiftTotal(total: Long) {}

        /** A sticker picked in the sticker panel goes on the camera. */
        fun onStickerSelected(sticker: StickerBean?) {
            // Forwards to applySticker, so overriding applySticker changes both the panel path and
            // the direct path.
            applySticker(sticker)
        }
    }

    /** Link mic answer of the room's menu: [LINK_MIC_STARTED], or the link state that keeps it off. */
    interface LinkMicCallback {
        /**
         * Gets LINK_MIC_STARTED (3) on success, or the current linkState when the link is busy: 1
         * while matching, 2 while a PK starts, and 0 when only isPkRunning blocks it.
         */
        fun onResult(result: Int)
    }

    /** Callback of the host's guide page; the guide runs in [outer]. */
    class GuideCallback(@JvmField val outer: LiveRoomFragment3)

    /** The beauty panel of the host's camera. */
    interface BeautyPanel {
        fun isShowing(): Boolean

        fun show()

        fun dismiss()
    }

    /** Callback of a private paid live message; the paid room opens in [fragment]. */
    class LiveRoomCallback(@JvmField val fragment: LiveRoomFragment3) : PrivatePayLiveUpLiveMsgContent.CallInfo

    /** Callback of the NortaLio page opened from [fragment]. */
    open class NortaLioCallback(@JvmField val outer: LiveRoomFragment3)

    /**
     * Static entries for other classes; each one forwards to members of the fragment it is given.
     */
    companion object {
        @JvmField
        val TAG: String = LiveRoomFragment3::class.java.simpleName

        @JvmField
        val TAG4: String = TAG

        /**
         * Built from TAG4, which equals TAG, so the value is "LiveRoomFragment3.source".
         */
        @JvmField
        val SOURCE_TAG: String = "$TAG4.source"

        /** Panels of the host's room; one is on screen at a time. */
        const val PANEL_BEAUTY = 1
        /**
         * These values go into shownPanel, where 0 means no panel; no constant here takes the
         * value 20.
         */
        const val PANEL_GIFT_HISTORY = 2
        const val PANEL_GOALS = 3
        const val PANEL_LINK_MIC = 4
        const val PANEL_LOTTERY = 5
        const val PANEL_MESSAGES = 6
        const val PANEL_MORE = 7
        const val PANEL_MUSIC = 8
        const val PANEL_NORTALIO = 9
        const val PANEL_GAME = 10
        const val PANEL_PK = 11
        const val PANEL_RANK = 12
        const val PANEL_ROOM_LEVEL = 13
        const val PANEL_SHARE = 14
        const val PANEL_STICKER = 15
        const val PANEL_SUBSCRIBE = 16
        const val PANEL_TASK = 17
        const val PANEL_VOICE_CHANGE = 18
        const val PANEL_WISH_LIST = 19
        const val PANEL_SOUND_EFFECT = 21
        const val PANEL_ROOM_INFO = 22

        /** Link states of the host: matching a PK partner, or a PK about to start. */
        const val LINK_MATCHING = 1
        /**
         * linkState holds one of these after onStatusChanged, or 0 when no link is active.
         */
        const val LINK_PK_STARTING = 2

        /** Answer of [startLinkMic] once the link mic is on. */
        const val LINK_MIC_STARTED = 3

        /** Screen mode of a shared screen. */
        const val SCREEN_SHARE_MODE = 6

        /** Panel items that the menu shows for the host. */
        const val ITEM_MUSIC = 20
        /**
         * ITEM_GIFT has the same value, 44, as the base class's GAME_ENTRY_ITEM, so refreshing
         * either one refreshes the same panel item.
         */
        const val ITEM_GIFT = 44
        const val ITEM_VOICE = 49
        const val ITEM_SUBSCRIPTION = 53
        const val ITEM_AI_TOOLS = 54

        @JvmStatic
        fun clearRoomPanel(fragment: LiveRoomFragment3) {
            // Closes whichever panel is in the slot, then hides the overlay image and the input
            // popup.
            fragment.closePanel()
            fragment.clearOverlay()
        }

        @JvmStatic
        fun closeVcall(fragment: LiveRoomFragment3) {
            // hideLinkMic closes the panel only when PANEL_LINK_MIC is the one shown; linkMicOn is
            // cleared either way.
            fragment.hideLinkMic()
            fragment.linkMicOn = false
            fragment.refreshMenuBadge()
        }

        /** True, with a toast of [reason], while a PK, a match or a battle keeps the host busy. */
        @JvmStatic
        fun isBlockedBy(fragment: LiveRoomFragment3, reason: String?): Boolean {
            // When the host is not busy, no toast shows. Example: with linkState 1 (matching),
            // isInMatch is true, so the toast shows and true is returned.
            if (!fragment.isPkStarting() && !fragment.isInMatch() && !fragment.isInBattle()) {
                return false
            }
            fragment.showToast2(reason)
            return true
        }

        @JvmStatic
        fun isMultiBlocked(fragment: LiveRoomFragment3): Boolean {
            // True for a multi-guest room, or while the live callback has a nonzero session id.
            return fragment.isMultiGuest() || fragment.isVcallActive()
        }

        @JvmStatic
        fun openFloatingEntry(fragment: LiveRoomFragment3) {
            // The flag is set before the menu refresh, so the refresh already sees it.
            fragment.floatingEntryVisible = true
            fragment.refreshMenu()
        }

        @JvmStatic
        fun openGuide(fragment: LiveRoomFragment3) {
            fragment.showHostGuide()
        }

        @JvmStatic
        fun openHostTools(fragment: LiveRoomFragment3) {
            fragment.showMore()
        }

        @JvmStatic
        fun openRoomTask(fragment: LiveRoomFragment3) {
            fragment.showTask()
        }

        @JvmStatic
        fun openShareLink(fragment: LiveRoomFragment3) {
            fragment.showShareDialog(true)
        }

        @JvmStatic
        fun refreshBadges(fragment: LiveRoomFragment3) {
            fragment.refreshMenuBadge()
        }

        @JvmStatic
        fun refreshGiftEntry(fragment: LiveRoomFragment3) {
            fragment.refreshGiftView()
        }

        @JvmStatic
        fun showActivityEntry(fragment: LiveRoomFragment3) {
            fragment.activityEntryShown = true
            fragment.refreshMenu()
        }

        /** Switches the stream to the quality option [id]. */
        @JvmStatic
        fun switchQuality(fragment: LiveRoomFragment3, id: Int) {
            // The same id does nothing. A new id is applied with the current hdMode and no quality
            // option, so applyVideoMode leaves the menu alone.
            if (fragment.qualityId == id) {
                return
            }
            fragment.qualityId = id
            fragment.applyVideoMode(id, fragment.hdMode, null)
        }

        @JvmStatic
        fun updateRoomEntry(fragment: LiveRoomFragment3) {
            fragment.refreshMenu()
        }
    }

    /** The host's recorder: the live session that the activity hands in. */
    val audioRecorder: AudioRecorder?
        get() = liveSession

    /**
     * Handles the pending anchor and the room dispatch that CheckPendingRunnable triggers.
     */
    @JvmField
    var actionHandler: RoomActionHandler = RoomActionHandler(this)

    @JvmField
    var chatHelper2: GuideHintHelper? = null

    /**
     * Created in initViews; the entrance animation and clearOverlay read it, and reading it
     * earlier throws because the property is lateinit.
     */
    lateinit var animatedView: ImageView

    @JvmField
    var mView: View? = null

    @JvmField
    var firstLoad = true

    /** The say-hi entry of the room: a tap hides it and opens [sayHiFragment] on [sayHiData], reported under [sayHiSource]. */
    @JvmField
    var sayHiEntry: View? = null

    @JvmField
    var sayHiData: com.beldetia.live.activity.sayhi.bean.SayhiRespone? = null

    @JvmField
    var sayHiSource: String? = null

    @JvmField
    var sayHiFragment: com.beldetia.live.activity.sayhi.fragment.SayHiFragment? = null

    /**
     * Answers from firstLoad rather than from the base class's entered flag.
     */
    override fun isFirstLoad(): Boolean = firstLoad

    /**
     * Set by newStickerListener and cleared by applySticker; a finished download is applied only
     * while this flag is still set.
     */
    @JvmField
    var isStickerLoading = false

    @JvmField
    var currentStickerId: String? = null

    /**
     * Makes showPetPresenter build the pet presenter only once.
     */
    @JvmField
    var petPresenterShown = false

    /**
     * Makes checkRegionAndLoadConfig request the room info only once.
     */
    @JvmField
    var regionConfigLoaded = false

    @JvmField
    var anchorLevelData: AnchorLevelUpData? = null

    @JvmField
    var hasPendingLevelUp = false

    /**
     * Read by isInBattle and isPkMode, alongside linkState.
     */
    @JvmField
    var isPkRunning = false

    /**
     * onCodedEvent raises this by one per event.
     */
    @JvmField
    var giftCount = 0

    @JvmField
    var applyBadgeView: ApplyBadgeView? = null

    @JvmField
    var applyEntryView: ApplyEntryView? = null

    @JvmField
    var avatarView: ShapeImageView? = null

    @JvmField
    var avatarCard: AvatarCardView? = null

    @JvmField
    var beamControl: NineBeamVcallControl? = null

    /** Which items the tool panel shows; without one every item is shown. */
    @JvmField
    var itemFilter: app.live.filter.PanelItemFilter? = null

    @JvmField
    var boostController: SelviTecHost? = null

    /** The room's PK match and battle control while one runs. */
    @JvmField
    var rendaBexControl: app.battle.RendaBexControl? = null

    /** Ends the host's links out of the room (PK link, guests' link mic) on the menu's demand. */
    @JvmField
    val linkMicController = app.link.LinkMicController(this)

    @JvmField
    var bulletinAdapter: BulletinAdapter? = null

    @JvmField
    var bulletinPresenter: BulletinPresenter? = null

    @JvmField
    var bulletinVisible = false

    @JvmField
    var bulletinMasked = false

    @JvmField
    var cachedViews: MutableMap<String, RewardData> = HashMap()

    @JvmField
    var chatSettings: BaseApplyView? = null

    @JvmField
    var entryContainer: FrameLayout? = null

    /**
     * The current user's token, or an empty string when there is none; set in initViews.
     */
    @JvmField
    var currentUserId: String = ""

    /**
     * Set first in onDestroy; canShowGuide and isClosing read it.
     */
    @JvmField
    var destroyed = false

    /**
     * Set by closeRoom and onRoomClosed3; isClosing is true once this flag or destroyed is set.
     */
    @JvmField
    var closing = false

    @JvmField
    var dialogConfig: GameTask? = null

    @JvmField
    var flagFinished = false

    @JvmField
    var shareVideoFragment: LMDialogFragmentProxy? = null

    @JvmField
    var dialogProxy: LMDialogProxy? = null

    @JvmField
    var dialogHolder: AnchorLevelUpHandler? = null

    @JvmField
    var flipperView: DialogSlot? = null

    @JvmField
    var floatingEntryVisible = false

    @JvmField
    var activityEntryShown = false

    @JvmField
    var gameCenterController: GameCenterController? = null

    /** The room's game center, whose panels the game tasks and the vcall hints open and refresh. */
    @JvmField
    val panelManager: GameCenter? = gameCenter

    @JvmField
    val gameStatusChecked = AtomicBoolean(false)

    @JvmField
    val started = AtomicBoolean(false)

    /**
     * Follows the lifecycle: true between onResume and onPause.
     */
    @JvmField
    val resumed = AtomicBoolean(false)

    /**
     * The current HD choice; applyVideoMode sets it, and sendMixStreamMessage passes !hdMode as
     * the low-profile flag.
     */
    @JvmField
    var hdMode = false

    /**
     * The last option applied by switchQuality; a repeat of the same id is ignored.
     */
    @JvmField
    var qualityId = 0

    @JvmField
    var inputHelper: PopupWindow? = null

    @JvmField
    var seatTipPopup: PopupWindow? = null

    @JvmField
    var seatTipShown = false

    @JvmField
    var seatBadgeView: TextView? = null

    @JvmField
    var seatEntryView: TextView? = null

    @JvmField
    var videoId: String? = null

    @JvmField
    var liveStat = 0L

    @JvmField
    var liveSettingPresenter: ILiveSettingPresenter? = null

    /**
     * A separate main-thread handler; onDestroy removes all of its callbacks and messages.
     */
    @JvmField
    val mainHandler7 = Handler(Looper.getMainLooper())

    @JvmField
    var retryCount4 = 0

    @JvmField
    var badgeCount = 0

    @JvmField
    var mirrorOn = false

    @JvmField
    var nortaLioPresenter: IUpNortaLioPresenter? = null

    @JvmField
    var pageIndex = 0

    @JvmField
    var pageSource = 0

    @JvmField
    var rankEntryFirstShow = true

    @JvmField
    var shareDialog: ImageShareDialog? = null

    @JvmField
    var shareEnabled = true

    @JvmField
    var waitingForImage = false

    @JvmField
    var themeContestPresenter: IThemeContestPresenter? = null

    @JvmField
    var youTubeUpPresenter: IYouTubeUpPresenter? = null

    /** Whether the YouTube part is on and ready, as the room's card and its live info last told. */
    @JvmField
    var cardHelper: ParsedItem? = null

    @JvmField
    var liveInfo: ParsedItem? = null

    /** The stream quality picker while it is open. */
    @JvmField
    var qualityDialog: QualitySelectDialog? = null

    /** The floating game center panel over the bottom bar. */
    @JvmField
    var floatingPanel: PanelCallbacks? = null

    /** The room's backdrop, drawn from the host's avatar. */
    @JvmField
    var backgroundBlur: RoomBackgroundView? = null

    /** The config of the room's activity entry, once [createActivityEntry] made it. */
    @JvmField
    var activityEntry: JSONObject? = null

    @JvmField
    var tipPopup: app.popup5.DropDownPopup? = null

    @JvmField
    var guidePopup: ui.popup.GuidePopup? = null

    @JvmField
    var musicBadgeShown = false

    @JvmField
    var voiceBadgeShown = false

    @JvmField
    var subscriptionBadge = false

    @JvmField
    var aiBadge = false

    @JvmField
    var menuExpanded = false

    @JvmField
    var fullScreen = false

    @JvmField
    var hintText: String? = null

    @JvmField
    var hintVisible = false

    @JvmField
    var remotePreviewId: String? = null

    /**
     * Written by both setRemoteIndex and onUpdateFlag, so a later call of either replaces the
     * other's entry for the same token.
     */
    @JvmField
    val remoteIndexes: MutableMap<String, Int> = HashMap()

    @JvmField
    var statusText: String? = null

    @JvmField
    var statusEnabled = false

    @JvmField
    var heartIconShown = true

    @JvmField
    var diamondEntryShown = false

    @JvmField
    var scrollEnabled = true

    @JvmField
    var panelShown = true

    /** The path of the last image that the share dialog saved. */
    @JvmField
    var savedImagePath: String? = null

    @JvmField
    var popup: PopupWindow? = null

    @JvmField
    var chatRoomController: Dialog? = null

    @JvmField
    var drareLiaDialog: NewUpDrareLiaDialog? = null

    @JvmField
    var rankHelper: LMDialogProxy? = null

    @JvmField
    var bulletinPresenter3: PopupWindow? = null

    @JvmField
    var officialHostPresenter: ILiveOfficialHostPresenter? = null

    @JvmField
    var danmakuView: DanmakuOverlay? = null

    @JvmField
    var busController: ChatPresenter? = null

    @JvmField
    var inviteDialog: HostVCallAndInviteDialog? = null

    /** Which host panel is on screen; 0 for none. */
    @JvmField
    var shownPanel = 0

    override fun getLayoutId(): Int = R.layout.li

    override fun initViews() {
        val root = contentView ?: return
        rootView = root
        mView = root
        animatedView = ImageView(root.context)
        currentUserId = UserManager.getInstance().currentUser.token ?: ""
        // Both flags are set before initPresenters runs, so presenters built there see this
        // fragment as anchor and host.
        isAnchor = true
        isHost = true
        initPresenters(root)
    }

    /**
     * Adds the NortaLio presenter after the base presenters, once, and only when a view is given.
     */
    override fun initPresenters(view: View?) {
        super.initPresenters(view)
        if (nortaLioPresenter == null && view != null) {
            val presenter = com.galvatix.video.chat.presenter.nortalio.uplive.UpNortaLioPresenter(this)
            presenter.callback = NortaLioCallback(this)
            nortaLioPresenter = presenter
        }
    }

    override fun onSaveClick(paramString: String?) {
        // The share dialog's save callback keeps the path; its dismiss callback drops the dialog
        // reference.
        savedImagePath = paramString
    }

    override fun onDismiss() {
        shareDialog = null
    }

    /**
     * Back is consumed in order: an open panel closes first, then the keyboard hides, and false
     * lets the caller handle back. Example: with the music panel open and the keyboard up, the
     * first back closes the panel and the second hides the keyboard.
     */
    override fun onKeyBack(): Boolean {
        if (shownPanel != 0) {
            closePanel()
            return true
        }
        if (isInputShowing()) {
            msgInputFragment?.hideKeyboard()
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        resumed.set(true)
    }

    override fun onPause() {
        // The flag is cleared before super.onPause, so it is already false while the base pause
        // runs.
        resumed.set(false)
        super.onPause()
    }

    override fun onDestroy() {
        // destroyed is set before the handler is cleared and before super.onDestroy, so isClosing
        // and canShowGuide already answer as closed during teardown.
        destroyed = true
        mainHandler7.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /** Plays the entrance animation; its end starts the host guide. */
    fun playGuideAnimation(guide: Boolean) {
        // Fades the image in from alpha 0 to 1; a repeatCount of 3 gives four runs in all.
        val animator = ObjectAnimator.ofFloat(animatedView, View.ALPHA, 0f, 1f)
        animator.repeatCount = 3
        // onAnimationRepeat lowers this counter once per repeat, and each new value picks the next
        // frame image.
        retryCount = 4
        animatedView.visibility = View.VISIBLE
        animator.addListener(GuideAnimatorListener(guide))
        animator.start()
    }

    /** A download listener that applies the sticker [stickerId] once it is there. */
    fun newStickerListener(stickerId: String, isPreview: Boolean, previewPath: String?): EventListener {
        // The flag set here is cleared by applySticker, so a download that finishes after another
        // applySticker is dropped by RetryPostRunnable.
        isStickerLoading = true
        return StickerDownloadListener(stickerId, isPreview, previewPath)
    }

    /** Applies the sticker [stickerId] to the host's camera. */
    fun applySticker(stickerId: String?, isPreview: Boolean, previewPath: String?) {
        // The loading flag is cleared first, and an empty id is stored as null.
        isStickerLoading = false
        currentStickerId = if (TextUtils.isEmpty(stickerId)) null else stickerId
        // Without a liveRoomInfo control, only the stored id changes; with one, a null id clears
        // the sticker.
        val control = liveRoomInfo ?: return
        if (currentStickerId == null) {
            control.clearSticker()
        }
    }

    /** Starts the paid private live: the host pays [payload] with the controller [controller]. */
    fun newPayCallback(callback: Callback2?, controller: PrivatePayLiveController): InviteResultListener =
        PayCallback(callback, controller)

    /** Applies the video profile of [mode] to the recorder on the main thread. */
    fun updateMixBitrate(mode: Int, useLowProfile: Boolean, ad: Ad?) {
        // Posting keeps the recorder's reconfiguration on the main thread, whatever thread calls
        // this.
        mainHandler.post(MixBitrateUpdater(this, mode, useLowProfile, ad))
    }

    fun checkPending() {
        // Runs the pending check on the main thread after the messages already queued there.
        mainHandler.post(CheckPendingRunnable())
    }

    /** Shows the pet of the host in [view]. */
    fun showPetPresenter(view: View?) {
        // A null view or an earlier call returns at once; the flag is set before the build, so a
        // second call also returns early.
        if (view == null || petPresenterShown) {
            return
        }
        petPresenterShown = true
        petEnabled = true
        val host: app.live.view2.LiveRoomView = this
        // The presenter is built from this room's host flag and anchor id, gets a PetActionHandler
        // as its state listener and follows the lifecycle.
        val presenter = com.galvatix.video.chat.presenter.pet.PetPresenter(isHost, anchorId, true, null)
        presenter.stateListener = PetActionHandler(this)
        presenter.bindView(view, host)
        petPresenter = presenter
        lifecycle.addObserver(presenter)
    }

    /** Loads the room config of the host's region once. */
    fun checkRegionAndLoadConfig() {
        if (regionConfigLoaded) {
            return
        }
        // The flag is set before the request, so a later call does not repeat a request that
        // failed.
        regionConfigLoaded = true
        requestRoomInfo(1)
    }

    fun sendPrivatePayLiveUpMessage() {
        // Uses gameItem and falls back to roomItem; with neither, nothing is sent, and only the
        // display name goes into the tip line.
        val info = gameItem ?: roomItem ?: return
        addMessage(GarteViaTipContent(info.displayName))
    }

    fun openGameItem(fullScreen: Boolean, closeable: Boolean, item: GameItem?) {
        if (item != null) {
            openUrl(item.launchUrl, fullScreen, false, closeable, null)
        }
    }

    /** Applies the encoder profile of [mode]; with the stream's [quality] known, the menu is refreshed. */
    fun applyVideoMode(mode: Int, hd: Boolean, quality: app.quality.QualityOption?) {
        // HD picks the normal profile and non-HD the low one: applyVideoMode(m, false, null) posts
        // updateMixBitrate(m, true, null). The menu refreshes only when a quality option is given.
        hdMode = hd
        updateMixBitrate(mode, !hd, null)
        if (quality != null) {
            refreshMenu()
        }
    }

    override fun attachPresenter(presenter: BulletinPresenter?) {
        // The presenter is kept here and also handed to the base class, which keeps it as
        // bulletinHost.
        bulletinPresenter = presenter
        super.attachPresenter(presenter)
    }

    override fun onBulletinShown(info: Bulletin?) {
        // A shown bulletin goes through applyBulletin rather than through the base class's
        // show-and-visible path.
        applyBulletin(info, true, false)
    }

    fun applyBulletin(bulletin: Bulletin?, show: Boolean, save: Boolean) {
        // A null bulletin does nothing. Otherwise the view shows the bulletin with the given show
        // value, and setBulletinVisible(true) runs whatever show is.
        if (bulletin == null) {
            return
        }
        bulletinView?.showBulletin(bulletin, show)
        setBulletinVisible(true)
    }

    fun applySwitchesById(switches: HashMap<Int, JSONObject>?) {
        if (switches == null) {
            return
        }
        // Each key is taken as a panel item id and has its visibility refreshed.
        for (key in switches.keys) {
            bonusListView.refreshVisibility(key)
        }
    }

    /**
     * True only while the activity is alive, the guide has not been shown and onDestroy has not
     * run.
     */
    fun canShowGuide(): Boolean = isActivityAlive && !isGuideShown && !destroyed

    /**
     * Needs a roomItem and a room that isChatRoom does not report as a chat room.
     */
    fun canShowRoomInfo(): Boolean = roomItem != null && !isChatRoom()

    fun clearMusicBadge() {
        musicBadgeShown = false
        refreshMenuBadge()
    }

    fun clearVoiceBadge() {
        voiceBadgeShown = false
        refreshMenuBadge()
    }

    fun clearOverlay() {
        // Reads the lateinit animatedView, so a call before initViews throws.
        animatedView.visibility = View.GONE
        inputHelper?.dismiss()
    }

    fun closeInviteDialog() {
        dialogProxy?.dismiss()
        dialogProxy = null
    }

    fun closePanel() {
        // The slot is cleared before the panel hides, so whatever panel it named now counts as
        // closed.
        shownPanel = 0
        setPanelVisible(false)
    }

    override fun closeRoom() {
        // closing is set before exitRoom, so isClosing is already true while the room exits.
        closing = true
        exitRoom()
    }

    fun closeRoomTask() {
        // Closes only when the task panel is the one shown.
        if (shownPanel == PANEL_TASK) {
            closePanel()
        }
    }

    fun collapseMenu() {
        menuExpanded = false
        refreshMenu()
    }

    fun dismissPopupWindow() {
        // Each popup that exists is dismissed; a null one is skipped.
        tipPopup?.dismiss()
        seatTipPopup?.dismiss()
        guidePopup?.dismiss()
        inputHelper?.dismiss()
    }

    fun dispatchSeatTouch(event: MotionEvent?): Boolean {
        // Hands the event to the content view; false when there is no event or no content view.
        return event != null && contentView?.dispatchTouchEvent(event) == true
    }

    fun getLiveId(): String? = liveId

    fun getOwnerId(): String? = anchorId

    /**
     * Reads bonusListView directly, so unlike itemPanel() it throws before the views are built.
     */
    fun getPanelView(index: Int): View? = bonusListView.getItem(index)?.view

    fun handleChatMessage(message: ChatMessage?) {
        if (message != null) {
            showRedPacket(message)
        }
    }

    fun handleCmnMessage(message: ChatMessage?) {
        handleChatMessage(message)
    }

    fun hasAiBadge(): Boolean = aiBadge

    /**
     * True when the tip popup or the input popup is showing, or when any host panel is in the
     * slot.
     */
    fun hasOtherPopup(): Boolean =
        tipPopup?.isShowing == true || inputHelper?.isShowing == true || shownPanel != 0

    fun hasSubscriptionBadge(): Boolean = subscriptionBadge

    fun hideGiftHistory() = hideShownPanel(PANEL_GIFT_HISTORY)

    fun hideLinkMic() = hideShownPanel(PANEL_LINK_MIC)

    fun hidePanel() = closePanel()

    fun hideSoundEffect() = hideShownPanel(PANEL_SOUND_EFFECT)

    fun hideVoiceChange() = hideShownPanel(PANEL_VOICE_CHANGE)

    /**
     * Closes only when panel is the one in the slot; hiding any other panel leaves the shown one
     * open.
     */
    private fun hideShownPanel(panel: Int) {
        if (shownPanel == panel) {
            closePanel()
        }
    }

    /**
     * Opening replaces whatever panel is in the slot, so one host panel is on screen at a time.
     * Example: with PANEL_MUSIC shown, showStickerPanel(true) sets shownPanel to 15, while
     * showStickerPanel(false) does nothing.
     */
    private fun showPanel(panel: Int, show: Boolean) {
        if (show) {
            shownPanel = panel
            setPanelVisible(true)
        } else {
            hideShownPanel(panel)
        }
    }

    /** Keeps the config of the activity entry of [room]; the menu shows the entry from it. */
    fun createActivityEntry(room: GameItem?, config: JSONObject?) {
        // The config is kept only when both the room and the config are given; the room itself is
        // not stored.
        if (room != null && config != null) {
            activityEntry = config
        }
    }

    fun initGameCenter(view: View?) {
        // Only sets rootView, and only while there is no game center controller; the controller is
        // not built here.
        if (view != null && gameCenterController == null) {
            rootView = view
        }
    }

    fun initThemeContest(view: View?) {
        if (view != null) {
            // Acts only when a theme contest presenter exists: the view becomes the content view
            // and the presenter gets a ContestHostImpl.
            themeContestPresenter?.let {
                contentView = view
                it.setListener(ContestHostImpl(this))
            }
        }
    }

    /**
     * True after closeRoom, onRoomClosed3 or onDestroy.
     */
    fun isClosing(): Boolean = closing || destroyed

    fun isFloatingWindow(): Boolean = floatingEntryVisible

    fun isGameLive(): Boolean = roomItem?.isTypeTwo() == true

    fun isInBattle(): Boolean = isPkRunning

    /**
     * Needs both a game center controller and the game panel in the slot.
     */
    fun isInGame(): Boolean = gameCenterController != null && shownPanel == PANEL_GAME

    fun isInMatch(): Boolean = linkState == LINK_MATCHING

    fun isPkStarting(): Boolean = linkState == LINK_PK_STARTING

    /**
     * True while a battle runs or a PK is starting; a match alone is reported by isInMatch
     * instead.
     */
    fun isPkMode(): Boolean = isPkRunning || linkState == LINK_PK_STARTING

    fun isLotteryEnabled(): Boolean = switchManager != null && !isChatRoom()

    fun isMultiGuest(): Boolean = roomItem?.isSubTypeEight() == true

    fun isMusicBadgeShown(): Boolean = musicBadgeShown

    fun isNormalLive(): Boolean = !isChatRoom() && !isVoiceRoom() && !isGameLive()

    fun isRankEntryEnabled(): Boolean = leaderBoardInfo != null

    /**
     * False when there is no recorder.
     */
    override fun isRecording(): Boolean = audioRecorder?.recording == true

    /**
     * Compares the screen mode with SCREEN_SHARE_MODE (6).
     */
    fun isScreenSharing(): Boolean = getScreenMode() == SCREEN_SHARE_MODE

    fun isSoundEffectShowing(): Boolean = shownPanel == PANEL_SOUND_EFFECT

    fun isVoiceBadgeShown(): Boolean = voiceBadgeShown

    fun isVoiceChangeShowing(): Boolean = shownPanel == PANEL_VOICE_CHANGE

    fun isWebEntryEnabled(): Boolean = !isChatRoom() && !isMultiGuest()

    fun isYouTubeEntryEnabled(): Boolean = youTubeUpPresenter != null

    fun onCodedEvent(combo: String?, gold: String?, total: String?) {
        // Each event adds one gift, and the gold, parsed as a long, is added to hotValue; missing
        // or non-numeric gold adds 0. Example: gold "50" adds 50.
        giftCount++
        hotValue += gold?.toLongOrNull() ?: 0L
    }

    fun onRankEntryShown() {
        rankEntryFirstShow = false
    }

    fun onRoomClosed3() {
        closing = true
        dismissPopupWindow()
    }

    fun onStatusChanged(type: Int, active: Boolean, arg1: Int, arg2: Int) {
        // An active status stores its type as linkState, and an inactive one resets linkState to
        // 0, whatever type it names. Example: onStatusChanged(LINK_MATCHING, true, 0, 0) keeps
        // isInMatch true until a later inactive status.
        linkState = if (active) type else 0
        refreshMenu()
    }

    fun onUpdateFlag(token: String?, flag: Int, value: Int) {
        if (!TextUtils.isEmpty(token)) {
            // Empty tokens are ignored; only the flag is stored, under the token.
            remoteIndexes[token!!] = flag
        }
    }

    fun openExternal(url: String?, closeable: Boolean, invoker: CallbackInvoker?) {
        openUrl(url, true, false, closeable, invoker)
    }

    fun openGame(url: String?, callback: Any?) {
        // The slot is set to the game panel without a call to setPanelVisible; the page itself
        // opens through openUrl.
        shownPanel = PANEL_GAME
        openUrl(url, true, true, true, callback)
    }

    fun openShare(source: String?, text: String?) {
        // Opens the share panel whatever the source and the text are.
        showShareDialog(true)
    }

    fun openWeb(url: String?, fullScreen: Boolean, transparent: Boolean, closeable: Boolean, callback: Any?) {
        openUrl(url, fullScreen, transparent, closeable, callback)
    }

    fun refreshGiftView() {
        giftPanel?.giftPanel?.refreshGifts()
    }

    fun refreshGiftEntry(data: Any?) {
        refreshGiftView()
    }

    fun refreshMenu() {
        // Refreshes only the gift item's visibility; bonusListView must already be built.
        bonusListView.refreshVisibility(ITEM_GIFT)
    }

    fun refreshMenuBadge() {
        // Refreshes the four badge items one by one, so each item reads its current badge flag.
        bonusListView.refreshVisibility(ITEM_MUSIC)
        bonusListView.refreshVisibility(ITEM_VOICE)
        bonusListView.refreshVisibility(ITEM_SUBSCRIPTION)
        bonusListView.refreshVisibility(ITEM_AI_TOOLS)
    }

    fun refreshYouTubeIcon() {
        refreshMenu()
    }

    fun requestVcallPermission() {
        // Turns link mic on without opening its panel, because fromHost is false.
        startVcallApply(false)
    }

    fun sendMessage(content: AnnounceMsgContent?) {
        addMessage(content)
    }

    /** Sends the birthday animation of the host to the room. */
    fun sendBirthdayAnim(content: BirthdayAnimMsgContent?) {
        sendMessage(content, null)
    }

    fun sendMessage(type: Int, content: MessageContent?) {
        addMessage(content)
    }

    override fun sendMixStreamMessage() {
        // Applies the profile of the current screen mode again, with the current HD choice.
        updateMixBitrate(getScreenMode(), !hdMode, null)
    }

    fun setBulletinMask(masked: Boolean) {
        bulletinMasked = masked
    }

    fun setBulletinVisible(visible: Boolean) {
        bulletinVisible = visible
        // The flag and the view's visibility change together.
        bulletinView?.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    fun setFullScreen(full: Boolean) {
        fullScreen = full
        // The flag is stored, then passed on to setFullscreen.
        setFullscreen(full)
    }

    fun setHintText(visible: Boolean, text: String?) {
        hintText = text
        // The text is stored whatever the value of visible.
        setHintVisible(visible)
    }

    fun setHintVisible(visible: Boolean) {
        hintVisible = visible
    }

    fun setMusicVisible(visible: Boolean) {
        // Opens or closes the music panel through the shared slot.
        showPanel(PANEL_MUSIC, visible)
    }

    override fun setRemoteIndex(uid: String?, index: Int) {
        if (!TextUtils.isEmpty(uid)) {
            // Empty uids are ignored.
            remoteIndexes[uid!!] = index
        }
    }

    override fun setRemotePreviewId(uid: String?) {
        remotePreviewId = uid
    }

    fun setStatus(enabled: Boolean, value: String?) {
        statusEnabled = enabled
        statusText = value
    }

    fun shouldShowGameIcon(): Boolean = gameContainerPresenter != null && !isChatRoom()

    fun showBeautyPanel(show: Boolean) = showPanel(PANEL_BEAUTY, show)

    fun showGameContainer(view: View?, config: GameContainerConfigBean?) {
        if (view != null && config != null) {
            // Sets only shownPanel, and only when both the view and the config are given.
            shownPanel = PANEL_GAME
        }
    }

    fun showGiftHistory() = showPanel(PANEL_GIFT_HISTORY, true)

    fun showGoals() = showPanel(PANEL_GOALS, true)

    fun showHostGuide() {
        playGuideAnimation(true)
    }

    fun showLinkMic() = showPanel(PANEL_LINK_MIC, true)

    fun showLottery() = showPanel(PANEL_LOTTERY, true)

    fun showMessages() = showPanel(PANEL_MESSAGES, true)

    fun showMore() {
        menuExpanded = true
        showPanel(PANEL_MORE, true)
    }

    fun showMusicPanel(show: Boolean) = showPanel(PANEL_MUSIC, show)

    fun showNortaLio(show: Boolean) = showPanel(PANEL_NORTALIO, show)

    fun showPartyGame() = showPanel(PANEL_GAME, true)

    fun showPkPanel(show: Boolean) = showPanel(PANEL_PK, show)

    fun showRankPanel(show: Boolean) = showPanel(PANEL_RANK, show)

    fun showRoomLevel() = showPanel(PANEL_ROOM_LEVEL, true)

    fun showShareAward() = showPanel(PANEL_SHARE, true)

    fun showShareDialog(show: Boolean) = showPanel(PANEL_SHARE, show)

    fun showSharePanel(callback: Any?) = showPanel(PANEL_SHARE, true)

    fun showStickerPanel(show: Boolean) = showPanel(PANEL_STICKER, show)

    fun showSubscribeTool() = showPanel(PANEL_SUBSCRIBE, true)

    fun showTask() = showPanel(PANEL_TASK, true)

    fun showVoiceSetting(show: Boolean) = showPanel(PANEL_VOICE_CHANGE, show)

    fun showWishList() {
        wishListPresenter?.showWishList()
    }

    /** Opens the link mic of the host, unless a PK or a match keeps the link busy. */
    fun startLinkMic(callback: LinkMicCallback?) {
        // When the link is busy, the callback gets linkState and nothing opens. Otherwise
        // startVcallApply(true) turns link mic on and opens its panel, and then the callback gets
        // LINK_MIC_STARTED.
        if (isPkMode() || isInMatch()) {
            callback?.onResult(linkState)
            return
        }
        startVcallApply(true)
        callback?.onResult(LINK_MIC_STARTED)
    }

    /** Shows or hides the info panel of the room [info]. */
    fun showRoomInfoPanel(show: Boolean, animate: Boolean, info: GameItem?) {
        // Opening needs a room info and canShowRoomInfo(); closing always goes through.
        if (show && (info == null || !canShowRoomInfo())) {
            return
        }
        showPanel(PANEL_ROOM_INFO, show)
    }

    /** The stream solution of the host's engine, which the seat messages carry. */
    override fun getSolutionId(): Int = liveSession?.engine?.solutionId ?: 0

    fun startVcallApply(fromHost: Boolean) {
        // linkMicOn is set in both cases; only an apply started by the host opens the panel.
        linkMicOn = true
        if (fromHost) {
            showLinkMic()
        }
    }

    fun updateDiamondEntry(show: Boolean) {
        diamondEntryShown = show
    }

    fun updateHeartIcon(show: Boolean) {
        heartIconShown = show
    }

    fun updateLayoutParams(width: Int, height: Int) {
        // Nothing changes when there is no chat settings view or it has no layout params.
        val view = chatSettings ?: return
        val params = view.layoutParams ?: return
        params.width = width
        params.height = height
        view.layoutParams = params
    }

    fun updatePanel(show: Boolean) {
        panelShown = show
        setPanelVisible(show)
    }

    fun updateScrollState(enabled: Boolean) {
        scrollEnabled = enabled
    }

    fun xh() {
        // Toggles the game panel: it closes when it is the one shown and opens in the slot
        // otherwise.
        showPanel(PANEL_GAME, shownPanel != PANEL_GAME)
    }

    /** Opens the pending anchor for room type 16, otherwise dispatches the current room. */
    private inner class CheckPendingRunnable : Runnable {
        override fun run() {
            if ((attachedActivity as LiveRoomActivity).roomType == 16
                && !DebugFlags.isValidAnchor((attachedActivity as LiveRoomActivity).currentAnchor)
            ) {
                // The pending anchor goes to the action handler once and is then cleared, so a
                // later run dispatches roomId3 instead.
                actionHandler.handleAction(attachedActivity, 1, (attachedActivity as LiveRoomActivity).currentAnchor, (attachedActivity as LiveRoomActivity).roomId, false)
                (attachedActivity as LiveRoomActivity).currentAnchor = ""
                return
            }
            // Reached for other room types, or when the current anchor is valid.
            actionHandler?.dispatch(roomId3)
        }
    }

    /**
     * Turns the invite result into a payment request and maps the outcome onto the callback's
     * result codes: 3 on cancel and 4 on a failed payment.
     */
    private inner class PayCallback(
        private val callback: LiveRoomFragment3.Callback2?,
        private val controller: PrivatePayLiveController
    ) : InviteResultListener {

        override fun onResult(payload: String) {
            showLoading()
            // roomInfo is lateinit, so a room must be bound before the result arrives or this read
            // throws.
            val request = PayRequest(payload, roomInfo.gameId, ResponseCallback(payload))
            HttpManager.getInstance().send(request)
        }

        override fun onCancel() {
            if (callback != null) {
                (callback as PrivatePayHelper.PayResultCallback).notifyResult(3)
            }
        }

        private inner class ResponseCallback(private val payload: String) :
            ResultCallback {
            override fun onResult(resultCode: Int, result: Any?) {
                // The answer is passed to the main thread before any view is touched.
                MainHandler.post2(ResultRunnable(resultCode))
            }

            private inner class ResultRunnable(private val resultCode: Int) : Runnable {
                override fun run() {
                    // A destroyed page ignores the answer, so the loading view is not hidden
                    // either.
                    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        return
                    }
                    hideLoading()
                    // Result code 1 is success: the controller keeps the payload as its order id
                    // and is marked as paid.
                    if (resultCode == 1) {
                        controller.orderId = payload
                        controller.paid = true
                        if (callback != null) {
                            val handler = callback as PrivatePayHelper.PayResultCallback
                            // Block screenshots while the private paid live is shown
                            handler.fragment.activity!!.window.setFlags(8192, 8192)
                            // The panel refresh, the up message and the report all go through the
                            // fragment that the callback holds.
                            handler.fragment.bonusListView.refresh()
                            handler.fragment.sendPrivatePayLiveUpMessage()
                            val info = handler.fragment.roomInfo
                            if (info != null) {
                                StatsReporter.report(
                                    427,
                                    "",
                                    info.gameId,
                                    handler.fragment.isSpecialType
                                )
                            }
                        }
                    } else if (callback != null) {
                        (callback as PrivatePayHelper.PayResultCallback).notifyResult(4)
                    }
                }
            }

        }

    }

    /** Applies the video profile of [mode] to the recorder of [fragment]. */
    class MixBitrateUpdater(
        private val fragment: LiveRoomFragment3,
        private val mode: Int,
        private val useLowProfile: Boolean,
        private val ad: Ad?
    ) :
        Runnable {
        override fun run() {
            // The profile is picked for this mode, using the low variant when useLowProfile is
            // set; without a profile, a recorder or an engine, nothing changes.
            val profile = ConfigManager.getInstance().selectProfile(mode, true, useLowProfile)
            val audioRecorder: AudioRecorder = fragment.audioRecorder ?: return
            if (profile == null || audioRecorder.engine == null) {
                return
            }
            val quality = profile.quality
            val width = profile.parseWidth()
            val height = profile.parseHeight()
            // The mix bitrate is set before the activity checks, so it applies even when the
            // status view cannot be updated.
            audioRecorder.engine?.setMixBitrate(quality, width, height)
            val activity = fragment.attachedActivity
            if (activity == null || (activity as LiveRoomActivity).liveStatusView == null || activity.isFinishing) {
                return
            }

            var w: Int
            var h: Int
            var min: Int
            var max: Int
            var bitrate: Int

            var beamType = 0
            // beamType becomes 1 only for modes 8 and 9 whose ad holds as many elements as the
            // two-mode maximum; in every other case it stays 0.
            if (mode == 8 || mode == 9) {
                if (ad != null && ad.elementCount == Beam9DimensUtils.NineBeamMode.TWO_MODE.getMaxNum()) {
                    beamType = 1
                }
            }

            // With beamType 1, min and max come from minBitrate and maxBitrate and the bitrate
            // from height; otherwise they come from lowWidth, lowHeight and bitrate. The width and
            // height passed on equal min and max.
            min = if (beamType == 1) profile.minBitrate else profile.lowWidth
            max = if (beamType == 1) profile.maxBitrate else profile.lowHeight

            w = min
            h = max
            bitrate = if (beamType == 1) profile.height else profile.bitrate

            var channels: Int
            // A stereo recorder takes the profile's channels field; any other recorder takes its
            // format field.
            channels = if (audioRecorder.isStereo()) profile.channels else profile.format
            val statusView: VideoConfig =
                (fragment.attachedActivity as LiveRoomActivity).liveStatusView
            // The activity's status view gets the same width and height as the recorder.
            statusView.videoWidth = w
            statusView.videoHeight = h
            // Frame rates outside 15..60 fall back to 15
            if (profile.fps < 15 || profile.fps > 60) {
                profile.fps = 15
            }
            // configure receives the fps after the fallback above, so it always gets a value in
            // 15..60.
            audioRecorder.configure(w, h, min, max, bitrate, profile.fps, channels)
            audioRecorder.updateSize(w, h, true)
        }

    }

    /**
     * Download listener for one sticker; a resumable entry schedules another applySticker on the
     * main thread.
     */
    private inner class StickerDownloadListener(
        private val stickerId: String,
        private val isPreview: Boolean,
        private val previewPath: String?
    ) : EventListener {
        private inner class RetryPostRunnable : Runnable {
            override fun run() {
                // Applies only while the activity is alive, the gift panel shows and the sticker
                // is still loading; an applySticker in between clears the flag and drops this run.
                if (!isActivityAlive || !isShowingGift || !isStickerLoading) {
                    return
                }
                applySticker(stickerId, isPreview, previewPath)
            }
        }

        override fun onEvent(entry: DownloadEntry?) {
            // Null entries are ignored.
            if (entry == null) {
                return
            }
            if (entry.canResume()) {
                mainHandler.post(RetryPostRunnable())
            }
        }

    }

    /**
     * Listener of the entrance animation; guide decides whether the guide helper's handler is
     * reset five seconds after the end.
     */
    private inner class GuideAnimatorListener(private val guide: Boolean) : Animator.AnimatorListener {
        private inner class MaskHideRunnable : Runnable {
            override fun run() {
                // Runs only with a guide helper and a guide run: pending messages are dropped
                // before message 0 is sent, so exactly one message 0 arrives after the delay.
                if (chatHelper2 != null && guide) {
                    chatHelper2!!.handler.removeCallbacksAndMessages(null)
                    chatHelper2!!.handler.sendEmptyMessage(0)
                }
            }
        }

        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            // The image hides as soon as the animation ends.
            animatedView.visibility = View.GONE
            uiHandler.postDelayed(
                MaskHideRunnable(),
                5000
            )
            // The new host guide mask shows only when every condition holds, including a stored
            // GUIDE_SHOWN_KEY of false and a guideFlag of 1; in every other case the pet and the
            // region config load instead.
            if (canSendMessage() && !isLoggedIn && !isFirstLoad && !isAnchor && !AccountManager2.getInstance()
                    .getFlag(AccountManager2.GUIDE_SHOWN_KEY, false) && UserManager.getInstance().guideFlag == 1
            ) {
                val guideManager = GuideManager.getInstance()
                val activity = attachedActivity
                // The mask view is created once and kept on the GuideManager singleton.
                if (guideManager.maskView == null) {
                    guideManager.maskView = NewHostGuideMaskView(activity, null, 0)
                }
                guideManager.maskView.setGuideStatusListener(GuideStatusCallback(guideManager))
                guideManager.maskView.attachTo(activity)
                guideManager.maskView.targetId = R.id.akb
                guideManager.maskView.setGuideState(GuideManager.DEFAULT_GUIDE_STATE)
                guideManager.maskView.onGuideReset()
                // Storing the flag keeps the mask from showing again after a later animation.
                ParamEncoder.put(AccountManager2.GUIDE_SHOWN_KEY, true)
                guideManager.listener = PasswordCheckCallback(this@LiveRoomFragment3)
            } else {
                showPetPresenter(contentView)
                checkRegionAndLoadConfig()
            }
            // The tracker call runs after either branch.
            val tracker = SessionTracker.getInstance(AppManager.application.applicationContext)
            val firstBytes = byteArrayOf()
            val firstKey = byteArrayOf(102, -80)
            var i = 0
            var k = 0
            while (i < firstBytes.size) {
                if (k >= firstKey.size) {
                    k = 0
                }
                firstBytes[i] = (firstBytes[i].toInt() xor firstKey[k].toInt()).toByte()
                i++
                k++
            }
            val first = String(firstBytes, Charsets.UTF_8)
            val secondBytes = byteArrayOf()
            val secondKey = byteArrayOf(-53, -56)
            var j = 0
            var m = 0
            while (j < secondBytes.size) {
                if (m >= secondKey.size) {
                    m = 0
                }
                secondBytes[j] = (secondBytes[j].toInt() xor secondKey[m].toInt()).toByte()
                j++
                m++
            }
            tracker.logIfMatched(first, String(secondBytes, Charsets.UTF_8), 1L)
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {
            // Each repeat lowers retryCount, and its new value picks the next frame. Example:
            // starting from the 4 set by playGuideAnimation, the three repeats give 3, 2 and 1, so
            // egl, egk and egj show in that order; other values change nothing.
            retryCount--
            when (retryCount) {
                1 -> animatedView.setImageResource(R.drawable.egj)
                2 -> animatedView.setImageResource(R.drawable.egk)
                3 -> animatedView.setImageResource(R.drawable.egl)
            }
        }
    }
}
