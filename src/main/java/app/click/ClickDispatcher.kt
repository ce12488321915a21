/*
 * Routes a single click to one of 26 handlers (integer cases 0 to 24 plus a fallback) and keeps no
 * state beyond the three constructor fields. Each branch casts target and argument to the types it
 * expects, so whoever builds the dispatcher must pair kind with matching objects, or the cast
 * throws ClassCastException. Branches get shared state and side effects from app-wide singletons
 * such as AppManager.service, UserManager, Preferences and ResourceProvider. Several branches
 * build strings at run time by XORing a byte array, in place, with a repeating two-byte key.
 */
package app.click

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.core.util.Consumer
import app.share3.AppConstants
import app.banner6.ReportHelper
import app.cache4.PageEntry
import app.call.callbacks.WorkSpaceAdapterListener
import app.callback3.NetworkRequest
import app.chat.util.ChatUtils
import app.chatcall.model.ListItem
import app.comment.PagedListActivity
import app.core3.AppManager
import data.model.ContentPage
import app.dialog5.PayOptionHolder
import app.dialog5.PayStateHandler
import app.dialog5.StageDialog
import app.dialog9.SafeDialog
import app.welvilio.WelviLioInfo
import app.feed.model.FeedItem
import click.ItemClickDispatcher
import app.gift.ActionHintHelper
import app.home2.ProfileNavigator
import app.home2.DebugSettingsActivity
import app.listener.ItemCallback
import app.limit.PinPanel
import app.listdetail.TagItem
import app.live.panel.EmojiAdapter
import app.live.room.LiveRoomFragment
import app.livechat.AbstractLiveChatFragment
import app.main.GameItem
import app.main.LiveRoomActivity
import app.media2.ResultCallback
import app.model11.ConfigResponse
import app.sytemex.ui.NonHostTaskCallback
import records.RecordInfo
import app.renew.GuardRankParser
import app.res.ResourceProvider
import app.response.ResponseInfo
import app.session.TagSelectActivity
import app.session.UserManager
import app.skit.SkitItemData
import app.support2.Preferences
import app.treasure.TreasureBoxView
import app.ui.widget3.ItemHolder
import app.ui13.ActionViewHolder
import app.ui13.ChatAdapter
import app.ui13.ChatMessage
import app.ui2.VipActivity
import app.util.CryptoTables
import app.util.DeviceChecks
import app.util.StatsReporter
import app.util3.ToastUtils
import app.widget.BitmapGuardImageView
import app.widget.ShapeImageView
import com.app.immsg.bean.GroupLiveApplyOrCancelData
import com.app.immsg.msg.ManagerMsgContent
import com.app.immsg.msg.SysmsgControlMsgContent
import com.beldetia.dynamic.model.GarmeVioListBean
import com.beldetia.letter.view.presenter.LimitMsgPresenter
import com.beldetia.live.utils.CommonsSDK
import com.beldetia.user.adapter.HomeSkitAdapter
import com.galvatix.video.chat.grouplive.dialog.GroupLiveApplyAdapter
import com.galvatix.video.chat.msgcontent.ChatMessageListController
import com.galvatix.video.chat.presenter.obvitro.ObviTroPreviousPresenter
import com.galvatix.video.chat.presenter.nonsignhosttask.adapter.NonHostTaskAdapter
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter
import com.galvatix.video.chat.sticker.StickerBoardFragment
import com.galvatix.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter
import com.misatec.adapter.ChatCallListAdapter
import com.misatec.adapter.ChatCallWorkSpaceListAdapter
import com.melvono.adapter.EllatiaShareListAdapter
import com.melvono.controller.EllatiaChatMessageListController
import com.melvono.fragment.EllatiaTogetherFragment
import com.melvono.fragment.PlayleyUserShareListFragment
import com.plusme.live.R
import java.io.File
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Ref
import user.list.SelectionListAdapter

/**
 * Click listener shared by several screens; [kind] selects which handler runs
 * for the given [target] and [argument].
 */
