/*
 * A chat message record carried as a flat set of public fields between components through
 * Android's Parcel. The Parcel constructor and writeToParcel handle the same fields in the same
 * order. CREATOR rebuilds an instance from a parcel by calling that constructor.
 */
package com.beldetia.letter.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stored chat message as the message tables hold it: who sent it to whom in which session, its
 * type, content and payload, its times, and its send and read state. It travels between components
 * as a Parcelable.
 */
public class BaseMessage implements Parcelable {
    public String content;
    public int type;
    public long time;
    public int status;
    public String extra;
    public int direction;
    public String userId;
    public String extraData;
    public String senderId;
    public String peerId;
    public int count;
    public String messageId;
    public long timestamp;
    public long seq;
    public int flag;
    public int msgType;
    public String msgId;
    public String sessionId;
    public int version;
    public int miniVersion;
    public int readState;
    public long serverTime;
    public String extraText;
    public long createTime;
    public int sort;
    public int deleted;
    public String remark;
    public String owner;
    public String attachment;
    public String chatType;
    public int contentType;
    public long sendTime;
    public String payload;
    public String peerName;
    public int read;
    public int extraFlags;
    public String chatId;
    public int unread;
    public String meta;
    public String messageUid;
    public String extraInfo;
    public int sendStatus;
    public boolean showTimeFlag;
    public int rank;
    public int readFlag;
    public String mediaData;
    public long updateTime;
    public String sender;
    public int flags;

    /**
     * Leaves every field at its default (null, 0 or false) for callers that fill fields directly.
     */
    public BaseMessage() {
    }

    /**
     * Reads must follow writeToParcel exactly in order and type. Reading one field as an int where
     * a long was written shifts every later field. A new field needs the same position on both
     * sides. Null strings survive, since Parcel's string methods handle null.
     */
    protected BaseMessage(Parcel in) {
        content = in.readString();
        type = in.readInt();
        time = in.readLong();
        status = in.readInt();
        extra = in.readString();
        direction = in.readInt();
        userId = in.readString();
        extraData = in.readString();
        senderId = in.readString();
        peerId = in.readString();
        count = in.readInt();
        messageId = in.readString();
        timestamp = in.readLong();
        seq = in.readLong();
        flag = in.readInt();
        msgType = in.readInt();
        msgId = in.readString();
        sessionId = in.readString();
        version = in.readInt();
        miniVersion = in.readInt();
        readState = in.readInt();
        serverTime = in.readLong();
        extraText = in.readString();
        createTime = in.readLong();
        sort = in.readInt();
        deleted = in.readInt();
        remark = in.readString();
        owner = in.readString();
        attachment = in.readString();
        chatType = in.readString();
        contentType = in.readInt();
        sendTime = in.readLong();
        payload = in.readString();
        peerName = in.readString();
        read = in.readInt();
        extraFlags = in.readInt();
        chatId = in.readString();
        unread = in.readInt();
        meta = in.readString();
        messageUid = in.readString();
        extraInfo = in.readString();
        sendStatus = in.readInt();
        // Parcel here gets no boolean directly, so the flag travels as a byte: true is written as
        // 1, and any nonzero byte reads back as true.
        showTimeFlag = in.readByte() != 0;
        rank = in.readInt();
        readFlag = in.readInt();
        mediaData = in.readString();
        updateTime = in.readLong();
        sender = in.readString();
        flags = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeLong(time);
        dest.writeInt(status);
        dest.writeString(extra);
        dest.writeInt(direction);
        dest.writeString(userId);
        dest.writeString(extraData);
        dest.writeString(senderId);
        dest.writeString(peerId);
        dest.writeInt(count);
        dest.writeString(messageId);
        dest.writeLong(timestamp);
        dest.writeLong(seq);
        dest.writeInt(flag);
        dest.writeInt(msgType);
        dest.writeString(msgId);
        dest.writeString(sessionId);
        dest.writeInt(version);
        dest.writeInt(miniVersion);
        dest.writeInt(readState);
        dest.writeLong(serverTime);
        dest.writeString(extraText);
        dest.writeLong(createTime);
        dest.writeInt(sort);
        dest.writeInt(deleted);
        dest.writeString(remark);
        dest.writeString(owner);
        dest.writeString(attachment);
        dest.writeString(chatType);
        dest.writeInt(contentType);
        dest.writeLong(sendTime);
        dest.writeString(payload);
        dest.writeString(peerName);
        dest.writeInt(read);
        dest.writeInt(extraFlags);
        dest.writeString(chatId);
        dest.writeInt(unread);
        dest.writeString(meta);
        dest.writeString(messageUid);
        dest.writeString(extraInfo);
        dest.writeInt(sendStatus);
        dest.writeByte((byte) (showTimeFlag ? 1 : 0));
        dest.writeInt(rank);
        dest.writeInt(readFlag);
        dest.writeString(mediaData);
        dest.writeLong(updateTime);
        dest.writeString(sender);
        // Writes the field, not the flags argument, which would put the caller's parcel flags in
        // the record.
        dest.writeInt(this.flags);
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to unmarshal the class, so it must stay
     * public, static and final.
     */
    public static final Creator<BaseMessage> CREATOR = new Creator<BaseMessage>() {
        @Override
        public BaseMessage createFromParcel(Parcel in) {
            return new BaseMessage(in);
        }

        @Override
        public BaseMessage[] newArray(int size) {
            // Creates an array of nulls of the requested size for Parcel to fill.
            return new BaseMessage[size];
        }
    };
}
