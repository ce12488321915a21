package app.chat3;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.beldetia.letter.data.ChatListener;
import com.beldetia.letter.data.UserInfo;
import com.im.imlogic.IMMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.session.SessionListener;
import data.model2.QueueItem;
import data.model2.QueueManager;
import message.MessageWrapper;
import status.StatusEvent;

/**
 * The app-wide list of chat sessions: the conversation list, the group list, the per-type
 * follow/unfollow stores, the system list and the group notifications, with their unread counts,
 * and the open screens that show them.
 */
public class SessionListManager extends ChatListener {
    public static final String TAG = "SessionListManager";
    public static final String DEFAULT_TAG = TAG;
    public static final String SESSION_ID = TAG;

    /** Session types as the stores key them (QueueItem.userInfo.rank). */
    public static final int TYPE_LETTER = 1;
    public static final int TYPE_GROUP = 4;
    public static final int TYPE_NOTICE = 7;
    public static final int PAGE_SIZE = 20;

    public static class Holder {
        public static final SessionListManager INSTANCE = new SessionListManager();
        public static final SessionListManager instance = INSTANCE;
    }

    public static class SessionHolder {
        public static final SessionListManager INSTANCE = Holder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final SessionListManager INSTANCE = Holder.INSTANCE;
        public static final SessionListManager instance = INSTANCE;
    }

    /** The system message page. */
    public interface TopView {
        void refreshList();
    }

    /** The follow/unfollow page. */
    public interface ContactView {
        void postFragmentUpdates();
    }

    /** The notification list page. */
    public interface FooterView {
        void reload();
    }

    /** The whisper dialog with its two pages. */
    public interface OverlayView {
        void onPrimaryAction();

        void onSecondaryAction();
    }

    /** The session list page. */
    public interface SessionView {
        /** The friend or stranger list changed. */
        void refreshSessions();
    }

    /** The group list with its own store. */
    public class GroupStore {
        public final QueueManager store = new QueueManager();

        public int size() {
            return store.size();
        }

        public void update(QueueItem item) {
            if (item != null && store.getItemByKey(item.userInfo.rank, item.userInfo.userId) == null) {
                store.addItem(item);
            }
            notifyListChanged();
        }
    }

    /** One store per session type, created when first asked for. */
    /** The stranger folder: its sessions, whose avatars its entry in the list shows. */
    public class FolderSessions {
        public final QueueManager queue = notLoginList;

        /** The place of the user's session in the folder; the list redraws, the folder's entry with it. */
        public int index(String userId, int type) {
            QueueItem item = queue.getItemByKey(type, userId);
            notifyListChanged();
            return item == null ? -1 : queue.indexOfItem(item);
        }
    }

    public static class SessionStores {
        public final Map<Integer, QueueManager> stores = new HashMap<>();

        public QueueManager store(int type) {
            QueueManager store = stores.get(type);
            if (store == null) {
                store = new QueueManager();
                stores.put(type, store);
            }
            return store;
        }

        public int size(int type) {
            QueueManager store = stores.get(type);
            return store == null ? 0 : store.size();
        }

        public QueueItem get(int type, int index) {
            QueueManager store = stores.get(type);
            if (store == null || index < 0 || index >= store.size()) {
                return null;
            }
            return store.getItem(index);
        }

        public QueueItem findSession(int type, String userId) {
            QueueManager store = stores.get(type);
            return store == null ? null : store.getItemByKey(type, userId);
        }

        public int countOf(int type) {
            return size(type);
        }

        public QueueItem itemAt(int type, int index) {
            return get(type, index);
        }
    }

