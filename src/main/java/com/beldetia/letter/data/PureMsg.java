/*
 * Turns several kinds of incoming chat data (session records, system notices, private letters,
 * note letters, group messages and a game-style record) into one parcelable record that pairs a
 * BaseMessage with a UserInfo describing the other party, tagged by a msgType code of 1, 2, 4, 7
 * or 10. Each constructor copies fields from its source, and the letter, note and group
 * constructors also keep the source object in payload. writeToParcel writes msgType, userInfo,
 * baseMessage and payload in that order, and the Parcel constructor reads them back in the same
 * order. The list-based constructor fills baseMessages and userInfos instead of the single fields,
 * and those lists are not written to the parcel.
 */
package com.beldetia.letter.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.analytics.DiagnosticsReporter;
import app.async.AsyncExecutors;
import app.core3.AppManager;
import app.ads.query.Logger2;
import message.MessageSendStates;
import app.request13.SessionRequest;
import app.dialog6.AppServiceImpl;
import app.text.TextBuilder;
import app.session.ThemeStyle;
import app.util.AppUtils;

import com.app.immsg.msg.LetterSysMsgContent;
import com.beldetia.letter.Presenter.util.BeanUtil;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.letter.message.rong.NoteLetterMsg;

import java.util.ArrayList;
import java.util.Objects;

public class PureMsg implements Parcelable {

    public UserInfo userInfo = new UserInfo();
    public BaseMessage baseMessage = new BaseMessage();
    public ArrayList<BaseMessage> baseMessages = new ArrayList<>();
    public ArrayList<UserInfo> userInfos = new ArrayList<>();
    /**
     * Constructors also use 7 and 10. Every constructor except the seven-argument one copies this
     * code, or the same literal, into userInfo.rank.
     */
    public int msgType;//1私信 2系统通知 4群聊
    /**
     * Stays null for the session, system-notice and seven-argument constructors. It is written
     * last, so it must be read last.
     */
    public Parcelable payload = null;

    @Deprecated
    public PureMsg(SessionRequest sessionInfo, UserInfo user, int msgCount, long timeTag) {
        msgType = 1;
        baseMessage.senderId = sessionInfo.deviceId;
        baseMessage.direction = 1;
        baseMessage.status = 1;
        baseMessage.type = sessionInfo.platform;
        baseMessage.content = sessionInfo.accountName;
        baseMessage.timestamp = timeTag;
        baseMessage.time = sessionInfo.expiry;
        baseMessage.count = msgCount;
        baseMessage.version = sessionInfo.versionCode;
        baseMessage.miniVersion = sessionInfo.buildNumber;
        baseMessage.extraData = sessionInfo.channel;
        baseMessage.extraText = sessionInfo.token;
        // The list-based constructor leaves extraFlags unset, so only this single-session path
        // marks the record as sent and unread.
        baseMessage.extraFlags = MessageSendStates.sentUnread;

        userInfo.vipLevel = user.vipLevel;
        userInfo.alias = user.alias;
        userInfo.userId = user.userId;
        userInfo.age = user.age;
        userInfo.avatarUrl = user.avatarUrl;
        userInfo.lastActive = baseMessage.time;
        userInfo.pendingCount = baseMessage.type;
        userInfo.account = user.account;
        userInfo.level = user.level;
        userInfo.gender = user.gender;
        userInfo.rank = 1;
        userInfo.roomName = user.roomName;
        userInfo.roomType = user.roomType;
        userInfo.remark = user.remark;
        userInfo.badge = user.badge;
    }