class ClickDispatcher(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {

  /**
   * Only the fallback branch reads view, which it dereferences for a context. Every other branch
   * works from target and argument alone.
   */
  override fun onClick(view: View?) {
    when (kind) {
      // Shows the activity's loading state first. It then passes the user id to the chat request
      // factory with a FailureCallback built from the same activity.
      0 -> {
        val activity = target as PagedListActivity
        val info = argument as WelviLioInfo
        activity.showLoading()
        ChatRequestFactory.instance.request(info.userId, null,
          FailureCallback(activity))
      }
      1 -> {
        val progressBar = target as ProgressBar
        val dialog = argument as SafeDialog
        // A tap is ignored while the progress bar is VISIBLE. INVISIBLE and GONE both let the
        // dialog close.
        if (progressBar.visibility != View.VISIBLE) {
          dialog.dismiss()
        }
      }
      2 -> {
        val holder = target as ItemHolder
        val itemKey = argument as String
        // The stored hidden state for itemKey is read once. It drives the UI below, and its
        // inverse is what gets saved.
        val hidden = Preferences.getInstance(AppManager.application.applicationContext).isHidden(itemKey)
        // A hidden section collapses its list and shows the bch title with the dlw drawable,
        // logging event 11403. Otherwise the list is shown with bci and dlv, logging event 11404.
        if (hidden) {
          holder.list.visibility = View.GONE
          val text = ResourceProvider.getInstance().getString(R.string.bch)
          holder.title.setAppText(text)
          holder.title.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ResourceProvider.getInstance().getDrawable(R.drawable.dlw), null)
          StatsReporter.logEvent(11403, "")
        } else {
          holder.list.visibility = View.VISIBLE
          val text = ResourceProvider.getInstance().getString(R.string.bci)
          holder.title.setAppText(text)
          holder.title.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ResourceProvider.getInstance().getDrawable(R.drawable.dlv), null)
          StatsReporter.logEvent(11404, "")
        }
        val preferences = Preferences.getInstance(AppManager.application.applicationContext)
        // The saved flag is the inverse of what was read, so each click toggles the stored value.
        // For example, hidden true saves false.
        val flag = !hidden
        val keyBuilder = StringBuilder().append(itemKey)
        // separatorData has one byte, so the loop below runs once and applies only
        // separatorKey[0].
        val separatorData = byteArrayOf(69)
        val separatorKey = byteArrayOf(26, 107)
        var separatorIndex = 0
        var separatorKeyIndex = 0
        while (separatorIndex < separatorData.size) {
          // The key index wraps at 2 because each key array is two bytes long. The same wrap
          // appears in every XOR loop in this class.
          if (separatorKeyIndex >= 2) {
            separatorKeyIndex = 0
          }
          // Each byte is overwritten in place, so after the loop the array holds the decoded bytes
          // that the String constructor reads.
          separatorData[separatorIndex] =
            (separatorData[separatorIndex].toInt() xor separatorKey[separatorKeyIndex].toInt()).toByte()
          separatorIndex++
          separatorKeyIndex++
        }
        val keyWithSeparator = keyBuilder.append(String(separatorData, StandardCharsets.UTF_8))
        // The suffix goes through the same XOR loop. Its decoded text is appended after the
        // separator to finish the preference key.
        val suffixData = byteArrayOf()
        val suffixKey = byteArrayOf(45, 21)
        var suffixIndex = 0
        var suffixKeyIndex = 0
        while (suffixIndex < suffixData.size) {
          if (suffixKeyIndex >= 2) {
            suffixKeyIndex = 0
          }
          suffixData[suffixIndex] =
            (suffixData[suffixIndex].toInt() xor suffixKey[suffixKeyIndex].toInt()).toByte()
          suffixIndex++
          suffixKeyIndex++
        }
        // The flag is saved under the composed key: itemKey, then the decoded separator, then the
        // decoded suffix.
        preferences.saveFlag(
          keyWithSeparator.append(String(suffixData, StandardCharsets.UTF_8)).toString(), flag)
      }
      3 -> {
        val panel = target as PinPanel
        val callback = argument as ResultCallback
        // Hands the callback straight to the panel, which decides how to report the result.
        panel.notifyResult(callback)
      }
      4 -> {
        val adapter = target as HomeSkitAdapter
        val entry = argument as PageEntry
        // entry.payload must be a SkitItemData, or the cast fails before any service call.
        // entry.key is passed to sendSms and then to setAccount.
        val skit = entry.payload as SkitItemData
        AppManager.service.sendSms(adapter.context, entry.key, skit.title)
        AppManager.service.setAccount(entry.key)
      }
      5 -> {
        val adapter = target as SelectionListAdapter
        val tag = argument as TagItem
        val callback = adapter.selectCallback
        // With no select callback set, the click does nothing. When one is set, it is assumed to
        // be a TagSelectActivity.
        if (callback == null) {
          return
        }
        val tagList = (callback as TagSelectActivity).selectedItems
        // The tag is removed from the selection before either adapter is notified, so both redraw
        // from the updated list. After that the tag is unchecked and the count is refreshed.
        tagList.remove(tag)
        callback.selectAdapter.notifyDataSetChanged()
        callback.setItemChecked(tag, false)
        callback.tagAdapter.notifyDataSetChanged()
        callback.updateCount()
      }
      6 -> {
        val callback = target as ResultCallback
        val dialog = argument as Dialog
        // Reports (1, 1) to the callback before dismissing, so the callback runs while the dialog
        // is still showing.
        callback.onResult(1, 1)
        dialog.dismiss()
      }
      7 -> {
        val itemCallback = target as ItemCallback?
        val response = argument as ResponseInfo
        // A null target makes this a no-op. Otherwise it is treated as an ActionHintHelper, whose
        // host is dismissed before its listener, if any, gets response.message.
        if (itemCallback != null) {
          (itemCallback as ActionHintHelper).host.dismiss()
          val listener = itemCallback.host.listener
          if (listener != null) {
            listener.onGiftSelected(response.message)
          }
        }
      }
      8 -> {
        val listener = target as GroupLiveApplyAdapter.ApplyActionListener?
        val userInfo = argument as GroupLiveApplyOrCancelData.ApplyUserInfo
        // A null listener means the accept click is ignored.
        listener?.onAccept(userInfo)
      }
      9 -> {
        val holder = target as ChatMessageListController.GuideMessageViewHolder
        val content = argument as ManagerMsgContent
        // The manager message goes to the outer controller's listener, expected to be an
        // AbstractLiveChatFragment. Nothing happens when no listener is set.
        val listener = holder.outer.listener
        if (listener != null) {
          (listener as AbstractLiveChatFragment).handleMessageContent(content)
        }
      }
      10 -> {
        val presenter = target as ObviTroPreviousPresenter
        val videoId = argument as String
        val roomView = presenter.view
        if (roomView != null) {
          val title = roomView.title
          val ready = roomView.isReady
          // A room is opened only when all four checks pass: videoId is non-empty, it differs from
          // the room's current title, the room is not ready, and live has not started. For
          // example, a videoId equal to the title is a no-op.
          if (!TextUtils.isEmpty(videoId) && !TextUtils.equals(videoId, title) && !ready && !roomView.hasStartLive()) {
            roomView.showEmptyView()
            // The GameItem starts with an empty id. It gets its vid through jsonHolder, and its
            // accessors are bound before it is handed to startLiveRoomWithPosition.
            val item = GameItem("")
            item.jsonHolder.access_vid(videoId, 2)
            item.bindAccessors(item.jsonHolder)
            LiveRoomFragment.startLiveRoomWithPosition(
              roomView.context, item, null, null, 0, -1, 0, 0)
          }
        }
      }
      11 -> {
        val adapter = target as NonHostTaskAdapter
        val item = argument as ConfigResponse.ConfigItem
        // Only items with offset 0 pause chat. The chain listener → presenter → view stops quietly
        // at the first null.
        if (item.offset == 0) {
          val listener = adapter.listener
          if (listener != null) {
            val roomView = (listener as NonHostTaskCallback).presenter.view
            if (roomView != null) {
              roomView.pauseChat()
            }
          }
        }
      }
      12 -> {
        val adapter = target as StickerBoardFragment.StickerBoardAdapter
        val record = argument as RecordInfo
        val balance = UserManager.instance.getCurrentUser().balance
        val required = record.requiredCount
        // The current balance is compared with record.requiredCount. For example, balance 5 with
        // 10 required shows the jla toast containing 10, while a balance of exactly 10 sends the
        // sticker.
        if (balance < required) {
          val text = ResourceProvider.getInstance().getFormattedString(
            R.string.jla, record.requiredCount)
          ToastUtils.showToastText(adapter.context, text, 0)
        } else {
          val listener = adapter.listener
          if (listener != null) {
            listener.onStickerSent(record)
          }
        }
      }
      13 -> {
        val listener = target as ChatCallWorkSpaceListAdapter.WorkSpaceListener?
        val page = argument as ContentPage
        // With a listener present, it is cast to WorkSpaceAdapterListener. The profile is opened
        // with its fragment's activity and page.name.
        if (listener != null) {
          val workSpaceAdapterListener = listener as WorkSpaceAdapterListener
          val activity = workSpaceAdapterListener.fragment.activity
          ProfileNavigator.openProfile(activity, page.name)
        }
      }
      14 -> {
        val listener = target as ChatCallListAdapter.ItemListener?
        val item = argument as ListItem
        if (listener != null) {
          // The user click is forwarded first. The report below uses two strings built with the
          // same XOR loop.
          listener.onUserClick(item)
          val eventData = byteArrayOf()
          val eventKey = byteArrayOf(65, -21)
          var eventIndex = 0
          var eventKeyIndex = 0
          while (eventIndex < eventData.size) {
            if (eventKeyIndex >= 2) {
              eventKeyIndex = 0
            }
            eventData[eventIndex] =
              (eventData[eventIndex].toInt() xor eventKey[eventKeyIndex].toInt()).toByte()
            eventIndex++
            eventKeyIndex++
          }
          val event = String(eventData, StandardCharsets.UTF_8)
          val detailData = byteArrayOf()
          val detailKey = byteArrayOf(3, -93)
          var detailIndex = 0
          var detailKeyIndex = 0
          while (detailIndex < detailData.size) {
            if (detailKeyIndex >= 2) {
              detailKeyIndex = 0
            }
            detailData[detailIndex] =
              (detailData[detailIndex].toInt() xor detailKey[detailKeyIndex].toInt()).toByte()
            detailIndex++
            detailKeyIndex++
          }
          // The decoded event and detail strings are reported with code 2 and an empty extra
          // argument.
          ReportHelper.reportCoded(event, String(detailData, StandardCharsets.UTF_8), 2, "")
        }
      }
      15 -> {
        val adapter = target as EllatiaShareListAdapter
        val item = argument as VcallInviteAdapter.InviteItem
        // Items already joined, or an adapter whose maxCount is zero or less, ignore the click.
        if (item.joined || adapter.maxCount <= 0) {
          return
        }
        // Whether to add or remove is chosen from the old invited value, and the flag is flipped
        // afterwards, so pendingItems and invited stay in step.
        if (item.invited) {
          adapter.pendingItems.remove(item)
        } else {
          adapter.pendingItems.add(item)
        }
        item.invited = !item.invited
        // The fragment is reached through shareListener, cast to ItemClickDispatcher, whose host
        // must be a PlayleyUserShareListFragment.
        val fragment = (adapter.shareListener as ItemClickDispatcher).host as PlayleyUserShareListFragment
        val selected = fragment.adapter.pendingItems
        // The hint shows a per-item amount times the number selected. Type 1 uses episode and type
        // 3 uses shareCount, so episode 3 with 4 selected shows "12". Any other type hides the
        // hint.
        when (fragment.type) {
          1 -> fragment.setHighlightedText(fragment.hintView, R.string.hpu,
            Integer.toString(fragment.episode * selected.size), R.drawable.doo)
          3 -> fragment.setHighlightedText(fragment.hintView, R.string.hpu,
            Integer.toString(fragment.shareCount * selected.size), R.drawable.ehr)
          else -> fragment.hintView.visibility = View.GONE
        }
        when {
          // When type and source are both 1, selection is filled once the total reaches limit and
          // cleared otherwise.
          fragment.type == 1 && fragment.source == 1 -> {
            if (fragment.episode * selected.size >= fragment.limit) {
              fragment.adapter.selectAll()
            } else {
              fragment.adapter.clearSelection()
            }
          }
          fragment.type == 3 && fragment.source == 3 -> {
            // For type and source 3, the total is compared with position. For example, shareCount
            // 2 with 5 selected gives 10, and against position 10 that calls selectAll.
            if (fragment.shareCount * selected.size >= fragment.position) {
              fragment.adapter.selectAll()
            } else {
              fragment.adapter.clearSelection()
            }
          }
        }
        // The adapter is refreshed once, after pendingItems, the hint and the selection have all
        // changed.
        adapter.notifyDataSetChanged()
      }
      16 -> {
        val holder = target as EllatiaChatMessageListController.GuideMessageViewHolder
        val content = argument as SysmsgControlMsgContent
        val listener = holder.outer.listener
        // The system control message goes to the outer listener, expected to be an
        // EllatiaTogetherFragment. Nothing happens when no listener is set.
        if (listener != null) {
          (listener as EllatiaTogetherFragment).onSysmsgControl(content)
        }
      }
      17 -> {
        val activity = target as VipActivity
        val imageView = argument as ShapeImageView
        val shopStatus = UserManager.instance.getCurrentUser().getDecor()
        val switchData = byteArrayOf()
        val switchKey = byteArrayOf(-20, 114)
        var switchIndex = 0
        var switchKeyIndex = 0
        while (switchIndex < switchData.size) {
          if (switchKeyIndex >= 2) {
            switchKeyIndex = 0
          }
          switchData[switchIndex] =
            (switchData[switchIndex].toInt() xor switchKey[switchKeyIndex].toInt()).toByte()
          switchIndex++
          switchKeyIndex++
        }
        val switchName = String(switchData, StandardCharsets.UTF_8)
        val showSwitch = shopStatus.showSwitch
        // The switch shows as enabled only when showSwitch exists and its enabledDefault is 1. A
        // null showSwitch or any other value passes false.
        activity.updateSwitch(imageView, switchName, showSwitch != null && showSwitch.enabledDefault == 1)
      }
      18 -> {
        val activity = target as LiveRoomActivity
        val hiddenView = argument as View
        // The view is hidden before the live submission. submitLive runs only when
        // audienceController is non-null.
        hiddenView.visibility = View.GONE
        val controller = activity.audienceController
        controller?.submitLive()
      }
      19 -> {
        val dialog = target as StageDialog
        val selectedRef = argument as Ref.ObjectRef<*>
        val decoder = CryptoTables.decoder
        dialog.dismiss()
        val listener = dialog.listener
        if (listener != null) {
          // withInvite comes from the selected state of the image view held in the Ref. It is read
          // after the dialog has already been dismissed.
          val withInvite = (selectedRef.element as BitmapGuardImageView).isSelected
          val holder = listener as PayOptionHolder
          // No purchase request is sent while CommonsSDK.isRestricted() is true.
          if (!CommonsSDK.isRestricted()) {
            // The product id comes from the option's default choice. The order id and pay type
            // come from the holder.
            val productId = holder.option.getDefaultChoice().itemId.toString()
            val orderId = holder.orderId
            val payType = holder.payType
            val callback = PayStateHandler(holder, withInvite)
            val url = AppConstants.getBaseUrl() + "/newGuard/purchaseV2"
            val rankParser = GuardRankParser
            // Posts four form pairs to the purchaseV2 URL: order id, product id, pay type and an
            // invite flag. The flag's value is decoded from one of two single-byte arrays
            // depending on withInvite. GuardRankParser parses the response, and PayStateHandler
            // receives it.
            NetworkRequest.post(url, rankParser, callback,
              Pair(decoder.decode(byteArrayOf(), byteArrayOf()), orderId),
              Pair(decoder.decode(byteArrayOf(), byteArrayOf()), productId),
              Pair(decoder.decode(byteArrayOf(), byteArrayOf()), payType),
              Pair(decoder.decode(byteArrayOf(), byteArrayOf()),
                if (withInvite) decoder.decode(byteArrayOf(56), byteArrayOf())
                else decoder.decode(byteArrayOf(57), byteArrayOf())))
          }
        }
      }
      20 -> {
        val boxView = target as TreasureBoxView
        val listener = boxView.treasureBoxListener
        if (listener != null) {
          val presenter = listener as TreasurePendantPresenter
          // Scrolls first, then reports a play event when the live room exists. The report passes
          // 1 when the room is ready and 2 otherwise.
          presenter.scrollToMessage(true, null)
          val liveRoom = presenter.liveRoom
          if (liveRoom != null) {
            ChatUtils.reportPlayEvent(
              liveRoom.title,
              if (liveRoom.isReady) 1 else 2,
              liveRoom.roomId, 2)
          }
        }
      }
      21 -> {
        val holder = target as EmojiAdapter.EmjViewHolder
        val item = argument as FeedItem
        val host = holder.adapter.clickListener
        // The host is marked busy before the confirm dialog opens.
        host.setBusy(true)
        AppManager.service.showConfirmDialog(
          holder.context,
          R.string.bqs,
          false,
          null,
          null,
          View.OnClickListener {
            // Both dialog buttons clear busy, but only this one sets the item, so cancelling
            // leaves the host's item unchanged.
            host.setBusy(false)
            host.setItem(item)
          },
          View.OnClickListener { host.setBusy(false) })
      }
      22 -> {
        val consumer = target as Consumer<GarmeVioListBean>?
        val bean = argument as GarmeVioListBean
        // A null consumer makes the click a no-op.
        consumer?.accept(bean)
      }
      23 -> {
        val activity = target as DebugSettingsActivity
        val button = argument as Button
        // If getExternalFilesDir returns null, File(null, name) treats the name as a path on its
        // own.
        val filesDir = activity.getExternalFilesDir(null)
        val decoder = ChatUtils.decoderE
        val dir = File(filesDir, decoder.decode(byteArrayOf(), byteArrayOf()))
        val file = File(dir, decoder.decode(byteArrayOf(), byteArrayOf()))
        // Deletion is attempted only for an existing regular file. A missing file skips straight
        // to the final button text.
        if (file.exists() && file.isFile) {
          try {
            file.delete()
          } catch (e: Exception) {
            val errorData = byteArrayOf()
            val errorKey = byteArrayOf(19, -107)
            var errorIndex = 0
            var errorKeyIndex = 0
            while (errorIndex < errorData.size) {
              if (errorKeyIndex >= 2) {
                errorKeyIndex = 0
              }
              errorData[errorIndex] =
                (errorData[errorIndex].toInt() xor errorKey[errorKeyIndex].toInt()).toByte()
              errorIndex++
              errorKeyIndex++
            }
            button.text = String(errorData, StandardCharsets.UTF_8)
            // When deletion throws, the button shows the decoded error text. The early return
            // keeps the final text below from replacing it.
            return
          }
        }
        button.text = decoder.decode(byteArrayOf(), byteArrayOf())
      }
      24 -> {
        val holder = target as ActionViewHolder
        val message = argument as ChatMessage
        // Only message type 50001 opens the limit dialog. Every other type returns at once.
        if (message.msgType != 50001) {
          return
        }
        val mContext = holder.extraView.context
        val sourceData = byteArrayOf()
        val sourceKey = byteArrayOf(-79, 41)
        var sourceIndex = 0
        var sourceKeyIndex = 0
        while (sourceIndex < sourceData.size) {
          if (sourceKeyIndex >= 2) {
            sourceKeyIndex = 0
          }
          sourceData[sourceIndex] =
            (sourceData[sourceIndex].toInt() xor sourceKey[sourceKeyIndex].toInt()).toByte()
          sourceIndex++
          sourceKeyIndex++
        }
        // The dialog uses the context of the holder's extraView together with the decoded source
        // string.
        LimitMsgPresenter.showLimitDialog(mContext, String(sourceData, StandardCharsets.UTF_8))
      }
      else -> {
        val adapter = target as ChatAdapter
        val value = argument as String
        // A null or empty value returns before the device check and the stats event.
        if (TextUtils.isEmpty(value)) {
          return
        }
        if (DeviceChecks.isEnabled()) {
          val service = AppManager.service
          val context = view!!.context
          // Both noticeData bytes are decoded: the first is XORed with noticeKey[0] and the second
          // with noticeKey[1].
          val noticeData = byteArrayOf(0, -41)
          val noticeKey = byteArrayOf(49, -32)
          var noticeIndex = 0
          var noticeKeyIndex = 0
          while (noticeIndex < noticeData.size) {
            if (noticeKeyIndex >= 2) {
              noticeKeyIndex = 0
            }
            noticeData[noticeIndex] =
              (noticeData[noticeIndex].toInt() xor noticeKey[noticeKeyIndex].toInt()).toByte()
            noticeIndex++
            noticeKeyIndex++
          }
          // The decoded notice is shown with code 7 before the value is passed to sendSms with the
          // clicked view's context.
          service.showNotice(context, String(noticeData, StandardCharsets.UTF_8), 7)
          AppManager.service.sendSms(view.context, value, "")
        } else {
          // When the device check fails, the hox toast is shown instead of the notice and the
          // sendSms call.
          ToastUtils.showToastText(adapter.context,
            ResourceProvider.getInstance().getString(R.string.hox), 0)
        }
        // Event 1332 is logged for any non-empty value, whichever branch ran.
        StatsReporter.logEvent(1332, "")
      }
    }
  }
}
