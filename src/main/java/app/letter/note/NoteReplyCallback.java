/*
 * Applies the result of a reply sent from the chat action dialog. The work is posted to the
 * activity's uiHandler, and any code other than 1 does nothing. On success it sets the session
 * status to 2 and appends a self-sent item of view type 6 to the message list. It also pushes a
 * letter message with message type 3 and read state 3 to the container's chat listener, which
 * carries the updated chat info as the last message.
 */
package app.letter.note;

import com.beldetia.letter.data.NoteLetterChatItemInfo;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.message.rong.NoteLetterMsg;

import java.nio.charset.StandardCharsets;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.media2.ResultCallback;
import app.session.UserManager;

/**
 * 回复结果回调
 */
public class NoteReplyCallback implements ResultCallback {
    public final ChatListenerHolder owner;

    public NoteReplyCallback(ChatListenerHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int code, Object data) {
        // The activity is read through the holder's ChatLoadListener on the calling thread, before
        // posting.
        final NoteChatActivity activity = owner.listener.activity;
        // Every check and update on lists and views below runs inside the posted Runnable on
        // uiHandler.
        activity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code != 1)
                    return;
                activity.sessionDetail.status = 2;

                int chatItemType = 0x6;
                // A single clock read feeds the item timestamp, the message id and the chat info's
                // lastTime, so all three agree.
                long now = System.currentTimeMillis();
                NoteLetterChatItemInfo info = new NoteLetterChatItemInfo();
                info.viewType = chatItemType;
                info.chatId = activity.targetId;
                // msgId is the target id followed by a suffix decoded by XOR with a repeating
                // two-byte mask; the loop runs over the suffix's own length.
                StringBuilder keyBuilder = new StringBuilder().append(activity.targetId);
                byte[] keySuffix = {};
                byte[] keySuffixMask = {-18, -19};
                int keyLength = keySuffix.length;
                int keyMaskLength = keySuffixMask.length;
                int keyPos = 0;
                int keyMaskPos = 0;
                while (keyPos < keyLength) {
                    if (keyMaskPos >= keyMaskLength) {
                        keyMaskPos = 0;
                    }
                    keySuffix[keyPos] ^= keySuffixMask[keyMaskPos];
                    keyPos++;
                    keyMaskPos++;
                }
                info.msgId = keyBuilder.append(new String(keySuffix, StandardCharsets.UTF_8)).toString();
                info.isSelf = true;
                info.timestamp = now;
                info.content = "";
                info.msgType = 3;

                NoteLetterMsg msg = new NoteLetterMsg();
                // The outgoing message carries the current user's token as its title and the chat
                // id as its summary.
                msg.title = UserManager.instance.getToken();
                msg.summary = activity.chatInfo.chatId;
                msg.content = "";
                msg.extraData = "";
                msg.tag = "";
                msg.readState = 3;
                msg.mediaSize = 1;
                StringBuilder idBuilder = new StringBuilder().append(activity.targetId);
                byte[] idSuffix = {};
                byte[] idSuffixMask = {113, -122};
                int idLength = idSuffix.length;
                int idMaskLength = idSuffixMask.length;
                int idPos = 0;
                int idMaskPos = 0;
                while (idPos < idLength) {
                    if (idMaskPos >= idMaskLength) {
                        idMaskPos = 0;
                    }
                    idSuffix[idPos] ^= idSuffixMask[idMaskPos];
                    idPos++;
                    idMaskPos++;
                }
                // errorCode is built the same way as msgId, from the target id and a suffix XOR-ed
                // with a different two-byte mask.
                msg.errorCode = idBuilder.append(new String(idSuffix, StandardCharsets.UTF_8)).toString();
                msg.messageId = String.valueOf(now);

                // chatInfo is changed in place and then attached to the message, so the activity
                // and the listener hold the same object.
                activity.chatInfo.msgType = 3;
                activity.chatInfo.lastMessage = "";
                activity.chatInfo.lastTime = now;
                msg.chatInfo = activity.chatInfo;
                PureMsg pure = new PureMsg(msg, 1, 1, 0x106);
                // The container is cast to ChatListener; if it holds another type, this throws
                // ClassCastException.
                ChatListener l = (ChatListener) RefreshLayoutHelper.getInstance().container;
                l.onPureMessage(pure);

                // The item is appended at the end, so scrolling to size() - 1 brings it into view.
                activity.messages.add(info);

                if (activity.messageAdapter != null)
                    activity.messageAdapter.notifyDataSetChanged();

                if (activity.messageList != null)
                    activity.messageList.scrollToPosition(activity.messages.size() - 1);
            }
        });

    }
}
