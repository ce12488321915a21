/*
 * Routes clicks from list items in several unrelated screens through one listener class. The kind
 * chosen at construction picks a switch branch, which casts owner and data to the types that
 * branch expects. The branch then forwards the click to the matching adapter callback, dialog or
 * network request. Each instance carries one item's owner, data and position, all fixed when it is
 * created. Every branch, early exits included, passes the view to
 * SensorsDataAutoTrackHelper.trackViewOnClick before returning.
 */
package app.live.room2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.aimode.model.StatusRequest;
import app.aimode.model.TaskStatusInfo;
import app.aimode.ui.DialogTaskCallback;
import app.guild.list.GuildRoomAdapter;
import app.leaderboard.BoardFlipView;
import app.liveroom.EventReporter;
import app.list.ClickDispatchListener;
import app.model12.CodeMessage;
import app.payload.Summary;
import app.session.ApiClient;
import app.aitools.listeners.ToolKitListener;
import app.bubble.BubbleInputActivity;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialogs2.DetailItem;
import app.live.view2.LiveRoomView;
import app.ranking.Label;
import app.res.ResourceProvider;
import app.ui13.ChatAdapter;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.util3.ToastUtils;
import app.aimode.adapter.AIPicAdapter;
import app.aimode.adapter.PreviewImgAdapter;
import game.h5.dialog.MultiCallbackListener;

import com.app.stranger.adapter.BubblesEmojiStatusAdapter;
import com.app.stranger.bean.BubbleEmojiItemBean;
import com.beldetia.common.http.HttpManager;
import com.beldetia.legion.adapter.LegionBaseRecyclerAdapter;
import com.beldetia.legion.adapter.LegionWarehouseAdapter;
import com.beldetia.legionmodel.LegionDecorateModel;
import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.video.chat.presenter.aitools.adapter.AIToolKitAdapter;
import com.galvatix.video.chat.presenter.aitools.adapter.AssistantRemindAdapter;
import com.galvatix.video.chat.presenter.aitools.bean.AIToolsItemInfoBean;
import com.galvatix.video.chat.presenter.aitools.dialog.AIAssistantSettingDialog;
import com.galvatix.video.chat.presenter.rank.LearerBoardRankPresenter;
import com.live.lmaimode.dialog.AIDeleteConfirmDialog;
import com.live.lmaimode.dialog.AIModePreviewDialog;
import com.live.lmaimode.dialog.AIModePreviewItemListener;
import com.live.lmaimode.dialog.AIUploadModelItemListener;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Instances never change once built: all four fields are final and are set only in the two
 * constructors.
 */
