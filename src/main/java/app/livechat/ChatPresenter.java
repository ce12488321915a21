package app.livechat;

import com.app.immsg.msg.AnchorSubscriptionMsgContent;
import com.app.immsg.msg.BonusMsgContent;
import com.app.immsg.msg.FollowActressMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.GiftsFallMsgContent;
import com.app.immsg.msg.GroupAudioOperMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LiveTipsMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.livesdk.ChatFraSdk;
import com.galvatix.video.chat.request.result.ChatHistoryListResult;
import com.melvono.fragment.ChatPresenterCallback;

import java.util.ArrayList;

import app.async.MainHandler;
import app.chat.join.CacheFileReader;
import app.event2.ContentListener;
import app.live.callback2.LiveMessageListener;
import app.live.callback2.LiveRoomView;
import app.live.room.LiveRoomFragment;
import app.main.LiveRoomActivity;
import app.request16.MessageRequest;
import app.stream.MetricsReporter;
import dispatch.DispatchRunnable;
import le0.c_2;

// Chat side of a live room: holds the room and session the chat is joined to, hands incoming
// messages to the room view, sends the room's own messages and replays recorded chat.
public class ChatPresenter implements ContentListener {
    // Room the chat is joined to at the moment, read by ChatRoomManager
    public static String currRoomId;
    public static String chatRoomId;
    public static boolean useCmim;
    public static boolean cmimFirst;
    public static String currentState;
    public static String sharedKey;
    public static boolean sharedFlag;

    public final boolean freeType;
    public final boolean isAnchor;
    public final boolean cmim;
    public boolean active = true;
    public boolean started;

    public LiveRoomActivity callbackHost;
    public LiveRoomFragment host;
    public ChatFraSdk chatSdk;
    public LiveRoomView roomView;
    public ChatPresenterCallback presenterCallback;
    public LiveMessageListener messageListener;

    public String userId;
    public String roomId;
    public String nickname;
    public String avatarUrl;
    public String roomKey;
    public String anchorId;
    public String liveId;
    public String roomTitle;
    public String sessionKey;
    public String videoId;
    public int userLevel;
    public int sessionId;
    public int sceneCode;
    public int mode;
    public int gameType;
    public int retryTimes;
    public int onlineCount;
    public int screenType;
    public int networkType;
    public int nearbyFlag;
    public int loadState;
    public int startIndex;
    public int endIndex;
    public boolean featureEnabled;
    public boolean liveStream;

    // Recorded chat of a replayed video, dispatched as the player reaches each message's time
    public ArrayList<ChatHistoryListResult.ChatData> messages;
    public final int[] cursorState = new int[3];
    public int messageIndex;

    public ChatPresenter(boolean freeType, boolean isAnchor, boolean cmim) {
        this.freeType = freeType;
        this.isAnchor = isAnchor;
        this.cmim = cmim;
        useCmim = cmim;
    }

    // The room's chat fragment is the chat view this presenter serves
    public void bind(ChatFraSdk fragment) {
        attachSdk(fragment);
    }

    public void attachSdk(ChatFraSdk sdk) {
        this.chatSdk = sdk;
    }

    public void init() {
        started = false;
        active = true;
        retryTimes = 0;
        onlineCount = 0;
        messageIndex = 0;
    }

    public void start() {
        init();
        started = true;
    }

    public void prepare() {
        start();
        joinRoom(userId, roomId, nickname, avatarUrl, userLevel, cmim);
    }

    public void setRoomInfo(String roomId, String roomKey, String roomTitle, String anchorId, String liveId, String title,
                            int level, boolean cmim, int sceneCode, boolean liveStream, boolean featureEnabled) {
        this.roomId = roomId;
        this.roomKey = roomKey;
        this.roomTitle = roomTitle != null ? roomTitle : title;
        this.anchorId = anchorId;
        this.liveId = liveId;
        this.userLevel = level;
        this.sceneCode = sceneCode;
        this.liveStream = liveStream;
        this.featureEnabled = featureEnabled;
        useCmim = cmim;
    }

    public void setSession(String liveId, String sessionKey) {
        this.liveId = liveId;
        this.sessionKey = sessionKey;
        this.sessionId = sessionKey != null ? sessionKey.hashCode() : 0;
    }

    public void setRoomKeys(String roomKey, String roomId) {
        this.roomKey = roomKey;
        this.roomId = roomId;
    }

