package com.beldetia.letter.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import app.async.MainHandler;
import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.message.db.ChatStore;
import app.message.db.MessageDao;
import app.message.db.MessageDao2;
import app.message.db.MessageDao3;
import app.message.db.MessageStore;
import app.message.db.MessageStore2;
import app.message.db.NoteChatDao;
import app.message.db.ProviderAccessor;
import app.message.db.UserInfoStore;
import app.stream.ThreadedQueue;
import app.ui13.ChatMessage;

import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.view.BO.GroupDetailBo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.MessageListener;
import msglisten.PureMsgListener;
import report.MessageRecorder;
import store.MsgSaver;

/*
 * The letter store: the one entry point to the message and session tables of the letter, system,
 * group and note chats. Writes run on its worker threads (queueA stores single messages through
 * MessageDispatcher, queueB announces new messages through NewMessageHandler, queueC takes batches
 * through BatchMessageHandler); reads run on the worker and answer through the caller's ChatListener.
 * Registered listeners hear of every stored message and changed user.
 */
public class DataController {
    public static final String TAG = "DataController";
    public static volatile DataController instance;

    // Extra keys of the intents the worker carries out; they are hidden strings of the callers
    public static final String EXTRA_OP = ChatUtils.codec.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_MSG = ChatUtils.codec.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_LIST = ChatUtils.codec.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_CALLBACK = ChatUtils.codec.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_ID = ChatUtils.codec.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_USER = ChatUtils.codec.decode(new byte[]{}, new byte[]{});

    public final ChatIntentHandler intentHandler = new ChatIntentHandler();
    public final DataWorker worker = new DataWorker(this);
    public final ThreadedQueue<PureMsg> queueA;
    public final ThreadedQueue<PureMsg> queueB;
    public final ThreadedQueue<ArrayList<PureMsg>> queueC;
    public final HashMap<Listener, Boolean> listeners = new HashMap<>();
    public final HashMap<UserStateListener, List<String>> userStateListeners = new HashMap<>();
    public final HashMap<String, ArrayList<UserInfo>> groupMembers = new HashMap<>();

    public final MessageSink sink = new MessageSink();
    public PureMsgListener pureMsgListener = sink;
    public PureMsgListener noteMsgListener = sink;
    public MessageListener messageListener = sink;
    public MsgSaver msgSaver = sink;
    public MessageRecorder recorder = sink;

    /** Hears of stored messages and changed users. */
    public interface Listener {
        void onUserUpdated(UserInfo userInfo);

        void onNewMessage(int msgType, UserInfo userInfo);
    }

    /** Hears of a user's state (block, mute and the like); its list filters the users it hears of. */
    public interface UserStateListener {
        void onUserStateChanged(String uid, int state);
    }

    /** Where the message paths of the app hand a message in: a new one is announced, any other stored. */
    public class MessageSink implements PureMsgListener, MessageListener, MsgSaver, MessageRecorder {
        @Override
        public void onPureMsg(PureMsg msg) {
            if (msg != null && msg.msgType == 10) {
                saveMsg(msg);
            } else {
                deliverPureMsg(msg);
            }
        }

        @Override
        public void onMessage(PureMsg msg) {
            saveMsg(msg);
        }

        @Override
        public void save(PureMsg msg) {
            saveMsg(msg);
        }

        @Override
        public void record(PureMsg msg) {
            saveMsg(msg);
        }
    }

    public static DataController getInstance() {
        if (instance == null) {
            synchronized (DataController.class) {
                if (instance == null) {
                    instance = new DataController();
                }
            }
        }
        return instance;
    }

    public static DataController i() {
        return getInstance();
    }

    public DataController() {
        ThreadedQueue.Builder<PureMsg> builderA = new ThreadedQueue.Builder<>();
        builderA.consumer = new MessageDispatcher(this);
        queueA = builderA.build();
        ThreadedQueue.Builder<PureMsg> builderB = new ThreadedQueue.Builder<>();
        builderB.consumer = new NewMessageHandler(this);
        queueB = builderB.build();
        ThreadedQueue.Builder<ArrayList<PureMsg>> builderC = new ThreadedQueue.Builder<>();
        builderC.consumer = new BatchMessageHandler(this);
        queueC = builderC.build();
    }

    public void addListener(Listener listener) {
        synchronized (listeners) {
            listeners.put(listener, Boolean.TRUE);
        }
    }

