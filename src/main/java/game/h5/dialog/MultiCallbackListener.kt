/*
 * One listener object implements many callback interfaces and routes each callback to its stored
 * target. Every method casts target to the single type it expects and acts on it, so an instance
 * only suits callbacks that match its target, and a mismatch throws ClassCastException. The kind
 * code matters only where one callback serves two targets: onDismiss, onScrollFinished and
 * onRefresh branch on it, and every other method ignores it.
 */
package game.h5.dialog

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import app.aimode.ui.ClickDispatcher
import app.aimode.ui.ViewClickListener
import app.anchor3.DialogItem
import app.chat.span.EllatiaPlayer
import app.dialog20.ClickRouter
import app.dialog22.TaskRunnable
import app.discover.DiscoverActivity
import app.menu.MenuContext
import app.legion.ui.DialogBuilder
import app.live.ui.CardHolder
import app.main.GameItem
import app.main.MainActivity
import app.live.room.LiveRoomFragment
import com.melvono.fragment.WatchTogetherEndFragment
import app.media.thumb.ReportActivity
import app.navigation.SessionManager
import app.alverel.AlveRelBaseView
import pet.widget.PetPendantView
import app.rendabex.dialog.DialogFactory
import app.res.ResourceProvider
import app.room.callbacks.ProfileEditActivity
import app.router.PageRouter
import banner.SceneBannerView
import app.session.ApiClient
import ui.statusbar.StatusBarHelper
import strings.StringHelper
import app.ui8.ShareFragment
import app.util.StatsReporter
import app.user.UserSession
import app.widget.BitmapGuardImageView
import app.widget.MarqueeTextView
import com.app.paidmessage.SendPaidMessageHintDialog
import com.app.stranger.adapter.BubblesEmojiStatusAdapter
import com.app.stranger.adapter.BubblesListAdapter
import com.beldetia.common.http.HttpManager
import com.beldetia.live.utils.classload.ImageUtils
import com.lorbenix.lmdialogcomponent.Dialog2
import com.galvatix.video.chat.gamecenter.GameH5PagerDialog
import com.galvatix.video.chat.presenter.aitools.adapter.AssistantRemindAdapter
import com.galvatix.video.chat.presenter.anniversarycake.fragment.AnniversaryCakeHistoryListFragment
import com.galvatix.video.chat.presenter.obvitro.ObviTroPreviousPresenter
import com.galvatix.video.chat.presenter.marquee.LiveMarqueeNewPresenter
import com.galvatix.video.chat.presenter.nineroomtype.UpdateRoomTitleDialog
import com.galvatix.video.chat.presenter.alverel.ObsSceneRankPresenter
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelInfoData
import com.galvatix.video.chat.presenter.nortalio.uplive.UpNortaLioPresenter
import com.galvatix.video.chat.vcall.partymode.adapter.PartyBgListAdapter
import com.live.lmaimode.dialog.AICustomReplyStyleDialog
import com.misatec.fragment.ChatCallOnlineUserFragment
import com.misatec.fragment.ChatCallWorkSpaceFragment
import com.melvono.adapter.WatchTogetherEndAdapter
import com.melvono.dialog.EllatiaClarityDialog
import com.melvono.dialog.SkitAudienceListDialog
import com.plusme.live.R
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface
import java.nio.charset.StandardCharsets
import java.util.Objects
import legion.request.LegionJsonRequest
import org.json.JSONException
import rendabex.CallTimer

/**
 * kind picks the branch: 12 in onDismiss, 4 in onScrollFinished and 13 in onRefresh take the first
 * case, and any other value goes to each method's else branch.
 */
