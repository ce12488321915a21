/*
 * Routes clicks from many unrelated screens through one listener. Each instance carries a holder,
 * an item and an integer kind, and onClick casts holder and item to the types that kind expects
 * before acting on them. The kinds cover chat entry points, sticker sending, tag and
 * recommendation selection, game and boost launches, dialog dismissals, and opening web or user
 * pages. Whoever creates an instance must pair each kind with the exact holder and item types,
 * because a mismatch fails with a ClassCastException when the view is clicked, not when the
 * listener is built. When a branch finishes normally, the auto-tracking call runs at the end,
 * except for kind 2, which returns early.
 */
package app.dialog15

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import api.request.PopupListAdapter
import app.network.FeedbackActivity
import app.bubble.BubbleListActivity
import app.call.callbacks.ChatCallHistoryItemListener
import app.call.callbacks.WorkSpaceAdapterListener
import app.chat7.FeedItem
import app.chatcall.ChatCallActivity2
import app.chatcall.model.ListItem
import app.checklist.NetworkBanner
import app.dialog2.RecommendAdapter
import app.dialog20.HttpRequests
import app.room.ui.GiftHostListener
import app.guard.dialog.GuardDialogInitializer
import app.guardian.GuardingListFragment
import app.letter.MessageItem
import app.letter.note.NoteChatListActivity
import app.listdetail.TagItem
import app.live.callback2.LiveChatCallbacks
import app.livechat.AbstractLiveChatFragment
import app.media2.ResultCallback
import app.model2.ReportRecord
import app.model5.Tag
import app.home2.ChatLauncher
import app.util.StatsReporter
import app.res.ResourceProvider
import app.session.CardInfo
import app.session.TagSelectActivity
import app.session.UserManager
import app.share3.GiftTable
import stats.StatEvent
import records.RecordInfo
import app.strings.StringCodecs
import user.list.TagListAdapter
import app.banner6.ReportHelper
import app.ui13.ChatAdapter
import app.ui13.ChatMessage
import app.ui13.ChatNavigator
import app.ui2.VipActivity
import app.ui8.WebViewActivity
import app.util3.ToastUtils
import app.vcall.ui.NineBeamHostControl
import app.vcall.ui.NineBeamVcallControl
import app.syvitix.SyviTixView
import app.widget.ShapeImageView
import com.app.immsg.bean.GroupLiveApplyOrCancelData
import com.app.immsg.msg.EmbeddedGameWinningMsgContent
import com.app.immsg.msg.GarteViaTipContent
import com.app.immsg.msg.JoinChatroomMsgContent
import com.app.immsg.msg.NewBroadcasterGuideMsgContent
import com.app.immsg.msg.SysmsgControlMsgContent
import com.app.immsg.msg.base.BaseContent
import com.beldetia.dynamic.GarmeVioListAdapter
import com.beldetia.dynamic.fragment.GarmeVioFragment
import com.beldetia.dynamic.model.GarmeVioListBean
import com.beldetia.live.boost.uplive.SelviTecMessageAdapter
import com.google.android.gms.common.util.CollectionUtils
import com.galvatix.video.chat.grouplive.dialog.GroupLiveApplyAdapter
import com.galvatix.video.chat.msgcontent.ChatMessageListController
import com.galvatix.video.chat.msgcontent.EmptyCallbackListener
import com.galvatix.video.chat.sticker.StickerBoardFragment
import com.misatec.adapter.ChatCallHistoryListAdapter
import com.misatec.adapter.ChatCallListAdapter
import com.misatec.adapter.ChatCallWorkSpaceListAdapter
import com.melvono.adapter.PlayetShareThirdAdapter
import com.melvono.fragment.EllatiaTogetherFragment
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import data.model.ContentPage
import host.FullScreenDialog
import java.nio.charset.StandardCharsets