public final class AdapterClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch: values 0 to 8 each handle one specific adapter, and any other
     * value treats owner as a ChatAdapter and data as a link string.
     */
    public final int kind;
    /**
     * Adapter, view holder or listener whose real type depends on kind; pairing it with the wrong
     * kind makes the cast in onClick throw ClassCastException.
     */
    public final Object owner;
    public final Object data;
    /**
     * Item position in most branches; in the default branch it instead carries the link type that
     * decides which event is reported.
     */
    public final int position;

    /**
     * Takes the item before the position, while the other constructor takes the position before
     * the item, so callers must match the argument order of the one they use.
     */
    public AdapterClickListener(RecyclerView.Adapter adapter, Object obj, int position, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.data = obj;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Value written when a reminder is switched on in kind 4; no other branch reads it.
        int checkedValue = 1;
        switch (this.kind) {
            case 0:
                BoardFlipView.RankAdapter rankAdapter = (BoardFlipView.RankAdapter) this.owner;
                int rankPosition = this.position;
                BoardFlipView.RankItem rankItem = (BoardFlipView.RankItem) this.data;
                // Throws NullPointerException straight away if no adapter was supplied, before any
                // event is reported.
                Objects.requireNonNull(rankAdapter);
                // Clicks that CommonsSDK says to ignore are still tracked, but they report no
                // event and open nothing.
                if (CommonsSDK.shouldIgnoreClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Position 0 reports an event chosen by rank (1 gives 50302, 2 gives 50301, 3
                // gives 50300, any other rank none) and toasts the title. Positions 1 and 2 report
                // fixed events, position 3 opens the pay dialog, and higher positions are only
                // tracked.
                if (rankPosition == 0) {
                    int rank = rankItem.rank;
                    if (rank == 1) {
                        StatsReporter.reportEvent(50302, "");
                    } else if (rank == 2) {
                        StatsReporter.reportEvent(50301, "");
                    } else if (rank == 3) {
                        StatsReporter.reportEvent(50300, "");
                    }
                    BoardFlipView.OnRankClickListener onRankClickListener = rankAdapter.onRankClickListener;
                    if (onRankClickListener != null) {
                        String title = rankItem.title;
                        // The rank listener is used through its LearerBoardRankPresenter type,
                        // whose room view shows the toast.
                        LearerBoardRankPresenter presenter = (LearerBoardRankPresenter) onRankClickListener;
                        presenter.roomView.showToast(title);
                    }
                } else if (rankPosition == 1) {
                    StatsReporter.reportEvent(50304, "");
                    BoardFlipView.OnRankClickListener onRankClickListener = rankAdapter.onRankClickListener;
                    if (onRankClickListener != null) {
                        String title = rankItem.title;
                        LearerBoardRankPresenter presenter = (LearerBoardRankPresenter) onRankClickListener;
                        presenter.roomView.showToast(title);
                    }
                } else if (rankPosition == 2) {
                    StatsReporter.reportEvent(50303, "");
                    BoardFlipView.OnRankClickListener onRankClickListener = rankAdapter.onRankClickListener;
                    if (onRankClickListener != null) {
                        // Position 2 toasts the item's pk detail text instead of its title.
                        String pkDetail = rankItem.pkDetail;
                        LearerBoardRankPresenter presenter = (LearerBoardRankPresenter) onRankClickListener;
                        presenter.roomView.showToast(pkDetail);
                    }
                } else if (rankPosition == 3) {
                    // Without a badge there is no name to pass to the pay dialog, so the click is
                    // only tracked.
                    Summary summary = rankItem.badge;
                    if (summary == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    BoardFlipView.OnRankClickListener onRankClickListener = rankAdapter.onRankClickListener;
                    if (onRankClickListener != null) {
                        String badgeName = summary.name;
                        LearerBoardRankPresenter presenter = (LearerBoardRankPresenter) onRankClickListener;
                        XorCodec xorCodec = CryptoTables.tableL;
                        // Reports the click against the current room id before the pay dialog
                        // opens.
                        EventReporter.report(presenter.roomView.getRoomId(), xorCodec.decode(new byte[]{-19}, new byte[]{-34, 50}), xorCodec.decode(new byte[]{-71}, new byte[]{-120, 36}), xorCodec.decode(new byte[]{-50}, new byte[]{-2, 102}), xorCodec.decode(new byte[]{95}, new byte[]{}), 0);
                        LiveRoomView liveRoomView = presenter.roomView;
                        boolean isReady = liveRoomView.isReady();
                        boolean isLiveStarted = presenter.roomView.hasStartLive();
                        // The suffix added to the badge name depends on whether the room is ready
                        // and whether live has started; the two flags after it are constants.
                        liveRoomView.showPayDialog(AppUtils.appendTypeSuffix(badgeName, isReady, isLiveStarted), true, false);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 1:
                BubblesEmojiStatusAdapter bubblesEmojiStatusAdapter = (BubblesEmojiStatusAdapter) this.owner;
                int emojiPosition = this.position;
                BubbleEmojiItemBean bubbleEmojiItemBean = (BubbleEmojiItemBean) this.data;
                // The select listener wraps a BubbleInputActivity, and this branch updates that
                // activity's selection state directly.
                BubblesEmojiStatusAdapter.OnStatusSelectListener statusSelectListener = bubblesEmojiStatusAdapter.statusSelectListener;
                if (statusSelectListener != null) {
                    int statusId = bubbleEmojiItemBean.statusId;
                    BubbleInputActivity bubbleInputActivity = (BubbleInputActivity) ((MultiCallbackListener) statusSelectListener).target;
                    // The status id is stored on every click, even when the highlighted item stays
                    // the same.
                    bubbleInputActivity.mEmojiId = statusId;
                    // nothing selected yet: select the clicked item
                    if (bubbleInputActivity.selectIndex < 0) {
                        BubblesEmojiStatusAdapter statusAdapter = bubbleInputActivity.mEmojiAdapter;
                        // The size check stops a stale position from indexing past the list;
                        // selectIndex is set whether or not the check passes.
                        if (statusAdapter.items.size() > emojiPosition) {
                            statusAdapter.items.get(emojiPosition).selected = true;
                            statusAdapter.notifyItemChanged(emojiPosition);
                        }
                        bubbleInputActivity.selectIndex = emojiPosition;
                    }
                    // If nothing was selected before, selectIndex now equals the clicked position,
                    // so the move below is skipped.
                    int previousIndex = bubbleInputActivity.selectIndex;
                    // move the selection from the previous item to the clicked one
                    if (previousIndex != emojiPosition) {
                        BubblesEmojiStatusAdapter statusAdapter = bubbleInputActivity.mEmojiAdapter;
                        if (statusAdapter.items.size() > previousIndex && statusAdapter.items.size() > emojiPosition) {
                            statusAdapter.items.get(previousIndex).selected = false;
                            statusAdapter.notifyItemChanged(previousIndex);
                            statusAdapter.items.get(emojiPosition).selected = true;
                            statusAdapter.notifyItemChanged(emojiPosition);
                        }
                        bubbleInputActivity.selectIndex = emojiPosition;
                    }
                    // Runs after every click so the send button reflects the newly stored emoji
                    // id.
                    bubbleInputActivity.updateSendButton();
                    // Mode 2 and every other mode report action 10203 under different event names.
                    if (bubbleInputActivity.mMode == 2) {
                        byte[] encoded = new byte[0];
                        byte[] key = {-6, 118};
                        // XOR-decode the event name with the repeating key
                        for (int i = 0, k = 0; i < 17; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            encoded[i] ^= key[k];
                        }
                        StatsReporter.reportAction(new String(encoded, StandardCharsets.UTF_8), 10203);
                    } else {
                        byte[] encoded = new byte[0];
                        byte[] key = {103, 12};
                        // XOR-decode the event name with the repeating key
                        for (int i = 0, k = 0; i < 9; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            encoded[i] ^= key[k];
                        }
                        StatsReporter.reportAction(new String(encoded, StandardCharsets.UTF_8), 10203);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 2:
                LegionWarehouseAdapter legionWarehouseAdapter = (LegionWarehouseAdapter) this.owner;
                LegionDecorateModel legionDecorateModel = (LegionDecorateModel) this.data;
                int legionPosition = this.position;
                LegionBaseRecyclerAdapter.OnItemClickListener<LegionDecorateModel> itemClickListener = legionWarehouseAdapter.itemClickListener;
                if (itemClickListener != null) {
                    // Hands the model and its position straight to the adapter's listener; with no
                    // listener set, the click is only tracked.
                    itemClickListener.onItemClick(legionDecorateModel, legionPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 3:
                AIToolKitAdapter.ToolActionListener toolActionListener = (AIToolKitAdapter.ToolActionListener) this.owner;
                int toolPosition = this.position;
                AIToolsItemInfoBean aIToolsItemInfoBean = (AIToolsItemInfoBean) this.data;
                int toolViewType = AIToolKitAdapter.AIToolViewHolder.DEFAULT_TYPE;
                if (toolActionListener != null) {
                    int toolType = aIToolsItemInfoBean.toolType;
                    ToolKitListener toolKitListener = (ToolKitListener) toolActionListener;
                    // The request counter is cleared only when the dialog is idle and the count
                    // has reached 3. For example, count 3 while not busy becomes 0, and count 3
                    // while busy stays 3. The reset runs before performItemAction.
                    if (!toolKitListener.dialog.isBusy.get() && toolKitListener.dialog.requestCount.get() >= 3) {
                        toolKitListener.dialog.requestCount.set(0);
                    }
                    toolKitListener.dialog.performItemAction(toolPosition, toolType);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 4:
                AssistantRemindAdapter.ReminderActionListener reminderActionListener = (AssistantRemindAdapter.ReminderActionListener) this.owner;
                int remindPosition = this.position;
                Label label = (Label) this.data;
                int remindViewType = AssistantRemindAdapter.AssistantRemindViewHolder.DEFAULT_TYPE;
                if (reminderActionListener != null) {
                    // count works as an on/off flag here: 1 counts as on, and the toggle below
                    // treats any other value as off.
                    int count = label.count;
                    AIAssistantSettingDialog aIAssistantSettingDialog = (AIAssistantSettingDialog) ((MultiCallbackListener) reminderActionListener).target;
                    // Only switching an item off can leave none on, so the other reminders are
                    // scanned only when the clicked one is at 1.
                    if (count == 1) {
                        int offCount = 0;
                        for (Label reminder : aIAssistantSettingDialog.remindItems) {
                            if (reminder.count == 0) {
                                offCount++;
                            }
                        }
                        // the clicked item is the last one still switched on
                        if (offCount == aIAssistantSettingDialog.remindItems.size() - 1) {
                            // The toast is only a warning: the item is still switched off below.
                            ToastUtils.showToastText(aIAssistantSettingDialog.context, ResourceProvider.getInstance().getString(R.string.eye), 0);
                        }
                    }
                    // Toggles the flag: 1 becomes 0, and any other value becomes checkedValue (1).
                    // So 0 gives 1, 1 gives 0, and 2 gives 1. Only the clicked row is refreshed.
                    aIAssistantSettingDialog.remindItems.get(remindPosition).count = count == 1 ? 0 : checkedValue;
                    aIAssistantSettingDialog.remindAdapter.notifyItemChanged(remindPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 5:
                GuildRoomAdapter.EmptyRoomViewHolder emptyRoomViewHolder = (GuildRoomAdapter.EmptyRoomViewHolder) this.owner;
                int emptyRoomPosition = this.position;
                DetailItem detailItem = (DetailItem) this.data;
                // The listener is looked up through the holder's binding adapter when the click
                // happens, not when this listener is built.
                GuildRoomAdapter.OnRoomActionListener onRoomActionListener = ((GuildRoomAdapter) emptyRoomViewHolder.getBindingAdapter()).listener;
                if (onRoomActionListener != null) {
                    // Empty room slots call onRoomAction, while filled rooms in kind 6 call
                    // onRoomClick with the same three arguments.
                    onRoomActionListener.onRoomAction(view, emptyRoomPosition, detailItem);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 6:
                GuildRoomAdapter.RoomViewHolder roomViewHolder = (GuildRoomAdapter.RoomViewHolder) this.owner;
                int roomPosition = this.position;
                DetailItem roomDetailItem = (DetailItem) this.data;
                GuildRoomAdapter.OnRoomActionListener roomActionListener = ((GuildRoomAdapter) roomViewHolder.getBindingAdapter()).listener;
                if (roomActionListener != null) {
                    roomActionListener.onRoomClick(view, roomPosition, roomDetailItem);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 7:
                AIPicAdapter aIPicAdapter = (AIPicAdapter) this.owner;
                int picPosition = this.position;
                CodeMessage codeMessage = (CodeMessage) this.data;
                ((AIUploadModelItemListener) aIPicAdapter.listener).onItemClick(picPosition, codeMessage);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 8:
                PreviewImgAdapter.PreviewListener previewListener = (PreviewImgAdapter.PreviewListener) this.owner;
                int previewPosition = this.position;
                TaskStatusInfo taskStatusInfo = (TaskStatusInfo) this.data;
                int previewViewType = PreviewImgAdapter.PreivewImgSmallAdapterHolder.TYPE_PIC;
                if (previewListener != null) {
                    AIModePreviewItemListener aIModePreviewItemListener = (AIModePreviewItemListener) previewListener;
                    // For a pending task, a status request for the task name is queued, and
                    // DialogTaskCallback keeps the listener and position so the reply can be
                    // applied to that row.
                    if (taskStatusInfo.isPending()) {
                        String taskId = taskStatusInfo.name;
                        ApiClient.BaseRequest statusRequest = new StatusRequest(taskId);
                        statusRequest.callback = new DialogTaskCallback(aIModePreviewItemListener, previewPosition);
                        HttpManager.getInstance().enqueue(statusRequest);
                    } else {
                        // For a task that is no longer pending, a delete confirmation opens with
                        // the preview dialog's source and context. The ClickDispatchListener of
                        // kind 4 carries the listener, position and task for the confirm action.
                        AIModePreviewDialog aIModePreviewDialog = aIModePreviewItemListener.previewDialog;
                        String modelId = aIModePreviewDialog.source;
                        Context context = aIModePreviewDialog.context;
                        ClickDispatchListener clickDispatchListener = new ClickDispatchListener(aIModePreviewItemListener, previewPosition, taskStatusInfo, 4);
                        new AIDeleteConfirmDialog(modelId, taskStatusInfo, context, clickDispatchListener).showDialog();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            default:
                ChatAdapter chatAdapter = (ChatAdapter) this.owner;
                // In this branch the position field holds a link type: 1 reports event 11228, and
                // anything else reports 11229.
                String link = (String) this.data;
                int linkType = this.position;
                String tag = ChatAdapter.TAG;
                Objects.requireNonNull(chatAdapter);
                // TextUtils.isEmpty is true for both null and "", so a missing link opens nothing
                // and reports nothing.
                if (!TextUtils.isEmpty(link)) {
                    // Opens the link with the chat adapter's context; the click event is reported
                    // only after openUrl returns.
                    AppManager.service.openUrl(chatAdapter.context, link, 10);
                    chatAdapter.trackClick(linkType == 1 ? 11228 : 11229);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
        }
    }

    /**
     * Fills the same fields as the first constructor but takes the position before the data
     * object.
     */
    public AdapterClickListener(Object owner, int position, Object data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
        this.data = data;
    }
}
