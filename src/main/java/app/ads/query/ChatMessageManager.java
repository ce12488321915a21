/*
 * Manages the chat side of a Rong IM client: it decides whether an incoming letter raises a
 * notification, ringtone or vibration, routes system notices and reward events to registered
 * listeners, and builds and sends outgoing letters and group messages. An outgoing message goes
 * through sendMessage, which picks a MessageContent by readState, builds the title and mentions,
 * and parks the message in cache under its key; short videos may be uploaded first, and then
 * sendRongMessage hands the content to the IM client and finishes the message from its callback.
 * Listener lists are guarded by synchronizing on the list itself, and the conversation maps by the
 * instance lock. The ringing and vibrating flags pair with the player and vibrator fields, and the
 * stop methods reset them.
 */
package app.ads.query;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.async.MainHandler;
import events.EventDispatcher;
import callback.ResultCallback;
import app.chat.util.ChatUtils;

import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.GroupTxtMsgContent;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.LetterTxtMsgContent;
import com.app.immsg.msg.LuckyTurntableRewardMsgContent;
import com.app.immsg.msg.MsgFlowTranslateMessage;
import com.app.immsg.msg.NVIPToolsMsgContent;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.app.immsg.msg.VideoMessage;
import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.presenter.bo.FeedBO;
import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.shortvideo.presenter.NormalVidInfo;
import com.beldetia.shortvideo.presenter.VidInfo;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.live.imutil.IMManager;
import com.plusme.live.R;

import config.ConfigStore;
import app.connection.FileLogger;
import app.connection.NetworkMonitor;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import event.SysContentEvent;
import guide.TipScheduler;
import app.chat3.BlockManager;
import app.chat3.SessionListManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import notice.SysNoticeExtra;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support2.Preferences;
import app.service.provider.ProviderFacade;
import app.remote2.GiftListRequest;
import app.remote2.PraiseConfig;
import report.MessageRecorder;
import report.EventReport;
import app.request13.ActionRequest2;
import app.request13.CoinBalanceRequest;
import app.request13.SessionRequest;
import app.res.ResourceProvider;
import app.dialog6.AppServiceImpl;
import app.dialog6.GroupTipTask;
import app.session.UserInfoHelper;
import app.session.ApiClient;
import app.session.ProfileHolder;
import app.session.ThemeStyle;
import app.session.UserManager;
import badge.network.BadgeCountRequest;
import app.session.UserProfile;
import app.util3.HandlerThreads;
import app.util3.ToastUtils;
import app.util.ActivityStack;
import app.util.AppUtils;
import app.util.DeviceChecks;
import util.ProfileRefreshCallback;
import conversation.ConversationContainer;

/**
 * One shared instance, created by getInstance, serves the whole app. Its methods read the current
 * user from UserManager.instance and post UI work to the main thread or to the primary handler
 * thread.
 */
public class ChatMessageManager implements ConversationContainer {
    // —— 单例 ——
    public static ChatMessageManager instance;
    /**
     * Built in the static block by XOR-ing a byte array with a repeating key. getInstance locks on
     * its monitor, so it must be set before the first getInstance call, which the static
     * initializer ensures.
     */
    public static String logTag;
    public static final AtomicInteger counter;

    // ============ 开关布尔（并发安全）============
    public static final AtomicBoolean ringing;
    /**
     * Set to true when a repeating vibration starts in onMessageReceived and cleared by
     * stopVibration. While it is true no second repeating vibration is started, so the pattern is
     * not stacked.
     */
    public static final AtomicBoolean vibrating;

    // 震动器
    public Vibrator vibrator;
    // 铃声播放器
    public MediaPlayer player;

    /**
     * Maps a conversation key to mode 0 or 1. Only setConversationMode writes it, under the
     * instance lock, and isBlocked treats 1 as blocked; a key with no entry is not blocked.
     */
    public HashMap<String, Integer> contactsMode = new HashMap<>();

    /**
     * Maps a conversation key to level 0, 1 or 2. It is written from a task posted to the main
     * thread, so a read right after setConversationLevel can still see the old value.
     */
    public HashMap<String, Integer> contactsLevel = new HashMap<>();

    /**
     * Detail of the user's current group, replaced whole by updateGroupDetail. getCurrentGroupId,
     * getState and isCurrentConversation read the linked group and linkState from it.
     */
    public GroupDetailBo myGroupBo = new GroupDetailBo();

    /**
     * Minimum seconds between group coin-balance requests, checked by isIntervalElapsed; 0 turns
     * the gap off so every check passes.
     */
    public long intervalSeconds = 0L;
    /**
     * Wall-clock millis that isIntervalElapsed measures from; it is compared in whole seconds
     * against intervalSeconds.
     */
    public long lastTimeMillis = 0L;

    // 待发送消息
    public final ConcurrentHashMap<String, BaseMsg> cache = new ConcurrentHashMap<>();
    /**
     * Holds the timestamps of recent sends for recordAndCheckRateLimit and isRateLimited; both
     * read the same queue, so a recorded send also counts toward later checks.
     */
    public final RateLimiter rateLimiter = new RateLimiter();

    // ============ 听众列表（线程安全）============
    public ArrayList<MsgEventListener> listeners = new ArrayList<>();
    /**
     * Listeners told about outgoing group and letter progress. sendMessage and submitMsgRequest
     * also hand this same list to each message, so the message object and this manager notify the
     * same set. Guard it by synchronizing on the list.
     */
    public List<LetterMsgListener> groupListeners = new ArrayList<>();

    /**
     * Read once when the instance is built. When ProviderFacade.isSomeMode() holds, incoming
     * messages other than readState 24 are dropped for a user whose joinLevel is below this value.
     */
    public int minLevel = DeviceChecks.getMinNotifyLevel();
    /**
     * Supplies the context for the time-window preference and answers the time-window and
     * per-sender checks used by isNotifyAllowed and handleSysMessage.
     */
    public StateGate quietHours = StateGate.getInstance(AppManager.application);
    /**
     * IM client fetched once at construction; sendRongMessage sends every outgoing content through
     * it.
     */
    public IMManager.Client imManager = IMManager.getClient();

    static {
        // 解码字符串常量
        byte[] data = {};
        // The loop XORs each data byte with the key byte at index k and wraps k to 0 at the key
        // length, so the key repeats; with five data bytes and this two-byte key, the key indexes
        // used are 0, 1, 0, 1, 0.
        byte[] key = {-66, -97};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        logTag = new String(data, StandardCharsets.UTF_8);
        // These are created after logTag in the same static block, so all four are ready before
        // any instance method runs.
        counter = new AtomicInteger(0);
        ringing = new AtomicBoolean(false);
        vibrating = new AtomicBoolean(false);
    }

    /**
     * Lazy singleton. The null check and the construction happen inside the monitor of logTag, so
     * two threads calling at the same moment end up with one object; later calls find the stored
     * instance and return it.
     */
    public static ChatMessageManager getInstance() {
        synchronized (logTag) {
            if (instance == null) {
                instance = new ChatMessageManager();
            }
        }
        return instance;
    }

    /**
     * Copies the group's id, name and icon plus its extraInfo into the current user's profile,
     * stores the detail as myGroupBo and asks the session list to refresh. All of it runs later on
     * the main thread, so callers must not expect the profile to change before this returns.
     */
    public void updateGroupDetail(final GroupDetailBo mGroupBo) {
        MainHandler.post(new Runnable() {

            @Override
            public void run() {
                // The null check happens inside the posted task, so a null argument still posts a
                // task that does nothing.
                if (mGroupBo == null) {
                    return;
                }
                // getGroupInfo() is dereferenced without a check, so the detail must carry group
                // info or this task throws on the main thread.
                UserManager.instance.getCurrentUser().groupId = mGroupBo.getGroupInfo().groupId;
                UserManager.instance.getCurrentUser().groupName = mGroupBo.getGroupInfo().groupName;
                UserManager.instance.getCurrentUser().groupIcon = mGroupBo.getGroupInfo().groupIcon;
                UserProfile profile = UserManager.instance.getCurrentUser();
                GroupDetailBo bo = mGroupBo;
                profile.groupInfo = bo.extraInfo;
                myGroupBo = bo;
                // 通知UI刷新
                String tag = SessionListManager.TAG;
                SessionListManager.Holder.instance.notifySessionChanged(null);
            }
        });
    }

    /**
     * Only modes 0 and 1 are stored; any other value is dropped silently and nothing is posted.
     * After the store, the session list is asked on the main thread to look up the session for the
     * same key.
     */
    public synchronized void setConversationMode(String key, int mode) {
        if (mode == 1 || mode == 0) {
            contactsMode.put(key, mode);
            MainHandler.post(new Runnable() {

                @Override
                public void run() {
                    String tag = SessionListManager.TAG;
                    SessionListManager.Holder.instance.findSessionByUser(key);
                }
            });
        }
    }

    /**
     * Accepts levels 0 through 2, so 3 or -1 are ignored. Unlike setConversationMode, the map
     * write itself is deferred to the main thread, together with the session-list refresh.
     */
    public void setConversationLevel(String key, int level) {
        if (level >= 0 && level <= 2) {
            MainHandler.post(new Runnable() {

                @Override
                public void run() {
                    contactsLevel.put(key, level);
                    String tag = SessionListManager.TAG;
                    SessionListManager.Holder.instance.notifySessionChanged(null);
                }
            });
        }
    }