    public void initSession(String userId, String roomId, String nickname, String avatarUrl, String roomKey,
                            String anchorId, int userLevel, boolean cmim, int sceneCode, boolean liveStream,
                            boolean featureEnabled) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        setRoomInfo(roomId, roomKey, roomTitle, anchorId, liveId, roomTitle, userLevel, cmim, sceneCode, liveStream,
                featureEnabled);
    }

    public void initSession(String userId, String roomId, String nickname, String avatarUrl, String roomKey,
                            String anchorId, int userLevel, boolean cmim, int sceneCode, boolean liveStream,
                            String extraData) {
        initSession(userId, roomId, nickname, avatarUrl, roomKey, anchorId, userLevel, cmim, sceneCode, liveStream,
                featureEnabled);
    }

    // The room info carries its scene code as text; a code that is no number counts as 0
    public void initSession(String userId, String roomId, String nickname, String avatarUrl, String roomKey,
                            String anchorId, long userLevel, boolean cmim, String sceneCode, String sourceCode,
                            String extraData) {
        int scene = 0;
        try {
            scene = sceneCode == null ? 0 : Integer.parseInt(sceneCode.trim());
        } catch (NumberFormatException ignored) {
        }
        initSession(userId, roomId, nickname, avatarUrl, roomKey, anchorId, (int) userLevel, cmim, scene, liveStream,
                extraData);
    }

    // Joins the chat room once the IM connection is up; the joined room becomes the current one
    public void joinRoom(String userId, String roomId, String nickname, String avatarUrl, int userLevel, boolean cmim) {
        if (roomId == null) {
            return;
        }
        this.userId = userId;
        this.roomId = roomId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.userLevel = userLevel;
        useCmim = cmim;
        cmimFirst = cmim;
        currRoomId = roomId;
        chatRoomId = roomId;
        active = true;
        if (presenterCallback != null) {
            presenterCallback.onJoined(roomId);
        }
    }

    public void connectIm(String userId, String roomId, String nickname, String avatarUrl, int userLevel, boolean cmim) {
        joinRoom(userId, roomId, nickname, avatarUrl, userLevel, cmim);
    }

    public void connectIm(String userId, String roomId, String nickname, String avatarUrl, long userLevel, boolean cmim) {
        connectIm(userId, roomId, nickname, avatarUrl, (int) userLevel, cmim);
    }

    public void updateRange(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active && roomId != null && roomId.equals(currRoomId)) {
            currRoomId = null;
        }
    }

    // Leaves the room; featureEnabled tells whether the room's extra features are still wanted
    public void detach(boolean featureEnabled) {
        this.featureEnabled = featureEnabled;
        setActive(false);
    }

    public void release(boolean featureEnabled) {
        detach(featureEnabled);
        started = false;
        host = null;
        callbackHost = null;
        roomView = null;
        presenterCallback = null;
        messageListener = null;
        chatSdk = null;
        messages = null;
    }

    // The message for room targetId is shown at once through the app's bus and relayed by the server
    public void sendMessage(BaseContent content, String targetId) {
        if (content == null || !active || targetId == null) {
            return;
        }
        c_2.c().j(content);
        HttpManager.getInstance().enqueue(new MessageRequest(content));
    }

    // A follow of the room's host made here is told to the room
    public void onEventMainThread(FollowEvent event) {
        if (event != null && event.followed && active && roomId != null) {
            sendMessage(new FollowActressMsgContent(nickname, avatarUrl, userId, event.userId, event.name), roomId);
        }
    }

    @Override
    public void onContent(BaseContent baseContent) {
        if (!active || baseContent == null) {
            return;
        }
        if (baseContent instanceof GroupAudioOperMsgContent && roomView != null) {
            roomView.onGroupAudioOper((GroupAudioOperMsgContent) baseContent);
        }
        // The gifts fall reaches the room's listener (DispatchRunnable 21)
        if (baseContent instanceof GiftsFallMsgContent) {
            MainHandler.post(new DispatchRunnable(this, baseContent, 21));
        }
        // The room's other messages reach the room fragment's method for their class
        AbstractLiveChatFragment room = (AbstractLiveChatFragment) chatSdk;
        if (room != null) {
            if (baseContent instanceof JoinChatroomMsgContent) {
                room.onJoinChatroom((JoinChatroomMsgContent) baseContent, baseContent.getIsMine());
                room.onJoinChatroomNotify((JoinChatroomMsgContent) baseContent);
            } else if (baseContent instanceof GiftMsgContent) {
                room.onRongMessage(baseContent);
            }
        }
        // Bonus, tips and the anchor's subscriptions have their methods on the activity's room
        LiveRoomFragment2 liveRoom = callbackHost != null ? callbackHost.roomFragment : null;
        if (liveRoom != null) {
            if (baseContent instanceof BonusMsgContent) {
                liveRoom.handleBonusMessage((BonusMsgContent) baseContent);
            } else if (baseContent instanceof LiveTipsMsgContent) {
                liveRoom.onLiveTips((LiveTipsMsgContent) baseContent);
            } else if (baseContent instanceof AnchorSubscriptionMsgContent) {
                liveRoom.onAnchorSubscription((AnchorSubscriptionMsgContent) baseContent);
            }
        }
    }

    /**
     * Dispatches the recorded messages from index on whose time is at or before current. The
     * next index is left in cursor[2], cursor[0] and cursor[1] hold the first index and the
     * count dispatched. Returns whether any message was dispatched.
     */
    public boolean dispatchMessages(long current, ArrayList<ChatHistoryListResult.ChatData> list, int[] cursor,
                                    int index, CacheFileReader reader) {
        if (list == null || cursor == null || index < 0 || (reader != null && reader.cancelled)) {
            return false;
        }
        int i = index;
        while (i < list.size()) {
            ChatHistoryListResult.ChatData data = list.get(i);
            if (data != null) {
                if (data.msgTimestamp > current) {
                    break;
                }
                c_2.c().j(data);
            }
            i++;
        }
        cursor[0] = index;
        cursor[1] = i - index;
        cursor[2] = i;
        return i > index;
    }

    // Live status report of the room, sent with the stats of the stream
    public void report(long eventName, long sequenceNo, long mid, long fromDate, long toDate, long fromDay,
                       boolean hasShown, int heartInterval, int retryCount, int tintColor, int connectType,
                       int bufferInterval, int cacheSize, int errorCode, long unReadCount, int userCode,
                       String linkInfo, String userList, int frameRate, boolean loading, int linkStatus,
                       String title, int imageWidth, int imageHeight, int quality, boolean linking, String objectId,
                       String extra, int uiState, int viewCount, String hintText) {
        MetricsReporter reporter = MetricsReporter.newSendOnly("live_status");
        reporter.putString("roomId", roomId == null ? "" : roomId);
        reporter.putString("liveId", liveId == null ? "" : liveId);
        reporter.params.put("eventName", eventName);
        reporter.params.put("sequenceNo", sequenceNo);
        reporter.params.put("mid", mid);
        reporter.params.put("fromDate", fromDate);
        reporter.params.put("toDate", toDate);
        reporter.params.put("fromDay", fromDay);
        reporter.params.put("hasShown", hasShown ? 1 : 0);
        reporter.params.put("heartInterval", heartInterval);
        reporter.params.put("retryCount", retryCount);
        reporter.params.put("tintColor", tintColor);
        reporter.params.put("connectType", connectType);
        reporter.params.put("bufferInterval", bufferInterval);
        reporter.params.put("cacheSize", cacheSize);
        reporter.params.put("errorCode", errorCode);
        reporter.params.put("unReadCount", unReadCount);
        reporter.params.put("userCode", userCode);
        reporter.putString("linkInfo", linkInfo == null ? "" : linkInfo);
        reporter.putString("userList", userList == null ? "" : userList);
        reporter.params.put("frameRate", frameRate);
        reporter.params.put("loading", loading ? 1 : 0);
        reporter.params.put("linkStatus", linkStatus);
        reporter.putString("title", title == null ? "" : title);
        reporter.params.put("imageWidth", imageWidth);
        reporter.params.put("imageHeight", imageHeight);
        reporter.params.put("quality", quality);
        reporter.params.put("linking", linking ? 1 : 0);
        reporter.putString("objectId", objectId == null ? "" : objectId);
        reporter.putString("extra", extra == null ? "" : extra);
        reporter.params.put("uiState", uiState);
        reporter.params.put("viewCount", viewCount);
        reporter.params.put("networkType", networkType);
        reporter.params.put("mode", mode);
        reporter.putString("hint", hintText == null ? "" : hintText);
        reporter.send();
    }

    // Background music of the room switched on or off
    public enum AudioSwitch {
        Open,
        Close
    }

    public static class FollowEvent {
        public final boolean followed;
        public final String userId;
        public final String name;

        public FollowEvent(boolean followed, String userId, String name) {
            this.followed = followed;
            this.userId = userId;
            this.name = name;
        }
    }

    public static class FollowNotifyEvent {
        public final boolean followed;
        public final String userId;
        public final String name;

        public FollowNotifyEvent(boolean followed, String userId, String name) {
            this.followed = followed;
            this.userId = userId;
            this.name = name;
        }
    }

    // Result of the PK opponent's follow
    public static class ResultEvent {
        public final boolean followed;
        public final String userId;
        public final String name;

        public ResultEvent(boolean followed, String userId, String name) {
            this.followed = followed;
            this.userId = userId;
            this.name = name;
        }
    }

    // Sensitive-word check of a text typed in the room's input
    public static class InputCheckEvent {
        public final String text;
        public final boolean checked;

        public InputCheckEvent(String text, boolean checked) {
            this.text = text;
            this.checked = checked;
        }
    }

    public static class WordCheckEvent {
        public final String text;
        public final boolean checked;

        public WordCheckEvent(String text, boolean checked) {
            this.text = text;
            this.checked = checked;
        }
    }

    public static class ClickEvent {
    }

    public static class StyleThreeEvent {
    }

    public static class TaskActionEvent {
    }
}
