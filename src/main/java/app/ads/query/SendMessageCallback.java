/*
 * Completes a message once group details arrive. On success it adds a block entry for the sender
 * with the details' rank and block type, sets the conversation mode, removes that block entry
 * again and caches the details. Every result ends with the message filling itself from the
 * underlying IM message, after the cache save in the success case.
 */
package app.ads.query;

import app.chat.util.ChatUtils;
import app.chat3.BlockManager;
import app.chat3.ChatCache;
import app.media2.ResultCallback;

import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.view.BO.GroupDetailBo;

import io.rong.imlib.model.Message;

public class SendMessageCallback implements ResultCallback {

    public final ChatMessageManager owner;
    public final BaseMsg msg;
    public final Message rongMessage;

    public SendMessageCallback(ChatMessageManager owner, BaseMsg msg, Message message) {
        this.owner = owner;
        this.msg = msg;
        rongMessage = message;
    }

    @Override
    public void onResult(int code, Object param) {
        if (code == 1 && param != null && param instanceof GroupDetailBo) {
            GroupDetailBo bo = (GroupDetailBo) param;

            BlockManager.Holder.INSTANCE.addBlock(bo.getUserInfo().rank, msg.senderId, bo.blockType);
            owner.setConversationMode(msg.senderId, bo.conversationMode);

            ChatUtils.decoderD.decode(new byte[0], new byte[0]);
            ChatUtils.decoderD.decode(new byte[0], new byte[0]);
            BlockManager.Holder.INSTANCE.removeBlock(bo.getUserInfo().rank, msg.senderId);
            ChatUtils.decoderD.decode(new byte[0], new byte[0]);
            ChatUtils.decoderD.decode(new byte[0], new byte[0]);
            bo.toString();

            ChatCache.GroupDetailStore.INSTANCE.save(bo);
            msg.fillFromMessage(rongMessage);
        } else {
            msg.fillFromMessage(rongMessage);
        }
    }
}
