/*
 * Routes incoming IM messages to the app's event bus and sends this user's own chatroom messages
 * and joins. IMManager delivers messages to imListener, which getInstance registers; imListener
 * passes them to receiveListener. Private, group and system messages go straight to the
 * ChatListener held by RefreshLayoutHelper. Chatroom messages are kept only for the room in
 * ChatPresenter.chatRoomId, counted in receivedCount, and posted to EventDispatcher by content
 * type, often after a sender check or an isMine update. Outgoing content goes through sendMessage,
 * the rate limiter and sendToChatroom to IMManager, with results recorded in IMStats; joinChatroom
 * joins through IMManager and, whether the join succeeds or fails, schedules a CounterSyncTask
 * 5000 ms later.
 */
package app.chat.join;

import android.os.SystemClock;
import android.text.TextUtils;

import app.session.UserManager;
import app.session.UserProfile;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.chat.message2.MessageContentHolder;
import app.chatui.MessageRateLimiter;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.livechat.ChatPresenter;
import app.request2.GiftMsgHolder;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util3.HandlerThreads;

import com.app.immsg.msg.ActressAskFollowerMsgContent;
import com.app.immsg.msg.AdminForbidMsgContent;
import com.app.immsg.msg.BonusMsgContent;
import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.ChatMultiMediaMsgContent;
import com.app.immsg.msg.FollowActressMsgContent;
import com.app.immsg.msg.ForbidSpeakMsgContent;
import com.app.immsg.msg.GhostGameStartMsg;
import com.app.immsg.msg.GiftDiamondMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.GiftSmashGoldenEggMsg;
import com.app.immsg.msg.GiftsFallMsgContent;
import com.app.immsg.msg.GuestCountMsgContent;
import com.app.immsg.msg.HostDiamondMsgContent;
import com.app.immsg.msg.Interact2MsgContent;
import com.app.immsg.msg.InteractEndMsgContent;
import com.app.immsg.msg.InteractEndUserMsgContent;
import com.app.immsg.msg.InteractEntryMsgContent;
import com.app.immsg.msg.InteractMsgContent;
import com.app.immsg.msg.InteractSuccessMsgContent;
import com.app.immsg.msg.InteractSwitch2MsgContent;
import com.app.immsg.msg.InteractSwitchMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LeaveChatroomMsgContent;
import com.app.immsg.msg.LevelUpMsgContent;
import com.app.immsg.msg.LiveVideoStopMsgContent;
import com.app.immsg.msg.ManagerMsgContent;
import com.app.immsg.msg.PlanetGiftMsgContent;
import com.app.immsg.msg.PraiseCountMsgContent;
import com.app.immsg.msg.PraiseMsgContent;
import com.app.immsg.msg.StarMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.app.immsg.msg.base.BaseLayerMsgContent;
import com.im.imcore.IMCore;
import com.galvatix.video.chat.stats.IMStats;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import events.EventDispatcher;

