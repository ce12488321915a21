/*
 * Connects the IM message layer to one open chat screen. Incoming letter, group, notification and
 * system messages are filtered to the conversation shown by the attached ChatAdapter, turned into
 * ChatMessage rows and mostly applied through Runnables posted to mainHandler. Going the other
 * way, sendMessage picks a send path by message type: HTTP session requests through sendLetter, IM
 * sends through sendMsg, or a config-carrying request through sendWithCallback, whose outcome
 * returns through SendResultCallback and SendResultRunnable. The send callbacks share the
 * successCount, failCount, lastRoomNo and firstLoad state. The host fields and userInfo must be
 * set by the caller before traffic starts; chatView is checked for null and cast to ChatAdapter,
 * and activityHost is cast to GroupMuteListener.
 */
package app.ui13;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import app.async.MainHandler;
import config.ConfigUpdateRunnable;
import app.core3.AppManager;
import dispatch.DispatchRunnable;
import events.EventDispatcher;
import app.live.callback2.GiftConfig;
import http.SilentCallback;
import app.legion.ui.LegionGroupManager;
import app.task.LetterCallback;
import listener.ErrorCallback;
import app.ads.query.AckListener;
import app.ads.query.AdminManageMsgHandler;
import app.ads.query.ChatMessageManager;
import app.ads.query.MessageUtils;
import app.ads.query.MsgEventListener;
import app.ads.query.UserInfoCallback;
import app.request13.PairFormRequest;
import app.request13.SessionRequest;
import app.res.ResourceProvider;
import app.remote2.PraiseConfig;
import app.chat.listener.MessageSendCallback;
import app.dialog6.AppServiceImpl;
import app.session.ShopStatus;
import app.session.ThemeStyle;
import app.session.UserManager;
import app.session.UserProfile;
import app.settings2.Setting;
import store.MsgSaver;
import tasks.TaskRunnable;
import toast.ToastUtil;
import app.chat.util.ChatUtils;

import com.app.immsg.msg.ActiveDialogLetterMsgContent;
import com.app.immsg.msg.AdminManageMsgContent;
import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.SelviTecInviteConnectBeamMessage;
import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.DismissGroupMsgContent;
import com.app.immsg.msg.GroupAllMuteMsgContent;
import com.app.immsg.msg.GroupInfoMsgContent;
import com.app.immsg.msg.GroupMuteMsgContent;
import com.app.immsg.msg.InviteNewUserEventMessage;
import com.app.immsg.msg.LMFamilyMsgPinUpdateContent;
import com.app.immsg.msg.LMLegionMsgPinUpdateContent;
import com.app.immsg.msg.LeaveGroupMsgContent;
import com.app.immsg.msg.LegionBoxProgressMsgContent;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.LuckyTurntableRewardMsgContent;
import com.app.immsg.msg.MsgFlowTranslateMessage;
import com.app.immsg.msg.NVIPToolsMsgContent;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.app.immsg.msg.TeamPKUpLiveInviteMessage;
import com.beldetia.common.http.HttpManager;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.letter.data.ChatListener;
import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.MessageLog;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.letter.message.rong.NoteLetterMsg;
import com.beldetia.letter.view.presenter.LimitMsgPresenter;
import com.live.imutil.IMManager;
import com.plusme.live.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.invite.InviteInfo;
/**
 * Per-screen state lives here: the open conversation id, the peer UserInfo stamped onto outgoing
 * messages, pin counters and send statistics that the anonymous callbacks below and
 * SendResultRunnable update.
 */
public class ChatMessageHandler implements MsgEventListener, AckListener {

    public static String TAG;
    public Handler mainHandler;
    public ChatListView chatView;
    public ChatFragmentHost fragmentHost;
    public ChatActivityHost activityHost;
    public ChatPageHost pageHost;
    public MessageSenderHost messageSender;
    public Object holderHost;
    public String conversationId;
    public UserInfo userInfo;
    /**
     * Read once when the object is built; onLetterMsg accepts only letters sent by this id, and
     * sendRequest uses it as the sender of new session requests.
     */
    public String selfUserId = UserManager.instance.getToken();
    /**
     * Incremented by sendMsg for each message of type 1048581; pinFamilyCount is incremented the
     * same way for type 1048577.
     */
    public int pinLegionCount;
    public int pinFamilyCount;
    /**
     * Receives onSuccess or onFailure from SendResultRunnable after a sendWithCallback request
     * completes; left null, those notifications are skipped.
     */
    public ErrorCallback responseListener = null;
    /**
     * failCount and successCount are raised by every send callback and both reset to zero when a
     * successful response reports a different room number than lastRoomNo.
     */
    public int failCount = 0;
    public int successCount = 0;
    /**
     * Only sendRequest reads this: its first successful response seeds lastRoomNo and clears the
     * flag.
     */
    public boolean firstLoad = true;
    /**
     * -1 means no room number is known yet; the room-change checks in sendLetter and sendRequest
     * are skipped until sendRequest has seeded it.
     */
    public int lastRoomNo = -1;
    public static int current, retry;


    /**
     * The handler given here receives the Runnables that apply incoming messages and send results
     * to the chat view.
     */
    public ChatMessageHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    static {
        // TAG is built by XORing each byte of the array against the key bytes in turn, resetting
        // the key index to 0 once it reaches the key length.
        byte[] arm = {};
        byte[] xor_key = {7, -62};
        int iix = 0;
        int iiy = 0;
        for (; iix < arm.length; iix++) {
            iiy = iiy >= xor_key.length ? 0 : iiy;
            arm[iix] ^= xor_key[iiy];
            iiy++;
        }
        TAG = new String(arm, StandardCharsets.UTF_8);
        current = 22406;
        retry = 405;
    }

    /**
     * True only when both strings are non-null and non-empty; for example ("a", "") gives false,
     * so callers drop the message.
     */
    public static boolean isBothNotEmpty(String s, String other) {
        return !TextUtils.isEmpty(s) && !TextUtils.isEmpty(other);
    }

