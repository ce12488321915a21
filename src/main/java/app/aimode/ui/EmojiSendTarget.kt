/*
 * Routes one View.OnClickListener to many click actions, choosing the action by an integer kind
 * and applying it to a stored target. Each action casts the target to one dialog, fragment,
 * activity, view or adapter type and calls into it. The constructor accepts Any, so the kind and
 * target only match by convention, and a mismatched pair fails with a ClassCastException at click
 * time rather than at construction. Every branch except 13 and 25 passes the clicked view to
 * SensorsDataAutoTrackHelper.trackViewOnClick on each exit path; those two hand the click to the
 * target's own onClick instead.
 */
package app.aimode.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.media3.common.b0_2
import androidx.recyclerview.widget.RecyclerView
import app.aitools.events.PresenterStateListener
import app.call.callbacks.WorkSpaceResultListener
import app.chat.message.MessageViewHolder
import app.chat8.ChatBoxActivity
import app.chat8.GroupMemberSearchActivity
import ranklist.ChatListener
import app.connection.FileLogger
import app.countdown.EggResultDialog
import app.core3.AppManager
import app.gift.GiftController
import app.gift.GiftPanelDialog
import app.gift.VcallGiftCallback
import app.gift.ui.GiftTargetView
import app.gift.ui.TabToggleView
import app.giftreport.GiftInfo
import app.guardian.TabPagerActivity
import app.guild.list.GuildPanel
import app.guild.list.SearchBar
import app.legion.ui.LegionGroupManager
import app.live.callback2.PanelCallbackAdapter
import app.live.callback2.RoomDialogCallbacks
import app.live.room.LiveRoomFragment
import app.rendabex.dialog.DialogFactory
import app.obvidex.SpeedSelectListener
import app.refresh.PullRefreshLayout
import app.res.ResourceProvider
import app.remote2.RemoteReporter
import app.room.callbacks.ProfileEditActivity
import app.home2.PosterPagerAdapter
import app.session.UserManager
import app.settings3.SettingsWriter
import app.share.BaseFragmentConfig
import app.share.LivePrepareFragment
import app.share.SelectableItemAdapter
import app.share.MessageTextProvider
import app.share.LiveWebFragment
import app.share3.AppConstants
import app.share3.EventForwarder
import app.share3.JsonResultRequest
import app.share3.ParamRequest
import app.share3.ShareHelper
import app.support2.Preferences
import app.ui.timer.MessageRecoveryActivity
import app.ui13.ChatNavigator
import app.ui8.WebViewActivity
import app.util.CryptoTables
import app.util.StatsReporter
import app.util3.ToastUtils
import app.aiplayer.ui.PuzzleEntryView
import app.dialog5.ItemViewHolder
import app.dialog5.ProgressBinder
import actiondialog.ActionMenuDialog
import com.beldetia.common.http.HttpManager
import com.beldetia.live.activity.sayhi.fragment.SayHiFragment
import com.beldetia.user.dialog.NVIPSpeedExpContentDialog
import com.galvatix.video.chat.presenter.common.LiveType
import com.live.lmaimode.dialog.AIPreviewPicListDialog
import com.live.lmaimode.dialog.AIUploadConfirmDialog
import com.misatec.fragment.ChatCallWorkSpaceFragment
import com.melvono.dialog.EllatiaSpeedDialog
import com.melvono.fragment.EllatiaInfoFragment
import com.melvono.fragment.EllatiaPlayerFragment
import com.melvono.fragment.PlayleyThirdShareFragment
import com.lanvitor.rtc.d_2
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.nio.charset.StandardCharsets
import app.livechat.LiveRoomFragment3
import app.click4.SettingsMenu

/**
 * Shared click listener: [kind] selects the action that is run on [target].
 */
class EmojiSendTarget : View.OnClickListener {
    /**
     * Chooses the branch in onClick: each value from 0 to 26 has its own branch, and any other
     * value falls into the else branch, which expects a TabPagerActivity.
     */
    @JvmField
    val kind: Int