    public final QueueManager conversationStore = new QueueManager();
    public final QueueManager hiddenStore = new QueueManager();
    /** The stranger (not followed) sessions, shown on the system page. */
    public final QueueManager notLoginList = new QueueManager();
    public final QueueManager strangerStore = notLoginList;
    public final GroupStore groupStore = new GroupStore();
    public final SessionStores groupedStores = new SessionStores();
    public final SessionStores sessionStore = groupedStores;
    /** The friend and stranger pages of the session screen, filled from the recent conversations and stranger sessions. */
    public final QueueManager friendList = new QueueManager();
    public final FolderSessions sessions = new FolderSessions();
    public final QueueManager strangerList = new QueueManager();
    public final List<QueueItem> recentFriends = conversationStore.items;
    public final SessionStores recentStrangers = new SessionStores();

    {
        recentStrangers.stores.put(TYPE_LETTER, strangerStore);
    }
    public final UnreadTracker tracker = new UnreadTracker();

    public final ArrayList<BaseNotificationMsgContent> notifications = new ArrayList<>();
    public final ArrayList<BaseNotificationMsgContent> groupNotifications = new ArrayList<>();
    public final HashMap<String, BaseNotificationMsgContent> notificationsByKey = new HashMap<>();
    public final HashMap<String, BaseNotificationMsgContent> groupNotificationsByKey = new HashMap<>();
    public final HashMap<String, UserInfo> involvedUsers = new HashMap<>();
    public final HashMap<String, UserInfo> involvedGroups = new HashMap<>();

    public TopView msgView;
    public ContactView bottomView;
    public FooterView footerCallback;
    public OverlayView overlayView;
    public SessionView sessionView;
    public SessionListener sessionListener;
    /** The image browser while it is open. */
    public Object listener;

    public boolean loaded;
    public boolean tipVisible;
    public boolean autoLoadDisabled;
    public boolean hasLoadedA;
    public boolean hasLoadedB;
    public int currentPage;
    public int hiddenPage;
    public boolean mainGroupTerminal;
    public int mainGroupOffset;
    public boolean downstreamTerminal;
    public int downstreamOffset;
    public int upstreamOffset;
    public int fetchedStrangerCount;
    /** The session the chat screen has open, if any. */
    public QueueItem currentSession;
    /** Sessions whose next message goes out as a pending send. */
    public final Map<String, Boolean> pendingSends = new HashMap<>();
    public int totalUnread;
    public int systemBadge;
    public int groupBadge;
    /** Unread counts of the notification lists, by list type. */
    public final Map<String, Integer> noticeUnread = new HashMap<>();

    public static String buildKey(String gid, String uid, int type) {
        return new StringBuilder().append(gid).append('_').append(uid).append('_').append(type).toString();
    }

    public QueueManager getStoreByType(int type) {
        return groupedStores.store(type);
    }

    public int getSessionCount(int type) {
        return groupedStores.size(type);
    }

    public QueueItem getCachedEntry(int type, int position) {
        return groupedStores.get(type, position);
    }

    public void disableAutoLoad(boolean disabled) {
        autoLoadDisabled = disabled;
    }

    public int getLetterCount(String uid) {
        QueueItem item = conversationStore.getItemByKey(TYPE_LETTER, uid);
        return item == null ? 0 : item.userInfo.tagIndex;
    }

    public int getGroupCount(String groupId) {
        QueueItem item = groupStore.store.getItemByKey(TYPE_GROUP, groupId);
        if (item == null) {
            item = conversationStore.getItemByKey(TYPE_GROUP, groupId);
        }
        return item == null ? 0 : item.userInfo.tagIndex;
    }

    /** Adds the unread counts of every list and tells the session listener when the total changed. */
    public void recalcUnread() {
        int total = systemBadge + groupBadge;
        for (QueueItem item : conversationStore.items) {
            total += item.userInfo.tagIndex;
        }
        for (int count : noticeUnread.values()) {
            total += count;
        }
        totalUnread = total;
    }

