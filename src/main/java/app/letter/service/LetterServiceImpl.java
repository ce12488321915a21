/*
 * Implements LetterService as a stateless front over the chat singletons (DataController,
 * ChatMessageManager, SessionListManager, ChatCache), the SQLite ChatStore and HttpManager
 * requests. Many write-style calls do no work themselves. They pack an Intent with an integer
 * operation code plus named extras and post it to DataController's worker handler through
 * SharedCalls.postIntent, so the worker does the work later on its own thread. Incoming IM
 * messages enter through onMessageReceived, which routes each content type to group notification
 * handling, ChatMessageManager listeners, EventBus, popups, or parsing into a BaseMsg that is then
 * received. getNoticeText and getNoticeSummary turn group and legion notification contents into
 * localized strings.
 */
package app.letter.service;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.session.ThemeStyle;
import app.session.UserManager;

import app.session.ApiClient;

import app.core3.AppManager;

import app.dialog6.AppServiceImpl;

import app.async.MainHandler;

import bag.BagManager;

import binding.ListenerBinding;

import callback.ResultCallback;

import app.ads.query.ChatMessageManager;

import app.ads.query.LiveCallAcceptCallback;
import app.ads.query.MessageRules;
import app.ads.query.MsgEventListener;

import app.ui13.ChatNavigator;

import codec.StringDecoder;

import com.app.immsg.msg.AIChatMsgContent;
import com.app.immsg.msg.AIChatRenewMsgContent;
import com.app.immsg.msg.AIModeStateChangeContent;
import com.app.immsg.msg.AIModeStyleChangeContent;
import com.app.immsg.msg.ActiveDialogLetterMsgContent;
import com.app.immsg.msg.AdminManageMsgContent;
import com.app.immsg.msg.BagProduceInvalidMsg;
import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.SelviTecInviteConnectBeamMessage;
import com.app.immsg.msg.BonusUpdateMsgContent;
import com.app.immsg.msg.TelneVelMsgContent;
import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.ChestKeyMsgContent;
import com.app.immsg.msg.ConstelCardMsgContent;
import com.app.immsg.msg.CreateGroupMsgContent;
import com.app.immsg.msg.CreateKingDomMsgContent;
import com.app.immsg.msg.DailyTaskMsgContent;
import com.app.immsg.msg.DismissGroupMsgContent;
import com.app.immsg.msg.ExpUpdateMsgContent;
import com.app.immsg.msg.FansTagLevelUpMsgContent;
import com.app.immsg.msg.FirstGiftUserMsgContent;
import com.app.immsg.msg.GameMatchMessage;
import com.app.immsg.msg.GetFansTagMsgContent;
import com.app.immsg.msg.GroupAllMuteMsgContent;
import com.app.immsg.msg.GroupCardMsgContent;
import com.app.immsg.msg.GroupChatMessageWithDrawMsgContent;
import com.app.immsg.msg.GroupFreezeMsgContent;
import com.app.immsg.msg.GroupInfoMsgContent;
import com.app.immsg.msg.GroupMuteMsgContent;
import com.app.immsg.msg.GroupTxtMsgContent;
import com.app.immsg.msg.H5NoticeMsgContent;
import com.app.immsg.msg.InviteJoinGroupMsgContent;
import com.app.immsg.msg.InviteJoinGroupResultMsgContent;
import com.app.immsg.msg.InviteNewUserEventMessage;
import com.app.immsg.msg.KindomToLegionDalyToastMsgContent;
import com.app.immsg.msg.KindomToLegionEndDalyToastMsgContent;
import com.app.immsg.msg.KindomToLegionStartMsgContent;
import com.app.immsg.msg.KindomToLegionSuccessToastMsgContent;
import com.app.immsg.msg.LeaveGroupMsgContent;
import com.app.immsg.msg.LeavePrimeFamMsgContent;
import com.app.immsg.msg.LegionBoxProgressMsgContent;
import com.app.immsg.msg.LegionBoxReceiveMsgContent;
import com.app.immsg.msg.LegionBoxReceiveTipsMsgContent;
import com.app.immsg.msg.LegionDayTaskMsgContent;
import com.app.immsg.msg.LegionJoinItemMsgContent;
import com.app.immsg.msg.LegionMontheTaskMsgContent;
import com.app.immsg.msg.LegionRewardBoxMsgContent;
import com.app.immsg.msg.LegionRewardBoxReceiveMsgContent;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.LetterTxtMsgContent;
import com.app.immsg.msg.LiveChatAudioContent;
import com.app.immsg.msg.LiveChatCallContent;
import com.app.immsg.msg.LiveChatGiftContent;
import com.app.immsg.msg.LuckyTurntableRewardMsgContent;
import com.app.immsg.msg.MsgFlowTranslateMessage;
import com.app.immsg.msg.NVIPToolsMsgContent;
import com.app.immsg.msg.NotificationCommonMsgContent;
import com.app.immsg.msg.PKAutoReadyMsgContent;
import com.app.immsg.msg.RendaBexDissmissLiveContent;
import com.app.immsg.msg.RequestJoinGroupMsgContent;
import com.app.immsg.msg.RequestJoinGroupResultMsgContent;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.app.immsg.msg.StayWithMessageMessage;
import com.app.immsg.msg.SysmsgControlMsgContent;
import com.app.immsg.msg.TaskListUpdateMsg;
import com.app.immsg.msg.TaskNotifyContentMsg;
import com.app.immsg.msg.TeamPKBattleMatchMessage;
import com.app.immsg.msg.TeamPKCreateTeamInviteMessage;
import com.app.immsg.msg.TeamPKInviteAgainMessage;
import com.app.immsg.msg.TeamPKQuitTeamMessage;
import com.app.immsg.msg.TeamPKUpLiveInviteMessage;
import com.app.immsg.msg.TopFansRankMsgContent;
import com.app.immsg.msg.UserFirstFollowMsgContent;
import com.app.immsg.msg.UserRefreshSwitchMsgContent;
import com.app.immsg.msg.VidSucMsgContent;
import com.app.immsg.msg.VideoCallMsgContent;
import com.app.immsg.msg.VipExpChangeMsg;
import com.app.immsg.msg.VipLevelUpdateContentMsg;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.DataWorker;
import com.beldetia.letter.data.LetterDataCallback;
import com.beldetia.letter.data.MsgLog;
import com.beldetia.letter.data.NoteChatInfo;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.data.UnReadMsgInfo;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.LetterRiskWarningMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.letter.message.rong.NoteLetterMsg;
import com.beldetia.letter.message.rong.NoteOpenInvinteContent;
import com.beldetia.letter.message.rong.NoteTxtMsgContent;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.lorbenix.lmdialogcomponent.watcher.ActivityWatcher;
import com.lorbenix.lmdialogcomponent.watcher.WatchedActivity;
import com.zalvirix.immsgmodel.NoteAudioMsgContent;
import com.plusme.live.R;

import android.database.sqlite.SQLiteDatabase;
import app.message.db.BaseDao;
import app.message.db.ChatStore;


import decoding.TextKeys;

import app.util.DeviceChecks;

import app.obvidex.EllatiaTask;

import de.greenrobot.event.EventBus;

import app.feed2.GroupManager;

import app.payload.SessionRecord;


import format.LogText;

import app.follow.HomeActivity;

import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import app.main.LiveRoomActivity;

import log.Logger;

import msglisten.PureMsgListener;

import notice.NoticeManager;

import noticequeue.NoticeQueue;

import outline.SharedCalls;
import app.live.ui2.UiUtils;
import app.text.TextBuilder;

import pages.SessionListFragment;

import app.params.ViewHelper;

import app.util.ActivityStack;
import platform.CallSwitch;
import app.util.NoticeOpenTask;
import platform.StatReporter;

import app.popup.PopupManager;

import app.support2.FileUtils;
import app.support2.Preferences;

import recommend.RecommendUser;

import requests.CallStatusRequest;
import requests.FollowStateRequest;
import app.request13.GroupDetailRequest;
import app.request13.GroupDetailRequest3;
import app.request13.SessionRequest;

import app.res.ResourceProvider;

import security.RiskHelper;

import app.remote2.PraiseConfig;
import app.ads.query.UserInfoCallback;

import data.model2.QueueItem;
import data.model2.QueueManager;

import app.chat3.ChatCache;

import sessions.GroupRefreshCallback;
import app.chat3.SessionListManager;
import app.session.SessionListener;

import status.StatusEvent;

import textutil.BuilderHelper;

import userfetch.UserFetchCallback;

import app.ads.query.AudioPlayer;

/**
 * Holds no fields of its own: every call reads or changes state owned by the singletons it reaches
 * through getInstance(), Holder.INSTANCE or static fields, so two instances behave the same.
 */
public class LetterServiceImpl implements LetterService {
    /**
     * Asks the data worker to refresh one user: an Intent carries the uid under one extra key and
     * operation code 53 under another, and the worker handler receives it asynchronously. The
     * caller gets no result or completion signal.
     */
    @Override
    public void notifyUserChanged(String uid) {
        DataController controller = DataController.getInstance();
        Objects.requireNonNull(controller);
        Intent intent = new Intent();
        // The extra key is built by XORing keyBytes with keyMask, with k stepping 0, 1, 0, 1… so
        // that even positions use the first mask byte and odd positions the second; the same
        // pattern recurs in the other key-building loops in this class.
        byte[] keyBytes = {};
        byte[] keyMask = {-25, 87};
        int i = 0;
        int k = 0;
        while (i < 13) {
            if (k >= 2) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
            i++;
            k++;
        }
        Charset keyCharset = StandardCharsets.UTF_8;
        intent.putExtra(new String(keyBytes, keyCharset), uid);
        byte[] opBytes = {};
        byte[] opMask = {-63, 72};
        int j = 0;
        int m = 0;
        while (j < 12) {
            if (m >= 2) {
                m = 0;
            }
            opBytes[j] ^= opMask[m];
            j++;
            m++;
        }
        Charset opCharset = StandardCharsets.UTF_8;
        // 53 selects the worker's operation for this request; the other posting methods here use
        // 64, 40, 24, 41, 1, 39, 65 and 48, so a new request type needs a code distinct from all
        // of them.
        intent.putExtra(new String(opBytes, opCharset), 53);
        DataWorker worker = controller.worker;
        Handler handler = worker.handler;
        // The worker's handler can be null, for example before the worker thread has been set up;
        // the Intent is then dropped with no retry and no error, so callers cannot assume the user
        // was refreshed.
        if (handler != null) {
            SharedCalls.postIntent(worker, intent, handler);
        }
    }

