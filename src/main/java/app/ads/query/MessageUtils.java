/*
 * Builds chat message objects and converts them between the IM layer's GroupMsg, LetterMsg and
 * BaseMessage types and the UI's ChatMessage, filling sender fields from the current login held by
 * UserManager. The 0x100000 bit of a message type picks the group builder (bit set) or the letter
 * builder (bit clear), and each builder throws IllegalArgumentException for the other kind.
 * convertMessage parses a type-specific body from content or payload. buildLocalMessage creates an
 * outgoing entry whose time-label flag comes from checkCooldown, which reads a last-time record
 * from one of three DAOs chosen by chat type. The remaining helpers map IM error codes, type names
 * and view state onto app values and update user records.
 */
package app.ads.query;

import android.text.TextUtils;

import app.ui13.ChatMessage;
import app.ui13.ChatMessageHandler;
import app.codec.Codecs;
import app.core3.AppManager;
import app.crypto.XorCodec;
import dao.ConversationDao;
import app.message.db.MessageDao;
import dao.SessionDao;
import app.async.pool.ParamEncoder;
import data.model2.ViewState;
import app.dialog6.AppServiceImpl;
import session.LoginInfo;
import app.session.UserManager;

import com.beldetia.letter.data.BaseMessage;
import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;

import io.rong.imlib.RongIMClient;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MessageUtils {

    /** Decodes an obfuscated string by XOR-ing it in place with a repeating key. */
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps to 0 after the key's last byte, so a 2-byte key is applied as k = 0,
        // 1, 0, 1 over the data; the data array itself is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    // Group message types carry the 0x100000 bit.
    public static GroupMsg buildGroupMsg(int sendPriority, UserInfo user, boolean urlExpose, List<String> urlIcons) throws IllegalArgumentException {
        LoginInfo loginInfo = UserManager.instance.getLoginInfo();
        GroupMsg msg = null;
        if ((0x100000 & sendPriority) != 0) {
            msg = new GroupMsg();
            msg.msgType = sendPriority;
            MessageJsonCodec.applyMsgHint(msg);
            msg.senderId = loginInfo.userId;
            msg.targetId = user.userId;
            msg.groupId = user.userId;
            msg.targetAvatar = user.avatarUrl;
            msg.targetAccount = user.account;
            msg.maxCount = user.maxCount;
            msg.timestamp = System.currentTimeMillis();
            msg.timestampText = msg.timestamp + "";
            msg.senderName = loginInfo.nickname;
            msg.senderLevel = (int) loginInfo.level;
            msg.senderStatus = loginInfo.status;
            msg.senderVipLevel = loginInfo.vipLevel;
            msg.targetAvatar = user.avatarUrl;
            msg.senderGender = loginInfo.gender;
            msg.urlIcons = urlIcons;
            msg.urlExpose = urlExpose;
            // GroupMsg keeps its send flag in a settable holder, unlike LetterMsg below, which
            // stores the int 1.
            msg.sendFlag.set(true);
            msg.pushFlag = 1;
            // The cast requires AppManager.service to be an AppServiceImpl; any other
            // implementation throws ClassCastException here.
            msg.envCode = ((AppServiceImpl) AppManager.service).getEnvCode();
            msg.senderExtra = UserManager.instance.getLoginInfo().extraInfo;
            msg.viewState = ChatMessageManager.getInstance().getState();
            msg.chatJson = MessageJsonCodec.currentChatJson();
        } else {
            throw new IllegalArgumentException(xorDecode(new byte[]{}, new byte[]{-83, -60}));
        }
        return msg;
    }

    /**
     * Accepts only types whose 0x100000 bit is clear, for example 39 but not 1048615. It fills the
     * target's VIP level and room name instead of the group, avatar, icon and view-state fields.
     */
    public static LetterMsg buildLetterMsg(int sendPriority, UserInfo user) throws IllegalArgumentException {
        LoginInfo loginInfo = UserManager.instance.getLoginInfo();
        LetterMsg msg = null;
        if ((0x100000 & sendPriority) == 0) {
            LetterMsg letterMsg = new LetterMsg();
            letterMsg.msgType = sendPriority;
            MessageJsonCodec.applyMsgHint(letterMsg);
            letterMsg.senderId = loginInfo.userId;
            letterMsg.targetId = user.userId;
            letterMsg.timestamp = System.currentTimeMillis();
            letterMsg.timestampText = letterMsg.timestamp + "";
            letterMsg.senderName = loginInfo.nickname;
            letterMsg.senderLevel = (int) loginInfo.level;
            letterMsg.senderStatus = loginInfo.status;
            letterMsg.senderVipLevel = loginInfo.vipLevel;
            letterMsg.senderGender = loginInfo.gender;
            letterMsg.targetVipLevel = user.vipLevel;
            letterMsg.sendFlag = 1;
            letterMsg.pushFlag = 1;
            letterMsg.envCode = ((AppServiceImpl) AppManager.service).getEnvCode();
            letterMsg.senderExtra = loginInfo.extraInfo;
            letterMsg.targetRoomName = user.roomName;
            letterMsg.envCode = ((AppServiceImpl) AppManager.service).getEnvCode();
            letterMsg.chatJson = MessageJsonCodec.currentChatJson();
            msg = letterMsg;
        } else {
            throw new IllegalArgumentException(xorDecode(new byte[]{}, new byte[]{65, 22}));
        }
        return msg;
    }

    /**
     * Returns null for a null message. Otherwise userInfo is the other party of the chat and is
     * read on every path, so it must be non-null. loginInfo is needed only when the direction is 1
     * or 2.
     */
    public static ChatMessage convertMessage(BaseMessage message, UserInfo userInfo, Map<String, UserInfo> map, LoginInfo loginInfo) {
        ChatMessage chatMessage = null;
        if (message != null) {
            chatMessage = new ChatMessage();
            chatMessage.messageUid = message.messageUid;
            chatMessage.extraInfo = message.extraInfo;
            // Direction 2 becomes UI direction 1 with the peer as sender, and direction 1 becomes
            // UI direction 0 with the logged-in user as sender. Any other value leaves direction,
            // sender and receiver unset.
            if (message.direction == 2) {
                chatMessage.direction = 1;
                chatMessage.receiverId = loginInfo.userId;
                chatMessage.senderId = message.peerId;
                chatMessage.senderVipLevel = userInfo.avatarUrl;
                chatMessage.senderGender = userInfo.gender;
            } else if (message.direction == 1) {
                chatMessage.direction = 0;
                chatMessage.receiverId = userInfo.userId;
                chatMessage.senderId = loginInfo.userId;
                chatMessage.senderVipLevel = String.valueOf(loginInfo.vipLevel);
            }
            // The name and room come from the map entry under the sender id chosen above. With no
            // map or no entry they stay unset, and roomType is copied only when an entry is found.
            if (map != null) {
                UserInfo info = map.get(chatMessage.senderId);
                if (info != null) {
                    chatMessage.senderName = info.account;
                    chatMessage.roomName = info.roomName;
                    chatMessage.roomType = userInfo.roomType;
                }
            }
            chatMessage.stickTop = userInfo.stickTop;
            chatMessage.extraLevel = userInfo.extraLevel;
            int type = message.msgType;
            chatMessage.msgType = type;
            chatMessage.messageId = message.messageId;
            chatMessage.content = message.content;
            chatMessage.payload = message.payload;
            // msgType picks which parser fills which field, and each type reads either content or
            // payload. Types not listed keep only the raw strings.
            if (type == 2 || type == 14) {
                chatMessage.card = ChatMessage.parseCard(chatMessage.content);
            } else if (type == 3) {
                chatMessage.image = ChatMessage.ImageParser.parse(chatMessage.content);
            } else if (type == 4) {
                chatMessage.face = ChatMessage.FaceParser.parse(chatMessage.payload);
            } else if (type == 5 || type == 39 || type == 1048615 || type == 50 || type == 15) {
                if (!TextUtils.isEmpty(chatMessage.payload)) {
                    chatMessage.tag = ChatMessage.TagParser.parse(chatMessage.payload);
                } else if (!TextUtils.isEmpty(chatMessage.content)) {
                    chatMessage.tag = ChatMessage.TagParser.parse(chatMessage.content);
                }
            } else if (type == 6) {
                chatMessage.share = ChatMessage.ShareParser.parse(chatMessage.payload);
            } else if (type == 7) {
                chatMessage.state = ChatMessage.StateParser.parse(chatMessage.payload);
            } else if (type == 13) {
                chatMessage.voice = ChatMessage.VoiceParser.parse(chatMessage.content);
            }
            chatMessage.serverTime = message.serverTime;
            chatMessage.timestamp = message.timestamp;
            chatMessage.extra = message.extra;
            chatMessage.sendStatus = message.sendStatus;
            chatMessage.showTimeFlag = message.showTimeFlag;
            chatMessage.rank = message.rank;
            chatMessage.readFlag = message.readFlag;
        }
        return chatMessage;
    }

    /**
     * Null maps to 261, as does any code not matched below. The checks run in order, so a value
     * equal to ChatMessageHandler.current returns itself even if it also matches a later constant.
     * The retry value and the receiver-blacklist code both become 258.
     */
    public static int mapErrorCode(RongIMClient.ErrorCode errorCode) {
        if (errorCode == null) {
            return 261;
        }
        if (ChatMessageHandler.current == errorCode.getValue()) {
            return errorCode.getValue();
        }
        if (ChatMessageHandler.retry == errorCode.getValue()) {
            return 258;
        }
        if (RongIMClient.ErrorCode.RC_MSG_BLOCKED_SENSITIVE_WORD.getValue() == errorCode.getValue()) {
            return 281;
        }
        if (RongIMClient.ErrorCode.LM_IN_YOUR_BLACKLISTED.getValue() == errorCode.getValue()) {
            return 259;
        }
        return RongIMClient.ErrorCode.LM_IN_RECEIVER_BLACKLISTED.getValue() == errorCode.getValue() ? 258 : 261;
    }

    /**
     * Creates an outgoing UI message (direction 0, sendStatus 263) with both timestamps set to the
     * given time. user and loginInfo must be non-null, and extra must be a String or null because
     * it is cast.
     */
    public static ChatMessage buildLocalMessage(Object extra, String content, int msgType, long timestamp, UserInfo user, LoginInfo loginInfo, int chatType, String targetKey) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.receiverId = user.userId;
        chatMessage.senderId = loginInfo.userId;
        chatMessage.timestamp = timestamp;
        chatMessage.serverTime = timestamp;
        chatMessage.senderGender = loginInfo.gender;
        chatMessage.senderLevel = (int) loginInfo.level;
        chatMessage.senderVipLevel = String.valueOf(loginInfo.vipLevel);
        chatMessage.direction = 0;
        chatMessage.sendStatus = 263;
        // checkCooldown is called with the same chat type, key and timestamp, so the time label
        // shows only after more than 15 minutes. For chat types 1 and 4 that call may also write
        // the stored time back.
        chatMessage.showTimeFlag = checkCooldown(chatType, targetKey, timestamp) == 1;
        chatMessage.extra = (String) extra;
        // Types 24 and 1048610 keep the text in content; every other type puts it in payload.
        if (msgType != 24 && msgType != 1048610) {
            chatMessage.payload = content;
        } else {
            chatMessage.content = content;
        }
        chatMessage.msgType = msgType;
        chatMessage.senderName = loginInfo.nickname;
        chatMessage.roomName = user.roomName;
        chatMessage.roomType = user.roomType;
        chatMessage.stickTop = user.stickTop;
        chatMessage.extraLevel = user.extraLevel;
        chatMessage.chatJson = MessageJsonCodec.currentChatJson();
        return chatMessage;
    }

    // Returns 1 when more than 15 minutes have passed since the last recorded time of the chat.
    public static int checkCooldown(int chatType, String key, long time) {
        // Chat types 2, 1 and 4 read the last time from MessageDao, ConversationDao and
        // SessionDao. Any other type uses 0, so time 1,000,000 gives an elapsed 1,000,000 >
        // 900,000 and returns 1.
        long lastTime;
        if (chatType == 2) {
            // requireNonNull throws NullPointerException when DataController has no instance,
            // before any DAO is touched.
            Objects.requireNonNull(DataController.getInstance());
            lastTime = MessageDao.getInstance().getLastTime(key);
        } else if (chatType == 1) {
            Objects.requireNonNull(DataController.getInstance());
            ConversationDao dao = ConversationDao.getInstance();
            long[] record = dao.queryLastTime(key);
            // When the first element of the queried pair is not 1, the second element is saved
            // back under the key. In every case record[1] is then used as the last time.
            if (record[0] != 1L) {
                dao.saveLastTime(key, record[1]);
            }
            lastTime = record[1];
        } else if (chatType == 4) {
            Objects.requireNonNull(DataController.getInstance());
            SessionDao dao = SessionDao.getInstance();
            long[] record = dao.queryLastTime(key);
            // Same write-back rule as the conversation branch, applied to the session store.
            if (record[0] != 1L) {
                dao.saveLastTime(key, record[1]);
            }
            lastTime = record[1];
        } else {
            lastTime = 0L;
        }
        long elapsed = time - lastTime;
        XorCodec codec = Codecs.decoder;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        // The comparison is strict, so exactly 900,000 ms still returns 0.
        if (elapsed > 900000L) {
            return 1;
        }
        return 0;
    }

    // Maps a type name to its numeric code; -1 when the name is not known.
    public static int typeToCode(String str) {
        int code = -1;
        int index = 0;
        switch (str.hashCode()) {
            case -1935712692:
                index = str.equals(xorDecode(new byte[]{}, new byte[]{101, 127})) ? 2 : -1;
                break;
            // On a match this case leaves index at its initial 0, which becomes code 1; a failed
            // equals sets -1.
            case 49:
                if (!str.equals(xorDecode(new byte[]{74}, new byte[]{123, 26}))) {
                    index = -1;
                }
                break;
            case 769087583:
                index = str.equals(xorDecode(new byte[]{}, new byte[]{-77, 27})) ? 1 : -1;
                break;
            case 1226481025:
                index = str.equals(xorDecode(new byte[]{}, new byte[]{-34, -91})) ? 4 : -1;
                break;
            case 1920628258:
                index = str.equals(xorDecode(new byte[]{}, new byte[]{-125, -89})) ? 5 : -1;
                break;
            case 1967741037:
                index = str.equals(xorDecode(new byte[]{}, new byte[]{-76, 51})) ? 3 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Index -1 matches no case, so code keeps its initial -1.
        switch (index) {
            case 0:
                code = 1;
                break;
            case 1:
                code = 2;
                break;
            case 2:
                code = 4;
                break;
            case 3:
                code = 3;
                break;
            case 4:
                code = 6;
                break;
            case 5:
                code = 7;
                break;
        }
        return code;
    }

    /**
     * Does nothing when the login or user is null; otherwise map must be non-null. The current
     * user's entry is rebuilt from the login and keeps maxCount from any existing entry. Rank 1 or
     * -5 stores both entries, rank 4 stores only the login's entry, and other ranks change
     * nothing.
     */
    public static void updateUserInfo(Map<String, UserInfo> map, UserInfo user) {
        LoginInfo loginInfo = UserManager.instance.getLoginInfo();
        if ((loginInfo != null) & (user != null)) {
            UserInfo info = UserInfo.fromLoginInfo(loginInfo);
            UserInfo info2 = map.get(loginInfo.userId);
            if (info2 != null) {
                info.maxCount = info2.maxCount;
            }
            int rank = user.rank;
            if (rank == 1 || rank == -5) {
                map.put(loginInfo.userId, info);
                map.put(user.userId, user);
            } else if (rank == 4) {
                map.put(loginInfo.userId, info);
            }
        }
    }

    /**
     * Null or empty tokens return false without decoding. Otherwise the token must equal one of
     * three strings produced by the shared decoder.
     */
    public static boolean isSpecialToken(String userToken) {
        if (TextUtils.isEmpty(userToken)) {
            return false;
        }
        XorCodec codec = Codecs.decoder;
        return userToken.equals(codec.decode(new byte[]{}, new byte[]{}))
                || userToken.equals(codec.decode(new byte[]{}, new byte[]{}))
                || userToken.equals(codec.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Always builds a GroupMsg for any msgType, unlike buildGroupMsg, which accepts only types
     * with the 0x100000 bit. senderName fills both senderName and targetAccount, and receiverId
     * becomes targetId.
     */
    public static BaseMsg toBaseMsg(ChatMessage msg) {
        GroupMsg groupMsg = new GroupMsg();
        groupMsg.senderId = msg.senderId;
        groupMsg.targetId = msg.receiverId;
        groupMsg.timestamp = msg.timestamp;
        groupMsg.timestampText = msg.timestamp + "";
        groupMsg.msgType = msg.msgType;
        groupMsg.extra = msg.extra;
        groupMsg.senderName = msg.senderName;
        groupMsg.targetAccount = msg.senderName;
        groupMsg.senderLevel = msg.senderLevel;
        groupMsg.senderStatus = msg.senderStatus;
        // An empty or null VIP string becomes 0; otherwise the text is parsed by
        // ParamEncoder.parseInt.
        groupMsg.senderVipLevel = TextUtils.isEmpty(msg.senderVipLevel) ? 0 : ParamEncoder.parseInt(msg.senderVipLevel);
        groupMsg.senderGender = msg.senderGender;
        groupMsg.sendFlag.set(true);
        groupMsg.pushFlag = 1;
        groupMsg.payload = msg.payload;
        groupMsg.content = msg.content;
        groupMsg.envCode = ((AppServiceImpl) AppManager.service).getEnvCode();
        return groupMsg;
    }

    /**
     * Copies ViewState fields onto user, turning booleans into 1 or 0 flags; for example,
     * pageIndex 2 gives onFirstPage false. user is persisted through DataController only after
     * every field is copied, so both arguments must be non-null.
     */
    public static void applyUserConfig(UserInfo user, ViewState state) {
        boolean enabled = true;
        user.onFirstPage = state.pageIndex == 1;
        user.vipLevel = state.retryCount;
        user.visibleState = state.visible ? 1 : 0;
        if (!state.enabled) {
            enabled = false;
        }
        user.enabledState = enabled ? 1 : 0;
        user.loading = state.loading;
        user.pinned = state.pinned;
        user.roomType = state.level;
        user.title = state.title;
        user.rowCount = state.rowCount;
        user.stickTop = state.offset;
        user.extraLevel = state.columnCount;
        DataController.getInstance().updateUserInfo(user);
    }
}