    public void resetCounters() {
        conversationStore.clear();
        hiddenStore.clear();
        notLoginList.clear();
        groupStore.store.clear();
        groupedStores.stores.clear();
        notifications.clear();
        groupNotifications.clear();
        notificationsByKey.clear();
        groupNotificationsByKey.clear();
        involvedUsers.clear();
        involvedGroups.clear();
        noticeUnread.clear();
        systemBadge = 0;
        groupBadge = 0;
        totalUnread = 0;
        hasLoadedA = false;
        hasLoadedB = false;
        currentPage = 0;
        hiddenPage = 0;
        mainGroupTerminal = false;
        mainGroupOffset = 0;
        downstreamTerminal = false;
        downstreamOffset = 0;
        upstreamOffset = 0;
        tracker.active = null;
    }

    public void clearSessions() {
        resetCounters();
    }

    public void clearUnreadFor(int type, String key) {
        noticeUnread.put(type + key, 0);
        recalcUnread();
    }

    public void clearSystemBadge() {
        systemBadge = 0;
        recalcUnread();
    }

    public void clearGroupBadge() {
        groupBadge = 0;
        recalcUnread();
    }

    public void markRead(int chatType, int rank, String userId, int count) {
        if (chatType == TYPE_LETTER && rank != TYPE_GROUP) {
            systemBadge = Math.max(0, systemBadge - count);
        } else {
            groupBadge = Math.max(0, groupBadge - count);
        }
        recalcUnread();
    }

    public void decrementBadge(QueueItem item, boolean notify) {
        hiddenStore.removeItem(item);
        systemBadge = Math.max(0, systemBadge - item.userInfo.tagIndex);
        recalcUnread();
        if (notify) {
            notifyListChanged();
        }
    }

    public void deleteSessions(int type, List<String> ids) {
        for (String id : ids) {
            QueueItem item = conversationStore.getItemByKey(type, id);
            if (item != null) {
                conversationStore.removeItem(item);
            }
            QueueManager store = groupedStores.stores.get(type);
            if (store != null) {
                QueueItem stored = store.getItemByKey(type, id);
                if (stored != null) {
                    store.removeItem(stored);
                }
            }
            QueueItem group = groupStore.store.getItemByKey(type, id);
            if (group != null) {
                groupStore.store.removeItem(group);
            }
        }
        recalcUnread();
        notifyChanged();
    }

    public void removeEntry(QueueItem item) {
        if (item == null) {
            return;
        }
        QueueManager store = groupedStores.stores.get(item.userInfo.rank);
        if (store != null) {
            store.removeItem(item);
        }
        conversationStore.removeItem(item);
        recalcUnread();
    }

    /** Moves the session of the user to the place its sticky flag and time give it. */
    public QueueItem findSessionByUser(String userId) {
        QueueItem item = conversationStore.getItemByKey(TYPE_LETTER, userId);
        if (item != null) {
            conversationStore.removeItem(item);
            conversationStore.addItemAt(item, insertIndex(item));
            notifySessionChanged(item);
        }
        return item;
    }

    public void refreshConversation(String userId) {
        findSessionByUser(userId);
    }

    public void setStickyFlag(int sticky, int chatType, String userId) {
        QueueItem item = conversationStore.getItemByKey(chatType, userId);
        if (item != null) {
            item.userInfo.sortOrder = sticky;
            item.userInfo.updateStamp = System.currentTimeMillis();
        }
    }

    public void updateGroupMute(int notifyState, String groupId) {
        QueueItem item = groupStore.store.getItemByKey(TYPE_GROUP, groupId);
        if (item == null) {
            item = conversationStore.getItemByKey(TYPE_GROUP, groupId);
        }
        if (item != null) {
            item.userInfo.muted = notifyState == 1;
            notifySessionChanged(item);
        }
    }

