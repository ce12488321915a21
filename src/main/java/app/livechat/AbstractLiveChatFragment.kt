package app.livechat

import params.RoomParamsSource
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.anchor3.DialogItem
import app.bubble.model.BubblesConfig
import app.chat.tip.SwitchManager
import gametask.GameTask
import app.bulletin.BulletinView
import app.bulletin.Bulletin
import app.bulletin.BulletinPresenter
import app.bulletin.BulletinViewContract
import app.order2.OrderInfo
import rewarddialog.RewardData
import com.galvatix.video.chat.presenter.common.LiveType
import app.callback.CallbackAdapter
import app.chat.join.ImageWatcher
import app.chat.message.ChatMessage
import app.content.ContentDetail
import app.core3.AppManager
import app.dialog3.GarteViaView
import app.dialog3.TouchGuardConstraintLayout
import app.game2.GameMessage
import app.game2.GameStateController
import app.live.callback2.PlayerStateBridge
import app.gift.GiftController
import app.gift.GiftPanelDialog
import app.home2.ChatLauncher
import app.live.chat.RechargeActivity
import app.live.giftbanner.GiftBannerController
import app.live.panel2.SectionPanel
import app.live.ui3.IndexLabelHolder
import app.main.GameItem
import app.navigation.Version
import app.session.ChatTarget
import app.session.UserProfile
import app.ui8.BottomDialog
import app.util3.ToastUtils
import app.vcall.panel.VcallGiftPanel
import com.app.immsg.msg.GarteViaTipContent
import com.beldetia.anchor.subscription.presenter.IAnchorSubscriptionUpPresenter
import com.beldetia.anchor.subscription.presenter.IAnchorSubscriptionWatchPresenter
import com.beldetia.live.activity.dialog.AudioEmotionDialog
import com.beldetia.live.audio.webgame.AudioGameController
import com.beldetia.livesdk.GiftSelectedInfo
import com.beldetia.livesdk.ITaskUpLivePresenter
import com.beldetia.user.dialog.AnchorBaseDialog
import com.galvatix.video.chat.animation.LMAnimationVersionAdapter
import com.galvatix.video.chat.emoji.MsgInputFragment
import com.galvatix.video.chat.filpperright.presenter.IFlipperDecoratePresenter
import com.galvatix.video.chat.first.GarteViaTipsHelper
import com.galvatix.video.chat.gamecontainer.presenter.IGameContainerPresenter
import com.galvatix.video.chat.gift_v2.travelgift.GiftTravelActionInfo
import com.galvatix.video.chat.msgcontent.ChatMessageListController
import com.galvatix.video.chat.presenter.act.ActPresenter
import com.galvatix.video.chat.presenter.goldcard.IGoldCardPresenter
import com.galvatix.video.chat.presenter.join.IJoinPresenter
import com.galvatix.video.chat.presenter.piggybank.IPiggyBankPresenter
import com.galvatix.video.chat.presenter.rank.LearerBoardRankPresenter
import com.galvatix.video.chat.presenter.recommend.ILiveRecommendPresenter
import com.galvatix.video.chat.presenter.telnevel.ITelneVelPresenter
import com.galvatix.video.chat.presenter.treasurebox.ICommonTreasureBoxPresenter
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter
import com.galvatix.video.chat.vcall.partymode.IPartyModePresenter
import com.lorbenix.lmdialogcomponent.LMDialogProxy
import com.zalvirix.immsgmodel.MessageFlowHideBean
import io.rong.imlib.model.MessageContent
import org.json.JSONObject
import app.connection.FileLogger
import app.media2.ResultCallback
import app.panel.TabbedListDialog
import app.session.UserManager
import app.util.AppUtils
import app.util.CryptoTables
import app.widget.FrameAnimation
import com.app.immsg.bean.LeaderBoardInfo
import com.app.immsg.msg.AudioInteractMsgContent
import com.beldetia.livesdk.ChatFraSdk
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 直播聊天Fragment
 *
 */
