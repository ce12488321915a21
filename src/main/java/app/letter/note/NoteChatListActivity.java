/*
 * Runs the note chat list screen: it loads the current user's note chats in pages of 50, shows a
 * daily hint and free-receive counters, and lets the user fetch a new note from the server, edit
 * their bubble or open a shared web page. The shown data callback and message listener do not
 * touch views; they post to the main-looper handler, whose what codes 1 to 4 apply a receive
 * result, a page of chats, the bubble detail and a pushed note. userList, bubbleDetail,
 * receiveFragment and dialogueId are the shared state that the handler cases, clicks and result
 * callbacks read and write. onCreate requests the bubble detail and the first page and registers
 * the note listener, which onDestroy removes.
 */
package app.letter.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.immsg.msg.ActiveDialogLetterMsgContent;
import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.SelviTecInviteConnectBeamMessage;
import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.InviteNewUserEventMessage;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.LuckyTurntableRewardMsgContent;
import com.app.immsg.msg.MsgFlowTranslateMessage;
import com.app.immsg.msg.NVIPToolsMsgContent;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.app.immsg.msg.TeamPKUpLiveInviteMessage;
import com.app.stranger.bean.BubbleDetailBean;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.NoteChatInfo;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.NoteLetterMsg;
import com.beldetia.letter.note.net.NoteReceiveNetWorkMessage;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.session.UserManager;
import app.net.request8.BubbleDetailRequest;
import app.live.room.BaseActivity;
import app.bubble.BubbleInputActivity;
import app.ads.query.ChatMessageManager;
import app.ads.query.MsgEventListener;
import app.ads.query.RefreshLayoutHelper;
import app.share3.AppConstants;
import app.core3.AppManager;
import app.cos.net.CosClient;
import app.letter.listeners.ClickTrackListener;
import app.letter.listeners.LetterPageSender;
import app.letter.listeners.LetterRefreshSender;
import app.letter.listeners.LetterScrollListener;
import app.letter.listeners.ListBottomSpacingDecoration;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.live.chat.RechargeActivity;
import app.common.CommonHelper;
import app.request13.SessionRequest;
import app.res.ResourceProvider;
import ui.statusbar.StatusBarHelper;
import app.support2.Preferences;
import app.util3.ToastUtils;
import app.util.ActivityLauncher;
import app.util.ActivityStack;
import app.ui8.WebViewActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 便签聊天列表
 */
public class NoteChatListActivity extends BaseActivity implements View.OnClickListener {

    /** Result callback of the chat detail page, which sorts the chats again by their last message. */
    public interface ChatSorter extends ActivityResultCallback<ActivityResult> {
    }

    public View backButton;
    public View shareButton;

    public ViewGroup chatEditContainer; // 气泡编辑容器
    public ViewGroup receiveButton;
    public RecyclerView recyclerView;

    public FrameLayout fragmentContainer;

    public LinearLayout emptyView;

    public ViewGroup receiveButtonAlt;
    public ViewGroup chatEditContainerAlt;
    public LinearLayout listContainer;
    /**
     * The count pair shows the remaining free receives and the free pair shows the daily limit;
     * once bubbleDetail is set, updateFreeCountText keeps exactly one pair visible.
     */
    public LMTextView countText, countTextAlt;

    public LMTextView freeText, freeTextAlt;

    /**
     * Non-null while the received-note panel is shown; handler case 1 refuses to open a second
     * note while it is set, and onBackPressed clears it.
     */
    public NoteReceiveFragment receiveFragment;

    /**
     * Set by handler case 3; each successful receive result overwrites its freeReceiveNum.
     */
    public BubbleDetailBean bubbleDetail;

    /**
     * Backing list for the adapter, with the newest chats at the top.
     */
    public ArrayList<UserInfo> userList = new ArrayList<>();

    public ChatListAdapter userAdapter;

    /**
     * Offset and page index passed to loadChatList; a pageIndex of 1 makes handler case 2 replace
     * the list rather than append to it.
     */
    public int offset = 0;
    public int pageIndex = 1;

    /**
     * True when the last page came back full, at 50 rows.
     */
    public boolean hasMore = false;

