/*
 * Sends clicks from many screens through one View.OnClickListener. The selector picks a branch,
 * and that branch casts source_obj to the type it expects and calls into it. Most branches then
 * report the click to the Sensors auto-track helper. Any selector outside 0 to 17 falls to the
 * last branch, which finishes a TabPagerActivity. A source of the wrong type throws
 * ClassCastException at the cast, before any handling or tracking takes place.
 */
package app.rendabex.dialog

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import androidx.core.view.inputmethod.a_2
import app.aiplayer.ui.PuzzleEntryView
import app.aitools.events.PresenterStateListener
import app.async.pool.ParamEncoder
import app.core3.AppManager
import app.cos.net.CosClient
import app.countdown.EggResultDialog
import app.dialog20.ToggleHelper
import app.dialog5.ItemViewHolder
import app.dialog5.ProgressBinder
import app.dialog5.TipDialog
import app.dialog6.AppServiceImpl
import emoji.adapter.EmojiAdapter
import app.gift.GiftController
import app.gift.GiftPanelDialog
import app.guardian.TabPagerActivity
import app.live.room.LiveRoomFragment
import app.livechat.ChatFragment
import app.main.FeedbackEditActivity
import app.main.SettingsActivity
import app.network.request2.PairParamsRequest
import app.panel.PromoDialog
import rendabex.CallTimer
import rendabex.LiveToolbar
import rendabex.RendaBexActionView
import rendabex.RendaBexRecommendAdapter
import rendabex.ReconnectClickListener
import app.res.ResourceProvider
import app.share.LiveWebFragment
import app.ui.helper.ActivityHelper
import app.ui.timer.MessageRecoveryActivity
import app.ui3.DelayedRefreshListener
import app.util3.ToastUtils
import com.beldetia.common.http.HttpManager
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

// Shared click listener; action_sel selects which handler runs for source_obj.
class SwitchClickListener(source: Any?, action: Int) : View.OnClickListener {
    val source_obj: Any? = source
    /**
     * Fixed at construction, so a given instance always runs the same branch.
     */
    val action_sel: Int = action
    
