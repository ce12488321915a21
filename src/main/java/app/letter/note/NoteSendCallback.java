/*
 * Applies a successful send result to an open chat. The work is posted to the activity's uiHandler
 * and runs only when the code is 1 and the payload is a UserInfo. It updates the session profile
 * (status 4, avatar and cover) and copies the unread count and level into the chat info. It sends
 * a letter message with message type 5 to the container's chat listener, whose content is a JSON
 * summary of the user. Finally it turns the prompt item in the message list into a view type 8
 * item filled with the same user fields.
 */
package app.letter.note;

import com.beldetia.letter.data.NoteLetterChatItemInfo;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.NoteLetterMsg;

import java.nio.charset.StandardCharsets;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.net.request8.ProfileRequest;
import app.session.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发信结果回调
 */
public class NoteSendCallback implements ResultCallback {
    public final NoteChatActivity activity;
    /**
     * A value of -1 means search for the first item of view type 7; any other value is used
     * directly as the index of the item to update.
     */
    public final int position;

    public NoteSendCallback(NoteChatActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResult(final int code, final Object data) {
        activity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code != 1 || !(data instanceof UserInfo))
                    return;
                UserInfo userInfo = (UserInfo) data;
                long now = System.currentTimeMillis();
                // sessionDetail may be null, so the profile fields are touched only when it
                // exists, while chatInfo is updated either way.
                ProfileRequest.Profile detail = activity.sessionDetail;
                if (detail != null) {
                    detail.status = 4;
                    detail.avatarUrl = userInfo.avatarUrl;
                    detail.coverUrl = userInfo.account;
                }

                activity.chatInfo.unreadNum = userInfo.unreadNum;
                activity.chatInfo.level = userInfo.level;

                // 发信后发送系统消息给容器，并更新列表中的信件项
                if (detail != null)
                    detail.coverUrl = userInfo.account;
                // The JSON keys come from CosClient.decoderJ. A JSONException leaves the remaining
                // keys unset, and the message is still sent with whatever was already put.
                JSONObject json = new JSONObject();
                try {
                    json.put(CosClient.decoderJ.decode(new byte[] {}, new byte[] {111, -121}), userInfo.account);
                    json.put(CosClient.decoderJ.decode(new byte[] {}, new byte[] {}), userInfo.avatarUrl);
                    json.put(CosClient.decoderJ.decode(new byte[] {}, new byte[] {}), userInfo.unreadNum);
                    json.put(CosClient.decoderJ.decode(new byte[] {}, new byte[] {}), userInfo.userId);
                    json.put(CosClient.decoderJ.decode(new byte[] {}, new byte[] {}), userInfo.level);
                } catch (JSONException e) {
                }

                NoteLetterMsg msg = new NoteLetterMsg();
                msg.title = UserManager.instance.getToken();
                msg.summary = activity.chatInfo.chatId;
                msg.content = json.toString();
                msg.extraData = "";
                msg.tag = "";
                msg.readState = 5;
                msg.mediaSize = 1;
                StringBuilder builder = new StringBuilder().append(activity.targetId);
                // errorCode is the target id plus a suffix XOR-ed with a repeating two-byte mask,
                // looped over the suffix's own length.
                byte[] suffix = {};
                byte[] suffixKey = {-52, -51};
                int length = suffix.length;
                int keyLength = suffixKey.length;
                int keyPos = 0;
                int pos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    suffix[pos] ^= suffixKey[keyPos];
                    pos++;
                    keyPos++;
                }
                msg.errorCode = builder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
                // The same clock read supplies messageId and the chat info's lastTime.
                msg.messageId = String.valueOf(now);

                activity.chatInfo.msgType = 5;
                activity.chatInfo.lastMessage = "";
                activity.chatInfo.lastTime = now;
                msg.chatInfo = activity.chatInfo;
                PureMsg pure = new PureMsg(msg, 1, 1, 0x106);
                ChatListener l = (ChatListener) RefreshLayoutHelper.getInstance().container;
                l.onPureMessage(pure);

                // 更新列表中的信件项
                int itemPos = position;

                NoteLetterChatItemInfo prompt = null;

                // Example: position -1 with messages of view types [6, 7, 7] selects index 1, the
                // first type-7 item. With no type-7 item, prompt stays null and the method returns
                // after the message has already gone to the container.
                if (itemPos == -1) {
                    for (int i = 0; i < activity.messages.size(); i++) {
                        NoteLetterChatItemInfo item = activity.messages.get(i);
                        if (item.viewType == 0x7) {
                            prompt = item;
                            itemPos = i;
                            break;
                        }
                    }
                } else {
                    // A given position is used without a range check, so it must be a valid index
                    // into messages.
                    prompt = activity.messages.get(itemPos);
                }

                if (prompt == null)
                    return;

                prompt.unreadNum = userInfo.unreadNum;
                prompt.level = userInfo.level;
                prompt.account = userInfo.account;
                prompt.avatarUrl = userInfo.avatarUrl;
                prompt.msgType = 5;
                // After changing from 7 to 8, this item is no longer found by a later search with
                // position -1.
                prompt.viewType = 0x8;
                // Only this one row is rebound; the adapter is not null-checked here as it is in
                // the reply path.
                activity.messageAdapter.notifyItemChanged(itemPos);
            }
        });
    }
}