    /** A message this user sent or received: its session goes to the top of the list. */
    public void dispatchChatEvent(MessageWrapper wrapper) {
        IMMsg msg = wrapper.message;
        int type = msg.cmdType == IMMsg.CMD_GROUP ? TYPE_GROUP : TYPE_LETTER;
        String peer = wrapper.isSentByMe() ? msg.toID : msg.fromID;
        QueueItem item = conversationStore.getItemByKey(type, peer);
        if (item == null) {
            UserInfo info = new UserInfo();
            info.userId = peer;
            info.rank = type;
            item = new QueueItem(info);
        } else {
            conversationStore.removeItem(item);
        }
        item.userInfo.updateStamp = msg.ctime > 0 ? msg.ctime : System.currentTimeMillis();
        if (!wrapper.isSentByMe()) {
            item.userInfo.tagIndex++;
        }
        conversationStore.addItemAt(item, insertIndex(item));
        recalcUnread();
        notifySessionChanged(item);
    }

    /** Sticky sessions first, the rest after them, newest first. */
    public int insertIndex(QueueItem item) {
        int index = 0;
        for (QueueItem other : conversationStore.items) {
            if (other.userInfo.sortOrder > item.userInfo.sortOrder
                    || (other.userInfo.sortOrder == item.userInfo.sortOrder
                    && other.userInfo.updateStamp > item.userInfo.updateStamp)) {
                index++;
            }
        }
        return index;
    }

    public void onNotificationsChanged() {
        recalcUnread();
        if (footerCallback != null) {
            footerCallback.reload();
        }
    }

    public void notifySessionChanged(QueueItem item) {
        notifyChanged();
    }

    public void notifyList(QueueItem item) {
        notifySessionChanged(item);
    }

    public void notifyChanged() {
        loaded = true;
        notifyListChanged();
        if (bottomView != null) {
            bottomView.postFragmentUpdates();
        }
        if (overlayView != null) {
            overlayView.onPrimaryAction();
            overlayView.onSecondaryAction();
        }
    }

    public void notifyListChanged() {
        if (msgView != null) {
            msgView.refreshList();
        }
    }

    /** Keeps the system list's unread badge equal to what its sessions hold. */
    public void syncList() {
        int badge = 0;
        for (QueueItem item : notLoginList.items) {
            badge += item.userInfo.tagIndex;
        }
        systemBadge = badge;
        recalcUnread();
    }

    /** The next page of the conversation list: the page counter moves on and the screens refresh. */
    public void loadSessionPage(int page, int mode) {
        hasLoadedA = conversationStore.size() < (page + 1) * PAGE_SIZE;
        currentPage = page + 1;
        notifyChanged();
    }

    public void loadHiddenPage(int page, int mode) {
        fetchedStrangerCount = notLoginList.size();
        hasLoadedB = notLoginList.size() < (page + 1) * PAGE_SIZE;
        hiddenPage = page + 1;
        notifyListChanged();
    }

    public void loadStrangerPage(int offset, int mode) {
        if (footerCallback != null) {
            footerCallback.reload();
        }
    }

    public void requestMainGroupSessions(int offset, int mode) {
        mainGroupTerminal = groupStore.size() <= offset;
        mainGroupOffset = groupStore.size();
        notifyChanged();
    }

    public void requestDownstreamSessions(int offset, int mode) {
        downstreamTerminal = groupedStores.size(TYPE_LETTER) <= offset;
        downstreamOffset = groupedStores.size(TYPE_LETTER);
        upstreamOffset = groupedStores.size(2);
        if (bottomView != null) {
            bottomView.postFragmentUpdates();
        }
    }

    public void loadSessions() {
        loadSessionPage(0, 0);
    }

    /** The first page of the store of the given type. */
    public void loadSessions(int type) {
        if (type == TYPE_LETTER) {
            requestDownstreamSessions(0, 0);
        } else {
            upstreamOffset = groupedStores.size(type);
            if (bottomView != null) {
                bottomView.postFragmentUpdates();
            }
        }
    }

    public void reloadSessions() {
        currentPage = 0;
        hasLoadedA = false;
        loadSessionPage(0, 0);
    }

