package com.im.imlogic;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One IM message as the IM SDK stores and sends it: its kind (cmdType: private, group, chat room,
 * system or event), its content type (subType: text, image, audio, video, read receipt...), the
 * ids on the client and the server, the times, the raw content and the extension fields.
 */
public class IMMsg {

    public static final int CMD_PRIVATE = 10;
    public static final int CMD_GROUP = 11;
    public static final int CMD_CHATROOM = 20;
    public static final int CMD_SYSTEM = 30;
    public static final int CMD_EVENT = 40;

    public static final int SUB_TEXT = 0;
    public static final int SUB_IMAGE = 1;
    public static final int SUB_AUDIO = 2;
    public static final int SUB_VIDEO = 3;

    private static final AtomicLong localMsgID = new AtomicLong(System.currentTimeMillis() * 1000L);

    public int cmdType;
    public int subType;
    public long cmsgid;
    public long smsgid;
    public long sequence;
    public long ctime;
    public long stime;
    public long dbid;
    public int origin;
    public String fromID;
    public String toID;
    public byte[] msgContent;
    public byte[] pushTitle;
    public byte[] pushContent;
    public byte[] extend1;
    public byte[] extend2;
    public byte[] extend3;
    public byte[] extend4;
    public byte[] extend5;
    public byte[] extend6;
    public String tempLocalPath;
    public LVIM_MESSAGE_SEND_STATE send_state = LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_SENDING;
    private String msgType;

    public enum LVIM_MESSAGE_SEND_STATE {
        LVIM_MESSAGE_SENDING(0),
        LVIM_MESSAGE_FAILED(1),
        LVIM_MESSAGE_SENT_SUCC_UNREAD(2),
        LVIM_MESSAGE_SENT_SUCC_READ(3),
        LVIM_MESSAGE_RECEIVED_UNREAD(4),
        LVIM_MESSAGE_RECEIVED_READ(5),
        LVIM_MESSAGE_ENCODE_MEDIA_FAILED(6),
        LVIM_MESSAGE_MEDIA_FAILED(7),
        LVIM_MESSAGE_READED_ACK(8);

        private final int value;

        LVIM_MESSAGE_SEND_STATE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static LVIM_MESSAGE_SEND_STATE getEnumByValue(int value) {
            for (LVIM_MESSAGE_SEND_STATE state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return LVIM_MESSAGE_SENDING;
        }
    }

    public static long generateLocalMsgID() {
        return localMsgID.incrementAndGet();
    }

    public static IMMsg buildChatRoomMessage(long cmsgid, String roomID, String msgType, String content) {
        IMMsg msg = new IMMsg();
        msg.cmdType = CMD_CHATROOM;
        msg.cmsgid = cmsgid;
        msg.toID = roomID;
        msg.msgType = msgType;
        msg.msgContent = toBytes(content);
        msg.ctime = System.currentTimeMillis();
        return msg;
    }

    public static IMMsg buildGroupMessage(long cmsgid, int subType, String fromID, String fromName, String groupID, LVPushContent pushContent, String msgType, byte[] content) {
        IMMsg msg = new IMMsg();
        msg.cmdType = CMD_GROUP;
        msg.subType = subType;
        msg.cmsgid = cmsgid;
        msg.fromID = fromID;
        msg.toID = groupID;
        msg.msgType = msgType;
        msg.msgContent = content;
        msg.extend1 = toBytes(fromName);
        if (pushContent != null) {
            msg.extend2 = toBytes(pushContent.toJson());
        }
        msg.ctime = System.currentTimeMillis();
        return msg;
    }

    public static IMMsg buildPrivateMessage(long cmsgid, int subType, String fromID, String fromName, String toID, LVPushContent pushContent, String msgType, byte[] content, String phone, String account) {
        IMMsg msg = new IMMsg();
        msg.cmdType = CMD_PRIVATE;
        msg.subType = subType;
        msg.cmsgid = cmsgid;
        msg.fromID = fromID;
        msg.toID = toID;
        msg.msgType = msgType;
        msg.msgContent = content;
        msg.extend1 = toBytes(fromName);
        if (pushContent != null) {
            msg.extend2 = toBytes(pushContent.toJson());
        }
        msg.extend5 = toBytes(phone);
        msg.extend6 = toBytes(account);
        msg.ctime = System.currentTimeMillis();
        return msg;
    }

    public static IMMsg fromJsonObject(JSONObject json) {
        IMMsg msg = new IMMsg();
        msg.cmdType = json.optInt("cmdType");
        msg.subType = json.optInt("subType");
        msg.cmsgid = json.optLong("cmsgid");
        msg.smsgid = json.optLong("smsgid");
        msg.sequence = json.optLong("sequence");
        msg.ctime = json.optLong("ctime");
        msg.stime = json.optLong("stime");
        msg.origin = json.optInt("origin");
        msg.fromID = json.optString("fromID", null);
        msg.toID = json.optString("toID", null);
        msg.msgType = json.optString("msgType", null);
        msg.msgContent = toBytes(json.optString("msgContent", null));
        msg.pushTitle = toBytes(json.optString("pushTitle", null));
        msg.pushContent = toBytes(json.optString("pushContent", null));
        msg.extend1 = decodeExtend(json, "extend1");
        msg.extend2 = decodeExtend(json, "extend2");
        msg.extend3 = decodeExtend(json, "extend3");
        msg.extend4 = decodeExtend(json, "extend4");
        msg.extend5 = decodeExtend(json, "extend5");
        msg.extend6 = decodeExtend(json, "extend6");
        msg.send_state = LVIM_MESSAGE_SEND_STATE.getEnumByValue(json.optInt("send_state"));
        return msg;
    }

    private static byte[] decodeExtend(JSONObject json, String key) {
        String value = json.optString(key, null);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Base64.decode(value, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return toBytes(value);
        }
    }

    private static byte[] toBytes(String value) {
        return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent == null ? null : new String(msgContent, StandardCharsets.UTF_8);
    }

    public void setPushTitle(String title) {
        this.pushTitle = toBytes(title);
    }

    public void setPushContent(String content) {
        this.pushContent = toBytes(content);
    }

    public boolean isPrivateMessage() {
        return cmdType == CMD_PRIVATE;
    }

    public boolean isGroupMessage() {
        return cmdType == CMD_GROUP;
    }

    public boolean isChatroomMessage() {
        return cmdType == CMD_CHATROOM;
    }

    public boolean isSystemMessage() {
        return cmdType == CMD_SYSTEM;
    }

    public boolean isEventMessage() {
        return cmdType == CMD_EVENT;
    }

    public boolean isTextContent() {
        return subType == SUB_TEXT;
    }

    public boolean isImageContent() {
        return subType == SUB_IMAGE;
    }

    public boolean isAudioContent() {
        return subType == SUB_AUDIO;
    }

    public boolean isVideoContent() {
        return subType == SUB_VIDEO;
    }

    public boolean invalid() {
        return fromID == null || fromID.isEmpty() || toID == null || toID.isEmpty();
    }

    public boolean isValidChatroomMessage() {
        return isChatroomMessage() && toID != null && !toID.isEmpty()
                && msgType != null && !msgType.isEmpty() && msgContent != null && msgContent.length > 0;
    }

    public boolean isValidGroupMessage() {
        return isGroupMessage() && !invalid() && msgContent != null && msgContent.length > 0;
    }

    public boolean isValidPrivateMessage() {
        return isPrivateMessage() && !invalid() && msgContent != null && msgContent.length > 0;
    }
}
