/*
 * LetterMsg is a one-to-one chat letter: BaseMsg's record plus the sender's and target's profile
 * values that travel with it. Like NoteLetterMsg it reports its lifecycle to the ChatListener held
 * as the container of the RefreshLayoutHelper singleton and to the registered listeners; code 261
 * marks a letter saved or sent by this side, 262 one loaded or received, 263 a profile update.
 * sendFlag is the letter's own push flag (1 when it is to be pushed) and hides BaseMsg's.
 */
package com.beldetia.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;

import io.rong.imlib.model.Message;

import app.ads.query.ChatListener;
import app.ads.query.LetterMsgListener;
import app.ads.query.MsgEventListener;
import app.ads.query.RefreshLayoutHelper;

public class LetterMsg extends BaseMsg {

    public String C;
    public String D;
    public int E;
    public int F;
    public String account;
    public int age;
    public String avatar;
    public String badgeJson;
    public String chatJson;
    public long clientTime;
    public String currency;
    public String envCode;
    public String extra;
    public String extra1;
    public int followFlag;
    public int gender;
    public String giftInfo;
    public boolean isVerified;
    public boolean isVideoCertified;
    public String k;
    public String l;
    public int leftCount;
    public int level;
    public String localExtra;
    public String m;
    public int messageType;
    public int miniVersion;
    public int msgCount;
    public String msgId;
    public int msgType;
    public String n;
    public int o;
    public int priority;
    public String pushContent;
    public int pushFlag;
    public String q;
    public String quoteInfo;
    public String r;
    public String remark;
    public int rightCount;
    public String roomData;
    public String roomName;
    public int roomType;
    public int s;
    public long sendTime;
    public String senderExtra;
    public int senderGender;
    public int senderLevel;
    public String senderName;
    public int senderStatus;
    public int senderVipLevel;
    public String sentTime;
    public String summaryText;
    public int t;
    public String targetId;
    public String targetName;
    public String targetRoomName;
    public int targetVipLevel;
    public String text;
    public String timeText;
    public String timestampText;
    public int unreadNum;
    public int userNum;
    public int version;
    public int vipLevel;
    public int x;
    public String z;
    public int state;
    public int sendFlag;

    /** Letters are the types below the group range (bit 0x100000 clear). */
    public static boolean isSupported(int code) {
        return code > 0 && (code & 0x100000) == 0;
    }

    private static ChatListener container() {
        return (ChatListener) RefreshLayoutHelper.getInstance().container;
    }

    private void notifyGroupListeners(LetterMsg msg, int code) {
        if (groupListeners != null && groupListeners.size() != 0) {
            synchronized (groupListeners) {
                for (LetterMsgListener listener : groupListeners) {
                    listener.onLetterMsg(msg, code);
                }
            }
        }
    }

    @Override
    public boolean isReady() {
        return messageId != null && senderId != null;
    }

    /** Takes the target's profile values for the letter. */
    public void bindUser(UserInfo user, boolean isSendingMessage) {
        targetId = user.userId;
        targetName = user.nickname;
        targetVipLevel = user.vipLevel;
        targetRoomName = user.roomName;
        if (!isSendingMessage) {
            notifyGroupListeners(this, 263);
        }
    }

    /** Saves the letter as one this side wrote. */
    public void commit() {
        container().onPureMessageSaved(new PureMsg(this, 1, 1, 261));
        notifyGroupListeners(this, 261);
    }

    /** A letter received: filled from the IM message and handed to the listeners. */
    public void fillMessage(Message message) {
        super.fillFromMessage(message);
        if (message != null) {
            sendTime = message.getSentTime();
        }
        if (msgListeners != null) {
            synchronized (msgListeners) {
                for (MsgEventListener listener : msgListeners) {
                    listener.onLetterMsg(this);
                }
            }
        }
        container().onPureMessage(new PureMsg(this, 2, mediaSize, 262));
    }

    /** A letter this side sends through the IM message: filled from it, saved and reported sent. */
    public void sendMessage(Message message) {
        super.fillFromMessage(message);
        if (message != null) {
            sendTime = message.getSentTime();
            sentTime = String.valueOf(message.getSentTime());
        }
        container().onPureMessageSaved(new PureMsg(this, 1, 1, 261));
        container().onLetterSent(this, 261);
    }

