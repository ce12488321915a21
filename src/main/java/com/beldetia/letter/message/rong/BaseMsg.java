/*
 * Holds one chat message's sender, receiver, media, delivery and display fields. It moves them
 * between processes through an Android Parcel, copies them into another instance and renders them
 * as log text. The Parcel constructor reads values in exactly the order writeToParcel writes them,
 * so the two must always change together. fillFromMessage takes an id from a Rong Message's sent
 * time, stamps the local clock, lets MessageJsonCodec apply its hint and then logs the result. The
 * inner SendCallback turns a send result into a numeric state, forwards it with this message to a
 * delegate, and fires the inherited listener hooks only for the first result.
 */
package com.beldetia.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import app.letter.callback.ListenerBase;
import app.media2.ResultCallback;
import app.chat.input2.ChatResponseHandler;
import codec.StringDecoder;
import app.ads.query.ApplyAdapter;
import app.crypto.XorCodec;
import strings.Decoders;
import app.dialog15.DebugFlags;
import app.connection.FileLogger;
import app.request13.SessionRequest;
import app.params.ViewHelper;

import com.beldetia.letter.data.MessageLog;
import com.beldetia.letter.data.UserInfo;

import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Only the fields up to extraFlags travel through the Parcel and copyTo. The fields from msgType
 * onward are neither written, read nor copied, so they reset to Java defaults on the receiving
 * side and in copies.
 */
public abstract class BaseMsg extends ListenerBase implements Parcelable {

    public String senderId;
    public String receiverId;
    public String nickname;
    public int type;
    public String content;
    public String avatarUrl;
    public int direction;
    public int convType;
    public String localPath;
    public String remotePath;
    public String messageId;
    public long timestamp;
    public String extraData;
    public String tag;
    public int retryCount;
    public int downloadState;
    public int mediaSize;
    public boolean flagged;
    public List<String> userIds;
    public int readState;
    public int duration;
    public String fileName;
    public int mediaType;
    public int width;
    public int height;
    public int length;
    public String mimeType;
    public int pageIndex;
    public int pageCount;
    public String title;
    public String summary;
    public String thumbUrl;
    public String thumbPath;
    public String sourceId;
    public String extraText;
    public String extraText2;
    public String jsonData;
    public int status;
    public String errorCode;
    public String signature;
    public int sendState;
    public AtomicBoolean sendFlag;
    public int progress;
    public int extraFlags;
    public String cacheKey;
    public boolean needResend;
    public int msgType;
    public String targetId;
    public String ownerId;
    public String nickName;
    public String avatar;
    public String city;
    public int level;
    public int vipLevel;
    public int age;
    public int gender;
    public int unreadCount;
    public String sendTime;
    public long clientTime;
    public String extra;
    public String extra1;
    public String localExtra;
    public int showTime;
    public int showAvatar;
    public int bubbleType;
    public String remark;
    public int recalled;
    public String nobleTag;
    public String frameUrl;
    public String badgeUrl;
    public String extraText1;
    public String source;
    public String messageUid;
    public String displayContent;
    public String conversionId;
    public String sessionId;
    public String msgId;
    public String groupId;
    public String groupName;
    public String groupTitle;
    public String account;
    public String phone;
    public String school;
    public String contactName;
    public String senderNick;
    public String senderName;
    public String senderAvatar;
    public String origin;
    public String serverId;
    public String localId;
    public String uid;
    public int relation;
    public int role;
    public int state;
    public boolean mentionAll;
    public List<String> mentionedIds;
    public String roomName;
    public int roomType;

    /**
     * Every new instance gets a non-null decoded messageId, its own unset sendFlag, an empty
     * sourceId and status 0. Because messageId is never null here, isReady on a fresh instance
     * depends on senderId alone.
     */
    public BaseMsg() {
        this.messageId = xorDecode(new byte[]{117}, new byte[]{69, (byte) 217});
        this.sendFlag = new AtomicBoolean(false);
        this.sourceId = "";
        this.status = 0;
    }