import message.MessageWrapper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatRoomManager {
    /**
     * Shared manager created on the first getInstance call; it is public, so any code can read or
     * replace it directly.
     */
    public static ChatRoomManager instance;

    static {
        byte[] data = {};
        byte[] key = {-99, 116};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Every call, not only the first, passes the same imListener to IMManager.addMessageListener,
     * so reaching the manager through getInstance also connects incoming IM traffic to
     * receiveListener.
     */
    public static ChatRoomManager getInstance() {
        if (instance == null) {
            instance = new ChatRoomManager();
        }
        IMManager.MessageListener listener = instance.imListener;
        String currRoomId = ChatPresenter.currRoomId;
        IMManager.getInstance().addMessageListener(listener);
        return instance;
    }

    /**
     * Entry point for all incoming messages, whether from imListener or used directly as a RongIM
     * listener; every path returns true.
     */
    public RongIMClient.OnReceiveMessageListener receiveListener = new RongIMClient.OnReceiveMessageListener() {

        @Override
        public boolean onReceived(Message message, int i) {
            byte[] bs = {};
            XorCodec codec = CryptoTables.codec;
            // Decoded strings and read values below are not used further
            codec.decode(bs, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            message.toString();
            codec.decode(new byte[]{}, new byte[]{});
            message.getContent().toString();
            // With no user id, the message is dropped before any dispatch, because later branches
            // compare sender and gift ids against myUid; getCurrentUser must return a non-null
            // profile here.
            UserProfile userProfile = UserManager.instance.getCurrentUser();
            String myUid = userProfile.userId;
            if (TextUtils.isEmpty(myUid)) {
                return true;
            }
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            message.getContent().toString();
            if (message.getContent() != null
                    && !(message.getContent() instanceof JoinChatroomMsgContent)
                    && !(message.getContent() instanceof LeaveChatroomMsgContent)
                    && !(message.getContent() instanceof PraiseMsgContent)) {
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                System.currentTimeMillis();
                codec.decode(new byte[]{}, new byte[]{});
                message.getUId();
                codec.decode(new byte[]{}, new byte[]{});
                message.getSenderUserId();
                codec.decode(new byte[]{}, new byte[]{});
                message.getTargetId();
                codec.decode(new byte[]{}, new byte[]{});
                message.getMessageId();
                codec.decode(new byte[]{}, new byte[]{});
                Objects.toString(message.getConversationType());
                codec.decode(new byte[]{}, new byte[]{});
                message.getContent().getClass().toString();
            }
            // Private, group and system conversations skip the current-room filter and
            // receivedCount and go only to the ChatListener; RefreshLayoutHelper's container must
            // implement ChatListener, or the cast throws ClassCastException.
            if (message.getConversationType() == Conversation.ConversationType.PRIVATE
                    || message.getConversationType() == Conversation.ConversationType.GROUP
                    || message.getConversationType() == Conversation.ConversationType.SYSTEM) {
                // Logs the message, its id, conversation type and content class before handing it
                // off.
                FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}), message.toString() + codec.decode(new byte[]{}, new byte[]{}) + message.getMessageId() + codec.decode(new byte[]{}, new byte[]{}) + message.getConversationType() + codec.decode(new byte[]{}, new byte[]{}) + message.getContent().getClass());
                ((ChatListener) RefreshLayoutHelper.getInstance().container).onRongMessage(message);
                return true;
            }

            // A chatroom message counts as current only when both ids are non-empty and equal; for
            // example target "123" and chatRoomId "123" give true, while a null chatRoomId gives
            // false and the message is logged and dropped.
            String id = message.getTargetId();
            String chatRoomId = ChatPresenter.chatRoomId;
            boolean isCurRoom = !TextUtils.isEmpty(id) && !TextUtils.isEmpty(chatRoomId) && id.equals(chatRoomId);

            // Messages for another room, or those arriving before any room is set, are written to
            // both AppUtils and IMCore logs and then discarded.
            if (!isCurRoom) {
                String s = codec.decode(new byte[]{}, new byte[]{}) + message.getTargetId() + codec.decode(new byte[]{}, new byte[]{}) + chatRoomId + codec.decode(new byte[]{}, new byte[]{}) + message.getMessageId();
                AppUtils.logInfo(s);
                IMCore.writeLogContent(true, codec.decode(new byte[]{}, new byte[]{}) + s);
                return true;
            }

            // Counts only messages for the current room, before type dispatch, so every accepted
            // message is counted whether or not any branch posts it; joinChatroom logs this count
            // relative to receivedBaseline.
            receivedCount.getAndIncrement();
            // Branch order matters: TextMessage and ChatMsgContent are checked first, and the
            // golden-egg wrapper must come before the generic BaseLayerMsgContent branch further
            // down, or that branch would post the unwrapped object without the gift-holder
            // handling.
            if (message.getContent() instanceof TextMessage) {
                // Plain text is converted into a ChatMsgContent; a null result from the converter
                // means nothing is posted.
                ChatMsgContent chatMsg = ChatMsgContent.createChatMsgFromTextMessage((TextMessage) message.getContent());
                if (chatMsg != null) {
                    // Wrapping in MessageContentHolder keeps the room id with the chat content, so
                    // subscribers see the room id alongside it.
                    MessageContentHolder holder = new MessageContentHolder(message.getTargetId(), chatMsg);
                    EventDispatcher.getDefault().post(holder);
                }
            } else if (message.getContent() instanceof ChatMsgContent) {
                ChatMsgContent chatMsg = (ChatMsgContent) message.getContent();
                MessageContentHolder holder = new MessageContentHolder(message.getTargetId(), chatMsg);
                EventDispatcher.getDefault().post(holder);
            } else if (message.getContent() instanceof JoinChatroomMsgContent) {
                JoinChatroomMsgContent msg = (JoinChatroomMsgContent) message.getContent();
                // A join is marked as this user's only when it comes from the sender id that
                // codec.decode returns here and its uid equals myUid; every other join is marked
                // as someone else's.
                if(!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals(codec.decode(new byte[]{}, new byte[]{})) && TextUtils.equals(myUid, msg.getUid())) {
                    msg.setIsMine(true);
                }else {
                    msg.setIsMine(false);
                }
                // Unlike chat content, join content is posted directly, not wrapped in a holder.
                EventDispatcher.getDefault().post(message.getContent());
            } else if (message.getContent() instanceof LeaveChatroomMsgContent) {
                ((LeaveChatroomMsgContent) message.getContent()).setIsMine(false);
                EventDispatcher.getDefault().post(message.getContent());
            } else if (message.getContent() instanceof PraiseMsgContent) {
                EventDispatcher.getDefault().post(message.getContent());
            } else if (message.getContent() instanceof LiveVideoStopMsgContent) {
                EventDispatcher.getDefault().post(message.getContent());
            } else if (message.getContent() instanceof PraiseCountMsgContent) {
                EventDispatcher.getDefault().post(message.getContent());
            } else if (message.getContent() instanceof GuestCountMsgContent) {
                EventDispatcher.getDefault().post(message.getContent());
            }  else if (message.getContent() instanceof FollowActressMsgContent) {
                EventDispatcher.getDefault().post(message.getContent());
            } else if (message.getContent() instanceof ActressAskFollowerMsgContent) {
                EventDispatcher.getDefault().post(message.getContent());
            } else if (message.getContent() instanceof ForbidSpeakMsgContent) {
                EventDispatcher.getDefault().post(message.getContent());
            } else if (message.getContent() instanceof ChatMultiMediaMsgContent) {
                EventDispatcher.getDefault().post(message.getContent());
            } else if (message.getContent() instanceof GiftMsgContent) {
                // A gift can produce zero, one or two events: the raw content is posted only from
                // the expected sender and when shouldNotifyGift allows it, while a GiftMsgHolder
                // is posted whenever a receiver uid is present, regardless of sender.
                GiftMsgContent msg = (GiftMsgContent) message.getContent();
                if(!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals(codec.decode(new byte[]{}, new byte[]{})) && (shouldNotifyGift(ChatRoomManager.this, msg, myUid))) {
                    EventDispatcher.getDefault().post(message.getContent());
                }
                if (!TextUtils.isEmpty(msg.getrUid())) {
                    GiftMsgHolder holder = new GiftMsgHolder();
                    holder.content = msg;
                    EventDispatcher.getDefault().post(holder);
                }
            } else if (message.getContent() instanceof GiftDiamondMsgContent) {
                // Posted from the expected sender only when the gift's uid differs from myUid;
                // getUid must be non-null in that case or equals throws.
                GiftMsgContent msg = (GiftDiamondMsgContent) message.getContent();
                if(!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals(codec.decode(new byte[]{}, new byte[]{}))) {
                    if (!msg.getUid().equals(myUid)) {
                        EventDispatcher.getDefault().post(message.getContent());
                    }
                }
                if (!TextUtils.isEmpty(msg.getrUid())) {
                    GiftMsgHolder holder = new GiftMsgHolder();
                    holder.content = msg;
                    EventDispatcher.getDefault().post(holder);
                }
            } else if (message.getContent() instanceof BaseLayerMsgContent && ((BaseLayerMsgContent) message.getContent()).getTargetObject() instanceof GiftSmashGoldenEggMsg) {
                // The egg object is unwrapped from its BaseLayerMsgContent, and the unwrapped
                // object, not the wrapper, is posted.
                GiftSmashGoldenEggMsg giftSmashGoldenEggMsg = (GiftSmashGoldenEggMsg) ((BaseLayerMsgContent) message.getContent()).getTargetObject();
                if(!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals(codec.decode(new byte[]{}, new byte[]{}))) {
                    if (!giftSmashGoldenEggMsg.getsUid().equals(myUid)) {
                        EventDispatcher.getDefault().post(giftSmashGoldenEggMsg);
                    }
                }
                // When a receiver uid exists, each gift in the egg's list gets its own
                // GiftMsgHolder; a null list posts nothing, and a list of three gifts posts three
                // holders.
                if (!TextUtils.isEmpty(giftSmashGoldenEggMsg.getrUid())) {
                    List<GiftMsgContent> giftMsgContentList = giftSmashGoldenEggMsg.getGiftList();
                    if (giftMsgContentList != null) {
                        for (int k = 0; k < giftMsgContentList.size(); k++) {
                            GiftMsgHolder holder = new GiftMsgHolder();
                            holder.content = giftMsgContentList.get(k);
                            EventDispatcher.getDefault().post(holder);
                        }
                    }
                }
            } else if(message.getContent() instanceof GiftsFallMsgContent) {
                // Gift-fall content is posted only when it comes from the sender id that
                // codec.decode returns.
                if(!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals(codec.decode(new byte[]{}, new byte[]{}))) {
                    EventDispatcher.getDefault().post(message.getContent());
                }
            } else if (message.getContent() instanceof BonusMsgContent) {
                ((BonusMsgContent) message.getContent()).setIsMine(false);
                // From here through GhostGameStartMsg each branch sets isMine to false before
                // posting, because content received from the IM connection is treated as another
                // user's, while sendToChatroom sets isMine true on content this client sends.
                EventDispatcher.getDefault().post(message.getContent());
            } else if(message.getContent() instanceof InteractMsgContent) {
                ((InteractMsgContent) message.getContent()).setIsMine(false);
                EventDispatcher.getDefault().post(message.getContent());
            }else if(message.getContent() instanceof Interact2MsgContent) {
                ((Interact2MsgContent) message.getContent()).setIsMine(false);
                EventDispatcher.getDefault().post(message.getContent());
            }else if(message.getContent() instanceof InteractEntryMsgContent) {
                ((InteractEntryMsgContent) message.getContent()).setIsMine(false);
                EventDispatcher.getDefault().post(message.getContent());
            }else if(message.getContent() instanceof InteractSwitchMsgContent) {
                ((InteractSwitchMsgContent) message.getContent()).setIsMine(false);
                EventDispatcher.getDefault().post(message.getContent());
            }else if(message.getContent() instanceof InteractSwitch2MsgContent) {
                ((InteractSwitch2MsgContent) message.getContent()).setIsMine(false);
                EventDispatcher.getDefault().post(message.getContent());
            }else if(message.getContent() instanceof ManagerMsgContent) {
                ((ManagerMsgContent) message.getContent()).setIsMine(false);
                EventDispatcher.getDefault().post(message.getContent());
            }else if(message.getContent() instanceof AdminForbidMsgContent) {
                ((AdminForbidMsgContent) message.getContent()).setIsMine(false);
                EventDispatcher.getDefault().post(message.getContent());
            }else if(message.getContent() instanceof InteractSuccessMsgContent) {
                ((InteractSuccessMsgContent) message.getContent()).setIsMine(false);
                EventDispatcher.getDefault().post(message.getContent());
            }else if(message.getContent() instanceof InteractEndMsgContent) {
                ((InteractEndMsgContent) message.getContent()).setIsMine(false);
                EventDispatcher.getDefault().post(message.getContent());
            }else if(message.getContent() instanceof InteractEndUserMsgContent) {
                ((InteractEndUserMsgContent) message.getContent()).setIsMine(false);
                EventDispatcher.getDefault().post(message.getContent());
            }else if(message.getContent() instanceof LevelUpMsgContent) {
                ((LevelUpMsgContent) message.getContent()).setIsMine(false);
                EventDispatcher.getDefault().post(message.getContent());
            }else if(message.getContent() instanceof GhostGameStartMsg) {
                ((GhostGameStartMsg) message.getContent()).setIsMine(false);
                EventDispatcher.getDefault().post(message.getContent());
            } else if (message.getContent() instanceof StarMsgContent) {
                // Posted from the expected sender only when the star's uid is not myUid; getUid
                // must be non-null there.
                StarMsgContent msg = (StarMsgContent) message.getContent();
                if(!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals(codec.decode(new byte[]{}, new byte[]{}))) {
                    if (!msg.getUid().equals(myUid)) {
                        EventDispatcher.getDefault().post(message.getContent());
                    }
                }
            } else if (message.getContent() instanceof PlanetGiftMsgContent) {
                // Only ever sets isMine to true here, when the sender uid matches myUid; otherwise
                // the content keeps whatever isMine value it already had, and it is posted either
                // way once the sender check passes.
                PlanetGiftMsgContent msg = (PlanetGiftMsgContent) message.getContent();
                if(!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals(codec.decode(new byte[]{}, new byte[]{}))) {
                        if (msg.getsUid().equals(myUid)) {
                            msg.setIsMine(true);
                        }
                        EventDispatcher.getDefault().post(message.getContent());
                }
            } else if (message.getContent() instanceof HostDiamondMsgContent) {
                // Host diamond content needs only the sender check, with no comparison against
                // myUid.
                HostDiamondMsgContent msg = (HostDiamondMsgContent) message.getContent();
                if(!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals(codec.decode(new byte[]{}, new byte[]{}))) {
                    EventDispatcher.getDefault().post(message.getContent());
                }
            } else if (message.getContent() instanceof BaseLayerMsgContent) {
                // Any other wrapper posts the object it carries; a wrapper with a null target
                // object posts nothing.
                BaseLayerMsgContent msg = (BaseLayerMsgContent) message.getContent();
                Object object = msg.getTargetObject();
                if (object != null) {
                    EventDispatcher.getDefault().post(object);
                }
            } else {
                // Content types not matched above are posted unchanged.
                EventDispatcher.getDefault().post(message.getContent());
            }
            return true;
        }
    };

    /**
     * Adapter between IMManager and this manager; session updates go to the ChatListener, and
     * messages go to receiveListener.
     */
    public IMManager.MessageListener imListener = new IMManager.MessageListener() {
        @Override
        public void onSessionUpdated(MessageWrapper msgWrapper) {
            ((ChatListener) RefreshLayoutHelper.getInstance().container).onSessionChanged(msgWrapper);
        }

        @Override
        public void onMessage(IMManager.IMType imType, Message msg) {
            // Null type or message is ignored, so receiveListener never sees a null Message from
            // this path.
            if (imType == null || msg == null) {
                return;
            }
            String currRoomId = ChatPresenter.currRoomId;

            if (imType != IMManager.IMType.CMIM && msg.getConversationType() == Conversation.ConversationType.CHATROOM) {
                // Chatroom messages are only handled when they come in through CMIM
                return;
            }
            // The second argument is the int count parameter of onReceived; receiveListener does
            // not read it.
            receiveListener.onReceived(msg, 0);
        }
    };

    /**
     * Atomic because it is incremented inside receive callbacks; joinChatroom logs receivedCount
     * minus receivedBaseline, so with 57 received and a baseline of 50 the log shows 7.
     */
    public static AtomicInteger receivedCount = new AtomicInteger(0);
    public static int receivedBaseline = 0;

    /**
     * True when the content is non-null and either was sent by someone other than myUid or has
     * includeSender set to 1; for example uid "a", myUid "a" and includeSender 0 give false, while
     * includeSender 1 gives true, and TextUtils.equals treats two null ids as equal.
     */
    public static boolean shouldNotifyGift(ChatRoomManager manager, GiftMsgContent giftMsgContent, String myUid) {
        return giftMsgContent != null && (!TextUtils.equals(giftMsgContent.getUid(), myUid) || giftMsgContent.getIncludeSender() == 1);
    }

    public void removeCallback(IMManager.JoinCallback callback) {
        String currRoomId = ChatPresenter.currRoomId;

        // Unregisters the join callback from IMManager.
        IMManager.getInstance().removeJoinCallback(callback);
    }

    /**
     * Logs the request first, then returns early on an empty room id; when leaveBefore is true
     * nothing beyond the log happens, and a join is requested only when it is false.
     */
    public void joinChatroom(boolean leaveBefore, String liveRoomId, boolean shouldRetry, IMManager.JoinCallback callback) {
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        AppUtils.logInfo(codec.decode(bs, new byte[]{}) + liveRoomId + codec.decode(new byte[]{}, new byte[]{}) + (receivedCount.get() - receivedBaseline) + codec.decode(new byte[]{}, new byte[]{}) + shouldRetry);
        if (TextUtils.isEmpty(liveRoomId)) {
            return;
        }
        if (!leaveBefore) {
            String currRoomId = ChatPresenter.currRoomId;

            // Of the callback's hooks only onSuccess and onError act; the count, id,
            // system-message and error-body hooks do nothing, and shouldRetry is passed through to
            // IMManager.
            IMManager.getInstance().joinChatroom(liveRoomId, new IMManager.SendCallback() {
                @Override
                public void onSentCount(int successCount) {

                }

                @Override
                public void onMessageId(int messageId) {

                }

                @Override
                public void onSystemMessage(String systemMessageBody) {

                }

                @Override
                public void onErrorBody(String errorBody) {

                }

                @Override
                public void onSuccess(Message msg) {
                    byte[] data = {};
                    byte[] key = {55, -64};
                    int length = data.length;
                    int keyLength = key.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    AppUtils.logInfo(new String(data, charset));

                    // Goes through getInstance, which also re-registers imListener, before
                    // removing the caller's join callback from IMManager.
                    ChatRoomManager.getInstance().removeCallback(callback);
                    // Posts a CounterSyncTask 5000 ms later; success and failure follow the same
                    // path.
                    scheduleRetry(ChatRoomManager.this, liveRoomId, shouldRetry, 5000);
                }

                @Override
                public void onError(Message msg, RongIMClient.ErrorCode errorCode) {
                    byte[] data = {};
                    byte[] key = {9, -34};
                    int length = data.length;
                    int keyLength = key.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    AppUtils.logInfo(new String(data, charset));

                    // Same cleanup and delayed task as onSuccess, so a failed join is not reported
                    // to the caller through this callback.
                    ChatRoomManager.getInstance().removeCallback(callback);
                    scheduleRetry(ChatRoomManager.this, liveRoomId, shouldRetry, 5000);
                }
            }, shouldRetry);
        }
    }

    /**
     * Builds this user's join content and posts it on the local EventDispatcher only; this method
     * does not call sendMessage or IMManager.
     */
    public void sendJoinMessage(String liveRoomId, String myUid, String myName, String myAvatar, String myLabel, int level, int contributionPoint, int followCount, int source, boolean isNoble, boolean isSpy) {
        boolean isCmim = ChatPresenter.useCmim;
        // Uses elapsedRealtime, a monotonic clock that wall-clock changes do not shift, as the
        // join timestamp recorded in IMStats.
        long currentTimeMillis = SystemClock.elapsedRealtime();
        IMStats.getInstance().recordJoin(isCmim ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, liveRoomId, true, currentTimeMillis);

        UserProfile userProfile = UserManager.instance.getCurrentUser();
        // Nobility resources fall back to null when there is no profile or no nobility info.
        BaseContent.NobilityResourceInfo nobilityResourceInfo = userProfile != null && userProfile.nobilityInfo != null ? userProfile.nobilityInfo.resourceInfo : null;
        // Unlike the line above, this reads accountKey and nameTailLight from getCurrentUser
        // without a null check, so a current user must exist; the other slots get the constants 0,
        // false and 0.
        JoinChatroomMsgContent m = new JoinChatroomMsgContent(myUid, myName, myAvatar, myLabel, level, contributionPoint, 0, false, UserManager.instance.getCurrentUser().accountKey, followCount, 0, UserManager.instance.getCurrentUser().nameTailLight, nobilityResourceInfo, isNoble, isSpy);

        // Marked as this user's own join so subscribers can tell it apart from joins received from
        // the server, which receiveListener marks per sender.
        m.setIsMine(true);
        m.setWatchSource(source);
        m.setContributeV2(contributionPoint);
        EventDispatcher.getDefault().post(m);
    }

    /**
     * The content must be a BaseContent or the cast throws ClassCastException; content not marked
     * as mine makes a debug build throw an Error, while a release build continues.
     */
    public void sendMessage(final MessageContent messageContent, String liveRoomId) {
        if (((BaseContent) messageContent).getIsMine()) {
        } else if (DebugFlags.isDebug) {
            byte[] data = {};
            byte[] key = {-116, 9};
            int index = 0;
            int keyIndex = 0;
            while (index < 33) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String errorMessage = new String(data, charset);
            throw new Error(errorMessage);
        }

        // The rate limiter decides per room and content; a refused message is dropped without
        // logging, stats or any callback to the caller.
        if (!MessageRateLimiter.getInstance().shouldSend(liveRoomId, messageContent)) {
            return;
        }

        // Hands the accepted content to sendToChatroom, which marks it as mine, sends it and
        // records the stats.
        sendToChatroom(messageContent, liveRoomId);
    }


    /**
     * Incremented once per send attempt before IMManager is called, so it also counts attempts
     * that then throw.
     */
    public static int sentCount = 0;

    public static void scheduleRetry(ChatRoomManager manager, String liveRoomId, boolean shouldRetry, int delay) {
        // Posts a new CounterSyncTask for the given manager on the primary handler after the given
        // delay in milliseconds.
        HandlerThreads.getPrimaryHandler().postDelayed(new CounterSyncTask(manager), delay);
    }

    /**
     * Sends content to the given chatroom through IMManager, logging the room id and content class
     * first.
     */
    public void sendToChatroom(final MessageContent messageContent, String liveRoomId) {
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {-46, -107};
        int prefixLength = prefix.length;
        int prefixKeyLength = prefixKey.length;
        int prefixIndex = 0;
        int prefixKeyIndex = 0;
        while (prefixIndex < prefixLength) {
            if (prefixKeyIndex >= prefixKeyLength) {
                prefixKeyIndex = 0;
            }
            prefix[prefixIndex] ^= prefixKey[prefixKeyIndex];
            prefixIndex++;
            prefixKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder withRoomId = builder.append(new String(prefix, charset)).append(liveRoomId);
        byte[] separator = {};
        byte[] separatorKey = {41, 82};
        int separatorLength = separator.length;
        int separatorKeyLength = separatorKey.length;
        int separatorIndex = 0;
        int separatorKeyIndex = 0;
        while (separatorIndex < separatorLength) {
            if (separatorKeyIndex >= separatorKeyLength) {
                separatorKeyIndex = 0;
            }
            separator[separatorIndex] ^= separatorKey[separatorKeyIndex];
            separatorIndex++;
            separatorKeyIndex++;
        }
        Charset separatorCharset = StandardCharsets.UTF_8;
        AppUtils.logInfo(withRoomId.append(new String(separator, separatorCharset)).append(messageContent.getClass()).toString());
        // Sets isMine itself, so callers that use this method directly bypass both the debug check
        // and the rate limiter in sendMessage.
        if (messageContent instanceof BaseContent) {
            ((BaseContent) messageContent).setIsMine(true);
        }

        boolean isCmim = ChatPresenter.useCmim;

        // Chosen once and captured by the callbacks, so the send result is recorded under the same
        // channel as the Send stat even if useCmim changes before the reply arrives.
        final IMStats.IMType type = isCmim ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun;
        try {
            sentCount++;
            // Sends as a CHATROOM conversation to liveRoomId; the outcome is reported only to
            // IMStats, never to this method's caller.
            IMManager.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, liveRoomId, messageContent, null, null, new IMManager.SendCallback() {


                @Override
                public void onSentCount(int successCount) {

                }

                @Override
                public void onMessageId(int messageId) {

                }

                @Override
                public void onSystemMessage(String systemMessageBody) {

                }

                @Override
                public void onErrorBody(String errorBody) {

                }

                @Override
                public void onSuccess(Message message) {
                    byte[] data = {};
                    byte[] key = {89, 69};
                    int length = data.length;
                    int keyLength = key.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    AppUtils.logInfo(new String(data, charset));
                    if (!(messageContent instanceof TextMessage)) {
                        boolean isLeave = messageContent instanceof LeaveChatroomMsgContent;
                    }

                    // Records a successful delivery for this channel and room.
                    IMStats.getInstance().recordSendResult(type, liveRoomId, true);
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    byte[] data = {};
                    byte[] key = {6, -24};
                    int length = data.length;
                    int keyLength = key.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    AppUtils.logInfo(new String(data, charset));

                    // Records a failed delivery for this channel and room.
                    IMStats.getInstance().recordSendResult(type, liveRoomId, false);
                }
            });
        } catch (Exception e) {
            // Any exception from IMManager.sendMessage is printed and swallowed; execution
            // continues to the Send stat below.
            e.printStackTrace();
        }

        // Added after the try block, so one Send is counted for every attempt, including attempts
        // whose sendMessage call threw.
        IMStats.getInstance().addStat(type, liveRoomId, IMStats.StatsItem.Send, 1);
        byte[] bs = {-107};
        XorCodec codec = CryptoTables.codec;
        // Decoded strings below are not used further
        codec.decode(bs, new byte[]{});
        Objects.toString(type);
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }
}
