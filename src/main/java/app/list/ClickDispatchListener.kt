/*
 * Dispatches list-item and dialog clicks for many screens through one View.OnClickListener,
 * picking the behaviour by the integer type given at construction. Each branch casts target and
 * data to the pair of types it expects, so a caller must pass matching objects for its type or the
 * cast throws. Branches update adapter selection state, open dialogs, send a status request,
 * forward data to listeners or post stats. Each branch that finishes normally falls through to the
 * closing trackViewOnClick call, and the two early returns make that call themselves.
 */
package app.list

import android.app.Activity
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.aitools.listeners.CallbackDispatcher
import app.aitools.listeners.ToolKitListener
import app.aimode.adapter.AIPicAdapter
import app.aimode.model.StatusRequest
import app.aimode.model.TaskStatusInfo
import app.aimode.ui.DialogTaskCallback
import app.async.MainHandler
import app.bag.BagGoodsAdapter
import app.bag.BagGoodsFragment
import app.dratanix.ui.DialogClickHandler
import app.dratanix.ui.DismissResetListener
import app.battle.BattleMatchController
import app.dialog.node.DialogLayoutView
import app.dialog10.AppInfoDialog
import app.dialog12.BagItemDialog
import app.dialogs2.DetailItem
import app.dialogs2.ResultItem
import app.guild.list.BroadcasterListAdapter
import app.guild.list.GuildRoomAdapter
import app.live.model.LiveTaskItem
import app.live.room2.AdapterClickListener
import app.main.GameItem
import app.model12.CodeMessage
import app.obvidex.EllatiaTask
import app.res.ResourceProvider
import app.util.CryptoTables
import app.util.StatsReporter
import app.util3.ToastUtils
import com.app.activedialog.ActiveDialogNodeListener
import com.app.activitedialog.bean.UINodeBean
import com.app.immsg.bean.RendaBexUserData
import com.beldetia.common.http.HttpManager
import com.beldetia.kotlin.listadatper.AbstractListAdapter
import com.beldetia.kotlin.listadatper.ViewHolder
import com.beldetia.live.utils.CommonsSDK
import com.beldetia.user.bag.dialog.LMProExchangeOrGiveDialog
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy
import com.galvatix.video.chat.presenter.aitools.adapter.AIToolKitAdapter
import com.galvatix.video.chat.presenter.aitools.bean.AIToolsItemInfoBean
import com.galvatix.video.chat.privatepaylive.adapter.GuideChooseGiftAdapter
import com.galvatix.video.chat.privatepaylive.bean.GuideChooseGiftBean
import com.galvatix.video.chat.recommend.RecommendForYouAdapter
import com.live.lmaimode.dialog.AIModePreviewItemListener
import com.live.lmaimode.dialog.AIUploadConfirmDialog
import com.live.lmaimode.dialog.AIUploadModelDialog
import com.live.lmaimode.dialog.AIUploadModelItemListener
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.json.JSONObject
import rendabex.CallTimer
import rendabex.RendaBexSourceAdapter
import rendabex.ReconnectClickListener
import java.nio.charset.StandardCharsets

class ClickDispatchListener : View.OnClickListener{

    /**
     * Usually an adapter, listener or view holder, but branch 8 swaps the roles: target is the
     * ResultItem and data is the view holder.
     */
    val target: Any?
    val data: Any?
    val position: Int
    val type: Int

    /**
     * The two constructors differ only in the order of position and data, so callers can pass
     * either order; both set all four fields.
     */
    constructor(target: Any?, position: Int, data: Any?, type: Int) {
        this.type = type
        this.target = target
        this.position = position
        this.data = data
    }

    constructor(target: Any?, data: Any?, position: Int, type: Int) {
        this.type = type
        this.target = target
        this.data = data
        this.position = position
    }