    /**
     * Maps a group message to an incoming row (direction 1). Several fields cross over: nickname
     * takes groupMsg.senderId, senderId takes targetId, and rewardBox takes currency; a null input
     * yields null, which addMessage then receives.
     */
    public static ChatMessage fromGroupMsg(GroupMsg groupMsg) {
        if (groupMsg == null) {
            return null;
        }
        ChatMessage msgQueue = new ChatMessage();
        msgQueue.messageId = groupMsg.messageId;
        msgQueue.msgType = groupMsg.msgType;
        msgQueue.conversionId = groupMsg.conversionId;
        msgQueue.content = groupMsg.content;
        msgQueue.avatarUrl = groupMsg.avatar;
        msgQueue.level = groupMsg.level;
        msgQueue.nickname = groupMsg.senderId;
        msgQueue.isVerified = groupMsg.isVerified;
        // Long.parseLong throws NumberFormatException when sentTime is null or not a decimal
        // number, so the conversion needs a numeric timestamp string.
        msgQueue.sentTime = Long.parseLong(groupMsg.sentTime);
        msgQueue.senderId = groupMsg.targetId;
        msgQueue.isVideoCertified = groupMsg.isVideoCertified;
        msgQueue.direction = 1;
        msgQueue.state = groupMsg.state;
        msgQueue.version = groupMsg.version;
        msgQueue.extra = groupMsg.extra;
        msgQueue.extra1 = groupMsg.extra1;
        msgQueue.userNum = groupMsg.userNum;
        msgQueue.giftInfo = groupMsg.giftInfo;
        msgQueue.rewardBox = groupMsg.currency;
        msgQueue.roomData = groupMsg.roomData;
        msgQueue.flowTranslate = groupMsg.flowTranslate;
        return msgQueue;
    }

    /**
     * Same crossed mapping as fromGroupMsg, but it also copies clientTime and leaves conversionId
     * and flowTranslate unset; onLimited relies on this to rebuild a row for lookup.
     */
    public static ChatMessage fromLetterMsg(LetterMsg letterMsg) {
        if (letterMsg == null) {
            return null;
        }
        ChatMessage msgQueue = new ChatMessage();
        msgQueue.messageId = letterMsg.messageId;
        msgQueue.msgType = letterMsg.msgType;
        msgQueue.content = letterMsg.content;
        msgQueue.avatarUrl = letterMsg.avatar;
        msgQueue.level = letterMsg.level;
        msgQueue.nickname = letterMsg.senderId;
        msgQueue.isVerified = letterMsg.isVerified;
        msgQueue.sentTime = Long.parseLong(letterMsg.sentTime);
        msgQueue.senderId = letterMsg.targetId;
        msgQueue.isVideoCertified = letterMsg.isVideoCertified;
        msgQueue.direction = 1;
        msgQueue.state = letterMsg.state;
        msgQueue.version = letterMsg.version;
        msgQueue.extra1 = letterMsg.extra1;
        msgQueue.extra = letterMsg.extra;
        msgQueue.userNum = letterMsg.userNum;
        msgQueue.giftInfo = letterMsg.giftInfo;
        msgQueue.rewardBox = letterMsg.currency;
        msgQueue.clientTime = letterMsg.clientTime;
        msgQueue.roomData = letterMsg.roomData;
        // Types 39, 1048615 and 50 carry card data, so their extra1 is parsed into cardInfo; every
        // other type leaves cardInfo null.
        if (msgQueue.msgType == 39 || msgQueue.msgType == 1048615 || msgQueue.msgType == 50) {
            ChatMessage.CardInfo cardInfo = ChatMessage.CardInfo.parse(msgQueue.extra1);
            msgQueue.cardInfo = cardInfo;
        }
        return msgQueue;
    }

    /**
     * Inverse of fromLetterMsg for sending: the row's senderId becomes the target and
     * userInfo.userId the sender, so userInfo must be non-null. sentTime is clientTime as a
     * decimal string (clientTime 12345 gives "12345"), version and state are fixed at 1, and
     * currency comes from the app service.
     */
    public static LetterMsg toLetterMsg(ChatMessage msgQueue, UserInfo userInfo) {
        LetterMsg letterMsg = new LetterMsg();
        letterMsg.targetId = msgQueue.senderId;
        letterMsg.senderId = userInfo.userId;
        letterMsg.clientTime = msgQueue.clientTime;
        letterMsg.sentTime = msgQueue.clientTime + "";
        letterMsg.msgType = msgQueue.msgType;
        letterMsg.content = msgQueue.content;
        letterMsg.userNum = msgQueue.userNum;
        letterMsg.level = msgQueue.level;
        letterMsg.quoteInfo = msgQueue.quoteInfo;
        letterMsg.avatar = msgQueue.avatarUrl;
        letterMsg.isVideoCertified = msgQueue.isVideoCertified;
        letterMsg.isVerified = userInfo.isUpgraded;
        letterMsg.version = 1;
        letterMsg.state = 1;
        letterMsg.extra = msgQueue.extra;
        letterMsg.extra1 = msgQueue.extra1;
        AppServiceImpl appService = ((AppServiceImpl) AppManager.service);
        String cur = appService.getCurrency();
        letterMsg.currency = cur;
        return letterMsg;
    }

    /**
     * Builds an outgoing session request with the two trailing constructor flags fixed at 1 and
     * stamps serverTime with the current wall-clock millis; sendRequest later hands that same time
     * to onMessageSent.
     */
    public static SessionRequest newLetterRequest(String sid, String rid, String content, int type, String userInfo) {
        SessionRequest letter = new SessionRequest(sid, rid, content, type, userInfo, 1, 1);
        letter.serverTime = System.currentTimeMillis();
        return letter;
    }