    /** Marks the letter sent without a push. */
    public void markSent() {
        sendFlag = 0;
        container().onLetterSent(this, 261);
        notifyGroupListeners(this, 261);
    }

    @Override
    public void onLoad() {
        container().onPureMessage(new PureMsg(this, 1, 1, 262));
        notifyGroupListeners(this, 262);
    }

    @Override
    public void onMessage(int what, boolean event, UserInfo userInfo) {
        if (event) {
            if (userInfo != null) {
                bindUser(userInfo, true);
            }
        } else {
            notifyGroupListeners(this, what);
        }
    }

    @Override
    public void onUserChanged(UserInfo userInfo, boolean isSendingMessage) {
        // Changes a copy so this instance keeps its fields.
        LetterMsg bean = clone();
        bean.senderName = userInfo.nickname;
        bean.avatar = userInfo.avatarUrl;
        bean.level = userInfo.level;
        bean.gender = userInfo.gender;
        bean.vipLevel = userInfo.vipLevel;
        bean.age = userInfo.age;
        container().onPureMessageSaved(new PureMsg(bean, 1, 1, 263));
        notifyGroupListeners(bean, 263);
    }

    @Override
    public LetterMsg clone() {
        LetterMsg c = new LetterMsg();
        copyTo(c);
        c.C = C;
        c.D = D;
        c.E = E;
        c.F = F;
        c.account = account;
        c.age = age;
        c.avatar = avatar;
        c.badgeJson = badgeJson;
        c.chatJson = chatJson;
        c.clientTime = clientTime;
        c.currency = currency;
        c.envCode = envCode;
        c.extra = extra;
        c.extra1 = extra1;
        c.followFlag = followFlag;
        c.gender = gender;
        c.giftInfo = giftInfo;
        c.isVerified = isVerified;
        c.isVideoCertified = isVideoCertified;
        c.k = k;
        c.l = l;
        c.leftCount = leftCount;
        c.level = level;
        c.localExtra = localExtra;
        c.m = m;
        c.messageType = messageType;
        c.miniVersion = miniVersion;
        c.msgCount = msgCount;
        c.msgId = msgId;
        c.msgType = msgType;
        c.n = n;
        c.o = o;
        c.priority = priority;
        c.pushContent = pushContent;
        c.pushFlag = pushFlag;
        c.q = q;
        c.quoteInfo = quoteInfo;
        c.r = r;
        c.remark = remark;
        c.rightCount = rightCount;
        c.roomData = roomData;
        c.roomName = roomName;
        c.roomType = roomType;
        c.s = s;
        c.sendTime = sendTime;
        c.senderExtra = senderExtra;
        c.senderGender = senderGender;
        c.senderLevel = senderLevel;
        c.senderName = senderName;
        c.senderStatus = senderStatus;
        c.senderVipLevel = senderVipLevel;
        c.sentTime = sentTime;
        c.summaryText = summaryText;
        c.t = t;
        c.targetId = targetId;
        c.targetName = targetName;
        c.targetRoomName = targetRoomName;
        c.targetVipLevel = targetVipLevel;
        c.text = text;
        c.timeText = timeText;
        c.timestampText = timestampText;
        c.unreadNum = unreadNum;
        c.userNum = userNum;
        c.version = version;
        c.vipLevel = vipLevel;
        c.x = x;
        c.z = z;
        c.state = state;
        c.sendFlag = sendFlag;
        return c;
    }

    public LetterMsg() {
    }