    /**
     * Object the chosen branch acts on; its runtime type must be exactly what that kind's branch
     * casts it to, or the click throws.
     */
    @JvmField
    val target: Any

    /**
     * Takes the target first and the kind second, and stores both unchanged with no check that
     * they fit together.
     */
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The view may be null; most branches only forward it to the tracker, but branch 12
     * dereferences it with !! and branch 18 skips its work when it is null.
     */
    override fun onClick(view: View?) {
        when (this.kind) {
            // Closes the preview dialog and records the click.
            0 -> {
                (this.target as AIPreviewPicListDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            1 -> {
                val dialog = this.target as AIUploadConfirmDialog
                // The dialog is dismissed before its optional click listener runs, so the listener
                // sees an already closed dialog; a null listener is skipped by the safe call.
                dialog.dismiss()
                dialog.clickListener?.onClick(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            2 -> {
                val dialog = this.target as ChatCallWorkSpaceFragment
                // First request argument is 2 when the fragment reports hasMore and 1 otherwise;
                // for example hasMore true sends JsonResultRequest(2, 0, listener).
                val s1: Int = if (dialog.hasMore) 2 else 1
                // The listener wraps the fragment so the response is delivered back to it.
                val responseListener = WorkSpaceResultListener(dialog)
                val request = JsonResultRequest(s1, 0, responseListener)
                val httpRequest = HttpManager.getInstance()
                httpRequest.send(request)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            3 -> {
                val transaction = this.target as EllatiaPlayerFragment
                val ellatiaData = transaction.ellatia
                // Three guards share one outcome: with no data, locked data or no video holder the
                // click is only tracked and no dialog opens.
                if (ellatiaData == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                } else if (ellatiaData.isLocked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                } else if (transaction.videoHolder == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                } else {
                    // Reads initialFlag through a cast of infoFragment, so a different fragment
                    // type there throws before the dialog is built; the value is stored with
                    // putInt.
                    val booleanValue = (transaction.infoFragment as EllatiaInfoFragment).initialFlag
                    val speedDialog = EllatiaSpeedDialog()
                    val pageIndex = Bundle()
                    val s1 = byteArrayOf()
                    val s2 = byteArrayOf(100, -35)
                    var i = 0
                    var j = 0
                    while (i < 11) {
                        if (j >= 2) {
                            j = 0
                        }
                        s1[i] = (s1[i].toInt() xor s2[j].toInt()).toByte()
                        i++
                        j++
                    }
                    // The flag is placed in the bundle under the key built by the loop above, and
                    // the bundle is handed to the dialog before it is shown.
                    pageIndex.putInt(String(s1, StandardCharsets.UTF_8), booleanValue)
                    speedDialog.storeBundle(pageIndex)
                    // The listener holds the player fragment so the speed chosen in the dialog is
                    // reported back to it.
                    speedDialog.listener = SpeedSelectListener(transaction)
                    speedDialog.showDialog(transaction.childFragmentManager, EllatiaSpeedDialog.TAG)
                    // Setting 304 is written with an empty string only after the dialog has been
                    // shown.
                    SettingsWriter.saveSetting(304, "")
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            4 -> {
                val fragment = this.target as PlayleyThirdShareFragment
                // The scan below finds the first item marked hot; id stays -1 when the list is
                // empty or nothing is hot.
                val navigationState = fragment.adapter
                var id = -1
                var i = 0
                while (i < navigationState.items.size) {
                    if (navigationState.items.get(i).isHot) {
                        id = navigationState.items.get(i).id
                        break
                    }
                    i++
                }
                // shareType is assigned before the check, so -1 is stored on the fragment even
                // when no item is selected.
                fragment.shareType = id
                if (id == -1) {
                    // No hot item: a toast is shown with duration argument 0 and nothing is
                    // shared.
                    ToastUtils.showToastText(fragment.context, ResourceProvider.getInstance().getString(R.string.kwl), 0)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                } else {
                    // User id, click type and info id are captured here and later passed to the
                    // ParamRequest sent after the share.
                    val mid = fragment.userId
                    val clickType = fragment.clickType
                    val infoID = fragment.ellatia.infoID
                    fragment.getGameItem()
                    // The share data is built and its copy() result is kept both on the fragment
                    // and as the info of the new message spec.
                    val videoData = fragment.createShareData().copy()
                    fragment.videoData = videoData
                    val item = MessageTextProvider.MessageSpec()
                    fragment.messageSpec = item
                    item.info = videoData
                    // Code is fixed at 235 and channel takes shareType, which is the id of the hot
                    // item found above.
                    item.code = 235
                    item.channel = fragment.shareType
                    item.messageType = fragment.messageType
                    item.score = fragment.score
                    item.timestamp = fragment.timestamp
                    item.isEnabled = true
                    // Message text is R.string.hpr when clickType is 1 or 3 and R.string.hpq
                    // otherwise; for example clickType 2 selects hpq.
                    item.message = ResourceProvider.getInstance().getString(if (clickType != 1 && clickType != 3) R.string.hpq else R.string.hpr)
                    val identifier = fragment.shareController
                    val creator = fragment.messageSpec
                    // Built from the fragment and 6, and handed to the EventForwarder created
                    // after the share.
                    val internalListener = b0_2(fragment, 6)
                    val operation = byteArrayOf()
                    val tableL = CryptoTables.tableL
                    FileLogger.logEvent(tableL.decode(operation, byteArrayOf()),
                            tableL.decode(byteArrayOf(), byteArrayOf()))
                    // The spec is set on the controller before the readiness check, so it stays
                    // there even when the helper is not ready and the share steps below are
                    // skipped.
                    identifier.request = creator
                    // When the helper is not ready, the share and the ParamRequest are skipped,
                    // but the hint-based setting further down still runs.
                    if (identifier.isHelperReady()) {
                        ShareHelper.reportShare(creator, 1, identifier.extraText)
                        val dataArray = identifier.fragmentRef.get()
                        val request = identifier.request
                        // request.info is replaced with the result of info.copy() before it is
                        // logged, captured and shared.
                        request.info = request.info.copy()
                        val streamStatus1 = identifier.request.info
                        FileLogger.logEvent("",
                                tableL.decode(byteArrayOf(), byteArrayOf()) + streamStatus1.remarkText)
                        // With an empty url, capture is started with the CAPTURE_SCENE constant
                        // and 2 before sharing.
                        if (TextUtils.isEmpty(streamStatus1.url)) {
                            streamStatus1.videoCapture.access_videocapture(BaseFragmentConfig.CAPTURE_SCENE, 2)
                        }
                        val a1 = identifier.request
                        if (a1 != null) {
                            val a2 = a1.info
                            // When the info asks for custom text, its message replaces the string
                            // chosen from clickType above.
                            if (a2 != null && a2.useCustomText) {
                                a1.message = a2.message
                            }
                        }
                        // The title is ensured before doShare so the share uses the final request.
                        ShareHelper.ensureTitle(a1)
                        ShareHelper.doShare(identifier.request, identifier.shareHelper, dataArray)
                        streamStatus1.reload()
                        // The fragment is stored as the result callback only when it implements
                        // ResultCallback; otherwise the previous callback is kept.
                        if (dataArray is MessageTextProvider.ResultCallback) {
                            identifier.callback = dataArray
                        }
                        identifier.shareHelper.prepareFragment(dataArray)
                        // After sharing, the forwarder carries the controller, click type and the
                        // internal listener, and the request carries the values captured at the
                        // start of this branch.
                        val callbackURL = EventForwarder(identifier, clickType, internalListener, 0)
                        val uRL = ParamRequest(mid, clickType, infoID, callbackURL)
                        val httpRequest = HttpManager.getInstance()
                        httpRequest.send(uRL)
                    }
                    // Second scan for the first hot item, this time to read its hint; s2 stays
                    // empty if none is found and is null if that item's hint is null.
                    val time = fragment.adapter
                    var s2: String? = ""
                    var i2 = 0
                    while (i2 < time.items.size) {
                        if (time.items.get(i2).isHot) {
                            s2 = time.items.get(i2).hint
                            break
                        }
                        i2++
                    }
                    // TextUtils.isEmpty treats null and empty alike, so the setting is written
                    // only when the hot item has a non-empty hint.
                    if (!TextUtils.isEmpty(s2)) {
                        val loginTime = StringBuilder()
                        val prefixBytes = byteArrayOf()
                        val prefixKey = byteArrayOf(-83, 109)
                        var i4 = 0
                        var i5 = 0
                        while (i4 < 14) {
                            if (i5 >= 2) {
                                i5 = 0
                            }
                            prefixBytes[i4] = (prefixBytes[i4].toInt() xor prefixKey[i5].toInt()).toByte()
                            i4++
                            i5++
                        }
                        loginTime.append(String(prefixBytes, StandardCharsets.UTF_8))
                        val currentClickType = fragment.clickType
                        // The middle segment depends on clickType: one string for 1, another for 2
                        // and a third for any other value.
                        val s3: String
                        if (currentClickType == 1) {
                            val byteArray = byteArrayOf()
                            val s4 = byteArrayOf(-52, -113)
                            var i7 = 0
                            var i8 = 0
                            while (i7 < 10) {
                                if (i8 >= 2) {
                                    i8 = 0
                                }
                                byteArray[i7] = (byteArray[i7].toInt() xor s4[i8].toInt()).toByte()
                                i7++
                                i8++
                            }
                            s3 = String(byteArray, StandardCharsets.UTF_8)
                        } else if (currentClickType == 2) {
                            val byteArray = byteArrayOf()
                            val s4 = byteArrayOf(116, -81)
                            var i7 = 0
                            var i8 = 0
                            while (i7 < 11) {
                                if (i8 >= 2) {
                                    i8 = 0
                                }
                                byteArray[i7] = (byteArray[i7].toInt() xor s4[i8].toInt()).toByte()
                                i7++
                                i8++
                            }
                            s3 = String(byteArray, StandardCharsets.UTF_8)
                        } else {
                            val dataArray2 = byteArrayOf()
                            val s4 = byteArrayOf(0, 52)
                            var i7 = 0
                            var i8 = 0
                            while (i7 < 11) {
                                if (i8 >= 2) {
                                    i8 = 0
                                }
                                dataArray2[i7] = (dataArray2[i7].toInt() xor s4[i8].toInt()).toByte()
                                i7++
                                i8++
                            }
                            s3 = String(dataArray2, StandardCharsets.UTF_8)
                        }
                        loginTime.append(s3)
                        val status = byteArrayOf()
                        val statusKey = byteArrayOf(-115, 126)
                        var i9 = 0
                        var i10 = 0
                        while (i9 < 12) {
                            if (i10 >= 2) {
                                i10 = 0
                            }
                            status[i9] = (status[i9].toInt() xor statusKey[i10].toInt()).toByte()
                            i9++
                            i10++
                        }
                        // The hint follows the fixed segment, and a two-byte suffix closes the
                        // string.
                        loginTime.append(String(status, StandardCharsets.UTF_8)).append(s2)
                        val suffix = byteArrayOf(-119, 111)
                        val suffixKey = byteArrayOf(-87, 18)
                        var i11 = 0
                        var i12 = 0
                        while (i11 < 2) {
                            if (i12 >= 2) {
                                i12 = 0
                            }
                            suffix[i11] = (suffix[i11].toInt() xor suffixKey[i12].toInt()).toByte()
                            i11++
                            i12++
                        }
                        loginTime.append(String(suffix, StandardCharsets.UTF_8))
                        // The assembled string is saved under setting 51704.
                        SettingsWriter.saveSetting(51704, loginTime.toString())
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            5 -> {
                val context = this.target as Context
                // For this kind the target is a plain Context, used only to build and show the
                // dialog.
                NVIPSpeedExpContentDialog(context).showDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            6 -> {
                val helper = this.target as DialogFactory
                // The preference is marked shown before the dialog closes; a null dialog is
                // skipped.
                Preferences.getInstance(helper.context).markShown()
                helper.dialog?.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            7 -> {
                (this.target as EggResultDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            8 -> {
                val entry = this.target as PuzzleEntryView
                val listener = entry.callback
                if (listener != null) {
                    // The listener receives the new state, the negation of smallMode, before the
                    // view itself switches; for example smallMode false reports true.
                    val flag = !entry.smallMode
                    (listener as PresenterStateListener).onStateChanged(flag)
                }
                // The mode is toggled whether or not a listener is set.
                entry.setSmallMode(!entry.smallMode)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            9 -> {
                val fragment = this.target as LiveRoomFragment3
                // Starts the video call apply flow, passing whether this user is the host.
                fragment.startVcallApply(fragment.isHost)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            10 -> {
                val fragment = this.target as LiveRoomFragment3
                // If the activity is gone, nothing is shown and only the click is tracked.
                if (!fragment.isActivityAlive()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                } else {
                    // The entry view, when present, is hidden before the fragment is shown.
                    fragment.sayHiEntry?.visibility = View.GONE
                    val sayHiFragment = SayHiFragment.newInstance(fragment.sayHiData, RoomDialogCallbacks(fragment), fragment.sayHiSource)
                    // The new fragment is stored on the room fragment before it is shown in the
                    // child fragment manager.
                    fragment.sayHiFragment = sayHiFragment
                    val childFragmentManager = fragment.childFragmentManager
                    val tagBytes = byteArrayOf()
                    val tagKey = byteArrayOf(-127, 4)
                    var i1 = 0
                    var i2 = 0
                    while (i1 < 14) {
                        if (i2 >= 2) {
                            i2 = 0
                        }
                        tagBytes[i1] = (tagBytes[i1].toInt() xor tagKey[i2].toInt()).toByte()
                        i1++
                        i2++
                    }
                    // Shown with the tag built by the loop above.
                    sayHiFragment.show(childFragmentManager, String(tagBytes, StandardCharsets.UTF_8))
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            11 -> {
                val web = this.target as LiveWebFragment
                val bs = byteArrayOf()
                val tableL = CryptoTables.tableL
                // These two decode results are not used.
                tableL.decode(bs, byteArrayOf())
                tableL.decode(byteArrayOf(), byteArrayOf())
                // The keyboard hide is wrapped so a null activity, a failed cast or a failed
                // service lookup is printed, and the delayed post below still runs.
                try {
                    (web.activity!!.applicationContext
                            .getSystemService(tableL.decode(byteArrayOf(), byteArrayOf())) as InputMethodManager)
                            .hideSoftInputFromWindow(web.activity!!.window.decorView.windowToken, 0)
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
                // Posted on the root view with a 200 ms delay, so it runs after the keyboard hide
                // has been requested.
                web.rootView.postDelayed(d_2(web, 15), 200L)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            12 -> {
                val fragment = this.target as LivePrepareFragment
                // The emoji panel is hidden on both paths.
                fragment.hideEmojiPanel()
                val legionInfo = LegionGroupManager.legionInfo
                // A toast shows only when legion info exists but its id is empty; with null info
                // or a non-empty id the view's selected state is toggled instead.
                if (legionInfo != null && TextUtils.isEmpty(legionInfo.legionId)) {
                    ToastUtils.showToast(AppManager.application, R.string.gmt, 2500)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                } else {
                    // A null view throws here.
                    view!!.isSelected = !view.isSelected
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            // The holder handles the click itself; no tracking call is made in this branch.
            13 -> {
                (this.target as SelectableItemAdapter.ViewHoder).onClick(view)
            }
            14 -> {
                val holder = this.target as ItemViewHolder
                // The holder's listener must be a ProgressBinder; its dialog supplies both the
                // context and the homepage.
                val listener = holder.listener as ProgressBinder
                val context = listener.dialog.context
                // The string passed to the web view is: secret name, a fixed segment, the current
                // user id, a second fixed segment, then the dialog's homepage.
                val statusString = StringBuilder().append(AppConstants.getSecretName())
                val userBytes = byteArrayOf()
                val userKey = byteArrayOf(-111, -105)
                var i3 = 0
                var i4 = 0
                while (i3 < 14) {
                    if (i4 >= 2) {
                        i4 = 0
                    }
                    userBytes[i3] = (userBytes[i3].toInt() xor userKey[i4].toInt()).toByte()
                    i3++
                    i4++
                }
                // Throws if there is no UserManager instance or no current user.
                statusString.append(String(userBytes, StandardCharsets.UTF_8))
                        .append(UserManager.instance!!.currentUser!!.id)
                val delimiter = byteArrayOf()
                val s4 = byteArrayOf(111, -57)
                var i5 = 0
                var i6 = 0
                while (i5 < 5) {
                    if (i6 >= 2) {
                        i6 = 0
                    }
                    delimiter[i5] = (delimiter[i5].toInt() xor s4[i6].toInt()).toByte()
                    i5++
                    i6++
                }
                // Opens the page with the flag argument false.
                WebViewActivity.startWithFlag(context,
                        statusString.append(String(delimiter, StandardCharsets.UTF_8)).append(listener.dialog.homepage).toString(),
                        false)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            15 -> {
                val searchBar = this.target as SearchBar
                val editText = searchBar.inputField
                // Clears the input text when the field exists.
                if (editText != null) {
                    editText.setText("")
                }
                val listener = searchBar.searchListener
                if (listener != null) {
                    val panel = listener as GuildPanel
                    val searchAdapter = panel.searchAdapter
                    if (searchAdapter != null) {
                        // Search results are cleared before the panel switches back.
                        searchAdapter.clear()
                    }
                    // The recycler view is switched back to the result adapter, recycling the
                    // existing views, and the refresh layout mode is reset; both steps need the
                    // layout and its refreshable view.
                    if (panel.resultAdapter != null) {
                        val refreshView = panel.refreshLayout
                        if (refreshView != null && refreshView.refreshableView != null) {
                            (panel.refreshLayout.refreshableView as RecyclerView).swapAdapter(panel.resultAdapter, true)
                            panel.refreshLayout.setMode(ce.BVS.Mode.BOTH)
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            16 -> {
                val tab = this.target as TabToggleView
                // Tabs at position 0 or 1 never toggle; the click is only tracked.
                if (tab.position <= 1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                } else {
                    tab.isSelected = !tab.isSelected
                    val item = tab.listener
                    if (item != null) {
                        tab.isSelected
                        val extra = (item as GiftTargetView).modelClickListener
                        if (extra != null) {
                            val session = (extra as VcallGiftCallback).host.targetHolder
                            val logout = session.target
                            val local = session.otherTarget
                            val dto = GiftInfo()
                            // Quantity is fixed at 11.
                            dto.quantity = 11
                            val s2 = byteArrayOf(-60)
                            val s3 = byteArrayOf(-11, -85)
                            var i2 = 0
                            var i3 = 0
                            while (i2 < 1) {
                                if (i3 >= 2) {
                                    i3 = 0
                                }
                                s2[i2] = (s2[i2].toInt() xor s3[i3].toInt()).toByte()
                                i2++
                                i3++
                            }
                            dto.value = String(s2, StandardCharsets.UTF_8)
                            // The name is the other party's nickname when this is a video call and
                            // that party exists, otherwise the main target's; it stays unset when
                            // neither applies.
                            if (session.isVcall() && local != null) {
                                dto.price = local.nickName
                            } else if (logout != null) {
                                dto.price = logout.nickName
                            }
                            if (logout != null) {
                                // The link id is set only when the main target exists.
                                dto.linkId = logout.userId
                                dto.expiresAt = session.sessionId.toString()
                            }
                            // expiresAt holds the session id whether or not the main target
                            // exists.
                            dto.expiresAt = session.sessionId.toString()
                            dto.address = UserManager.instance!!.token
                            dto.status = UserManager.instance!!.currentUser!!.intentChannel
                            dto.spenderLevel = UserManager.instance!!.currentUser!!.id
                            // The report is sent with false and true and the filled GiftInfo.
                            RemoteReporter.report(false, true, dto)
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            // Reports an error through the panel's controller with code 1, 100 and null.
            17 -> {
                ((this.target as GiftPanelDialog).controller as GiftController)
                    .reportError(1.toShort(), 100, null)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            18 -> {
                val holder = this.target as MessageViewHolder
                // Any missing piece, whether the view, message, listener or live room, skips
                // straight to tracking the click.
                if (view != null) {
                    val transaction = holder.message
                    if (transaction != null) {
                        val listener = holder.listener
                        if (listener != null) {
                            val activity = listener as ChatListener
                            val fragment = activity.presenter.liveRoom
                            if (fragment != null) {
                                // The chat list is refreshed before the message id check, so it
                                // refreshes even when the red packet is refused below.
                                fragment.refreshChatList()
                                if (!TextUtils.isEmpty(transaction.msgId)) {
                                    val msgId = transaction.msgId
                                    val prefixBytes = byteArrayOf()
                                    val s2 = byteArrayOf(-92, -51)
                                    var i = 0
                                    var j = 0
                                    while (i < 4) {
                                        if (j >= 2) {
                                            j = 0
                                        }
                                        prefixBytes[i] = (prefixBytes[i].toInt() xor s2[j].toInt()).toByte()
                                        i++
                                        j++
                                    }
                                    // A message id with the prefix built above shows a toast and
                                    // returns early, so no red packet and no stats are reported;
                                    // the click is still tracked.
                                    if (msgId.startsWith(String(prefixBytes, StandardCharsets.UTF_8))) {
                                        ToastUtils.showToast(activity.activity, R.string.bey, 1000)
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                                        return
                                    }
                                }
                                // Reached for an empty id or one without the prefix.
                                activity.presenter.liveRoom.showRedPacket(transaction)
                                val liveType = activity.presenter.liveType
                                // Stat 1604 is reported for an up live, 1704 for a watch live, and
                                // none for any other type.
                                if (liveType == LiveType.UP_LIVE) {
                                    StatsReporter.report(1604, "")
                                } else if (liveType == LiveType.WATCH_LIVE) {
                                    StatsReporter.report(1704, "")
                                }
                            }
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            19 -> {
                // A set listener must be a PanelCallbackAdapter; its host closes the panel.
                val listener = (this.target as ActionMenuDialog).listener
                if (listener != null) {
                    (listener as PanelCallbackAdapter).host.dismissPanel()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            20 -> {
                val activity = this.target as MessageRecoveryActivity
                // Starts the storage check and sync with 0L and true.
                activity.checkStorageAndSync(0L, true)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            21 -> {
                val adapter = this.target as PosterPagerAdapter
                // Opens profile editing with 13, then reports stat 152041.
                ProfileEditActivity.start(adapter.context, 13)
                StatsReporter.report(152041, "")
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            22 -> {
                val fragment = this.target as LiveRoomFragment
                // Hides the chat component when one is attached.
                fragment.chatSdk?.hide()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            // Closes the chat box activity.
            23 -> {
                (this.target as ChatBoxActivity).finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            // Closes the member search activity.
            24 -> {
                (this.target as GroupMemberSearchActivity).finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            // The navigator handles the click itself; no tracking call is made in this branch.
            25 -> {
                (this.target as ChatNavigator).onClick(view)
            }
            26 -> {
                // Launches the tab pager from the menu's context with 0.
                TabPagerActivity.launch((this.target as SettingsMenu).context, 0)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            else -> {
                // Any kind not listed above lands here, so the target must be a TabPagerActivity;
                // it selects tab 1 with true.
                val activity = this.target as TabPagerActivity
                activity.selectTab(1, true)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
