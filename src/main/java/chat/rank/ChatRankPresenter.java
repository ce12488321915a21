/*
 * Keeps a ranked list of chat-room viewers and gift senders, along with the badge count shown for
 * it. Join messages reach showUser, which inflates the list view on first use and inserts
 * ChatMessage rows into a ChatMessageList. Gifts re-rank rows in that same list. Counts then go
 * through updateCounts to the room's badge. Audience uids live in an AudienceCounter that queues
 * joins and leaves while it is deferring, and a RefreshTask posted to the main-thread handler
 * later merges them. bindView must run first, because it sets the room, content view, join map and
 * counter that the message handlers read.
 */
package chat.rank;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.media3.common.d0_2;

import app.session.UserManager;

import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LMUserFaceResetMsgContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;
import com.galvatix.video.chat.presenter.common.LiveType;
import com.plusme.live.R;

import app.livechat.AbstractLiveChatFragment;
import app.main.GameItem;
import app.live.badge.BadgeViewPresenter;
import app.chat.message.ChatMessage;
import app.chat.message.ChatMessageList;
import app.share3.AppConstants;
import app.chat.net.HttpRequestSender;
import app.chat.net.IconListHandler;
import app.crypto.XorCodec;
import app.data.Product;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.request17.ParamsRequest;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.CryptoTables;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import ranklist.ChatListener;
import app.chatroom.ChatroomPanel;

public class ChatRankPresenter implements ChatPresenter {
    public LiveRoomView liveRoom;
    /**
     * Null until showUser inflates the rank list view; each list operation checks it, so messages
     * arriving earlier only affect counts and the audience.
     */
    @Nullable
    public ChatMessageList messageList;

    public int badgeType;

    public LiveType liveType;

    @Nullable
    public View contentView;

    @Nullable
    public MessageListSink rankListView = null;

    /**
     * Set by the first showUser call whether or not the stub was actually inflated, so inflation
     * is never retried.
     */
    public final AtomicBoolean listInflated = new AtomicBoolean(false);

    /**
     * Last join message per uid, kept only for joins carrying a head-effect source or the
     * invisible flag; created in bindView and read through getJoinContent.
     */
    public ConcurrentHashMap<String, JoinChatroomMsgContent> joinContents;
    /**
     * Used here to post RefreshTask runnables onto the main thread; destroy cancels whatever is
     * still pending.
     */
    public final Handler handler = new MainThreadHandler(Looper.getMainLooper());

    public AudienceCounter audience;
    /**
     * Guards the room request in bindView so that it is sent at most once per presenter.
     */
    public final AtomicBoolean requestStarted = new AtomicBoolean(false);
    /**
     * Raised by one for each new gift sender and by updateCounts, which never lets it drop.
     */
    public int giftCount = 0;

    public String vipIcon;

    /**
     * Audience total from the last updateCounts call, never below the counter's member count at
     * that moment.
     */
    public int totalCount = 0;

    class MainThreadHandler extends Handler {
        MainThreadHandler(Looper looper) {
            super(looper);
        }

        /**
         * Messages sent to this handler are ignored; posted runnables still run.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
        }
    }

    /**
     * Tracks the uids in the room. While {@code deferring} is set, joins and leaves
     * are queued until {@link RefreshTask} merges them into {@code members}.
     */
    public class AudienceCounter {

        public List<String> members = new ArrayList<>();

        public List<String> pendingJoins = new ArrayList<>();

        public List<String> pendingLeaves = new ArrayList<>();

        /**
         * False for the host and true for viewers, as set in bindView; RefreshTask clears it once
         * and nothing here sets it back.
         */
        public boolean deferring;

        public AudienceCounter(boolean z) {
            this.deferring = z;
        }

        /**
         * Holds the counter lock, the same lock the join, leave and refresh code holds while
         * editing the lists.
         */
        public synchronized int memberCount() {
            return this.members.size();
        }
    }

    /**
     * Returns null when bindView has not built the map yet or the uid is empty.
     */
    public static JoinChatroomMsgContent getJoinContent(ChatRankPresenter rankPresenter, String str) {
        if (rankPresenter.joinContents == null || TextUtils.isEmpty(str)) {
            return null;
        }
        return rankPresenter.joinContents.get(str);
    }