    @Override
    public void onLetterMsg(final LetterMsg letterMsg) {
        if (letterMsg == null) {
            return;
        }
        if (!isBothNotEmpty(letterMsg.senderId, letterMsg.targetId)) {
            return;
        }
        if (this.chatView == null) {
            return;
        }
        if (!TextUtils.equals(letterMsg.senderId, selfUserId)) {
            return;
        }
        if (!TextUtils.equals(letterMsg.targetId, ((ChatAdapter) this.chatView).getTargetId())) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatMessage msgQueue = fromLetterMsg(letterMsg);
                ((ChatAdapter) chatView).addMessage(msgQueue);
            }
        });
        // Set on the calling thread right after posting, so the letter counts as read even before
        // the Runnable has added the row.
        letterMsg.readState = 1;
    }


    @Override
    public void onGroupMsg(final GroupMsg content) {
        if (content == null) {
            return;
        }
        if (TextUtils.isEmpty(content.conversionId)) {
            return;
        }
        if (this.chatView == null) {
            return;
        }
        if (!TextUtils.equals(content.conversionId, ((ChatAdapter) this.chatView).getTargetId())) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatMessage msgQueue = fromGroupMsg(content);
                ((ChatAdapter) chatView).addMessage(msgQueue);

                // Type 1048608 reports an event through ChatUtils with the group id and the
                // sender's nickname.
                if (content.msgType == 1048608) {
                    ChatUtils.reportLoginEvent(1, content.conversionId, "", 0, content.nickname, "", 2);
                }

                // Type 1048609 refreshes the room's mute state, but only once the room's userInfo
                // has loaded.
                if (content.msgType == 1048609) {
                    if (activityHost != null) {
                        ChatNavigator activity = ((GroupMuteListener) activityHost).room;
                        if (activity.userInfo != null) {
                            activity.refreshMuteState();
                        }
                    }
                }

                // Type 1048613 is acted on only for the current user's own family group. If that
                // group is the one open, the PK number is applied to the room; otherwise the
                // family conversation is just marked read.
                if (TextUtils.equals(content.conversionId, UserManager.instance.getCurrentUser().familyId)
                        && content.msgType == 1048613) {
                    if (activityHost != null) {
                        if (content.conversionId.equals(conversationId)) {
                            // The PK number is parsed as an int from the message's extra string.
                            int pkNum = GroupMsg.parseIntField(content.extra);
                            GroupMuteListener impl = (GroupMuteListener) activityHost;
                            ChatNavigator activity = impl.room;
                            String json = activity.userInfo.extraJson;
                            // If the room user's extraJson is not valid JSON, the exception is
                            // printed and the stored JSON is left unchanged, but the title bar
                            // below is still updated.
                            try {
                                JSONObject object = new JSONObject(json);
                                byte[] key = {};
                                byte[] xor_key = {-101, 72};
                                int iix = 0;
                                int iiy = 0;
                                for (; iix < 5; iix++) {
                                    iiy = iiy >= 2 ? 0 : iiy;
                                    key[iix] ^= xor_key[iiy];
                                    iiy++;
                                }
                                // Writes the PK number into the parsed JSON under the key built
                                // above and stores the reserialized text back, so later reads of
                                // extraJson see the new value.
                                object.put(new String(key, StandardCharsets.UTF_8), pkNum);
                                activity.userInfo.extraJson = object.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            impl.room.titleBar.setPkInfo(((AppServiceImpl) AppManager.service).formatPkNum(pkNum));
                            // Chat mode 2 pushes the PK number to the room's PK user info; any
                            // other mode only marks the room user's conversation read.
                            if (AppManager.service.getChatMode(impl.room) == 2) {
                                impl.room.updatePKUserInfo(pkNum);
                            } else {
                                ChatMessageManager.getInstance().onConversationRead(impl.room.userInfo.userId);
                            }
                        } else {
                            ChatMessageManager.getInstance().onConversationRead(content.conversionId);
                        }
                    }
                }

                // Type 1048611 asks the room to refresh its progress display.
                if (content.msgType == 1048611) {
                    if (activityHost != null) {
                        ((GroupMuteListener) activityHost).room.updateProgress();
                    }
                }
            }
        });
        // As in onLetterMsg, the message is marked read as soon as the Runnable is queued.
        content.readState = 1;
    }

    @Override
    public void onUserInfo(final UserInfo userInfo, final SessionRequest request) {
        if (userInfo == null || request == null) {
            return;
        }
        if (!isBothNotEmpty(request.deviceId, userInfo.userId)) {
            return;
        }
        if (this.chatView == null) {
            return;
        }
        if (!TextUtils.equals(request.deviceId, ((ChatAdapter) chatView).getTargetId())) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatMessage msgQueue = new ChatMessage();
                final UserProfile owner = UserManager.instance.getCurrentUser();
                msgQueue.msgType = request.platform;
                msgQueue.content = request.content;
                msgQueue.avatarUrl = owner.avatar;
                // levelValue is narrowed to int by the cast, so any fractional part is dropped.
                msgQueue.level = (int) owner.levelValue;
                msgQueue.nickname = owner.nickname;
                msgQueue.senderId = userInfo.userId;
                msgQueue.isVideoCertified = owner.isVideoCertified;
                msgQueue.direction = 0;
                msgQueue.sentTime = request.sendTime;
                ((ChatAdapter) chatView).addMessage(msgQueue);
            }
        });
    }

    @Override
    public void onNotificationMsg(final BaseNotificationMsgContent content) {
        if (BaseNotificationMsgContent.isNeedSaveToChatDB(content) && !TextUtils.isEmpty(content.gid)) {
            if (this.chatView != null && TextUtils.equals(content.gid, ((ChatAdapter) this.chatView).getTargetId())) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Member count falls back to 1 when the notification carries no positive
                        // gNum.
                        int memberCount = 1;
                        ChatMessage msgQueue;
                        if (content != null) {
                            msgQueue = new ChatMessage();
                            // The group id is used both as the row's conversation id and as its
                            // nickname.
                            msgQueue.nickname = msgQueue.conversionId = content.gid;
                            msgQueue.senderId = content.uid;
                            msgQueue.avatarUrl = content.uavatar;
                            msgQueue.level = content.ulevel;
                            msgQueue.isVideoCertified = content.uIsVerified == 1;
                            msgQueue.senderName = content.uname;
                            // Notification types map to row types: 111→1048628, 115→1048634 with
                            // the box progress in extra1, 116→1048635, 117→1048640 with the
                            // content's JSON in extra1, 118→1048641, 120→1048650, and any other
                            // type→1048584. Every row is marked as an incoming system row.
                            if (content.getType() == 111) {
                                msgQueue.msgType = 1048628;
                            } else if (content.getType() == 115) {
                                msgQueue.msgType = 1048634;
                                msgQueue.extra1 = String.valueOf(((LegionBoxProgressMsgContent) content).process);
                            } else if (content.getType() == 116) {
                                msgQueue.msgType = 1048635;
                            } else if (content.getType() == 117) {
                                msgQueue.extra1 = content.buildJson().toString();
                                msgQueue.msgType = 1048640;
                            } else if (content.getType() == 118) {
                                msgQueue.msgType = 1048641;
                            } else if (content.getType() == 120) {
                                msgQueue.msgType = 1048650;
                            } else {
                                msgQueue.msgType = 1048584;
                            }
                            msgQueue.content = content.buildChatDisplayContent();
                            msgQueue.direction = 1;
                            msgQueue.isSystem = 1;
                        } else {
                            msgQueue = null;
                        }
                        ((ChatAdapter) chatView).addMessage(msgQueue);
                        // Admin management notices go to the shared AdminManageMsgHandler, and any
                        // exception it throws is printed and swallowed; group mute notices go to
                        // the activity host's onGroupMute.
                        if (content instanceof AdminManageMsgContent && activityHost != null) {
                            AdminManageMsgContent adminContent = (AdminManageMsgContent) content;
                            try {
                                AdminManageMsgHandler.SingletonHolder.INSTANCE.handleAdminManageMsg(adminContent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (content instanceof GroupMuteMsgContent) {
                            if (activityHost != null) {
                                GroupMuteMsgContent muteContent = (GroupMuteMsgContent) content;
                                ((GroupMuteListener) activityHost).onGroupMute(muteContent);
                            }
                        }
                        // Join and leave style types 9, 4 and 7 update the room's member count.
                        // For example, gNum 0 keeps the count at 1, and when the count reaches
                        // memberLimit, onMemberLimitReached is called.
                        if (content.getType() == 9
                                || content.getType() == 4
                                || content.getType() == 7) {
                            ChatNavigator activity = ((GroupMuteListener) activityHost).room;
                            if (content.gNum > 0) {
                                memberCount = content.gNum;
                            }
                            activity.memberCount = memberCount;
                            if (memberCount >= activity.memberLimit) {
                                activity.onMemberLimitReached();
                            }
                        }
                        // Type 117 also makes the room reload its group info after the row has
                        // been added.
                        if (content.getType() == 117) {
                            if (activityHost != null) {
                                ((GroupMuteListener) activityHost).room.loadGroupInfo();
                            }
                        }
                    }
                });
                // Only saved notifications for the open group are marked read here.
                content.readState = 1;
            }
        }

        // Runs even when the first block did not: a cancel-mute notice calls onGroupMute again, so
        // a cancel-mute for the open group can reach onGroupMute twice.
        if (content instanceof GroupMuteMsgContent && activityHost != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    GroupMuteMsgContent muteContent = (GroupMuteMsgContent) content;
                    if (muteContent.muteType == GroupMuteMsgContent.MUTE_TYPE_CANCEL_MUTE) {
                        ((GroupMuteListener) activityHost).onGroupMute(muteContent);
                    }
                }
            });
        } else if (content instanceof GroupAllMuteMsgContent && activityHost != null) {
            // Unlike the other branches, the all-mute refresh runs directly on the calling thread,
            // and only when the room user's role is 4.
            ChatNavigator activity = ((GroupMuteListener) activityHost).room;
            UserInfo chatUser = activity.userInfo;
            if (chatUser != null && chatUser.role == 4) {
                activity.refreshMuteState();
            }
        }

        if (content instanceof LeaveGroupMsgContent && this.chatView != null) {
            // The gid check is done inside the Runnable against the adapter's current target, and
            // only the local user's own leave closes the group screen.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(content.gid, ((ChatAdapter) chatView).getTargetId())) {
                        if (TextUtils.equals(content.uid, UserManager.instance.getToken())) {
                            if (activityHost != null) {
                                GroupMuteListener impl = (GroupMuteListener) activityHost;
                                impl.room.exitGroup();
                                ImageView moreButton = impl.room.moreButton;
                                if (moreButton != null) {
                                    // 8 is View.GONE, so the more button and the input area are
                                    // removed from layout rather than just hidden.
                                    moreButton.setVisibility(8);
                                }
                                impl.room.setInputVisibility(8);
                                String text = ResourceProvider.getInstance().getString(R.string.dfu);
                                ToastUtil.makeToast(impl.room, text).show();
                            }
                        }
                    }
                    // This member-count update sits outside the gid match and runs for any leave
                    // notice of types 9, 4 or 7. Here a non-positive gNum becomes 1; for example,
                    // gNum -2 stores 1.
                    if (content.getType() == 9
                            || content.getType() == 4
                            || content.getType() == 7) {
                        ChatNavigator activity = ((GroupMuteListener) activityHost).room;
                        int memberCount = content.gNum;
                        if (memberCount <= 0) {
                            memberCount = 1;
                        }
                        activity.memberCount = memberCount;
                        if (memberCount >= activity.memberLimit) {
                            activity.onMemberLimitReached();
                        }
                    }
                }
            });
        }

        // Dismissal of the open group closes it for the user: the group is exited, the more button
        // and input are hidden, and a toast is shown, with family groups getting their own text.
        if (content instanceof DismissGroupMsgContent && this.chatView != null) {
            if (TextUtils.equals(content.gid, ((ChatAdapter) this.chatView).getTargetId())) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activityHost != null) {
                            GroupMuteListener impl = (GroupMuteListener) activityHost;
                            impl.room.exitGroup();
                            ImageView moreButton = impl.room.moreButton;
                            if (moreButton != null) {
                                moreButton.setVisibility(8);
                            }
                            String txt = ResourceProvider.getInstance().getString(R.string.dfi);
                            String hint =
                                    impl.room.isFamily
                                            ? ResourceProvider.getInstance().getString(R.string.dyn)
                                            : txt;
                            ToastUtil.makeToast(impl.room, hint).show();
                            impl.room.setInputVisibility(8);
                        }
                    }
                });
            }
        }

        // Only notice changes are applied, and only in legion chats: the cached legion info gets
        // the new notice and the room shows it. Nothing happens while LegionGroupManager has no
        // legion info.
        if (content instanceof GroupInfoMsgContent && this.chatView != null) {
            if (TextUtils.equals(content.gid, ((ChatAdapter) this.chatView).getTargetId())) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GroupInfoMsgContent infoContent = (GroupInfoMsgContent) content;
                        if (activityHost == null) {
                            return;
                        }
                        if (infoContent.isChangeNotice()) {
                            String notice = infoContent.getNotice();
                            GroupMuteListener impl = (GroupMuteListener) activityHost;
                            ChatNavigator activity = impl.room;
                            if (activity.isLegionChat()) {
                                LegionBasicInfo basicInfo = LegionGroupManager.legionInfo;
                                if (basicInfo != null) {
                                    basicInfo.notice = notice;
                                    impl.room.showNotice(notice, true);
                                }
                            }
                        }
                    }
                });
            }
        }

        // Pin updates are handed to TaskRunnable together with this handler and an int selector, 9
        // for legion pins and 28 for family pins.
        if (content instanceof LMLegionMsgPinUpdateContent) {
            mainHandler.post(new TaskRunnable(this, content, 9));
        } else if (content instanceof LMFamilyMsgPinUpdateContent) {
            mainHandler.post(new TaskRunnable(this, content, 28));
        }
    }

    @Override
    public void onLetterSysMsg(final LetterSysMsgContent content) {
        if (content == null) {
            return;
        }
        if (TextUtils.isEmpty(content.sid)) {
            return;
        }
        if (this.chatView == null) {
            return;
        }
        if (TextUtils.equals(content.sid, conversationId)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Rows are added only while the adapter is in display mode 2; in any other
                    // mode the message is dropped, although its status was already set to 1.
                    if (((ChatAdapter) chatView).displayMode != 2) {
                        return;
                    }
                    ChatMessage msgQueue;
                    if (content != null) {
                        msgQueue = new ChatMessage();
                        msgQueue.msgType = content.type;
                        msgQueue.direction = 1;
                        msgQueue.content = content.content;
                        msgQueue.offon = content.offon;
                        // The time string must be decimal millis, because Long.parseLong throws on
                        // anything else.
                        msgQueue.sentTime = Long.parseLong(content.time);
                        msgQueue.senderId = content.sid;
                        String extra = content.extra;
                        msgQueue.extra = extra;
                        msgQueue.state = content.miniversion;
                        msgQueue.version = content.version;
                        String extra1 = content.extra1;
                        msgQueue.extra1 = extra1;
                        int type = content.type;
                        // The type decides which parsed payload is attached: 2 notice and 3 blind
                        // date read extra, 4 link, 5 card, 6 invite and 7 reward read extra1, and
                        // 13 task reads extra.
                        if (type == 2) {
                            msgQueue.noticeInfo = ChatMessage.parseNotice(extra);
                        } else if (type == 3) {
                            msgQueue.blindDateInfo = ChatMessage.BlindDateInfo.parse(extra);
                        } else if (type == 4) {
                            msgQueue.linkInfo = ChatMessage.LinkInfo.parse(extra1);
                        } else if (type == 5) {
                            msgQueue.cardInfo = ChatMessage.CardInfo.parse(extra1);
                        } else if (type == 6) {
                            msgQueue.inviteInfo = ChatMessage.InviteInfo.parse(extra1);
                        } else if (type == 7) {
                            msgQueue.rewardInfo = ChatMessage.RewardInfo.parse(extra1);
                        } else if (msgQueue.msgType == 13) {
                            msgQueue.taskInfo = ChatMessage.TaskInfo.parse(extra);
                        }
                    } else {
                        msgQueue = null;
                    }
                    ((ChatAdapter) chatView).addMessage(msgQueue);
                }
            });
            content.status = 1;
        } else if (content.type == 3 && fragmentHost != null && content.status == 2) {
            // Status 1 is written first, so a repeat delivery of the same content does not pass
            // the status == 2 check again.
            content.status = 1;
            AppManager.AppService appService = AppManager.service;
            AppServiceImpl serviceImpl = ((AppServiceImpl) appService);
            GiftConfig config = GiftConfig.parse(content.extra);
            // The config is pushed to the app service only when enabled and its level is reached;
            // at level 3 or above the current user's guardLevel also takes config.type.
            if (config != null && config.isEnabled() && config.isLevelReached()) {
                MainHandler.post(new ConfigUpdateRunnable(serviceImpl, config));
                if (config.level >= 3) {
                    UserManager instance = UserManager.instance;
                    final UserProfile owner = instance.getCurrentUser();
                    owner.guardLevel = config.type;
                }
            }
            if (config != null && config.isEnabled()) {
                // Posted whenever the config is enabled, even if its level is not reached. The
                // event's flag is level >= 10, so level 12 gives true and level 5 gives false.
                EventDispatcher.getInstance().post(new Setting(config.level >= 10));
            }
        }

        // This part runs for every message that passed the first three checks, whichever branch
        // ran above. An extra that is not a JSON array only prints a JSONException.
        String extra = content.extra;
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONArray array = new JSONArray(extra);
                if (array.length() > 0) {
                    JSONObject json = array.optJSONObject(0);
                    if (json != null) {
                        byte[] smsg = {};
                        byte[] xor_key = {-55, -2};
                        int iix = 0;
                        int iiy = 0;
                        for (; iix < 9; iix++) {
                            iiy = iiy >= 2 ? 0 : iiy;
                            smsg[iix] ^= xor_key[iiy];
                            iiy++;
                        }
                        int flagValue = json.optInt(new String(smsg, StandardCharsets.UTF_8));
                        // The int read from the first object is handed to FlagToggleTask on
                        // mainHandler; optInt gives 0 when the key is missing.
                        mainHandler.post(new FlagToggleTask(this, flagValue));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The note, flow-translate, new-user invite, SelviTec invite, turntable reward, team PK
     * invite, active dialog and NVIP callbacks have empty bodies, so this screen ignores those
     * message kinds.
     */
    @Override
    public void onNoteMsg(NoteLetterMsg msg) {

    }

    @Override
    public void onFlowTranslateMsg(MsgFlowTranslateMessage msg) {
    }

    @Override
    public void onInviteNewUser(InviteNewUserEventMessage msg) {

    }

    @Override
    public int onSittingReward(SittingRewardMsgContent msg) {
        return 2;
    }

    @Override
    public void onSelviTecInvite(SelviTecInviteConnectBeamMessage msg) {
    }

    @Override
    public void onLuckyTurntableReward(LuckyTurntableRewardMsgContent msg) {
    }


    @Override
    public int onChargePrize(ChargePrizeMsgContent msg) {
        return 2;
    }

    @Override
    public void onTeamPKInvite(TeamPKUpLiveInviteMessage msg) {

    }

    @Override
    public void onActiveDialogLetter(ActiveDialogLetterMsgContent msg) {
    }

    @Override
    public void onNVIPTools(NVIPToolsMsgContent msg) {

    }

    /**
     * Chooses a send path by msgType: type 1 goes out as an HTTP session letter, a set of letter
     * types and type 24 go over IM, and a set of group types go out as GroupMsg. Null and unlisted
     * types are dropped silently.
     */
    public void sendMessage(ChatMessage msgQueue) {
        if (msgQueue == null) {
            return;
        }
        switch (msgQueue.msgType) {
            case 1: {
                // The old clientTime is kept for sendLetter, which records it as the letter's
                // local time. The row's clientTime becomes now and doubles as the request's
                // serverTime.
                String content = msgQueue.content;
                long clientTime = msgQueue.clientTime;
                msgQueue.clientTime = System.currentTimeMillis();
                SessionRequest request = new SessionRequest(msgQueue.senderId, msgQueue.nickname, content, 1);
                request.serverTime = msgQueue.clientTime;
                // When the sender host has paid sending on, a message whose extra1 carries the
                // flag goes straight out. Any other message first goes through sendTokenRequest,
                // with MessageSendCallback holding the room id taken from getStatusMessage.
                if (this.messageSender != null && this.messageSender.isPaidEnabled()) {
                    if (MessageJsonCodec.parseFlag(msgQueue.extra1)) {
                        sendLetter(request, msgQueue, clientTime);
                    } else {
                        String roomId = this.messageSender.getStatusMessage();
                        this.messageSender.sendTokenRequest(content, new MessageSendCallback(this, msgQueue, roomId, request, clientTime));
                    }
                } else {
                    sendLetter(request, msgQueue, clientTime);
                }
                break;
            }
            case 5:
            case 14:
            case 20:
            case 61:
            case 68:
            // These letter types are sent over IM behind the same paid gate, with LetterCallback
            // used on the token path.
            case 69: {
                final LetterMsg letterMsg = toLetterMsg(msgQueue, userInfo);
                if (this.messageSender != null && this.messageSender.isPaidEnabled()) {
                    if (MessageJsonCodec.parseFlag(msgQueue.extra1)) {
                        // Passing true for fromHistory skips sendMsg's own onMessageSent call.
                        sendMsg(letterMsg, true, null);
                    } else {
                        String roomId = this.messageSender.getStatusMessage();
                        this.messageSender.sendTokenRequest("", new LetterCallback(this, msgQueue, roomId, letterMsg));
                    }
                } else {
                    sendMsg(letterMsg, true, null);
                }
                break;
            }
            case 24: {
                LetterMsg letterMsg = toLetterMsg(msgQueue, userInfo);
                // Type 24 needs extra to parse into state info with a call party. Its name, level
                // and face fill the PraiseConfig, with the level as text, so level 7 becomes "7".
                MessageJsonCodec.StateInfo stateInfo = MessageJsonCodec.parseStateInfo(msgQueue.extra);
                PraiseConfig.Builder builder = new PraiseConfig.Builder();
                builder.nickname = stateInfo.callParty.name;
                builder.subtitle = stateInfo.callParty.level + "";
                builder.message = stateInfo.callParty.face;
                builder.text = null;
                PraiseConfig config = builder.build();
                // Unlike the other letter types, this one is sent through sendWithCallback, whose
                // result arrives through SendResultCallback.
                sendWithCallback(letterMsg, true, config);
                break;
            }
            case 1048577:
            case 1048581:
            case 1048590:
            case 1048596:
            case 1048637: {
                GroupMsg groupMsg = new GroupMsg();
                groupMsg.targetId = msgQueue.senderId;
                // The local user id is both the sender and the conversation id, while the row's
                // senderId is the target.
                groupMsg.senderId = groupMsg.conversionId = userInfo.userId;
                groupMsg.clientTime = msgQueue.clientTime;
                groupMsg.sentTime = msgQueue.clientTime + "";
                groupMsg.msgType = msgQueue.msgType;
                groupMsg.content = msgQueue.content;
                groupMsg.userNum = msgQueue.userNum;
                groupMsg.userCard = userInfo.userCard;
                groupMsg.nickname = userInfo.nickname;
                groupMsg.avatarUrl = userInfo.avatar;
                groupMsg.level = msgQueue.level;
                groupMsg.quoteInfo = msgQueue.quoteInfo;
                groupMsg.avatar = msgQueue.avatarUrl;
                groupMsg.isVideoCertified = msgQueue.isVideoCertified;
                groupMsg.version = 1;
                groupMsg.state = 1;
                groupMsg.extra1 = msgQueue.extra1;
                AppServiceImpl appService = ((AppServiceImpl) AppManager.service);
                String cur = appService.getCurrency();
                groupMsg.currency = cur;
                // Only type 1048577 carries the current chat JSON as room data; every other group
                // type sends an empty string.
                groupMsg.roomData = (msgQueue.msgType == 1048577 ? MessageJsonCodec.currentChatJson() : "");
                // relation is copied because sendMsg's onSuccess fires a PairFormRequest when it
                // is 0.
                groupMsg.relation = userInfo.relation;
                sendMsg(groupMsg, true, null);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reports a send error to the adapter as a sent-message entry with an empty second field and
     * time 0.
     */
    public void onSendError(int number, String content) {
        if (this.chatView != null) {
            ((ChatAdapter) this.chatView).onMessageSent(content, "", number, 0L);
        }
    }

    /**
     * Submits the session request over HTTP. On any result the letter is recorded in
     * DataController with the result code, and the row's sent and client times both take the
     * server time. A transport failure is instead passed to the sender host.
     */
    public void sendLetter(final SessionRequest letter, final ChatMessage msgQueue, final long timestamp) {
        ChatMessageManager.getInstance().submitHttpRequest(letter, new UserInfoCallback() {
            @Override
            public UserInfo onResult(int code, final SessionRequest request) {
                DataController.getInstance().insertLetter(1, request.deviceId, timestamp, request.sendTime, request.serverTime, request.content, code, request.channel, new ChatListener() {
                    @Override
                    public void onConnectionChanged(boolean connected) {
                    }
                });
                // Replacing the local time with the server time here keeps later ordering based on
                // server time.
                msgQueue.sentTime = msgQueue.clientTime = request.serverTime;

                // 262 is the only success code; any other code is reported to the adapter and
                // counted as a failure.
                if (code != 262) {
                    if (chatView != null) {
                        ((ChatAdapter) chatView).onLetterSent(code, request);
                    }
                    failCount++;
                } else {
                    if (chatView != null) {
                        ((ChatAdapter) chatView).onLetterSent(262, request);
                    }
                    // Room changes are detected only once lastRoomNo is known. For example,
                    // lastRoomNo 3 and a response roomNo 5 trigger syncRoomState, zero both
                    // counters and store 5, so the increment below leaves successCount at 1.
                    if (lastRoomNo != -1 && request.roomNo != -1 && request.roomNo != lastRoomNo) {
                        syncRoomState();
                        successCount = 0;
                        failCount = 0;
                        lastRoomNo = request.roomNo;
                    }
                    successCount++;
                }

                // Returns null, so this path supplies no UserInfo back to the manager.
                return null;
            }

            @Override
            public void onFailure(int errorType, String errorJson) {
                if (messageSender != null) {
                    messageSender.handleStatusResponse(errorType, errorJson);
                }
            }
        });
    }

    /**
     * Sends content as a session letter from selfUserId to conversationId, so content must be a
     * String. The result callback stores a PureMsg with a conversation snapshot and updates the
     * counters, while the adapter is told of the send at once, before any result.
     */
    public void sendRequest(final Object content, final int type, final String userInfo, final ThemeStyle theme) {
        SessionRequest letter = newLetterRequest(selfUserId, conversationId, (String) content, type, userInfo);
        ChatMessageManager.getInstance().submitHttpRequest(letter, new UserInfoCallback() {
            @Override
            public UserInfo onResult(int code, final SessionRequest request) {
                // The field is reached through ChatMessageHandler.this because the String
                // parameter userInfo shadows it; it must be non-null when the result arrives.
                UserInfo source = ChatMessageHandler.this.userInfo;
                final UserInfo info = new UserInfo();
                info.userId = conversationId;
                info.nickname = source.nickname;
                info.isUpgraded = source.isUpgraded;
                info.userCard = source.userCard;
                info.gender = source.gender;
                info.level = source.level;
                // The snapshot has the conversation's id and the peer's profile fields, plus the
                // last message and time from the request, so a saved conversation list entry can
                // show them.
                info.lastMessage = request.content;
                info.lastTime = request.sendTime;
                info.signature = source.signature;
                info.badge = source.badge;
                info.currency = ((AppServiceImpl) AppManager.service).getCurrency();
                info.chatJson = MessageJsonCodec.currentChatJson();
                byte[] event = {};
                byte[] xor_key = {31, -53};
                int iix = 0;
                int iiy = 0;
                for (; iix < 27; iix++) {
                    iiy = iiy >= 2 ? 0 : iiy;
                    event[iix] ^= xor_key[iiy];
                    iiy++;
                }
                MessageLog.logUserEvent(new String(event, StandardCharsets.UTF_8), info);
                info.theme = theme;
                DataController controller = DataController.getInstance();
                PureMsg pureMsg = new PureMsg(request, info, code, request.serverTime);
                MsgSaver saver = controller.msgSaver;
                // Saving is skipped when DataController has no MsgSaver.
                if (saver != null) {
                    saver.save(pureMsg);
                }
                if (code != 262) {
                    if (chatView != null) {
                        ((ChatAdapter) chatView).onLetterSent(code, request);
                    }
                    failCount++;
                } else {
                    if (chatView != null) {
                        ((ChatAdapter) chatView).onLetterSent(262, request);
                    }
                    // The first success only seeds lastRoomNo, so the comparison just below sees
                    // equal values and does not sync. For example, a first roomNo 4 stores 4 and
                    // leaves successCount at 1.
                    if (firstLoad) {
                        lastRoomNo = request.roomNo;
                        firstLoad = false;
                    }
                    if (lastRoomNo != -1 && request.roomNo != -1 && request.roomNo != lastRoomNo) {
                        syncRoomState();
                        successCount = 0;
                        failCount = 0;
                        lastRoomNo = request.roomNo;
                    }
                    successCount++;
                }
                // Returns the snapshot so the manager receives the updated conversation info.
                return info;
            }

            @Override
            public void onFailure(int errorType, String errorJson) {
                if (messageSender != null) {
                    messageSender.handleStatusResponse(errorType, errorJson);
                }
            }
        });
        // Runs right after submission, so the row appears before the server replies, stamped with
        // the request's local serverTime.
        if (this.chatView != null) {
            ((ChatAdapter) this.chatView).onMessageSent(content, userInfo, type, letter.serverTime);
        }
    }

    /**
     * Sends a message over IM. The callback updates the row's send state, the shared counters and
     * the optional callback, where true means success and false means failure. onLimited handles
     * rate or quota limits, and fromHistory false also adds the row through onMessageSent.
     */
    public void sendMsg(final BaseMsg msg, boolean fromHistory, @Nullable final Consumer<Boolean> callback) {
        ChatMessageManager manager = ChatMessageManager.getInstance();
        manager.sendMessage(msg, this.userInfo, new IMManager.SendCallback() {
            @Override
            public void onDone(String a1) {
            }

            @Override
            public void onStart(int a1) {
            }

            @Override
            public void onProgress(String a1) {
                // Progress strings are forwarded to the sender host with code 0.
                if (messageSender != null) {
                    messageSender.handleStatusResponse(0, a1);
                }
            }

            @Override
            public void onError(Message a1, RongIMClient.ErrorCode a2) {
                byte[] label = {};
                byte[] xor_key = {-81, 93};
                int iix = 0;
                int iiy = 0;
                for (; iix < label.length; iix++) {
                    iiy = iiy >= xor_key.length ? 0 : iiy;
                    label[iix] ^= xor_key[iiy];
                    iiy++;
                }
                new String(label, StandardCharsets.UTF_8);
                // A null error code leaves the row's state unchanged, but the failure is still
                // counted and reported to callback.
                if (a2 != null) {
                    int code = MessageUtils.mapErrorCode(a2);
                    if (chatView != null) {
                        ((ChatAdapter) chatView).updateSendState(code, msg, -1);
                    }
                }
                failCount++;
                if (callback != null) {
                    callback.accept(Boolean.FALSE);
                }
            }

            @Override
            public void onSuccess(Message message) {
                byte[] label = {};
                byte[] xor_key = {-38, 86};
                int iix = 0;
                int iiy = 0;
                for (; iix < label.length; iix++) {
                    iiy = iiy >= xor_key.length ? 0 : iiy;
                    label[iix] ^= xor_key[iiy];
                    iiy++;
                }
                new String(label, StandardCharsets.UTF_8);
                if (chatView != null) {
                    ((ChatAdapter) chatView).updateSendState(262, msg, -1);
                }
                successCount++;
                if (callback != null) {
                    callback.accept(Boolean.TRUE);
                }
                // A successful send with relation 0 also submits a PairFormRequest with the
                // conversation id and content, whose response goes to SilentCallback.
                if (msg.relation == 0) {
                    PairFormRequest refreshRequest = new PairFormRequest(msg.conversionId, msg.content, SilentCallback.INSTANCE);
                    HttpManager.getInstance().submit(refreshRequest);
                }
            }

            @Override
            public void onLimited(int status) {
                if (chatView == null) {
                    return;
                }
                ChatAdapter adapter = (ChatAdapter) chatView;
                LimitMsgPresenter presenter = adapter.activity instanceof ChatNavigator
                        ? ((ChatNavigator) adapter.activity).limitPresenter : null;
                if (presenter != null) {
                    // The limit dialog opens once per presenter because shown is set before
                    // showing it; the account constraint is still reset to updateThreshold on
                    // every limit event.
                    if (!presenter.shown) {
                        presenter.shown = true;
                        Activity theActivity = presenter.activity;
                        byte[] hint = {};
                        byte[] xor_key = {8, 112};
                        int iix = 0;
                        int iiy = 0;
                        for (; iix < 12; iix++) {
                            iiy = iiy >= 2 ? 0 : iiy;
                            hint[iix] ^= xor_key[iiy];
                            iiy++;
                        }
                        LimitMsgPresenter.showLimitDialog(theActivity, new String(hint, StandardCharsets.UTF_8));
                    }
                    ShopStatus detail = UserManager.instance.getAccountDetail();
                    if (detail != null) {
                        detail.constraint = detail.updateThreshold;
                    }
                }
                LinkedList<ChatMessage> messages = adapter.messages;
                if (messages == null) {
                    return;
                }
                if (!(msg instanceof LetterMsg)) {
                    return;
                }
                // The row is found by indexOf with a fresh fromLetterMsg conversion, so a match
                // depends on how ChatMessage defines equals.
                int index = messages.indexOf(fromLetterMsg((LetterMsg) msg));
                if (index > -1) {
                    adapter.messages.get(index).limitStatus = status;
                    // Adapter positions run opposite to the list: with 10 messages, list index 2
                    // refreshes item 7.
                    adapter.notifyItemChanged(adapter.messages.size() - 1 - index);
                }
            }
        });
        if (this.chatView != null && !fromHistory) {
            ((ChatAdapter) this.chatView).onMessageSent(msg.content, msg.extra1, msg.msgType, msg.clientTime);
        }
        // Pin counters are raised on every call, before the IM result is known.
        if (msg.msgType == 1048581) {
            pinLegionCount++;
        } else if (msg.msgType == 1048577) {
            pinFamilyCount++;
        }
    }

    /**
     * Sends through submitMsgRequest with the praise config. SendResultCallback receives the
     * outcome and applies it on mainHandler; the immediate adapter entry uses extra instead of
     * extra1.
     */
    public void sendWithCallback(BaseMsg msg, boolean fromHistory, @NonNull PraiseConfig config) {
        ChatMessageManager.getInstance().submitMsgRequest(config, msg, this.userInfo, new SendResultCallback(this, msg, config));
        if (this.chatView != null && !fromHistory) {
            ((ChatAdapter) this.chatView).onMessageSent(msg.content, msg.extra, msg.msgType, msg.clientTime);
        }
    }

    /**
     * Called by the send callbacks when the server's room number changes; it returns at once while
     * no room number is known.
     */
    public void syncRoomState() {
        if (this.lastRoomNo == -1) {
            return;
        }
        int role = this.userInfo.role;
    }

    /**
     * Shows a message as sent without any network call: the row is marked 262 and added, then the
     * message, which must be a LetterMsg, is given the peer user and told to load.
     */
    public void dispatchLocal(BaseMsg msg) {
        if (this.chatView != null) {
            ((ChatAdapter) this.chatView).updateSendState(262, msg, -1);
        }
        if (this.chatView != null) {
            ((ChatAdapter) this.chatView).onMessageSent(msg.content, msg.extra, msg.msgType, msg.clientTime);
            LetterMsg letterMsg = (LetterMsg) msg;
            letterMsg.onUserChanged(this.userInfo, false);
            letterMsg.onLoad();
        }
    }

    /**
     * The handler never calls these methods through this type; it casts activityHost to
     * GroupMuteListener and uses its room and onGroupMute.
     */
    public interface ChatActivityHost {
        void onGroupMute(GroupMuteMsgContent content);
    }

    public interface ChatPageHost {}

    /**
     * The sender host gates paid sending, supplies the room id through getStatusMessage, receives
     * progress and failure responses, and runs the token request that comes before a paid send.
     */
    public interface MessageSenderHost {
        String getStatusMessage();

        boolean isPaidEnabled();

        void handleStatusResponse(int code, String response);

        void sendTokenRequest(String token, app.media2.ResultCallback callback);
    }

    public interface ChatFragmentHost {}

    public interface ChatHolderHost {}

    /**
     * A marker with no methods; the handler always casts chatView to ChatAdapter before use.
     */
    public interface ChatListView {}

}