    public void deleteSessions(int type, List<String> ids, boolean notify, SessionListManager owner) {
        for (String id : ids) {
            QueueItem item = owner.notLoginList.getItemByKey(type, id);
            if (item != null) {
                owner.notLoginList.removeItem(item);
            }
        }
        deleteSessions(type, ids);
        if (notify) {
            syncList();
        }
    }

    /** Blocks or unblocks the sessions; the listener hears whether the flag changed. */
    public void updateSessionBlock(int type, ArrayList<String> ids, boolean blocked, ChatListener listener) {
        boolean changed = false;
        for (String id : ids) {
            QueueItem item = conversationStore.getItemByKey(type, id);
            if (item != null) {
                item.userInfo.blocked = blocked;
                changed = true;
            }
        }
        if (changed) {
            notifyChanged();
        }
        listener.onFlagChanged(changed);
    }

    public void setCurrentSession(QueueItem item) {
        currentSession = item;
    }

    public void markPendingSend(int type, String userId) {
        pendingSends.put(QueueManager.buildKey(type, userId), Boolean.TRUE);
    }

    public void adjustUnread(int chatType, int rank, String userId, int count) {
        markRead(chatType, rank, userId, count);
    }

    public void sortAndRefresh() {
        List<QueueItem> items = new ArrayList<>(conversationStore.items);
        conversationStore.clear();
        for (QueueItem item : items) {
            conversationStore.addItemAt(item, insertIndex(item));
        }
        notifyChanged();
    }

    public void refreshAdapters() {
        syncList();
        notifyListChanged();
    }

    public void notifyItemChanged(QueueItem item) {
        notifySessionChanged(item);
    }

    public void notifyFriendListChanged() {
        notifyChanged();
        if (sessionView != null) {
            sessionView.refreshSessions();
        }
    }

    public void notifyStrangerListChanged() {
        notifyListChanged();
        if (sessionView != null) {
            sessionView.refreshSessions();
        }
    }

    public void addFriendSession(QueueItem item) {
        friendList.addItem(item);
    }

    public void addStrangerSession(QueueItem item) {
        strangerList.addItem(item);
    }

    /** A user went on- or offline: the sessions with that user show it. */
    public void onStatusEvent(StatusEvent event) {
        boolean changed = false;
        for (QueueManager store : new QueueManager[]{conversationStore, friendList, strangerList}) {
            for (QueueItem item : store.items) {
                UserInfo user = item.userInfo;
                if (user != null && event.uid != null && (event.uid.equals(user.uid) || event.uid.equals(user.userId))) {
                    user.online = event.isOnline();
                    changed = true;
                }
            }
        }
        if (changed) {
            notifyChanged();
        }
    }

    /** A page of users of one session type: each becomes (or refreshes) a session of that type. */
    @Override
    public void onUsersUpdated(int type, List<UserInfo> users) {
        QueueManager store = getStoreByType(type);
        for (UserInfo user : users) {
            QueueItem item = store.getItemByKey(user.rank, user.userId);
            if (item == null) {
                store.addItem(new QueueItem(user));
            } else {
                item.userInfo = user;
            }
        }
        if (type == TYPE_LETTER) {
            downstreamTerminal = users.isEmpty();
            downstreamOffset = store.size();
        } else {
            upstreamOffset = store.size();
        }
        recalcUnread();
        if (bottomView != null) {
            bottomView.postFragmentUpdates();
        }
    }

    @Override
    public void onUserListLoaded(ArrayList<UserInfo> users) {
        for (UserInfo user : users) {
            QueueItem item = conversationStore.getItemByKey(user.rank, user.userId);
            if (item == null) {
                item = new QueueItem(user);
                conversationStore.addItemAt(item, insertIndex(item));
            } else {
                item.userInfo = user;
            }
        }
        hasLoadedA = users.isEmpty();
        recalcUnread();
        notifyChanged();
    }

    @Override
    public void onUnreadCountChanged(int total) {
        totalUnread = total;
    }
}