    /**
     * Repeats the defaults first so sendFlag exists before the read below sets it; without that,
     * sendFlag.set would throw. Booleans arrive as ints, and only the value 1 counts as true.
     */
    public BaseMsg(Parcel in) {
        this.messageId = xorDecode(new byte[]{75}, new byte[]{123, 74});
        this.sendFlag = new AtomicBoolean(false);
        this.sourceId = "";
        this.status = 0;
        this.senderId = in.readString();
        this.receiverId = in.readString();
        this.nickname = in.readString();
        this.type = in.readInt();
        this.flagged = in.readInt() == 1;
        // Yields null when the writer passed a null list, so userIds can be null after
        // unparceling.
        this.userIds = in.createStringArrayList();
        this.title = in.readString();
        this.summary = in.readString();
        this.avatarUrl = in.readString();
        this.direction = in.readInt();
        this.convType = in.readInt();
        this.localPath = in.readString();
        this.remotePath = in.readString();
        this.mediaType = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readInt();
        this.progress = in.readInt();
        this.readState = in.readInt();
        this.content = in.readString();
        this.sendState = in.readInt();
        // Replaces the decoded default with whatever id was written, which may be null.
        this.messageId = in.readString();
        this.timestamp = in.readLong();
        this.needResend = in.readInt() == 1;
        this.extraData = in.readString();
        this.tag = in.readString();
        this.retryCount = in.readInt();
        this.downloadState = in.readInt();
        this.mediaSize = in.readInt();
        this.sendFlag.set(in.readInt() == 1);
        this.jsonData = in.readString();
        this.length = in.readInt();
        this.fileName = in.readString();
        this.mimeType = in.readString();
        this.thumbPath = in.readString();
        this.thumbUrl = in.readString();
        this.cacheKey = in.readString();
        this.pageIndex = in.readInt();
        this.pageCount = in.readInt();
        this.sourceId = in.readString();
        this.extraText = in.readString();
        this.extraText2 = in.readString();
        this.status = in.readInt();
        this.signature = in.readString();
        this.errorCode = in.readString();
        this.extraFlags = in.readInt();
    }

    // XORs the data bytes with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            // The key index wraps to zero, so a short key repeats: three data bytes with a
            // two-byte key use key bytes 0, 1, 0.
            if (k >= key.length) {
                k = 0;
            }
            // Changes the caller's data array in place before the String is built from it.
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Overwrites the target's parceled fields with this message's values. userIds goes into a new
     * list so later edits to one list leave the other alone; when this list is null, the target
     * keeps its own list. sendFlag is copied into a new AtomicBoolean, so flipping it on one
     * message does not affect the other.
     */
    public void copyTo(BaseMsg c) {
        c.senderId = this.senderId;
        c.receiverId = this.receiverId;
        c.nickname = this.nickname;
        c.type = this.type;
        if (this.userIds != null) {
            c.userIds = new ArrayList<>();
            for (String u : this.userIds) {
                c.userIds.add(u);
            }
        }
        c.title = this.title;
        c.summary = this.summary;
        c.content = this.content;
        c.avatarUrl = this.avatarUrl;
        c.direction = this.direction;
        c.convType = this.convType;
        c.localPath = this.localPath;
        c.remotePath = this.remotePath;
        c.mediaType = this.mediaType;
        c.width = this.width;
        c.height = this.height;
        c.duration = this.duration;
        c.progress = this.progress;
        c.readState = this.readState;
        c.sendState = this.sendState;
        c.messageId = this.messageId;
        c.timestamp = this.timestamp;
        c.needResend = this.needResend;
        c.extraData = this.extraData;
        c.tag = this.tag;
        c.retryCount = this.retryCount;
        c.downloadState = this.downloadState;
        c.mediaSize = this.mediaSize;
        c.sendFlag = new AtomicBoolean(this.sendFlag.get());
        c.jsonData = this.jsonData;
        c.length = this.length;
        c.fileName = this.fileName;
        c.mimeType = this.mimeType;
        c.pageIndex = this.pageIndex;
        c.pageCount = this.pageCount;
        c.thumbPath = this.thumbPath;
        c.thumbUrl = this.thumbUrl;
        c.cacheKey = this.cacheKey;
        c.sourceId = this.sourceId;
        c.extraText = this.extraText;
        c.extraText2 = this.extraText2;
        c.status = this.status;
        c.signature = this.signature;
        c.errorCode = this.errorCode;
        c.extraFlags = this.extraFlags;
    }

    /**
     * Null or empty text is dropped. Anything else goes to FileLogger under the MessageLog tag.
     */
    public void logMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        FileLogger.logEvent(MessageLog.logTag, msg);
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Plain concatenation: id "17" and content "hi" give "17hi"; a null part appears as the text
     * "null".
     */
    public String getKey() {
        return this.messageId + this.content;
    }