abstract class AbstractLiveChatFragment : ChatFraSdk(), BulletinViewContract, app.live.view2.LiveRoomView,
    animation2.AnimationHost, app.live.callback2.LiveMessageListener {

    /** Queue of game tips that the room shows above its chat list. */
    class TipSender {
        @JvmField
        val tips: MutableList<GameMessage> = ArrayList()
    }

    /** Listener of the audio game chooser; the chosen game starts in [fragment]. */
    open class AudioGameListener(@JvmField val fragment: AbstractLiveChatFragment) : overlay.OverlayHost.Listener

    /** Callback of the blind box buffer dialog; it sends the chosen gift from [outer]. */
    open class DialogCallbackImpl(val outer: AbstractLiveChatFragment) :
        com.galvatix.video.chat.gift_v2.giftdialog.BlindBoxBufferDialog.Callback2, BottomDialog.Callback {
        /** The H5 page of the room's event reports its detail: [goal] is the target, [earned] what the room has. */
        override fun onDataReady(goal: Int, increase: String?, level: String?, percentage: String?, earned: String?, differ: sync.PageDiffer?) {
            outer.goalTarget = goal
            outer.goalTotal = earned?.toIntOrNull() ?: outer.goalTotal
        }

        /** The page reports the goal's progress as [total, goal]. */
        override fun onRangeChanged(ints: IntArray?) {
            if (ints != null && ints.size >= 2) H5EventHandler(outer).onRangeChanged(ints[0], ints[1])
        }

        /** The H5 sheet was closed: a sheet kept as the room's secondary dialog is let go. */
        override fun onDismiss() {
            outer.secondaryDialog = null
        }

        override fun getDefaultItem(): GameItem? = outer.currentRoom()
        override fun getDefaultTitle(): String? = outer.currentRoom()?.partnerName
        override fun getTitle(): String? = outer.currentRoom()?.partnerName
        override fun getSubtitle(): String? = outer.currentRoom()?.statusText
        override fun getHint(): String? = outer.currentRoom()?.hint
        override fun onConfirm() {}
        override fun onInput(s: String?) {}
        override fun onCancel() {}
        override fun onIndexChanged(i: Int) {}
        override fun onSelectedChanged(i: Int) {}
        override fun onQueryChanged(s: String?) {}
        override fun onFilterChanged(s: String?) {}
        override fun onReset() {}
        override fun onAction(s: String?) {}
        override fun onTagChanged(s: String?) {}
        override fun onClose() {}
        override fun onUrlChanged(s: String?) {}
        override fun onSubmit(s: String?) {}
        override fun onTextEntered(s: String?) {}
        override fun onNameChanged(s: String?) {}
        override fun onRetry() {}
        override fun onResult(b: Boolean, s: String?, s1: String?) {}
    }

    /** The gift controller's host: the chat fragment [outer]. */
    class FragmentHostAdapter(@JvmField val outer: AbstractLiveChatFragment) : GiftController.FragmentHost {
        fun getFragment(): AbstractLiveChatFragment = outer

        /** Opens the room's gift panel again. */
        fun openPanel() {
            outer.showGiftPanel(null, null)
        }

        /** The gift cannot go to [name]: the user is told. */
        fun showLimitTip(name: String?) {
            outer.showToast2(name)
        }

        /** A send of [product] has ended, whatever its [status]: the balances changed, so the gift bar refreshes. */
        fun onSendResult(product: app.data.Product?, text: String?, status: Int, extraInfo: String?, fromList: Boolean) {
            outer.refreshGiftBar()
        }
    }

    /** Host of the theme contest presenter: the contest view goes into the flipper of [outer]. */
    class ContestHostImpl(@JvmField val outer: AbstractLiveChatFragment) :
        com.galvatix.video.chat.presenter.contest.IThemeContestPresenter.ContestHost

    /** The gift controller's room: the chat fragment [outer]. */
    class RoomHostAdapter(@JvmField val outer: AbstractLiveChatFragment) : GiftController.RoomHost {
        fun getFragment(): AbstractLiveChatFragment = outer

        /** A call gift needs a call first: the gift panel closes so the call can be started. */
        fun showCallTip(privateCall: Boolean) {
            outer.callTipPrivate = privateCall
            outer.giftPanel?.giftPanel?.dismiss()
        }
    }

    /** Entry click listener of the barrage view; it writes the block state of [fragment]. */
    class GarteViaEntryListener(@JvmField val fragment: AbstractLiveChatFragment) :
        GarteViaView.OnEntryClickListener

    /** Events of the H5 dialogs opened from [outer]. */
    open class H5EventHandler(@JvmField val outer: AbstractLiveChatFragment) {
        /** The H5 page reports the progress of the room's goal. */
        fun onRangeChanged(total: Int, goal: Int) {
            outer.goalTotal = total
            outer.goalTarget = goal
        }
    }

    /** Shows the hot value that the contribution request returned. */
    class HotValueRunnable(private val fragment: AbstractLiveChatFragment, private val hotValue: Long) : Runnable {
        override fun run() {
            if (!fragment.isActivityAlive) {
                return
            }
            fragment.hotValue = hotValue
            fragment.itemPanel()?.refreshVisibility(HOT_VALUE_ITEM)
        }
    }

    /** Dismiss listener of the gold card dialog; it reaches the gold card presenter of [owner]. */
    open class LiveChatDismissListener(@JvmField val owner: AbstractLiveChatFragment)

    /** Callback of the room's requests; results are handed back to [host]. */
    class LiveRoomFragmentCallback(@JvmField val host: AbstractLiveChatFragment)

    /** Action listener of the pet pendant; the pet heart is given in [outer]. */
    open class PetListener(@JvmField val outer: AbstractLiveChatFragment) :
        com.galvatix.video.chat.presenter.pet.PetPresenter.PetActionListener

    /** Media listener of the pet dialog; a change refreshes the pet of [outer]. */
    open class CallFragmentListener(@JvmField val outer: AbstractLiveChatFragment)

    /** Pet state listener of the pet presenter; the pet dialog is kept by [outer]. */
    open class PetActionHandler(@JvmField val outer: AbstractLiveChatFragment) :
        com.galvatix.video.chat.presenter.pet.PetPresenter.PetStateListener

    /** Feed listener of the pet dialog; a feed refreshes the tasks of [outer]. */
    open class PetFeedHandler(@JvmField val outer: AbstractLiveChatFragment)

    companion object {
        @JvmField
        val TAG: String = AbstractLiveChatFragment::class.java.simpleName

        @JvmField
        val BASE_TAG: String = ChatFraSdk::class.java.simpleName

        /** Display mode that the scene rank starts in. */
        @JvmField
        var defaultMode = 0

        /** Panel item that shows the room's hot value. */
        const val HOT_VALUE_ITEM = 120

        /** Panel item of the game entry. */
        const val GAME_ENTRY_ITEM = 44

        @JvmStatic
        fun isCountdownActive(fragment: AbstractLiveChatFragment): Boolean {
            return fragment.countdown > 0
        }

        @JvmStatic
        fun setGameEntryVisible(fragment: AbstractLiveChatFragment, visible: Boolean) {
            if (fragment.gameEntryVisible == visible) {
                return
            }
            fragment.gameEntryVisible = visible
            fragment.itemPanel()?.refreshVisibility(GAME_ENTRY_ITEM)
        }

        /** Shows the content detail as a prompt for [duration] milliseconds. */
        @JvmStatic
        fun showTimedPrompt(
            fragment: AbstractLiveChatFragment,
            show: Boolean,
            detail: ContentDetail,
            duration: Int,
            type: Int
        ) {
            if (!show || !fragment.isActivityAlive || fragment.promptType == type) {
                return
            }
            fragment.promptType = type
            val text = if (TextUtils.isEmpty(detail.description)) detail.title else detail.description
            if (!TextUtils.isEmpty(text)) {
                ToastUtils.showToastText(fragment.attachedActivity, text, 1)
            }
            fragment.mainHandler.postDelayed({ fragment.promptType = 0 }, duration.toLong())
        }

        /** Shows [msg] in the room's chat when the fragment is on screen, otherwise as a toast. */
        @JvmStatic
        fun showMessageOrToast(fragment: AbstractLiveChatFragment, msg: String?) {
            if (TextUtils.isEmpty(msg)) {
                return
            }
            if (fragment.isActivityAlive && fragment.messageListController != null) {
                fragment.addMessage(GarteViaTipContent(msg))
            } else {
                ToastUtils.showToastText(AppManager.application, msg, 0)
            }
        }

        /** Opens the page of the subscription tab at [index]. */
        @JvmStatic
        fun openActivityByType(fragment: AbstractLiveChatFragment, index: Int) {
            fragment.openRecharge(index, null)
        }
    }

    @JvmField
    var callbackSender: TipSender? = null

    /** Shows the high five that a letter or a tap on the room starts. */
    @JvmField
    var highFiveManager: com.beldetia.live.activity.sayhi.highfive.HighFiveManager? = null

    @JvmField
    var bubbleHelper: BubblesConfig? = null

    @JvmField
    var isAnchor = false

    @JvmField
    var isHost = false

    @JvmField
    var isPrivateRoom = false

    @JvmField
    var leaderBoardInfo: LeaderBoardInfo? = null

    @JvmField
    var leaderBoardRankPresenter: LearerBoardRankPresenter? = null

    @JvmField
    val audioInteractMsgs: MutableList<AudioInteractMsgContent> = ArrayList()

    @JvmField
    var flowHolder: VcallGiftPanel? = null

    /** The index of the enter step reached; [finishEnter] completes it. */
    @JvmField
    var currentState = 0

    @JvmField
    var entered = false

    // The getter keeps another JVM name: getRoomInfo() is the room view's null-safe one
    @get:JvmName("requireRoomInfo")
    lateinit var roomInfo: GameItem

    @JvmField
    var roomId2: String? = null

    @JvmField
    var roomId3: String? = null

    @JvmField
    var liveCode: String? = null

    @JvmField
    var roomConfig: UserProfile? = null

    /** The parameters of the room on screen; [initRoomParams] fills them. */
    @JvmField
    var roomParams = RoomParamsSource()

    @JvmField
    var activity: Activity? = null

    @JvmField
    var rootView: View? = null

    /** The slot of the room's high-priority dialogs; the bonus chests queue behind it. */
    @JvmField
    val highPriorityDialogQueue = app.chat.join.DialogSlot()

    @JvmField
    var messageContainer: ViewGroup? = null

    @JvmField
    var gameContainerLayout: View? = null

    @JvmField
    var touchGuardLayout: TouchGuardConstraintLayout? = null

    @JvmField
    var layoutHeight = 0

    @JvmField
    var pendingLayoutHeight = 0

    @JvmField
    var actPresenter: ActPresenter? = null

    @JvmField
    var anchorDialog: AnchorBaseDialog? = null

    @JvmField
    var anchorSubscriptionPresenter: IAnchorSubscriptionUpPresenter? = null

    @JvmField
    var anchorSubscriptionWatchPresenter: IAnchorSubscriptionWatchPresenter? = null

    @JvmField
    var animationAdapter: LMAnimationVersionAdapter? = null

    @JvmField
    var audioEmotionDialog: AudioEmotionDialog? = null

    @JvmField
    val audienceList: MutableList<IndexLabelHolder> = ArrayList()

    @JvmField
    var audioGameController: AudioGameController? = null

    /** Game results of the room; its host hands them back to this fragment. */
    val gameController: GameStateController? by lazy {
        GameStateController().apply { host = PlayerStateBridge(this@AbstractLiveChatFragment) }
    }

    @JvmField
    var bannerShown = false

    @JvmField
    var barrageHolder: GarteViaView? = null

    lateinit var bonusListView: SectionPanel

    @JvmField
    val uiHandler = Handler(Looper.getMainLooper())

    /** True while the gift panel is on screen. */
    override fun isShowingGift(): Boolean = giftPanel?.isPanelShowing() == true

    /** The room shown, or null before one is bound. */
    fun currentRoom(): GameItem? = if (this::roomInfo.isInitialized) roomInfo else null

    /** The room's item panel, or null before the views are built. */
    fun itemPanel(): SectionPanel? = if (this::bonusListView.isInitialized) bonusListView else null

    @JvmField
    var bulletinView: BulletinView? = null

    @JvmField
    var chatDialogManager: BottomDialog? = null

    @JvmField
    var reportDialogManager: BottomDialog? = null

    @JvmField
    var secondaryDialog: BottomDialog? = null

    @JvmField
    var shareDialogManager: BottomDialog? = null

    @JvmField
    var chatInputHolder: GiftBannerController? = null

    @JvmField
    var chatInputView: GarteViaTipsHelper? = null

    @JvmField
    var flipperDecoratePresenter: IFlipperDecoratePresenter? = null

    @JvmField
    var gameContainerPresenter: IGameContainerPresenter? = null

    @JvmField
    var giftPanel: GiftController? = null

    @JvmField
    var isAudioEnabled = false

    @JvmField
    var isBlocked2 = false

    @JvmField
    var joinPresenter: IJoinPresenter? = null

    @JvmField
    var linkMicOn = false

    @JvmField
    var liveGiftTipsView: ImageWatcher? = null

    @JvmField
    var messageListController: ChatMessageListController? = null

    @JvmField
    var msgInputFragment: MsgInputFragment? = null

    @JvmField
    var partyModeEnabled = false

    @JvmField
    var partyModePresenter: IPartyModePresenter? = null

    @JvmField
    var permissionRequested = false

    @JvmField
    var petDialog: LMDialogProxy? = null

    @JvmField
    var petEnabled = false

    @JvmField
    var piggyBankPresenter: IPiggyBankPresenter? = null

    @JvmField
    var recommendPresenter: ILiveRecommendPresenter? = null

    @JvmField
    var taskUpPresenter: ITaskUpLivePresenter? = null
    var stickerUpPresenter: com.galvatix.video.chat.presenter.sticker.up.IStickerUpPresenter? = null

    @JvmField
    var treasureBoxPresenter: ICommonTreasureBoxPresenter? = null

    @JvmField
    var treasurePendantPresenter: TreasurePendantPresenter? = null

    @JvmField
    var telneVelPresenter: ITelneVelPresenter? = null

    @JvmField
    var goldCardPresenter: IGoldCardPresenter? = null

    @JvmField
    var dialogCallback: DialogCallbackImpl = DialogCallbackImpl(this)

    @JvmField
    var featureToggle: app.media2.ResultCallback? = null

    /** Progress of the room's goal reported by the H5 page. */
    @JvmField
    var goalTotal = 0

    @JvmField
    var goalTarget = 0

    @JvmField
    var hotValue = 0L

    @JvmField
    var gameEntryVisible = true

    @JvmField
    var promptType = 0

    @JvmField
    var panelExpanded = false

    @JvmField
    var toolbarVisible = true

    @JvmField
    var unreadCount = 0

    @JvmField
    val pendingGiftItems: MutableList<DialogItem> = ArrayList()

    @JvmField
    var petPresenter: com.galvatix.video.chat.presenter.pet.PetPresenter? = null

    /** Whether the user may give the pet a heart now. */
    @JvmField
    var givePetHeart = false

    @JvmField
    var bannerListener: app.animation.player.AnimationListener2? = null

    /** Cupid animations waiting until a share poster can be shown. */
    @JvmField
    val pendingAnimations: MutableList<com.tellevio.animation.cupid.CupidAnimation> = ArrayList()

    open fun setGivePetHeart(give: Boolean) {
        givePetHeart = give
    }

    /** The room's game center: the games the room offers. */
    @JvmField
    var gameCenter: GameCenter? = GameCenter(this)

    /** The pet panel opened from the pet pendant, or null while none shows. */
    @JvmField
    var petPanel: pet.widget.PetDialogFragment? = null

    /**
     * Opens the pet panel: [isOwner], [petId] and [source] say whose pet it shows and from where,
     * [enabled] is the pet switch it starts with and [cancelable] whether a tap outside closes it.
     */
    open fun updatePetPanel(isOwner: Boolean, petId: String?, source: Int, enabled: Boolean, cancelable: Boolean) {
        if (!isFragmentAlive()) {
            return
        }
        petPanel?.dismiss()
        val panel = pet.widget.PetDialogFragment()
        panel.isOwner = isOwner
        panel.petId = petId
        panel.source = source
        panel.enabled = enabled
        panel.cancelable = cancelable
        petPanel = panel
        panel.showDialog(childFragmentManager, pet.widget.PetDialogFragment::class.java.simpleName)
    }

    /** Shows the share poster of [product]; false when the room cannot show it now. */
    open fun showSharePoster(product: app.data.Product?, source: String?, type: Int): Boolean {
        if (product == null || !isFragmentAlive() || shareDialogManager != null) {
            return false
        }
        reportEvent(type.toString(), product.productId)
        return true
    }

    @JvmField
    var switchManager: SwitchManager? = null

    @JvmField
    var lastInputType = 0

    @JvmField
    var pendingRequests = 0

    @JvmField
    var retryDelay = 0L

    @JvmField
    var bannerIndex = 0

    @JvmField
    var liveId: String? = null

    @JvmField
    var gameTasks: List<GameTask> = ArrayList()

    override fun canSendMessage(): Boolean = !isGuest && msgInputFragment != null

    open fun getRoomConfigValue(): String? = currentRoom()?.gameKey

    open fun openWebDialog(
        url: String?, content: String?, fullScreen: Boolean, transparent: Boolean, closeable: Boolean,
        extra1: Any?, extra2: Any?, extra3: Any?, cancelable: Boolean, animated: Boolean, callback: Any?
    ) {
        openUrl(url, fullScreen, transparent, closeable, callback)
    }

    open fun refreshTask(task: GameTask?) {
        currentTask = task
    }

    open fun sendPendingRequest() {
        if (pendingRequests > 0) {
            pendingRequests--
        }
    }

    open fun updateTasks(tasks: List<GameTask>?) {
        gameTasks = tasks ?: ArrayList()
    }

    @JvmField
    var currentTask: GameTask? = null

    override fun isPlaying(): Boolean = isPlaying

    @JvmField
    var gameItem: GameItem? = null

    /** The room that sent gifts are for. */
    @JvmField
    var giftSource: GameItem? = null

    @JvmField
    var isSpecialType = false

    /** The dialog data of the anchor dialog shown last. */
    @JvmField
    var anchorDialogData: DialogItem? = null

    @JvmField
    var bonusShown = false

    override fun isLoggedIn(): Boolean = UserManager.getInstance().isLoggedIn

    open fun isSpecialType(): Boolean = isSpecialType

    /** A private room is a special room: calls and gifts follow its own rules there. */
    open fun isSpecialRoom(): Boolean = isPrivateRoom

    open fun isTaskRunning(): Boolean = currentTask != null

    open fun isReady2(): Boolean = isFragmentAlive() && !loading

    open fun isGiftBlocked(): Boolean = isBlocked2 || isGuest

    override fun isFollowing(): Boolean = following

    open fun toggleChatPanel(show: Boolean) {
        setChatActive(show)
    }

    /** Shows the anchor dialog of [item]. */
    open fun showAnchorDialog(item: DialogItem?) {
        anchorDialogData = item
        if (item != null) {
            anchorDialog?.showDialog(item)
        }
    }

    open fun toggleBonusDialog(show: Boolean, switchHost: Boolean, item: GameItem?) {
        bonusShown = show
        if (item != null) {
            giftSource = item
        }
    }

    /** Builds the room's chat list controller once. */
    open fun initMessageList() {
        if (messageListController != null) {
            return
        }
        val activity = attachedActivity ?: return
        val controller = ChatMessageListController(activity, currentRoom())
        controller.actionCallback = ChatActionListener(this)
        controller.isHost = isHost
        controller.roomId = roomId3
        messageListController = controller
    }

    /** Binds the chat list to [group], which holds the room's messages. */
    open fun setMsgGroup(group: ViewGroup?) {
        if (group == null) {
            return
        }
        messageContainer = group
        initMessageList()
        messageListController?.bindView(group)
    }

    /** Builds the room's input fragment once. */
    open fun initInputPanel() {
        if (msgInputFragment != null) {
            return
        }
        val input = MsgInputFragment()
        input.chatSdk = this
        input.groupId = roomId3
        msgInputFragment = input
    }

    /** Starts the task widget of the room. */
    open fun initTaskWidget() {
        taskUpPresenter?.start()
    }

    /** Starts the room's presenters over [view]. */
    open fun initPresenters(view: View?) {
        if (view != null) {
            rootView = view
        }
        taskUpPresenter?.resume()
        val root = view ?: return
        if (telneVelPresenter == null) {
            telneVelPresenter = com.galvatix.video.chat.presenter.telnevel.TelneVelDayPresenter(this, null)
        }
        if (hostPresenter == null) {
            hostPresenter = bindPresenter(root, com.galvatix.video.chat.presenter.host.DrabeVanPresenter())
        }
        if (guardPresenter == null) {
            guardPresenter = bindPresenter(root, com.galvatix.video.chat.presenter.guard.LiveGuardPresenter())
        }
        if (piggyBankPresenter == null) {
            piggyBankPresenter = bindPresenter(root, com.galvatix.video.chat.presenter.piggybank.PiggyBankPresenter())
        }
        if (goldCardPresenter == null) {
            goldCardPresenter = bindPresenter(root, com.galvatix.video.chat.presenter.goldcard.GoldCardPresenter())
        }
        if (badgePresenter == null) {
            badgePresenter = bindPresenter(root, app.live.badge.BadgePresenter())
        }
        val host = attachedActivity
        if (animationAdapter == null && host != null) {
            // The room layouts hold none of the adapter's slot, drawing and overlay views.
            animationAdapter = LMAnimationVersionAdapter(host, lifecycle, this, root,
                root.findViewById<View>(com.plusme.live.R.id.akb) as? ResizableLayout,
                null, null, null, null, null, null, null, null)
        }
    }

    /** Binds [presenter] to [root] with this room as its view, and lets this page's lifecycle drive it. */
    fun <T : com.galvatix.video.chat.presenter.IViewPresenter> bindPresenter(root: View, presenter: T): T {
        presenter.bindView(root, this)
        lifecycle.addObserver(presenter)
        return presenter
    }

    open fun initPresenters() {
        initPresenters(contentView)
    }

    /** Builds the presenter that shows the viewers joining the room, over the room's view. */
    open fun initJoinPresenter() {
        val root = contentView ?: return
        val roomView: app.live.view2.LiveRoomView = this
        val presenter = com.galvatix.video.chat.presenter.join.JoinPresenter()
        presenter.bindView(root, roomView)
        joinPresenter = presenter
        lifecycle.addObserver(presenter)
    }

    /** Builds the viewer's recommendation hint over [view]. */
    open fun initRecommend(view: View?) {
        val root = view ?: return
        val roomView: app.live.view2.LiveRoomView = this
        val presenter = com.galvatix.video.chat.presenter.recommend.LiveRecommendPresenter()
        if (presenter.bindView(root, roomView)) {
            recommendPresenter = presenter
            lifecycle.addObserver(presenter)
        }
    }

    /** Opens the link that the clicked [view] carries in its tag. */
    open fun openLinkFromTag(view: View?, closeable: Boolean) {
        val url = view?.tag as? String ?: return
        openUrl(url, true, false, closeable, null)
    }

    /** A user joined the room; [isMine] when it is the current user. */
    open fun onJoinChatroom(content: com.app.immsg.msg.JoinChatroomMsgContent?, isMine: Boolean) {
        addMessage(content)
        // Joins with an entry effect are queued by the join presenter, which hands them on to onRongMessage
        content?.let { joinPresenter?.enqueue(it) }
    }

    /** Shows [text] as a line of the room's chat. */
    open fun showTextMessage(text: String?) {
        if (!TextUtils.isEmpty(text)) {
            addMessage(GarteViaTipContent(text))
        }
    }

    /** Opens the promotion page at [url]. */
    open fun showPromotion(title: String?, url: String?) {
        openUrl(url, true, false, true, null)
    }

    /** Shows or hides this fragment's views. */
    open fun updateViewVisibility(visible: Boolean) {
        setShowing(visible)
        contentView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The user may open the recharge page from the gift panel. */
    open fun canRecharge(): Boolean = isFragmentAlive() && !isGuest

    /** The room's result code is one this room handles. */
    override fun isFeatureEnabled(code: Int): Boolean = isFragmentAlive() && code != 1

    /** Closes the room's bottom dialogs. */
    open fun closeDialogManager() {
        chatDialogManager?.dismiss()
        chatDialogManager = null
        reportDialogManager?.dismiss()
        reportDialogManager = null
    }

    /** Refreshes the chat list after [source] changed. */
    open fun refreshMessageList(source: Any?) {
        messageListController?.refreshList()
    }

    /** Reads the host's info again for the header; the source tells what changed. */
    open fun bindUserInfo(source: sync.PageDiffer?) {
        refreshFollow()
    }

    override fun hideTopBar() {
        toolbarVisible = false
    }

    /** The user moves to the next room: the input and the panels close first. */
    open fun onSwitchRoom() {
        msgInputFragment?.hideKeyboard()
        resetPanels()
    }

    override fun setSpeakerEnabled(enabled: Boolean) {
        micEnabled = enabled
    }

    @JvmField
    var announcementDialog: Dialog? = null

    @JvmField
    var bonusFilter: app.gift.guide.BonusFilter? = null

    @JvmField
    var chatListener: app.dialog20.RequestDispatcher? = null

    /** The host's avatar and follow presenter of the room header. */
    @JvmField
    var hostPresenter: com.galvatix.video.chat.presenter.host.IDrabeVanPresenter? = null

    @JvmField
    var guardPresenter: com.galvatix.video.chat.presenter.guard.ILiveGuardPresenter? = null

    /** The host that a follow from this room is for. */
    @JvmField
    var anchorId3: String? = null

    @JvmField
    var bannerHolder: app.dialog3.TouchInterceptLayout? = null

    /** Whether the last call tip asked for a private call. */
    @JvmField
    var callTipPrivate = false

    /** Where the AI player floats, its type, whether it has a frame and whether it is mirrored. */
    @JvmField
    val aiPlayerRect = android.graphics.Rect()

    @JvmField
    var aiPlayerType = 0

    @JvmField
    var aiPlayerReady = false

    @JvmField
    var aiPlayerMirrored = false

    open fun onAiPlayerMoved(x: Int, y: Int, width: Int, height: Int) {
        aiPlayerRect.set(x, y, x + width, y + height)
    }

    open fun onPlayerRectChanged(x: Int, y: Int, width: Int, height: Int) {
        onAiPlayerMoved(x, y, width, height)
    }

    open fun onPlayerFrame(frame: Any?, type: Int) {
        aiPlayerType = type
        aiPlayerReady = frame != null
    }

    open fun onMirrorChanged(mirrored: Boolean) {
        aiPlayerMirrored = mirrored
    }

    open fun onMirroredChanged(mirrored: Boolean) {
        onMirrorChanged(mirrored)
    }

    /** Opens the gift panel with [info] chosen. */
    open fun showGiftPanel(info: GiftSelectedInfo?, version: Version?) {
        if (info != null) {
            selectGift(info, null)
        }
        setPanelVisible(true)
    }

    /** Opens the gift panel on tab [tabId] with [giftId] chosen. */
    /** A gift was picked outside the panel (a gift banner): the panel opens on it. */
    open fun onGiftSelected(info: GiftSelectedInfo?, version: Version?) {
        showGiftPanel(info, version)
    }

    open fun showGiftPanel(tabId: Int, giftId: String?, version: Version?) {
        showGiftPanel(GiftSelectedInfo(GiftSelectedInfo.GiftSelectedType.GIFT, tabId, giftId), version)
    }

    @JvmField
    var clubGuideDialog: LMDialogProxy? = null

    @JvmField
    var liveBgHelper: Dialog? = null

    @JvmField
    var hostActivity: Activity? = null

    /** The room's name for a report: [title], or the room's own name without one. */
    open fun getRoomName(title: String?): String? =
        if (TextUtils.isEmpty(title)) currentRoom()?.displayName else title

    open fun hasPendingCount(): Boolean = unreadCount > 0 || pendingGiftItems.isNotEmpty()

    override fun isUserMuted(userId: String?): Boolean =
        !TextUtils.isEmpty(userId) && flowHolder?.isUserMuted(userId) == true

    /** Reads again whether the user follows the host. */
    override fun refreshFollow() {
        following = isFollowingHost()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            activity = context
            hostActivity = context
        }
    }

    /** A leaderboard request of [type]; its answer updates the board of this room. */
    fun newLeaderBoardCallback(type: Int): ResultCallback = LeaderBoardCallback(type)

    /** Removes the finished audio interaction from the queue. */
    open fun removeAudioInteract(content: AudioInteractMsgContent) {
        audioInteractMsgs.remove(content)
    }

    /** Plays the audio interaction of [msg] over the avatar [group] of its user. */
    open fun showAudioInteract(group: ViewGroup, msg: AudioInteractMsgContent) {
        var animation: FrameAnimation? = null
        var image: SimpleDraweeView? = null
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is FrameAnimation) {
                animation = child
            } else if (child is SimpleDraweeView) {
                image = child
            }
        }
        if (image == null) {
            image = SimpleDraweeView(group.context)
            group.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        if (animation == null) {
            animation = FrameAnimation(group.context, null)
            group.addView(animation, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        group.visibility = View.VISIBLE
        image.visibility = View.GONE
        if (!TextUtils.isEmpty(msg.resultUrl)) {
            image.setImageURI(msg.resultUrl)
        }
        animation.visibility = View.VISIBLE
        animation.callback = AnimationEndListener(animation, image, group, msg)
        animation.play(msg.interactUrl)
    }

    /** Handles an audio interaction message: it plays at once, or waits until its user's avatar is free. */
    open fun onAudioInteract(msg: AudioInteractMsgContent) {
        val group = flowHolder?.findUserAvatarContainer(msg.uid)
        if (group != null && group.visibility == View.GONE) {
            showAudioInteract(group, msg)
        } else {
            audioInteractMsgs.add(msg)
        }
    }

    /** Completes entering the room once the last enter step is reached. */
    override fun finishEnter() {
        if (entered) {
            return
        }
        entered = true
        itemPanel()?.setLoading(false)
        messageListController?.refreshList()
    }

    /** Moves to the enter step [index] after [delay] milliseconds. */
    fun setEnterState(index: Int, delay: Long) {
        mainHandler.postDelayed(SetIndexRunnable(index), delay)
    }

    /** Adds [content] to the room's chat list. */
    open fun addMessage(content: MessageContent?) {
        onRongMessageSent(content)
    }

    open fun addChatMessage(content: MessageContent?) {
        addMessage(content)
    }

    /** Adds a system line of [type] from [name] to the chat list. */
    open fun addMessage(type: String?, name: String?, content: String?) {
        val text = if (TextUtils.isEmpty(name)) content else "$name: $content"
        if (!TextUtils.isEmpty(text)) {
            addMessage(GarteViaTipContent(text))
        }
    }

    /** Adds a system line like [addMessage], followed by the reward that came with it. */
    open fun addRewardMessage(type: String?, name: String?, content: String?, extra: String?, extra2: String?, extra3: String?, reward: RewardData?) {
        addMessage(type, name, content)
        val rewardName = reward?.name
        if (!TextUtils.isEmpty(rewardName)) {
            addMessage(GarteViaTipContent(rewardName))
        }
    }

    /** A message that this room sent or received is shown in its chat list. */
    override fun onRongMessageSent(content: MessageContent?) {
        if (content == null) {
            return
        }
        messageListController?.addMessage(content)
    }

    open fun handleMessageContent(content: MessageContent?) {
        addMessage(content)
    }

    open fun isSelf(userId: String?): Boolean {
        return !TextUtils.isEmpty(userId) && TextUtils.equals(userId, UserManager.getInstance().currentUser.token)
    }

    override fun isAlive(): Boolean = isActivityAlive && isAdded

    open fun isFragmentAlive(): Boolean = isAdded && !isDetached && isActivityAlive

    override fun isAnchor(): Boolean = isAnchor

    open fun isChatRoom(): Boolean = currentRoom()?.isTypeEight() == true

    open fun isVoiceRoom(): Boolean = currentRoom()?.isKindTwo() == true

    open fun isVcallActive(): Boolean = liveCallback != null && liveCallback.sessionId != 0

    open fun isDrawerOpen(): Boolean = panelExpanded

    open fun isPanelExpanded(): Boolean = panelExpanded

    open fun setPanelExpanded(expanded: Boolean) {
        panelExpanded = expanded
    }

    open fun isInputEnabled(): Boolean = msgInputFragment != null && !isGuest

    open fun isInputShowing(): Boolean = msgInputFragment?.isVisible == true

    open fun canShowDialog(): Boolean = isFragmentAlive() && !isStateSaved

    open fun isWindowReady(): Boolean = contentView != null && contentView.windowToken != null

    open fun isPlaying3(): Boolean = isPlaying

    override fun hasPermission2(): Boolean = hasPermission()

    open fun shouldShowPopup(): Boolean = isFragmentAlive() && !panelExpanded

    open fun isInTopTenRank(): Boolean {
        val info = leaderBoardInfo ?: return false
        return info.rank in 1..10
    }

    /** The kind of live page this chat runs in: the host's room or a viewer's. */
    override fun getLiveType(): LiveType = if (isHost) LiveType.UP_LIVE else LiveType.WATCH_LIVE

    open fun getScreenMode(): Int = if (landscape) 2 else 1

    override fun getTitle(): String? = currentRoom()?.displayName

    open fun getTitle2(): String? = title

    open fun getSubtitle(): String? = currentRoom()?.subtitle

    override fun getDialogHost(): GameItem? = currentRoom()

    open fun getRequestOwner(): String? = roomId

    open fun getGiftController(): GiftController? = giftPanel

    open fun getVcallHelper(): UserProfile? = roomConfig

    open fun appendSuffix(text: String?, suffix: String?): String {
        val base = text ?: ""
        if (TextUtils.isEmpty(suffix)) {
            return base
        }
        val separator = if (base.contains("?")) "&" else "?"
        return base + separator + suffix
    }

    override fun showRedPacket(message: ChatMessage?) {
        if (message == null || !isFragmentAlive()) {
            return
        }
        ToastUtils.showToastText(attachedActivity, message.content, 0)
    }

    override fun showTopBar() {
        toolbarVisible = true
        contentView?.visibility = View.VISIBLE
    }

    open fun hideToolbar() {
        toolbarVisible = false
    }

    open fun dismissPopup() {
        dismissAllDialogs()
    }

    open fun dismissLoading() {
        setLoading(false)
    }

    open fun closeMusicPanel() {
        setPanelVisible(false)
    }

    open fun resetPanels() {
        panelExpanded = false
        setPanelVisible(false)
    }

    open fun updateUnreadBadge() {
        updateBadge()
    }

    open fun refreshGiftBar() {
        giftPanel?.let { it.giftPanel?.refreshGifts() }
    }

    open fun releaseResources3() {
        releaseResources()
        audioInteractMsgs.clear()
    }

    open fun onHeartbeat() {
        reloadCount = 0
    }

    open fun notifyLoadCallback() {
        setLoading(false)
    }

    open fun onChestRainStart() {
        setPanelExpanded(false)
    }

    open fun updateRoomInfo(room: GameItem?) {
        if (room != null) {
            roomInfo = room
        }
        roomItem = room
        giftSource = room
    }

    open fun initRoomParams(source: RoomParamsSource?) {
        if (source != null) {
            roomParams.copyFrom(source)
        }
    }

    open fun requestRoomInfo(type: Int) {
        reportEvent(type.toString(), currentRoom()?.gameKey)
    }

    open fun requestAiModeInfo() {
        reportEvent(TAG, currentRoom()?.gameKey)
    }

    /** Sends [text] to the room's chat; false when nothing could be sent. */
    open fun sendChatMessage(text: String?): Boolean {
        if (TextUtils.isEmpty(text) || !isInputEnabled()) {
            return false
        }
        addMessage(GarteViaTipContent(text))
        return true
    }

    open fun sendGiftMsg(tabId: Int, giftId: String?, version: Version?) {
        if (TextUtils.isEmpty(giftId)) {
            return
        }
        sendGiftSelected(GiftSelectedInfo(GiftSelectedInfo.GiftSelectedType.GIFT, tabId, giftId), version)
    }

    open fun sendGift(info: GiftSelectedInfo, version: Version?) {
        sendGiftSelected(info, version)
    }

    open fun bindGiftInfo(info: GiftSelectedInfo?, callback: CallbackAdapter?) {
        if (info != null) {
            selectGift(info, callback)
        }
    }

    open fun sendMessage(content: MessageContent?, version: Version?) {
        addMessage(content)
    }

    /** Sends the pending [text] that was left for room [target], once this fragment shows that room. */
    override fun sendMessage(text: String?, target: String?) {
        if (TextUtils.equals(target, roomId2) || TextUtils.equals(target, currentRoom()?.gameKey)) {
            sendChatMessage(text)
        }
    }

    override fun addGiftItem(item: DialogItem?) {
        if (item != null) {
            pendingGiftItems.add(item)
        }
    }

    open fun onWhisperInvited(profile: UserProfile?) {
        if (profile != null) {
            val target = ChatTarget()
            target.userId = profile.userId
            target.nickName = profile.nickname
            target.avatar = profile.avatar
            openPrivateChat(target)
        }
    }

    open fun openPrivateChat(target: ChatTarget?) {
        if (target != null && !TextUtils.isEmpty(target.userId) && isFragmentAlive()) {
            ChatLauncher.openChat(attachedActivity, target.userId)
        }
    }

    /** Opens the link of the barrage entry that was clicked. */
    open fun onGarteViaClick(info: ContentDetail?) {
        if (info != null && !TextUtils.isEmpty(info.link)) {
            openUrl(info.link, true, false, true, null)
        }
    }

    /** The bulletin presenter of this room, handed in by BulletinPresenter2. */
    @JvmField
    var bulletinHost: BulletinPresenter? = null

    override fun attachPresenter(presenter: BulletinPresenter?) {
        bulletinHost = presenter
        presenter?.clearBulletins()
    }

    override fun onListLoaded(isAnchor: Boolean, res: MutableList<Bulletin.BulletinRes>?) {
        val current = bulletinHost?.getCurrentBulletin()
        if (isAnchor && current != null && current.isValid()) {
            onBulletinShown(current)
        }
    }

    override fun onOpsSent(ops: Bulletin.BulletinOps?) {
        if (ops == Bulletin.BulletinOps.DEL) {
            bulletinView?.setVisibility(View.GONE)
        }
        bulletinHost?.clearBulletins()
    }

    override fun onOpsFailed(ops: Bulletin.BulletinOps?) {
        if (isActivityAlive) {
            ToastUtils.showToastText(attachedActivity, getString(com.plusme.live.R.string.request_failed), 1)
        }
    }

    override fun onBulletinShown(info: Bulletin?) {
        if (info != null) {
            bulletinView?.showBulletin(info, true)
            bulletinView?.setVisibility(View.VISIBLE)
        }
    }

    override fun onDetailLoaded(detail: OrderInfo?, position: Int) {
        bulletinView?.setVisibility(View.GONE)
    }

    open fun openPage(pageInfo: PageInfo?) {
        if (pageInfo != null) {
            openUrl(pageInfo.pageUrl, true, false, true, null)
        }
    }

    open fun openUrl(url: String?, fullScreen: Boolean, transparent: Boolean, closeable: Boolean, callback: Any?) {
        if (TextUtils.isEmpty(url) || !isFragmentAlive()) {
            return
        }
        attachedActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun showPayDialog(url: String?, showCancel: Boolean, cancelable: Boolean) {
        openUrl(url, true, false, cancelable, null)
    }

    open fun showWebGameFragment(url: String?) {
        openUrl(url, true, true, true, null)
    }

    open fun openRecharge(source: Int, callback: Any?) {
        if (isFragmentAlive()) {
            RechargeActivity.start(attachedActivity, -1, source, 0, roomId2)
        }
    }

    open fun showConfirm(message: String?, showCancel: Boolean, cancelable: Boolean, dismissOnClick: Boolean, callback: Any?) {
        if (!TextUtils.isEmpty(message) && isFragmentAlive()) {
            ToastUtils.showToastText(attachedActivity, message, 1)
        }
    }

    open fun showInputPanel() {
        msgInputFragment?.let {
            if (it.isAdded) {
                it.switchMode(MsgInputFragment.DEFAULT_MODE)
                it.focusInput()
            }
        }
    }

    open fun prepareInputPanel() {
        showInputPanel()
    }

    open fun handleDefaultLongClick() {
        showInputPanel()
    }

    open fun handleEvent(code: Int, data: Any?) {
        reportEvent(code.toString(), currentRoom()?.gameKey)
    }

    open fun handleResult(code: Int, result: String?, extras: HashMap<*, *>?) {
        if (!TextUtils.isEmpty(result)) {
            addMessage(GarteViaTipContent(result))
        }
    }

    open fun onMarqueeAction(code: Int, listId: String?, extras: HashMap<*, *>?, url: String?) {
        if (!TextUtils.isEmpty(url)) {
            openUrl(url, true, false, true, null)
        }
    }

    open fun handleActionConfirm() {
        dismissAllDialogs()
    }

    open fun onShortCutAction() {
        prepareInputPanel()
    }

    override fun shouldIntercept(force: Boolean): Boolean = !isFragmentAlive() || (force && isGuest)

    open fun tryClose(canClose: Boolean): Boolean {
        if (!canClose) {
            return false
        }
        exitRoom()
        return true
    }

    open fun showAudioGame(game: String?) {
        if (!TextUtils.isEmpty(game)) {
            showWebGameFragment(game)
        }
    }

    open fun showGameDialog(code: Int, msg: String?, extras: HashMap<*, *>?, callback: Any?) {
        showConfirm(msg, true, false, false, callback)
    }

    open fun launchGame(code: Int, serverId: String?, gifts: HashMap<Int, JSONObject>?, callback: Any?) {
        enterGame(code, serverId)
    }

    open fun enterGame(code: Int, hash: String?) {
        reportEvent(code.toString(), hash)
    }

    open fun initLiveBackground() {
        rootView?.visibility = View.VISIBLE
    }

    open fun adjustLayoutOffset(offset: Int) {
        pendingLayoutHeight = offset
        messageContainer?.translationY = -offset.toFloat()
    }

    open fun showHiddenMessage(bean: MessageFlowHideBean?, pageName: String?) {
        showToast2(pageName)
    }

    open fun showTravelRewardDialog(info: GiftTravelActionInfo?) {
        if (info != null && !TextUtils.isEmpty(info.actionText)) {
            showToast2(info.actionText)
        }
    }

    open fun showRankList(list: List<*>?) {
        if (list != null) {
            itemPanel()?.refreshVisibility(HOT_VALUE_ITEM)
        }
    }

    /** Action callback of a chat message list that leads back to the fragment showing it. */
    // Hooks of the room screens: the room and player fragments override those that their layouts
    // and messages need; a screen that does not override one keeps the room's plain behaviour.

    open fun setBeautyLevel(beautyLevel: Int) {}

    open fun handleGroupAudio(content: com.app.immsg.msg.GroupAudioOperMsgContent?) {
        if (content != null) {
            handleGroupAudioOper(content)
        }
    }

    open fun onProgressChanged(volume: Int) {}

    open fun onBillingUpdate(room: GameItem?) {}

    open fun resetPanel() {}

    /** The room's music panel; screens without music have none. */
    override fun getBottomPanel(): app.music.PlaylistController? = null

    open fun onInteract2(content: com.app.immsg.msg.Interact2MsgContent?) {}

    open fun onHintDismiss() {}

    open fun initPresenters2() {
        initPresenters()
    }

    open fun initPresenters2(view: View?) {
        initPresenters(view)
    }

    override fun hasSticker(userId: String?): Boolean = getStickerBounds(userId, false) != null

    /** Where the sticker of [userId] is drawn; screens without stickers have none. */
    override fun getStickerBounds(userId: String?, anchor: Boolean): android.graphics.Rect? = null

    /** The slot gift on screen: its name and how many were sent at once. */
    @JvmField
    var slotGift: app.model19.LabelCount? = null

    /** The reward of a first gift that the slot's thanks hint shows; 0 when it has none. */
    @JvmField
    var firstGiftReward = 0

    override fun setListener(listener: app.model19.LabelCount?) {
        slotGift = listener
    }

    override fun setMode(mode: Int) {
        firstGiftReward = mode
    }

    open fun onJoinChatroomNotify(content: com.app.immsg.msg.JoinChatroomMsgContent?) {}

    open fun onLeaveChatroom(content: com.app.immsg.msg.LeaveChatroomMsgContent?) {}

    open fun onDetachExtra() {}

    open fun onDestroyViewExtra() {}

    open fun onLiveVideoStop(content: com.app.immsg.msg.LiveVideoStopMsgContent?) {}

    open fun showRevenueViewIfNeeded() {}

    open fun isLiveRoomStarted(): Boolean = isLiveStarted()

    override fun isLoading(): Boolean = loading

    override fun isPaused(): Boolean = paused

    override fun isMuted(): Boolean = !micEnabled

    /** The host's call hint manager; only rooms with calls have one. */
    open fun getVcallHintManager(): com.galvatix.video.chat.vcall.host.HostVCallHintManage? = null

    /** The appraise panel's confirm starts the room's live: the attached player plays and the room counts as live. */
    open fun startLive() {
        playerControl?.start()
        onLiveStart()
    }

    open fun closeLiveRoom() {
        exitRoom()
    }

    override fun getChatSdkConfig(): ChatFraSdk.PkListener? = pkListener

    open fun canShowGift(): Boolean = !isGiftBlocked()

    open fun canSendMessage2(): Boolean = canSendMessage()

    open fun sendFollowRequest(anchorId: String?) {}

    open fun onPauseCleanup() {}

    open fun showRechargeDialog(requestCode: Int, message: String?) {
        openRecharge(requestCode, null)
    }

    open fun onPageShow() {}

    open fun setupViews() {}

    open fun sendDiamonds(count: Long) {}

    open fun setSize(position: Int, duration: Int) {}

    open fun onGiftCountUpdate(type: Int, count: String?, total: String?) {}

    open fun onVcallStateUpdate(consumeCount: Long, coverDrawable: Long, offset: Long, pendantId1: Int, pendantId2: Int) {}

    open fun onExtraEvent(info: app.profile.ResourceInfo?) {}

    open fun onPkAutoReady(content: com.app.immsg.msg.PKAutoReadyMsgContent?) {}

    // Messages of the letter service that reach the room; the result of the reward ones is 2
    // where the room does not show them, as the letter listeners of the rooms answer.

    /** Sitting reward pushed to the room: 1 when the room shows it, 2 when it does not. */
    open fun onSittingReward(content: com.app.immsg.msg.SittingRewardMsgContent?): Int = 2

    /** Charge prize pushed to the room: 1 when the room shows it, 2 when it does not. */
    open fun onChargePrize(content: com.app.immsg.msg.ChargePrizeMsgContent?): Int = 2

    open fun onLetterMsg(msg: com.beldetia.letter.message.rong.LetterMsg?) {}

    open fun onNoteMsg(msg: com.beldetia.letter.message.rong.NoteLetterMsg?) {}

    open fun onGroupMsg(msg: com.beldetia.letter.message.rong.GroupMsg?) {}

    open fun onLetterSysMsg(msg: com.app.immsg.msg.LetterSysMsgContent?) {}

    open fun onNotificationMsg(msg: com.app.immsg.msg.BaseNotificationMsgContent?) {}

    open fun onUserInfo(info: com.beldetia.letter.data.UserInfo?, request: app.request13.SessionRequest?) {}

    // The room as its presenters see it (app.live.view2.LiveRoomView): the members below answer
    // from this fragment's state, or hand on to the members above that do the same work.

    /** The dialog slot of the room shown; a slot handed in again is the same room. */
    @JvmField
    var roomSlot: app.chat.join.DialogSlot? = null

    @JvmField
    var subscribed = false

    @JvmField
    var subscribeStatus = com.beldetia.anchor.subscribe.AnchorSubscribeStatus.UNKNOW

    @JvmField
    var beautyEnabled = true

    @JvmField
    var cameraEnabled = true

    @JvmField
    var heartEnabled = true

    @JvmField
    var audioMixingMode = 0

    @JvmField
    var cardSource = 0

    @JvmField
    var followEntryShown = false

    @JvmField
    var pageOpening = false

    @JvmField
    var pendingRecharge = false

    @JvmField
    var pendingRefresh = false

    @JvmField
    var tabIndex = 0

    @JvmField
    var anchorLevel = 0

    @JvmField
    var stickerHidden = false

    @JvmField
    var actionRunning = false

    @JvmField
    var coverPlateId: String? = null

    @JvmField
    var audioMixer: app.model10.AudioMixerConfig? = null

    /** The switches of the live settings panel, by key, as the host last saved them. */
    @JvmField
    val settingSwitches: MutableMap<String, Boolean> = HashMap()

    /** The charge groups of the charge dialogs closed in this room. */
    @JvmField
    val chargeGroups: MutableList<app.dialog5.ChargeOrder.ChargeGroup> = ArrayList()

    /** The viewers whose rank lines the room shows. */
    @JvmField
    val rankViewers: MutableList<app.rank.RankInfo> = ArrayList()

    @JvmField
    var badgePresenter: app.live.badge.BadgeViewPresenter? = null

    @JvmField
    var norviLorPresenter: com.galvatix.video.chat.presenter.norvilor.ILiveNorviLorPresenter? = null

    override fun isActive(): Boolean = super<ChatFraSdk>.isActive()

    override fun refresh() {
        itemPanel()?.refresh()
        refreshGiftBar()
    }

    override fun hideKeyboard() {
        msgInputFragment?.hideKeyboard()
    }

    /** Shows the error [message] to the user. */
    override fun sendRequest(url: String?, message: String?, forceLogin: Boolean) {
        showConfirm(message, false, !forceLogin, true, null as Any?)
    }

    /** Handler that the room's delayed work runs on. */
    override fun getHandler(): Handler = mainHandler

    /** The room's message is shown in its chat list and handed to the gift animation queue. */
    override fun onRongMessage(messageContent: MessageContent?) {
        // A join is listed by onJoinChatroom before the join queue hands its entry effect on here
        if (messageContent !is com.app.immsg.msg.JoinChatroomMsgContent) {
            handleMessageContent(messageContent)
        }
        messageContent?.let { animationAdapter?.animationQueue?.onMessage(it) }
    }

    /** Keeps the host's new name and asks for the room's info again. */
    override fun setNickname(nickname: String?) {
        roomConfig?.anchorName = nickname
        requestRoomInfo(1)
    }

    override fun closeRoom() {
        closeLiveRoom()
    }

    /** Screens without a recorder of their own record nothing. */
    override fun isRecording(): Boolean = false

    /** True until the room's enter steps are done. */
    override fun isFirstLoad(): Boolean = !entered

    override fun onGiftSelected(giftSelectedInfo: GiftSelectedInfo) {
        showGiftPanel(giftSelectedInfo, null)
    }

    override fun showPartyStart(content: com.app.immsg.msg.PartyStartMsgContent?) {
        addMessage(content)
        val root = contentView
        if (partyModePresenter == null && content != null && root != null) {
            val presenter = com.galvatix.video.chat.vcall.partymode.PartyModePresenter(content)
            presenter.setHost(app.live.callback2.PartyModeCallback(this))
            partyModePresenter = bindPresenter(root, presenter)
        }
    }

    override fun showAssistanceTask(content: com.app.immsg.msg.AnchorAssistanceTaskMsgContent?) {
        addMessage(content)
    }

    override fun showRank(rank: Int, text: String?) {
        leaderBoardInfo?.rank = rank
        showTextMessage(text)
    }

    /** Shows the subscription guide of the watch tip: its title, with its keyword when it has one. */
    override fun showPopup(playerExitMsgData: anchor.subscription.NameHolder?) {
        if (playerExitMsgData == null) {
            return
        }
        showConfirm(if (playerExitMsgData.hasKeyword()) playerExitMsgData.keyword else playerExitMsgData.title,
            true, true, true, null as BottomDialog.Callback?)
    }

    override fun handleResult(code: Int, message: String?) {
        handleResult(code, message, null)
    }

    override fun showGiftTip(tip: String?, show: Boolean) {
        if (show) {
            showToast2(tip)
        }
    }

    /** The key of the room's session: the live shown, or the room without one. */
    override fun getSessionId(): String? = liveId ?: getRoomId()

    override fun getInputFragment(): MsgInputFragment? = msgInputFragment

    override fun showConfirm(message: String?, showCancel: Boolean, cancelable: Boolean, dismissOnClick: Boolean,
                             callback: BottomDialog.Callback?) {
        showConfirm(message, showCancel, cancelable, dismissOnClick, callback as Any?)
    }

    override fun showError(message: String?) {
        showToast2(message)
    }

    override fun showChoice(message: String?, callback: BottomDialog.Callback?) {
        showConfirm(message, true, true, true, callback)
    }

    override fun showApolloTask(apolloTaskMsgContent: com.app.immsg.msg.ApolloTaskMsgContent?) {
        addMessage(apolloTaskMsgContent)
    }

    /** Opens the page [content] under [title]; [switchToH5] shows it over the room. */
    override fun showDialog(title: String?, content: String?, cancelable: Boolean, switchToH5: Boolean) {
        openUrl(content, !switchToH5, switchToH5, cancelable, null)
    }

    override fun getGiftView(): View? = itemPanel()?.getItem(LiveRoomFragment3.ITEM_GIFT)?.view

    override fun getRootLayout(): androidx.constraintlayout.widget.ConstraintLayout? =
        touchGuardLayout ?: contentView as? androidx.constraintlayout.widget.ConstraintLayout

    override fun getLiveInfo(): GameStateController? = gameController

    /** The channel's programme list came with the room's follow state (index 1: followed). */
    override fun handleEvent(frameRecord: app.model16.FrameRecord?) {
        if (frameRecord != null) {
            setFollowed(frameRecord.index == 1)
        }
    }

    override fun addMessageView(message: app.rank.RankInfo) {
        if (!rankViewers.contains(message)) {
            rankViewers.add(message)
        }
    }

    override fun removeMessageView(viewer: app.rank.RankInfo?) {
        rankViewers.remove(viewer)
    }

    override fun showLiveEndDialog(msg: String?, exitImmediately: Boolean, showCard: Boolean) {
        onLiveEnded()
        showToast2(msg)
        if (showCard) {
            showHostCard()
        }
        if (exitImmediately) {
            exitRoom()
        }
    }

    override fun setRoomInfo(roomInfo: app.chat.join.DialogSlot?) {
        roomSlot = roomInfo
    }

    override fun checkRoomInfo(newRoomInfo: app.chat.join.DialogSlot?): Boolean = newRoomInfo != null && newRoomInfo === roomSlot

    /** The step of entering the room reached so far. */
    override fun getPageIndex(): Int = currentState

    override fun refreshRoomState() {
        refresh()
        treasureBoxPresenter?.loadTreasureBoxInfo()
    }

    override fun runWithPermission(showGuide: Boolean, onGranted: Runnable?) {
        if (hasPermission()) {
            onGranted?.run()
            return
        }
        permissionRequested = true
        if (showGuide) {
            showGuide()
        }
    }

    override fun setScreenOrientation(orientation: Int) {
        attachedActivity?.requestedOrientation = orientation
        setLandscape(orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    override fun getLiveSession(): GiftController? = giftPanel

    /** The room's id: the host's user id, as the gift target and the reports take it. */
    override fun getRoomId(): String? = roomId2 ?: roomId

    override fun getSubscribeStatus(): com.beldetia.anchor.subscribe.AnchorSubscribeStatus =
        anchorSubscriptionWatchPresenter?.getSubscribeStatus() ?: subscribeStatus

    override fun getOnlineCount(): Int = currentRoom()?.viewCount ?: 0

    /** True in the host's own room. */
    override fun isReady(): Boolean = isHost

    /** The panels below the chat took [onlineCount] pixels: the chat list moves up by as much. */
    override fun updateCount(bannedCount: Int, onlineCount: Int) {
        if (onlineCount >= 0) {
            adjustLayoutOffset(onlineCount)
        }
    }

    override fun getAnchorName(): String? = roomConfig?.anchorName ?: currentRoom()?.partnerName

    override fun setState(state: Int) {
        currentState = state
        refresh()
    }

    override fun showEmptyView() {
        resetUi()
    }

    override fun setSubscribed(isSubscribed: Boolean) {
        subscribed = isSubscribed
        subscribeStatus = if (isSubscribed) com.beldetia.anchor.subscribe.AnchorSubscribeStatus.SUBSCRIBED
        else com.beldetia.anchor.subscribe.AnchorSubscribeStatus.UNSUBSCRIBE
    }

    /** Shows [bitmap] behind the room; null takes the cover away. */
    override fun setCover(bitmap: android.graphics.Bitmap?) {
        val root = getRootLayout() ?: return
        root.background = if (bitmap == null) null else android.graphics.drawable.BitmapDrawable(resources, bitmap)
    }

    override fun setChatEnabled3(enabled: Boolean) {
        setChatActive(enabled)
        setInputVisible(enabled)
    }

    override fun setLevel(anchorLevel: Int) {
        this.anchorLevel = anchorLevel
        refresh()
    }

    override fun getRoomInfo(): GameItem? = currentRoom()

    override fun dismissDialogs() {
        dismissAllDialogs()
        closeDialogManager()
    }

    override fun addListener(listener: app.dialog5.ChargeOrder.ChargeGroup?) {
        if (listener != null) {
            chargeGroups.add(listener)
        }
    }

    override fun setTabIndex(index: Int) {
        tabIndex = index
    }

    /** Shows the card of the week's list over the room. */
    override fun showNorviLor(norviLorInfoBean: com.galvatix.video.chat.presenter.norvilor.bean.NorviLorInfoBean?) {
        var presenter = norviLorPresenter
        if (presenter == null) {
            val root = contentView ?: return
            presenter = com.galvatix.video.chat.presenter.norvilor.LiveNorviLorPresenter()
            presenter.bindView(root, this)
            norviLorPresenter = presenter
            lifecycle.addObserver(presenter)
        }
        presenter.setCardInfo(norviLorInfoBean)
    }

    override fun scrollToBottom() {
        messageListController?.refreshList()
        (messageContainer as? androidx.recyclerview.widget.RecyclerView)?.let {
            val count = it.adapter?.itemCount ?: 0
            if (count > 0) {
                it.scrollToPosition(count - 1)
            }
        }
    }

    override fun setItems(parsedItem: app.model3.ParsedItem?, members: ArrayList<app.payload.RoomMember>?) {
        currentRoom()?.setExtraInfo(parsedItem)
        refresh()
    }

    override fun startTimer() {
        setTimerSeconds(0)
        mainHandler.postDelayed(timerTick, 1000L)
    }

    override fun stopTimer() {
        mainHandler.removeCallbacks(timerTick)
    }

    /** Counts the seconds of the room's timer while it runs. */
    private val timerTick: Runnable = object : Runnable {
        override fun run() {
            setTimerSeconds(timerSeconds + 1)
            mainHandler.postDelayed(this, 1000L)
        }
    }

    override fun showGiftDialog(giftList: GameItem?) {
        if (giftList != null) {
            giftSource = giftList
        }
        showGiftDialog()
    }

    override fun showGiftDialog() {
        showGiftPanel(null, null)
    }

    override fun pauseChat() {
        setChatActive(false)
        msgInputFragment?.hideKeyboard()
    }

    override fun recycle() {
        releaseResources3()
        clearGift()
    }

    override fun getAvatarUrl(): String? = roomConfig?.avatar ?: currentRoom()?.coverUrl

    override fun isRoomVisible(): Boolean = showing && isVisible

    override fun clearCache() {
        clearMessages2()
        leaderBoardInfo = null
    }

    override fun hideFloat() {
        dismissPopup()
    }

    override fun getPendingCount(): Int = unreadCount + pendingGiftItems.size

    override fun clearGift() {
        pendingGiftItems.clear()
        selectedGift = null
    }

    override fun setBeautyEnabled(beautyEnable: Boolean) {
        beautyEnabled = beautyEnable
    }

    override fun setMicMuted(mute: Boolean) {
        setMicEnabled(!mute)
    }

    /** The live settings panel saved switch [anchorLiveName] as [needMute]: the room shows it at once. */
    override fun updateTitle(anchorLiveName: String?, needMute: Boolean) {
        if (anchorLiveName != null) {
            settingSwitches[anchorLiveName] = needMute
        }
        refresh()
    }

    override fun getViewModelOwner(): androidx.lifecycle.ViewModelStoreOwner = this

    override fun dismissPanel() {
        resetPanels()
        giftPanel?.dismissPanel()
    }

    override fun showTip(tips: String?) {
        showTextMessage(tips)
    }

    override fun showTip(tips: String?, isLiveStart: Boolean) {
        if (isLiveStart) {
            onLiveStart()
        }
        showTextMessage(tips)
    }

    override fun refreshChatList() {
        messageListController?.refreshList()
    }

    override fun setTopVisible(visible: Boolean) {
        if (visible) showTopBar() else hideTopBar()
    }

    /** The viewer leaves the live: the stream stops and the room closes. */
    override fun stopPlayback() {
        playerControl?.pause()
        stopPlayback2()
        closeLiveRoom()
    }

    /** Sends gift [msg] of tab [msgType] picked from a room banner. */
    override fun sendTextMessage(msg: String?, msgType: Int, currentSelected: Version?) {
        sendGiftMsg(msgType, msg, currentSelected)
    }

    override fun isMicOn(): Boolean = micEnabled

    override fun setFlashEnabled(flashEnable: Boolean) {
        setFlashing(flashEnable)
    }

    override fun clearChatHistory() {
        messageListController?.clear()
    }

    override fun setInputVisible(visible: Boolean) {
        msgInputFragment?.view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setHeartEnabled(heartEnable: Boolean) {
        heartEnabled = heartEnable
    }

    override fun getEffectContainer(): ViewGroup? = bannerHolder ?: messageContainer

    override fun isPlaying2(): Boolean = isPlaying3()

    /** The seats of the room's call; a room without one has none. */
    override fun getMessageList(): List<app.audience.EmojiPreviewQueue>? = null

    override fun hideMenu() {
        setPanelExpanded(false)
    }

    override fun updateGiftCount(giftCount: Int) {
        unreadCount = giftCount
        updateUnreadBadge()
    }

    override fun getGiftConfig(): app.live.badge.BadgeViewPresenter? = badgePresenter

    override fun showToast(msg: String?) {
        showToast2(msg)
    }

    override fun setCameraEnabled(cameraEnable: Boolean) {
        cameraEnabled = cameraEnable
    }

    /** Opens the cover [anchorInfo] of the room's plate. */
    override fun showCover(anchorInfo: String?) {
        coverPlateId = anchorInfo
        refreshLayout()
    }

    override fun hideGiftEffect() {
        bannerHolder?.visibility = View.GONE
    }

    /** Whether this is the host's room, and whether its live has started. */
    override fun getFlags(): android.util.Pair<Boolean, Boolean> = android.util.Pair(isHost, isLiveStarted())

    /** The gift of id [nickInfo] in the room's gift list. */
    override fun findUserInfo(nickInfo: String?): app.data.Product? = findProduct(nickInfo)

    override fun startExternalAudioMixer(audioMixerConfig: app.model10.AudioMixerConfig?) {
        audioMixer = audioMixerConfig
    }

    override fun setAudioMixingMode(mode: Int) {
        audioMixingMode = mode
    }

    /** The room's treasure box link, which the red packet dialog shows. */
    override fun getConfig(): api.request.AccountRequest.Detail? = treasureBoxPresenter?.getTreasureBoxInfo()

    override fun hasStartLive(): Boolean = isLiveStarted()

    /** The gift of [productInfo] (its desc) and the user it goes to (its url, named by its name). */
    override fun resolveTarget(productInfo: app.data.ProductInfo?): android.util.Pair<app.data.Product, com.galvatix.video.chat.gift.SendGiftTargetInfo>? {
        val info = productInfo ?: return null
        val product = findProduct(info.desc) ?: return null
        val userId = if (TextUtils.isEmpty(info.url)) getRoomId() else info.url
        val name = if (TextUtils.equals(userId, getRoomId())) getAnchorName() else info.name
        val target = com.galvatix.video.chat.gift.SendGiftTargetInfo(userId, name, "", "", getRoomId(), getTitle(),
            com.beldetia.live.utils.CommonsSDK.GiftType.COMMON)
        return android.util.Pair(product, target)
    }

    override fun setRoomTitle(title: String?) {
        setTitle(title)
        hostPresenter?.setHostTitle(title)
    }

    override fun refreshDialog() {
        anchorDialog?.refresh()
    }

    override fun resetState() {
        currentState = 0
        entered = false
    }

    override fun checkState(state: Int): Boolean = currentState == state

    override fun getContentView(): View? = contentView

    override fun getGiftContainer(): ViewGroup? = giftPanel?.giftPanel?.contentContainer

    override fun isLandscape(): Boolean = landscape

    override fun isChatEnabled(): Boolean = chatActive

    override fun isSubscribed(): Boolean = subscribed

    /** Opens the bonus chest [bonusId] of the room. */
    override fun actionToBonus(bonusId: Int) {
        handleEvent(bonusId, currentRoom())
    }

    override fun canShowTaskDialog(checkVisible: Boolean): Boolean = canShowDialog() && (!checkVisible || isRoomVisible())

    override fun findProduct(productId: String?): app.data.Product? =
        if (TextUtils.isEmpty(productId)) null else giftPanel?.findGiftById(productId)

    override fun follow() {
        sendFollowRequest(getHostId())
        setFollowed(true)
    }

    override fun followAnchor() {
        sendFollowRequest(anchorId3 ?: getHostId())
        setFollowed(true)
    }

    override fun getBaseUrl(): String? = app.share3.AppConstants.getBaseUrl()

    override fun getContainer(): View? = messageContainer ?: rootView

    override fun getHostId(): String? = anchorId3 ?: anchorId ?: getRoomId()

    override fun isSameRoom(): Boolean = TextUtils.equals(roomParams.roomId, getRoomId())

    override fun canSlide(): Boolean = isScrollEnabled()

    override fun slideToRoom() {
        if (canSlide()) {
            jumpToRoom()
        }
    }

    /** Opens the room that the box points to. */
    override fun jumpToRoom() {
        val room = currentRoom() ?: return
        openUrl(room.launchUrl, true, false, true, null)
    }

    override fun getProductPanel(): app.live.view2.LiveRoomView.ProductPanel? =
        if (giftPanel == null) null else GiftShelf(this)

    override fun getRoomData(): app.room.RoomInfo {
        val data = app.room.RoomInfo()
        data.restricted = isBlocked2 || isGuest
        data.mode = getScreenMode()
        return data
    }

    override fun handleAction(action: Int) {
        handleEvent(action, null)
    }

    /** Invites the viewers to follow the host: the room's share link opens. */
    override fun invite() {
        val room = currentRoom() ?: return
        openUrl(room.launchUrl, true, false, true, null)
    }

    override fun isClosed(): Boolean = !isFragmentAlive() || isRemoving

    /** A private room. */
    override fun isDalneZa(): Boolean = isPrivateRoom

    override fun isEnabled(): Boolean = controlsEnabled

    override fun isPresentCountEnabled(): Boolean = !isGiftBlocked()

    override fun isScreenOn(): Boolean = panelExpanded || isInputShowing()

    override fun isStickerDisabled(): Boolean = isGuest || !cameraEnabled

    override fun isStickerHidden(): Boolean = stickerHidden

    override fun needsReset(): Boolean = pendingRefresh

    override fun onBackButtonClick() {
        if (!handleBack()) {
            attachedActivity?.onBackPressed()
        }
    }

    override fun onBoardingRequested() {
        refreshRoomState()
    }

    override fun onFollowChanged(name: String?, followed: Boolean) {
        if (TextUtils.equals(name, getAnchorName())) {
            setFollowed(followed)
        }
    }

    override fun onMediaTypeClick() {
        setPanelExpanded(!isPanelExpanded())
    }

    override fun onTipClick() {
        showHostCard()
    }

    override fun openGroupChat(groupId: String?, groupName: String?, fromRoom: Boolean, showInput: Boolean) {
        if (!TextUtils.isEmpty(groupId) && isFragmentAlive()) {
            ChatLauncher.openChat(attachedActivity, groupId)
        }
    }

    override fun openGroupInvite(groupId: String?, groupName: String?, fromRoom: Boolean) {
        if (!TextUtils.isEmpty(groupId) && isFragmentAlive()) {
            app.chat8.GroupInviteActivity.startWithFlag(attachedActivity, fromRoom, groupId)
        }
    }

    override fun openLink(link: String?) {
        openUrl(link, true, false, true, null)
    }

    override fun openPage(url: String?, halfScreen: Boolean, transparent: Boolean) {
        openUrl(url, !halfScreen, transparent, true, null)
    }

    override fun openPage(url: String?, halfScreen: Boolean, transparent: Boolean, fullScreen: Boolean, extras: android.os.Bundle?) {
        openUrl(url, fullScreen && !halfScreen, transparent, true, extras)
    }

    override fun openRecharge(source: Int) {
        openRecharge(source, null)
    }

    override fun openRechargePage() {
        setPendingRecharge(true)
        openRecharge(0, null)
    }

    override fun performAction(action: Int, payload: Any?) {
        handleEvent(action, payload)
    }

    override fun performAction(action: String?) {
        openLink(action)
    }

    override fun reset() {
        pendingRefresh = false
        resetPanels()
    }

    override fun sendAction(action: Int, data: String?) {
        handleEvent(action, data)
    }

    override fun setCardSource(source: Int) {
        cardSource = source
    }

    override fun setFollowed(followed: Boolean) {
        following = followed
        showFollowEntry(!followed)
    }

    override fun setPageOpening(opening: Boolean) {
        pageOpening = opening
    }

    override fun setPendingRecharge(pending: Boolean) {
        pendingRecharge = pending
    }

    override fun setPendingRefresh(pending: Boolean) {
        pendingRefresh = pending
    }

    override fun showFollowEntry(show: Boolean) {
        followEntryShown = show
    }

    override fun showHostCard() {
        showUserCard(getHostId(), true, !isFollowing())
    }

    /** Panel 0 is the recharge page; any other opens the gift panel on that tab. */
    override fun showPanel(panel: Int, args: android.os.Bundle?) {
        if (panel == 0) {
            openRechargePage()
        } else {
            showGiftPanel(panel, null, null)
        }
    }

    override fun showRechargeTip() {
        if (pendingRecharge) {
            showRechargeDialog(0, null)
        }
    }

    override fun showUserCard(userId: String?, fromRoom: Boolean, showFollow: Boolean) {
        if (!TextUtils.isEmpty(userId) && isFragmentAlive()) {
            ChatLauncher.openUserPage(attachedActivity, userId, if (fromRoom) currentRoom() else null, cardSource, showFollow)
        }
    }

    override fun showUserDialog(item: DialogItem?) {
        showAnchorDialog(item)
    }

    override fun startAction() {
        actionRunning = true
        startTimer()
    }

    override fun stopAction() {
        actionRunning = false
        stopTimer()
    }

    override fun updateTag(tag: String?, highlight: Boolean) {
        setLabel(tag, highlight)
    }

    /** The room's gift shelf over its gift controller. */
    class GiftShelf(@JvmField val fragment: AbstractLiveChatFragment) : app.live.view2.LiveRoomView.ProductPanel {
        override fun findProduct(giftId: Int): app.data.Product? = fragment.giftPanel?.findGiftByCode(giftId)

        override fun showProduct(product: app.data.Product?) {
            val id = product?.productId ?: return
            fragment.giftPanel?.selectGiftById(id)
            fragment.showGiftDialog()
        }

        override fun setSendTarget(target: com.galvatix.video.chat.gift.SendGiftTargetInfo?) {
            fragment.giftPanel?.updateSendTarget(target)
        }

        override fun sendGift(product: app.data.Product?) {
            if (product != null) {
                fragment.giftPanel?.sendGiftDirect(product)
            }
        }
    }

    class ChatActionListener(@JvmField val fragment: AbstractLiveChatFragment) :
        com.galvatix.video.chat.msgcontent.ChatMessageListController.ChatItemActionListener {

        /** A chat row's jump link opens in the room. */
        fun handleJumpUrl(url: String?) {
            fragment.openUrl(url, true, false, true, null)
        }

        /** A beam-activity row opens the room level page at [url]. */
        fun showLevelInfo(url: String?) {
            fragment.openUrl(url, true, false, true, null)
        }
    }

    private inner class LeaderBoardCallback(private val type: Int) : ResultCallback {

        override fun onResult(resultCode: Int, result: Any?) {
            mainHandler.post(LeaderBoardRunnable(resultCode, result))
        }

        private inner class LeaderBoardRunnable(private val resultCode: Int, private val result: Any?) :
            Runnable {
            override fun run() {
                if (!isActivityAlive) {
                    return
                }
                if (resultCode == 1 && result is LeaderBoardInfo) {
                    val board = result
                    var title: String? = AppUtils.getRankLabel(board)
                    val subtitle = board.subtitle
                    if (!title.isNullOrEmpty() && !subtitle.isNullOrEmpty()) {
                        callbackSender?.let { it.tips.add(GameMessage(5, title, subtitle, null)) }
                    }

                    if (isAnchor) {
                        return
                    }
                    leaderBoardInfo = board
                    bubbleHelper?.let { it.bubbles.clear() }
                    if (leaderBoardRankPresenter != null && leaderBoardRankPresenter!!.boardView != null) {
                        leaderBoardRankPresenter!!.boardView.setTopSwitch(
                            !UserManager.getInstance().isSwitchOn()
                        )
                        leaderBoardRankPresenter!!.boardView.setData(board)
                    }
                } else {
                    val context = CryptoTables.table
                    FileLogger.logEvent(
                        context.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ), context.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) + type + context.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) + resultCode + context.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) + result.toString()
                    )
                }
            }
        }

    }

    private inner class AnimationEndListener(
        private val animatedView: FrameAnimation,
        private val imageView: SimpleDraweeView,
        private val container: ViewGroup,
        private val content: AudioInteractMsgContent
    ) : FrameAnimation.FrameCallback {
        private inner class AnimationEndRunnable : Runnable {
            override fun run() {
                container.visibility = View.GONE
                imageView.visibility =
                    View.GONE
                removeAudioInteract(content)
                val iterator = audioInteractMsgs.iterator()
                while (iterator.hasNext()) {
                    val audioInteractMsg = iterator.next()
                    val group = flowHolder?.findUserAvatarContainer(audioInteractMsg.uid)
                    if (group != null && group.visibility == View.GONE) {
                        showAudioInteract(group, audioInteractMsg)
                        iterator.remove()
                    }
                }
            }
        }

        override fun onAnimationStart() {}

        override fun onAnimationEnd() {
            animatedView.visibility = View.GONE
            imageView.visibility =
                View.VISIBLE
            mainHandler.postDelayed(AnimationEndRunnable(), 1000)
        }

    }

    inner class PlaceholderListener : TabbedListDialog.OnDismissListener, TabbedListDialog.OwnerCallback {
        @JvmField
        val fragment: AbstractLiveChatFragment = this@AbstractLiveChatFragment
    }

    private inner class SetIndexRunnable(private val index: Int) : Runnable {
        override fun run() {
            currentState = index
            finishEnter()
        }
    }

}