    /**
     * Sets one status value for a set of users: it optionally refetches a single user, writes the
     * status column for all uids in one SQL update, then tells registered user-state listeners.
     * Listeners are told even when the database is missing or the update throws, so they can run
     * ahead of what is stored.
     */
    @Override
    public void updateUserState(List<String> uids, int state) {
        DataController controller = DataController.getInstance();
        Objects.requireNonNull(controller);
        boolean enabled = UserFetchCallback.enabled;
        int maskIndex = 0;
        // Only a call with exactly one uid triggers the remote fetch, and only while
        // UserFetchCallback.enabled is set; a batch of two or more uids never fetches, it only
        // updates the database and the listeners.
        if (enabled && uids.size() == 1) {
            AppManager.AppService service = AppManager.service;
            String uid = uids.get(0);
            UserFetchCallback callback = new UserFetchCallback(controller);
            ((AppServiceImpl) service).fetchData(uid, callback);
        }
        String tag = DataController.TAG;
        byte[] logBytes = {};
        byte[] logMask = {-19, 12};
        int i = 0;
        int k = 0;
        while (i < 21) {
            if (k >= 2) {
                k = 0;
            }
            logBytes[i] ^= logMask[k];
            i++;
            k++;
        }
        Charset logCharset = StandardCharsets.UTF_8;
        Logger.info(tag, new String(logBytes, logCharset));
        BaseDao helper = ChatStore.getInstance();
        SQLiteDatabase database = helper.getDatabase();
        // With no open database the whole write, including the row-count log, is skipped; listener
        // notification further down still runs.
        if (database != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(ChatStore.status, Integer.valueOf(state));
                // Each uid adds one bound argument and one placeholder string, so placeholders and
                // args always have the same length, which the update call's where clause and
                // selection arguments need to match.
                ArrayList placeholders = new ArrayList<>();
                ArrayList args = new ArrayList<>();
                for (String uid : uids) {
                    args.add(uid);
                    byte[] markBytes = {104};
                    byte[] markMask = {87, -126};
                    int j = 0;
                    while (j < 1) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        markBytes[j] ^= markMask[maskIndex];
                        j++;
                        maskIndex++;
                    }
                    Charset markCharset = StandardCharsets.UTF_8;
                    placeholders.add(new String(markBytes, markCharset));
                    // maskIndex is reset after every uid so each placeholder is produced the same
                    // way; without the reset the inner loop would leave it at 1 and the next
                    // placeholder would be XORed with the second mask byte instead of the first.
                    maskIndex = 0;
                }
                String table = MessageKeys.getKeyByType(3);
                byte[] whereBytes = {};
                byte[] whereMask = {14, 95};
                StringDecoder decoder = RiskHelper.DECODER;
                // The where text is a prefix, the placeholders joined by a separator, and a
                // suffix, while the uids travel as selection arguments; update returns the number
                // of rows changed, which is logged together with the uids and state.
                int count = database.update(table, values,
                        decoder.decode(whereBytes, whereMask) + TextUtils.join(decoder.decode(new byte[]{}, new byte[]{}), placeholders)
                        + decoder.decode(new byte[]{}, new byte[]{}),
                        (String[]) args.toArray(new String[args.size()]));
                String summary = String.format(decoder.decode(new byte[]{}, new byte[]{}),
                        TextUtils.join(decoder.decode(new byte[]{}, new byte[]{}), uids), Integer.valueOf(state),
                        Integer.valueOf(count));
                Logger.info(decoder.decode(new byte[]{}, new byte[]{}), summary);
            } catch (Exception e) {
                StringBuilder builder = BuilderHelper.fromException(e);
                byte[] errorBytes = {};
                StringDecoder decoder = RiskHelper.DECODER;
                StringBuilder message = builder.append(decoder.decode(errorBytes, new byte[]{})).append(e.getMessage())
                        .append(decoder.decode(new byte[]{}, new byte[]{}))
                        .append(uids.toString());
                helper.logError(TextBuilder.appendDecodedInt(decoder, new byte[]{},
                        new byte[]{}, message, state));
            }
        }
        // Listeners are called while holding the lock on the listener map, so a slow listener
        // delays any other thread that registers or unregisters one.
        synchronized (controller.userStateListeners) {
            for (DataController.UserStateListener listener : controller.userStateListeners.keySet()) {
                if (listener != null) {
                    List<String> filter = controller.userStateListeners.get(listener);
                    // A listener without a filter hears about every user
                    if (filter == null || filter.isEmpty()) {
                        for (String uid : uids) {
                            listener.onUserStateChanged(uid, state);
                        }
                    } else {
                        // A non-empty filter narrows delivery to the uids it names that also
                        // appear in this update, in the filter's order; for uids [a, b] and filter
                        // [b, c], only b is reported. indexOf makes this cost filter size times
                        // uid count.
                        for (String uid : filter) {
                            if (uids.indexOf(uid) != -1) {
                                listener.onUserStateChanged(uid, state);
                            }
                        }
                    }
                }
            }
            return;
        }
    }

    @Override
    public void saveGroupDetail(GroupDetailBo bo) {
        DataController.getInstance().saveGroupDetail(bo);
    }

    /**
     * Shows a system notification for a group notice, unless ChatMessageManager disallows
     * notifications or conversation type 4 with targetId is muted in ChatCache. targetId is used
     * as both target and uid in the UserInfo, and the leading 5 differs from the 4 used by
     * showGroupMsgNotice and the 2 used by showNoteNotice.
     */
    @Override
    public void showGroupNotice(String targetId, String title, String nickname, String content, String avatar, int msgType, int noticeMode) {
        if (ChatMessageManager.getInstance().isNotifyAllowed()) {
            int version = ChatCache.cacheVersion;
            if (!ChatCache.Holder.INSTANCE.isMuted(4, targetId)) {
                UserInfo info = new UserInfo();
                info.targetId = targetId;
                info.uid = targetId;
                info.nickname = nickname;
                info.avatar = avatar;
                info.type = 4;
                info.noticeMode = noticeMode;
                ((AppServiceImpl) AppManager.service).showMessageNotification(5, title, "", content, info, msgType, -1, "");
            }
        }
    }

    /**
     * Reads the letter count for a uid from the SessionListManager singleton; getGroupCount is the
     * matching lookup for groups.
     */
    @Override
    public int getLetterCount(String uid) {
        String tag = SessionListManager.TAG;
        return SessionListManager.Holder.INSTANCE.getLetterCount(uid);
    }

    /**
     * Sets a status value on a batch of group rows and, when clearUnread is true, also zeroes
     * their unread count in the same update. An empty id list or a missing database does nothing.
     */
    @Override
    public void updateGroupState(List<String> groupIds, int state, boolean clearUnread) {
        Objects.requireNonNull(DataController.getInstance());
        BaseDao helper = ChatStore.getInstance();
        Objects.requireNonNull(helper);
        if (!groupIds.isEmpty()) {
            SQLiteDatabase database = helper.getDatabase();
            if (database != null) {
                StringBuilder builder = new StringBuilder();
                byte[] whereBytes = {};
                StringDecoder decoder = RiskHelper.DECODER;
                // The group ids are joined by a separator and written straight into the where text
                // between a prefix and a suffix, and the update passes null selection arguments,
                // unlike updateUserState, which binds each uid as an argument.
                StringBuilder whereBuilder = builder.append(decoder.decode(whereBytes, new byte[]{}))
                        .append(TextUtils.join(decoder.decode(new byte[]{}, new byte[]{}), groupIds));
                String where = BuilderHelper.appendDecodedString(decoder, new byte[]{57}, new byte[]{}, whereBuilder);
                ContentValues values = new ContentValues();
                values.put(ChatStore.status, Integer.valueOf(state));
                // Because the unread reset shares the ContentValues with the status, both columns
                // change together in one statement, or neither does if it throws.
                if (clearUnread) {
                    values.put(ChatStore.unreadCount, Integer.valueOf(0));
                }
                try {
                    database.update(MessageKeys.getKeyByType(5), values, where, null);
                } catch (Exception e) {
                    StringBuilder errorBuilder = BuilderHelper.fromException(e);
                    byte[] errorBytes = {};
                    StringDecoder errorDecoder = RiskHelper.DECODER;
                    errorBuilder.append(errorDecoder.decode(errorBytes, new byte[]{}));
                    errorBuilder.append(e.getMessage());
                    errorBuilder.append(errorDecoder.decode(new byte[]{}, new byte[]{}));
                    errorBuilder.append(groupIds.toString());
                    BuilderHelper.appendDecodedNumber(errorDecoder,
                            new byte[]{}, new byte[]{}, errorBuilder, state);
                    helper.logError(LogText.appendDecodedBoolean(errorDecoder,
                            new byte[]{}, new byte[]{}, errorBuilder, clearUnread));
                }
            }
        }
    }

    /**
     * Loads up to count messages for uid through DataController; the results arrive asynchronously
     * in callback.
     */
    @Override
    public void loadMessages(String uid, int count, LetterDataCallback callback) {
        DataController.getInstance().loadMessages(uid, count, callback);
    }

    @Override
    public void loadUsers(ArrayList<String> uids, boolean refresh, LetterDataCallback callback) {
        DataController.getInstance().loadUsers(uids, refresh, null);
    }

    /**
     * Delivers a pure message to the UI, attaching a fresh unread count when the user is not
     * already looking at that conversation. The unread path is asynchronous, so the message is
     * delivered only after the query returns; the other path delivers before this method returns.
     */
    @Override
    public void onPureMsgReceived(PureMsg pureMsg) {
        boolean chatOpen = ActivityStack.getInstance().hasActivityNamed(ChatNavigator.class.getCanonicalName());
        int notChatting = 0;
        ArrayList<Activity> activities;
        Activity activity;
        // The user counts as chatting with the sender only when a ChatNavigator is in the activity
        // stack, the name lookup returns at least one activity, the first one is a ChatNavigator,
        // and it reports chatting with this sender's uid; failing any of these sets notChatting to
        // 1.
        if (!chatOpen || (activities = ActivityStack.getInstance().findActivitiesBySimpleName("")).size() <= 0
                || !((activity = activities.get(0)) instanceof ChatNavigator)
                || !((ChatNavigator) activity).isChattingWith(pureMsg.userInfo.uid)) {
            notChatting = 1;
        }
        // Only session type 2 messages that arrive outside the open chat take the unread-count
        // path; messages for the open chat or any other session type go straight to
        // pureMsgListener.
        if (pureMsg.userInfo.sessionType == 2 && notChatting != 0) {
            // The list holding the one sender uid is built as an anonymous ArrayList subclass
            // whose initializer block adds the uid, and it is passed with query type 10 to
            // queryUnread.
            DataController.getInstance().queryUnread(10, new ArrayList<String>() {
                {
                    add(pureMsg.userInfo.uid);
                }
            }, new LetterDataCallback() {
                @Override
                public void onResult(int code, List<UnReadMsgInfo> infos) {
                    if (infos != null && infos.size() != 0) {
                        int i = 0;
                        while (i < infos.size()) {
                            UnReadMsgInfo info = infos.get(i);
                            if (info == null || !info.target.equals(pureMsg.userInfo.uid)) {
                                i++;
                                continue;
                            }
                            // The stored unread count is raised by one to include the message
                            // being delivered: a stored count of 3 gives 4 on noteInfo. Only the
                            // first info matching the sender is used, and a null noteInfo just
                            // skips the update.
                            int unread = info.count + 1;
                            NoteChatInfo chatInfo = pureMsg.userInfo.noteInfo;
                            if (chatInfo != null) {
                                chatInfo.unreadCount = unread;
                            }
                            break;
                        }
                        // deliverPureMsg runs whether or not a matching info was found and also
                        // when the result is null or empty, so the message is never held back by
                        // the unread query itself.
                        DataController.getInstance().deliverPureMsg(pureMsg);
                        return;
                    }
                    DataController.getInstance().deliverPureMsg(pureMsg);
                }
            });
        } else {
            // Here the listener is called directly instead of through deliverPureMsg; with no
            // listener registered the message is dropped.
            PureMsgListener listener = DataController.getInstance().pureMsgListener;
            if (listener != null) {
                listener.onPureMsg(pureMsg);
            }
        }
    }

    @Override
    public void queryHistory(int type, String targetId, long startTime, long endTime, long anchorTime, String keyword, int limit, String order, LetterDataCallback callback) {
        DataController.getInstance().queryHistory(type, targetId, startTime, endTime, anchorTime, keyword, limit, order, null);
    }

    /**
     * Pages through stored messages for one target via DataController, passing page, size and
     * order as given.
     */
    @Override
    public void queryPage(int type, String targetId, int page, int size, int order, LetterDataCallback callback) {
        DataController.getInstance().queryPage(type, targetId, page, size, order, callback);
    }

    /**
     * Registers a message-event listener on ChatMessageManager; removeChatListener takes it off
     * again. sticky is passed through unchanged.
     */
    @Override
    public void addChatListener(MsgEventListener listener, boolean sticky) {
        ChatMessageManager.getInstance().addListener(listener, sticky);
    }

    /**
     * Posts operation 64 with the uid, the new remark and a flag; the extra keys are strings
     * produced by RiskHelper.DECODER, so the worker must read them under the same keys.
     */
    @Override
    public void notifyRemarkChanged(String uid, String remark, int flag) {
        DataController controller = DataController.getInstance();
        Objects.requireNonNull(controller);
        Intent intent = new Intent();
        byte[] opBytes = {};
        StringDecoder decoder = RiskHelper.DECODER;
        intent.putExtra(decoder.decode(opBytes, new byte[]{}), 64);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                uid);
        intent.putExtra(decoder.decode(new byte[]{},
                new byte[]{}), remark);
        intent.putExtra(decoder.decode(new byte[]{},
                new byte[]{}), flag);
        DataWorker worker = controller.worker;
        Handler handler = worker.handler;
        if (handler != null) {
            SharedCalls.postIntent(worker, intent, handler);
        }
    }

    /**
     * Hands a note message to DataController's noteMsgListener when one is set; dispatchPureMsg
     * uses the same listener, while onPureMsgReceived uses pureMsgListener.
     */
    @Override
    public void dispatchNoteMsg(PureMsg msg) {
        PureMsgListener listener = DataController.getInstance().noteMsgListener;
        if (listener != null) {
            listener.onPureMsg(msg);
        }
    }

    /**
     * Replaces the single session listener held by SessionListManager; the previous one stops
     * getting callbacks, and passing null clears it.
     */
    @Override
    public void setSessionListener(SessionListener listener) {
        String tag = SessionListManager.TAG;
        SessionListManager.Holder.INSTANCE.sessionListener = listener;
    }

    /**
     * Starts an HTTP request for the user and returns at once; the outcome comes only through
     * callback, on whatever thread HttpManager uses.
     */
    @Override
    public void fetchUserProfile(String uid, ResultCallback callback) {
        GroupDetailRequest3 request = new GroupDetailRequest3(uid, callback);
        HttpManager.getInstance().submit(request);
    }

    /**
     * Submits a follow-state lookup for uid through HttpManager; like fetchUserProfile it returns
     * before the response arrives.
     */
    @Override
    public void fetchFollowState(String uid, ResultCallback callback) {
        FollowStateRequest request = new FollowStateRequest(uid, callback);
        HttpManager.getInstance().submit(request);
    }

    @Override
    public void removeChatListener(MsgEventListener listener) {
        ChatMessageManager.getInstance().removeListener(listener);
    }

    /**
     * Removes sessions of the given type and ids through DataController.
     */
    @Override
    public void deleteSessions(int type, ArrayList<String> ids, Integer extra) {
        DataController.getInstance().deleteSessions(type, ids, null);
    }

    /**
     * Posts operation 40 carrying uid and value under two decoder-built keys; both arguments are
     * marked non-null.
     */
    @Override
    public void notifyPairChanged(@NonNull String uid, @NonNull String value) {
        DataController controller = DataController.getInstance();
        Objects.requireNonNull(controller);
        Intent intent = new Intent();
        byte[] opBytes = {};
        StringDecoder decoder = RiskHelper.DECODER;
        intent.putExtra(decoder.decode(opBytes, new byte[]{}), 40);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), uid);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                value);
        DataWorker worker = controller.worker;
        Handler handler = worker.handler;
        if (handler != null) {
            SharedCalls.postIntent(worker, intent, handler);
        }
    }

    /**
     * Feeds a letter into ChatMessageManager as if just received, tagged with source and with the
     * last flag false.
     */
    @Override
    public void notifyLetter(LetterMsg msg, int source) {
        ChatMessageManager.getInstance().onMessageReceived(msg, source, false);
    }

    /**
     * Picks the call tip text: type 2 formats with the given name, any other type with the current
     * user's nickname, and code 50008 selects R.string.eko while every other code selects
     * R.string.ekn. For example, type 1 with code 50008 gives eko filled with the user's own
     * nickname.
     */
    @Override
    public String getCallTip(int type, int code, String name) {
        return type == 2 ? code == 50008 ? ResourceProvider.getInstance().getFormattedString(R.string.eko, name) : ResourceProvider.getInstance().getFormattedString(R.string.ekn, name)
                : code == 50008 ? ResourceProvider.getInstance().getFormattedString(R.string.eko, UserManager.instance.getCurrentUser().nickname)
                : ResourceProvider.getInstance().getFormattedString(R.string.ekn, UserManager.instance.getCurrentUser().nickname);
    }

    /**
     * Drops a pending cache entry for id while holding the manager's own lock, so the containsKey
     * check and the remove cannot interleave with other code that locks the manager; an unknown id
     * is a no-op.
     */
    @Override
    public void clearPending(String id) {
        ChatMessageManager manager = ChatMessageManager.getInstance();
        synchronized (manager) {
            if (manager.cache.containsKey(id)) {
                manager.cache.remove(id);
            }
        }
    }

    /**
     * Shows a notification for an incoming group message, gated the same way as showGroupNotice
     * but keyed by the message's group id. The UserInfo mixes sources: targetId and avatar come
     * from the group, while uid, name, level, badge and gender come from the sender.
     */
    @Override
    public void showGroupMsgNotice(GroupMsg msg) {
        ChatMessageManager manager = ChatMessageManager.getInstance();
        Objects.requireNonNull(manager);
        if (manager.isNotifyAllowed()) {
            int version = ChatCache.cacheVersion;
            if (!ChatCache.Holder.INSTANCE.isMuted(4, msg.groupId)) {
                int groupKind = msg.groupKind;
                int noticeMode = 2;
                String title;
                // Group kind 2 gets the fixed R.string.egk title and keeps notice mode 2; every
                // other kind picks lao or lan and mode 1 or 0 from whether the group is blocked in
                // ChatMessageManager.
                if (groupKind == 2) {
                    title = ResourceProvider.getInstance().getString(R.string.egk);
                } else {
                    title = ResourceProvider.getInstance().getString(manager.isBlocked(msg.groupId) ? R.string.lao : R.string.lan);
                    noticeMode = manager.isBlocked(msg.groupId) ? 1 : 0;
                }
                UserInfo info = new UserInfo();
                info.targetId = msg.groupId;
                info.uid = msg.senderId;
                info.nickname = msg.senderName;
                info.avatar = msg.groupAvatar;
                info.level = msg.senderLevel;
                info.badge = ThemeStyle.parse(msg.senderBadge);
                info.gender = msg.senderGender;
                info.type = 4;
                info.noticeMode = noticeMode;
                int msgType = msg.msgType;
                // Message types 1048614 and 1048628 show fixed resource texts instead of the
                // message body; all other types show msg.text as is.
                String content = msgType == 1048614 ? ResourceProvider.getInstance().getString(R.string.cig)
                        : msgType == 1048628 ? ResourceProvider.getInstance().getString(R.string.dyh) : msg.text;
                AppManager.AppService service = AppManager.service;
                // A non-empty title on the message itself overrides the computed one, so a message
                // title wins over egk, lao or lan.
                String shownTitle = !TextUtils.isEmpty(msg.title) ? msg.title : title;
                String extra = msg.extra;
                int shownType = msg.msgType;
                ((AppServiceImpl) service).showMessageNotification(4, shownTitle, extra, content, info, shownType, -1, "");
            }
        }
    }

    /**
     * Passes the updated user info to DataController.
     */
    @Override
    public void updateUserInfo(UserInfo info) {
        DataController.getInstance().updateUserInfo(info);
    }

    /**
     * Stops the shared AudioPlayer whatever it is playing; the id argument is not consulted.
     */
    @Override
    public void releaseVoice(String id) {
        AudioPlayer player = AudioPlayer.getInstance();
        player.stop();
    }

    /**
     * Gives loaded group details to ChatMessageManager.
     */
    @Override
    public void onGroupDetailLoaded(GroupDetailBo bo) {
        ChatMessageManager.getInstance().updateGroupDetail(bo);
    }

    /**
     * Builds the display text for a group notification by its concrete content type and the flags
     * that type carries (legion, myself, owner, assigned, approved and so on). Every path yields a
     * SpannableString; GroupInfoMsgContent, unlisted types and unmatched cases get an empty one.
     */
    @Override
    public SpannableString getNoticeText(BaseNotificationMsgContent content) {
        SpannableString text;
        if (content instanceof AdminManageMsgContent) {
            AdminManageMsgContent notice = (AdminManageMsgContent) content;
            // A legion notice about the current user names only the operator: eft when the role
            // was assigned, efu otherwise.
            if (notice.isLegion() && notice.isMyself()) {
                if (notice.isAssigned()) {
                    text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.eft, notice.operateUname));
                } else {
                    text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.efu, notice.operateUname));
                }
            } else if (notice.isAssigned()) {
                // For assignments the owner case puts the fixed R.string.bgc text into the
                // operator slot of laf, the current user gets lag with just the group name, and
                // anyone else gets laf with the real operator; the non-assigned branch below
                // mirrors this with lar and laj.
                if (notice.isOwner()) {
                    text = new SpannableString(ResourceProvider.getInstance()
                            .getFormattedString(R.string.laf, ResourceProvider.getInstance().getString(R.string.bgc), notice.uname, notice.gname));
                } else if (notice.isMyself()) {
                    text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.lag, notice.gname));
                } else {
                    text = new SpannableString(ResourceProvider.getInstance()
                            .getFormattedString(R.string.laf, notice.operateUname, notice.uname, notice.gname));
                }
            } else if (notice.isOwner()) {
                text = new SpannableString(ResourceProvider.getInstance()
                        .getFormattedString(R.string.lar, ResourceProvider.getInstance().getString(R.string.bgc), notice.uname, notice.gname));
            } else if (notice.isMyself()) {
                text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.laj, notice.gname));
            } else {
                text = new SpannableString(ResourceProvider.getInstance()
                        .getFormattedString(R.string.lar, notice.operateUname, notice.uname, notice.gname));
            }
        } else if (content instanceof CreateGroupMsgContent) {
            BaseNotificationMsgContent notice = (CreateGroupMsgContent) content;
            int gtype = notice.getGtype();
            // Group types 0, 1 and 2 share R.string.efv and any other type uses lav; for example
            // gtype 3 gives lav.
            int res = gtype == 0 || gtype == 1 || gtype == 2 ? R.string.efv : R.string.lav;
            text = new SpannableString(ResourceProvider.getInstance().getFormattedString(res, notice.gname));
        } else if (content instanceof DismissGroupMsgContent) {
            DismissGroupMsgContent notice = (DismissGroupMsgContent) content;
            // Group type 2 has a fixed text with no arguments; otherwise owner and non-owner each
            // choose between two templates by whether the group type is 0.
            if (notice.getGtype() == 2) {
                text = new SpannableString(ResourceProvider.getInstance().getString(R.string.efw));
            } else if (notice.isOwner()) {
                int res = notice.getGtype() == 0 ? R.string.bxc : R.string.bxe;
                text = new SpannableString(ResourceProvider.getInstance().getFormattedString(res, notice.gname));
            } else {
                int res = notice.getGtype() == 0 ? R.string.bxb : R.string.bxd;
                text = new SpannableString(ResourceProvider.getInstance().getFormattedString(res, notice.gname));
            }
        } else {
            boolean isCard = content instanceof GroupCardMsgContent;
            // legionRes holds R.string.efs so card notices and invite notices share the same
            // legion and non-legion templates.
            int legionRes = R.string.efs;
            if (isCard) {
                BaseNotificationMsgContent notice = (GroupCardMsgContent) content;
                text = content.isLegion()
                        ? new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.efs, notice.uname, notice.gname))
                        : new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.jjj, notice.uname, notice.gname));
            } else if (content instanceof GroupInfoMsgContent) {
                text = new SpannableString("");
            } else if (content instanceof InviteJoinGroupMsgContent) {
                BaseNotificationMsgContent notice = (InviteJoinGroupMsgContent) content;
                text = new SpannableString(ResourceProvider.getInstance()
                        .getFormattedString(!content.isLegion() ? R.string.jjj : legionRes, notice.uname, notice.gname));
            } else if (content instanceof InviteJoinGroupResultMsgContent) {
                InviteJoinGroupResultMsgContent notice = (InviteJoinGroupResultMsgContent) content;
                // Approved invites read differently for the invitee (bgc fills the member slot),
                // the inviter (lap) and third parties (jji with the operator); rejections only
                // distinguish the inviter from everyone else, both with jjk.
                if (notice.isApproved()) {
                    if (notice.isMyself()) {
                        text = new SpannableString(ResourceProvider.getInstance()
                                .getFormattedString(R.string.jji, notice.operateUname, ResourceProvider.getInstance().getString(R.string.bgc), notice.gname));
                    } else if (notice.isInviter()) {
                        text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.lap, notice.uname, notice.gname));
                    } else {
                        text = new SpannableString(ResourceProvider.getInstance()
                                .getFormattedString(R.string.jji, notice.operateUname, notice.uname, notice.gname));
                    }
                } else if (notice.isInviter()) {
                    text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.jjk, notice.uname, notice.gname));
                } else {
                    text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.jjk, ResourceProvider.getInstance().getString(R.string.bgc), notice.gname));
                }
            } else if (content instanceof LeaveGroupMsgContent) {
                LeaveGroupMsgContent notice = (LeaveGroupMsgContent) content;
                // Active departures name only the leaver; otherwise the current user, an admin and
                // other members each get their own template, the last also naming the operator.
                if (notice.isActive()) {
                    if (notice.isMyself()) {
                        text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.dzp, notice.gname));
                    } else {
                        text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.dzo, notice.uname, notice.gname));
                    }
                } else if (notice.isMyself()) {
                    text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.dzr, notice.gname));
                } else if (notice.isAdmin()) {
                    text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.dzs, notice.uname, notice.gname));
                } else {
                    text = new SpannableString(ResourceProvider.getInstance()
                            .getFormattedString(R.string.dzq, notice.operateUname, notice.uname, notice.gname));
                }
            } else if (content instanceof LeavePrimeFamMsgContent) {
                LeavePrimeFamMsgContent notice = (LeavePrimeFamMsgContent) content;
                text = null;
                // Reasons 1, 2 and 3 map to bbr, bbq and bbp, each filled with the group and
                // family names; any other reason leaves text null, which is then replaced by an
                // empty string.
                int reason = notice.reason;
                if (reason != 1) {
                    if (reason != 2) {
                        if (reason == 3) {
                            text = new SpannableString(ResourceProvider.getInstance()
                                    .getFormattedString(R.string.bbp, notice.gname, notice.prime_family_name));
                        }
                    } else {
                        text = new SpannableString(ResourceProvider.getInstance()
                                .getFormattedString(R.string.bbq, notice.gname, notice.prime_family_name));
                    }
                } else {
                    text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.bbr, notice.gname, notice.prime_family_name));
                }
                if (text == null) {
                    text = new SpannableString("");
                }
            } else if (content instanceof RequestJoinGroupMsgContent) {
                RequestJoinGroupMsgContent notice = (RequestJoinGroupMsgContent) content;
                // The join request text includes the applicant's reason as a third argument.
                text = new SpannableString(ResourceProvider.getInstance()
                        .getFormattedString(R.string.jjf, notice.uname, notice.gname, notice.applyReason));
            } else if (content instanceof RequestJoinGroupResultMsgContent) {
                RequestJoinGroupResultMsgContent notice = (RequestJoinGroupResultMsgContent) content;
                // Approval and rejection each split into three audiences: the current user, the
                // judge, and others, where only the last names the operator.
                if (notice.isApproved()) {
                    if (notice.isMyself()) {
                        text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.lah, notice.gname));
                    } else if (notice.isJudge()) {
                        text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.lad, notice.uname, notice.gname));
                    } else {
                        text = new SpannableString(ResourceProvider.getInstance()
                                .getFormattedString(R.string.gul, notice.operateUname, notice.uname, notice.gname));
                    }
                } else if (notice.isMyself()) {
                    text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.lae, notice.gname));
                } else if (notice.isJudge()) {
                    text = new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.laq, notice.uname, notice.gname));
                } else {
                    text = new SpannableString(ResourceProvider.getInstance()
                            .getFormattedString(R.string.gvk, notice.operateUname, notice.uname, notice.gname));
                }
            } else if (content instanceof CreateKingDomMsgContent) {
                // The kingdom text is filled with the current user's nickname, not a name carried
                // in the content.
                String kingdomText = ResourceProvider.getInstance().getFormattedString(R.string.dwd, UserManager.instance.getCurrentUser().nickname);
                text = new SpannableString(kingdomText);
            } else {
                if (content instanceof LegionMontheTaskMsgContent) {
                    LegionMontheTaskMsgContent notice = (LegionMontheTaskMsgContent) content;
                    if (notice.isLegion()) {
                        // Monthly legion tasks: type 0 shows task_exp, types 1 and 3 show the
                        // remaining amount task_exp minus curr_exp, and type 2 shows fixed text;
                        // for task_exp 500 and curr_exp 320, types 1 and 3 show 180. Non-legion
                        // notices and other types fall through to an empty text.
                        int type = notice.type;
                        if (type == 0) {
                            return new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.ebu, String.valueOf(notice.task_exp)));
                        }
                        if (type == 1) {
                            return new SpannableString(ResourceProvider.getInstance()
                                    .getFormattedString(R.string.ebw, String.valueOf(notice.task_exp - notice.curr_exp)));
                        }
                        if (type == 3) {
                            return new SpannableString(ResourceProvider.getInstance()
                                    .getFormattedString(R.string.ebv, String.valueOf(notice.task_exp - notice.curr_exp)));
                        }
                        if (type == 2) {
                            return new SpannableString(ResourceProvider.getInstance().getString(R.string.ecc));
                        }
                    }
                } else if (content instanceof GroupFreezeMsgContent) {
                    GroupFreezeMsgContent notice = (GroupFreezeMsgContent) content;
                    if (notice.isLegion()) {
                        if (notice.frozen == 1) {
                            byte[] unitBytes = {-50};
                            StringDecoder decoder = TextKeys.DECODER;
                            decoder.decode(unitBytes, new byte[]{});
                            decoder.decode(new byte[]{}, new byte[]{});
                            long expire = notice.expire;
                            // A zero or negative expire takes the open-ended texts, naming the
                            // operator only when both operateUid and operateUname are non-blank.
                            if (expire <= 0L) {
                                if (!UserFetchCallback.isBlank(notice.operateUid) && !UserFetchCallback.isBlank(notice.operateUname)) {
                                    return new SpannableString(ResourceProvider.getInstance().getFormattedString(R.string.ecf, notice.operateUname));
                                }
                                return new SpannableString(ResourceProvider.getInstance().getString(R.string.ecg));
                            }
                            // expire is split into whole days and the hours left over: 190800
                            // gives 190800 / 86400 = 2 days and (190800 % 86400) / 3600 = 18000 /
                            // 3600 = 5 hours.
                            String days = String.valueOf(expire / 60L / 60L / 24L);
                            long hoursLeft = notice.expire % 86400L / 60L / 60L;
                            String hours;
                            // A remainder of one hour or less, including zero, is shown as a
                            // decoder-built string instead of the number.
                            if (hoursLeft <= 1L) {
                                hours = decoder.decode(new byte[]{}, new byte[]{});
                            } else {
                                hours = String.valueOf(hoursLeft);
                            }
                            if (!UserFetchCallback.isBlank(notice.operateUid) && !UserFetchCallback.isBlank(notice.operateUname)) {
                                return new SpannableString(ResourceProvider.getInstance()
                                        .getFormattedString(R.string.ech, String.valueOf(days), String.valueOf(hours), notice.operateUname));
                            }
                            return new SpannableString(ResourceProvider.getInstance()
                                    .getFormattedString(R.string.eci, String.valueOf(days), String.valueOf(hours)));
                        }
                        // A legion notice whose frozen value is not 1 gets the single R.string.ecj
                        // text.
                        return new SpannableString(ResourceProvider.getInstance().getString(R.string.ecj));
                    }
                } else {
                    // These three content types map to fixed strings with no arguments; any other
                    // content in this branch, and non-legion freeze notices, end with an empty
                    // text.
                    if (content instanceof KindomToLegionEndDalyToastMsgContent) {
                        return new SpannableString(ResourceProvider.getInstance().getString(R.string.dye));
                    }
                    if (content instanceof KindomToLegionSuccessToastMsgContent) {
                        return new SpannableString(ResourceProvider.getInstance().getString(R.string.dyg));
                    }
                    if (content instanceof LegionJoinItemMsgContent) {
                        return new SpannableString(ResourceProvider.getInstance().getString(R.string.egu));
                    }
                }
                text = new SpannableString("");
            }
        }
        return text;
    }

    /**
     * Builds the short one-line preview for a notification, choosing a resource by content type,
     * legion or family flags and the current user's role. The result is an empty string when no
     * rule matches; the daily toast type returns its URL unchanged.
     */
    @Override
    public String getNoticeSummary(BaseNotificationMsgContent content) {
        String summary;
        if (content instanceof AdminManageMsgContent) {
            AdminManageMsgContent notice = (AdminManageMsgContent) content;
            // Legion notices name both the affected user and the operator (ebz or ecd); other
            // groups name only the affected user (jjh or jjl).
            summary = content.isLegion()
                    ? notice.isAssigned() ? ResourceProvider.getInstance().getFormattedString(R.string.ebz, notice.uname, notice.operateUname)
                    : ResourceProvider.getInstance().getFormattedString(R.string.ecd, notice.uname, notice.operateUname)
                    : notice.isAssigned() ? ResourceProvider.getInstance().getFormattedString(R.string.jjh, notice.uname)
                    : ResourceProvider.getInstance().getFormattedString(R.string.jjl, notice.uname);
        } else {
            boolean isMute = content instanceof GroupMuteMsgContent;
            String unit = "";
            if (isMute) {
                GroupMuteMsgContent notice = (GroupMuteMsgContent) content;
                // Mute notices are summarised only for family groups and only when the current
                // user, identified by UserManager's token, is the operator or the target; every
                // other mute notice gets an empty summary.
                if (content.isFamilyGroup()) {
                    if (UserManager.instance.getToken().equals(notice.operateUid) && notice.muteType == GroupMuteMsgContent.MUTE_TYPE_MUTE) {
                        return ResourceProvider.getInstance().getFormattedString(R.string.cha, notice.uname, notice.operateUname);
                    }
                    if (UserManager.instance.getToken().equals(notice.uid) && notice.muteType == GroupMuteMsgContent.MUTE_TYPE_MUTE) {
                        long muteDuration = notice.muteDuration;
                        // The amount shown is muteDuration / 60 below 3600 and muteDuration / 3600
                        // from 3600 up, each with its own one-character unit; 900 gives 15, 5400
                        // gives 1 by integer division, and 0 or less gives 0 with an empty unit.
                        long amount = 0L;
                        if (muteDuration > 0L && muteDuration < 3600L) {
                            amount = muteDuration / 60L;
                            byte[] unitBytes = {-49};
                            byte[] unitMask = {-94, -81};
                            int i = 0;
                            int k = 0;
                            while (i < 1) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                unitBytes[i] ^= unitMask[k];
                                i++;
                                k++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            unit = new String(unitBytes, charset);
                        } else if (muteDuration >= 3600L) {
                            amount = muteDuration / 3600L;
                            byte[] unitBytes = {47};
                            byte[] unitMask = {71, 120};
                            int i = 0;
                            int k = 0;
                            while (i < 1) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                unitBytes[i] ^= unitMask[k];
                                i++;
                                k++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            unit = new String(unitBytes, charset);
                        }
                        return ResourceProvider.getInstance().getFormattedString(R.string.cgx, notice.operateUname, ViewHelper.concat(amount, unit));
                    }
                    if (UserManager.instance.getToken().equals(notice.uid) && notice.muteType == GroupMuteMsgContent.MUTE_TYPE_CANCEL_MUTE) {
                        return ResourceProvider.getInstance().getString(R.string.chd);
                    }
                }
            } else {
                if (content instanceof CreateGroupMsgContent) {
                    return content.isLegion() ? ResourceProvider.getInstance().getFormattedString(R.string.dfx, "" + content.getFinish_count())
                            : ResourceProvider.getInstance().getString(R.string.bpw);
                }
                // Dismiss and card notices have no summary and fall through to an empty string.
                if (!(content instanceof DismissGroupMsgContent) && !(content instanceof GroupCardMsgContent)) {
                    if (content instanceof GroupInfoMsgContent) {
                        GroupInfoMsgContent notice = (GroupInfoMsgContent) content;
                        if (notice.isLegion()) {
                            // Legion group info: optType 1 uses ehb, 2 and 3 both use dfz with the
                            // name and limit, any other nonzero value uses kfj, and only 0 goes on
                            // to parse chInfo.
                            int optType = notice.getOptType();
                            if (optType != 0) {
                                return optType != 1
                                        ? optType != 2
                                        ? optType != 3 ? ResourceProvider.getInstance().getString(R.string.kfj)
                                        : ResourceProvider.getInstance()
                                        .getFormattedString(R.string.dfz, BuilderHelper.concatText(new StringBuilder(), notice.gname, ""),
                                        BuilderHelper.concatNumber(new StringBuilder(), notice.limit, ""))
                                        : ResourceProvider.getInstance()
                                        .getFormattedString(R.string.dfz, BuilderHelper.concatText(new StringBuilder(), notice.gname, ""),
                                        BuilderHelper.concatNumber(new StringBuilder(), notice.limit, ""))
                                        : ResourceProvider.getInstance().getFormattedString(R.string.ehb, notice.gname);
                            }
                            if (!TextUtils.isEmpty(notice.chInfo)) {
                                String chInfo = notice.chInfo;
                                byte[] separatorBytes = {17};
                                StringDecoder decoder = TextKeys.DECODER;
                                // chInfo is split on a decoder-built separator, which String.split
                                // treats as a regular expression; trailing empty parts are
                                // dropped, so a chInfo made only of separators gives zero parts
                                // and skips to the fallback.
                                String[] parts = chInfo.split(decoder.decode(separatorBytes, new byte[]{}));
                                if (parts.length != 0) {
                                    // The number of parts picks the matching table: one part maps
                                    // to a single change, and two or three parts stack several
                                    // change labels after the operator prefix before formatting
                                    // with the last label's resource.
                                    int length = parts.length;
                                    if (length != 1) {
                                        if (length != 2) {
                                            if (length == 3 && TextUtils.equals(parts[0],
                                                    decoder.decode(new byte[]{}, new byte[]{}))
                                                    && TextUtils.equals(parts[1],
                                                    decoder.decode(new byte[]{}, new byte[]{}))
                                                    && TextUtils.equals(parts[2],
                                                    decoder.decode(new byte[]{}, new byte[]{}))) {
                                                // The prefix is R.string.eal filled with opName
                                                // followed by a space, then labels and separators
                                                // are appended, and UiUtils.formatInto adds the
                                                // final label resource to the same builder.
                                                StringBuilder builder = new StringBuilder();
                                                UiUtils.appendFormatted(ResourceProvider.getInstance(), R.string.eal, new Object[]{notice.opName},
                                                        builder, " ");
                                                StringBuilder changes = builder.append(ResourceProvider.getInstance().getString(R.string.dgz))
                                                        .append(decoder.decode(new byte[]{}, new byte[]{}))
                                                        .append(ResourceProvider.getInstance().getString(R.string.dgx))
                                                        .append(decoder.decode(new byte[]{}, new byte[]{}));
                                                return UiUtils.formatInto(R.string.dgy, new Object[0], changes);
                                            }
                                        } else {
                                            if (TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))
                                                    && TextUtils.equals(parts[1], decoder.decode(new byte[]{}, new byte[]{}))) {
                                                StringBuilder builder = new StringBuilder();
                                                UiUtils.appendFormatted(ResourceProvider.getInstance(), R.string.eal, new Object[]{notice.opName},
                                                        builder, " ");
                                                StringBuilder changes = builder.append(ResourceProvider.getInstance().getString(R.string.dgz))
                                                        .append(decoder.decode(new byte[]{}, new byte[]{}));
                                                return UiUtils.formatInto(R.string.dgx, new Object[0], changes);
                                            }
                                            if (TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))
                                                    && TextUtils.equals(parts[1],
                                                    decoder.decode(new byte[]{}, new byte[]{}))) {
                                                StringBuilder builder = new StringBuilder();
                                                UiUtils.appendFormatted(ResourceProvider.getInstance(), R.string.eal, new Object[]{notice.opName},
                                                        builder, " ");
                                                StringBuilder changes = builder.append(ResourceProvider.getInstance().getString(R.string.dgz))
                                                        .append(decoder.decode(new byte[]{}, new byte[]{}));
                                                return UiUtils.formatInto(R.string.dgy, new Object[0], changes);
                                            }
                                            if (TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))
                                                    && TextUtils.equals(parts[1], decoder.decode(new byte[]{}, new byte[]{}))) {
                                                StringBuilder builder = new StringBuilder();
                                                UiUtils.appendFormatted(ResourceProvider.getInstance(), R.string.eal, new Object[]{notice.opName},
                                                        builder, " ");
                                                StringBuilder changes = builder.append(ResourceProvider.getInstance().getString(R.string.dgx))
                                                        .append(decoder.decode(new byte[]{}, new byte[]{}));
                                                return UiUtils.formatInto(R.string.dgy, new Object[0], changes);
                                            }
                                        }
                                    } else {
                                        // The first token gives eam with operator and group name,
                                        // the next two give a prefix plus one label (dgx or dgy),
                                        // and the last gives ean with the notice's sid.
                                        if (TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))) {
                                            return ResourceProvider.getInstance().getFormattedString(R.string.eam, notice.opName, notice.gname);
                                        }
                                        if (TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))) {
                                            StringBuilder builder = new StringBuilder();
                                            UiUtils.appendFormatted(ResourceProvider.getInstance(), R.string.eal, new Object[]{notice.opName}, builder,
                                                    " ");
                                            return UiUtils.formatInto(R.string.dgx, new Object[0], builder);
                                        }
                                        if (TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))) {
                                            StringBuilder builder = new StringBuilder();
                                            UiUtils.appendFormatted(ResourceProvider.getInstance(), R.string.eal, new Object[]{notice.opName}, builder,
                                                    " ");
                                            return UiUtils.formatInto(R.string.dgy, new Object[0], builder);
                                        }
                                        if (TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))) {
                                            return ResourceProvider.getInstance().getFormattedString(R.string.ean, notice.getSid());
                                        }
                                    }
                                }
                            }
                            // Legion notices whose change list matches nothing fall back to
                            // R.string.kfk, while the non-legion path below falls back to kfj.
                            return ResourceProvider.getInstance().getString(R.string.kfk);
                        }
                        // Non-legion group info parses chInfo the same way but with its own
                        // separator, the bbl prefix and bbm for the single-part case; optType is
                        // not checked here.
                        if (!TextUtils.isEmpty(notice.chInfo)) {
                            String chInfo = notice.chInfo;
                            byte[] separatorBytes = {5};
                            StringDecoder decoder = TextKeys.DECODER;
                            String[] parts = chInfo.split(decoder.decode(separatorBytes, new byte[]{}));
                            if (parts.length != 0) {
                                int length = parts.length;
                                if (length != 1) {
                                    if (length != 2) {
                                        if (length == 3
                                                && TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))
                                                && TextUtils.equals(parts[1], decoder.decode(new byte[]{}, new byte[]{}))
                                                && TextUtils.equals(parts[2], decoder.decode(new byte[]{}, new byte[]{}))) {
                                            StringBuilder builder = new StringBuilder();
                                            UiUtils.appendFormatted(ResourceProvider.getInstance(), R.string.bbl, new Object[]{notice.opName}, builder,
                                                    " ");
                                            StringBuilder changes = builder.append(ResourceProvider.getInstance().getString(R.string.dgz))
                                                    .append(decoder.decode(new byte[]{}, new byte[]{}))
                                                    .append(ResourceProvider.getInstance().getString(R.string.dgx))
                                                    .append(decoder.decode(new byte[]{}, new byte[]{}));
                                            return UiUtils.formatInto(R.string.dgy, new Object[0], changes);
                                        }
                                    } else {
                                        if (TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))
                                                && TextUtils.equals(parts[1], decoder.decode(new byte[]{}, new byte[]{}))) {
                                            StringBuilder builder = new StringBuilder();
                                            UiUtils.appendFormatted(ResourceProvider.getInstance(), R.string.bbl, new Object[]{notice.opName}, builder,
                                                    " ");
                                            StringBuilder changes = builder.append(ResourceProvider.getInstance().getString(R.string.dgz))
                                                    .append(decoder.decode(new byte[]{}, new byte[]{}));
                                            return UiUtils.formatInto(R.string.dgx, new Object[0], changes);
                                        }
                                        if (TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))
                                                && TextUtils.equals(parts[1], decoder.decode(new byte[]{}, new byte[]{}))) {
                                            StringBuilder builder = new StringBuilder();
                                            UiUtils.appendFormatted(ResourceProvider.getInstance(), R.string.bbl, new Object[]{notice.opName}, builder,
                                                    " ");
                                            StringBuilder changes = builder.append(ResourceProvider.getInstance().getString(R.string.dgz))
                                                    .append(decoder.decode(new byte[]{}, new byte[]{}));
                                            return UiUtils.formatInto(R.string.dgy, new Object[0], changes);
                                        }
                                        if (TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))
                                                && TextUtils.equals(parts[1], decoder.decode(new byte[]{}, new byte[]{}))) {
                                            StringBuilder builder = new StringBuilder();
                                            UiUtils.appendFormatted(ResourceProvider.getInstance(), R.string.bbl, new Object[]{notice.opName}, builder,
                                                    " ");
                                            StringBuilder changes = builder.append(ResourceProvider.getInstance().getString(R.string.dgx))
                                                    .append(decoder.decode(new byte[]{}, new byte[]{}));
                                            return UiUtils.formatInto(R.string.dgy, new Object[0], changes);
                                        }
                                    }
                                } else {
                                    if (TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))) {
                                        return ResourceProvider.getInstance().getFormattedString(R.string.bbm, notice.opName, notice.gname);
                                    }
                                    if (TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))) {
                                        StringBuilder builder = new StringBuilder();
                                        UiUtils.appendFormatted(ResourceProvider.getInstance(), R.string.bbl, new Object[]{notice.opName}, builder, " ");
                                        return UiUtils.formatInto(R.string.dgx, new Object[0], builder);
                                    }
                                    if (TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))) {
                                        StringBuilder builder = new StringBuilder();
                                        UiUtils.appendFormatted(ResourceProvider.getInstance(), R.string.bbl, new Object[]{notice.opName}, builder, " ");
                                        return UiUtils.formatInto(R.string.dgy, new Object[0], builder);
                                    }
                                    if (TextUtils.equals(parts[0], decoder.decode(new byte[]{}, new byte[]{}))) {
                                        return ResourceProvider.getInstance().getFormattedString(R.string.ean, notice.getSid());
                                    }
                                }
                            }
                        }
                        return ResourceProvider.getInstance().getString(R.string.kfj);
                    }
                    // Plain invite notices, prime-family departures and join requests have no
                    // summary.
                    if (!(content instanceof InviteJoinGroupMsgContent)) {
                        if (content instanceof InviteJoinGroupResultMsgContent) {
                            InviteJoinGroupResultMsgContent notice = (InviteJoinGroupResultMsgContent) content;
                            // Approved results use dga for legions, bfb for the current user and
                            // iqx for others; rejected results fall through to an empty string.
                            if (notice.isApproved()) {
                                return notice.isLegion() ? ResourceProvider.getInstance().getFormattedString(R.string.dga, notice.uname)
                                        : notice.isMyself() ? ResourceProvider.getInstance().getString(R.string.bfb)
                                        : ResourceProvider.getInstance().getFormattedString(R.string.iqx, notice.uname);
                            }
                        } else if (content instanceof LeaveGroupMsgContent) {
                            LeaveGroupMsgContent notice = (LeaveGroupMsgContent) content;
                            // Legion departures always name leaver and operator; for other groups
                            // only a departure that is not active gets a summary, and an active
                            // one is empty.
                            if (notice.isLegion()) {
                                return ResourceProvider.getInstance().getFormattedString(R.string.ece, notice.uname, notice.operateUname);
                            }
                            if (!notice.isActive()) {
                                return ResourceProvider.getInstance().getFormattedString(R.string.im, notice.operateUname, notice.uname);
                            }
                        } else if (!(content instanceof LeavePrimeFamMsgContent)
                                && !(content instanceof RequestJoinGroupMsgContent)) {
                            if (content instanceof RequestJoinGroupResultMsgContent) {
                                RequestJoinGroupResultMsgContent notice = (RequestJoinGroupResultMsgContent) content;
                                if (notice.isApproved()) {
                                    return notice.isLegion() ? ResourceProvider.getInstance().getFormattedString(R.string.dga, notice.uname)
                                            : notice.isMyself() ? ResourceProvider.getInstance().getString(R.string.bfb)
                                            : ResourceProvider.getInstance().getFormattedString(R.string.iqx, notice.uname);
                                }
                            } else if (content instanceof LegionMontheTaskMsgContent) {
                                LegionMontheTaskMsgContent notice = (LegionMontheTaskMsgContent) content;
                                // Only type 0 monthly tasks in a legion get a summary, and only
                                // daily tasks in a legion get eca.
                                if (notice.isLegion() && notice.type == 0) {
                                    return ResourceProvider.getInstance().getFormattedString(R.string.ecb, String.valueOf(notice.task_exp));
                                }
                            } else if (content instanceof LegionDayTaskMsgContent) {
                                BaseNotificationMsgContent notice = (LegionDayTaskMsgContent) content;
                                if (notice.isLegion()) {
                                    return ResourceProvider.getInstance().getFormattedString(R.string.eca, String.valueOf(notice.uname));
                                }
                            } else {
                                if (content instanceof KindomToLegionStartMsgContent) {
                                    BaseNotificationMsgContent notice = (KindomToLegionStartMsgContent) content;
                                    return ResourceProvider.getInstance().getFormattedString(R.string.dyf, String.valueOf(notice.uname));
                                }
                                if (content instanceof KindomToLegionDalyToastMsgContent) {
                                    // The daily toast returns its URL as the summary text, not a
                                    // resource string.
                                    return ((KindomToLegionDalyToastMsgContent) content).getUrl();
                                }
                                if (content instanceof KindomToLegionSuccessToastMsgContent) {
                                    return ResourceProvider.getInstance().getString(R.string.dyg);
                                }
                                if (content instanceof LegionJoinItemMsgContent) {
                                    return ResourceProvider.getInstance().getString(R.string.egu);
                                }
                                if (content instanceof LegionBoxProgressMsgContent) {
                                    int process = ((LegionBoxProgressMsgContent) content).process;
                                    // Progress under 100 shows eag with the progress number
                                    // followed by a one-character suffix; 100 or more shows the
                                    // fixed eaf text. For example, 45 shows 45 plus the suffix.
                                    if (process < 100) {
                                        ResourceProvider provider = ResourceProvider.getInstance();
                                        Object[] args = new Object[1];
                                        StringBuilder builder = androidx.media3.exoplayer.drm.a_2.a(process);
                                        byte[] suffixBytes = {-73};
                                        byte[] suffixMask = {-110, 93};
                                        int i = 0;
                                        int k = 0;
                                        while (i < 1) {
                                            if (k >= 2) {
                                                k = 0;
                                            }
                                            suffixBytes[i] ^= suffixMask[k];
                                            i++;
                                            k++;
                                        }
                                        Charset charset = StandardCharsets.UTF_8;
                                        args[0] = builder.append(new String(suffixBytes, charset)).toString();
                                        return provider.getFormattedString(R.string.eag, args);
                                    }
                                    return ResourceProvider.getInstance().getString(R.string.eaf);
                                }
                                if (content instanceof LegionBoxReceiveMsgContent) {
                                    // Box receipt texts compare the current user's userId with the
                                    // content's uid to choose between the self and others
                                    // templates.
                                    return UserManager.instance.getCurrentUser().userId.equals(content.uid) ? ResourceProvider.getInstance().getFormattedString(R.string.eah, content.uname)
                                            : ResourceProvider.getInstance().getFormattedString(R.string.eai, content.uname);
                                }
                                if (content instanceof LegionRewardBoxMsgContent) {
                                    return ResourceProvider.getInstance().getString(R.string.eld);
                                }
                                if (content instanceof LegionRewardBoxReceiveMsgContent) {
                                    return UserManager.instance.getCurrentUser().userId.equals(content.uid) ? ResourceProvider.getInstance().getString(R.string.elf)
                                            : ResourceProvider.getInstance().getFormattedString(R.string.ekz, content.uname);
                                }
                                if (content instanceof LegionBoxReceiveTipsMsgContent) {
                                    LegionBoxReceiveTipsMsgContent notice = (LegionBoxReceiveTipsMsgContent) content;
                                    if (UserManager.instance.getCurrentUser().userId.equals(content.uid)) {
                                        // Tip message types 1 to 4 map to egm, ego, egp and egn;
                                        // for the current user the argument is the egl text, for
                                        // others it is their uname, and any other type falls back
                                        // to elf or ekz.
                                        int messageType = notice.getMessageType();
                                        return messageType != 1
                                                ? messageType != 2
                                                ? messageType != 3
                                                ? messageType != 4 ? ResourceProvider.getInstance().getString(R.string.elf)
                                                : ResourceProvider.getInstance().getFormattedString(R.string.egn, ResourceProvider.getInstance().getString(R.string.egl))
                                                : ResourceProvider.getInstance().getFormattedString(R.string.egp, ResourceProvider.getInstance().getString(R.string.egl))
                                                : ResourceProvider.getInstance().getFormattedString(R.string.ego, ResourceProvider.getInstance().getString(R.string.egl))
                                                : ResourceProvider.getInstance().getFormattedString(R.string.egm, ResourceProvider.getInstance().getString(R.string.egl));
                                    }
                                    int messageType = notice.getMessageType();
                                    return messageType != 1
                                            ? messageType != 2
                                            ? messageType != 3
                                            ? messageType != 4 ? ResourceProvider.getInstance().getFormattedString(R.string.ekz, content.uname)
                                            : ResourceProvider.getInstance().getFormattedString(R.string.egn, content.uname)
                                            : ResourceProvider.getInstance().getFormattedString(R.string.egp, content.uname)
                                            : ResourceProvider.getInstance().getFormattedString(R.string.ego, content.uname)
                                            : ResourceProvider.getInstance().getFormattedString(R.string.egm, content.uname);
                                }
                                if (content instanceof GroupChatMessageWithDrawMsgContent) {
                                    GroupChatMessageWithDrawMsgContent notice = (GroupChatMessageWithDrawMsgContent) content;
                                    // A withdrawal by the current user, matched by sid against the
                                    // token, gets fixed text; others are named through
                                    // getSendName.
                                    return notice.getSid().equals(UserManager.instance.getToken()) ? ResourceProvider.getInstance().getString(R.string.emf)
                                            : ResourceProvider.getInstance().getFormattedString(R.string.emc, notice.getSendName());
                                }
                                if (content instanceof GroupAllMuteMsgContent) {
                                    // MUTE_TYPE_MUTE gives iyp and every other mute type iyq.
                                    return ((GroupAllMuteMsgContent) content).muteType
                                            == GroupAllMuteMsgContent.MUTE_TYPE_MUTE ? ResourceProvider.getInstance().getString(R.string.iyp)
                                            : ResourceProvider.getInstance().getString(R.string.iyq);
                                }
                            }
                        }
                    }
                }
            }
            summary = "";
        }
        return summary;
    }

    /**
     * Reads a group's count from SessionListManager, the group twin of getLetterCount.
     */
    @Override
    public int getGroupCount(String groupId) {
        String tag = SessionListManager.TAG;
        return SessionListManager.Holder.INSTANCE.getGroupCount(groupId);
    }

    /**
     * Notifies about a note message only when MessageRules is neither vibrating nor muted,
     * notifications are allowed, the letter-notify preference is on (default true), and the device
     * is unrestricted or the user's level reaches manager.minLevel. The sender must also not be
     * muted as conversation type 1.
     */
    @Override
    public void showNoteNotice(NoteLetterMsg msg) {
        ChatMessageManager manager = ChatMessageManager.getInstance();
        Objects.requireNonNull(manager);
        if (!MessageRules.vibrating && !MessageRules.muted && manager.isNotifyAllowed()
                && Preferences.of(AppManager.getAppContext()).getBoolean(Preferences.KEY_LETTER_NOTIFY, true)
                && (!DeviceChecks.isRestricted() || UserManager.instance.getCurrentUser().levelValue >= manager.minLevel)) {
            int version = ChatCache.cacheVersion;
            if (!ChatCache.Holder.INSTANCE.isMuted(1, msg.senderId)) {
                UserInfo info = new UserInfo();
                info.uid = msg.senderId;
                // The custom avatar is used only when the sender has a non-empty badge and a
                // non-empty custom avatar; otherwise senderAvatar is shown.
                String avatar = TextUtils.isEmpty(msg.customAvatar) ? msg.senderAvatar : msg.customAvatar;
                info.nickname = msg.senderName;
                info.avatar = TextUtils.isEmpty(msg.senderBadge) ? msg.senderAvatar : avatar;
                info.level = msg.senderLevel;
                info.badge = ThemeStyle.parse(msg.senderBadge);
                info.gender = msg.senderGender;
                info.type = 1;
                // The text from MessageJsonCodec.getMsgTitle goes into the content slot, while the
                // fixed gpx and gpw resources supply the title and subtitle.
                String content = MessageJsonCodec.getMsgTitle(msg, msg.extra);
                String title = ResourceProvider.getInstance().getString(R.string.gpx);
                String subtitle = ResourceProvider.getInstance().getString(R.string.gpw);
                AppManager.AppService service = AppManager.service;
                int msgType = msg.msgType;
                ((AppServiceImpl) service).showMessageNotification(2, title, content, subtitle, info, msgType, 28, "");
            }
        }
    }

    /**
     * Sends the message to DataController's noteMsgListener when one is set.
     */
    @Override
    public void dispatchPureMsg(PureMsg msg) {
        PureMsgListener listener = DataController.getInstance().noteMsgListener;
        if (listener != null) {
            listener.onPureMsg(msg);
        }
    }

    /**
     * Returns ChatMessageManager's conversation level for the group; updateGroupFlag writes that
     * same value.
     */
    @Override
    public Integer getGroupState(String groupId) {
        return ChatMessageManager.getInstance().getConversationLevel(groupId);
    }

    @Override
    public void requestSessionReload() {
        // Posts operation 24 with no payload, asking the worker to reload sessions.
        DataController controller = DataController.getInstance();
        Objects.requireNonNull(controller);
        Intent intent = new Intent();
        byte[] opBytes = {};
        byte[] opMask = {-31, 16};
        int i = 0;
        int k = 0;
        while (i < 12) {
            if (k >= 2) {
                k = 0;
            }
            opBytes[i] ^= opMask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        intent.putExtra(new String(opBytes, charset), 24);
        DataWorker worker = controller.worker;
        Handler handler = worker.handler;
        if (handler != null) {
            SharedCalls.postIntent(worker, intent, handler);
        }
    }

    /**
     * Passes the relation check through; the answer comes to consumer asynchronously.
     */
    @Override
    public void checkRelation(String uid, String targetId, Consumer<Boolean> consumer) {
        DataController.getInstance().checkRelation(uid, targetId, consumer);
    }

    /**
     * Hands the parcelable and its type code to DataController for storage.
     */
    @Override
    public void saveParcel(Parcelable parcelable, int type) {
        DataController.getInstance().saveParcel(parcelable, type);
    }

    @Override
    public void cacheGroupDetail(GroupDetailBo bo) {
        ChatCache.Holder.INSTANCE.saveGroupDetail(bo);
    }

    /**
     * Loads unread counts for the given ids through DataController.
     */
    @Override
    public void loadUnread(ArrayList<String> ids, LetterDataCallback callback) {
        DataController.getInstance().loadUnread(ids, callback);
    }

    /**
     * Posts operation 41 with the removed session id under a second key; the id is marked
     * non-null.
     */
    @Override
    public void notifySessionRemoved(@NonNull String id) {
        DataController controller = DataController.getInstance();
        Objects.requireNonNull(controller);
        Intent intent = new Intent();
        byte[] opBytes = {};
        byte[] opMask = {-118, 76};
        int i = 0;
        int k = 0;
        while (i < 12) {
            if (k >= 2) {
                k = 0;
            }
            opBytes[i] ^= opMask[k];
            i++;
            k++;
        }
        Charset opCharset = StandardCharsets.UTF_8;
        intent.putExtra(new String(opBytes, opCharset), 41);
        byte[] idBytes = {};
        byte[] idMask = {105, 5};
        int j = 0;
        int m = 0;
        while (j < 11) {
            if (m >= 2) {
                m = 0;
            }
            idBytes[j] ^= idMask[m];
            j++;
            m++;
        }
        Charset idCharset = StandardCharsets.UTF_8;
        intent.putExtra(new String(idBytes, idCharset), id);
        DataWorker worker = controller.worker;
        Handler handler = worker.handler;
        if (handler != null) {
            SharedCalls.postIntent(worker, intent, handler);
        }
    }

    /**
     * Posts operation 1 carrying the message's local id, server id, content and new status, plus a
     * fixed 70 under one more key; all keys come from RiskHelper.DECODER.
     */
    @Override
    public void updateMessageStatus(BaseMsg msg, int status) {
        DataController controller = DataController.getInstance();
        Objects.requireNonNull(controller);
        Intent intent = new Intent();
        byte[] opBytes = {};
        StringDecoder decoder = RiskHelper.DECODER;
        intent.putExtra(decoder.decode(opBytes, new byte[]{}), 1);
        intent.putExtra(decoder.decode(new byte[]{},
                new byte[]{}), msg.localId);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), msg.serverId);
        intent.putExtra(decoder.decode(new byte[]{},
                new byte[]{}), msg.content);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), status);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), 70);
        DataWorker worker = controller.worker;
        Handler handler = worker.handler;
        if (handler != null) {
            SharedCalls.postIntent(worker, intent, handler);
        }
    }

    /**
     * Reloads a group into ChatCache; GroupRefreshCallback is given the same cache instance that
     * performs the load.
     */
    @Override
    public void refreshGroup(String groupId) {
        ChatCache repository = ChatCache.Holder.INSTANCE;
        repository.load(groupId, new GroupRefreshCallback(repository));
    }

    /**
     * Posts operation 39 with the users and the replace flag. The list is copied into a new
     * ArrayList before it goes into the Intent, so later adds or removes on the caller's list do
     * not change what the worker sees; the UserInfo objects themselves are shared, and a null list
     * stays null.
     */
    @Override
    public void saveUserInfos(ArrayList<UserInfo> users, boolean replace) {
        DataController controller = DataController.getInstance();
        Objects.requireNonNull(controller);
        Intent intent = new Intent();
        byte[] opBytes = {};
        StringDecoder decoder = RiskHelper.DECODER;
        intent.putExtra(decoder.decode(opBytes, new byte[]{}), 39);
        ArrayList copy = users != null ? new ArrayList<>(users) : users;
        intent.putParcelableArrayListExtra(decoder.decode(new byte[]{},
                new byte[]{}), copy);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), replace);
        DataWorker worker = controller.worker;
        Handler handler = worker.handler;
        if (handler != null) {
            SharedCalls.postIntent(worker, intent, handler);
        }
    }

    /**
     * Posts operation 65 with one UserInfo under a key built the same way as the uid key in
     * notifyUserChanged.
     */
    @Override
    public void saveUserInfo(UserInfo info) {
        DataController controller = DataController.getInstance();
        Objects.requireNonNull(controller);
        Intent intent = new Intent();
        byte[] keyBytes = {};
        byte[] keyMask = {-24, -81};
        int i = 0;
        int k = 0;
        while (i < 13) {
            if (k >= 2) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
            i++;
            k++;
        }
        Charset keyCharset = StandardCharsets.UTF_8;
        intent.putExtra(new String(keyBytes, keyCharset), info);
        byte[] opBytes = {};
        byte[] opMask = {94, -2};
        int j = 0;
        int m = 0;
        while (j < 12) {
            if (m >= 2) {
                m = 0;
            }
            opBytes[j] ^= opMask[m];
            j++;
            m++;
        }
        Charset opCharset = StandardCharsets.UTF_8;
        intent.putExtra(new String(opBytes, opCharset), 65);
        DataWorker worker = controller.worker;
        Handler handler = worker.handler;
        if (handler != null) {
            SharedCalls.postIntent(worker, intent, handler);
        }
    }

    /**
     * Hands sending to ChatMessageManager.submitMsgRequest together with the config and sender
     * info.
     */
    @Override
    public void sendMessage(@NonNull PraiseConfig config, BaseMsg msg, UserInfo info, ResultCallback callback) {
        ChatMessageManager.getInstance().submitMsgRequest(config, msg, info, callback);
    }

    /**
     * Returns ChatMessageManager's conversation mode for the uid.
     */
    @Override
    public Integer getLetterState(String uid) {
        return ChatMessageManager.getInstance().getConversationMode(uid);
    }

    /**
     * Inserts a local message; note that DataController takes msgType before title and avatar, so
     * the arguments are reordered on the way through.
     */
    @Override
    public void insertMessage(int type, String targetId, String content, String extra, String title, String avatar, int msgType, LetterDataCallback callback) {
        DataController.getInstance().insertMessage(type, targetId, content, extra, msgType, title, avatar, callback);
    }

    /**
     * Marks the conversation or message id as read through ChatMessageManager.
     */
    @Override
    public void markRead(String id) {
        ChatMessageManager.getInstance().markRead(id);
    }

    @Override
    public void loadSessions(LetterDataCallback callback) {
        DataController.getInstance().loadSessions(callback);
    }

    /**
     * Routes every incoming IM Message by its content type. Group notifications, system letters,
     * invites and calls are handled first; a long list of live and task types is posted to
     * EventBus; a few types go to popups, risk warnings, the bag or the notice queue. Everything
     * left is parsed into a BaseMsg, or dispatched and returned, and a parsed BaseMsg is filtered
     * and finally received, possibly after fetching group details.
     */
    @Override
    public void onMessageReceived(Message message) {
        ChatMessageManager manager = ChatMessageManager.getInstance();
        Objects.requireNonNull(manager);
        byte[] tagBytes = {};
        byte[] tagMask = {101, 53};
        int i = 0;
        int k = 0;
        while (i < 3) {
            if (k >= 2) {
                k = 0;
            }
            tagBytes[i] ^= tagMask[k];
            i++;
            k++;
        }
        Charset tagCharset = StandardCharsets.UTF_8;
        new String(tagBytes, tagCharset);
        byte[] textBytes = {};
        byte[] textMask = {64, -111};
        int j = 0;
        int m = 0;
        while (j < 26) {
            if (m >= 2) {
                m = 0;
            }
            textBytes[j] ^= textMask[m];
            j++;
            m++;
        }
        Charset textCharset = StandardCharsets.UTF_8;
        new String(textBytes, textCharset);
        message.toString();
        if (message.getContent() instanceof BaseNotificationMsgContent) {
            BaseNotificationMsgContent content = (BaseNotificationMsgContent) message.getContent();
            // King-dom creation notices are processed only when their type is 1; every other
            // notification content is processed unconditionally.
            if (!(content instanceof CreateKingDomMsgContent) || content.type == 1) {
                // Receivers are attached before onReceiveGroupNotification so the content can
                // reach the manager's listeners while it is handled, and it is saved only after
                // that.
                content.setGroupNotificationReceiver(manager.listeners);
                content.onReceiveGroupNotification(message);
                content.saveGroupNotification();
            }
        } else if (message.getContent() instanceof LetterSysMsgContent) {
            manager.handleSysMessage((LetterSysMsgContent) message.getContent());
        } else if (message.getContent() instanceof SelviTecInviteConnectBeamMessage) {
            SelviTecInviteConnectBeamMessage content = (SelviTecInviteConnectBeamMessage) message.getContent();
            // Listeners are walked from the last index down under the list lock; a listener that
            // removes itself during its callback only shifts entries already visited, so none is
            // skipped.
            synchronized (manager.listeners) {
                int size = manager.listeners.size();
                while (--size >= 0) {
                    manager.listeners.get(size).onSelviTecInvite(content);
                }
            }
        } else if (message.getContent() instanceof TeamPKUpLiveInviteMessage) {
            TeamPKUpLiveInviteMessage content = (TeamPKUpLiveInviteMessage) message.getContent();
            synchronized (manager.listeners) {
                int size = manager.listeners.size();
                while (--size >= 0) {
                    manager.listeners.get(size).onTeamPKInvite(content);
                }
            }
        } else if (message.getContent() instanceof InviteNewUserEventMessage) {
            InviteNewUserEventMessage content = (InviteNewUserEventMessage) message.getContent();
            synchronized (manager.listeners) {
                int size = manager.listeners.size();
                while (--size >= 0) {
                    manager.listeners.get(size).onInviteNewUser(content);
                }
            }
        } else if (message.getContent() instanceof LiveChatCallContent) {
            // Call contents always reach EventBus first; the ringing logic below runs only when
            // CallSwitch is enabled.
            EventBus.getDefault().post(message.getContent());
            if (CallSwitch.isEnabled()) {
                LiveChatCallContent content = (LiveChatCallContent) message.getContent();
                AtomicInteger callState = ChatMessageManager.counter;
                // The shared counter is reset to 0 for every call message. Message type 1 starts a
                // CallStatusRequest whose LiveCallAcceptCallback holds the manager and content;
                // message types 2 to 4 or SDK types 5 to 7 set it to 2 and stop ringtone and
                // vibration.
                callState.set(0);
                if (content.getMsgType() == 1) {
                    LiveCallAcceptCallback callback = new LiveCallAcceptCallback(manager, content);
                    CallStatusRequest request = new CallStatusRequest(callback);
                    HttpManager.getInstance().submit(request);
                } else if (content.getMsgType() == 2 || content.getMsgType() == 3 || content.getMsgType() == 4
                        || content.getSdkType() == 5 || content.getSdkType() == 6 || content.getSdkType() == 7) {
                    callState.set(2);
                    manager.stopRingtone();
                    manager.stopVibration();
                }
            }
        } else {
            AppServiceImpl service = (AppServiceImpl) AppManager.service;
            Objects.requireNonNull(service);
            int handled;
            // Contents in this list are only posted to EventBus and marked handled; anything else
            // goes through the specific checks that follow.
            if (!(message.getContent() instanceof TopFansRankMsgContent)
                    && !(message.getContent() instanceof GameMatchMessage)
                    && !(message.getContent() instanceof ExpUpdateMsgContent)
                    && !(message.getContent() instanceof ConstelCardMsgContent)
                    && !(message.getContent() instanceof FirstGiftUserMsgContent)
                    && !(message.getContent() instanceof ChestKeyMsgContent)
                    && !(message.getContent() instanceof UserRefreshSwitchMsgContent)
                    && !(message.getContent() instanceof VidSucMsgContent)
                    && !(message.getContent() instanceof DailyTaskMsgContent)
                    && !(message.getContent() instanceof GetFansTagMsgContent)
                    && !(message.getContent() instanceof VipLevelUpdateContentMsg)
                    && !(message.getContent() instanceof RendaBexDissmissLiveContent)
                    && !(message.getContent() instanceof VipExpChangeMsg)
                    && !(message.getContent() instanceof TeamPKCreateTeamInviteMessage)
                    && !(message.getContent() instanceof TeamPKQuitTeamMessage)
                    && !(message.getContent() instanceof TeamPKBattleMatchMessage)
                    && !(message.getContent() instanceof TaskNotifyContentMsg)
                    && !(message.getContent() instanceof TeamPKBattleMatchMessage)
                    && !(message.getContent() instanceof TeamPKInviteAgainMessage)
                    && !(message.getContent() instanceof TaskListUpdateMsg)
                    && !(message.getContent() instanceof BonusUpdateMsgContent)
                    && !(message.getContent() instanceof TelneVelMsgContent)
                    && !(message.getContent() instanceof AIChatMsgContent)
                    && !(message.getContent() instanceof AIModeStateChangeContent)
                    && !(message.getContent() instanceof AIModeStyleChangeContent)
                    && !(message.getContent() instanceof LiveChatGiftContent)
                    && !(message.getContent() instanceof AIChatRenewMsgContent)
                    && !(message.getContent() instanceof PKAutoReadyMsgContent)
                    && !(message.getContent() instanceof StayWithMessageMessage)
                    && !(message.getContent() instanceof LiveChatAudioContent)
                    && !(message.getContent() instanceof VideoCallMsgContent)) {
                if (message.getContent() instanceof SysmsgControlMsgContent) {
                    SysmsgControlMsgContent content = (SysmsgControlMsgContent) message.getContent();
                    // Invalid control messages are ignored but still marked handled. A WARN type
                    // is recorded by RiskHelper and posted as a LetterRiskWarningMsg; every other
                    // type posts the raw content.
                    if (content.isvalid()) {
                        if (content.getType() == SysmsgControlMsgContent.TypeEm.SYSMSG_TYPE_WARN.getType()) {
                            RiskHelper.recordWarning(content);
                            EventBus bus = EventBus.getDefault();
                            String rid = content.getRid();
                            String sid = content.getSid();
                            int msgtype = content.getMsgtype();
                            bus.post(new LetterRiskWarningMsg(rid, sid, msgtype));
                        } else {
                            EventBus.getDefault().post(message.getContent());
                        }
                    }
                    handled = 1;
                } else if (message.getContent() instanceof BagProduceInvalidMsg) {
                    BagManager bagManager = BagManager.getInstance();
                    BaseContent content = (BaseContent) message.getContent();
                    // The bag is refreshed after a delay of 1500 rather than immediately; the
                    // content itself is not read.
                    bagManager.refreshDelayed(1500);
                    handled = 1;
                } else if (message.getContent() instanceof UserFirstFollowMsgContent) {
                    PopupManager popupManager = PopupManager.getInstance();
                    UserFirstFollowMsgContent content = (UserFirstFollowMsgContent) message.getContent();
                    // The popup is shown through PopupManager's handler with what 1 and the
                    // content as obj, so it runs on that handler's thread.
                    android.os.Message popupMessage = popupManager.handler.obtainMessage();
                    popupMessage.what = 1;
                    popupMessage.obj = content;
                    popupManager.handler.sendMessage(popupMessage);
                    handled = 1;
                } else if (!(message.getContent() instanceof FansTagLevelUpMsgContent)) {
                    if (!(message.getContent() instanceof LiveChatCallContent)) {
                        if (message.getContent() instanceof H5NoticeMsgContent) {
                            MainHandler.post(new NoticeOpenTask(service, message));
                            handled = 1;
                        } else if (!(message.getContent() instanceof NotificationCommonMsgContent)) {
                            handled = 0;
                        } else {
                            Activity activity = AppManager.service.getTopActivity();
                            NotificationCommonMsgContent content = (NotificationCommonMsgContent) message.getContent();
                            // Inside a live, unfinished live room activity, type 1 notices go to
                            // EventBus; every other case is queued in NoticeManager.
                            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()
                                    && activity instanceof LiveRoomActivity && content.getType() == 1) {
                                EventBus.getDefault().post(message.getContent());
                            } else {
                                // NoticeManager is created on first use with a check inside a
                                // class lock, and its queue is created on first enqueue, bound to
                                // the manager's handler and listener.
                                if (NoticeManager.instance == null) {
                                    synchronized (NoticeManager.class) {
                                        if (NoticeManager.instance == null) {
                                            NoticeManager.instance = new NoticeManager();
                                        }
                                    }
                                }
                                NoticeManager noticeManager = NoticeManager.instance;
                                if (noticeManager.queue == null) {
                                    Handler handler = noticeManager.handler;
                                    (noticeManager.queue = new NoticeQueue(handler)).listener = noticeManager.listener;
                                }
                                noticeManager.queue.enqueue(content);
                            }
                            handled = 1;
                        }
                    } else {
                        handled = 0;
                    }
                } else {
                    // Level-up notices are handled only for the current user and only when a fans
                    // tag is present, and they are marked handled in every case.
                    FansTagLevelUpMsgContent content = (FansTagLevelUpMsgContent) message.getContent();
                    if (content != null && TextUtils.equals(UserManager.instance.getToken(), content.getMyUid())
                            && content.getFansTag() != null) {
                        GroupManager tagManager = GroupManager.getInstance();
                        SessionRecord fansTag = content.getFansTag();
                        Objects.requireNonNull(tagManager);
                        if (fansTag != null) {
                            ArrayList<SessionRecord> tags = tagManager.members;
                            if (tags != null && !tags.isEmpty()) {
                                Iterator<SessionRecord> iterator = tagManager.members.iterator();
                                while (iterator.hasNext()) {
                                    SessionRecord tag = iterator.next();
                                    if (tag != null && TextUtils.equals(tag.id, fansTag.id)) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    handled = 1;
                }
            } else {
                EventBus.getDefault().post(message.getContent());
                handled = 1;
            }
            // handled is 0 only for contents that none of the branches above claimed; only those
            // are parsed into a BaseMsg or given to the direct dispatchers below.
            if (handled == 0) {
                BaseMsg msg = null;
                if (message.getContent() instanceof ImageMessage) {
                    // Image and voice messages carry the BaseMsg as JSON in their extra; a parse
                    // failure leaves msg null and the message is dropped without a log.
                    msg = MessageJsonCodec.parseMsg(((ImageMessage) message.getContent()).getExtra());
                    if (msg != null) {
                        msg.messageUid = androidx.media3.common.f0_2.e(message, new StringBuilder(), "");
                        msg.displayContent = MessageJsonCodec.encodeImageMsg((ImageMessage) message.getContent(), msg, 0, 0);
                    }
                } else if (message.getContent() instanceof VoiceMessage) {
                    msg = MessageJsonCodec.parseMsg(((VoiceMessage) message.getContent()).getExtra());
                    if (msg != null) {
                        msg.messageUid = androidx.media3.common.f0_2.e(message, new StringBuilder(), "");
                        msg.displayContent = MessageJsonCodec.encodeVoiceMsg((VoiceMessage) message.getContent(), msg);
                    }
                } else if (message.getContent() instanceof GroupTxtMsgContent) {
                    msg = ((GroupTxtMsgContent) message.getContent()).groupMsg;
                    if (msg != null) {
                        msg.messageUid = androidx.media3.common.f0_2.e(message, new StringBuilder(), "");
                    }
                } else if (message.getContent() instanceof LetterTxtMsgContent) {
                    msg = ((LetterTxtMsgContent) message.getContent()).letterMsg;
                    if (msg != null) {
                        msg.messageUid = androidx.media3.common.f0_2.e(message, new StringBuilder(), "");
                    }
                    // A letter whose content parses to type 121 also raises a popup (what 4) built
                    // from a fresh LetterTxtMsgContent that copies sender id, name, avatar and
                    // text; the original msg still continues through normal receipt.
                    if (msg != null && MessageJsonCodec.parseMsgType(msg.content) == 121) {
                        AppManager.AppService appService = AppManager.service;
                        String senderId = msg.senderId;
                        String senderName = msg.senderName;
                        String senderAvatar = msg.senderAvatar;
                        String text = msg.content;
                        Objects.requireNonNull((AppServiceImpl) appService);
                        PopupManager popupManager = PopupManager.getInstance();
                        Objects.requireNonNull(popupManager);
                        LetterTxtMsgContent content = new LetterTxtMsgContent();
                        BaseMsg letterMsg = content.letterMsg;
                        letterMsg.senderId = senderId;
                        letterMsg.senderName = senderName;
                        letterMsg.senderAvatar = senderAvatar;
                        letterMsg.content = text;
                        android.os.Message popupMessage = popupManager.handler.obtainMessage();
                        popupMessage.what = 4;
                        popupMessage.obj = content;
                        popupManager.handler.sendMessage(popupMessage);
                    }
                } else if (message.getContent() instanceof NoteTxtMsgContent) {
                    msg = ((NoteTxtMsgContent) message.getContent()).letterMsg;
                    msg.messageUid = androidx.media3.common.f0_2.e(message, new StringBuilder(), "");
                } else if (message.getContent() instanceof NoteOpenInvinteContent) {
                    NoteLetterMsg letterMsg = ((NoteOpenInvinteContent) message.getContent()).letterMsg;
                    msg = letterMsg;
                    // Invite messages get a uid from the chat session id plus a fixed suffix, so
                    // repeated invites for the same session share one uid.
                    StringBuilder builder = new StringBuilder().append(letterMsg.chatInfo.sessionId);
                    byte[] suffixBytes = {};
                    byte[] suffixMask = {0, -49};
                    int p = 0;
                    int q = 0;
                    while (p < 13) {
                        if (q >= 2) {
                            q = 0;
                        }
                        suffixBytes[p] ^= suffixMask[q];
                        p++;
                        q++;
                    }
                    Charset suffixCharset = StandardCharsets.UTF_8;
                    msg.messageUid = builder.append(new String(suffixBytes, suffixCharset)).toString();
                } else if (message.getContent() instanceof NoteAudioMsgContent) {
                    msg = MessageJsonCodec.parseNoteMsg(((NoteAudioMsgContent) message.getContent()).getExtra(), 2);
                    msg.messageUid = androidx.media3.common.f0_2.e(message, new StringBuilder(), "");
                } else {
                    if (message.getContent() instanceof ChargePrizeMsgContent) {
                        byte[] tagBytes2 = {};
                        byte[] tagMask2 = {99, -77};
                        int p = 0;
                        int q = 0;
                        while (p < 4) {
                            if (q >= 2) {
                                q = 0;
                            }
                            tagBytes2[p] ^= tagMask2[q];
                            p++;
                            q++;
                        }
                        Charset prizeTagCharset = StandardCharsets.UTF_8;
                        new String(tagBytes2, prizeTagCharset);
                        byte[] prizeBytes = {};
                        byte[] prizeMask = {-77, -113};
                        int u = 0;
                        int v = 0;
                        while (u < 39) {
                            if (v >= 2) {
                                v = 0;
                            }
                            prizeBytes[u] ^= prizeMask[v];
                            u++;
                            v++;
                        }
                        Charset prizeCharset = StandardCharsets.UTF_8;
                        new String(prizeBytes, prizeCharset);
                        // Charge prize messages are dispatched to the manager and return at once,
                        // never becoming a BaseMsg.
                        manager.dispatchChargePrize((ChargePrizeMsgContent) message.getContent());
                        return;
                    }
                    if (message.getContent() instanceof SittingRewardMsgContent) {
                        SittingRewardMsgContent content = (SittingRewardMsgContent) message.getContent();
                        if (content != null) {
                            // A positive reward coin is added to the reward list as an extra bean
                            // of type -100, creating the list if absent; coin 50 and a list [gift]
                            // becomes [gift, {-100, 50}] before dispatch.
                            if (content.getRewardCoin() > 0) {
                                SittingRewardMsgContent.RewardBean bean = new SittingRewardMsgContent.RewardBean();
                                bean.type = -100;
                                bean.count = content.getRewardCoin();
                                if (content.getRewardBeanList() == null) {
                                    ArrayList<SittingRewardMsgContent.RewardBean> beans = new ArrayList<>();
                                    beans.add(bean);
                                    content.setRewardBeanList(beans);
                                } else {
                                    content.getRewardBeanList().add(bean);
                                }
                            }
                            manager.dispatchSittingReward(content);
                        }
                        return;
                    }
                    if (message.getContent() instanceof NVIPToolsMsgContent) {
                        NVIPToolsMsgContent content = (NVIPToolsMsgContent) message.getContent();
                        // The NVIP tools JSON is stored under the user's token before dispatch, so
                        // listeners that read preferences see the new value.
                        Preferences.of(AppManager.getAppContext()).saveNvipTools(UserManager.instance.getToken(), content.buildJson());
                        manager.dispatchNvipTools((NVIPToolsMsgContent) message.getContent());
                        return;
                    }
                    if (message.getContent() instanceof LuckyTurntableRewardMsgContent) {
                        // Turntable rewards are dispatched first and the profit is stored
                        // afterwards, the opposite order to the NVIP case.
                        manager.dispatchLuckyTurntableReward((LuckyTurntableRewardMsgContent) message.getContent());
                        Preferences.of(AppManager.getAppContext())
                                .saveTurntableProfit(UserManager.instance.getToken(), ((LuckyTurntableRewardMsgContent) message.getContent()).getProfit());
                        return;
                    }
                    if (message.getContent() instanceof ActiveDialogLetterMsgContent) {
                        Objects.requireNonNull((AppServiceImpl) AppManager.service);
                        if (message.getContent() instanceof ActiveDialogLetterMsgContent) {
                            WatchedActivity watcher = ActivityWatcher.getCurrent();
                            // Active dialog letters need a watched, unpaused activity; other
                            // screens get an EllatiaTask posted to the main thread with 16, home
                            // and live room screens notify listeners in reverse order, and with no
                            // active screen the message is dropped.
                            if (watcher != null && !watcher.isPaused()) {
                                Activity activity = watcher.getActivity();
                                if (activity != null) {
                                    if (!(activity instanceof HomeActivity) && !(activity instanceof LiveRoomActivity)) {
                                        MainHandler.post(new EllatiaTask(message, activity, 16));
                                        return;
                                    }
                                    ActiveDialogLetterMsgContent content = (ActiveDialogLetterMsgContent) message.getContent();
                                    synchronized (manager.listeners) {
                                        int size = manager.listeners.size();
                                        while (--size >= 0) {
                                            manager.listeners.get(size).onActiveDialogLetter(content);
                                        }
                                        return;
                                    }
                                }
                                return;
                            }
                        }
                        return;
                    }
                    if (message.getContent() instanceof MsgFlowTranslateMessage) {
                        MsgFlowTranslateMessage content = (MsgFlowTranslateMessage) message.getContent();
                        // The translate flag is stored per token and then dispatched; msg stays
                        // null, so nothing further happens for this content.
                        Preferences.of(AppManager.getAppContext()).setTranslateEnabled(UserManager.instance.getToken(), content.isEnable());
                        manager.dispatchTranslateMessage(content);
                    }
                }
                if (msg != null) {
                    String tag = MsgLog.TAG;
                    StringBuilder builder = new StringBuilder();
                    byte[] logBytes = {};
                    byte[] logMask = {9, -107};
                    int p = 0;
                    int q = 0;
                    while (p < 15) {
                        if (q >= 2) {
                            q = 0;
                        }
                        logBytes[p] ^= logMask[q];
                        p++;
                        q++;
                    }
                    Charset logCharset = StandardCharsets.UTF_8;
                    Logger.info(tag, builder.append(new String(logBytes, logCharset)).append(msg.toString()).toString());
                    // Unsupported messages are logged and dropped unless their type is 39 or
                    // 1048615.
                    if (!msg.isSupported()) {
                        int msgType = msg.msgType;
                        // Unsupported messages are dropped unless they are of the two kept types
                        if (msgType != 39 && msgType != 1048615) {
                            StringBuilder dropBuilder = new StringBuilder();
                            byte[] dropBytes = {};
                            byte[] dropMask = {-99, -91};
                            int u = 0;
                            int v = 0;
                            while (u < 19) {
                                if (v >= 2) {
                                    v = 0;
                                }
                                dropBytes[u] ^= dropMask[v];
                                u++;
                                v++;
                            }
                            Charset dropCharset = StandardCharsets.UTF_8;
                            Logger.info(tag, dropBuilder.append(new String(dropBytes, dropCharset)).append(msg.toString()).toString());
                            return;
                        }
                    }
                    // Type 25 is handed to the manager as a LetterMsg with source 28; a type 25
                    // message that is not a LetterMsg is neither forwarded nor received.
                    if (msg.msgType == 25) {
                        if (msg instanceof LetterMsg) {
                            manager.onMessageReceived((LetterMsg) msg, 28, false);
                        }
                    } else {
                        byte[] originBytes = {126};
                        byte[] originMask = {79, -20};
                        int u = 0;
                        int v = 0;
                        while (u < 1) {
                            if (v >= 2) {
                                v = 0;
                            }
                            originBytes[u] ^= originMask[v];
                            u++;
                            v++;
                        }
                        Charset originCharset = StandardCharsets.UTF_8;
                        // A message whose origin equals a fixed one-character string is also
                        // posted to EventBus, in addition to the normal receipt that follows.
                        if (new String(originBytes, originCharset).equals(msg.origin)) {
                            EventBus.getDefault().post(msg);
                        }
                        // Type 27 messages have their displayContent rebuilt from the stored
                        // content before receipt.
                        if (msg.msgType == 27) {
                            msg.displayContent = MessageJsonCodec.normalizeContent(MessageJsonCodec.readContent(msg));
                        }
                        msg.msgListeners = manager.listeners;
                        if (msg instanceof GroupMsg) {
                            MentionedInfo mentionedInfo = message.getContent().getMentionedInfo();
                            // With no mention info the mention fields are left as parsed;
                            // mention-all sets the flag, any other mention clears it and copies
                            // the mentioned user ids.
                            if (mentionedInfo != null) {
                                if (mentionedInfo.getType() == MentionedInfo.MentionedType.ALL) {
                                    msg.mentionAll = true;
                                } else {
                                    msg.mentionAll = false;
                                    msg.mentionedIds = mentionedInfo.getMentionedUserIdList();
                                }
                            }
                            int version = ChatCache.cacheVersion;
                            // Group details are fetched first when the group is not cached yet
                            if (ChatCache.Holder.INSTANCE.find(msg.groupId) == null) {
                                UserInfo info = new UserInfo();
                                info.uid = msg.groupId;
                                GroupDetailBo bo = new GroupDetailBo();
                                bo.info = info;
                                GroupInfoCallback callback = new GroupInfoCallback(manager, msg, message);
                                GroupDetailRequest request = new GroupDetailRequest(bo, callback);
                                HttpManager.getInstance().submit(request);
                            } else {
                                msg.handleReceived(message);
                            }
                        } else {
                            msg.handleReceived(message);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the group's conversation level in ChatMessageManager; getGroupState reads it back.
     */
    @Override
    public void updateGroupFlag(String groupId, int flag) {
        ChatMessageManager.getInstance().setConversationLevel(groupId, flag);
    }

    /**
     * Reports whether ChatMessageManager marks the id as blocked, the same check that picks
     * notification titles in showGroupMsgNotice.
     */
    @Override
    public boolean isBlocked(String id) {
        return ChatMessageManager.getInstance().isBlocked(id);
    }

    /**
     * Queries one page of session messages through DataController, with a keyword, time and cursor
     * for paging.
     */
    @Override
    public void querySessionPage(int type, String targetId, String keyword, long time, String cursor, LetterDataCallback callback) {
        DataController.getInstance().querySessionPage(type, targetId, keyword, time, cursor, callback);
    }

    /**
     * Saves a letter through DataController and reports back through callback.
     */
    @Override
    public void saveLetter(LetterMsg msg, LetterDataCallback callback) {
        DataController.getInstance().saveLetter(msg, callback);
    }

    /**
     * Fills the friend or stranger list with recommended users as type -5 entries. Old
     * recommendations are removed first, and new ones are added only if the list is then empty, so
     * real sessions always hide recommendations. The matching list is notified on both paths.
     */
    @Override
    public void setRecommendUsers(List<RecommendUser> users, boolean friends) {
        String tag = SessionListManager.TAG;
        SessionListManager listManager = SessionListManager.Holder.INSTANCE;
        QueueManager list;
        if (friends) {
            list = listManager.friendList;
        } else {
            list = listManager.strangerList;
        }
        List<QueueItem> items = list.items;
        // Iterating from the end means removing an item never shifts an index still to be visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            QueueItem item = items.get(i);
            if (item != null && item.userInfo.type == -5) {
                list.removeItem(item);
            }
        }
        if (list.size() == 0) {
            int added = 0;
            for (int i = 0; i < users.size(); i++) {
                RecommendUser user = users.get(i);
                // A user is skipped when already present as type 1 or -5 in either list, or when
                // it is the current user.
                if (!listManager.friendList.containsKey(1, user.uid) && !listManager.friendList.containsKey(-5, user.uid)
                        && !listManager.strangerList.containsKey(1, user.uid) && !listManager.strangerList.containsKey(-5, user.uid)
                        && !TextUtils.equals(UserManager.instance.getToken(), user.uid)) {
                    UserInfo info = new UserInfo();
                    info.type = -5;
                    info.uid = user.uid;
                    info.nickname = user.nickname;
                    info.avatar = user.avatar;
                    info.gender = user.gender;
                    QueueItem item = new QueueItem(info, 0);
                    String tip = ResourceProvider.getInstance().getString(R.string.bfd);
                    item.userInfo.lastMsg = tip;
                    list.addItem(item);
                    // At most 30 recommendations are added; for 50 eligible users only the first
                    // 30 in order appear.
                    if (++added >= 30) {
                        break;
                    }
                }
            }
            if (friends) {
                listManager.notifyFriendListChanged();
                return;
            }
            listManager.notifyStrangerListChanged();
            return;
        }
        // A list that still holds real sessions receives no recommendations, but the change from
        // removing old ones is still announced.
        if (friends) {
            listManager.notifyFriendListChanged();
        } else {
            listManager.notifyStrangerListChanged();
        }
    }

    /**
     * Logs the error to FileUtils and reports it to StatReporter with code 3027, 2 and the full
     * stack trace text.
     */
    @Override
    public void reportError(Throwable error) {
        FileUtils.reportException(error, false);
        StatReporter.reportError(3027, 2, Log.getStackTraceString(error));
    }

    /**
     * Loads one user through DataController.
     */
    @Override
    public void loadUser(String uid, LetterDataCallback callback) {
        DataController.getInstance().loadUser(uid, callback);
    }

    /**
     * Casts the registered session view to SessionListFragment and requires both adapters to be
     * set; it throws if the view is another type or an adapter is null, and otherwise does
     * nothing.
     */
    @Override
    public void checkSessionView() {
        String tag = SessionListManager.TAG;
        SessionListManager.SessionView view = SessionListManager.Holder.INSTANCE.sessionView;
        if (view != null) {
            SessionListFragment fragment = (SessionListFragment) view;
            Objects.requireNonNull(fragment.friendAdapter);
            Objects.requireNonNull(fragment.strangerAdapter);
        }
    }

    @Override
    public String getMsgTypeText(int msgType) {
        // Types 1048616, 1048617, 11 and 10 share R.string.chu; 1048608 fills bpx with the user's
        // own nickname, four more types map to fixed strings, and any other type gives an empty
        // string. For 1048614 this uses cie, while showGroupMsgNotice uses cig.
        return msgType != 1048616 && msgType != 1048617 && msgType != 11 && msgType != 10
                ? msgType == 1048608 ? ResourceProvider.getInstance().getFormattedString(R.string.bpx, UserManager.instance.getCurrentUser().nickname)
                : msgType == 1048610 ? ResourceProvider.getInstance().getString(R.string.dev)
                : msgType == 1048611 ? ResourceProvider.getInstance().getString(R.string.dyq)
                : msgType == 1048614 ? ResourceProvider.getInstance().getString(R.string.cie) : msgType == 1048628 ? ResourceProvider.getInstance().getString(R.string.dyh) : ""
                : ResourceProvider.getInstance().getString(R.string.chu);
    }

    /**
     * Forwards every call statistic to StatReporter unchanged.
     */
    @Override
    public void reportCall(String uid, String peerId, String channel, int isGroup, int duration, int callOutCount, int callIncomeCount, int charmValue, int videoCode, int callRecordCode) {
        StatReporter.reportCall(uid, peerId, channel, isGroup, duration, callOutCount, callIncomeCount, charmValue, videoCode, callRecordCode);
    }

    /**
     * Reloads sessions, then copies the recent friend and stranger entries of type 1 or -5 from
     * the last day into the session lists and notifies each list.
     */
    @Override
    public void refreshRecentSessions() {
        String tag = SessionListManager.TAG;
        SessionListManager listManager = SessionListManager.Holder.INSTANCE;
        listManager.reloadSessions();
        long currentTimeMillis = System.currentTimeMillis();
        int index = 0;
        // Each list is assumed to run newest first: the scan stops at the first item of type 1 or
        // -5 that is a day or more old, while items of other types are skipped without ending the
        // scan.
        for (int i = 0; i < listManager.recentFriends.size(); i++) {
            QueueItem item = listManager.recentFriends.get(i);
            UserInfo user = item.userInfo;
            int type = user.type;
            if (type == 1 || type == -5) {
                // Only sessions from the last day are kept
                if (currentTimeMillis - user.lastTime >= 86400000L) {
                    break;
                }
                listManager.addFriendSession(item);
            }
        }
        listManager.notifyFriendListChanged();
        // Strangers are read through countOf(1) and itemAt(1, index) rather than by list position,
        // with the same day limit and type filter.
        for (; index < listManager.recentStrangers.countOf(1); index++) {
            QueueItem item = listManager.recentStrangers.itemAt(1, index);
            UserInfo user = item.userInfo;
            int type = user.type;
            if (type == 1 || type == -5) {
                if (currentTimeMillis - user.lastTime >= 86400000L) {
                    break;
                }
                listManager.addStrangerSession(item);
            }
        }
        listManager.notifyStrangerListChanged();
    }

    /**
     * Gives the binding the manager's group listener and listener lists by reference, so later
     * registrations on the manager are visible through the binding.
     */
    @Override
    public void bindListeners(ListenerBinding binding) {
        ChatMessageManager manager = ChatMessageManager.getInstance();
        Objects.requireNonNull(manager);
        binding.callbacks = manager.groupListeners;
        binding.listeners = manager.listeners;
    }

    /**
     * Posts operation 48 with the session's uid, name, type, count, avatar, last content and time
     * under decoder-built keys.
     */
    @Override
    public void updateSession(String uid, String name, int type, String avatar, int count, String content, long time) {
        DataController controller = DataController.getInstance();
        Objects.requireNonNull(controller);
        Intent intent = new Intent();
        byte[] opBytes = {};
        StringDecoder decoder = RiskHelper.DECODER;
        intent.putExtra(decoder.decode(opBytes, new byte[]{}), 48);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                uid);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), name);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), type);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                count);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                avatar);
        intent.putExtra(decoder.decode(new byte[]{},
                new byte[]{}), content);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), time);
        DataWorker worker = controller.worker;
        Handler handler = worker.handler;
        if (handler != null) {
            SharedCalls.postIntent(worker, intent, handler);
        }
    }

    /**
     * A null event is ignored. EventBus hears only events whose online state flipped: was online
     * and now offline posts, online both times does not. SessionListManager receives every
     * non-null event.
     */
    @Override
    public void onStatusEvent(StatusEvent event) {
        Objects.requireNonNull(ChatMessageManager.getInstance());
        if (event != null) {
            if (event.isOnline() ^ event.wasOnline()) {
                EventBus.getDefault().post(event);
            }
            String tag = SessionListManager.TAG;
            SessionListManager.Holder.INSTANCE.onStatusEvent(event);
        }
    }

    /**
     * Submits the session request through ChatMessageManager, whose listener receives the result.
     */
    @Override
    public void sendGroupRequest(SessionRequest request, UserInfoCallback listener) {
        ChatMessageManager.getInstance().submitHttpRequest(request, listener);
    }

    /**
     * Removes the given users through DataController.
     */
    @Override
    public void removeUsers(ArrayList<String> uids) {
        DataController.getInstance().removeUsers(uids);
    }
}