    /**
     * True only when the room's dialog host is of type two with a positive subType; while it is,
     * the badge shows the gift count and showUser does not inflate the rank list.
     */
    public final boolean hasActiveGame() {
        if (this.liveRoom == null) {
            return false;
        }
        GameItem dialogHost = this.liveRoom.getDialogHost();
        if (dialogHost == null) {
            return false;
        }
        if (!dialogHost.isTypeTwo() || dialogHost.subType <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Merges new totals into the stored ones and refreshes the badge. The gift count only grows,
     * since it takes the larger of the old and new values. The total is lifted to at least the
     * counter's member count. Example: stored giftCount 5, call with (3, 2) while 4 uids are
     * members: giftCount stays 5, totalCount becomes 4, and with no active game the badge shows 4.
     * A negative value is shown as 0.
     */
    public final void updateCounts(int mGiftsCount, int totalCount) {
        this.giftCount = Math.max(mGiftsCount, this.giftCount);
        // finishEnter runs on every count update, before the badge is touched.
        if (this.liveRoom != null) {
            this.liveRoom.finishEnter();
        }
        int memberCount = this.audience != null ? this.audience.memberCount() : 0;
        this.totalCount = totalCount < memberCount ? memberCount : totalCount;
        int i = this.giftCount;
        if (!hasActiveGame()) {
            i = this.totalCount;
        }
        if (i < 0) {
            i = 0;
        }
        if (this.liveRoom != null) {
            BadgeViewPresenter badge = this.liveRoom.getGiftConfig();
            if (badge != null) {
                badge.updateBadge(this.badgeType, i);
            }
        }
    }

    /**
     * Stores the room, its live type and content view, and creates the join map and audience
     * counter. The room is cast to AbstractLiveChatFragment, so any other LiveRoomView type throws
     * ClassCastException. Always returns false.
     */
    @Override
    public boolean bindView(@NonNull View contentView, @NonNull LiveRoomView liveRoom) {
        this.liveRoom = liveRoom;
        AbstractLiveChatFragment fragment = (AbstractLiveChatFragment) liveRoom;
        this.liveType = fragment.getLiveType();
        boolean z = true;
        this.joinContents = new ConcurrentHashMap<>();
        this.contentView = contentView;
        // Only the host counts the audience directly; for viewers, joins and leaves are queued
        // until a RefreshTask merges them.
        if (fragment.isHost) {
            z = false;
        }
        this.audience = new AudienceCounter(z);
        int i = 0;
        // With an active game the counts are seeded from the dialog host's count; for example, 12
        // gives giftCount 12 and totalCount 12, since the new counter has no members yet.
        if (hasActiveGame()) {
            GameItem dialogHost = this.liveRoom.getDialogHost();
            int count = dialogHost != null ? dialogHost.count : 0;
            updateCounts(count, count);
        } else if (this.liveRoom != null) {
            String roomId = this.liveRoom.getRoomId();
            String anchorName = this.liveRoom.getTitle();
            GameItem dialogHost2 = this.liveRoom.getDialogHost();
            if (dialogHost2 != null) {
                int gameType = dialogHost2.gameType;
                // The room request goes out only for a free-type dialog host with a non-empty
                // title, and the compareAndSet keeps it one-shot even if bindView runs again.
                if (!TextUtils.isEmpty(anchorName) && dialogHost2.isFreeType()
                        && this.requestStarted.compareAndSet(false, true)) {
                    WeakReference weakReference = new WeakReference<>(this);
                    int senderState = HttpRequestSender.DEFAULT;
                    HttpRequestSender sender = HttpRequestSender.Holder.INSTANCE;
                    d0_2 callback = new d0_2(this, weakReference, 10);
                    // The request tag joins the class's simple name, a decoded separator and this
                    // instance's hashCode.
                    StringBuilder tagBuilder = new StringBuilder().append(getClass().getSimpleName());
                    byte[] separator = {27};
                    byte[] separatorKey = {68, 27};
                    int pos = 0;
                    int keyPos = 0;
                    // XOR-decode the bytes in place
                    while (pos < 1) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        separator[pos] ^= separatorKey[keyPos];
                        pos++;
                        keyPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String tag = tagBuilder.append(new String(separator, charset)).append(hashCode()).toString();
                    // The request URL is the base URL followed by a path decoded with the same
                    // repeating two-byte XOR loop; i, declared earlier as 0, serves as the byte
                    // index.
                    StringBuilder urlBuilder = new StringBuilder().append(AppConstants.getBaseUrl());
                    byte[] path = {};
                    byte[] pathKey = {43, 49};
                    int pathKeyPos = 0;
                    // XOR-decode the bytes in place
                    while (i < 31) {
                        if (pathKeyPos >= 2) {
                            pathKeyPos = 0;
                        }
                        path[i] ^= pathKey[pathKeyPos];
                        i++;
                        pathKeyPos++;
                    }
                    Charset urlCharset = StandardCharsets.UTF_8;
                    String url = urlBuilder.append(new String(path, urlCharset)).toString();
                    // The response goes to IconListHandler along with the sender and callback,
                    // while the room id, title and game type go into the ParamsRequest.
                    IconListHandler responseHandler = new IconListHandler(sender, callback);
                    HttpMsg msg = new ParamsRequest(url, roomId, anchorName, gameType, responseHandler);
                    msg.tag = tag;
                    HttpManager.getInstance().send(msg);
                }
            }
        }
        return false;
    }

    /**
     * Empties the shown list and dispatches it so the view holds no rows, then removes every
     * pending callback and message on the handler, which cancels any queued RefreshTask.
     */
    @Override
    public void destroy() {
        ChatMessageList list = this.messageList;
        if (list != null) {
            LinkedList<ChatMessage> messages = list.messages;
            if (messages != null) {
                messages.clear();
                list.dispatchMessages();
            }
        }
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getGiftCount() {
        return this.giftCount;
    }

    /**
     * Adds a gift's value to its sender's rank row and creates the row if needed. Gifts with no
     * gold string, or whose lock type passes Product.isKindCode42, are ignored. A non-numeric gold
     * string makes parseInt throw NumberFormatException. The gift count rises by one only when a
     * new row is created or no list exists yet.
     */
    @Override
    public void addGift(GiftMsgContent content, int count) {
        if (content != null && !TextUtils.isEmpty(content.getGold())) {
            if (Product.isKindCode42(content.getLockType())) {
                return;
            }
            // Total value of this message: for example, gold "20" sent 3 times gives 60.
            int giftGold = Integer.parseInt(content.getGold()) * count;
            int priority = content.getCommonData() == null ? 0 : (int) content.getCommonData().priority;
            int lastContributeV2 = content.getLastContributeV2();
            String uid = content.getUid();
            String name = content.getName();
            String logo = content.getLogo();
            String type = "" + content.getType();
            int verifyType = content.getVerifyType();
            boolean wearSendGiftHideCard = content.isWearSendGiftHideCard();
            ChatMessageList list = this.messageList;
            int alreadyListed;
            if (list != null) {
                if (list.messages != null && !TextUtils.isEmpty(uid)) {
                    // Probe holding only the uid, used with indexOf to locate the sender's
                    // existing row.
                    ChatMessage probe = new ChatMessage(uid, null, null, null, 2, 0);
                    probe.visible = wearSendGiftHideCard;
                    int indexOf = list.messages.indexOf(probe);
                    if (indexOf == -1) {
                        // A first-time sender starts with this gift plus lastContributeV2, for
                        // example 60 + 40 = 100.
                        ChatMessage newMessage = new ChatMessage(uid, name, logo, type, verifyType,
                                giftGold + lastContributeV2);
                        newMessage.priority = priority;
                        newMessage.visible = wearSendGiftHideCard;
                        list.add(newMessage, true);
                        alreadyListed = 0;
                    } else {
                        LinkedList<ChatMessage> messages = list.messages;
                        if (messages != null && messages.size() > 0) {
                            // The replacement keeps the old row's id, count, tag, priority and
                            // head effect, and adds the gift value to its rank. It takes the
                            // message's name and logo only when isWearSendGiftHideCard is true.
                            ChatMessage updated = new ChatMessage(uid, null, null, null, 2, 0);
                            if (indexOf != -1) {
                                ChatMessage old = list.messages.get(indexOf);
                                updated.msgId = old.msgId;
                                updated.name = wearSendGiftHideCard ? name : old.name;
                                updated.content = wearSendGiftHideCard ? logo : old.content;
                                updated.count = old.count;
                                updated.tag = old.tag;
                                updated.rank = old.rank + giftGold;
                                updated.priority = old.priority;
                                updated.headEffect = old.headEffect;
                                updated.headEffectSrc = old.headEffectSrc;
                                updated.visible = wearSendGiftHideCard;
                                // findInsertIndex runs before the old row is removed, so a
                                // position past the shortened list is pulled back by one. Example:
                                // 5 rows, sender at index 1, new position 5; after removal 4 rows
                                // remain and the row goes to index 4.
                                int position = list.findInsertIndex(updated);
                                if (position != indexOf) {
                                    list.removeById(updated.msgId);
                                    if (position > list.messages.size()) {
                                        position--;
                                    }
                                    list.messages.add(position, updated);
                                    list.scheduleTopUpdate(position);
                                } else {
                                    // Same position: the row is updated in place, and only the
                                    // first three positions refresh the top display.
                                    list.messages.get(indexOf).rank = updated.rank;
                                    if (updated.visible) {
                                        list.messages.get(indexOf).visible = true;
                                        list.messages.get(indexOf).content = logo;
                                        list.messages.get(indexOf).name = name;
                                    }
                                    if (position < 3) {
                                        list.updateTopMessages(position);
                                    }
                                }
                            }
                        }
                        alreadyListed = 1;
                    }
                } else {
                    // A list with no message store, or a gift with an empty uid, counts as already
                    // listed, so the gift count is left alone.
                    alreadyListed = 1;
                }
            } else {
                alreadyListed = 0;
            }
            if (alreadyListed == 0) {
                this.giftCount++;
                LiveRoomView room = this.liveRoom;
                if (room != null) {
                    room.finishEnter();
                }
            }
        }
    }

    /**
     * Replaces the face stored in the matching uid's row; only rows in the first three positions
     * also refresh the top display. Nothing happens without a list, with an empty list, or for a
     * uid with no row.
     */
    @Override
    public void updateUserFace(LMUserFaceResetMsgContent content) {
        if (content != null && !TextUtils.isEmpty(content.getUid()) && this.messageList != null
                && this.messageList.messages != null && this.messageList.messages.size() != 0) {
            ChatMessage chatMessage = new ChatMessage(content.getUid());
            if (this.messageList.messages.contains(chatMessage)) {
                int indexOf = this.messageList.messages.indexOf(chatMessage);
                if (indexOf >= 0 && indexOf < this.messageList.messages.size()) {
                    ChatMessage chatMessage2 = this.messageList.messages.get(indexOf);
                    chatMessage2.content = content.getFace();
                    this.messageList.messages.set(indexOf, chatMessage2);
                    if (indexOf < 3) {
                        this.messageList.updateTopMessages(indexOf);
                    }
                }
            }
        }
    }

    /**
     * Queues a RefreshTask on the main thread. The given uid list is not passed on; the task
     * receives null, so only the counter's own queued joins and leaves are merged.
     */
    public final void postRefresh(List<String> list, int nowGiftCount) {
        this.handler.post(new RefreshTask(this, null, nowGiftCount));
    }

    /**
     * Counts are applied here only while the room is not ready; once it is ready, joins and leaves
     * drive the counts. With no room nothing happens.
     */
    @Override
    public void onCountChanged(int count) {
        if (this.liveRoom != null && !this.liveRoom.isReady()) {
            updateCounts(count, count);
        }
    }

    /**
     * Records a join, lists the user, and adds the uid to the audience unless initJoin is set.
     * Nothing happens without a room, a message or a room activity.
     */
    @Override
    public void onJoinMessage(JoinChatroomMsgContent content, boolean z, boolean initJoin) {
        LiveRoomView room = this.liveRoom;
        if (room != null && content != null) {
            if (room.getActivity() == null) {
                return;
            }
            String title = this.liveRoom.getTitle();
            // Only joins with a head-effect source or the invisible flag are kept, keyed by uid; a
            // later join from the same uid replaces the earlier entry.
            if (this.joinContents != null && !TextUtils.isEmpty(content.getUid())
                    && (!TextUtils.isEmpty(content.getHeadEffectSrc()) || content.getInVisible() != 0)) {
                this.joinContents.put(content.getUid(), content);
            }
            // An invisible join is only logged with its uid and the room title, then dropped
            // before listing or counting; its stored join content stays.
            if (content.getInVisible() != 0) {
                StringBuilder builder = new StringBuilder();
                byte[] bs = {};
                XorCodec codec = CryptoTables.codec;
                builder.append(codec.decode(bs, new byte[]{}));
                builder.append(content.getUid());
                TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, title);
                AppUtils.logInfo(builder.append(codec.decode(new byte[]{}, new byte[]{})).toString());
                return;
            }
            int priority;
            if (content.getCommonData() == null) {
                priority = 0;
            } else {
                priority = (int) content.getCommonData().priority;
            }
            int contributeV2 = content.getContributeV2();
            // Both branches make the same showUser call, so every visible join reaches showUser
            // whatever its net-data flag, contribution or uid.
            if (!content.isNetData()
                    && (contributeV2 <= 0 || !UserManager.instance.getToken().equals(content.getUid()))
                    && !UserManager.instance.getToken().equals(content.getUid())) {
                if (!UserManager.instance.getToken().equals(content.getUid())) {
                    showUser(content.getLogo(), content.getUid(), content.getName(), priority, content.getType(),
                            initJoin, content.getVerifyType(), contributeV2, content.getHeadEffect(),
                            content.getHeadEffectSrc(), content.isMysterious());
                }
            } else {
                showUser(content.getLogo(), content.getUid(), content.getName(), priority, content.getType(),
                        initJoin, content.getVerifyType(), contributeV2, content.getHeadEffect(),
                        content.getHeadEffectSrc(), content.isMysterious());
            }
            // Initial joins are listed but not counted in the audience.
            if (initJoin) {
                return;
            }
            String uid = content.getUid();
            AudienceCounter counter = this.audience;
            if (counter != null) {
                // Under the counter lock: while deferring, a join cancels any queued leave for the
                // uid and is queued once; otherwise the uid is added to members once.
                synchronized (counter) {
                    if (!TextUtils.isEmpty(uid)) {
                        if (counter.deferring) {
                            counter.pendingLeaves.remove(uid);
                            if (!counter.pendingJoins.contains(uid)) {
                                counter.pendingJoins.add(uid);
                            }
                        } else if (!counter.members.contains(uid)) {
                            counter.members.add(uid);
                        }
                    }
                }
                int memberCount = this.audience.memberCount();
                // updateCounts takes the larger value, so each join reaching this point while the
                // room is ready raises giftCount by one, even for a uid already counted.
                int nextGiftCount = this.giftCount + 1;
                LiveRoomView current = this.liveRoom;
                if (current != null && current.isReady()) {
                    updateCounts(nextGiftCount, memberCount);
                }
            }
        }
    }

    /**
     * Returns the list's own messages field rather than a copy, so callers share later changes;
     * before inflation a new empty list is returned.
     */
    @Override
    public List<ChatMessage> getRankList() {
        if (this.messageList != null) {
            return this.messageList.messages;
        }
        return new ArrayList<>();
    }

    /**
     * Drops the uid's row and stored join content, then removes the uid from the audience. While
     * deferring, it is queued as a leave, which cancels any queued join; otherwise it is removed
     * from members. Counts are pushed only when the room is ready, and the current gift count is
     * kept.
     */
    @Override
    public void removeUser(String userId) {
        if (this.messageList != null) {
            this.messageList.removeById(userId);
        }
        if (!(this.joinContents == null || TextUtils.isEmpty(userId))) {
            this.joinContents.remove(userId);
        }
        AudienceCounter counter = this.audience;
        if (counter != null) {
            synchronized (counter) {
                if (!TextUtils.isEmpty(userId)) {
                    if (counter.deferring) {
                        counter.pendingJoins.remove(userId);
                        if (!counter.pendingLeaves.contains(userId)) {
                            counter.pendingLeaves.add(userId);
                        }
                    } else {
                        counter.members.remove(userId);
                    }
                }
            }
            int memberCount = this.audience.memberCount();
            if (this.liveRoom != null && this.liveRoom.isReady()) {
                updateCounts(this.giftCount, memberCount);
            }
        }
    }

    @Override
    public void refreshList() {
        if (this.messageList != null) {
            this.messageList.dispatchMessages();
        }
    }

    /**
     * Lists or refreshes one user's row. The first call inflates the rank list from the stub and
     * wires a ChatMessageList to it, but only outside the SHORT live type and without an active
     * game. Because listInflated is set either way, a skipped inflation leaves messageList null
     * for good, and later calls add nothing.
     */
    public final void showUser(String facePic, String uid, String name, int priority, String from, boolean isInit,
            int nowLevel, int giftNum, int headEffect, String headEffectSrc, boolean isMysterious) {
        if (this.liveRoom == null) {
            return;
        }
        if (this.contentView == null) {
            return;
        }
        if (this.listInflated.compareAndSet(false, true)) {
            View view = this.contentView;
            if (this.liveRoom != null) {
                ViewStub viewStub = (ViewStub) view.findViewById(R.id.miq);
                boolean z = this.liveType != LiveType.SHORT && !hasActiveGame();
                if (z && viewStub != null) {
                    MessageListSink sink = this.rankListView = (MessageListSink) viewStub.inflate();
                    LiveRoomView liveRoomView = this.liveRoom;
                    if (liveRoomView != null && sink != null) {
                        FragmentActivity activity = liveRoomView.getActivity();
                        if (activity != null) {
                            ChatMessageList list = new ChatMessageList();
                            this.messageList = list;
                            // The inflated view serves as both the list's listener and its adapter
                            // host; ChatroomPanel and ChatListener receive this presenter.
                            MessageListSink listView = list.listener = this.rankListView;
                            list.callback = new ChatroomPanel(this);
                            list.itemListener = new ChatListener(this, activity);
                            listView.setAdapter(list);
                        }
                    }
                }
            }
        }
        // The room's own id is never listed as a user, and nothing is added before the list
        // exists.
        if (!TextUtils.equals(this.liveRoom.getRoomId(), uid) && this.messageList != null) {
            ChatMessage chatMessage = new ChatMessage(uid, name, facePic, from, nowLevel, giftNum);
            // A mysterious user always takes the incoming head effect and priority and is marked
            // visible.
            if (isMysterious) {
                chatMessage.headEffect = headEffect;
                chatMessage.headEffectSrc = headEffectSrc;
                chatMessage.priority = priority;
                chatMessage.visible = true;
            } else {
                List list = this.messageList.messages;
                if (list != null && !list.isEmpty()) {
                    // Otherwise an existing row decides. If it is visible, its name, picture, tag,
                    // count and rank carry over; its head effect, priority and visibility always
                    // carry over. A user with no row, or an empty list, takes the incoming values
                    // and is marked not visible.
                    int indexOf = list.indexOf(chatMessage);
                    if (indexOf >= 0 && list.size() > indexOf) {
                        ChatMessage chatMessage2 = (ChatMessage) list.get(indexOf);
                        if (chatMessage2 != null && chatMessage2.visible) {
                            chatMessage.name = chatMessage2.name;
                            chatMessage.content = chatMessage2.content;
                            chatMessage.tag = chatMessage2.tag;
                            chatMessage.count = chatMessage2.count;
                            chatMessage.rank = chatMessage2.rank;
                        }
                        chatMessage.headEffect = chatMessage2.headEffect;
                        chatMessage.headEffectSrc = chatMessage2.headEffectSrc;
                        chatMessage.priority = chatMessage2.priority;
                        chatMessage.visible = chatMessage2.visible;
                    } else {
                        chatMessage.headEffect = headEffect;
                        chatMessage.headEffectSrc = headEffectSrc;
                        chatMessage.priority = priority;
                        chatMessage.visible = false;
                    }
                } else {
                    chatMessage.headEffect = headEffect;
                    chatMessage.headEffectSrc = headEffectSrc;
                    chatMessage.priority = priority;
                    chatMessage.visible = false;
                }
            }
            this.messageList.add(chatMessage, false);
        }
    }

    /**
     * Each lifecycle callback hands this presenter to the matching PageLifecycleHandlers method.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }
}
