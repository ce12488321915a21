/*
 * Read-only view over an IMMsg that derives a numeric send state, a system-message test, whether
 * the current user sent it, and a one-line JSON summary. toLogLine builds that summary with
 * JsonBuilder, using keys decoded by ChatUtils.decoderB. It relies on isSentByMe to pick the other
 * party's id and a direction label.
 */
package message;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.session.UserManager;

import com.im.imlogic.IMMsg;

import app.ui7.JsonBuilder;

import app.crypto.XorCodec;

import app.chat.util.ChatUtils;

public class MessageWrapper {
    @NonNull
    public final IMMsg message;

    public MessageWrapper(@NonNull IMMsg imMsg) {
        this.message = imMsg;
    }

    public int getSendStateValue() {
        IMMsg.LVIM_MESSAGE_SEND_STATE sendState = this.message.send_state;
        // A message with no send state yields -9999 instead of throwing.
        return sendState == null ? -9999 : sendState.value();
    }

    public boolean isSystemMessage() {
        // Subtype 86 is the only one treated as a system message here.
        return this.message.subType == 86;
    }

    public boolean isSentByMe() {
        // Compares the current user's token with the sender id; TextUtils.equals treats two nulls
        // as equal and a single null as unequal.
        return TextUtils.equals(UserManager.instance.getToken(), this.message.fromID);
    }

    public String toLogLine() {
        XorCodec xorCodec = ChatUtils.decoderB;
        byte[] idData = {};
        byte[] idKey = {};
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.putValue(xorCodec.decode(idData, idKey), String.valueOf(this.message.smsgid));
        byte[] stateData = {};
        byte[] stateKey = {};
        jsonBuilder.putInt(xorCodec.decode(stateData, stateKey), getSendStateValue());
        byte[] timeData = {};
        byte[] timeKey = {};
        jsonBuilder.putLong(xorCodec.decode(timeData, timeKey), this.message.stime);
        byte[] peerData = {};
        byte[] peerKey = {};
        // The peer is the recipient for outgoing messages and the sender for incoming ones.
        jsonBuilder.putValue(xorCodec.decode(peerData, peerKey), isSentByMe() ? this.message.toID : this.message.fromID);
        byte[] directionData = {};
        byte[] directionKey = {};
        String decode = xorCodec.decode(directionData, directionKey);
        byte[] sentData = {};
        byte[] sentKey = {};
        byte[] receivedData = {};
        byte[] receivedKey = {};
        // Chooses between the two decoded labels with the same direction test used for the peer
        // id.
        jsonBuilder.putValue(decode, isSentByMe() ? xorCodec.decode(sentData, sentKey) : xorCodec.decode(receivedData, receivedKey));
        return jsonBuilder.toString();
    }
}