    /**
     * Daily hint layouts: hasDataLayout when chats exist, noDataLayout otherwise; see
     * updateDailyHint.
     */
    public LinearLayout hasDataLayout, noDataLayout;

    public FrameLayout loadingLayout;

    /**
     * Dialogue id of the note shown in the receive panel; it starts empty and is reported with 0
     * when back closes the panel.
     */
    public String dialogueId = "";
    /**
     * Built on the main looper, so every case runs on the UI thread even when it is posted from a
     * network or message callback. what 1 applies a receive-note result, 2 a page of chats, 3 the
     * bubble detail and 4 a pushed note message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Hidden first, whatever arg1 is, so the spinner shown by the receive click
                    // does not stay up on any outcome.
                    loadingLayout.setVisibility(View.GONE);
                    final Object msgResult = msg.obj;
                    // arg1 1 with a receive result is the only success path; arg1 1 with any other
                    // obj falls through to the final error toast below.
                    if (msg.arg1 == 1 && msgResult instanceof NoteReceiveNetWorkMessage.ResultObject) {
                        NoteReceiveNetWorkMessage.ResultObject obj = (NoteReceiveNetWorkMessage.ResultObject) msgResult;
                        // When the base activity reports that it can't show loading, the fetched
                        // note is dropped without being displayed.
                        if (!canShowLoading())
                            return;
                        if (receiveFragment != null) // 已经显示了便签回复
                            return;
                        if (obj != null) {
                            if (bubbleDetail != null) {
                                bubbleDetail.freeReceiveNum = obj.getReceiveFreeNum();
                                updateFreeCountText();
                            }
                            dialogueId = obj.getDialoguesID(); // 记录当前新的对话ID
                            NoteChatInfo info = new NoteChatInfo(obj.getContent(), obj.getEmojiID(),
                                    obj.getEmojiImg(), obj.getEmojiText(), obj.getMsgType(), obj.getDialoguesID(), obj.getUserInfo());
                            // createTime is stamped locally with the arrival time, not taken from
                            // the server result.
                            info.createTime = System.currentTimeMillis();
                            // The fragment is placed into R.id.icm, which is the same view as
                            // fragmentContainer, so the container must be made visible for the
                            // panel to appear; onBackPressed hides it again.
                            fragmentContainer.setVisibility(View.VISIBLE);
                            CommonHelper.reportValue(10301);
                            // DialogueResultCallback becomes the fragment's replyListener, and the
                            // raw result also goes into the fragment arguments under ARG_NOTE.
                            DialogueResultCallback dialogueResultCallback = new DialogueResultCallback(NoteChatListActivity.this, obj, info);
                            receiveFragment = new NoteReceiveFragment();
                            Bundle bundle = new Bundle();
                            receiveFragment.replyListener = dialogueResultCallback;
                            bundle.putSerializable(NoteReceiveFragment.ARG_NOTE, obj);
                            receiveFragment.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction().replace(R.id.icm, receiveFragment).commit();

                            // msgType 1 (emoji) and 2 (voice) get a JSON payload on the chat info,
                            // while type 0 text sets none here. If a put throws JSONException, the
                            // partly filled object is still serialized, so the stored payload can
                            // lack keys but is never null.
                            if (obj.getMsgType() == 1) {
                                // emoji
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    JSONObject jsonContent = new JSONObject();
                                    jsonContent.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{41, 11}), obj.getEmojiImg());
                                    jsonContent.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), obj.getEmojiText());

                                    jsonObject.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), jsonContent);
                                } catch (JSONException e) {
                                }
                                info.emojiPayload = jsonObject.toString();
                            } else if (obj.getMsgType() == 2) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // 语音
                                    jsonObject.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{-4, -74}), obj.getDuration());
                                    jsonObject.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), obj.getContent());

                                    JSONObject jsonContent = new JSONObject();
                                    jsonContent.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), obj.getEmojiImg());
                                    jsonContent.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), obj.getEmojiText());
                                    jsonObject.put(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), jsonContent);
                                } catch (JSONException e) {
                                }
                                info.voicePayload = jsonObject.toString();
                            }

                            // rongMsg mirrors the received note as an incoming message from the
                            // note's sender to the current user, with receiveFlag 1 and sliding
                            // turned off. After the list is updated, it is wrapped in a PureMsg
                            // and handed to the listener held by RefreshLayoutHelper.
                            NoteLetterMsg rongMsg = new NoteLetterMsg();
                            rongMsg.msg = obj.getContent(); // content
                            rongMsg.from = obj.getUserInfo().userId;
                            rongMsg.to = UserManager.instance.getUserId();
                            rongMsg.timestamp = System.currentTimeMillis(); // 时间戳
                            rongMsg.state = obj.getMsgType();   // 聊天类型：0 文字 1 emoji 2 语音
                            rongMsg.id = obj.getNoteID();
                            rongMsg.tipMsg = obj.getNoteID();
                            rongMsg.image = obj.getUserInfo().account;
                            rongMsg.level = obj.getUserInfo().level; // 等级
                            rongMsg.sex = obj.getUserInfo().avatarUrl;
                            rongMsg.rich = 0;
                            rongMsg.receiveFlag = 1;
                            rongMsg.chatInfo = info;
                            rongMsg.canSlide = false;

                            // 用户数据更新到UI上
                            UserInfo userInfo = new UserInfo();
                            userInfo.userId = info.chatId;
                            userInfo.noteInfo = info;
                            // Inserted at index 0 without sorting, because the note has just
                            // arrived and is the newest entry.
                            userList.add(0, userInfo);

                            userAdapter.notifyDataSetChanged();
                            if (userList.size() > 0) {
                                listContainer.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            // Re-run because which hint layout appears depends on whether userList
                            // is empty.
                            updateDailyHint();
                            ((app.ads.query.ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessageSaved(new PureMsg(rongMsg, 2, 1, 262));
                        }
                    } else if (msg.arg1 == 4) {
                        // arg1 4 shows the R.string.gpu toast.
                        ToastUtils.showToastText(NoteChatListActivity.this, ResourceProvider.getInstance().getString(R.string.gpu), Toast.LENGTH_SHORT);
                    } else if (msg.arg1 == 5) {
                        // arg1 5 opens RechargeActivity with -1 arguments. requireNonNull throws
                        // if the session helper is null, and the cast throws if it is not an
                        // ActivityLauncher, in both cases before the page opens.
                        ActivityHelper activityHelper = SessionManager.getInstance().session;
                        Objects.requireNonNull((ActivityLauncher) activityHelper);
                        RechargeActivity.start(NoteChatListActivity.this, -1, -1, -1, null);
                    } else {
                        // Every other arg1 lands here, including 1 with an obj that is not a
                        // receive result.
                        ToastUtils.showToastText(NoteChatListActivity.this, ResourceProvider.getInstance().getString(R.string.ggp), Toast.LENGTH_SHORT);
                    }
                    break;
                // Posted by dataCallback with one page of chats; an obj that is not a List only
                // has an effect on the first page, where it shows the empty view.
                case 2: {
                    dismissLoading();
                    Object object = msg.obj;
                    if (object instanceof List) {
                        final List<UserInfo> userInfoList = (List<UserInfo>) object;
                        // On the first page the list is cleared, and the empty or list views are
                        // chosen from this page's size before rows are appended; later pages only
                        // append.
                        if (pageIndex == 1) {
                            userList.clear();
                            if (userInfoList.size() <= 0) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                listContainer.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                listContainer.setVisibility(View.VISIBLE);
                            }
                            updateDailyHint();
                        }
                        // A full page of 50, the size requested in onCreate, means more may
                        // follow: 50 rows gives true and 37 gives false.
                        hasMore = userInfoList.size() >= 50;
                        userList.addAll(userInfoList);
                        // The adapter is pointed at userList itself, so edits made to userList in
                        // place are what it draws after the next notify.
                        userAdapter.users = userList;
                        userAdapter.notifyDataSetChanged();
                    } else {
                        if (pageIndex == 1) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            listContainer.setVisibility(View.GONE);
                            updateDailyHint();
                        }
                    }
                }
                break;

                // Caches the bubble detail; the edit and receive clicks only track the click until
                // it has arrived.
                case 3: {
                    Object object = msg.obj;
                    if (object instanceof BubbleDetailBean) {
                        bubbleDetail = (BubbleDetailBean) object;
                        updateFreeCountText();
                    }
                }
                break;

                case 4: { // 接收到一条便签消息，更新到未读消息列表中
                    Object object = msg.obj;
                    // Ignored unless it is a NoteLetterMsg that has chat info and is addressed to
                    // the current user.
                    if (!(object instanceof NoteLetterMsg))
                        return;
                    final NoteLetterMsg data = (NoteLetterMsg) object;
                    final NoteChatInfo chatInfo = data.chatInfo;

                    if (chatInfo == null)
                        return;
                    if (!TextUtils.equals(data.to, UserManager.instance.getUserId())) {
                        return;
                    }

                    final String chatId = chatInfo.chatId;

                    // 当前是否在聊天页
                    boolean isUnread = true;
                    // The message counts as read only when a NoteChatActivity exists and the first
                    // activity the stack lookup returns is that screen showing this same chatId.
                    if (ActivityStack.getInstance().hasActivityNamed(NoteChatActivity.class.getCanonicalName())) {
                        final ArrayList<Activity> lists = ActivityStack.getInstance().findActivitiesBySimpleName("");

                        if (lists.size() > 0) {
                            final Activity activity = lists.get(0);
                            if (activity instanceof NoteChatActivity && ((NoteChatActivity) activity).isCurrentChat(chatId))
                                isUnread = false;
                        }
                    }

                    // 当前消息列表中是否存在该聊天id
                    NoteChatInfo exited = null;
                    // chatId is matched case-insensitively, and only the first matching entry is
                    // updated in place with status, content, time and payloads.
                    if (userList != null && userList.size() > 0) {
                        for (int i = 0; i < userList.size(); i++) {
                            final UserInfo userInfo = userList.get(i);
                            if (userInfo == null)
                                continue;
                            final NoteChatInfo info = userInfo.noteInfo;
                            if (info != null && info.chatId.equalsIgnoreCase(chatId)) {
                                info.status = chatInfo.status;
                                info.content = chatInfo.content;
                                info.lastTime = chatInfo.lastTime;
                                // The emoji id and image are copied only while the stored image is
                                // empty, so once they are set they are kept.
                                if (TextUtils.isEmpty(info.emojiImg)) {
                                    info.emojiId = chatInfo.emojiId;
                                    info.emojiImg = chatInfo.emojiImg;
                                }
                                info.emojiPayload = chatInfo.emojiPayload;
                                info.voicePayload = chatInfo.voicePayload;
                                if (isUnread) { // 未读数+1
                                    info.unreadCount++;
                                }
                                exited = info;
                                break;
                            }
                        }

                        if (exited == null) { // 不存在聊天id
                            // A chat that is not yet listed starts at unreadCount 1, even when
                            // isUnread is false.
                            final UserInfo userInfo = new UserInfo();
                            userInfo.userId = chatId;
                            userInfo.noteInfo = chatInfo;
                            chatInfo.unreadCount = 1; // 直接未读
                            if (userList == null)
                                userList = new ArrayList<>();
                            userList.add(0, userInfo);
                        }
                    } else {
                        // With an empty list, the chat becomes the only entry with one unread,
                        // whatever isUnread found.
                        final UserInfo userInfo = new UserInfo();
                        userInfo.userId = chatId;
                        userInfo.noteInfo = chatInfo;
                        chatInfo.unreadCount = 1; // 直接未读
                        if (userList == null)
                            userList = new ArrayList<>();
                        userList.add(0, userInfo);
                    }

                    // Orders entries newest lastTime first; for example, lastTimes 100, 300 and
                    // 200 end up as 300, 200, 100. Entries with null info compare as equal.
                    Collections.sort(userList, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            if (o1 == null || o2 == null)
                                return 0;

                            UserInfo u1 = (UserInfo) o1;
                            UserInfo u2 = (UserInfo) o2;

                            final NoteChatInfo chatInfo1 = u1.noteInfo;
                            final NoteChatInfo chatInfo2 = u2.noteInfo;
                            if (chatInfo1 == null || chatInfo2 == null)
                                return 0;
                            // 最近的排在前面
                            return chatInfo1.lastTime > chatInfo2.lastTime ? -1 : 1;
                        }
                    });
                    if (userAdapter != null) {
                        userAdapter.users = userList;
                        userAdapter.notifyDataSetChanged();
                    }
                    // This case only turns the list on and never switches to the empty view, since
                    // the steps above always leave at least one entry.
                    if (userList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        listContainer.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Only onNoteMsg does work: it forwards the message to handler case 4 so the list changes on
     * the main thread. The other callbacks do nothing, and the two int callbacks return 0.
     */
    public final MsgEventListener letterListener = new MsgEventListener() {
        @Override
        public void onLetterMsg(LetterMsg data) {
        }

        @Override
        public void onNoteMsg(NoteLetterMsg data) {
            handler.sendMessage(handler.obtainMessage(4, data));
        }

        @Override
        public void onActiveDialogLetter(ActiveDialogLetterMsgContent activeDialogLetterMsgContent) {

        }

        @Override
        public void onNotificationMsg(BaseNotificationMsgContent data) {

        }

        @Override
        public int onChargePrize(ChargePrizeMsgContent data) {
            return 0;
        }

        @Override
        public int onSittingReward(SittingRewardMsgContent data) {
            return 0;
        }

        @Override
        public void onSelviTecInvite(SelviTecInviteConnectBeamMessage data) {

        }

        @Override
        public void onTeamPKInvite(TeamPKUpLiveInviteMessage data) {

        }

        @Override
        public void onLetterSysMsg(LetterSysMsgContent data) {

        }

        @Override
        public void onNVIPTools(NVIPToolsMsgContent data) {
        }

        @Override
        public void onFlowTranslateMsg(MsgFlowTranslateMessage data) {

        }

        @Override
        public void onGroupMsg(GroupMsg data) {
        }

        @Override
        public void onLuckyTurntableReward(LuckyTurntableRewardMsgContent data) {

        }

        @Override
        public void onInviteNewUser(InviteNewUserEventMessage data) {

        }

        @Override
        public void onUserInfo(UserInfo userInfo, SessionRequest data) {

        }
    };