    override fun onClick(v: View?) {
        when (action_sel) {
            0 -> {
                val actionView = source_obj as RendaBexActionView
                val listener = actionView.mBattleClickListener
                if (listener != null) {
                    val clickListener = listener as ReconnectClickListener
                    // If CallTimer reports the host as not ready, a toast is shown instead of
                    // calling startPk. A null battle listener skips both, but the click is still
                    // tracked.
                    if (!CallTimer.isReady(clickListener.host)) {
                        ToastUtils.showToast(clickListener.host.context, R.string.juq, 0)
                    } else {
                        clickListener.host.startPk()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            1 -> {
                val adapter = source_obj as RendaBexRecommendAdapter
                val listener = adapter.battleClickListener
                // The v!! below throws if the click arrives with a null view.
                if (listener != null) {
                    (listener as ReconnectClickListener).onAction(v!!)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            2 -> {
                val toolbar = source_obj as LiveToolbar
                val listener = toolbar.clickListener
                listener?.onClick(v)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            3 -> {
                val resultDialog = source_obj as EggResultDialog
                // The dialog is dismissed before its result listener receives the gift tab id and
                // the gift id.
                resultDialog.dismiss()
                val listener = resultDialog.resultListener
                listener?.onResult(resultDialog.resultContent.getGiftTabId(), resultDialog.resultContent.getGiftId())
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            4 -> {
                val entryView = source_obj as PuzzleEntryView
                val entryCallback = entryView.callback
                if (entryCallback != null) {
                    // The text is trimmed, so input made only of spaces counts as empty and shows
                    // the fce toast instead of sending anything.
                    val txt = entryView.inputEdit.text.toString().trim()
                    val stateListener = entryCallback as PresenterStateListener
                    val presenter = stateListener.presenter
                    // Sending needs a non-null host and a clear busy flag. While the flag is set,
                    // further taps do nothing except tracking.
                    if (presenter.host != null && !presenter.busyFlag.get()) {
                        if (TextUtils.isEmpty(txt)) {
                            ToastUtils.showToastText(
                                stateListener.presenter.context,
                                ResourceProvider.getInstance().getString(R.string.fce),
                                0
                            )
                        } else {
                            // The flag is set before sending, so a second tap cannot issue another
                            // request. Nothing in this branch clears it.
                            stateListener.presenter.busyFlag.set(true)
                            // The host's activity goes to ActivityHelper.handle before the request
                            // only when puzzleShowStatus is 0, toolState is 1 and the host still
                            // has an activity.
                            if (stateListener.presenter.puzzleShowStatus == 0) {
                                val current = stateListener.presenter
                                if (current.toolState == 1) {
                                    val puzzleView = current.host
                                    if (puzzleView != null && puzzleView.getActivity() != null) {
                                        ActivityHelper.handle(stateListener.presenter.host.getActivity())
                                    }
                                }
                            }
                            val targetId = stateListener.presenter.host.getHostId()
                            val requestCallback = a_2(stateListener, 17)
                            // The request carries the host id and the trimmed text. Its reply goes
                            // to an a_2 that wraps the state listener with selector 17.
                            val request = PairParamsRequest(targetId, txt, requestCallback)
                            HttpManager.getInstance().send(request)
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            5 -> {
                val chatFragment = source_obj as ChatFragment
                // Simulates a tap on the private message view, which runs that view's own click
                // handling.
                chatFragment.privateMsgView.performClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            6 -> {
                val webFragment = source_obj as LiveWebFragment
                webFragment.onFirstVisible()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // This is the only branch that does not call trackViewOnClick.
            7 -> (source_obj as SettingsActivity).onClick(v)
            8 -> {
                val activity = source_obj as FeedbackEditActivity
                activity.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            9 -> {
                val tipDialog = source_obj as TipDialog
                tipDialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            10 -> {
                // The holder's listener must be a ProgressBinder, and its progress bar is shown
                // before the toggle request goes out.
                val holder = source_obj as ItemViewHolder
                (holder.listener as ProgressBinder).progressBar.setVisibility(View.VISIBLE)
                // Requests the opposite of the current state. For example, a checked holder sends
                // enabled false, and DelayedRefreshListener(holder) receives the outcome.
                val enabled = !holder.checked
                ToggleHelper.toggle(holder.model.userId, enabled, DelayedRefreshListener(holder))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // The gift panel's controller must be a GiftController. The error is reported with
            // fixed arguments.
            11 -> {
                ((source_obj as GiftPanelDialog).controller as GiftController).reportError(1.toShort(), 100, null)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // Clears the busy state on the emoji adapter's callback.
            12 -> {
                (source_obj as EmojiAdapter.EmjViewHolder).adapter.callback.setBusy(false)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            13 -> {
                (source_obj as PromoDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            14 -> {
                val activity = source_obj as MessageRecoveryActivity
                activity.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            15 -> {
                val chatSdk = (source_obj as LiveRoomFragment).chatSdk
                // If the chat SDK is null, the tap does nothing apart from tracking.
                chatSdk?.reload()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            16 -> {
                // Here source_obj is a plain View, used only for its context. Strings produced by
                // CosClient.decoderJ feed a toast through AppManager.service, which must be an
                // AppServiceImpl, and also a ParamEncoder entry.
                val anchor = source_obj as View
                val service = AppManager.service
                val context = anchor.context
                val bs = byteArrayOf(-114, 108)
                val decoder = CosClient.decoderJ
                val first = decoder.decode(bs, byteArrayOf())
                val second = decoder.decode(byteArrayOf(), byteArrayOf())
                (service as AppServiceImpl).showToast(context, first, second)
                ParamEncoder.put(
                    decoder.decode(byteArrayOf(), byteArrayOf()),
                    decoder.decode(byteArrayOf(), byteArrayOf())
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            17 -> {
                // Accepts any android.app.Dialog rather than one specific subclass.
                val dialog = source_obj as Dialog
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            else -> {
                // Reached for every selector not listed above.
                val activity = source_obj as TabPagerActivity
                activity.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