    public void removeListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void addUserStateListener(UserStateListener listener, List<String> uids) {
        synchronized (userStateListeners) {
            userStateListeners.put(listener, uids);
        }
    }

    public void removeUserStateListener(UserStateListener listener) {
        synchronized (userStateListeners) {
            userStateListeners.remove(listener);
        }
    }

    /** Tells every listener of the changed users; runs on the main thread. */
    public static void dispatchUserList(DataController controller, List<UserInfo> users) {
        if (users == null) {
            return;
        }
        synchronized (controller.listeners) {
            for (Listener listener : controller.listeners.keySet()) {
                if (listener == null) {
                    continue;
                }
                for (UserInfo user : users) {
                    listener.onUserUpdated(user);
                }
            }
        }
    }

    public final void notifyUsers(List<UserInfo> users) {
        final ArrayList<UserInfo> copy = new ArrayList<>(users);
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                dispatchUserList(DataController.this, copy);
            }
        });
    }

    public final void notifyUser(UserInfo user) {
        if (user != null) {
            notifyUsers(Collections.singletonList(user));
        }
    }

    public final void runOnWorker(Runnable task) {
        if (worker.handler != null) {
            worker.handler.post(task);
        } else {
            task.run();
        }
    }

    // ---- messages in ----

    public void saveMsg(PureMsg msg) {
        if (msg != null) {
            queueA.enqueue(msg);
        }
    }

    public void saveMsgs(ArrayList<PureMsg> msgs) {
        if (msgs != null && !msgs.isEmpty()) {
            queueC.enqueue(msgs);
        }
    }

    /** A new message: stored, then announced to the listeners. */
    public void deliverPureMsg(PureMsg msg) {
        if (msg != null) {
            queueB.enqueue(msg);
        }
    }

    public void processSysContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        PureMsg msg = new PureMsg(content, "", 2, content, 1, System.currentTimeMillis(), 0);
        msg.msgType = 2;
        saveMsg(msg);
    }

    public void insertMessage(int type, String targetId, String content, String extra, int msgType,
                              String title, String avatar, final ChatListener callback) {
        final PureMsg msg = new PureMsg(targetId, targetId, msgType, content, 1, System.currentTimeMillis(), 0);
        msg.msgType = type;
        msg.userInfo.nickname = title;
        msg.userInfo.avatarUrl = avatar;
        msg.baseMessage.extra = extra;
        msg.baseMessage.userId = targetId;
        msg.baseMessage.createTime = msg.baseMessage.time;
        saveMsg(msg);
        if (callback != null) {
            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    callback.onSyncFinished();
                }
            });
        }
    }

    public void saveLetter(LetterMsg letter, final ChatListener callback) {
        if (letter == null) {
            return;
        }
        saveMsg(new PureMsg(letter, letter.direction, letter.status, 1));
        if (callback != null) {
            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    callback.onSyncFinished();
                }
            });
        }
    }

    /** The server's answer to a sent letter: the stored copy takes its send state and server time. */
    public void insertLetter(final int type, final String peerId, final long localTime, final long sendTime,
                             final long serverTime, final String content, final int code, final String msgUid,
                             final ChatListener callback) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                boolean sent = code == 262;
                boolean updated = type == 1 && MessageDao2.getInstance().updateSendResult(peerId, localTime,
                        sent ? serverTime : sendTime, sent ? 1 : 3, content, msgUid);
                if (callback != null) {
                    callback.onConnectionChanged(updated);
                }
            }
        });
    }

    public void d(int type, String peerId, long localTime, long sendTime, long serverTime, String content,
                  int code, String msgUid, ChatListener callback) {
        insertLetter(type, peerId, localTime, sendTime, serverTime, content, code, msgUid, callback);
    }

    public void updateMessage(final ChatMessage message, int source) {
        if (message == null) {
            return;
        }
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                MessageDao2.getInstance().updateExtra(message.msgId, message.extra);
            }
        });
    }

    public void sendMessage(ChatMessage message, int source) {
        updateMessage(message, source);
    }

    public void saveParcel(final Parcelable parcelable, int type) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                MessageDao.getInstance().updateMessage(parcelable);
            }
        });
    }

    // ---- messages out ----

    public final MessageRecord queryRecord(int type, String target, int limit, int offset, int status) {
        MessageRecord record;
        switch (type) {
            case 1:
                record = MessageDao2.getInstance().queryMessages(target, limit, offset);
                break;
            case 2:
                record = MessageStore2.getInstance().queryMessageRecord(target, status, limit, offset);
                break;
            case 4:
                record = MessageDao.getInstance().queryMessages(target, type, status, limit, offset);
                break;
            case 7:
                record = MessageStore.getInstance().queryMessages(target, status, limit, offset);
                break;
            case 10:
                record = NoteChatDao.getInstance().queryMessageRecord(target, type, status, limit, offset);
                break;
            case 11:
                record = MessageDao3.getInstance().queryMessages(target, -1, -1, limit, offset);
                break;
            default:
                record = new MessageRecord();
                break;
        }
        if (record.messages == null) {
            record.messages = new ArrayList<>();
        }
        return record;
    }

    /** A page of one chat's messages, answered through onMessageReceived. */
    public void loadMessages(final int type, final String target, final int limit, final int offset,
                             final int status, final ChatListener callback) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                MessageRecord record = queryRecord(type, target, limit, offset, status);
                if (callback != null) {
                    callback.onMessageReceived(type, target, limit, offset, record);
                }
            }
        });
    }

    public void p(int type, String target, int limit, int offset, int status, ChatListener callback) {
        loadMessages(type, target, limit, offset, status, callback);
    }

    public void loadMessages(String uid, int count, ChatListener callback) {
        loadMessages(1, uid, count, 0, -1, callback);
    }

    public void queryPage(int type, String targetId, int page, int size, int order, ChatListener callback) {
        loadMessages(type, targetId, size, Math.max(page, 0) * size, order, callback);
    }

    /** The messages of one chat within a time window whose text holds the keyword, oldest first or newest first. */
    public void queryHistory(final int type, final String targetId, final long startTime, final long endTime,
                             final long anchorTime, final String keyword, final int limit, final String order,
                             final ChatListener callback) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                ArrayList<BaseMessage> found = new ArrayList<>();
                for (BaseMessage message : queryRecord(type, targetId, 0, 0, -1).messages) {
                    long time = message.time != 0 ? message.time : message.createTime;
                    if ((startTime > 0 && time < startTime) || (endTime > 0 && time > endTime)) {
                        continue;
                    }
                    if (anchorTime > 0 && time == anchorTime) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(keyword) && (message.content == null || !message.content.contains(keyword))) {
                        continue;
                    }
                    found.add(message);
                }
                if ("desc".equalsIgnoreCase(order)) {
                    Collections.reverse(found);
                }
                List<BaseMessage> page = limit > 0 && found.size() > limit ? found.subList(0, limit) : found;
                if (callback != null) {
                    callback.onMessagesLoaded(new ArrayList<>(page));
                }
            }
        });
    }

    /** Messages of one chat older than the given time, the keyword filtering them, after the given cursor. */
    public void querySessionPage(int type, String targetId, String keyword, long time, String cursor,
                                 ChatListener callback) {
        queryHistory(type, targetId, 0, time, TextUtils.isEmpty(cursor) ? 0 : PureMsg.parseLong(cursor),
                keyword, 0, "desc", callback);
    }

    // ---- unread ----

    public final ArrayList<UnReadMsgInfo> queryUnreadInfos(int type, List<String> ids) {
        switch (type) {
            case 1:
                return MessageDao2.getInstance().queryUnreadInfos(ids);
            case 4:
                return MessageDao.getInstance().queryUnreadInfos(ids);
            case 7:
                return MessageStore.getInstance().queryUnreadInfos(ids);
            case 10:
                ArrayList<UnReadMsgInfo> infos = new ArrayList<>();
                for (Object item : NoteChatDao.getInstance().queryUserInfos(ids, 0, 0)) {
                    UserInfo user = (UserInfo) item;
                    if (user.noteInfo != null && ids.contains(user.userId)) {
                        UnReadMsgInfo info = new UnReadMsgInfo();
                        info.target = user.userId;
                        info.count = user.noteInfo.count;
                        info.type = type;
                        infos.add(info);
                    }
                }
                return infos;
            default:
                return new ArrayList<>();
        }
    }

    public void queryUnread(final int type, final List<String> ids, final ChatListener callback) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                ArrayList<UnReadMsgInfo> infos = queryUnreadInfos(type, ids);
                if (callback != null) {
                    callback.onUnreadListLoaded(type, infos);
                }
            }
        });
    }

    public void t(int type, List<String> ids, ChatListener callback) {
        queryUnread(type, ids, callback);
    }

    public void loadUnread(List<String> ids, ChatListener callback) {
        queryUnread(1, ids, callback);
    }

    /** Marks the chats' messages read. */
    public void markRead(final int type, final List<String> ids, final ChatListener callback) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 1:
                    case 3:
                        MessageDao2.getInstance().markRead(ids);
                        break;
                    case 4:
                        MessageDao.getInstance().markRead(ids);
                        break;
                    case 7:
                        MessageStore.getInstance().markAsRead(ids);
                        break;
                    case 10:
                        for (String id : ids) {
                            writeNoteUnread(id, 0);
                        }
                        break;
                    default:
                        break;
                }
                if (callback != null) {
                    callback.onSyncFinished();
                }
            }
        });
    }

    public void l(int type, List<String> ids, ChatListener callback) {
        markRead(type, ids, callback);
    }

    public final void writeNoteUnread(String chatId, int count) {
        ProviderAccessor accessor = NoteChatDao.getInstance().getAccessor();
        if (accessor == null || TextUtils.isEmpty(chatId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(NoteChatDao.COL_COUNT, count);
        accessor.update(MessageKeys.getKeyByType(10), values, NoteChatDao.COL_CHAT_ID + " = ?", new String[]{chatId});
    }

    /** Sets a note chat's unread count. */
    public void setUnreadCount(final String chatId, final int count) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                writeNoteUnread(chatId, count);
            }
        });
    }

    public void updateUnreadCount(String chatId, int count) {
        setUnreadCount(chatId, count);
    }

    public void updateDialogue(String chatId, int count) {
        setUnreadCount(chatId, count);
    }

    // ---- sessions and users ----

    /** A page of the note chats, answered through onUsersUpdated. */
    public void loadChatList(final int limit, final int offset, int page, final ChatListener callback) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                ArrayList<UserInfo> users = new ArrayList<>();
                for (Object item : NoteChatDao.getInstance().queryUserInfos(null, offset, limit)) {
                    users.add((UserInfo) item);
                }
                if (callback != null) {
                    callback.onUsersUpdated(10, users);
                }
            }
        });
    }

    public void loadLetters(int limit, int offset, int page, ChatListener callback) {
        loadChatList(limit, offset, page, callback);
    }

    /** A page of the sessions the filter picks, answered through onUsersUpdated. */
    public void requestUserList(final int filter, final int limit, final int offset, final int withProfile,
                                final ChatListener callback) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                ArrayList<UserInfo> users = ChatStore.getInstance().queryUsers(null, filter, withProfile != 0, offset, limit);
                if (callback != null) {
                    callback.onUsersUpdated(filter, users);
                }
            }
        });
    }

    public void requestSessionList(int filter, int limit, int offset, int withProfile, ChatListener callback) {
        requestUserList(filter, limit, offset, withProfile, callback);
    }

    /** Every stored session, answered through onUserListLoaded. */
    public void loadSessions(final ChatListener callback) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                ArrayList<UserInfo> users = ChatStore.getInstance().queryUsers(null, -1, true, -1, -1);
                if (callback != null) {
                    callback.onUserListLoaded(users);
                }
            }
        });
    }

    public void loadUserList(ChatListener callback) {
        loadSessions(callback);
    }

    public void loadUsers(final List<String> uids, final boolean refresh, final ChatListener callback) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                ArrayList<UserInfo> users = ChatStore.getInstance().queryUsers(uids, -1, true, -1, -1);
                if (refresh) {
                    notifyUsers(users);
                }
                if (callback != null) {
                    callback.onUserListLoaded(users);
                }
            }
        });
    }

    /** Reads the users ahead of the page that shows them, so that the listeners have them. */
    public void prefetchUsers(Context context, List<String> uids) {
        loadUsers(new ArrayList<>(uids), true, null);
    }

    public void loadUser(final String uid, final ChatListener callback) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                UserInfo user = ChatStore.getInstance().findUser(uid);
                if (callback != null) {
                    callback.onUserInfoChanged(user != null ? 1 : 0, user, uid);
                }
            }
        });
    }

    /** Whether the target has a session with the user: the user's own stored sessions hold it. */
    public void checkRelation(final String uid, final String targetId, final Consumer<Boolean> consumer) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                UserInfo user = ChatStore.getInstance().findUser(targetId);
                final boolean related = user != null && !TextUtils.isEmpty(uid);
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        consumer.accept(related);
                    }
                });
            }
        });
    }

    /** A session's row changed (top, remark, profile): stored, then announced. */
    public void updateUser(final UserInfo user) {
        if (user == null) {
            return;
        }
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                if (ChatStore.getInstance().saveUserInfo(user)) {
                    notifyUser(user);
                }
            }
        });
    }

    public void saveUserInfo(UserInfo user) {
        updateUser(user);
    }

    /** A user's profile changed: stored, then announced. */
    public void updateUserInfo(final UserInfo user) {
        if (user == null) {
            return;
        }
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                if (UserInfoStore.getInstance().saveUser(user)) {
                    notifyUser(user);
                }
            }
        });
    }

    public void saveUserInfos(final List<UserInfo> users) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                if (users != null && UserInfoStore.getInstance().saveUsers(users)) {
                    notifyUsers(users);
                }
            }
        });
    }

    public void removeUsers(final List<String> uids) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                ChatStore.getInstance().deleteUsers(uids);
            }
        });
    }

    public void deleteSessions(final int type, final List<String> ids, final ChatListener callback) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                if (type == 10) {
                    NoteChatDao.getInstance().deleteChats(ids);
                } else {
                    ChatStore.getInstance().deleteUsers(ids);
                }
                if (callback != null) {
                    callback.onSyncFinished();
                }
            }
        });
    }

    // ---- groups ----

    public void saveGroupDetail(final GroupDetailBo bo) {
        if (bo == null || TextUtils.isEmpty(bo.groupId)) {
            return;
        }
        synchronized (groupMembers) {
            groupMembers.put(bo.groupId, new ArrayList<>(bo.members));
        }
        saveUserInfos(new ArrayList<>(bo.members));
    }

    /** A group's members: those its detail brought, else those seen in its chat. */
    public void queryGroupInfo(final String groupId, final ChatListener callback) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                ArrayList<UserInfo> members;
                synchronized (groupMembers) {
                    members = groupMembers.get(groupId);
                }
                if (members == null) {
                    MessageRecord record = queryRecord(4, groupId, 0, 0, -1);
                    members = record.users != null ? new ArrayList<>(record.users.values()) : new ArrayList<UserInfo>();
                }
                if (callback != null) {
                    callback.onSearchResult(groupId, members);
                }
            }
        });
    }

    // ---- intents from the letter service ----

    /** Carries out an operation the letter service posted to the worker. */
    @SuppressWarnings("unchecked")
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int op = intent.getIntExtra(EXTRA_OP, -1);
        switch (op) {
            case 16: {
                PureMsg msg = intent.getParcelableExtra(EXTRA_MSG);
                saveMsg(msg);
                Object callback = intent.getSerializableExtra(EXTRA_CALLBACK);
                if (callback instanceof ChatListener) {
                    ((ChatListener) callback).onSyncFinished();
                }
                break;
            }
            case 18: {
                ArrayList<PureMsg> msgs = intent.getParcelableArrayListExtra(EXTRA_LIST);
                if (msgs != null) {
                    for (PureMsg msg : msgs) {
                        saveMsg(msg);
                    }
                }
                break;
            }
            case 39: {
                ArrayList<UserInfo> users = intent.getParcelableArrayListExtra(EXTRA_LIST);
                if (users != null) {
                    saveUserInfos(users);
                }
                break;
            }
            case 41:
            case 96: {
                String id = intent.getStringExtra(EXTRA_ID);
                if (!TextUtils.isEmpty(id)) {
                    deleteSessions(op == 96 ? 10 : 1, Collections.singletonList(id), null);
                }
                break;
            }
            case 53: {
                String id = intent.getStringExtra(EXTRA_ID);
                if (!TextUtils.isEmpty(id)) {
                    loadUsers(Collections.singletonList(id), true, null);
                }
                break;
            }
            case 65: {
                UserInfo user = intent.getParcelableExtra(EXTRA_USER);
                updateUser(user);
                break;
            }
            default:
                FileLogger.logEvent(TAG, "op " + op);
                break;
        }
    }
}
