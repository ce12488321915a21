/*
 * Routes clicks from many unrelated screens through one View.OnClickListener: the constructor
 * fixes a target object and an integer kind, and onClick switches on kind, casts target to the
 * type that branch expects and runs that screen's action, such as validating and sending an upload
 * request, toggling a stored setting, opening a page or dismissing a dialog. Kind and target must
 * be paired correctly when the listener is built, because a target of the wrong type makes the
 * branch's cast throw. Every branch calls SensorsDataAutoTrackHelper.trackViewOnClick before it
 * leaves, including on its early returns, so each completed click is tracked once.
 */
package app.aimode.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.beldetia.common.http.HttpManager
import com.beldetia.user.login.view.util.LoadingDlgManager
import com.misatec.fragment.ChatCallWorkSpaceFragment
import com.melvono.dialog.EllatiaClarityDialog
import com.melvono.dialog.EllatiaSpeedDialog
import com.melvono.fragment.EllatiaInfoFragment
import com.melvono.fragment.EllatiaPlayerFragment
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.live.lmaimode.dialog.AICustomStyleTestDialog
import com.live.lmaimode.dialog.AIUploadModelDialog
import app.session.UserManager
import app.aimode.adapter.AIModeCustomStyleFragment
import app.aimode.model.UploadModelRequest
import app.aiplayer.ui.PuzzleEntryView
import app.core3.AppManager
import app.battle.BattleMatchController
import app.click.CallbackDispatcher2
import app.chat.util.ChatUtils
import app.dialog6.TextValidator
import app.config9.AccountManager2
import app.cos.net.CosClient
import app.countdown.EggResultDialog
import emoji.adapter.EmojiAdapter
import app.feed2.FanGroupListFragment
import app.main.FeedbackEditActivity
import app.guardian.TabPagerActivity
import ui.banner.listeners.ToggleClickListener
import app.livechat.AbstractLiveChatFragment
import app.livechat.ChatFragment
import app.live.room.LiveRoomFragment
import app.live.ui3.AIEndLiveDialogCallback
import app.ui13.ActionViewHolder
import app.ui13.ChatMessage
import app.ui13.LimitPicActivity
import app.model12.AppInfo
import app.navigation.SessionManager
import pet.widget.PetDialogFragment
import app.rendabex.dialog.DialogFactory
import app.rendabex.dialog.RendaBexDialog
import rendabex.LiveToolbar
import rendabex.RendaBexRecommendAdapter
import rendabex.RendaBexRecommendView
import rendabex.ReconnectClickListener
import app.obvidex.ClarityListener
import app.support2.Preferences
import app.ui.timer.MessageRecoveryActivity
import app.event.handler.HttpRequests
import app.res.ResourceProvider
import app.dialog4.ResultPoster
import app.home2.ProgressRewardActivity
import app.router.PageRouter
import app.settings3.SettingsWriter
import app.support2.PrefStore
import app.dialog5.TipDialog
import app.util3.ToastUtils
import app.util.ActivityStack
import app.util.StatsReporter
import app.ui8.WebViewActivity
import welvozo.AnimatedActionBar
import java.util.Objects

/**
 * Holds only the two values set in the constructor, so one instance can serve repeated clicks; any
 * kind outside 0 to 22 falls to the else branch, which treats target as a TabPagerActivity.
 */
class ClickDispatcher : View.OnClickListener {