class MultiCallbackListener(
    @JvmField val target: Any,
    @JvmField val kind: Int
) :
    CardHolder.ClickListener,
    DialogBuilder.ConfirmListener,
    AssistantRemindAdapter.ReminderActionListener,
    AnniversaryCakeHistoryListFragment.HistoryListener,
    MarqueeTextView.OnFinishListener,
    UpdateRoomTitleDialog.Listener,
    nineroom.NineRoomTitleCallback,
    ShareFragment.ShareCallback,
    AlveRelBaseView.HeadClickListener,
    ImageUtils.ImageLoadListener,
    ProfileEditActivity.SessionResultListener,
    PartyBgListAdapter.ItemSelectListener,
    Dialog2.OnDismissListener,
    SwipeRefreshLayout.OnRefreshListener,
    EllatiaClarityDialog.ClaritySelectListener,
    SkitAudienceListDialog.AudienceActionListener,
    WatchTogetherEndAdapter.WatchTogetherClickListener,
    WebViewCompat.WebMessageListener,
    CallTimer.OnCallStatusChangedListener,
    Dialog2.ViewBinder,
    PetPendantView.PetPendantCloseListener,
    app.dialog3.NortaLioEntryView.OnNortaLioClickListener,
    BubblesEmojiStatusAdapter.EmojiStatusListener,
    BubblesListAdapter.BubblesItemListener,
    SendPaidMessageHintDialog.HintActionTarget,
    SceneBannerView.SceneReadyListener,
    widget.DraggableViewGroup.TaskViewTouchListener {

    /**
     * Acts only when the chosen clarity differs from the player's current index, so reselecting
     * the same level does nothing.
     */
    override fun onClaritySelected(clarity: Int) {
        val player = this.target as EllatiaPlayer
        if (clarity != player.clarityIndex) {
            player.clarityIndex = clarity
            // Levels 0 to 2 map to the episode's low, mid and high URLs and set the button icon.
            // Level 3 leaves the icon alone and picks mid when preferMidQuality is set, else high.
            // Any other value yields an empty URL.
            val url = when (clarity) {
                0 -> {
                    player.btn_clarity.setImageResource(R.drawable.gyj)
                    player.episode.lowQualityUrl
                }
                1 -> {
                    player.btn_clarity.setImageResource(R.drawable.gyl)
                    player.episode.midQualityUrl
                }
                2 -> {
                    player.btn_clarity.setImageResource(R.drawable.gyl)
                    player.episode.highQualityUrl
                }
                3 -> {
                    val data = player.episode
                    val highUrl = data.highQualityUrl
                    if (player.preferMidQuality) data.midQualityUrl else highUrl
                }
                else -> ""
            }
            // pendingSeek is raised before stopPlay and playUrl run, so it is already set while
            // the player switches to the new stream.
            player.pendingSeek = true
            player.stopPlay()
            player.updateClarityView()
            player.playUrl(url)
            // Event code 514 is used in full screen and 515 otherwise, and it goes to
            // StringHelper.append with the assembled text.
            val eventType = if (player.isFullScreen) 514 else 515
            val builder = StringBuilder().append(xorDecode(byteArrayOf(), byteArrayOf(61, -86), 14))
            // Levels 0 to 2 take a label built in code, while level 3 and any other value take the
            // hou string resource.
            val label = when (clarity) {
                0 -> xorDecode(byteArrayOf(), byteArrayOf(-78, -50), 5)
                1 -> xorDecode(byteArrayOf(), byteArrayOf(-52, -73), 3)
                2 -> xorDecode(byteArrayOf(), byteArrayOf(57, 33), 4)
                else -> ResourceProvider.getInstance().getString(R.string.hou)
            }
            StringHelper.append(builder.append(label), xorDecode(byteArrayOf(34), byteArrayOf(95, 25), 1), eventType)
        }
    }

    override fun onVisibilityChanged(isShowing: Boolean) {
        val presenter = this.target as UpNortaLioPresenter
        // Only a show event does anything. On the main thread the guide dialog opens at once; on
        // other threads, TaskRunnable kind 23 is posted to the presenter's handler.
        if (isShowing) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                presenter.showGuideDialog()
            } else {
                presenter.handler.post(TaskRunnable(presenter, 23))
            }
        }
    }

    override fun launchIntent(intent: Intent, requestCode: Int) {
        val activity = this.target as ReportActivity
        val pm = activity.packageManager
        // startActivityForResult throws ActivityNotFoundException when nothing can handle the
        // intent, so the call is made only if resolveActivity finds a match. Otherwise the request
        // is dropped without notice.
        if (intent.resolveActivity(pm) != null) {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onItemClick(item: GameItem, position: Int) {
        // A room of the ended watch-together list opens.
        val fragment = this.target as WatchTogetherEndFragment
        LiveRoomFragment.startLiveRoom(fragment.activity, item, null, null, 0)
    }

    override fun onResult() {
        val activity = this.target as GameH5PagerDialog
        activity.dismiss()
    }

    override fun onConfirm() {
        val presenter = this.target as MenuContext
        // Loading is shown before the request is sent, and nothing in this method hides it again.
        presenter.activity.showLoading()
        val host = presenter.activity
        val model = host.viewModel
        val legionId = host.legionId
        val request: ApiClient.BaseRequest = LegionJsonRequest(legionId)
        // The view model's callback is attached before send, so the response for this legion id
        // reaches it.
        request.callback = model.requestCallback
        HttpManager.getInstance().send(request)
    }

    override fun bindView(dialog: Dialog2?, view: View) {
        val client = this.target as DialogFactory
        // Each button is looked up by id and wired only if the inflated layout has it. The three
        // views get different listener classes sharing the same client, with codes 29, 5 and 6.
        val btnLeft = view.findViewById<Button?>(R.id.hov)
        if (btnLeft != null) {
            btnLeft.setOnClickListener(ClickRouter(client, 29))
        }

        val btnRight = view.findViewById<Button?>(R.id.hos)
        if (btnRight != null) {
            btnRight.setOnClickListener(ClickDispatcher(client, 5))
        }

        val closeIcon = view.findViewById<BitmapGuardImageView?>(R.id.hot)
        if (closeIcon != null) {
            closeIcon.setOnClickListener(ViewClickListener(client, 6))
        }
    }

    /**
     * Not part of any implemented interface. It stores darkStyle first; a dark theme then pairs a
     * dark bottom bar with a black status bar, while a light one makes the status bar translucent.
     */
    fun setStatusBarTheme(isDark: Boolean) {

        val it = this.target as MainActivity
        it.darkStyle = isDark
        if (isDark) {
            it.bottomBar.setThemeStyle(true)
            StatusBarHelper.setStatusBarColor(it, Color.BLACK)
        } else {
            it.bottomBar.setThemeStyle(false)
            StatusBarHelper.setTranslucentStatusBar(it, true, 0)
        }

    }

    override fun onSceneReady() {
        val sceneActivity = this.target as DiscoverActivity
        // requireNonNull throws NullPointerException when no session exists, and the cast fails
        // for a session of another type, so page 20 opens only when a user session is present.
        Objects.requireNonNull(SessionManager.getInstance().session as UserSession?)
        PageRouter.open(sceneActivity, 20)
    }

    @Throws(JSONException::class)
    override fun onPostMessage(view: WebView, message: WebMessageCompat, sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: JavaScriptReplyProxy) {
        val bridgeInterface = this.target as WebViewBridgeInterface
        // All arguments pass through unchanged, and JSONException from the bridge is declared
        // rather than caught.
        bridgeInterface.onHandleInvocation(view, message, sourceOrigin, isMainFrame, replyProxy)
    }

    override fun onDismiss(dismissedDialog: Dialog2?) {

        when (this.kind) {
            12 -> {
                // For kind 12 either input fragment may be absent, so each is checked before its
                // keyboard is hidden.
                val dialog = this.target as AICustomReplyStyleDialog
                val fragment1 = dialog.presetFragment
                if (fragment1 != null) {
                    fragment1.hideKeyboard(fragment1.inputEdit)
                }
                val fragment2 = dialog.customFragment
                if (fragment2 != null) {
                    fragment2.hideKeyboard(fragment2.inputEdit)
                }
            }
            else -> {
                // The main page's dialog queue goes on to its next dialog.
                val controller = this.target as MainActivity
                controller.dialogQueue.onDialogDismissed(controller)
            }
        }
    }

    override fun onScrollFinished() {

        when (this.kind) {
            // Kind 4 hands the task's outer presenter to slideMessage.
            4 -> {
                val task = this.target as ObviTroPreviousPresenter.SlideTask
                ObviTroPreviousPresenter.slideMessage(task.outer)
            }
            else -> {
                val listener = this.target as LiveMarqueeNewPresenter
                val animator = listener.valueAnimator
                // When the marquee has an animator it runs again; without one, the marquee is
                // hidden.
                if (animator != null) {
                    animator.start()
                } else {
                    listener.hide()
                }
            }
        }
    }

    /**
     * Returns the target as it is, whatever its type.
     */
    override fun getPresenter(): Any = target

    override fun onTitleUpdated(title: String?) {
        // The room and its open level dialog show the saved title.
        val presenter = this.target as com.galvatix.video.chat.presenter.nineroomtype.NineRoomLevelPresenter
        presenter.view?.setRoomTitle(title)
        val levelDialog = presenter.dialog
        // The dialog's title text is updated only while the dialog is showing, whereas the room
        // view is updated whenever it exists.
        if (levelDialog != null && levelDialog.isShowing()) {
            levelDialog.roomTitleText?.setAppText(title)
        }
    }

    override fun onHeadClick(data: AlveRelInfoData?) {
        val presenter = this.target as ObsSceneRankPresenter
        val host = presenter.host
        // Both a host and head data are needed, and the gift item is built from the clicked user's
        // id.
        if (host != null && data != null) {
            host.addGiftItem(DialogItem.fromTitle(data.userId))
            val dialogHost = presenter.host?.dialogHost
            // host is read again from the presenter here. Stat 13 is reported with the dialog
            // host's source type, or -1 when there is none.
            StatsReporter.report(13, if (dialogHost != null) dialogHost.sourceType else -1)
        }
    }

    override fun onRefresh() {

        when (this.kind) {
            13 -> {
                val listener = this.target as ChatCallOnlineUserFragment
                // Kind 13 resets the online user list and loads it again.
                listener.resetAndLoad()
            }
            else -> {
                val listener = this.target as ChatCallWorkSpaceFragment
                // While a page is loading the pull is ignored; otherwise paging restarts from page
                // 1.
                if (!listener.isLoading) {
                    listener.page = 1
                    listener.requestPage()
                }
            }
        }
    }
}

// XOR-decodes the first [length] bytes of [data] in place with the repeating two-byte [key].
private fun xorDecode(data: ByteArray, key: ByteArray, length: Int): String {
    var i = 0
    var k = 0
    // Key bytes alternate, e.g. length 3 uses key[0], key[1], key[0]. A length above the array
    // size makes the loop throw ArrayIndexOutOfBoundsException, and the whole array becomes the
    // returned string.
    while (i < length) {
        if (k >= 2) {
            k = 0
        }
        data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
        i++
        k++
    }
    return String(data, StandardCharsets.UTF_8)
}
