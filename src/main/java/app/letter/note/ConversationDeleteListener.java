/*
 * Deletes a conversation when its delete button in the conversation list is tapped. It finds the
 * list activity through the listener of the holder's adapter. It removes the matching user from
 * the activity's list and refreshes the adapter. It then posts an intent carrying a type value of
 * 96 and the user id to the intent handler of the shared DataController. If the list is now empty,
 * the list views are swapped for the empty view, and the daily hint is refreshed afterwards.
 */
package app.letter.note;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.beldetia.letter.data.ChatIntentHandler;
import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.UserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.ui2.UiUtils;

import java.nio.charset.StandardCharsets;

/**
 * 删除会话点击监听器
 */
public class ConversationDeleteListener implements View.OnClickListener {
    public final UserInfo userInfo;
    public final ChatListAdapter.ItemHolder holder;

    public ConversationDeleteListener(ChatListAdapter.ItemHolder itemHolder, UserInfo userInfo) {
        this.holder = itemHolder;
        this.userInfo = userInfo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ChatListAdapter.ChatItemListener listener = holder.getOwnerAdapter().listener;
        if (listener != null) {
            // The cast requires the adapter's listener to be a NoteListHolder; any other listener
            // type throws ClassCastException.
            NoteChatListActivity activity = ((NoteListHolder) listener).activity;
            String userId = userInfo.userId;

            // 从会话列表中移除该用户
            int index = -1;
            // This is a linear search by userId with TextUtils.equals, so two null ids count as
            // equal. Only the first match is removed, and index stays -1 when nothing matches.
            for (int i = 0; i < activity.userList.size(); i++) {
                if (TextUtils.equals(userInfo.userId, activity.userList.get(i).userId)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                activity.userList.remove(index);
                // The adapter's list is reassigned before notifying, so it renders the same list
                // instance the activity edits.
                activity.userAdapter.users = activity.userList;
                activity.userAdapter.notifyDataSetChanged();
            }

            DataController controller = DataController.getInstance();
            Intent intent = new Intent();
            // The extra key is built by XOR-ing each of 12 byte positions with the two-byte mask
            // in turn. The mask index wraps back to 0 after 1.
            byte[] typeKeyBytes = {};
            byte[] typeKeyMask = {-22, -3};
            int pos = 0;
            int maskPos = 0;
            while (pos < 12) {
                if (maskPos >= 2) {
                    maskPos = 0;
                }
                typeKeyBytes[pos] ^= typeKeyMask[maskPos];
                pos++;
                maskPos++;
            }
            intent.putExtra(new String(typeKeyBytes, StandardCharsets.UTF_8), 96);
            // The user-id key is built the same way, over 14 byte positions with its own two-byte
            // mask.
            byte[] idKeyBytes = {};
            byte[] idKeyMask = {22, 89};
            int idPos = 0;
            int idMaskPos = 0;
            while (idPos < 14) {
                if (idMaskPos >= 2) {
                    idMaskPos = 0;
                }
                idKeyBytes[idPos] ^= idKeyMask[idMaskPos];
                idPos++;
                idMaskPos++;
            }
            intent.putExtra(new String(idKeyBytes, StandardCharsets.UTF_8), userId);
            ChatIntentHandler intentHandler = controller.intentHandler;
            Handler handler = intentHandler.handler;
            // The intent is posted only when the handler exists; otherwise the deletion affects
            // only the local list.
            if (handler != null) {
                UiUtils.postLetterIntent(intentHandler, intent, handler);
            }

            if (activity.userList.size() <= 0) {
                activity.recyclerView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.listContainer.setVisibility(View.GONE);
            }
            activity.updateDailyHint();
        }
        // This runs whether or not a listener was found, so every click is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
