/*
 * Opens a conversation from the chat list. It marks the captured user's chat as read up to its
 * last message time and zeroes the unread count on the host's list item at the clicked position,
 * refreshing that row. It then zeroes the count in DataController, launches NoteChatActivity for
 * the user and reports value 104. The owner adapter's listener must be a NoteListHolder. A null
 * user or null noteInfo makes the click do nothing but tracking.
 */
package app.letter.note;

import android.view.View;

import app.common.CommonHelper;

import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.NoteChatInfo;
import com.beldetia.letter.data.UserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClearUnreadClickListener implements View.OnClickListener {
    public final ChatListAdapter.ItemHolder holder;
    public final UserInfo user;

    public ClearUnreadClickListener(ChatListAdapter.ItemHolder holder, UserInfo userInfo) {
        this.holder = holder;
        this.user = userInfo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ChatListAdapter.ChatItemListener listener = this.holder.getOwnerAdapter().listener;
        if (listener != null) {
            UserInfo userInfo = this.user;
            int position = this.holder.getBindingAdapterPosition();
            NoteListHolder noteListHolder = (NoteListHolder) listener;
            if (userInfo != null) {
                NoteChatInfo chatInfo = userInfo.noteInfo;
                if (chatInfo != null) {
                    // Updates the captured user's chatInfo, which may be a different object from
                    // the list item changed below.
                    chatInfo.lastReadTime = chatInfo.lastMsgTime;
                    String userId = userInfo.userId;
                    // Guards against NO_POSITION (-1) and a list that shrank since binding. Out of
                    // range, only the row update is skipped; the DataController reset and the
                    // launch still happen.
                    if (position >= 0 && position < noteListHolder.activity.userList.size()) {
                        UserInfo item = noteListHolder.activity.userList.get(position);
                        if (item != null) {
                            NoteChatInfo itemChatInfo = item.noteInfo;
                            if (itemChatInfo != null) {
                                itemChatInfo.unreadCount = 0;
                                noteListHolder.activity.userAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                    // Keyed by the captured user's id, so it resets even if the position lookup
                    // failed.
                    DataController.getInstance().setUnreadCount(userId, 0);
                    NoteChatActivity.launch(noteListHolder.activity, userId, chatInfo, "", noteListHolder.activity.detailLauncher);
                    CommonHelper.reportValue(104);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
