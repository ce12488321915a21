package com.live.imutil;

import android.app.Application;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import message.MessageWrapper;

/**
 * IMManager - the app's entry to its IM client: connection and login state, chat rooms, message
 * sending, and the listener types and dispatchers the client hands its results through.
 */
public class IMManager {

    private static final IMManager instance = new IMManager();

    public static IMManager getInstance() {
        return instance;
    }

    public static Client getClient() {
        return IMClientManager.getInstance();
    }

    public boolean isConnected() {
        return getClient().isConnected();
    }

    public boolean isLoggedIn() {
        return getClient().isAuthed2();
    }

    public boolean isCmImEnabled() {
        return getClient().isChatroomEnabled2();
    }

    public void login() {
        getClient().refreshIMToken();
    }

    public void logout() {
        getClient().logout();
    }

    public void addMessageListener(MessageListener listener) {
        getClient().addMessageListener(listener);
    }

    public void removeJoinCallback(JoinCallback callback) {
        getClient().removeConnectionListener(callback);
    }

    /** Joins the room; with retry, keeps checking every few seconds until the room is joined. */
    public void joinChatroom(String roomId, SendCallback callback, boolean retry) {
        getClient().joinChatRoom2(roomId, callback);
        if (retry) {
            IMClientManager.scheduleRejoin(IMClientManager.getInstance(), roomId, callback);
        }
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushData, String pushContent, SendCallback callback) {
        getClient().sendMessage2(type, targetId, content, pushData, pushContent, callback);
    }

    public enum IMType {
        CMIM,
        Rongyun
    }

    /** The IM client behind the manager. */
    public interface Client {
        void init(Application application);

        boolean isConnected();

        boolean isAuthed2();

        boolean isChatroomEnabled2();

        void refreshIMToken();

        void logout();

        void addConnectionListener(ConnectionListener listener);

        void removeConnectionListener(ConnectionListener listener);

        void addMessageListener(MessageListener listener);

        void removeMessageListener(MessageListener listener);

        void sendMessage2(Conversation.ConversationType type, String targetId, MessageContent content, String extra, String atList, Callback callback);

        void sendMediaMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushData, String pushContent, Callback callback);

        void createChatRoom2(String roomId, Callback callback);

        void joinChatRoom2(String roomId, Callback callback);

        void leaveChatRoom2(String roomId, Callback callback, boolean viaPush);

        /** Sends a message whose media is uploaded first. */
        default void send(Conversation.ConversationType type, String targetId, MessageContent content, String pushData, String pushContent, SendCallback callback) {
            sendMediaMessage(type, targetId, content, pushData, pushContent, callback);
        }

        /** Sends a message as it is. */
        default void sendDirect(Conversation.ConversationType type, String targetId, MessageContent content, String pushData, String pushContent, SendCallback callback) {
            sendMessage2(type, targetId, content, pushData, pushContent, callback);
        }
    }

    /** Result of one IM request. */
    public interface Callback {
        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        default void onProgress(int progress) {
        }

        default void onStatus(int status) {
        }

        default void onSent(String sentAt) {
        }

        default void onMessageId(String messageId) {
        }
    }

    /** Result of sending a message, with the send steps the senders report. */
    public interface SendCallback extends Callback {
        default void onStatus(String status) {
        }

        default void onInfo(String info) {
        }

        default void onMediaProgress(int progress) {
        }

        default void onSentCount(int successCount) {
        }

        default void onMessageId(int messageId) {
        }

        default void onMessageUid(String uid) {
        }

        default void onSystemMessage(String body) {
        }

        default void onErrorBody(String body) {
        }

        default void onErrorCode(int code) {
        }

        default void onResponse(String json) {
        }

        default void onStep(int step) {
        }

        default void onNote(String note) {
        }

        default void onProgress(String progress) {
        }

        default void onStart(int step) {
        }

        default void onDone(String result) {
        }

        default void onCanceled(int progress) {
        }

        default void onLimited(int status) {
        }

        default void onUploadUrl(String url) {
        }

        default void onMediaUrl(String url) {
        }
    }

    /** A room's join, create or leave result (roomId null: the connection itself). */
    public interface JoinRoomCallback {
        void onJoinResult(String roomId, Boolean success, Object extra);
    }

    public interface ConnectionListener extends JoinRoomCallback {
    }

    public interface JoinCallback extends ConnectionListener {
    }

    public interface MessageListener {
        void onMessage(IMType imType, Message message);

        void onSessionUpdated(MessageWrapper msgWrapper);

        /** A read receipt or other session change of the IM SDK. */
        default void onMessage(MessageWrapper msgWrapper) {
            onSessionUpdated(msgWrapper);
        }
    }

    public interface MessageCallback {
        void onProgress(int progress);

        void onText(String text);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onData(String data);

        void onStatus(int status);
    }

    public interface IMCallback {
        void onUnreadCountChanged(int unreadMessageCount);

        void onTotalUnreadCountChanged(int unreadMessageCount);

        void onUserAdded(String userId);

        void onUserRemoved(String userId);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onSuccess(Message message);
    }

    public interface ResultListener {
        void onResult(String id, boolean end);
    }

    /** A send result that also hears the upload state and the uploaded file's url. */
    public interface SendMessageCallback extends SendCallback {
        void onStateChanged(int state);

        void onFileUrl(String fileUrl);
    }

    /** Hands one event to every registered listener, from a snapshot taken under the read lock. */
    public abstract static class Dispatcher {
        public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        public final Set<Object> listeners = new HashSet<>();

        public void add(Object listener) {
            if (listener == null) {
                return;
            }
            lock.writeLock().lock();
            listeners.add(listener);
            lock.writeLock().unlock();
        }

        public void remove(Object listener) {
            lock.writeLock().lock();
            listeners.remove(listener);
            lock.writeLock().unlock();
        }

        public void dispatch(Object first, Object second, Object third) {
            lock.readLock().lock();
            Set<Object> snapshot = new HashSet<>(listeners);
            lock.readLock().unlock();
            for (Object listener : snapshot) {
                deliver(listener, first, second, third);
            }
        }

        protected abstract void deliver(Object listener, Object first, Object second, Object third);
    }

    /** Received messages: (message, IMType, unused). */
    public static class MessageDispatcher extends Dispatcher {
        @Override
        protected void deliver(Object listener, Object first, Object second, Object third) {
            if (listener instanceof MessageListener) {
                ((MessageListener) listener).onMessage((IMType) second, (Message) first);
            }
        }
    }

    /** Room results: (roomId, success, extra). */
    public static class ConnectionDispatcher extends Dispatcher {
        @Override
        protected void deliver(Object listener, Object first, Object second, Object third) {
            if (listener instanceof ConnectionListener) {
                ((ConnectionListener) listener).onJoinResult((String) first, (Boolean) second, third);
            }
        }
    }

    /** Connection events (the IM login succeeded): no room, no result. */
    public static class EventDispatcher extends Dispatcher {
        @Override
        protected void deliver(Object listener, Object first, Object second, Object third) {
            if (listener instanceof ConnectionListener) {
                ((ConnectionListener) listener).onJoinResult((String) first, (Boolean) second, third);
            }
        }
    }
}