    // 服务器数据回调
    public com.beldetia.letter.data.ChatListener dataCallback = new com.beldetia.letter.data.ChatListener() {

        // Forwards each page to handler case 2; type is not used.
        @Override
        public void onUsersUpdated(int type, List<UserInfo> userInfoList) {
            handler.sendMessage(handler.obtainMessage(2, userInfoList));
        }
    };

    /**
     * Shows one of the two daily hint layouts when no hint has been recorded for today and the
     * receive flag read below is 0: the populated layout when userList has entries, the empty one
     * otherwise. Showing a hint stores the current time, so a later call on the same day finds
     * isNewDate false. This method never hides a layout once it is shown.
     */
    public final void updateDailyHint() {
        Preferences timePreferences = Preferences.getInstance(AppManager.getAppContext());
        StringBuilder timeKey = androidx.media3.common.f0_2.i(timePreferences, UserManager.instance.getUserId());
        // 异或解码键名
        byte[] timeSuffix = {17};
        byte[] timeMask = {78, 8};
        int timeIndex = 0;
        int timeMaskIndex = 0;
        while (timeIndex < 1) {
            if (timeMaskIndex >= 2) {
                timeMaskIndex = 0;
            }
            timeSuffix[timeIndex] ^= timeMask[timeMaskIndex];
            timeIndex++;
            timeMaskIndex++;
        }
        long lastTime = androidx.media3.common.f0_2.c(timeKey.append(new String(timeSuffix, StandardCharsets.UTF_8)),
                Preferences.NOTE_HINT_TIME, timePreferences, 0L);
        // A lastTime of 0 or less skips the day check and leaves isNewDate true.
        boolean isNewDate = true;
        if (lastTime > 0) {
            long currentTime = System.currentTimeMillis();
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(currentTime);
            Calendar recordedCal = Calendar.getInstance();
            recordedCal.setTimeInMillis(lastTime);
            currentCal.set(Calendar.HOUR_OF_DAY, 0);
            currentCal.set(Calendar.MINUTE, 0);
            currentCal.set(Calendar.SECOND, 0);
            currentCal.set(Calendar.MILLISECOND, 0);

            recordedCal.set(Calendar.HOUR_OF_DAY, 0);
            recordedCal.set(Calendar.MINUTE, 0);
            recordedCal.set(Calendar.SECOND, 0);
            recordedCal.set(Calendar.MILLISECOND, 0);
            // The same year and day of year means today's hint was already handled. For example, a
            // time stored at 23:00 yesterday and a current time of 08:00 differ in day of year, so
            // isNewDate stays true.
            if (currentCal.get(Calendar.YEAR) == recordedCal.get(Calendar.YEAR)
                    && currentCal.get(Calendar.DAY_OF_YEAR) == recordedCal.get(Calendar.DAY_OF_YEAR)) {
                isNewDate = false;
            }

            // Whenever a time was stored, the receive flag for this user is set back to 0 before
            // the flag is read below, whether or not the day changed.
            Preferences.getInstance(AppManager.getAppContext()).setNoteReceiveFlag(UserManager.instance.getUserId(), 0);
        }
        Preferences flagPreferences = Preferences.getInstance(AppManager.getAppContext());
        StringBuilder flagKey = androidx.media3.common.f0_2.i(flagPreferences, UserManager.instance.getUserId());
        // 异或解码键名
        byte[] flagSuffix = {27};
        byte[] flagMask = {68, 48};
        int flagIndex = 0;
        int flagMaskIndex = 0;
        while (flagIndex < 1) {
            if (flagMaskIndex >= 2) {
                flagMaskIndex = 0;
            }
            flagSuffix[flagIndex] ^= flagMask[flagMaskIndex];
            flagIndex++;
            flagMaskIndex++;
        }
        boolean notRead = androidx.media3.common.f0_2.b(flagKey.append(new String(flagSuffix, StandardCharsets.UTF_8)),
                Preferences.NOTE_RECEIVE_FLAG, flagPreferences, 0) == 0;

        // Both conditions must hold; once the current time is saved, later calls on the same day
        // skip this block.
        if (isNewDate && notRead) {
            if (userList != null && userList.size() > 0) {
                hasDataLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                hasDataLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
            Preferences savePreferences = Preferences.getInstance(AppManager.getAppContext());
            String userId = UserManager.instance.getUserId();
            long currentTime = System.currentTimeMillis();
            StringBuilder saveKey = androidx.media3.common.f0_2.i(savePreferences, userId);
            // 异或解码键名
            byte[] saveSuffix = {-73};
            byte[] saveMask = {-24, -73};
            int saveIndex = 0;
            int saveMaskIndex = 0;
            while (saveIndex < 1) {
                if (saveMaskIndex >= 2) {
                    saveMaskIndex = 0;
                }
                saveSuffix[saveIndex] ^= saveMask[saveMaskIndex];
                saveIndex++;
                saveMaskIndex++;
            }
            androidx.media3.common.f0_2.x(saveKey.append(new String(saveSuffix, StandardCharsets.UTF_8)),
                    Preferences.NOTE_HINT_TIME, savePreferences, currentTime);
        }
    }

    /**
     * Shows the remaining free count when freeReceiveNum is above 0, and the daily limit
     * otherwise; both views of a pair always get the same text. Example: freeReceiveNum 3 fills
     * gpb with "3", while 0 with a dailyLimit of 5 fills gpc with "5". Does nothing before
     * bubbleDetail arrives.
     */
    public final void updateFreeCountText() {
        if (this.bubbleDetail == null) {
            return;
        }

        final int count = this.bubbleDetail.freeReceiveNum;
        final int dailyLimit = this.bubbleDetail.dailyLimit;

        if (count > 0) {
            freeText.setVisibility(View.GONE);
            freeTextAlt.setVisibility(View.GONE);
            countText.setVisibility(View.VISIBLE);
            countTextAlt.setVisibility(View.VISIBLE);
            this.countTextAlt.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.gpb, String.valueOf(count)));
            this.countText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.gpb, String.valueOf(count)));
        } else {
            freeText.setVisibility(View.VISIBLE);
            freeTextAlt.setVisibility(View.VISIBLE);
            countText.setVisibility(View.GONE);
            countTextAlt.setVisibility(View.GONE);
            this.freeText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.gpc, String.valueOf(dailyLimit)));
            this.freeTextAlt.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.gpc, String.valueOf(dailyLimit)));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open receive panel instead of leaving the screen. It removes the
        // fragment, hides the container, clears the field so case 1 can show a new note, and
        // reports the dialogue recorded in case 1 to DataController with 0.
        if (this.receiveFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(this.receiveFragment).commit();
            this.fragmentContainer.setVisibility(View.GONE);
            this.receiveFragment = null;
            DataController.getInstance().updateDialogue(this.dialogueId, 0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. The result carries the last message, time, status, payloads
     * and user id of a chat opened from the list.
     */
    public ActivityResultLauncher<Intent> detailLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ChatSorter() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Intent data = result.getData();
                    if (data == null) {
                        return;
                    }
                    String lastMsg = data.getStringExtra(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                    long lastTime = data.getLongExtra(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), 0);
                    int lastStatus = data.getIntExtra(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), 0);
                    String userId = data.getStringExtra(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));

                    String payload = data.getStringExtra(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                    String voicePayload = data.getStringExtra(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                    // Without a user id there is no row to match, so nothing changes.
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }

                    // Only the first row whose userId equals the returned id is updated, and its
                    // unread count is cleared because the chat was just viewed. A matched row with
                    // null noteInfo is left unchanged, and the list is re-sorted even when no row
                    // matched.
                    for (int i = 0; i < userList.size(); i++) {
                        final UserInfo userInfo = userList.get(i);
                        if (userInfo == null)
                            continue;
                        if (TextUtils.equals(userInfo.userId, userId)) {
                            // 已存在则更新消息
                            final NoteChatInfo info = userInfo.noteInfo;
                            if (info != null) {
                                info.content = lastMsg; // 文字内容
                                info.lastTime = lastTime;
                                info.status = lastStatus;
                                info.unreadCount = 0; // 已读了
                                info.emojiPayload = payload;
                                info.voicePayload = voicePayload;
                            }
                            break;
                        }
                    }

                    Collections.sort(userList, new RecentChatComparator(this));
                    userAdapter.notifyDataSetChanged();
                }
            }
    );


    /**
     * Also registered at field initialization for the same lifecycle rule; the bubble edit click
     * launches it.
     */
    public final ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new androidx.core.view.inputmethod.a_2(this, 3));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up and listeners set, then the bubble detail request and the first page
        // load are started; the list stays hidden behind the empty view until handler case 2
        // decides.
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, ResourceProvider.getInstance().getColor(R.color.ew));
        setContentView(R.layout.fy);
        StatusBarHelper.setStatusBarColor(this, ResourceProvider.getInstance().getColor(R.color.ew));

        // 获取视图引用
        backButton = findViewById(R.id.qh);
        shareButton = findViewById(R.id.iog);
        chatEditContainer = findViewById(R.id.iwk);
        receiveButton = findViewById(R.id.icl);
        recyclerView = findViewById(R.id.had);
        recyclerView.addOnScrollListener(new LetterScrollListener(this));
        fragmentContainer = findViewById(R.id.icm);
        emptyView = findViewById(R.id.bsu);
        receiveButtonAlt = findViewById(R.id.ick);
        chatEditContainerAlt = findViewById(R.id.iwl);
        listContainer = findViewById(R.id.aaf);

        countText = findViewById(R.id.coa);
        freeText = findViewById(R.id.cxn);

        countTextAlt = findViewById(R.id.zn);
        freeTextAlt = findViewById(R.id.zo);

        hasDataLayout = findViewById(R.id.dgs);
        noDataLayout = findViewById(R.id.gyz);
        // Both hint layouts start hidden; only updateDailyHint makes one of them visible.
        hasDataLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        loadingLayout = findViewById(R.id.hag);
        // The loading overlay starts hidden; the receive click shows it and handler case 1 hides
        // it.
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.setOnClickListener(new ClickTrackListener(this));

        // 底部间隔
        recyclerView.addItemDecoration(new ListBottomSpacingDecoration(this));
        // NoteListHolder receives this activity; handler cases 2 and 4 set the adapter's users
        // from userList.
        userAdapter = new ChatListAdapter(new NoteListHolder(NoteChatListActivity.this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(userAdapter);

        // 设置点击事件监听器
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        chatEditContainer.setOnClickListener(this);
        receiveButton.setOnClickListener(this);
        chatEditContainerAlt.setOnClickListener(this);
        receiveButtonAlt.setOnClickListener(this);

        // All four counter texts stay hidden until handler case 3 supplies the bubble detail and
        // updateFreeCountText picks a pair.
        freeText.setVisibility(View.GONE);
        freeTextAlt.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        countTextAlt.setVisibility(View.GONE);
        BubbleDetailRequest networkMessage1 = new BubbleDetailRequest(new LetterPageSender(this));
        HttpManager.getInstance().send(networkMessage1);
        // 数据
        DataController.getInstance().loadChatList(50, offset, pageIndex, dataCallback);
        listContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Runs before the list arrives, so userList is still empty and a due hint shows the
        // no-data layout.
        updateDailyHint();
        // Paired with removeListener in onDestroy, so the activity stops receiving note messages
        // once it is destroyed.
        ChatMessageManager.getInstance().addListener(letterListener, true);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatMessageManager.getInstance().removeListener(letterListener);
    }
    public static final int DEFAULT_TYPE = 0;

    static {
        // 异或解码（结果未使用）
        byte[] bytes = {};
        byte[] mask = {-42, 85};
        int length = bytes.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            bytes[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Dispatches on view identity. Every path, including the early returns, reports the click
     * through SensorsDataAutoTrackHelper exactly once.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == shareButton) {
            StringBuilder urlBuilder = new StringBuilder().append(AppConstants.getPrefix());
            // 异或解码链接路径
            byte[] pathBytes = {};
            byte[] pathMask = {100, -100};
            int index = 0;
            int maskIndex = 0;
            while (index < 34) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                pathBytes[index] ^= pathMask[maskIndex];
                index++;
                maskIndex++;
            }
            // Opens the shared page, built from AppConstants.getPrefix() plus the path bytes, in a
            // web view titled with R.string.goz, then reports 101.
            WebViewActivity.startWithSubtitle(this, urlBuilder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString(),
                    ResourceProvider.getInstance()
                            .getString(R.string.goz));
            CommonHelper.reportValue(101);
        } else if (v == chatEditContainer || v == chatEditContainerAlt) { // 编辑气泡
            // Edit and receive need bubbleDetail from handler case 3; before it arrives, the click
            // is only tracked.
            if (bubbleDetail == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (this.bubbleDetail != null) {
                CommonHelper.reportValue(102);
                ActivityResultLauncher<Intent> launcher = editLauncher;
                BubbleDetailBean data = bubbleDetail;
                final Intent intent = new Intent(NoteChatListActivity.this, BubbleInputActivity.class);
                final Bundle bundle = new Bundle();
                bundle.putParcelable(BubbleInputActivity.EXTRA_BUBBLE_DETAIL, data);
                // Mode 2 and the cached bubble detail go into the bundle; editLauncher receives
                // the result.
                bundle.putInt(BubbleInputActivity.EXTRA_MODE, 2);
                intent.putExtras(bundle);
                launcher.launch(intent);
            }
        } else if (v == receiveButton || v == receiveButtonAlt) { // 接收便签
            if (bubbleDetail == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (bubbleDetail != null) {
                CommonHelper.reportValue(103);
                // The overlay stays visible until handler case 1 handles the server reply.
                loadingLayout.setVisibility(View.VISIBLE);
                LetterRefreshSender sender = new LetterRefreshSender(NoteChatListActivity.this);
                NoteReceiveNetWorkMessage msg = new NoteReceiveNetWorkMessage(sender);
                HttpManager.getInstance().send(msg);
                // The flag is set before updateDailyHint runs, because that method reads the
                // receive flag to decide whether to show a hint.
                Preferences.getInstance(AppManager.getAppContext()).setNoteReceiveFlag(UserManager.instance.getUserId(), 1);
                updateDailyHint();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