class ClickDispatcher(
    @JvmField val holder: Any?,
    @JvmField val item: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Every value from 0 to 22 has its own branch. Any other kind falls to the else branch,
        // which treats holder as a GuardingListFragment and item as a URL string.
        when (kind) {
            5 -> {
                val viewHolder = holder as MessageItem
                val context = item as Context
                // start picks the target screen. 1 opens the chat-call screen and reports a stat
                // event built from the banner codec. 2 opens the bubble list and 3 opens the note
                // chat list, each with its own stat code. Any other start value makes the click do
                // nothing beyond tracking.
                if (viewHolder.start == 1) {
                    ChatCallActivity2.start(context)
                    val codec = StringCodecs.bannerCodec
                    // The event's name and every key and value come from the banner codec. Nothing
                    // is sent until report() runs after all three put calls.
                    val event = StatEvent.create(codec.decode(byteArrayOf(), byteArrayOf()))
                    event.put(codec.decode(byteArrayOf(), byteArrayOf()), codec.decode(byteArrayOf(), byteArrayOf()))
                    event.put(codec.decode(byteArrayOf(), byteArrayOf()), codec.decode(byteArrayOf(), byteArrayOf()))
                    event.put(codec.decode(byteArrayOf(), byteArrayOf()), codec.decode(byteArrayOf(), byteArrayOf()))
                    event.report()
                } else if (viewHolder.start == 2) {
                    context.startActivity(Intent(context, BubbleListActivity::class.java))
                    StatsReporter.report(11401, "")
                } else if (viewHolder.start == 3) {
                    StatsReporter.report(11402, "")
                    context.startActivity(Intent(context, NoteChatListActivity::class.java))
                }
            }
            14 -> {
                val adapter = holder as StickerBoardFragment.StickerBoardAdapter
                val rec = item as RecordInfo
                // Sending is blocked while the balance is below the sticker's required count. For
                // example, a balance of 4 with requiredCount 5 shows the formatted toast
                // containing 5. A balance of 5 passes and forwards the record to the adapter's
                // listener, but only if one is set.
                if (UserManager.instance.getCurrentUser().balance < rec.requiredCount) {
                    ToastUtils.showToastText(
                        adapter.context,
                        ResourceProvider.getInstance().getString(R.string.jla, rec.requiredCount),
                        0
                    )
                } else {
                    val callback = adapter.listener
                    if (callback != null) {
                        callback.onStickerSent(rec)
                    }
                }
            }
            0 -> {
                val adapter = holder as RecommendAdapter
                val bean = item as CardInfo
                // selected works as a 0/1 flag. 0 becomes 1, and any other value, not only 1,
                // becomes 0. The whole list is then redrawn, not just the clicked row.
                val isSelected = 0 == bean.selected
                bean.selected = if (isSelected) 1 else 0
                adapter.notifyDataSetChanged()
            }
            20 -> {
                val tip = item as GarteViaTipContent
                val vh = holder as com.melvono.controller.EllatiaChatMessageListController.StyleThreeViewHolder
                // The controller's listener is cast to EllatiaTogetherFragment. The join is
                // skipped when no listener is attached.
                if (vh.controller.listener != null) {
                    val fragment = vh.controller.listener as com.melvono.fragment.EllatiaTogetherFragment
                    fragment.handleJoin(tip)
                }
            }
            13 -> {
                val content = item as NewBroadcasterGuideMsgContent
                val vh = holder as ChatMessageListController.GuideMessageViewHolder
                val uid = content.uid
                val listener = EmptyCallbackListener(vh)
                // The request goes out for the guide's uid, with the controller's room id, and its
                // result goes to EmptyCallbackListener. The click is then passed on to the view
                // holder, and the holder's item view stops accepting clicks, even when uid is
                // empty.
                HttpRequests.request(uid, true, 0, 15, vh.controller.roomId, listener)
                vh.onClick(v)
                vh.itemView.isClickable = false
                val controller = vh.controller
                // Only a non-empty uid triggers the cleanup. The iterator's remove() allows
                // entries to be dropped while looping. A guide message is removed only when its
                // uid equals the clicked one and its action equals the string built inside the
                // loop. The list is refreshed once, after the scan.
                if (!TextUtils.isEmpty(uid)) {
                    val iterator = controller.adapter.messages.iterator()
                    while (iterator.hasNext()) {
                        val message = iterator.next()
                        if (message is NewBroadcasterGuideMsgContent) {
                            val action = message.action
                            val bytes = byteArrayOf()
                            val key = byteArrayOf(102, 19)
                            var i = 0
                            var k = 0
                            while (i < 6) {
                                if (k >= 2) {
                                    k = 0
                                }
                                bytes[i] = (bytes[i].toInt() xor key[k].toInt()).toByte()
                                i++
                                k++
                            }
                            if (action.equals(String(bytes, StandardCharsets.UTF_8)) && message.uid.equals(uid)) {
                                iterator.remove()
                            }
                        }
                    }
                    controller.refreshList()
                }
            }
            1 -> {
                val adapter = holder as PopupListAdapter
                val bundle = item
                // item is passed on untouched, whatever its type, to the popup's listener. The
                // click does nothing when that listener is null.
                val listener = adapter.popup.listener
                listener?.onItemClick(bundle)
            }
            3 -> {
                val adapter = holder as NineBeamHostControl
                val cancelListener = item as NineBeamVcallControl.DismissListener?
                adapter.setSelfWaiting(false)
                // setSelfWaiting(false) and the cleared mIsAgreeWaiting flag both take effect
                // before the optional dismiss listener is notified. The dialog is dismissed last,
                // and only when one exists.
                adapter.mIsAgreeWaiting = false
                cancelListener?.onDismiss()
                if (adapter.dialog != null) {
                    adapter.dialog!!.dismiss()
                }
            }
            4 -> {
                val adapter = holder as GarmeVioListAdapter
                val bean = item as GarmeVioListBean
                val callback = adapter.callback
                // A null adapter callback makes the click a no-op. Otherwise the bean's uid opens
                // a user page from the fragment's attached activity.
                if (callback != null) {
                    val uid = bean.uid
                    val fragment = (callback as androidx.core.view.inputmethod.a_2).d as GarmeVioFragment
                    ChatLauncher.openUserPage(fragment.attachedActivity, uid, null, 0, true)
                }
            }

            2 -> {
                val parent = holder as ViewGroup
                val context2 = item as Context
                // The feedback screen opens only when NetworkBanner's state count is exactly 5, so
                // a count of 4 or 6 does nothing. NEW_TASK is added whenever item is not an
                // Activity, although the start itself uses the parent view's context.
                if (NetworkBanner.state.getCount() == 5) {
                    val context = parent.context
                    if (context != null) {
                        val i = Intent(context, FeedbackActivity::class.java)
                        if (context2 !is Activity) {
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(i)
                    }
                }
                // this click is not reported to the auto tracker
                return
            }
            21 -> {
                val vip = holder as VipActivity
                val iv = item as ShapeImageView
                val shopStatus = UserManager.instance.getCurrentUser().getDecor()
                val bytes = byteArrayOf()
                val key = byteArrayOf(-48, 127)
                var i = 0
                var k = 0
                while (i < 11) {
                    if (k >= 2) {
                        k = 0
                    }
                    bytes[i] = (bytes[i].toInt() xor key[k].toInt()).toByte()
                    i++
                    k++
                }
                val label = String(bytes, StandardCharsets.UTF_8)
                val shouldShow = shopStatus.showSwitch
                // The switch is passed true only when the user's decor has a showSwitch whose
                // enabledOwner equals 1. A missing showSwitch or any other value passes false, and
                // the label comes from the bytes built above.
                vip.updateSwitch(
                    iv, label,
                    if (shouldShow != null && shouldShow!!.enabledOwner == 1) true else false
                )
            }
            22 -> {
                val adapter = holder as ChatAdapter
                val message = item as ChatMessage
                // touchListener is cast to ChatNavigator before the message is forwarded. A null
                // listener drops the click.
                val listener = adapter.touchListener
                if (listener != null) {
                    (listener as ChatNavigator).onMessageClick(message)
                }
            }
            15 -> {
                val adapter = holder as ChatCallHistoryListAdapter.RecordListener?
                val vh2 = item as ReportRecord
                // A null holder skips the launch. Otherwise the chat opens from the history
                // fragment's activity, using the record's title.
                if (adapter != null) {
                    val listener3 = adapter as ChatCallHistoryItemListener
                    val activity3 = listener3.fragment.getActivity()
                    val title = vh2.title
                    ChatLauncher.openChat(activity3, title)
                }
            }
            12 -> {
                val adapter = holder as ChatMessageListController.GuideMessageViewHolder
                val message = item as SysmsgControlMsgContent
                // The system control message reaches the listener, cast to
                // AbstractLiveChatFragment, only when a listener is attached.
                if (adapter.controller.listener != null) {
                    val fragment = adapter.controller.listener as AbstractLiveChatFragment
                    fragment.handleMessageContent(message)
                }
            }
            18 -> {
                val adapter = holder as PlayetShareThirdAdapter
                // isHot is cleared on every item first, so at most one item in the list is hot
                // afterward. If the clicked gift is one of these items, it has just been set
                // false, so the toggle always leaves it hot. Clicking a hot gift again does not
                // unselect it.
                var i = 0
                var count = adapter.items.size
                while (i < count) {
                    adapter.items.get(i).isHot = false
                    i++
                }
                val gift = item as GiftTable.GiftItem
                gift.isHot = !gift.isHot
                adapter.notifyDataSetChanged()
            }
            7 -> {
                val adapter = holder as TagListAdapter
                val tag = item as Tag
                // Nothing happens unless the adapter's context is a TagSelectActivity.
                if (adapter.context is TagSelectActivity) {
                    val selectedCount = (adapter.context as TagSelectActivity).selectedItems.size
                    // Picking is capped at 10 tags. With 10 selected, clicking an unselected tag
                    // only shows a toast. Clicking an already selected tag still toggles it off,
                    // which brings the count down to 9.
                    if (10 <= selectedCount && !tag.selected) {
                        ToastUtils.showToast(adapter.context, R.string.jqh, 0)
                    } else {
                        tag.selected = !tag.selected
                        val isSelect = tag.selected
                        val category = adapter.selectedItem
                        val dialog = adapter.listener as TagSelectActivity
                        if (!isSelect) {
                            // a picked tag is kept as its category's name and key and its own label and value
                            val categoryId = category.name
                            val id = tag.label
                            var idx = 0
                            var found: TagItem? = null
                            var count2 = dialog.selectedItems.size
                            // This is a linear search for the first entry whose type equals the
                            // tag's label and whose id equals the category's name. When nothing
                            // matches, the list, its adapter and the counter stay unchanged.
                            while (idx < count2) {
                                val t = dialog.selectedItems.get(idx)
                                if (TextUtils.equals(t.type, id) && TextUtils.equals(t.id, categoryId)) {
                                    found = t
                                    break
                                }
                                idx++
                            }
                            if (found != null) {
                                dialog.selectedItems.remove(found)
                                dialog.selectAdapter.notifyDataSetChanged()
                                dialog.updateCount()
                            }
                        } else {
                            // The new entry fills exactly the fields the removal search matches
                            // on, so deselecting the tag later finds it again. Each change
                            // refreshes the selection adapter and the count, and the tag list
                            // adapter is redrawn once at the end.
                            val info = TagItem()
                            info.id = category.name
                            info.name = category.key
                            info.type = tag.label
                            info.text = tag.value
                            dialog.selectedItems.add(info)
                            dialog.selectAdapter.notifyDataSetChanged()
                            dialog.updateCount()
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            16 -> {
                val listener2 = holder as ChatCallWorkSpaceListAdapter.WorkSpaceListener?
                val entity = item as ContentPage
                val codec = StringCodecs.workSpaceCodec
                // The workspace stat event is reported on every click. It is sent before the
                // listener check and whether or not a listener exists.
                val event = StatEvent.create(codec.decode(byteArrayOf(), byteArrayOf()))
                event.put(codec.decode(byteArrayOf(), byteArrayOf()), codec.decode(byteArrayOf(), byteArrayOf()))
                event.put(codec.decode(byteArrayOf(), byteArrayOf()), codec.decode(byteArrayOf(), byteArrayOf()))
                event.put(codec.decode(byteArrayOf(), byteArrayOf()), codec.decode(byteArrayOf(), byteArrayOf()))
                event.report()
                // The chat opens from the workspace fragment's activity with the page's name. A
                // null holder skips it.
                if (listener2 != null) {
                    val chatCallFragment = (listener2 as WorkSpaceAdapterListener).fragment
                    val activity2 = chatCallFragment.activity
                    val aa = entity.name
                    ChatLauncher.openChat(activity2, aa)
                }
            }
            17 -> {
                val adapter = holder as ListItem
                val listener = item as ChatCallListAdapter.ItemListener?
                if (!adapter.isRead) {
                    if (listener != null) {
                        listener.onUserAction(adapter, 3)
                        val bytes = byteArrayOf()
                        val key = byteArrayOf(-106, 63)
                        var i = 0
                        var k = 0
                        while (i < 23) {
                            if (k >= 2) {
                                k = 0
                            }
                            bytes[i] = (bytes[i].toInt() xor key[k].toInt()).toByte()
                            i++
                            k++
                        }
                        val s = String(bytes, StandardCharsets.UTF_8)
                        val bytes2 = byteArrayOf()
                        val key2 = byteArrayOf(109, 8)
                        var i2 = 0
                        var k2 = 0
                        while (i2 < 20) {
                            if (k2 >= 2) {
                                k2 = 0
                            }
                            bytes2[i2] = (bytes2[i2].toInt() xor key2[k2].toInt()).toByte()
                            i2++
                            k2++
                        }
                        ReportHelper.reportCoded(s, String(bytes2, StandardCharsets.UTF_8), 2, "")
                    }
                }
            }
            10 -> {
                val listener4 = holder as GroupLiveApplyAdapter.ApplyListener?
                val infoEntry = item as GroupLiveApplyOrCancelData.ApplyUserInfo
                // The applicant is forwarded to the listener's accept handler. A null holder makes
                // the click a no-op.
                listener4?.onAcceptApply(infoEntry)
            }
            11 -> {
                val adapter = holder as ChatMessageListController.GuideMessageViewHolder
                val message = item as EmbeddedGameWinningMsgContent?
                val listener5 = adapter.controller.actionListener
                // This needs an action listener, a non-null message and a living activity on the
                // owning fragment. Type 7 opens the game center's panel with 7. Every other type
                // looks for a matching game.
                if (listener5 != null) {
                    val fragment = (listener5 as LiveChatCallbacks).owner
                    if (message is EmbeddedGameWinningMsgContent && fragment.isActivityAlive) {
                        if (message.type == 7) {
                            val gameCenter = fragment.gameCenter
                            gameCenter?.showPanel(7)
                        } else {
                            val gameId = message.game_id
                            val pid = message.pid
                            val gameCenter = fragment.gameCenter
                            // The search runs only when there is a game center with a non-empty
                            // game list and at least one of game id or pid is non-empty. The first
                            // entry matching either one opens, and the loop stops. For example, if
                            // entry B matches only the game id and comes before entry A, which
                            // matches the pid, B opens.
                            if (gameCenter != null && (!TextUtils.isEmpty(gameId) || !TextUtils.isEmpty(pid))
                                && !CollectionUtils.isEmpty(gameCenter.games)
                            ) {
                                // a matching pid wins over a matching game id on the same entry
                                for (game in gameCenter.games) {
                                    if (!TextUtils.isEmpty(pid) && pid == game.pid) {
                                        gameCenter.open(game, false)
                                        break
                                    }
                                    if (!TextUtils.isEmpty(gameId) && gameId == game.gameId) {
                                        gameCenter.open(game, false)
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
            6 -> {
                val view6 = holder as SelviTecMessageAdapter
                val item6 = item as FeedItem
                val controller2 = view6.mBoostController
                // The boost starts from the clicked view's context with the item's author and 1.
                // It is then reported with 54 and the item's title. Both steps are skipped when
                // the adapter has no boost controller.
                if (controller2 != null) {
                    controller2.startBoost(v.context, item6.author, 1)
                    view6.mBoostController.report(54, item6.title)
                }
            }
            9 -> {
                val callback2 = holder as ResultCallback
                val dialog2 = item as Dialog
                // The callback receives 1 and 3 before the dialog is dismissed.
                callback2.onResult(1, 3)
                dialog2.dismiss()
            }
            19 -> {
                val joinMessage = item as JoinChatroomMsgContent
                val vh3 = holder as com.melvono.controller.EllatiaChatMessageListController.GuideMessageViewHolder
                // The layout and the message are both disabled before the join is handed on, and
                // this happens even when no listener is attached. The message therefore stays
                // non-clickable whether or not the join runs.
                vh3.bottomLayout.setEnabled(false)
                joinMessage.setCanClick(false)
                if (vh3.controller.listener != null) {
                    val fragment = vh3.controller.listener as EllatiaTogetherFragment
                    fragment.handleJoin(joinMessage)
                }
            }
            8 -> {
                val vip2 = holder as SyviTixView
                val info = item as BaseContent.SNVipInfo
                // Layout mode 3 sends the style URL to the gift host's callback through the badge
                // listener, and drops it when the listener or the callback is missing. Any other
                // mode opens the URL in WebViewActivity from the container's context, with the
                // flag set to true.
                if (vip2.layoutMode == 3) {
                    if (vip2.badgeListener != null) {
                        val colorStr = info.styleUrl
                        val callback = (vip2.badgeListener as GiftHostListener).host.callback
                        if (callback != null) {
                            callback.openUrl(colorStr)
                        }
                    }
                } else {
                    WebViewActivity.startWithFlag(vip2.container.context, info.styleUrl, true)
                }
            }
            else -> {
                val adapter = holder as GuardingListFragment
                val url = item as String
                // requireContext() is reached only after getContext() has returned non-null. A
                // detached fragment simply ignores the click. Otherwise a full-screen dialog is
                // shown with the zi layout and an initializer built from the fragment and the URL.
                if (adapter.getContext() != null) {
                    val context3 = adapter.requireContext()
                    val sb = GuardDialogInitializer(adapter, url)
                    FullScreenDialog(context3, R.layout.zi, sb).show()
                }
            }
        }
        // This is reached after every branch that completes, apart from kind 2, which returns
        // before it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