    // ============ 关停音频/震动 ============
    public void stopRingtone() {
        // The flag is cleared at once so a following playRingtone can schedule again. The player
        // itself is stopped and released through the same postPrimary call that playRingtone uses
        // to create it.
        ringing.set(false);
        HandlerThreads.postPrimary(
                new Runnable() {

                    @Override
                    public void run() {
                        // If stop() throws, release() and the null reset are skipped and the
                        // exception is only printed, so the field keeps pointing at that player.
                        try {
                            if (player != null) {
                                player.stop();
                                player.release();
                                player = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs on the caller's thread. Dropping the reference matters: vibrateOnce and the repeating
     * path in onMessageReceived only fetch a new Vibrator when the field is null.
     */
    public void stopVibration() {
        vibrating.set(false);
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Filters an incoming letter, then shows a notification and, in the foreground, rings or
     * vibrates. The gates run in order: global mute flags, isNotifyAllowed, a readState 26 extra
     * check, then for types other than 24 the join-level gate and the block list. Call types 28,
     * 47 and 57 also report a call state before the notification is shown. Any gate that fails
     * returns with no notification, sound or vibration.
     */
    public void onMessageReceived(LetterMsg msg, int replyCode, boolean isForeground) {
        // Either static flag in MessageRules stops all handling before the notification check.
        if (MessageRules.vibrating || MessageRules.muted) {
            return;
        }
        // isNotifyAllowed returns false when the service count for kind 2 is positive, when the
        // time-window preference is off, or when the current time is outside the window.
        if (!isNotifyAllowed()) {
            return;
        }
        // For readState 26 with JSON extra data, an integer field equal to 2 suppresses the
        // message. getInt throws JSONException when the field is missing or not a number; that,
        // like a bad JSON string, is printed and handling goes on.
        if (msg.readState == 26 && !TextUtils.isEmpty(msg.extraData)) {
            try {
                JSONObject tag = new JSONObject(msg.extraData);
                byte[] data = {};
                byte[] key = {30, -15};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                if (tag.getInt(new String(data, StandardCharsets.UTF_8)) == 2) {
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // readState 24 skips both the join-level gate and the block check, so such messages reach
        // the notification even from blocked users.
        if (msg.readState != 24) {
            if (ProviderFacade.isSomeMode()) {
                if (UserManager.instance.getCurrentUser().joinLevel < minLevel) {
                    return;
                }
            }

            int blockLevel = BlockManager.DEFAULT_LEVEL;
            // The block list is checked with kind 1 against msg.title, the same value that becomes
            // the UserInfo userId below.
            if (BlockManager.BlockManagerHolder.instance.checkBlocked(1, msg.title)) {
                return;
            }
        }

        // —— 构建通知用的精简用户信息 ——
        UserInfo userInfo = new UserInfo();
        // The UserInfo fields are filled from LetterMsg fields whose names differ, such as account
        // from avatarUrl, age from direction and vipLevel from width; keep this mapping in step
        // with whoever reads the notification's UserInfo.
        userInfo.userId = msg.title;
        // Prefers thumbUrl and falls back to remotePath when thumbUrl is empty or null.
        String sf = TextUtils.isEmpty(msg.thumbUrl) ? msg.remotePath : msg.thumbUrl;
        userInfo.account = msg.avatarUrl;
        // Avatar choice: with width empty or null the avatar is remotePath; otherwise it is
        // thumbUrl, or remotePath when thumbUrl is empty. For example, width set with an empty
        // thumbUrl gives remotePath as well.
        userInfo.avatarUrl = UserProfile.isEmptyOrNull(msg.width) ? msg.remotePath : sf;
        userInfo.age = msg.direction;
        userInfo.vipLevel = msg.width;
        userInfo.gender = msg.mediaType;
        // Rank 1 marks a letter here; handleSysMessage builds its notice UserInfo with rank 2, and
        // the two calls also pass different first arguments, 2 and 1, to showMessageNotification.
        userInfo.rank = 1;

        // —— 通话状态回调 ——
        if (msg.readState == 28 || msg.readState == 47 || msg.readState == 57) {
            // For call types 28, 47 and 57 a vid string and an integer field are parsed from
            // extraData and reported with the user token. The container is cast to ChatListener,
            // so any other container type throws ClassCastException here.
            String s = MessageJsonCodec.parseVid(msg.extraData);
            int parseIntField = MessageJsonCodec.parseIntField(msg.extraData);
            ((ChatListener) RefreshLayoutHelper.getInstance().container).onCallStateChanged(msg.title, s,
                    UserManager.instance.getToken(), 0, 0, 0, 0, 8, 0, parseIntField);
        }

        // —— 通知内容摘要 ——
        String extraTag = "";
        // extraTag carries the raw extraData only for the call types or when replyCode is 10010;
        // every other message passes an empty string.
        if (msg.readState == 28 || msg.readState == 47 || msg.readState == 57) {
            extraTag = msg.extraData;
        }
        if (replyCode == 10010) {
            extraTag = msg.extraData;
        }

        // The caption is blanked only when width is set and readState is 24; in every other case
        // the title from getMsgTitle is shown.
        boolean filter = false;
        if (!UserProfile.isEmptyOrNull(msg.width)) {
            if (msg.readState == 24) {
                filter = true;
            }
        }

        // The title is derived from the message and its cacheKey by MessageJsonCodec; the avatar
        // shown is thumbPath, falling back to avatarUrl when thumbPath is empty.
        String caption = MessageJsonCodec.getMsgTitle(msg, msg.cacheKey);
        // —— 展示通知栏 ——
        ((AppServiceImpl) AppManager.service).showMessageNotification(2,
                TextUtils.isEmpty(msg.thumbPath) ? msg.avatarUrl : msg.thumbPath,
                filter ? "" : caption, msg.content, userInfo, msg.readState,
                replyCode, extraTag);

        // —— 铃声/震动 ——
        if (isForeground) {

            // vibrateMode 1 gives a looping ringtone plus a repeating vibration, but only when
            // extraText2 holds a ring URL and the top activity's class name lacks a given marker
            // string. Any other mode gives one 5-second vibration and a one-shot ring when a URL
            // is present.
            if (UserManager.instance.getCurrentUser().vibrateMode == 1) {
                if ((msg.extraText2 != null) && (!msg.extraText2.isEmpty())) {
                    // With no activity on the stack the method returns before any sound or
                    // vibration; the notification has already been shown by then.
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity == null) {
                        return;
                    }
                    String name = activity.getLocalClassName();
                    byte[] nameData = {};
                    XorCodec decoder = ChatUtils.decoderD;
                    decoder.decode(nameData, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    activity.toString();
                    // The marker comes from the XorCodec. When the top activity's local class name
                    // contains it, neither the ringtone nor the repeating vibration starts.
                    if (!name.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                        playRingtone(msg.extraText2, true);

                        // The check-then-set on vibrating is not atomic as a pair, but the flag
                        // still keeps two repeating patterns from being started by back-to-back
                        // messages on one thread.
                        if (!vibrating.get()) {
                            vibrating.set(true);
                            // When a Vibrator is already held, for example from vibrateOnce, the
                            // flag is set but no new vibration starts.
                            if (vibrator == null) {
                                Context context = AppManager.getAppContext();
                                byte[] serviceData = {};
                                byte[] serviceKey = {-91, -91};
                                int i = 0;
                                int k = 0;
                                while (i < 8) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    serviceData[i] ^= serviceKey[k];
                                    i++;
                                    k++;
                                }
                                // The system service name is built from a byte array with a
                                // repeating two-byte XOR key; the result is cast to Vibrator, so a
                                // null service leaves vibration off.
                                vibrator = (Vibrator) context.getSystemService(
                                        new String(serviceData, StandardCharsets.UTF_8));
                                if (vibrator != null && vibrator.hasVibrator()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UserManager.instance.getCurrentUser().vibrateMode == 1) {
                                        // createWaveform timings alternate off and on, starting
                                        // with off: 0 ms off, 500 ms on, 250 ms off. Repeat index
                                        // 0 loops the whole 750 ms cycle until stopVibration
                                        // cancels it.
                                        long[] pattern = {0L, 500L, 250L};
                                        VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, 0);
                                        vibrator.vibrate(vibrationEffect);
                                    } else {
                                        // Devices before API level 26 cannot loop here and get a
                                        // single 5000 ms vibration instead.
                                        vibrator.vibrate(5000L);
                                    }
                                }
                            }

                        }

                    }
                }
            } else {
                // vibrateOnce does nothing while a Vibrator is held, so a burst of messages
                // vibrates once until stopVibration clears the field.
                vibrateOnce();
                if ((msg.extraText2 != null) && (!msg.extraText2.isEmpty())) {
                    playRingtone(msg.extraText2, false);
                }
            }

        }
    }

    // ============ 监听管理 ============
    public void removeListener(MsgEventListener l) {
        // Removes only the first entry equal to the argument and skips null entries; a listener
        // added twice cannot exist because addListener refuses duplicates.
        synchronized (listeners) {
            for (Iterator<MsgEventListener> it = listeners.iterator(); it.hasNext(); ) {
                MsgEventListener ml = it.next();
                if (ml != null && ml.equals(l)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Same rule as removeListener: the first equal entry goes, null entries are skipped, and a
     * missing listener leaves the list unchanged.
     */
    public void removeGroupListener(LetterMsgListener l) {
        synchronized (groupListeners) {
            for (Iterator<LetterMsgListener> it = groupListeners.iterator(); it.hasNext(); ) {
                LetterMsgListener ml = it.next();
                if (ml != null && ml.equals(l)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Adds the user's avatar-frame pay info to a message tag. When that pay info gives no JSON,
     * the tag is returned untouched. Otherwise the tag is parsed, or replaced by an empty object
     * when it is null or not JSON, and the pay info is put under a fixed key. For example, a tag
     * of plain text comes back as a new object holding only the pay info.
     */
    public final String attachRecommendParams(String mTag) {
        ProfileHolder.ResponseInfo requestInfo = UserManager.instance.getCurrentUser().avatarFrameInfo;
        JSONObject tagJson = null;
        JSONObject payInfoJson = ThemeStyle.toJson(requestInfo != null ? requestInfo.payInfo : null);
        if (payInfoJson == null) {
            return mTag;
        }
        // A parse failure is swallowed on purpose; tagJson stays null and the next check starts a
        // fresh object, so the original tag text is lost in that case.
        try {
            tagJson = new JSONObject(mTag);
        } catch (Exception e) {
        }
        if (tagJson == null) {
            tagJson = new JSONObject();
        }
        try {
            byte[] data = {};
            byte[] key = {107, -4};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            // putOpt skips the put when either argument is null; any other failure is printed and
            // the object is returned without the pay info.
            tagJson.putOpt(new String(data, StandardCharsets.UTF_8), payInfoJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tagJson.toString();
    }

    /**
     * The badge count is stored per token, so this zeroes only the current user's count.
     */
    public void clearUnreadCount() {
        Preferences.getInstance(AppManager.application).saveBadgeCount(UserManager.instance.getToken(), 0);
    }

    /**
     * Enqueued with a null callback, so the caller gets no result back; any update comes from the
     * request itself.
     */
    public void refreshUnreadCount() {
        HttpManager.getInstance().enqueue(new BadgeCountRequest(UserManager.instance.getUserId(), null));
    }

    /**
     * Adds the stored unread badge count to a JSON tag. An empty or null tag is returned as is,
     * and a tag that is not JSON is also returned unchanged after the exception is printed. With a
     * count of 0 the tag is only re-serialized; with a count of 3 the tag gains the count 3 and a
     * second field set to 0.
     */
    public final String attachUnreadCount(String tag) {
        try {
            if (!TextUtils.isEmpty(tag)) {
                JSONObject tagJson = new JSONObject(tag);
                int unread = Preferences.getInstance(AppManager.application).getBadgeCount(UserManager.instance.getToken());
                if (unread > 0) {
                    byte[] countData = {};
                    byte[] countKey = {-84, -113};
                    int countLength = countData.length;
                    int countKeyLength = countKey.length;
                    int i = 0;
                    int k = 0;
                    while (i < countLength) {
                        if (k >= countKeyLength) {
                            k = 0;
                        }
                        countData[i] ^= countKey[k];
                        i++;
                        k++;
                    }
                    tagJson.put(new String(countData, StandardCharsets.UTF_8), unread);
                    byte[] flagData = {};
                    byte[] flagKey = {6, -116};
                    int flagLength = flagData.length;
                    int flagKeyLength = flagKey.length;
                    int j = 0;
                    int m = 0;
                    while (j < flagLength) {
                        if (m >= flagKeyLength) {
                            m = 0;
                        }
                        flagData[j] ^= flagKey[m];
                        j++;
                        m++;
                    }
                    tagJson.put(new String(flagData, StandardCharsets.UTF_8), 0);
                }
                return tagJson.toString();
            }
            return tag;
        } catch (JSONException e) {
            e.printStackTrace();
            return tag;
        }
    }

    /**
     * Offers a charge-prize message to listeners from the last added to the first, under the list
     * lock, and stops at the first one whose onChargePrize returns 1. With listeners A, B, C where
     * C returns 0 and B returns 1, A is never called.
     */
    public void dispatchChargePrize(ChargePrizeMsgContent content) {
        synchronized (listeners) {
            byte[] tagData = {};
            byte[] tagKey = {52, -40};
            int tagLength = tagData.length;
            int tagKeyLength = tagKey.length;
            int i = 0;
            int k = 0;
            while (i < tagLength) {
                if (k >= tagKeyLength) {
                    k = 0;
                }
                tagData[i] ^= tagKey[k];
                i++;
                k++;
            }
            new String(tagData, StandardCharsets.UTF_8);
            byte[] textData = {};
            byte[] textKey = {42, -21};
            int textLength = textData.length;
            int textKeyLength = textKey.length;
            int j = 0;
            int m = 0;
            while (j < textLength) {
                if (m >= textKeyLength) {
                    m = 0;
                }
                textData[j] ^= textKey[m];
                j++;
                m++;
            }
            new String(textData, StandardCharsets.UTF_8);
            listeners.size();
            // Walking from the end gives listeners appended last the first chance, and listeners
            // added with isFront set the last chance.
            int index = listeners.size() - 1;
            while (index >= 0) {
                if (listeners.get(index).onChargePrize(content) != 1) {
                    index--;
                    continue;
                }
                byte[] doneTagData = {};
                byte[] doneTagKey = {-85, 123};
                int doneTagLength = doneTagData.length;
                int doneTagKeyLength = doneTagKey.length;
                int p = 0;
                int q = 0;
                while (p < doneTagLength) {
                    if (q >= doneTagKeyLength) {
                        q = 0;
                    }
                    doneTagData[p] ^= doneTagKey[q];
                    p++;
                    q++;
                }
                new String(doneTagData, StandardCharsets.UTF_8);
                byte[] doneTextData = {};
                byte[] doneTextKey = {122, 51};
                int doneTextLength = doneTextData.length;
                int doneTextKeyLength = doneTextKey.length;
                int r = 0;
                int t = 0;
                while (r < doneTextLength) {
                    if (t >= doneTextKeyLength) {
                        t = 0;
                    }
                    doneTextData[r] ^= doneTextKey[t];
                    r++;
                    t++;
                }
                new String(doneTextData, StandardCharsets.UTF_8);
                break;
            }
        }
    }

    /**
     * Handles one system notice. The labelled block first decides whether handling goes on: type 8
     * goes to DataController, type 9 is posted as a SysContentEvent, some type 2 and type 12
     * notices stop early, and every other notice is handled. A handled notice gets status 2 and
     * may update the notice level, store a pending dialog, reach every listener, post a group tip,
     * be recorded, show a notification and send a report. The method ends by reading flags nested
     * in extra1.
     */
    public void handleSysMessage(LetterSysMsgContent content) {
        int type = content.type;
        boolean handle;
        resolve:
        {
            // Type 8 never reaches listeners, the notification or the report; its content goes to
            // DataController and the method returns.
            if (type != 8) {
                check:
                {
                    // For type 2 the extra items are scanned for one with type 13. When none is
                    // found, or the list is null, the notice is handled normally. When one is
                    // found, the notice is handled only if a config switch reads 1.
                    if (type == 2) {
                        List<SysNoticeExtra.Item> items = SysNoticeExtra.parseItems(content.extra);
                        if (items != null) {
                            Iterator<SysNoticeExtra.Item> iterator = items.iterator();
                            SysNoticeExtra.Item item;
                            // The do-while skips null items and items of other types; running out
                            // of items breaks out of check, which leads to handle = true.
                            do {
                                if (!iterator.hasNext()) {
                                    break check;
                                }
                                item = iterator.next();
                            } while (item == null || item.type != 13);
                            String deviceTag = DeviceChecks.TAG;
                            byte[] sectionData = {};
                            byte[] sectionKey = {35, -12};
                            int i = 0;
                            int k = 0;
                            while (i < 6) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                sectionData[i] ^= sectionKey[k];
                                i++;
                                k++;
                            }
                            String section = new String(sectionData, StandardCharsets.UTF_8);
                            byte[] nameData = {};
                            byte[] nameKey = {-117, 75};
                            int j = 0;
                            int m = 0;
                            while (j < 13) {
                                if (m >= 2) {
                                    m = 0;
                                }
                                nameData[j] ^= nameKey[m];
                                j++;
                                m++;
                            }
                            // The config lookup defaults to 0, so a switch that is not configured
                            // also stops the notice.
                            if (ConfigStore.getInt(section, new String(nameData, StandardCharsets.UTF_8), 0) != 1) {
                                handle = false;
                                break resolve;
                            }
                        }
                    } else {
                        // Type 9 only posts its text as an event and returns; listeners are not
                        // told.
                        if (type == 9) {
                            EventDispatcher dispatcher = EventDispatcher.getInstance();
                            String text = content.content;
                            dispatcher.post(new SysContentEvent(text));
                            handle = false;
                            break resolve;
                        }
                        if (type == 12) {
                            // For type 12 a count field of 1 posts the notice itself and stops, a
                            // count above 1 stops silently, and 0 or below is handled normally.
                            if (MessageJsonCodec.parseCountField(content.extra1) == 1) {
                                EventDispatcher.getInstance().post(content);
                                handle = false;
                                break resolve;
                            }
                            if (MessageJsonCodec.parseCountField(content.extra1) > 1) {
                                handle = false;
                                break resolve;
                            }
                        }
                    }
                }
                handle = true;
            } else {
                DataController.getInstance().processSysContent(content.content);
                handle = false;
            }
        }
        if (!handle) {
            return;
        }
        // Status 2 is set before listeners and the recorder see the notice, and PureMsg is built
        // from this status value.
        content.status = 2;
        int msgType = content.type;
        // Type 3 schedules a tip 1500 ms later; types 10 and 11 get their content replaced by a
        // label the container gives for the type.
        if (msgType == 3) {
            TipScheduler.getInstance().schedule(1500);
        } else if (msgType == 11 || msgType == 10) {
            content.content = ((ChatListener) RefreshLayoutHelper.getInstance().container).getLabel(content.type);
        }
        String extra = content.extra;
        if (!TextUtils.isEmpty(extra)) {
            try {
                // Here extra is read as a JSON array, and below as a JSON object; only one form
                // can parse, and the failing one is ignored. For example, an array extra updates
                // the notice level and leaves dialogJson empty.
                JSONArray array = new JSONArray(extra);
                if (array.length() > 0) {
                    JSONObject first = array.optJSONObject(0);
                    if (first != null) {
                        byte[] data = {};
                        byte[] key = {-94, -48};
                        int i = 0;
                        int k = 0;
                        while (i < 9) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        int level = first.optInt(new String(data, StandardCharsets.UTF_8));
                        // A zero or missing level keeps the user's current noticeLevel; optInt
                        // returns 0 when the field is absent.
                        if (level > 0) {
                            UserManager.instance.getCurrentUser().noticeLevel = level;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String extra1 = content.extra;
        boolean empty = TextUtils.isEmpty(extra1);
        String dialogJson = "";
        if (!empty) {
            try {
                // Only a nested object under the key is kept as dialogJson; a parse failure is
                // swallowed and dialogJson stays empty.
                JSONObject extraJson = new JSONObject(extra1);
                byte[] data = {};
                byte[] key = {42, 102};
                int i = 0;
                int k = 0;
                while (i < 11) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                JSONObject dialog = extraJson.optJSONObject(new String(data, StandardCharsets.UTF_8));
                if (dialog != null) {
                    dialogJson = dialog.toString();
                }
            } catch (JSONException e) {
            }
        }
        // A notice that wants a window or carries a dialog is stored as pending only when
        // shouldShowDialog() agrees; otherwise the method returns, so listeners, the recorder, the
        // notification and the report are all skipped.
        if (!TextUtils.isEmpty(content.show_window) || !TextUtils.isEmpty(dialogJson)) {
            if (!content.shouldShowDialog()) {
                return;
            }
            Preferences prefs = Preferences.getInstance(AppManager.application);
            String jsonString = content.getJsonString();
            prefs.putString(Preferences.KEY_PENDING_NOTICE, jsonString);
        }
        // Unlike the reward dispatchers, this loop calls every listener from first to last, so
        // listeners added with isFront set hear first.
        synchronized (listeners) {
            for (MsgEventListener listener : listeners) {
                listener.onLetterSysMsg(content);
            }
        }
        String extra2 = content.extra;
        boolean refresh;
        if (!TextUtils.isEmpty(extra2)) {
            try {
                JSONObject extraJson = new JSONObject(extra2);
                byte[] data = {};
                byte[] key = {-5, -56};
                int i = 0;
                int k = 0;
                while (i < 13) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                JSONObject groupJson = extraJson.optJSONObject(new String(data, StandardCharsets.UTF_8));
                if (groupJson != null) {
                    byte[] flagData = {};
                    byte[] flagKey = {9, -125};
                    int j = 0;
                    int m = 0;
                    while (j < 32) {
                        if (m >= 2) {
                            m = 0;
                        }
                        flagData[j] ^= flagKey[m];
                        j++;
                        m++;
                    }
                    // A group tip is posted to the main thread only when the nested object's flag
                    // is exactly 1; a missing object, a missing flag or any parse error leaves
                    // refresh false.
                    refresh = groupJson.optInt(new String(flagData, StandardCharsets.UTF_8), 0) == 1;
                } else {
                    refresh = false;
                }
            } catch (Exception e) {
                refresh = false;
            }
        } else {
            refresh = false;
        }
        if (refresh) {
            AppServiceImpl service = (AppServiceImpl) AppManager.service;
            MainHandler.post(new GroupTipTask(service));
        }
        DataController controller = DataController.getInstance();
        int status = content.status;
        // The recorder may be null, and then the notice is not recorded; this does not affect the
        // notification or the report below.
        PureMsg pureMsg = new PureMsg(content, status);
        MessageRecorder recorder = controller.recorder;
        if (recorder != null) {
            recorder.record(pureMsg);
        }
        byte[] data = {};
        XorCodec decoder = ChatUtils.decoderD;
        decoder.decode(data, new byte[]{});
        decoder.decode(new byte[]{},
                new byte[]{});
        notify:
        {
            // The notification is skipped when offon is 1, when the service count for kind 2 is
            // positive, or when notifications are turned off in preferences.
            if (content.offon == 1) {
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
            } else if (AppManager.service.getCount(2) > 0) {
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
            } else if (!Preferences.getInstance(AppManager.application).isNotifyEnabled()) {
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
            } else {
                // Here a disabled time window means no time check at all, whereas isNotifyAllowed
                // treats a disabled window as not allowed; do not merge the two checks without
                // accounting for that difference.
                if (Preferences.getInstance((Context) quietHours.context).isTimeWindowEnabled()) {
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    int minute = Calendar.getInstance().get(Calendar.MINUTE);
                    if (!quietHours.isInTimeWindow(hour, minute)) {
                        decoder.decode(new byte[]{}, new byte[]{});
                        decoder.decode(new byte[]{}, new byte[]{});
                        break notify;
                    }
                }
                // The last gate is a per-sender setting keyed by sid; when it passes, the
                // notification shows the sender name the service gives for sid.
                if (!quietHours.isSettingEnabled(content.sid)) {
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                } else {
                    UserInfo info = new UserInfo();
                    String sid = info.userId = content.sid;
                    String name = info.account = AppManager.service.getUserName(sid);
                    // Rank 2 and first argument 1 mark this as a system notice; the reply code is
                    // -1 and the extra tag is empty.
                    info.rank = 2;
                    AppServiceImpl service = (AppServiceImpl) AppManager.service;
                    String text = content.content;
                    int noticeType = content.type;
                    service.showMessageNotification(1, name, "", text, info, noticeType, -1, "");
                }
            }
        }
        Parcelable.Creator<SysNoticeExtra> creator = SysNoticeExtra.CREATOR;
        // The subtype and the source are both parsed from extra1, not from extra, and feed only
        // the report below.
        int subType = SysNoticeExtra.parseSubType(content.extra1);
        EventReport event = EventReport.create(decoder.decode(new byte[]{}, new byte[]{}));
        String timeKey = decoder.decode(new byte[]{}, new byte[]{});
        String time = content.time;
        String fallback = "";
        // Null time, source and token are reported as empty strings so every field carries a
        // value.
        event.put(timeKey, time == null ? "" : time);
        String sessionKey = decoder.decode(new byte[]{}, new byte[]{});
        int sessionType = MessageUtils.typeToCode(content.sid);
        event.put(sessionKey, Integer.valueOf(sessionType));
        String typeKey = decoder.decode(new byte[]{}, new byte[]{});
        int reportType = content.type;
        event.put(typeKey, Integer.valueOf(reportType));
        String subTypeKey = decoder.decode(new byte[]{}, new byte[]{});
        event.put(subTypeKey, Integer.valueOf(subType));
        String sourceKey = decoder.decode(new byte[]{}, new byte[]{});
        String source = SysNoticeExtra.parseSource(content.extra1);
        event.put(sourceKey, source == null ? "" : source);
        String tokenKey = decoder.decode(new byte[]{}, new byte[]{});
        String token = UserManager.instance.getToken();
        event.put(tokenKey, token != null ? token : fallback);
        // The report is sent for every handled notice, even when the notification above was
        // skipped.
        event.send();
        AppServiceImpl appService = (AppServiceImpl) AppManager.service;
        try {
            String extraText = content.extra1;
            // A null or non-JSON extra1 throws here; the catch prints it and both flags below are
            // skipped.
            JSONObject extraJson = new JSONObject(extraText);
            byte[] nameData = {};
            byte[] nameKey = {91, -77};
            XorCodec extraDecoder = ChatUtils.extraDecoder;
            JSONObject outer = extraJson.optJSONObject(extraDecoder.decode(nameData, nameKey));
            if (outer != null) {
                JSONObject inner = outer.optJSONObject(extraDecoder.decode(new byte[]{}, new byte[]{}));
                if (inner != null) {
                    // An inner integer equal to 27 sets the special-notice preference to true;
                    // nothing in this method sets it back to false.
                    if (inner.optInt(extraDecoder.decode(new byte[]{}, new byte[]{})) == 27) {
                        Preferences.getInstance(AppManager.application).putBoolean(Preferences.KEY_SPECIAL_NOTICE, true);
                    }
                    // A top-level flag of 1 reloads the current user's info with the token and
                    // mode 0, and ProfileRefreshCallback receives the result through the app
                    // service.
                    if (extraJson.has(extraDecoder.decode(new byte[]{}, new byte[]{}))
                            && extraJson.optInt(extraDecoder.decode(new byte[]{},
                            new byte[]{})) == 1) {
                        UserInfoHelper.loadUserInfo(UserManager.instance.getToken(), 0, new ProfileRefreshCallback(appService));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every listener gets the reward, newest first; no return value is checked, so there is no
     * early stop.
     */
    public final void dispatchLuckyTurntableReward(LuckyTurntableRewardMsgContent content) {
        synchronized (listeners) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onLuckyTurntableReward(content);
            }
        }
    }

    public final void dispatchTranslateMessage(MsgFlowTranslateMessage message) {
        synchronized (listeners) {
            int size = listeners.size();
            // The pre-decrement visits indexes size-1 down to 0; with three listeners that is 2,
            // 1, 0.
            while (--size >= 0) {
                listeners.get(size).onFlowTranslateMsg(message);
            }
        }
    }

    /**
     * Same reverse walk over every listener as the other reward dispatchers.
     */
    public final void dispatchNvipTools(NVIPToolsMsgContent content) {
        synchronized (listeners) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onNVIPTools(content);
            }
        }
    }

    /**
     * Like dispatchChargePrize: listeners are asked from last to first under the list lock, and
     * the first one that returns 1 stops the walk.
     */
    public void dispatchSittingReward(SittingRewardMsgContent content) {
        synchronized (listeners) {
            byte[] tagData = {};
            byte[] tagKey = {-85, -47};
            int i = 0;
            int k = 0;
            while (i < 4) {
                if (k >= 2) {
                    k = 0;
                }
                tagData[i] ^= tagKey[k];
                i++;
                k++;
            }
            new String(tagData, StandardCharsets.UTF_8);
            byte[] textData = {};
            byte[] textKey = {78, -36};
            int j = 0;
            int m = 0;
            while (j < 27) {
                if (m >= 2) {
                    m = 0;
                }
                textData[j] ^= textKey[m];
                j++;
                m++;
            }
            new String(textData, StandardCharsets.UTF_8);
            listeners.size();
            int index = listeners.size() - 1;
            while (index >= 0) {
                // Any return value other than 1 passes the reward on to the next earlier listener.
                if (listeners.get(index).onSittingReward(content) != 1) {
                    index--;
                    continue;
                }
                byte[] doneTagData = {};
                byte[] doneTagKey = {-93, 77};
                int p = 0;
                int q = 0;
                while (p < 4) {
                    if (q >= 2) {
                        q = 0;
                    }
                    doneTagData[p] ^= doneTagKey[q];
                    p++;
                    q++;
                }
                new String(doneTagData, StandardCharsets.UTF_8);
                byte[] doneTextData = {};
                byte[] doneTextKey = {85, 11};
                int r = 0;
                int t = 0;
                while (r < 44) {
                    if (t >= 2) {
                        t = 0;
                    }
                    doneTextData[r] ^= doneTextKey[t];
                    r++;
                    t++;
                }
                new String(doneTextData, StandardCharsets.UTF_8);
                break;
            }
        }
    }

    /**
     * Returns null for a key never set, so callers must not unbox the result without a check.
     */
    public synchronized Integer getConversationMode(String key) {
        return contactsMode.get(key);
    }

    /**
     * Null when no level was set, or when a posted setConversationLevel task has not run yet.
     */
    public synchronized Integer getConversationLevel(String key) {
        return contactsLevel.get(key);
    }

    /** Whether the conversation's notices are blocked: its mode, set by setConversationMode, is 1. */
    public synchronized boolean isBlocked(String key) {
        Integer mode = contactsMode.get(key);
        return mode != null && mode == 1;
    }

    /** Clears the unread count of the letter conversation with the user and takes it off the badge. */
    public void markRead(String userId) {
        // The letter session is looked up by the user id; a missing item or one without userInfo
        // leaves everything unchanged.
        SessionListManager sessions = SessionListManager.Holder.instance;
        data.model2.QueueItem item = sessions.conversationStore.getItemByKey(SessionListManager.TYPE_LETTER, userId);
        if (item == null || item.userInfo == null) {
            return;
        }
        // The old count is read before it is zeroed, so sessions.markRead gets it; for example,
        // tagIndex 4 passes 4 and leaves 0 on the item.
        int count = item.userInfo.tagIndex;
        item.userInfo.tagIndex = 0;
        sessions.markRead(SessionListManager.TYPE_LETTER, item.userInfo.rank, userId, count);
        sessions.notifySessionChanged(item);
    }

    /**
     * A null or empty id is ignored, so no lookup runs.
     */
    public void onConversationRead(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            markRead(userId);
        }
    }

    /**
     * Returns the linked group's id when the current group detail has info and linkState is 1.
     * Otherwise, or when that linked id is empty, it returns the user's own groupId. For example,
     * linkState 0 always gives the user's groupId.
     */
    public String getCurrentGroupId() {
        GroupDetailBo bo = myGroupBo;
        String groupId;
        if (bo != null && bo.getGroupInfo() != null && myGroupBo.linkState == 1) {
            groupId = myGroupBo.getGroupInfo().linkedGroupId;
        } else {
            groupId = "";
        }
        return TextUtils.isEmpty(groupId) ? UserManager.instance.getCurrentUser().groupId : groupId;
    }

    /**
     * 0 stands in when no group detail is held.
     */
    public int getState() {
        GroupDetailBo bo = myGroupBo;
        return bo == null ? 0 : bo.state;
    }

    public final boolean isNotifyAllowed() {
        // A positive service count for kind 2 blocks letter notifications outright; the string
        // built in this branch has no effect on the result.
        if (AppManager.service.getCount(2) > 0) {
            byte[] data = {};
            byte[] key = {-11, 125};
            int i = 0;
            int k = 0;
            while (i < 25) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            new String(data, StandardCharsets.UTF_8);
            return false;
        }
        // Notifications are allowed only when the time-window preference is on and the current
        // hour and minute fall inside the window; with the preference off this returns false.
        if (!Preferences.getInstance((Context) quietHours.context).isTimeWindowEnabled()) {
            return false;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        if (!quietHours.isInTimeWindow(hour, minute)) {
            return false;
        }
        return true;
    }

    /**
     * The && groups bind tighter than ||, so this is true when the linked group id equals groupId
     * with linkState 1, or when groupId is non-empty and equals the user's own groupId. A null
     * groupId is therefore never current.
     */
    public boolean isCurrentConversation(String groupId) {
        GroupDetailBo bo = myGroupBo;
        return bo != null && bo.getGroupInfo() != null && myGroupBo.getGroupInfo().linkedGroupId != null
                && myGroupBo.getGroupInfo().linkedGroupId.equals(groupId) && myGroupBo.linkState == 1
                || !TextUtils.isEmpty(groupId) && groupId.equals(UserManager.instance.getCurrentUser().groupId);
    }

    // ============ 发送相关 ============
    public boolean recordAndCheckRateLimit() {
        // Records this send and reports whether it breaks 20 sends per minute. The oldest stamp is
        // peeked before the new one goes in. For example, with 19 stamps already stored, the 20th
        // send fills the queue, and if the first stamp is under 60000 ms old the method returns
        // true.
        RateLimiter rateLimiter = this.rateLimiter;
        long now = System.currentTimeMillis();
        Long oldest = rateLimiter.timestamps.peek();
        // offer fails only when the queue holds its 20-slot capacity; then the head, the oldest
        // stamp, is evicted so the newest always goes in.
        if (!rateLimiter.timestamps.offer(now)) {
            rateLimiter.timestamps.poll();
            rateLimiter.timestamps.offer(now);
        }
        // The comparison uses the stamp peeked before eviction, so on a full queue it tests the
        // stamp that was just dropped.
        if (rateLimiter.timestamps.size() >= 20 && oldest != null && now - oldest < 60000L)
            return true;
        return false;
    }

    /**
     * isIntervalElapsed divides elapsed millis by 1000 in whole numbers, so 29999 ms counts as 29
     * seconds and fails a 30-second interval.
     */
    public boolean isIntervalElapsed() {
        if (intervalSeconds == 0L)
            return true;
        return (System.currentTimeMillis() - lastTimeMillis) / 1000L >= intervalSeconds;
    }

    /**
     * Saves the group only when it equals the user's current groupId; TextUtils.equals treats two
     * nulls as equal, so a null id can also be saved.
     */
    public void saveLastGroup(String groupId) {
        if (TextUtils.equals(UserManager.instance.getCurrentUser().groupId, groupId)) {
            Preferences.getInstance(AppManager.application).putString(Preferences.KEY_LAST_GROUP, groupId);
        }
    }

    /**
     * Starts a ringtone unless one is already flagged in ringing. The flag is set before posting,
     * so a second call made before the task runs is ignored. It stays true, even if playback
     * fails, until stopRingtone clears it.
     */
    public final void playRingtone(String url, boolean looping) {
        AtomicBoolean flag = ringing;
        if (flag.get()) {
            return;
        }
        flag.set(true);
        HandlerThreads.postPrimary(new Runnable() {

            @Override
            public void run() {
                try {
                    // prepare() is the blocking form, so loading a remote URL holds the primary
                    // handler thread until the source is ready or fails; a failure is only
                    // printed.
                    player = new MediaPlayer();
                    player.setDataSource(url);
                    player.prepare();
                    player.setLooping(looping);
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void vibrateOnce() {
        try {
            // A held Vibrator means a vibration was already started; the reference is cleared only
            // by stopVibration.
            if (vibrator != null) {
                return;
            }
            Context context = AppManager.getAppContext();
            byte[] data = {};
            byte[] key = {-126, 27};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Vibrator service = (Vibrator) context.getSystemService(new String(data, StandardCharsets.UTF_8));
            vibrator = service;
            if (service != null && service.hasVibrator()) {
                // One 5000 ms buzz. The Vibrator is kept even when the device has none, so later
                // calls return early.
                vibrator.vibrate(5000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores a listener already present, judged by equals. isFront inserts at index 0; that makes
     * the listener first for onLetterSysMsg and last for the reverse-order reward dispatchers.
     */
    public void addListener(MsgEventListener l, boolean isFront) {
        synchronized (listeners) {
            if (!listeners.contains(l)) {
                if (isFront) {
                    listeners.add(0, l);
                } else {
                    listeners.add(l);
                }
            }
        }
    }

    /**
     * Group listeners are only appended; their order matches the order in which they were added.
     */
    public void addGroupListener(LetterMsgListener l) {
        synchronized (groupListeners) {
            if (!groupListeners.contains(l)) {
                groupListeners.add(l);
            }
        }
    }

    /**
     * Same test as recordAndCheckRateLimit but records nothing: limited only when 20 stamps are
     * stored and the oldest is under 60000 ms old. With 20 stamps and the oldest 61 seconds old,
     * this returns false.
     */
    public boolean isRateLimited() {
        RateLimiter rateLimiter = this.rateLimiter;
        long now = System.currentTimeMillis();
        Long oldest = rateLimiter.timestamps.peek();
        if (rateLimiter.timestamps.size() < 20 || oldest == null || now - oldest >= 60000L)
            return false;
        return true;
    }

    /**
     * Submits a message through a GiftListRequest built from the given PraiseConfig and maps the
     * reply onto the message. The caller's callback always hears the raw result first. Then, on
     * result code 1, status 1 loads the message and statuses 0, 50005, 50006 and 50007 give 272,
     * 258, 259 and 273; any other status or result code gives 261.
     */
    public void submitMsgRequest(@NonNull PraiseConfig giftItem, final BaseMsg msg, UserInfo realTa, final ResultCallback callback) {
        // The message gets this manager's group listener list and the user before the request goes
        // out, as in sendMessage.
        msg.groupListeners = groupListeners;
        msg.onUserChanged(realTa, false);
        byte[] data = {};
        byte[] key = {116, -31};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        String s = new String(data, StandardCharsets.UTF_8);
        // A non-zero state code of the call party, parsed from the message's extra data, replaces
        // the built string as the request's extra; otherwise the built string is used.
        MessageJsonCodec.StateInfo periodic = MessageJsonCodec.parseStateInfo(msg.extraData);
        if (periodic != null && periodic.callParty != null && periodic.callParty.stateCode != 0) {
            s = String.valueOf(periodic.callParty.stateCode);
        }
        // The config is changed in place, so the caller's PraiseConfig object keeps these values
        // after the call.
        giftItem.userId = 1;
        giftItem.nickname = msg.summary;
        // A single source byte XOR-ed with the first key byte gives a one-character string that
        // becomes avatarUrl.
        byte[] sourceData = {-80};
        byte[] sourceKey = {-126, 21};
        int sourceLength = sourceData.length;
        int sourceKeyLength = sourceKey.length;
        int j = 0;
        int m = 0;
        while (j < sourceLength) {
            if (m >= sourceKeyLength) {
                m = 0;
            }
            sourceData[j] ^= sourceKey[m];
            j++;
            m++;
        }
        giftItem.avatarUrl = new String(sourceData, StandardCharsets.UTF_8);
        giftItem.extra = s;
        GiftListRequest request = new GiftListRequest(giftItem, new ResultCallback() {

            @Override
            public void onResult(int resultCode, Object result) {
                callback.onResult(resultCode, result);
                // On result code 1 the result is cast to GiftListRequest.GiftItem; any other
                // result type throws inside the callback.
                if (resultCode == 1) {
                    int status = ((GiftListRequest.GiftItem) result).status;
                    if (status == 1) {
                        msg.onLoad();
                    } else if (status == 0) {
                        msg.onMessage(272, false, null);
                    } else if (status == 50005) {
                        msg.onMessage(258, false, null);
                    } else if (status == 50006) {
                        msg.onMessage(259, false, null);
                    } else if (status == 50007) {
                        msg.onMessage(273, false, null);
                    } else {
                        msg.onMessage(261, false, null);
                    }
                } else {
                    // Any result code other than 1 marks the message with 261 without reading the
                    // result.
                    msg.onMessage(261, false, null);
                }
            }
        });
        HttpManager.getInstance().enqueue(request);
    }

    /**
     * Builds the IM content for a message and sends it. A null message is ignored, and an unknown
     * readState gives null content, so nothing is sent and imListener never hears back. Short
     * videos without an uploaded file are uploaded first; other content passes a sensitive-word
     * check for type 1048577 and then goes to sendRongMessage.
     */
    public void sendMessage(final BaseMsg msg, UserInfo realTa, final IMManager.SendCallback imListener) {
        if (msg == null) return;
        // Only readState 1048587 gets sendState 1; every other type gets 0.
        if (msg.readState == 1048587) {
            msg.sendState = 1;
        } else {
            msg.sendState = 0;
        }
        // Width 50001 and 50003 swap with each other each time a message is sent; every other
        // width stays as it is.
        if (msg.width == 50001) {
            msg.width = 50003;
        } else if (msg.width == 50003) {
            msg.width = 50001;
        }
        // 1. 组装Message
        String key = MessageJsonCodec.keyMsgType;
        MessageContent contentObj;
        // readState picks the content class: text and short-video types become
        // LetterTxtMsgContent, image types become ImageMessage, voice types become VoiceMessage,
        // and group types become GroupTxtMsgContent. The casts to LetterMsg and GroupMsg throw
        // when the message object is of the other kind.
        switch (msg.readState) {
            case 1:
            case 2:
            case 14:
            case 61:
            case 69:
            case 85:
            case 86: {
                LetterTxtMsgContent obj = new LetterTxtMsgContent();
                contentObj = obj;
                obj.setLetterMsg((LetterMsg) msg);
                break;
            }
            default:
                contentObj = null;
                break;

            case 5:
            case 62:
            case 68:
            case 83:
            case 1048581:
            case 1048592:
            case 1048595: {
                // The image URI is read from a field of the JSON tag; an empty or unparsable tag
                // gives an empty string, which Uri.parse still accepts, so the message is built
                // with empty URIs.
                String mTag = msg.tag;
                String img;
                if (!TextUtils.isEmpty(mTag)) {
                    try {
                        JSONObject tagJson = new JSONObject(mTag);
                        byte[] nameData = {};
                        byte[] nameKey = {-79, 61};
                        int i = 0;
                        int k = 0;
                        while (i < 9) {
                            if (k >= 2) {
                                k = 0;
                            }
                            nameData[i] ^= nameKey[k];
                            i++;
                            k++;
                        }
                        img = tagJson.optString(new String(nameData, StandardCharsets.UTF_8));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        img = "";
                    }
                } else {
                    img = "";
                }
                // The same URI is passed as both arguments of ImageMessage.obtain, and the whole
                // message, encoded by MessageJsonCodec, rides along as the extra.
                ImageMessage obj = ImageMessage.obtain(Uri.parse(img), Uri.parse(img));
                contentObj = obj;
                obj.setExtra(MessageJsonCodec.encodeMsg(msg));
                break;
            }
            case 20:
            case 1048596: {
                String mTag = msg.tag;
                MessageJsonCodec.VideoStat audioInfo = null;
                if (!TextUtils.isEmpty(mTag)) {
                    // A voice message needs its stat parsed from the tag; the stat's duration
                    // string is used as the URI and its count as the length.
                    audioInfo = MessageJsonCodec.parseVideoStat(mTag);
                }
                if (audioInfo != null) {
                    Uri uri = Uri.parse(audioInfo.duration);
                    VoiceMessage obj = VoiceMessage.obtain(uri, audioInfo.count);
                    contentObj = obj;
                    obj.setExtra(MessageJsonCodec.encodeMsg(msg));
                } else {
                    // Without a parsable stat, debug builds throw at once; other builds leave the
                    // content null, so the message is not sent.
                    if (DebugFlags.enabled) {
                        byte[] errorData = {};
                        byte[] errorKey = {72, -9};
                        int i = 0;
                        int k = 0;
                        while (i < 28) {
                            if (k >= 2) {
                                k = 0;
                            }
                            errorData[i] ^= errorKey[k];
                            i++;
                            k++;
                        }
                        throw new IllegalArgumentException(new String(errorData, StandardCharsets.UTF_8));
                    }
                    contentObj = null;
                }
                break;
            }
            case 39:
            case 76:
            case 1048577:
            case 1048585:
            case 1048587:
            case 1048588:
            case 1048589:
            case 1048590:
            case 1048593:
            case 1048597:
            case 1048615:
            case 1048616:
            case 1048617:
            case 1048624:
            case 1048627:
            case 1048628:
            case 1048633:
            case 1048637:
            case 1048652:
            case 1048653: {
                // The group types all share GroupTxtMsgContent; sendRongMessage later wraps some
                // of them as VideoMessage.
                GroupTxtMsgContent obj = new GroupTxtMsgContent();
                contentObj = obj;
                obj.setGroupMsg((GroupMsg) msg);
                break;
            }
        }

        // The listeners and user are attached even when the content is null, although such a
        // message is not sent.
        msg.groupListeners = groupListeners;
        msg.onUserChanged(realTa, false);

        if (contentObj != null) {

            // 确定会话类型和ID
            Conversation.ConversationType conversationType;
            String targetId = null;
            String title = null;
            // A group message targets groupMsg.senderId and has a title built from receiverId,
            // avatarUrl, a one-character separator and the content. A private message targets
            // msg.summary, with avatarUrl, the separator and the content.
            if (msg instanceof GroupMsg) {
                conversationType = Conversation.ConversationType.GROUP;
                GroupMsg groupMsg = (GroupMsg) msg;
                targetId = groupMsg.senderId;
                byte[] sepData = {-47};
                byte[] sepKey = {-21, -101};
                int k = 0;
                int i = 0;
                while (i < 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    sepData[i] ^= sepKey[k];
                    i++;
                    k++;
                }
                title = (msg.receiverId + "" + msg.avatarUrl) + new String(sepData, StandardCharsets.UTF_8) + msg.content;
                msg.thumbUrl = groupMsg.nickname;
                // Status 2 picks one label for thumbPath; otherwise the label depends on whether
                // the target group is the current conversation per isCurrentConversation.
                if (msg.status == 2) {
                    msg.thumbPath = ResourceProvider.getInstance().getString(R.string.egk);
                } else {
                    msg.thumbPath = ResourceProvider.getInstance().getString(
                            isCurrentConversation(groupMsg.senderId) ? R.string.lao : R.string.lan);
                }
            } else {
                conversationType = Conversation.ConversationType.PRIVATE;
                targetId = msg.summary;
                byte[] sepData = {-91};
                byte[] sepKey = {-97, -9};
                int i = 0;
                int k = 0;
                while (i < 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    sepData[i] ^= sepKey[k];
                    i++;
                    k++;
                }
                // For private messages thumbUrl is taken from remotePath, and thumbPath always
                // gets the same resource string.
                title = msg.avatarUrl + new String(sepData, StandardCharsets.UTF_8) + msg.content;
                msg.thumbPath = ResourceProvider.getInstance().getString(R.string.lam);
                msg.thumbUrl = msg.remotePath;
            }

            // getMsgTitle can replace the built title; a null or empty result is passed on
            // unchanged.
            String msgTitle = MessageJsonCodec.getMsgTitle(msg, title);
            if (!TextUtils.isEmpty(msgTitle)) {
                // Titles longer than 30 characters keep their first 31 characters plus a short
                // suffix; a 40-character title becomes 31 characters plus the suffix, while a
                // 30-character title is left alone.
                if (msgTitle.length() > 30) {
                    byte[] endData = {};
                    byte[] endKey = {-63, -76};
                    int i = 0;
                    int k = 0;
                    while (i < 3) {
                        if (k >= 2) {
                            k = 0;
                        }
                        endData[i] ^= endKey[k];
                        i++;
                        k++;
                    }
                    msgTitle = msgTitle.substring(0, 31) + new String(endData, StandardCharsets.UTF_8);
                }
            }
            // The extra is encoded from the message at this point, so tag changes made later for
            // video sends do not appear in it.
            String extra = MessageJsonCodec.encodeMsg(msg);

            // 处理@信息
            if (msg.flagged) {
                // flagged mentions everyone; otherwise a non-empty userIds list mentions those
                // users; with neither, the content carries no mention info.
                contentObj.setMentionedInfo(
                        new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null));
            } else if (msg.userIds != null && msg.userIds.size() != 0) {
                contentObj.setMentionedInfo(
                        new MentionedInfo(MentionedInfo.MentionedType.PART, msg.userIds, null));
            }

            // Group listeners hear code 265 with progress 0 before the send starts; the message is
            // then stored in cache under its key until a callback removes it.
            synchronized (groupListeners) {
                for (LetterMsgListener groupListener : groupListeners) {
                    groupListener.onBaseMsg(msg, 265, 0);
                }
            }

            // 记录待发送消息
            cache.put(msg.getKey(), msg);

            // 短视频消息需先取得视频信息
            if (msg.readState == 14
                    || msg.readState == 69
                    || msg.readState == 1048590
                    || msg.readState == 1048593
            ) {

                // Types 14, 69, 1048590 and 1048593 are short videos, and their file must be
                // uploaded before the IM send.
                boolean hasVideoUrl = false;
                NormalVidInfo videoInfo = MessageJsonCodec.parseVideoInfo(msg.tag);
                if (videoInfo != null) {
                    // The upload is skipped when the local video is non-empty with uploadState 1,
                    // or when a remoteUrl already exists. For example, uploadState 0 with no
                    // remoteUrl starts an upload.
                    hasVideoUrl = !(TextUtils.isEmpty(videoInfo.videoUrl)
                            || videoInfo.uploadState != 1)
                            || !TextUtils.isEmpty(videoInfo.remoteUrl);
                    if (!hasVideoUrl) {
                        final String targetIdF = targetId;
                        final String textF = msgTitle;
                        final String extraF = extra;
                        final MessageContent contentObjF = contentObj;
                        final Conversation.ConversationType conversationTypeF = conversationType;
                        // Each upload outcome below reads sendFlag and drops the cache entry
                        // together under the cache lock; a set flag means the send was cancelled,
                        // so nothing more is done for the message.
                        videoInfo.upload(new VidInfo.UploadCallback() {

                            @Override
                            public void onSuccess(FeedBO rsp) {
                                boolean isCanceled;
                                synchronized (cache) {
                                    isCanceled = msg.sendFlag.get();
                                    cache.remove(msg.getKey());
                                }

                                if (!isCanceled) {
                                    // After a successful upload the tag is re-encoded from the
                                    // updated video info, and then gets the pay info and the
                                    // unread count, before the IM send.
                                    msg.tag = MessageJsonCodec.encodeVideoInfo(videoInfo);
                                    msg.tag = attachRecommendParams(msg.tag);
                                    msg.tag = attachUnreadCount(msg.tag);
                                    sendRongMessage(conversationTypeF, targetIdF, contentObjF, textF, extraF, msg, imListener);
                                }
                            }

                            @Override
                            public void onProgress(int percent) {
                                // Upload progress reaches the caller and every group listener as
                                // code 265 with the percent.
                                if (imListener != null) {
                                    imListener.onProgress(percent);
                                }
                                synchronized (groupListeners) {
                                    for (LetterMsgListener groupListener : groupListeners) {
                                        groupListener.onBaseMsg(msg, 265, percent);
                                    }
                                }

                            }

                            @Override
                            public void onFail(String desc) {
                                // A failed upload marks the message with 261 and reports an error
                                // with no message and no code.
                                boolean isCanceled;
                                synchronized (cache) {
                                    isCanceled = msg.sendFlag.get();
                                    cache.remove(msg.getKey());
                                }

                                if (!isCanceled) {
                                    msg.onMessage(261, false, null);
                                    if (imListener != null) {
                                        imListener.onError(null, null);
                                    }
                                }
                            }

                            @Override
                            public void onError(VidInfo.ErrorCode ec) {
                                // The log line joins a fixed prefix with the error code's text, or
                                // with a fixed text when the code is null.
                                String tag = ChatMessageManager.logTag;
                                StringBuilder builder = new StringBuilder();
                                byte[] prefixData = {};
                                byte[] prefixKey = {64, 14};
                                int prefixLength = prefixData.length;
                                int prefixKeyLength = prefixKey.length;
                                int i = 0;
                                int k = 0;
                                while (i < prefixLength) {
                                    if (k >= prefixKeyLength) {
                                        k = 0;
                                    }
                                    prefixData[i] ^= prefixKey[k];
                                    i++;
                                    k++;
                                }
                                StringBuilder prefixed = builder.append(new String(prefixData, StandardCharsets.UTF_8));
                                String codeText;
                                if (ec != null) {
                                    codeText = ec.toString();
                                } else {
                                    byte[] nullData = {};
                                    byte[] nullKey = {46, -120};
                                    int nullLength = nullData.length;
                                    int nullKeyLength = nullKey.length;
                                    int j = 0;
                                    int m = 0;
                                    while (j < nullLength) {
                                        if (m >= nullKeyLength) {
                                            m = 0;
                                        }
                                        nullData[j] ^= nullKey[m];
                                        j++;
                                        m++;
                                    }
                                    codeText = new String(nullData, StandardCharsets.UTF_8);
                                }
                                // After logging, a non-cancelled message is marked 261 and the
                                // caller gets ErrorCode.UNKNOWN, unlike onFail, which passes a
                                // null code.
                                AppUtils.logWithTag(tag, prefixed.append(codeText).toString());
                                boolean isCanceled;
                                synchronized (cache) {
                                    isCanceled = msg.sendFlag.get();
                                    cache.remove(msg.getKey());
                                }

                                if (!isCanceled) {
                                    msg.onMessage(261, false, null);
                                    if (imListener != null) {
                                        imListener.onError(null, RongIMClient.ErrorCode.UNKNOWN);
                                    }
                                }

                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } else {
                        // 已有视频信息，直接发消息
                        msg.tag = attachRecommendParams(msg.tag);
                        // An already uploaded video still gets the pay info and unread count added
                        // to its tag before sending, as in the upload path.
                        msg.tag = attachUnreadCount(msg.tag);
                        sendRongMessage(conversationType, targetId, contentObj, msgTitle, extra, msg, imListener);
                    }
                } else if (DebugFlags.enabled) {
                    // Without parsable video info, debug builds throw here; other builds do not
                    // send the message.
                    byte[] errorData = {};
                    byte[] errorKey = {81, 70};
                    int k = 0;
                    int i = 0;
                    while (i < 15) {
                        if (k >= 2) {
                            k = 0;
                        }
                        errorData[i] ^= errorKey[k];
                        i++;
                        k++;
                    }
                    throw new IllegalArgumentException(new String(errorData, StandardCharsets.UTF_8));
                }
            } else {
                // 敏感词检测
                boolean canSend = true;
                // Only type 1048577 is checked for sensitive words. A hit reports
                // RC_MSG_BLOCKED_SENSITIVE_WORD, marks the message 281 and shows a toast instead
                // of sending.
                if (msg.readState == 1048577) {
                    if (WordChecker.getInstance().containsSensitiveWord(msg.content)) {
                        canSend = false;
                        if (imListener != null) {
                            imListener.onError(null, RongIMClient.ErrorCode.RC_MSG_BLOCKED_SENSITIVE_WORD);
                        }
                        msg.onUserChanged(realTa, false);
                        msg.onMessage(281, false, null);
                        ToastUtils.showToast(AppManager.application, R.string.boy, 0);
                    }
                }
                // 3. 发送到融云
                if (canSend) {
                    // All content that passed the checks goes through sendRongMessage, which
                    // routes it and sets up the success and error handling.
                    sendRongMessage(conversationType, targetId, contentObj, msgTitle, extra, msg, imListener);
                }
            }
        }
    }

    /** Sends a session request and hands its status and the request on to a plain result callback. */
    public void send(final SessionRequest request, final app.media2.ResultCallback callback) {
        submitHttpRequest(request, new UserInfoCallback() {
            @Override
            public void onFailure(int mode, String reason) {
                callback.onResult(mode, reason);
            }

            @Override
            public UserInfo onResult(int status, SessionRequest result) {
                // The status and the request are forwarded as the result; the null return means
                // this path supplies no UserInfo.
                callback.onResult(status, result);
                return null;
            }
        });
    }

    /**
     * Runs a session request and reports its outcome through respond codes. With no active
     * available network the listener gets 257 at once. With platform 1, a sensitive accountName
     * gives 281 and a toast. Otherwise a callback is attached and the request is enqueued. Each
     * failure path stamps expiry with the current time.
     */
    public void submitHttpRequest(final SessionRequest request, final UserInfoCallback listener) {
        NetworkInfo info;
        boolean hasNetwork;
        // A missing application or a null active network counts as no network, not as an error.
        if (AppManager.application != null && (info = NetworkMonitor.getActiveNetworkInfo()) != null) {
            hasNetwork = info.isAvailable();
        } else {
            hasNetwork = false;
        }
        if (!hasNetwork) {
            request.expiry = System.currentTimeMillis();
            listener.respond(257, request);
        } else {
            boolean canSend = true;
            if (request.platform == 1) {
                if (WordChecker.getInstance().containsSensitiveWord(request.accountName)) {
                    canSend = false;
                    request.expiry = System.currentTimeMillis();
                    listener.respond(281, request);
                    ToastUtils.showToast(AppManager.application, R.string.boy, 0);
                }
            }

            if (canSend) {
                // The callback must be set before enqueue so the reply finds it.
                request.callback = new ResultCallback() {

                    @Override
                    public void onResult(int resultCode, Object result) {
                        // Result codes 2, 260 and 261 become respond codes 257, 260 and 261, and
                        // each is reported as error 2015 with the code text.
                        if (resultCode == 2) {
                            request.expiry = System.currentTimeMillis();
                            listener.respond(257, request);
                            AppUtils.reportError(2015, 0, String.valueOf(resultCode));

                        } else if (resultCode == 261) {
                            request.expiry = System.currentTimeMillis();
                            listener.respond(261, request);
                            AppUtils.reportError(2015, 0, String.valueOf(resultCode));

                        } else if (resultCode == 260) {
                            request.expiry = System.currentTimeMillis();
                            listener.respond(260, request);
                            AppUtils.reportError(2015, 0, String.valueOf(resultCode));

                        } else {
                            String strRet;
                            Pair<String, String> tipsTip = null;
                            // Any other result is either a Pair, whose first is the status text
                            // and whose second is extra text, or a plain String; any other type
                            // throws ClassCastException here.
                            if (result instanceof Pair<?, ?>) {
                                tipsTip = (Pair<String, String>) result;
                                strRet = tipsTip.first;
                            } else {
                                strRet = (String) result;
                            }

                            byte[] data = {};
                            XorCodec decoder = ChatUtils.decoderD;
                            decoder.decode(data, new byte[]{});
                            decoder.decode(new byte[]{},
                                    new byte[]{});
                            // The status text is matched in order against strings from the
                            // XorCodec. The matches give respond codes 262, 259, 258, 264, 277,
                            // 278, 279, 280 and 288, and unmatched text also gives 262.
                            if (decoder.decode(new byte[]{}, new byte[]{}).equals(strRet)) {
                                if (tipsTip != null && tipsTip.second != null) {
                                    listener.respondText(262, tipsTip.second);
                                    try {
                                        JSONObject jsonData = new JSONObject(tipsTip.second);
                                        int oe = jsonData.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1);
                                        int en = jsonData.optInt(decoder.decode(new byte[]{},
                                                new byte[]{}), -1);
                                        // Two integers from the tip JSON are compared, with -1 for
                                        // a missing field. Only when both are present and the
                                        // first does not exceed the second is the request's
                                        // channel flag set; for example, 3 and 5 set it, while 6
                                        // and 5 do not.
                                        if (oe != -1 && en != -1 && oe <= en) {
                                            request.channel = MessageJsonCodec.putIntField(request.channel, 1);
                                        }
                                    } catch (JSONException e) {
                                        // Tip text that is not JSON is rethrown unchecked, so it
                                        // escapes the callback instead of being reported.
                                        throw new RuntimeException(e);
                                    }
                                } else {
                                    listener.respondText(262, "");
                                }
                                // The tip text is delivered with respondText before respond(262),
                                // so listeners see the text first.
                                listener.respond(262, request);
                            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(strRet)) {
                                listener.respond(259, request);
                            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(strRet)) {
                                listener.respond(258, request);
                            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(strRet)) {
                                listener.respond(264, request);
                            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(strRet)) {
                                listener.respond(277, request);
                            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(strRet)) {
                                listener.respond(278, request);
                            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(strRet)) {
                                listener.respond(279, request);
                            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(strRet)) {
                                listener.respond(280, request);
                            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(strRet)) {
                                listener.respond(288, request);
                                if (tipsTip != null && tipsTip.second != null) {
                                    listener.respondText(288, tipsTip.second);
                                }
                            } else {
                                listener.respond(262, request);
                            }
                            // Every status text except one particular string is reported as error
                            // 2015 with the text itself.
                            if (!decoder.decode(new byte[]{}, new byte[]{}).equals(strRet)) {
                                AppUtils.reportError(2015, 0, strRet);
                            }
                        }
                    }
                };
                // Only requests that passed the network and word checks reach the queue.
                HttpManager.getInstance().enqueue(request);
            }
        }
    }

    /**
     * Sends content through the IM client and finishes the message from its callback. Video types
     * are wrapped as VideoMessage, a group send may also query the coin balance, and on success
     * private media sends start an upload report whose callback finishes the caller. readState 61
     * and 1048637 use sendDirect, and every other type uses send.
     */
    public final void sendRongMessage(final Conversation.ConversationType conversationType,
                                      final String targetId, MessageContent content,
                                      final String text, String extra, final BaseMsg msg,
                                      final IMManager.SendCallback listener) {

        MessageContent message = null;
        // isAssignableFrom is true only when the content's class is LetterTxtMsgContent or one of
        // its superclasses, so an instance of a subclass would not be wrapped.
        if (content.getClass().isAssignableFrom(LetterTxtMsgContent.class)) {
            LetterTxtMsgContent myContent = (LetterTxtMsgContent) content;
            // Letter types 14, 1048590 and 69 are sent as VideoMessage wrapping the original
            // content; other letter types are sent as they are.
            if (myContent.letterMsg != null && (14 == myContent.letterMsg.readState || 1048590 == myContent.letterMsg.readState || 69 == myContent.letterMsg.readState)) {
                message = new VideoMessage();
                ((VideoMessage) message).setMsg(content);
            }
        } else if (content.getClass().isAssignableFrom(GroupTxtMsgContent.class)) {
            GroupTxtMsgContent myContent = (GroupTxtMsgContent) content;
            if (myContent.groupMsg != null) {
                // These group types are wrapped as VideoMessage the same way; other group types
                // keep GroupTxtMsgContent.
                switch (myContent.groupMsg.readState) {
                    case 1048585:
                    case 1048587:
                    case 1048588:
                    case 1048589:
                    case 1048590:
                    case 1048593:
                    case 1048597:
                    case 1048633:
                        message = new VideoMessage();
                        ((VideoMessage) message).setMsg(content);
                        break;
                    default:
                        break;
                }
            }
        }
        if (message != null) {
            content = message;
        }

        // For the current group, and once intervalSeconds have passed, a coin-balance request is
        // enqueued; StartTimeCallback receives this manager, the object that holds the interval
        // fields.
        if (conversationType != null && (conversationType == Conversation.ConversationType.GROUP) && isCurrentConversation(targetId)
                && isIntervalElapsed()) {
            CoinBalanceRequest editMyPush = new CoinBalanceRequest(targetId,
                    new StartTimeCallback(this));
            HttpManager.getInstance().enqueue(editMyPush);
        }
        final MessageContent finalContent = content;

        IMManager.SendCallback actionCallback = new IMManager.SendCallback() {

            @Override
            public void onMessageUid(String uid) {
                // The server uid is stored on the message as soon as the client reports it, before
                // success or failure.
                msg.uid = uid;
            }

            @Override
            public void onSuccess(Message sent) {
                // The message is loaded and dropped from cache before any follow-up, so a later
                // media report failure does not bring the entry back.
                msg.onLoad();
                cache.remove(msg.getKey());
                if (conversationType == Conversation.ConversationType.PRIVATE) {
                    int type = msg.readState;
                    // Private sends of types 5, 20, 14, 68, 83 and 69 with a sent message, and
                    // with reporting not disabled, start an ActionRequest2. Its MediaSendCallback
                    // then finishes the caller, so listener.onSuccess is not called here.
                    if ((type == 5 || type == 20 || type == 14 || type == 68 || type == 83 || type == 69)
                            && !DeviceChecks.isReportDisabled() && sent != null) {
                        MessageContent sentContent = finalContent;
                        ApiClient.BaseRequest request = null;
                        // Image reports carry the sent extra, the server's extra, the full-image
                        // flag as 1 or 0 and the local path string, or null.
                        if ((type == 5 || type == 68 || type == 83) && sentContent instanceof ImageMessage) {
                            ImageMessage imageMessage = (ImageMessage) sentContent;
                            if (imageMessage != null) {
                                String sendPath = imageMessage.getExtra();
                                String thumbPath = sent.getExtra();
                                boolean isFull = imageMessage.isFull();
                                Uri localUri = imageMessage.getLocalPath();
                                String localPath = localUri != null ? localUri.toString() : null;
                                request = new ActionRequest2(targetId,
                                        text, type, sendPath, isFull ? 1 : 0, thumbPath, localPath);
                            }
                        } else if (type == 20 && sentContent instanceof VoiceMessage) {
                            VoiceMessage voiceMessage = (VoiceMessage) sentContent;
                            if (voiceMessage != null) {
                                // For voice, the sent extra is parsed back into a message whose
                                // tag is rebuilt with the remote URI, the duration and reward type
                                // 0. A JSON failure leaves the tag empty.
                                BaseMsg sendMsg = MessageJsonCodec.parseMsg(voiceMessage.getExtra());
                                String remotePath = sent.getExtra();
                                if (sendMsg != null && !TextUtils.isEmpty(remotePath)) {
                                    VoiceMessage remoteVoice = VoiceMessage.obtain(Uri.parse(remotePath),
                                            voiceMessage.getDuration());
                                    JSONObject tempJson = null;
                                    if (remoteVoice != null) {
                                        try {
                                            if (msg != null && !TextUtils.isEmpty(msg.tag)) {
                                                tempJson = new JSONObject(msg.tag);
                                            } else {
                                                tempJson = new JSONObject();
                                            }
                                            tempJson.put(MessageJsonCodec.keyExtra, remoteVoice.getUri());
                                            tempJson.put(MessageJsonCodec.keyCount, remoteVoice.getDuration());
                                            tempJson.put(MessageJsonCodec.keyRewardType, 0);
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                            tempJson = null;
                                        }
                                    }
                                    sendMsg.tag = tempJson != null ? tempJson.toString() : "";
                                    String encoded = MessageJsonCodec.encodeMsg(sendMsg);
                                    int duration = voiceMessage.getDuration();
                                    request = new ActionRequest2(targetId,
                                            text, type, encoded, duration);
                                }
                            }
                        } else if (type == 14 || type == 69) {
                            // Video types report the message tag as it is.
                            request = new ActionRequest2(targetId,
                                    text, type, msg.tag);
                        }
                        // With no request built, for example an image whose content is not an
                        // ImageMessage, the method returns and the listener is not told of the
                        // success.
                        if (request == null) {
                            return;
                        }
                        request.callback = new MediaSendCallback(ChatMessageManager.this, msg, listener, sent);
                        HttpManager.getInstance().enqueue(request);
                        return;
                    }
                }
                if (listener != null) {
                    listener.onSuccess(sent);
                }
            }

            @Override
            public void onProgress(int percent) {
                if (listener != null) {
                    listener.onProgress(percent);
                }
                synchronized (groupListeners) {
                    for (LetterMsgListener groupListener : groupListeners) {
                        groupListener.onBaseMsg(msg, 265, percent);
                    }
                }
            }

            @Override
            public void onError(Message failed, RongIMClient.ErrorCode code) {
                // The log holds the code's name and message; a null code is skipped here but still
                // goes through mapErrorCode.
                if (code != null) {
                    byte[] data = {};
                    XorCodec decoder = ChatUtils.decoderD;
                    FileLogger.log(decoder.decode(data, new byte[]{}),
                            decoder.decode(new byte[]{},
                                    new byte[]{}) + code.name() + decoder.decode(new byte[]{}, new byte[]{}) + code.getMessage());
                }
                // The error is mapped to a message code, the message is marked, its cache entry is
                // dropped and the caller gets the failed message and code.
                int error = MessageUtils.mapErrorCode(code);
                msg.onMessage(error, false, null);
                cache.remove(msg.getKey());
                if (listener != null) {
                    listener.onError(failed, code);
                }
            }

            @Override
            public void onStep(int step) {

            }

            @Override
            public void onNote(String note) {

            }

        };
        // Types 61 and 1048637 go through sendDirect; every other type goes through send, both
        // with the same arguments and callback.
        if (61 != msg.readState && 1048637 != msg.readState) {
            imManager.send(conversationType, targetId, finalContent,
                    text, extra, actionCallback);
        } else {
            imManager.sendDirect(conversationType, targetId, finalContent,
                    text, extra, actionCallback);
        }
    }

    /**
     * Holds the rate limiter's send timestamps, oldest at the head.
     */
    public static class RateLimiter {
        /**
         * The capacity of 20 matches the count tested by the rate checks; true makes the queue
         * fair, which orders blocked threads first in, first out.
         */
        public ArrayBlockingQueue<Long> timestamps = new ArrayBlockingQueue<>(20, true);
    }
}
