package com.beldetia.letter.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One note (letter) conversation: the other user, the last message shown in the list, the
 * unread count and the columns stored by NoteChatDao.
 */
public class NoteChatInfo implements Parcelable {

    public String chatId;
    public String userId;
    public String sessionId;
    public int type;
    public String name;
    public String avatar;
    public String avatarUrl;
    public String note;
    public String label;
    public int state;
    public int flag;
    public long time;
    public int count;
    public String extra1;
    public String extra2;
    public String extra3;
    public String extra4;
    public String extra5;
    public String extra6;
    public int extra7;
    public int level;
    public int rank;
    public int badgeLevel;
    public int badgeType;
    public String badgeIconUrl;
    public String badgeName;
    public String content;
    public String defaultContent;
    public int msgType;
    public int status;
    public String extra;
    public String localExtra;
    public String emojiId;
    public String emojiImg;
    public String emojiText;
    public String emojiPayload;
    public String voicePayload;
    public long createTime;
    public long lastTime;
    public long lastMsgTime;
    public long lastReadTime;
    public int lastMsgType;
    public String lastContent;
    public String lastExtraData;
    public String lastMediaData;
    public int unreadCount;
    public int unreadNum;
    public String lastMessage;
    public String noteAvatarUrl;
    public String noteDescription;
    public String noteLevel;
    public String noteId;
    public String noteText;
    public int noteType;
    public String senderUid;
    public long sendTime;
    public String receiverUid;
    public String receiverName;
    public String receiverAvatar;
    public int receiverLevel;
    public int receiverGender;
    public String cardTitle;
    public String cardCover;

    public NoteChatInfo() {
    }

    public NoteChatInfo(String content, String emojiId, String emojiImg, String emojiText, int msgType, String sessionId, UserInfo userInfo) {
        this.content = content;
        this.emojiId = emojiId;
        this.emojiImg = emojiImg;
        this.emojiText = emojiText;
        this.msgType = msgType;
        this.sessionId = sessionId;
        if (userInfo != null) {
            this.chatId = userInfo.userId;
            this.userId = userInfo.userId;
            this.name = userInfo.nickname;
            this.avatarUrl = userInfo.avatarUrl;
            this.level = userInfo.level;
            this.rank = userInfo.rank;
        }
    }

    protected NoteChatInfo(Parcel in) {
        chatId = in.readString();
        userId = in.readString();
        sessionId = in.readString();
        type = in.readInt();
        name = in.readString();
        avatar = in.readString();
        avatarUrl = in.readString();
        note = in.readString();
        label = in.readString();
        state = in.readInt();
        flag = in.readInt();
        time = in.readLong();
        count = in.readInt();
        extra1 = in.readString();
        extra2 = in.readString();
        extra3 = in.readString();
        extra4 = in.readString();
        extra5 = in.readString();
        extra6 = in.readString();
        extra7 = in.readInt();
        level = in.readInt();
        rank = in.readInt();
        badgeLevel = in.readInt();
        badgeType = in.readInt();
        badgeIconUrl = in.readString();
        badgeName = in.readString();
        content = in.readString();
        defaultContent = in.readString();
        msgType = in.readInt();
        status = in.readInt();
        extra = in.readString();
        localExtra = in.readString();
        emojiId = in.readString();
        emojiImg = in.readString();
        emojiText = in.readString();
        emojiPayload = in.readString();
        voicePayload = in.readString();
        createTime = in.readLong();
        lastTime = in.readLong();
        lastMsgTime = in.readLong();
        lastReadTime = in.readLong();
        lastMsgType = in.readInt();
        lastContent = in.readString();
        lastExtraData = in.readString();
        lastMediaData = in.readString();
        unreadCount = in.readInt();
        unreadNum = in.readInt();
        lastMessage = in.readString();
        noteAvatarUrl = in.readString();
        noteDescription = in.readString();
        noteLevel = in.readString();
        noteId = in.readString();
        noteText = in.readString();
        noteType = in.readInt();
        senderUid = in.readString();
        sendTime = in.readLong();
        receiverUid = in.readString();
        receiverName = in.readString();
        receiverAvatar = in.readString();
        receiverLevel = in.readInt();
        receiverGender = in.readInt();
        cardTitle = in.readString();
        cardCover = in.readString();
    }

    public static final Creator<NoteChatInfo> CREATOR = new Creator<NoteChatInfo>() {
        @Override
        public NoteChatInfo createFromParcel(Parcel in) {
            return new NoteChatInfo(in);
        }

        @Override
        public NoteChatInfo[] newArray(int size) {
            return new NoteChatInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatId);
        dest.writeString(userId);
        dest.writeString(sessionId);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(avatarUrl);
        dest.writeString(note);
        dest.writeString(label);
        dest.writeInt(state);
        dest.writeInt(flag);
        dest.writeLong(time);
        dest.writeInt(count);
        dest.writeString(extra1);
        dest.writeString(extra2);
        dest.writeString(extra3);
        dest.writeString(extra4);
        dest.writeString(extra5);
        dest.writeString(extra6);
        dest.writeInt(extra7);
        dest.writeInt(level);
        dest.writeInt(rank);
        dest.writeInt(badgeLevel);
        dest.writeInt(badgeType);
        dest.writeString(badgeIconUrl);
        dest.writeString(badgeName);
        dest.writeString(content);
        dest.writeString(defaultContent);
        dest.writeInt(msgType);
        dest.writeInt(status);
        dest.writeString(extra);
        dest.writeString(localExtra);
        dest.writeString(emojiId);
        dest.writeString(emojiImg);
        dest.writeString(emojiText);
        dest.writeString(emojiPayload);
        dest.writeString(voicePayload);
        dest.writeLong(createTime);
        dest.writeLong(lastTime);
        dest.writeLong(lastMsgTime);
        dest.writeLong(lastReadTime);
        dest.writeInt(lastMsgType);
        dest.writeString(lastContent);
        dest.writeString(lastExtraData);
        dest.writeString(lastMediaData);
        dest.writeInt(unreadCount);
        dest.writeInt(unreadNum);
        dest.writeString(lastMessage);
        dest.writeString(noteAvatarUrl);
        dest.writeString(noteDescription);
        dest.writeString(noteLevel);
        dest.writeString(noteId);
        dest.writeString(noteText);
        dest.writeInt(noteType);
        dest.writeString(senderUid);
        dest.writeLong(sendTime);
        dest.writeString(receiverUid);
        dest.writeString(receiverName);
        dest.writeString(receiverAvatar);
        dest.writeInt(receiverLevel);
        dest.writeInt(receiverGender);
        dest.writeString(cardTitle);
        dest.writeString(cardCover);
    }

    public String getChatId() {
        return chatId;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public void setExtra4(String extra4) {
        this.extra4 = extra4;
    }

    public void setExtra5(String extra5) {
        this.extra5 = extra5;
    }

    public void setExtra6(String extra6) {
        this.extra6 = extra6;
    }

    public void setExtra7(int extra7) {
        this.extra7 = extra7;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLocalExtra(String localExtra) {
        this.localExtra = localExtra;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setReceiverUid(String receiverUid) {
        this.receiverUid = receiverUid;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public void setReceiverLevel(int receiverLevel) {
        this.receiverLevel = receiverLevel;
    }

    public void setReceiverGender(int receiverGender) {
        this.receiverGender = receiverGender;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCardCover(String cardCover) {
        this.cardCover = cardCover;
    }
}