    /**
     * Returns 0 for null, blank, decimal or out-of-range text, because Long.parseLong throws
     * NumberFormatException for all of these; for example "1700" gives 1700 and "12.5" gives 0.
     */
    public static long parseLong(String value) {
        long longValue = 0;
        try {
            longValue = Long.parseLong(value);
        } catch (Exception ex) {
            //ignore
        }
        return longValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.msgType);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.baseMessage, flags);
        dest.writeParcelable(this.payload, flags);
    }

    @Deprecated
    public PureMsg(ArrayList<SessionRequest> sessions, ArrayList<UserInfo> userList, int msgCount) {
        msgType = 1;
        int size = Math.min(sessions.size(), userList.size());
        for (int i = 0; i < size; i++) {
            BaseMessage addBaseMessage = new BaseMessage();

            SessionRequest sessionInfo = sessions.get(i);

            addBaseMessage.senderId = sessionInfo.deviceId;
            addBaseMessage.direction = 1;
            addBaseMessage.status = 1;
            addBaseMessage.type = sessionInfo.platform;
            addBaseMessage.content = sessionInfo.accountName;
            addBaseMessage.timestamp = sessionInfo.serverTime;
            addBaseMessage.time = sessionInfo.expiry;
            addBaseMessage.count = msgCount;
            addBaseMessage.version = sessionInfo.versionCode;
            addBaseMessage.miniVersion = sessionInfo.buildNumber;
            addBaseMessage.extraData = sessionInfo.channel;
            addBaseMessage.extraText = sessionInfo.token;

            baseMessages.add(addBaseMessage);


            UserInfo userInfo = new UserInfo();
            UserInfo user = userList.get(i);

            userInfo.vipLevel = user.vipLevel;
            userInfo.alias = user.alias;
            userInfo.userId = user.userId;
            userInfo.age = user.age;
            userInfo.avatarUrl = user.avatarUrl;
            userInfo.lastActive = addBaseMessage.time;
            userInfo.pendingCount = addBaseMessage.type;
            userInfo.account = user.account;
            userInfo.level = user.level;
            userInfo.gender = user.gender;
            userInfo.rank = this.msgType;
            userInfo.roomName = user.roomName;
            userInfo.roomType = user.roomType;
            userInfo.remark = user.remark;
            userInfo.badge = user.badge;

            this.userInfos.add(userInfo);

        }
    }

    /**
     * System notices are always direction 2 with timestamp 0. If msg.time is not a whole number,
     * time and lastActive both fall back to 0.
     */
    public PureMsg(LetterSysMsgContent msg, int status) {
        msgType = 2;
        baseMessage.senderId = msg.sid;
        baseMessage.type = msg.type;
        baseMessage.extra = msg.extra;
        baseMessage.status = status;
        baseMessage.direction = 2;
        baseMessage.timestamp = 0;

        baseMessage.extraData = msg.extra1;
        baseMessage.version = msg.version;
        baseMessage.miniVersion = msg.miniversion;
        baseMessage.time = parseLong(msg.time);

        baseMessage.content = msg.content;

        userInfo.userId = msg.sid;
        userInfo.lastActive = baseMessage.time;
        userInfo.pendingCount = baseMessage.type;
        userInfo.rank = msgType;
    }

    /**
     * direction 1 means the other party is the receiver, so receiverId and targetName are used;
     * any other value uses senderId and roomName. Note that status comes before direction in the
     * group constructor's parameters.
     */
    public PureMsg(LetterMsg msg, int direction, int status, int msgCount) {
        msgType = 1;

        payload = msg;

        baseMessage.content = msg.senderName;
        baseMessage.senderId = (direction == 1 ? msg.receiverId : msg.senderId);
        baseMessage.timestamp = msg.timestamp;
        baseMessage.time = parseLong(msg.timeText);

        baseMessage.type = msg.msgType;
        baseMessage.direction = direction;

        baseMessage.extra = msg.extra;
        baseMessage.status = status;
        baseMessage.version = msg.version;
        baseMessage.miniVersion = msg.miniVersion;
        baseMessage.extraData = msg.extra1;
        baseMessage.count = msgCount;
        baseMessage.extraText = msg.extraText;
        baseMessage.extraFlags = msg.extraFlags;

        userInfo.userId = (direction == 1 ? msg.receiverId : msg.senderId);
        userInfo.account = msg.account;
        try {
            userInfo.level = msg.level;
        } catch (NumberFormatException ex) {
            userInfo.level = MessageKeys.defaultLevel;
        }
        userInfo.avatarUrl = msg.avatarUrl;
        userInfo.gender = msg.gender;
        userInfo.vipLevel = msg.vipLevel;
        userInfo.age = msg.age;
        userInfo.alias = msg.senderName;
        userInfo.lastActive = parseLong(msg.timeText);
        userInfo.rank = msgType;
        userInfo.pendingCount = baseMessage.type;
        // Only a followFlag of exactly 1 counts; 0, 2 or negative values all give 0.
        userInfo.fansCount = msg.followFlag == 1 ? 1 : 0;
        userInfo.unreadNum = msg.unreadNum;
        userInfo.priority = msg.priority;
        userInfo.msgCount = msg.msgCount;
        userInfo.roomName = (direction == 1 ? msg.targetName : msg.roomName);
        userInfo.roomType = msg.roomType;
        userInfo.leftCount = msg.leftCount;
        userInfo.rightCount = msg.rightCount;
        // Any status other than 1 sets the tag, so a status of 0 and a status of 3 both give 1.
        userInfo.tagIndex = baseMessage.status != 1 ? 1 : 0;
        userInfo.remark = msg.remark;
        // Incoming letters (direction 2) take the badge from the letter's extra data. Outgoing
        // ones (direction 1) parse badgeJson only when it is non-empty; otherwise badge keeps its
        // default.
        if (direction == 2) {
            userInfo.badge = BeanUtil.parseLetterExtra(msg);
        }
        if (direction == 1 && !TextUtils.isEmpty(msg.badgeJson)) {
            userInfo.badge = ThemeStyle.parse(msg.badgeJson);
        }
        // type 24 messages carry join time and memo in their extra payload
        if (msg.msgType == 24 && direction == 2) {
            MessageJsonCodec.StateInfo stateInfo = MessageJsonCodec.parseStateInfo(msg.extra);
            if (stateInfo != null) {
                try {
                    userInfo.joinTime = parseLong(stateInfo.joinTime);
                    if (stateInfo.callParty != null) {
                        // Prefers the call party's remark and falls back to its name when the
                        // remark is null or empty.
                        userInfo.memo = TextUtils.isEmpty(stateInfo.callParty.remark) ? stateInfo.callParty.name : stateInfo.callParty.remark;
                    }
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * chatInfo is read for chatId only when chatEnabled is true. When it is false, baseMessage
     * stays at its defaults, so pendingCount below copies a default type rather than msg.msgType.
     */
    public PureMsg(NoteLetterMsg msg, int direction, int status, int msgCount) {
        msgType = 10;

        payload = msg;

        NoteChatInfo chatInfo = msg.chatInfo;
        if (msg.chatEnabled) {
            baseMessage.content = msg.senderName;
            baseMessage.senderId = chatInfo.chatId;
            baseMessage.timestamp = msg.timestamp;
            baseMessage.time = parseLong(msg.timeText);

            baseMessage.type = msg.msgType;
            baseMessage.direction = direction;

            baseMessage.extra = msg.extra;
            baseMessage.status = status;
            baseMessage.version = msg.version;
            baseMessage.miniVersion = msg.miniVersion;
            baseMessage.extraData = msg.extra1;
            baseMessage.count = msgCount;
            baseMessage.extraText = msg.extraText;
        }
        // noteInfo is copied even when chat is disabled, so it may be null or a chat the base
        // message never referenced.
        userInfo.noteInfo = msg.chatInfo;
        userInfo.userId = (direction == 1 ? msg.receiverId : msg.senderId);
        userInfo.account = msg.account;
        try {
            userInfo.level = msg.level;
        } catch (NumberFormatException ex) {
            userInfo.level = MessageKeys.defaultLevel;
        }
        userInfo.avatarUrl = msg.avatarUrl;
        userInfo.gender = msg.gender;
        userInfo.vipLevel = msg.vipLevel;
        userInfo.age = msg.age;
        userInfo.alias = msg.senderName;
        userInfo.lastActive = parseLong(msg.timeText);
        userInfo.rank = msgType;
        userInfo.pendingCount = baseMessage.type;
        userInfo.fansCount = msg.followFlag == 1 ? 1 : 0;
        userInfo.unreadNum = msg.unreadNum;
        userInfo.priority = msg.priority;
        userInfo.msgCount = msg.msgCount;
        userInfo.roomName = (direction == 1 ? msg.targetName : msg.roomName);
        userInfo.roomType = msg.roomType;
        userInfo.leftCount = msg.leftCount;
        userInfo.rightCount = msg.rightCount;
        userInfo.tagIndex = baseMessage.status != 1 ? 1 : 0;
        userInfo.remark = msg.remark;
    }

    /**
     * status comes before direction here, the reverse of the letter constructors, so swapping the
     * arguments silently flips both.
     */
    public PureMsg(GroupMsg msg, int status, int direction, int msgCount) {
        msgType = 4;
        payload = msg;
        userInfo.userId = msg.userId;
        userInfo.alias = msg.alias;
        try {
            // Parsed as a double and truncated, so "123.9" gives 123. A null or unparseable text
            // falls back to the current time in milliseconds.
            Double timeValue = Double.parseDouble(msg.timeText);
            userInfo.lastActive = timeValue.longValue();
        } catch (Exception ex) {
            userInfo.lastActive = System.currentTimeMillis();
        }
        userInfo.rank = 4;
        userInfo.pendingCount = msg.msgType;
        userInfo.roomName = msg.roomName;
        userInfo.roomType = msg.roomType;
        userInfo.tagIndex = status != 1 ? 1 : 0;
        userInfo.remark = msg.remark;

        // The group's userId serves as both the chat id and the user id.
        baseMessage.chatId = msg.userId;
        baseMessage.content = msg.alias;
        baseMessage.senderId = msg.senderId;
        baseMessage.timestamp = msg.timestamp;
        baseMessage.time = userInfo.lastActive;

        // Reads type through pendingCount, which already holds msg.msgType.
        baseMessage.type = userInfo.pendingCount;

        baseMessage.extra = msg.extra;
        baseMessage.status = status;
        baseMessage.version = msg.version;
        baseMessage.miniVersion = msg.miniVersion;
        baseMessage.extraData = msg.extra1;
        baseMessage.direction = direction;
        baseMessage.count = msgCount;
        baseMessage.extraText = msg.extraText;
    }

    public PureMsg(String msgCode, String senderId, int type, String content, int status,
                   long msgTime, int gameType) {
        msgType = 7;
        userInfo.userId = msgCode;
        baseMessage.chatId = msgCode;
        baseMessage.senderId = senderId;
        baseMessage.type = type;
        baseMessage.content = content;
        baseMessage.status = status;
        baseMessage.time = msgTime;
        baseMessage.extra = androidx.appcompat.view.menu.a_2.h(gameType, "");
    }

    /**
     * Reads in the order writeToParcel wrote. If any read throws, the fields read so far are kept,
     * the rest keep their initial values, and the constructor still returns normally.
     */
    public PureMsg(Parcel source) {
        try {
            msgType = source.readInt();
            userInfo = source.readParcelable(UserInfo.class.getClassLoader());
            baseMessage = source.readParcelable(BaseMessage.class.getClassLoader());
            payload = source.readParcelable(BaseMsg.class.getClassLoader());
        } catch (Exception ex) {
            // report the unreadable parcel, then run the diagnostics reporter in the background
            AppUtils.reportError(2022, 1,
                    TextBuilder.printAndNewBuilder(ex)
                            .append(Logger2.codec.decode(new byte[]{}, new byte[]{}))
                            .append(ex.getMessage())
                            .append(Logger2.codec.decode(new byte[]{}, new byte[]{}))
                            .append(userInfo != null ? userInfo.toString() : "")
                            .append(Logger2.codec.decode(new byte[]{}, new byte[]{}))
                            .append(baseMessage != null ? baseMessage.toString() : "")
                            .toString());
            // Runs the log upload on a separate thread so that unparceling is not blocked by it.
            AsyncExecutors.startThread(new Runnable() {
                @Override
                public void run() {
                    // If AppManager.service is null or not an AppServiceImpl, this throws on the
                    // background thread and the upload is skipped.
                    Objects.requireNonNull((AppServiceImpl) AppManager.service);
                    DiagnosticsReporter.INSTANCE.zipAndUploadLog();
                }
            }, Logger2.codec.decode(new byte[]{}, new byte[]{}), 10);
        }
    }

    /**
     * Both the Parcelable machinery and callers that unparcel use this creator, which delegates to
     * the Parcel constructor.
     */
    public static final Creator<PureMsg> CREATOR = new Creator<PureMsg>() {
        @Override
        public PureMsg createFromParcel(Parcel source) {
            return new PureMsg(source);
        }

        @Override
        public PureMsg[] newArray(int size) {
            return new PureMsg[size];
        }
    };
}