    /**
     * Object the chosen branch reads and updates; its required type depends on kind, and a null
     * target fails the non-nullable cast in whichever branch runs.
     */
    @JvmField
    val target: Any?
    @JvmField
    val kind: Int

    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    // XORs the first `length` bytes of data with the two-byte key and reads them as UTF-8.
    private fun _dec(data: ByteArray, key: ByteArray, length: Int): String {
        // Works in place: data is overwritten, so the same array holds the decoded bytes
        // afterwards and running it again would XOR them back.
        var i = 0
        var k = 0
        while (i < length) {
            // Resets k so key bytes alternate; for length 5 the key indexes used are 0, 1, 0, 1,
            // 0.
            if (k >= 2) {
                k = 0
            }
            data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
            i++
            k++
        }
        // Converts the whole array, so any bytes past length are read as stored, without XOR.
        return String(data, Charsets.UTF_8)
    }

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val outer = target as AIUploadModelDialog
                // Throws NullPointerException when the service is unset, before any toast or
                // request.
                Objects.requireNonNull(AppManager.service)
                // Reported before validation, so every press counts even when it is then rejected.
                StatsReporter.report(161038, "")
                // The first matching check wins: no style and no pictures, then no style with
                // pictures, then too few pictures, then too few coins; with a style chosen and
                // MIN_COUNT of 3, one picture gets the count toast.
                if (outer.selectedIndex < 0 && outer.adapter.getPicCount() == 0) {
                    ToastUtils.showTextToast(outer.context, ResourceProvider.getInstance().getString(R.string.kk), 0)
                } else if (outer.selectedIndex < 0 && outer.adapter.getPicCount() > 0) {
                    ToastUtils.showTextToast(outer.context, ResourceProvider.getInstance().getString(R.string.kj), 0)
                } else if (outer.adapter.getPicCount() < AIUploadModelDialog.MIN_COUNT) {
                    ToastUtils.showTextToast(outer.context, ResourceProvider.getInstance().formatString(R.string.ma, AIUploadModelDialog.MIN_COUNT), 0)
                } else if (UserManager.instance.getCurrentUser().coins < outer.modelCount) {
                    // Sends event 2018 to the room fragment when coins fall short; nothing happens
                    // if that fragment is null.
                    val chatFragment = (outer.callback as AIEndLiveDialogCallback).owner.roomFragment
                    chatFragment?.handleEvent(2018, null)
                } else {
                    val loading = outer.loadingManager
                    // Sends only when no earlier loading dialog is showing, so a second tap during
                    // an upload sends nothing.
                    if (loading == null || !loading.isShowing()) {
                        val context = outer.context
                        val loadingManager = LoadingDlgManager(context)
                        // Stored on the dialog so the isShowing guard sees it on the next click.
                        outer.loadingManager = loadingManager
                        loadingManager.setMessage(R.string.kkp)
                        outer.loadingManager.show()
                        val modelName = outer.title
                        val paths = outer.adapter.getPicUrls()
                        val styleIndex = outer.selectedIndex
                        val request = UploadModelRequest(modelName, paths, styleIndex)
                        // The response goes to a CallbackDispatcher2 of kind 20 bound to the same
                        // dialog.
                        request.callback = CallbackDispatcher2(outer, 20)
                        HttpManager.getInstance().send(request)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            1 -> {
                val outer = target as ChatCallWorkSpaceFragment
                val closeMode = ChatCallWorkSpaceFragment.MODE_CLOSE
                outer.animateDrawer(true)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            2 -> {
                val outer = target as EllatiaPlayerFragment
                val current = outer.ellatia
                // The clarity dialog opens only when content exists, is locked and has a video
                // holder; otherwise the click is tracked and nothing else happens.
                if (current == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                if (!current.isLocked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                if (outer.videoHolder == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                val dialog = EllatiaClarityDialog(outer.isWifi)
                val args = Bundle()
                // The bundle carries maxFlag from the info fragment, which must be an
                // EllatiaInfoFragment for the cast to succeed.
                args.putInt(_dec(byteArrayOf(), byteArrayOf(-59, 115), 11), (outer.infoFragment as EllatiaInfoFragment).maxFlag)
                dialog.storeBundle(args)
                dialog.selectListener = ClarityListener(outer)
                dialog.show2(outer.childFragmentManager, EllatiaSpeedDialog.TAG)
                // Setting 303 is saved after the dialog is shown.
                SettingsWriter.saveSetting(303, "")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            3 -> {
                val context = target as Context
                // Title and text come from _dec; the third argument is passed as false.
                AppManager.service.showMessageDialog(context, _dec(byteArrayOf(31, 91), byteArrayOf(44, 105), 2), false, _dec(byteArrayOf(), byteArrayOf(56, 70), 5))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            4 -> {
                val outer = target as RendaBexDialog
                val l = outer.listener
                // The listener gets the agreement state before the dialog is dismissed; a null
                // listener is skipped.
                l?.onToggle(outer.isAgreed())
                val styleType = outer.style
                // Style 1 reports error event 14; any other style, including null, reports 43.
                if (styleType != null && styleType == 1) {
                    ChatUtils.reportErrorEvent(14, 1, "", 1)
                } else {
                    ChatUtils.reportErrorEvent(43, 1, "", 1)
                }
                // Dismissed last, after the listener and report have read the dialog's state.
                outer.dismissSafely()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            5 -> {
                val outer = target as DialogFactory
                // Preferences are committed before the dialog closes.
                Preferences.getInstance(outer.context).commit()
                val dlg = outer.dialog
                dlg?.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            6 -> {
                val outer = target as RendaBexRecommendView
                val styleType = RendaBexRecommendView.STYLE_INVALID
                val l = outer.mBattleClickListener
                // The listener must be a ReconnectClickListener; any other type makes the cast
                // throw.
                if (l != null) {
                    (l as ReconnectClickListener).onAction(v)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            7 -> {
                val adapter = target as RendaBexRecommendAdapter
                val finalStyle = RendaBexRecommendAdapter.RandomViewHolder.viewType
                val finalRecord = adapter.battleClickListener
                // The bounty is shown only when both the listener and its channel are non-null; a
                // null sourceData passes null as the value.
                if (finalRecord != null) {
                    val adapterRef = adapter.sourceData
                    var adapterUc: String? = null
                    if (adapterRef != null) {
                        adapterUc = adapterRef.value
                    }
                    val listenerType = (finalRecord as ReconnectClickListener).host.channel
                    if (listenerType != null) {
                        (listenerType as BattleMatchController).showBounty(adapterUc)
                    }
                }
                // Stat 3006 is reported whether or not a bounty was shown.
                StatsReporter.report(3006, "")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            8 -> {
                val toolbar = target as LiveToolbar
                val atom = LiveToolbar.DEFAULT_MODE
                val finalR = toolbar.clickListener
                // Passes the same clicked view to the toolbar's own listener.
                finalR?.onClick(v)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            9 -> {
                val outer = target as EggResultDialog
                val style = EggResultDialog.DEFAULT_TYPE
                // Dismisses first, then reports result 0 with an empty message to any listener.
                outer.dismiss()
                val cb = outer.resultListener
                cb?.onResult(0, "")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            10 -> {
                val outer = target as PuzzleEntryView
                val current = outer.smallMode
                // Acts only in small mode: the callback is told false, then the view leaves small
                // mode; in the other mode a click only tracks.
                if (current) {
                    val cb = outer.callback
                    cb?.onStateChanged(!current)
                    outer.setSmallMode(!outer.smallMode)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            11 -> {
                val outer = target as ChatFragment
                val tab = ChatFragment.TAG
                outer.setCurrentTab(0)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            12 -> {
                val outer = target as AbstractLiveChatFragment
                // For the anchor the click only tracks.
                if (outer.isAnchor) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                Objects.requireNonNull(AppManager.service)
                // Opens page 43, then closes the parent only when it is a LiveRoomFragment; a null
                // or other parent is left as is.
                PageRouter.openPage(outer.attachedActivity, 43)
                var liveParentRaw: Any? = null
                val resultParent = outer.parentFragment
                liveParentRaw = resultParent
                if (liveParentRaw != null) {
                    val roomResult = resultParent
                    if (roomResult is LiveRoomFragment) {
                        roomResult.finishWithResult(true, true)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            13 -> {
                val petDialog = target as PetDialogFragment
                // While loading, shows the spinner and submits a request whose result goes to
                // ResultPoster; otherwise flips the switch locally.
                if (petDialog.isLoading) {
                    petDialog.loadingView.visibility = View.VISIBLE
                    petDialog.loadingAnim.start()
                    HttpRequests.submit(_dec(byteArrayOf(), byteArrayOf(-42, -27), 18), ResultPoster(petDialog))
                } else {
                    petDialog.switchOn = !petDialog.switchOn
                    petDialog.updateSwitch()
                    val mgr = AccountManager2.getInstance()
                    val flag = petDialog.switchOn
                    Objects.requireNonNull(mgr)
                    // The key is a decoded prefix plus the current user id, so each user keeps a
                    // separate flag.
                    PrefStore.putBoolean(_dec(byteArrayOf(), byteArrayOf(-110, 78), 26) + UserManager.instance.getUserId(), flag)
                    val listener = petDialog.mediaListener
                    if (listener != null) {
                        val callListener = listener as AbstractLiveChatFragment.CallFragmentListener
                        val chat = callListener.outer
                        // The pet view is refreshed only when a presenter exists and the activity
                        // is still alive.
                        if (chat.petPresenter != null && chat.isActivityAlive()) {
                            callListener.outer.petPresenter?.refreshVisibility()
                        }
                    }
                    // Stat 174405 is reported only when the switch was turned off.
                    if (!petDialog.switchOn) {
                        StatsReporter.report(174405, "")
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            14 -> {
                val activity = target as FeedbackEditActivity
                activity.contentText = activity.contentInput.text.toString()
                // Empty text is submitted directly; non-empty text must pass TextValidator, or a
                // toast shows and nothing is sent.
                if (!TextUtils.isEmpty(activity.contentText)) {
                    if (TextValidator.isValid(activity.contentText)) {
                        activity.submitFeedback()
                    } else {
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.es, 0)
                    }
                } else {
                    activity.submitFeedback()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            15 -> {
                val outer = target as TipDialog
                outer.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            16 -> {
                val holder = target as EmojiAdapter.EmjViewHolder
                holder.adapter.callback.setBusy(false)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            17 -> {
                val outer = target as AIModeCustomStyleFragment
                outer.hideKeyboard(outer.inputEdit)
                // Collects non-null items with non-empty text; an age outside 18 to 90 ends the
                // whole click, so 17 or 91 is rejected while 18 and 90 pass, and a non-numeric age
                // is logged and still kept.
                val finalRef: ArrayList<AppInfo> = ArrayList()
                val list = outer.items
                for (cur in list) {
                    if (cur != null && !TextUtils.isEmpty(cur.text)) {
                        if (TextUtils.equals(cur.name, AppInfo.KEY_AGE)) {
                            try {
                                val age = Integer.parseInt(cur.text)
                                if (age < 18 || age > 90) {
                                    ToastUtils.showToast(outer.context, R.string.jp, 0)
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                                    return
                                }
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                        }
                        finalRef.add(cur)
                    }
                }
                // The test dialog opens only with at least one kept item and no test dialog
                // already showing.
                if (finalRef.size != 0) {
                    val dlg = outer.testDialog
                    if (dlg == null || !dlg.isShowing) {
                        val heading = outer.countLabel.text.toString()
                        val ctx = outer.context
                        val listener = ToggleClickListener(outer)
                        outer.testDialog = AICustomStyleTestDialog(ctx, heading, finalRef, listener)
                        outer.testDialog.show()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            18 -> {
                val outer = target as MessageRecoveryActivity
                val atom = MessageRecoveryActivity.baseLabel
                // Throws when there is no session, before the web page opens.
                Objects.requireNonNull(SessionManager.getInstance().session)
                WebViewActivity.startWithFlag(outer, MessageRecoveryActivity.baseLabel, false)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            19 -> {
                val actionBar = target as AnimatedActionBar
                val flag = AnimatedActionBar.DEFAULT_FLAG
                // Hides the bar only when it is visible; an invisible bar is left as is.
                if (actionBar.visibility == View.VISIBLE) {
                    actionBar.visibility = View.GONE
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            20 -> {
                val message = target as ChatMessage
                val style = ActionViewHolder.DEFAULT_FLAG
                val decoder = CosClient.decoder
                // The last detail value is a decoded format string filled with the message text.
                StatsReporter.reportDetail(decoder.decode(byteArrayOf(), byteArrayOf()), decoder.decode(byteArrayOf(), byteArrayOf()), decoder.decode(byteArrayOf(), byteArrayOf()), String.format(decoder.decode(byteArrayOf(), byteArrayOf()), message.text))
                val activity = ActivityStack.getInstance().getTopActivity()
                val supportTarget = Intent(activity, LimitPicActivity::class.java)

                supportTarget.putExtra(decoder.decode(byteArrayOf(), byteArrayOf()), message)
                // Request code 208 returns the result to the top activity's onActivityResult, with
                // the message passed as an extra.
                activity.startActivityForResult(supportTarget, 208)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            21 -> {
                val fragment = target as FanGroupListFragment
                val constVal = FanGroupListFragment.DEFAULT_FLAG
                // Opens the support page from the fragment's attached activity.
                ProgressRewardActivity.openSupportPage(fragment.attachedActivity)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            22 -> {
                val dialog = target as Dialog
                // Any Dialog can be the target here; the click only dismisses it.
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            else -> {
                val tabActivity = target as TabPagerActivity
                val launcher = TabPagerActivity.helper
                // Selects tab 0, passing true as the second argument.
                tabActivity.selectTab(0, true)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
