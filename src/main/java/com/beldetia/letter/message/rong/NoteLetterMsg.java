/*
 * NoteLetterMsg is a parcelable chat-message record that reports its own lifecycle events outward.
 * Every handler gets the ChatListener held as the container of the RefreshLayoutHelper singleton,
 * reports to it, and then notifies the registered group or message listeners while holding a lock
 * on that listener list. The profile-update handlers change a clone rather than this instance.
 * Event codes 262 and 263 go unchanged to both the container and the listeners. Parceling relies
 * wholly on BaseMsg.
 */
package com.beldetia.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.letter.data.NoteChatInfo;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;

import io.rong.imlib.model.Message;

import app.ads.query.ChatListener;
import app.ads.query.LetterMsgListener;
import app.ads.query.MsgEventListener;
import app.ads.query.RefreshLayoutHelper;

public class NoteLetterMsg extends BaseMsg {

    public boolean chatEnabled = true;

    public NoteChatInfo chatInfo;

    // Fields of the note message as the codec and the note pages read and write them; like the
    // rest of this class they are not written to a Parcel.
    public String account;
    public int age;
    public String avatar;
    public String extra;
    public String extra1;
    public int followFlag;
    public int gender;
    public int leftCount;
    public int level;
    public String localExtra;
    public int miniVersion;
    public int msgCount;
    public String msgId;
    public int msgType;
    public int priority;
    public String remark;
    public int rightCount;
    public String roomName;
    public int roomType;
    public long sendTime;
    public int senderGender;
    public int senderLevel;
    public String senderName;
    public int state;
    public String targetId;
    public String targetName;
    public String timeText;
    public int unreadNum;
    public int version;
    public int vipLevel;
    public String badgeUrl;
    public int bubbleType;
    public boolean canSlide;
    public String city;
    public String customAvatar;
    public String extraText1;
    public String frameUrl;
    public String from;
    public String id;
    public String image;
    public String mediaData;
    public String msg;
    public String nickName;
    public String nobleTag;
    public String noteMsgId;
    public String ownerId;
    public int recalled;
    public int receiveFlag;
    public int rich;
    public String senderAvatar;
    public String senderBadge;
    public String sex;
    public int showAvatar;
    public int showTime;
    public String source;
    public String tipMsg;
    public String to;
    public int unreadCount;

    /**
     * Always reports that more content exists, whatever the state of the message.
     */
    public boolean hasMore() {
        return true;
    }

    @Override
    public void onUserUpdate(UserInfo userInfo, String newNickName, boolean isSendingMessage) {
        // Changes a copy so this instance keeps its fields; profile values land in message fields
        // as they stand, for example a level of 5 becomes the string "5" through concatenation,
        // and height is always forced to 1.
        NoteLetterMsg bean = clone();
        bean.summary = userInfo.userId;
        bean.avatarUrl = userInfo.account;
        bean.localPath = userInfo.level + "";
        bean.remotePath = userInfo.avatarUrl;
        bean.mediaType = userInfo.gender;
        bean.width = userInfo.vipLevel;
        bean.direction = userInfo.age;
        bean.height = 1;
        bean.tag = newNickName;
        // The cast throws ClassCastException if the singleton's container is not a ChatListener.
        ChatListener container = (ChatListener) RefreshLayoutHelper.getInstance().container;
        // Code 263 marks a profile update here and is also the code the group listeners receive
        // below.
        PureMsg msg = new PureMsg(bean,1,1, 263);
        container.onPureMessageSaved(msg);
        // Group listeners are skipped while a message is being sent; onUserChanged has no such
        // check and always notifies them.
        if (!isSendingMessage && groupListeners != null && groupListeners.size() != 0) {
            // Iterating inside the list's monitor keeps writers that synchronize on the same list
            // from changing it during the loop.
            synchronized (groupListeners) {
                for (LetterMsgListener listener : groupListeners) {
                    listener.onNoteLetterMsg(bean, 263);
                }
            }
        }
    }