    public LetterMsg(Parcel in) {
        super(in);
        C = in.readString();
        D = in.readString();
        E = in.readInt();
        F = in.readInt();
        account = in.readString();
        age = in.readInt();
        avatar = in.readString();
        badgeJson = in.readString();
        chatJson = in.readString();
        clientTime = in.readLong();
        currency = in.readString();
        envCode = in.readString();
        extra = in.readString();
        extra1 = in.readString();
        followFlag = in.readInt();
        gender = in.readInt();
        giftInfo = in.readString();
        isVerified = in.readInt() == 1;
        isVideoCertified = in.readInt() == 1;
        k = in.readString();
        l = in.readString();
        leftCount = in.readInt();
        level = in.readInt();
        localExtra = in.readString();
        m = in.readString();
        messageType = in.readInt();
        miniVersion = in.readInt();
        msgCount = in.readInt();
        msgId = in.readString();
        msgType = in.readInt();
        n = in.readString();
        o = in.readInt();
        priority = in.readInt();
        pushContent = in.readString();
        pushFlag = in.readInt();
        q = in.readString();
        quoteInfo = in.readString();
        r = in.readString();
        remark = in.readString();
        rightCount = in.readInt();
        roomData = in.readString();
        roomName = in.readString();
        roomType = in.readInt();
        s = in.readInt();
        sendTime = in.readLong();
        senderExtra = in.readString();
        senderGender = in.readInt();
        senderLevel = in.readInt();
        senderName = in.readString();
        senderStatus = in.readInt();
        senderVipLevel = in.readInt();
        sentTime = in.readString();
        summaryText = in.readString();
        t = in.readInt();
        targetId = in.readString();
        targetName = in.readString();
        targetRoomName = in.readString();
        targetVipLevel = in.readInt();
        text = in.readString();
        timeText = in.readString();
        timestampText = in.readString();
        unreadNum = in.readInt();
        userNum = in.readInt();
        version = in.readInt();
        vipLevel = in.readInt();
        x = in.readInt();
        z = in.readString();
        state = in.readInt();
        sendFlag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(C);
        dest.writeString(D);
        dest.writeInt(E);
        dest.writeInt(F);
        dest.writeString(account);
        dest.writeInt(age);
        dest.writeString(avatar);
        dest.writeString(badgeJson);
        dest.writeString(chatJson);
        dest.writeLong(clientTime);
        dest.writeString(currency);
        dest.writeString(envCode);
        dest.writeString(extra);
        dest.writeString(extra1);
        dest.writeInt(followFlag);
        dest.writeInt(gender);
        dest.writeString(giftInfo);
        dest.writeInt(isVerified ? 1 : 0);
        dest.writeInt(isVideoCertified ? 1 : 0);
        dest.writeString(k);
        dest.writeString(l);
        dest.writeInt(leftCount);
        dest.writeInt(level);
        dest.writeString(localExtra);
        dest.writeString(m);
        dest.writeInt(messageType);
        dest.writeInt(miniVersion);
        dest.writeInt(msgCount);
        dest.writeString(msgId);
        dest.writeInt(msgType);
        dest.writeString(n);
        dest.writeInt(o);
        dest.writeInt(priority);
        dest.writeString(pushContent);
        dest.writeInt(pushFlag);
        dest.writeString(q);
        dest.writeString(quoteInfo);
        dest.writeString(r);
        dest.writeString(remark);
        dest.writeInt(rightCount);
        dest.writeString(roomData);
        dest.writeString(roomName);
        dest.writeInt(roomType);
        dest.writeInt(s);
        dest.writeLong(sendTime);
        dest.writeString(senderExtra);
        dest.writeInt(senderGender);
        dest.writeInt(senderLevel);
        dest.writeString(senderName);
        dest.writeInt(senderStatus);
        dest.writeInt(senderVipLevel);
        dest.writeString(sentTime);
        dest.writeString(summaryText);
        dest.writeInt(t);
        dest.writeString(targetId);
        dest.writeString(targetName);
        dest.writeString(targetRoomName);
        dest.writeInt(targetVipLevel);
        dest.writeString(text);
        dest.writeString(timeText);
        dest.writeString(timestampText);
        dest.writeInt(unreadNum);
        dest.writeInt(userNum);
        dest.writeInt(version);
        dest.writeInt(vipLevel);
        dest.writeInt(x);
        dest.writeString(z);
        dest.writeInt(state);
        dest.writeInt(sendFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LetterMsg> CREATOR = new Parcelable.Creator<LetterMsg>() {
        @Override
        public LetterMsg createFromParcel(Parcel source) {
            return new LetterMsg(source);
        }

        @Override
        public LetterMsg[] newArray(int size) {
            return new LetterMsg[size];
        }
    };
}