    public int getExtraFlags() {
        return extraFlags;
    }

    /**
     * A non-null Message with a non-zero sent time supplies the id as its decimal millis, so
     * 123456 becomes "123456". Otherwise the current messageId stays. timestamp always takes the
     * local clock, not the message's time.
     */
    public void fillFromMessage(Message message) {
        if (message != null && message.getSentTime() != 0L) {
            messageId = message.getSentTime() + "";
        }
        timestamp = System.currentTimeMillis();
        // Runs after the id and timestamp are set, so the codec sees the updated values.
        MessageJsonCodec.applyMsgHint(this);
        logMessage(MessageLog.formatBaseMsg(this) + xorDecode(new byte[]{}, new byte[]{(byte) 0xFE, (byte) 0x3E}));
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Delegates to getStatus, so an override of getStatus changes both results.
     */
    public int getState() {
        return getStatus();
    }

    /**
     * Returns the same value as getExtraFlags.
     */
    public int getMark() {
        return extraFlags;
    }

    /**
     * Returns false at this level, so isSupported falls through to the LetterMsg check unless a
     * subclass overrides this.
     */
    public boolean isGroupType() {
        return false;
    }

    /**
     * Needs both ids. After unparceling either one may be null, because readString passes nulls
     * through.
     */
    public boolean isReady() {
        return messageId != null && senderId != null;
    }

    /** Group messages and the letter types are handled; anything else is not. */
    public boolean isSupported() {
        return isGroupType() || LetterMsg.isSupported(msgType);
    }

    /** Takes the sender's user info when no channel is given. */
    public void attachUser(UserInfo userInfo, boolean flag) {
        // Forwards to the inherited onUserUpdate with a null channel, keeping the caller's flag.
        onUserUpdate(userInfo, null, flag);
    }

    public void onReceive(Message message) {
        // handleReceived calls this, and this calls fillFromMessage, so overriding onReceive
        // changes receive handling while handleReceived stays the entry point.
        fillFromMessage(message);
    }

    public void handleReceived(Message message) {
        onReceive(message);
    }

    @Override
    public String toString() {
        String params = "";
        // The long field dump is built only while DebugFlags.enabled is set; otherwise params
        // stays empty and adds nothing to the output.
        if (DebugFlags.enabled) {
            params = Decoders.codec.decode(new byte[]{}, new byte[]{}) + content
                    + "'" + Decoders.codec.decode(new byte[]{}, new byte[]{}) + extraData
                    + "'" + Decoders.codec.decode(new byte[]{}, new byte[]{}) + tag
                    + "'" + Decoders.codec.decode(new byte[]{}, new byte[]{}) + type
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + flagged
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + userIds
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + avatarUrl
                    + "'" + Decoders.codec.decode(new byte[]{}, new byte[]{}) + direction
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + convType
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + localPath
                    + "'" + Decoders.codec.decode(new byte[]{}, new byte[]{}) + remotePath
                    + "'" + Decoders.codec.decode(new byte[]{}, new byte[]{}) + mediaType
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + height
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + duration
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + progress
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + sendState
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + needResend
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + mediaSize
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + sendFlag
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + jsonData
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + length
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + msgListeners
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + groupListeners
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + mimeType
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + extraText
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + extraText2
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + signature
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + errorCode
                    + Decoders.codec.decode(new byte[]{}, new byte[]{}) + getExtraFlags();
        }

        String contentPrefix = "";
        // Keeps just the first character of content, so "hello" shows as "h". The length check
        // leaves null or empty content as an empty prefix and avoids substring failing on an empty
        // string.
        if (content != null && content.length() >= 1) {
            contentPrefix = content.substring(0, 1);
        }
        final StringBuilder sb = new StringBuilder();
        // The labels come from Decoders.codec. The output always lists the ids, names, width, read
        // and download states and the extra flags, then ends with the closing brace.
        sb.append(Decoders.codec.decode(new byte[]{}, new byte[]{})).append(senderId).append("'")
                .append(Decoders.codec.decode(new byte[]{}, new byte[]{})).append(receiverId).append("'")
                .append(Decoders.codec.decode(new byte[]{}, new byte[]{})).append(nickname).append("'")
                .append(Decoders.codec.decode(new byte[]{}, new byte[]{})).append(title).append("'")
                .append(Decoders.codec.decode(new byte[]{}, new byte[]{})).append(summary).append("'")
                .append(Decoders.codec.decode(new byte[]{}, new byte[]{})).append(width)
                .append(Decoders.codec.decode(new byte[]{}, new byte[]{})).append(readState)
                .append(Decoders.codec.decode(new byte[]{}, new byte[]{})).append(contentPrefix)
                .append(Decoders.codec.decode(new byte[]{}, new byte[]{})).append(messageId).append("'")
                .append(Decoders.codec.decode(new byte[]{}, new byte[]{})).append(timestamp).append("'")
                .append(Decoders.codec.decode(new byte[]{}, new byte[]{})).append(retryCount)
                .append(Decoders.codec.decode(new byte[]{}, new byte[]{})).append(downloadState)
                .append(params)
                .append(Decoders.codec.decode(new byte[]{}, new byte[]{})).append(getExtraFlags())
                .append("}");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // 0 tells the Parcel framework that no special objects such as file descriptors are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field; a swap would shift
        // every later read. Booleans go out as 1 or 0, and sendFlag must not be null, which both
        // constructors and copyTo ensure.
        dest.writeString(senderId);
        dest.writeString(receiverId);
        dest.writeString(nickname);
        dest.writeInt(type);
        dest.writeInt(flagged ? 1 : 0);
        dest.writeStringList(userIds);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(avatarUrl);
        dest.writeInt(direction);
        dest.writeInt(convType);
        dest.writeString(localPath);
        dest.writeString(remotePath);
        dest.writeInt(mediaType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(duration);
        dest.writeInt(progress);
        dest.writeInt(readState);
        dest.writeString(content);
        dest.writeInt(sendState);
        dest.writeString(messageId);
        dest.writeLong(timestamp);
        dest.writeInt(needResend ? 1 : 0);
        dest.writeString(extraData);
        dest.writeString(tag);
        dest.writeInt(retryCount);
        dest.writeInt(downloadState);
        dest.writeInt(mediaSize);
        dest.writeInt(sendFlag.get() ? 1 : 0);
        dest.writeString(jsonData);
        dest.writeInt(length);
        dest.writeString(fileName);
        dest.writeString(mimeType);
        dest.writeString(thumbPath);
        dest.writeString(thumbUrl);
        dest.writeString(cacheKey);
        dest.writeInt(pageIndex);
        dest.writeInt(pageCount);
        dest.writeString(sourceId);
        dest.writeString(extraText);
        dest.writeString(extraText2);
        dest.writeInt(status);
        dest.writeString(signature);
        dest.writeString(errorCode);
        dest.writeInt(extraFlags);
    }

    // Maps send results to message states and reports the first final state once
    public class SendCallback implements ResultCallback {
        /**
         * The constructor does not set this. It must be assigned before a result reaches the first
         * error branch, which reads its token.
         */
        public SessionRequest session;
        /**
         * Set after the first result so the listener hooks at the end of onResult run only once
         * per callback.
         */
        public boolean done = false;
        /**
         * Starts at 261, so a result that does not assign state is reported as 261 on a first
         * call.
         */
        public int state = 261;
        public ResultCallback delegate;
        public UserInfo user;
        public ApplyAdapter listener;

        public SendCallback(ResultCallback cb, ApplyAdapter listener, UserInfo user) {
            this.delegate = cb;
            this.user = user;
            this.listener = listener;
        }

        @Override
        public void onResult(int code, Object result) {
            // Codes 2, 261 and 260 each give the message a new id from ViewHelper before
            // forwarding it. Code 2 is forwarded and stored as 257; the other two keep their own
            // value.
            if (code == 2) {
                messageId = ViewHelper.appendTimeAndSuffix(new StringBuilder(), "");
                delegate.onResult(257, BaseMsg.this);
                state = 257;
            } else if (code == 261) {
                messageId = ViewHelper.appendTimeAndSuffix(new StringBuilder(), "");
                delegate.onResult(261, BaseMsg.this);
                state = 261;
            } else if (code == 260) {
                messageId = ViewHelper.appendTimeAndSuffix(new StringBuilder(), "");
                delegate.onResult(260, BaseMsg.this);
                state = 260;
            } else {
                // Any other code is treated as an error. The result must be either a Pair whose
                // first item is the error code and second item is text, or a plain String code;
                // any other type fails the cast.
                Pair<String, String> errorResult = null;
                String errorCode;
                if (result instanceof Pair) {
                    errorResult = (Pair<String, String>) result;
                    errorCode = errorResult.first;
                } else {
                    errorCode = (String) result;
                }

                // The error code is compared with decoded constants in order and the first match
                // decides. A code matching none of them falls to the final branch and becomes 262.
                StringDecoder decoder = XorCodec.decoder;
                if (decoder.decode(new byte[]{}, new byte[]{(byte) 0x85, (byte) 0x86})
                        .equals(errorCode)) {
                    // Stores the session's token in the outer message's errorCode, clears
                    // needResend and forwards 262. The listener must be a ChatResponseHandler, or
                    // the cast throws.
                    BaseMsg.this.errorCode = session.token;
                    needResend = false;
                    delegate.onResult(262, BaseMsg.this);
                    if (listener != null) {
                        // Passes the Pair's text when it is present and an empty string otherwise,
                        // including when the result was a plain String.
                        if (errorResult != null && errorResult.second != null)
                            ((ChatResponseHandler) listener).onResponse(262, (String) errorResult.second);
                        else
                            ((ChatResponseHandler) listener).onResponse(262, "");
                    }
                    state = 262;
                } else if (decoder.decode(new byte[]{(byte) 0x6A}, new byte[]{})
                        .equals(errorCode)) {
                    // Each of these branches forwards one fixed state and records it; no id or
                    // listener work is done.
                    delegate.onResult(259, BaseMsg.this);
                    state = 259;
                } else if (decoder.decode(new byte[]{(byte) 0x69}, new byte[]{})
                        .equals(errorCode)) {
                    delegate.onResult(258, BaseMsg.this);
                    state = 258;
                } else if (decoder.decode(new byte[]{(byte) 0x7E}, new byte[]{})
                        .equals(errorCode)) {
                    delegate.onResult(275, BaseMsg.this);
                    state = 275;
                } else if (decoder.decode(new byte[]{(byte) 0x32}, new byte[]{(byte) 0x06, (byte) 0x71})
                        .equals(errorCode)) {
                    delegate.onResult(276, BaseMsg.this);
                    state = 276;
                } else if (decoder.decode(new byte[]{(byte) 0xAE}, new byte[]{(byte) 0x9B, (byte) 0xCF})
                        .equals(errorCode)) {
                    delegate.onResult(277, BaseMsg.this);
                    state = 277;
                } else if (decoder.decode(new byte[]{(byte) 0x5B}, new byte[]{}).equals(errorCode)) {
                    delegate.onResult(278, BaseMsg.this);
                    state = 278;
                } else if (decoder.decode(new byte[]{(byte) 0x94}, new byte[]{(byte) 0xA3, (byte) 0x08})
                        .equals(errorCode)) {
                    delegate.onResult(279, BaseMsg.this);
                    state = 279;
                } else if (decoder.decode(new byte[]{(byte) 0x91}, new byte[]{(byte) 0xA9, (byte) 0x11})
                        .equals(errorCode)) {
                    delegate.onResult(280, BaseMsg.this);
                    state = 280;
                } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(errorCode)) {
                    // Forwards 288 but leaves state as it was. The listener gets the text only
                    // when a Pair with non-null text arrived; nothing is sent for a plain String.
                    delegate.onResult(288, BaseMsg.this);
                    if (listener != null && errorResult != null && errorResult.second != null)
                        ((ChatResponseHandler) listener).onResponse(288, (errorResult.second));
                } else {
                    // Unmatched codes forward 262 like the first error branch, without copying the
                    // token or calling the listener.
                    delegate.onResult(262, BaseMsg.this);
                    state = 262;
                }
            }

            // Every call forwards to the delegate, but only the first also runs these hooks. State
            // 262 calls onLoad; any other state calls onMessage with state, false and user. For
            // example, a first result 260 triggers onMessage(260, false, user), and a later error
            // still reaches the delegate but not these hooks.
            if (!done) {
                if (state == 262) {
                    BaseMsg.this.onLoad();
                } else {
                    BaseMsg.this.onMessage(state, false, user);
                }
                done = true;
            }
        }
    }
}