    @Override
    public void onLoad() {
        ChatListener container = (ChatListener) RefreshLayoutHelper.getInstance().container;
        // Long.valueOf throws NumberFormatException when messageId is null or not numeric;
        // timestamp is passed in two argument positions.
        container.onGiftSent(1, summary, timestamp, Long.valueOf(messageId), timestamp, content, 262, errorCode, null);
        if (groupListeners != null && groupListeners.size() != 0) {
            synchronized (groupListeners) {
                for (LetterMsgListener listener : groupListeners) {
                    listener.onNoteLetterMsg(this, 262);
                }
            }
        }
    }

    @Override
    public void onMessage(int what, boolean event, UserInfo userInfo) {
        // When event is true, only the media report is made, and only if userInfo is non-null;
        // group listeners are not told. When event is false, the gift report passes on the
        // caller's what code.
        if(event){
            if(userInfo != null){
                ChatListener container = (ChatListener) RefreshLayoutHelper.getInstance().container;
                // userInfo.userId fills both id arguments; Long.parseLong fails on a non-numeric
                // messageId just as Long.valueOf does.
                container.onMediaSent(1,userInfo.userId,userInfo.userId, Long.parseLong(messageId),content,null);
            }
        }else{
            ChatListener container = (ChatListener) RefreshLayoutHelper.getInstance().container;
            container.onGiftSent(1, summary, timestamp, Long.valueOf(messageId), timestamp, content, what, errorCode, null);
            if (groupListeners != null && groupListeners.size() != 0) {
                synchronized (groupListeners) {
                    for (LetterMsgListener listener : groupListeners) {
                        listener.onNoteLetterMsg(this, what);
                    }
                }
            }
        }
    }

    @Override
    public void onUserChanged(UserInfo userInfo, boolean isSendingMessage) {
        // Same mapping as onUserUpdate except that tag is left as cloned.
        NoteLetterMsg bean = clone();
        bean.summary = userInfo.userId;
        bean.avatarUrl = userInfo.account;
        bean.localPath = userInfo.level + "";
        bean.remotePath = userInfo.avatarUrl;
        bean.mediaType = userInfo.gender;
        bean.width = userInfo.vipLevel;
        bean.direction = userInfo.age;
        bean.height = 1;
        ChatListener container = (ChatListener) RefreshLayoutHelper.getInstance().container;
        PureMsg msg = new PureMsg(bean,1,1, 263);
        container.onPureMessageSaved(msg);
        if (groupListeners != null && groupListeners.size() != 0) {
            synchronized (groupListeners) {
                for (LetterMsgListener listener : groupListeners) {
                    listener.onNoteLetterMsg(bean, 263);
                }
            }
        }
    }

    @Override
    public void fillFromMessage(Message message) {
        // The base fields are filled first so that listeners and the container see a populated
        // message.
        super.fillFromMessage(message);
        // The container reports below happen only inside this check, so when msgListeners is null
        // nothing at all is reported.
        if (msgListeners != null) {
            synchronized (msgListeners) {
                if (msgListeners != null) {
                    for (MsgEventListener listener : msgListeners) {
                        listener.onNoteMsg(this);
                    }
                }
            }
            ChatListener container = (ChatListener) RefreshLayoutHelper.getInstance().container;
            container.onNoteReceived(this);
            // Received notes use direction 2, the message's own mediaSize and code 262.
            PureMsg msg = new PureMsg(this,2,mediaSize,262);
            container.onPureMessage(msg);
        }
    }


    @Override
    public NoteLetterMsg clone() {
        // Builds the copy through the no-arg constructor and copyTo rather than Object.clone, so
        // only what copyTo transfers is carried over.
        NoteLetterMsg bean = new NoteLetterMsg();
        copyTo(bean);
        return bean;
    }

    public void setChatInfo(NoteChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Whatever is written here must be read back in the same order by the Parcel constructor,
        // which only calls super(in).
        super.writeToParcel(dest, flags);
    }

    public NoteLetterMsg() {
    }

    public NoteLetterMsg(Parcel in) {
        super(in);
    }


    /**
     * Required by Parcelable so the platform can rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<NoteLetterMsg> CREATOR = new Parcelable.Creator<NoteLetterMsg>() {
        @Override
        public NoteLetterMsg createFromParcel(Parcel source) {
            return new NoteLetterMsg(source);
        }

        @Override
        public NoteLetterMsg[] newArray(int size) {
            return new NoteLetterMsg[size];
        }
    };
}