    /**
     * Runs the branch for type; any type without its own branch goes to the else branch, which
     * expects a DialogLayoutView and a UINodeBean.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 ->{
                val listAdapter = target as AbstractListAdapter<*, *>
                val itemViewHolder = data as ViewHolder<*>
            }
            1 ->{
                val adapter = target as AIToolKitAdapter.ToolActionListener?
                val entity = data as AIToolsItemInfoBean
                // A null listener skips the call; a non-null one must also be a ToolKitListener or
                // the cast throws.
                if (null != adapter){
                    (adapter as ToolKitListener).onToolAction(position, entity.toolType)
                }
            }
            // Keeps a single selection in GuideChooseGiftAdapter: with item 0 selected, a click on
            // position 3 marks bean 3 selected, clears bean 0, refreshes row 0, stores bean 3 and
            // position 3 as the selection, then refreshes row 3.
            2 ->{
                val adapter = target as GuideChooseGiftAdapter
                val bean = data as GuideChooseGiftBean

                // Clicking the already selected gift returns early, so it is never deselected.
                if (bean.selected) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                bean.selected = !bean.selected
                // Beans are matched by productId, so the old selection is cleared and replaced
                // only when it is a different product.
                if (adapter.selectedBean.productId != bean.productId) {
                    adapter.selectedBean.selected = !adapter.selectedBean.selected
                    adapter.notifyItemChanged(adapter.selectedPosition)
                    adapter.selectedBean = bean
                    adapter.selectedPosition = position
                }
                adapter.notifyItemChanged(position)
            }
            3->{
                val adapter = target as RecommendForYouAdapter
                val contentItem = data as GameItem
                // While clicks are blocked nothing changes, but the click is still tracked before
                // returning.
                if (CommonsSDK.isClickBlocked()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // The item listener is told only when select reports a change; null is passed as
                // its second argument.
                if (adapter.select(contentItem, position)) {
                    adapter.itemListener?.onItemSelected(contentItem, null,position)
                }
            }

            4->{
                val adapter = target as AIModePreviewItemListener
                val data = data as TaskStatusInfo
                // The request is built from the task's name; its response goes to a
                // DialogTaskCallback holding the listener and the clicked position.
                val request = StatusRequest(data.name)
                request.callback = DialogTaskCallback(adapter, position)
                HttpManager.getInstance().send(request)
            }

            5 -> {
                val adapter = target as BagGoodsAdapter
                val data = data as LiveTaskItem

                // Nothing happens unless the adapter has a listener, which must be a
                // CallbackDispatcher whose target is a BagGoodsFragment.
                if (null != adapter.listener){
                    val listener = adapter.listener as CallbackDispatcher
                    val fragment = listener.target as BagGoodsFragment
                    val activity: Activity = fragment.attachedActivity
                    if (data.type == 69) {
                        ToastUtils.showToastText(activity, ResourceProvider.getInstance().getString(R.string.afb), Toast.LENGTH_SHORT)
                    } else if (LiveTaskItem.isHighlighted(data)) {
                        val proxy: LMDialogFragmentProxy = LMProExchangeOrGiveDialog(data)
                        val childFragmentManager: FragmentManager = fragment.childFragmentManager
                        val tagBytes = byteArrayOf()
                        val tagKey = byteArrayOf(-44, 0)
                        var i = 0
                        var k = 0
                        // XORs each tag byte with the two-byte key, wrapping the key index back to
                        // 0 after index 1.
                        while (i < tagBytes.size) {
                            if (k >= 2) {
                                k = 0
                            }
                            tagBytes[i] = (tagBytes[i].toInt() xor tagKey[k].toInt()).toByte()
                            i++
                            k++
                        }
                        proxy.show2(childFragmentManager, String(tagBytes, StandardCharsets.UTF_8))
                    } else {
                        if (LiveTaskItem.isBonusCode(data.type)) {
                            // A bonus-code dialog is created only while footerListener is null, so
                            // repeated clicks do not stack dialogs; it gets dismiss listener code
                            // 0.
                            if (fragment.footerListener == null) {
                                fragment.footerListener = AppInfoDialog(activity, data)
                                fragment.footerListener?.listener = DialogClickHandler(fragment)
                                fragment.footerListener?.dismissListener = DismissResetListener(fragment, 0)
                                fragment.footerListener?.show()
                            }
                        } else if (fragment.loadingFlags.containsKey(data.type)) {
                            // The previous item dialog is dismissed before its reference is
                            // replaced, so the fragment tracks at most one; this dialog gets
                            // dismiss listener code 1.
                            fragment.itemListener?.dismiss()
                            val dialog = BagItemDialog(activity)
                            dialog.setCanceledOnTouchOutside(false)
                            // Window features are requested before binding and showing, as Android
                            // requires them before content is added.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            fragment.itemListener = dialog
                            dialog.bindItem(data, fragment.getLoadingFlag(data.type), DialogClickHandler(fragment))
                            dialog.dismissListener = DismissResetListener(fragment, 1)
                            dialog.show()
                        } else {
                            // Fallback toast by type: 0 or 2 gives afs, 7 gives afb, 18 gives afd,
                            // 52 gives gxw, and an unlisted type such as 100 gives ani.
                            val message = when (data.type) {
                                0, 2 -> ResourceProvider.getInstance().getString(R.string.afs)
                                6, 7, 8, 9, 11, 13, 16, 22, 24, 25 -> ResourceProvider.getInstance().getString(R.string.afb)
                                18 -> ResourceProvider.getInstance().getString(R.string.afd)
                                52, 53 -> ResourceProvider.getInstance().getString(R.string.gxw)
                                else -> ResourceProvider.getInstance().getString(R.string.ani)
                            }
                            ToastUtils.showToastText(activity, message, Toast.LENGTH_SHORT)
                        }
                    }
                }
            }

            6 -> {
                val adapter = target as RendaBexSourceAdapter
                val data = data as RendaBexUserData

                // Battle and Friends differ only in the code passed to onUserDataReceived, 2 and
                // 1; any other source does nothing.
                if (adapter.source == RendaBexSourceAdapter.SOURCE.Battle) {
                    val clickListener = adapter.battleClickListener
                    if (clickListener != null){
                        clickListener as ReconnectClickListener
                        // When CallTimer reports the host unavailable only the juq toast is shown;
                        // otherwise the host state is set to 1 and the user data goes to its
                        // channel.
                        if (!CallTimer.isAvailable(clickListener.host)){
                            ToastUtils.showToast(clickListener.host.context,R.string.juq, Toast.LENGTH_SHORT)
                        }else{
                            clickListener.host.currentState = 1
                            if (clickListener.host.channel != null){
                                (clickListener.host.channel as BattleMatchController).onUserDataReceived(2,data)
                            }
                        }
                    }
                } else if (adapter.source == RendaBexSourceAdapter.SOURCE.Friends) {
                    val clickListener  = adapter.battleClickListener
                    if(clickListener != null){
                        clickListener as ReconnectClickListener
                        if (!CallTimer.isAvailable(clickListener.host)){
                            ToastUtils.showToast(clickListener.host.context,R.string.juq, Toast.LENGTH_SHORT)
                        }else{
                            clickListener.host.currentState = 1
                            if (clickListener.host.channel != null){
                                (clickListener.host.channel as BattleMatchController).onUserDataReceived(1,data)
                            }
                        }
                    }
                }
            }
            7->{
                val viewHolder = target as GuildRoomAdapter.RoomViewHolder
                val detailItemData = data as DetailItem

                // The adapter is taken from the holder's bindingAdapter, so a detached holder or a
                // missing listener gives no call.
                if ((viewHolder.bindingAdapter as GuildRoomAdapter?)?.listener != null) {
                    (viewHolder.bindingAdapter as GuildRoomAdapter?)?.listener?.onRoomAction(v, position, detailItemData)
                }
            }
            8->{
                val resultItem = target as ResultItem
                val viewHolder = data as BroadcasterListAdapter.GuildBroadcasterViewHolder

                // Passes the negated checked flag, so each click toggles the item.
                viewHolder.select(!resultItem.checked, resultItem, position)
            }

            9->{
                val adapter = target as AIPicAdapter
                val result = data as CodeMessage
                // The confirm dialog gets a new AdapterClickListener built with the adapter,
                // position, result and type 7.
                AIUploadConfirmDialog(adapter.context,  AdapterClickListener(adapter, position, result, 7)).show()
            }

            10 ->{
                val listener = target as AIPicAdapter.AIPicListener
                val itemListener = listener as AIUploadModelItemListener
                val picAdapter = itemListener.uploadDialog.adapter
                // The size check skips removal when position is no longer in range.
                if (picAdapter.items.size > position) {
                    picAdapter.items.removeAt(position)
                    picAdapter.notifyDataSetChanged()
                }
                // Once the picture count is below MAX_COUNT, the add slot at the head may need
                // restoring; the insert goes into the dialog's models list.
                if (itemListener.uploadDialog.adapter.getPicCount() < AIUploadModelDialog.MAX_COUNT) {
                    val currentAdapter = itemListener.uploadDialog.adapter
                    val picList = currentAdapter.items
                    // Put the add item back at the head when it is missing
                    if (picList.isNullOrEmpty() || !currentAdapter.isAddItem(currentAdapter.items[0])) {
                        itemListener.uploadDialog.models.add(0, CodeMessage(1, ""))
                        itemListener.uploadDialog.adapter.notifyItemInserted(0)
                    }
                }
                // Runs on every click of this branch, whether or not anything was removed.
                itemListener.uploadDialog.updateSubmitState()
            }

            else -> {
                val viewHolder = target as DialogLayoutView
                val item = data as UINodeBean

                // A g of 1 dismisses the dialog and posts an EllatiaTask after 50 ms; 2 only
                // dismisses; any other value does neither.
                when(item.g) {
                    1 -> {
                        (viewHolder.dialogListener as ActiveDialogNodeListener?)?.let { it.dialog.dismiss() }
                        MainHandler.postDelayed2(EllatiaTask(viewHolder, item,15), 50)
                    }
                    2 -> {
                        (viewHolder.dialogListener as ActiveDialogNodeListener?)?.let { it.dialog.dismiss() }
                    }
                }

                // Any exception while building or sending the report is caught and ignored, so the
                // click handling above is kept.
                try {
                    val map = JSONObject()
                    val decoder = CryptoTables.decoder
                    map.put(decoder.decode(byteArrayOf(), byteArrayOf(-63, 9)), viewHolder.label)
                    map.put(decoder.decode(byteArrayOf(), byteArrayOf()), viewHolder.hint)
                    // The stats event name ends with the 1-based position, so a click at position
                    // 0 reports 1.
                    StatsReporter.report(decoder.decode(byteArrayOf(), byteArrayOf()) + (position + 1), item.d, map.toString())
                } catch (e: Exception) {
                }
            }
        }
        // Reached by every branch that does not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
