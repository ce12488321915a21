package app.ui13;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.ads.query.AudioPlayer;
import app.chat.listener.OnToggleListener;
import app.chat5.ChatListController;
import app.connection.FileLogger;
import app.session.UserProfile;
import app.request13.SessionRequest;

import com.beldetia.letter.message.rong.BaseMsg;

/**
 * The message list of {@link ChatNavigator}: it holds the chat's messages, oldest first, shows
 * them newest at the bottom, and hands clicks, long presses and voice playback to the listeners
 * the chat sets.
 */
public class ChatAdapter extends RecyclerView.Adapter<FeedItemHolder>
        implements ChatMessageHandler.ChatListView, ChatListController.ChatListener {
    public static final String TAG = "ChatAdapter";

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_VIDEO = 516;

    public final Context context;
    public final Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler = handler;
    public final LinkedList<ChatMessage> messages = new LinkedList<>();
    public final List<ChatMessage> items = messages;
    public RecyclerView recyclerView;
    public final VoicePlayState playState = new VoicePlayState();

    public boolean flagged;
    public boolean locked;
    public boolean recordingMode;
    public boolean selected;
    public boolean giftPanelShown;
    public int lastVisiblePosition;
    public int visibleRect;
    public long selfReadTime;
    public long peerReadTime;
    public String groupId;
    /** The chat's room type; 2 is a group. */
    public int displayMode;
    public Object pendingAction;
    public UserProfile profile;

    public OnToggleListener toggleListener;
    public RoomTouchListener touchListener;
    public ActionHandler actionHandler;
    public MessageActionListener actionListener;
    public ItemClickListener itemClickListener;
    public ChatEventListener chatEventListener;

    /** Taps on a message's content. */
    public interface ItemClickListener {
    }

    /** The menu a long press on a message opens. */
    public interface MessageActionListener {
    }

    /** The popup a long press on an avatar opens. */
    public interface ChatEventListener {
    }

    /** Touches on a room card inside a message. */
    public interface RoomTouchListener {
    }

    /** Carries out the action button of an invitation message. */
    public interface ActionHandler {
        void handleAction(ChatMessage message);
    }

    /** Carries out the action of a call-party letter; its callbacks reach the adapter through it. */
    public static class LetterActionHandler {
        public final ChatAdapter adapter;

        public LetterActionHandler(ChatAdapter adapter) {
            this.adapter = adapter;
        }

        /** The result callback of one letter action. */
        public static class LetterChatCallback {
            public final LetterActionHandler parent;

            public LetterChatCallback(LetterActionHandler parent) {
                this.parent = parent;
            }
        }
    }

    /** The voice message that plays, and where playing goes on after it. */
    public static class VoicePlayState {
        public ChatMessage message;
        public VoiceSource source = new VoiceSource();
        public FeedItemHolder holder;
        public boolean playing;
        public boolean loopNext;
        public int lastIndex;
    }

    /** The file or url that a voice message plays from. */
    public static class VoiceSource {
        public String path;
    }

    /** The audio player's listener: it keeps the adapter's play state in step with the player. */
    public static class PlayerCallback implements AudioPlayer.PlayerListener {
        public final ChatAdapter adapter;

        public PlayerCallback(ChatAdapter adapter) {
            this.adapter = adapter;
        }

        public void onStop(String url, MediaPlayer player) {
            if (url != null && url.equals(adapter.playState.source.path)) {
                setPlaying(adapter, false);
            }
        }

        public void onError(String url, MediaPlayer player, int what, int extra) {
            FileLogger.logEvent(TAG, "play error " + what + "/" + extra + " " + url);
            setPlaying(adapter, false);
        }
    }

    public ChatAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public static boolean isKnownType(int type) {
        return type == TYPE_TEXT || type == TYPE_IMAGE || type == TYPE_VOICE || type == TYPE_VIDEO;
    }

    public static boolean isSupportedType(int type) {
        return isKnownType(type);
    }

    public static void setPlaying(ChatAdapter adapter, boolean playing) {
        adapter.playState.playing = playing;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /** Position 0 is the newest message, at the bottom of the reversed list. */
    public ChatMessage getMessage(int position) {
        return messages.get(messages.size() - 1 - position);
    }

    @Override
    public int getItemViewType(int position) {
        return getMessage(position).type;
    }

    @NonNull
    @Override
    public FeedItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FeedItemHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedItemHolder holder, int position) {
        bindMessage(holder, getMessage(position));
    }

    public void bindMessage(FeedItemHolder holder, ChatMessage message) {
        if (holder.itemView instanceof TextView) {
            String text = !TextUtils.isEmpty(message.content) ? message.content : message.text;
            ((TextView) holder.itemView).setText(text);
        }
    }

    /** Shows the time that {@code message} was sent in the header of its row. */
    public void bindItem(View header, ChatMessage message) {
        if (header instanceof TextView) {
            header.setVisibility(message.sentTime > 0L ? View.VISIBLE : View.GONE);
            ((TextView) header).setText(android.text.format.DateFormat.getTimeFormat(context).format(new java.util.Date(message.sentTime)));
        }
    }

    /** Rebinds the holder of a letter whose payload has changed. */
    public void refreshItem(FeedItemHolder holder, com.beldetia.letter.message.rong.MessageJsonCodec.PayloadItem item) {
        int position = holder.getAdapterPosition();
        if (item != null && position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position);
        }
    }

    /** Adds {@code message} as {@code type}, unless it is there already; scrolls to it when asked. */
    public void addItem(int type, ChatMessage message, boolean scroll) {
        if (!messages.contains(message)) {
            message.type = type;
            messages.add(message);
        }
        notifyDataSetChanged();
        if (scroll && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void addMessage(ChatMessage message) {
        if (message != null) {
            addItem(message.type, message, true);
        }
    }

    /** The user or group that this chat talks to. */
    public String getTargetId() {
        if (!TextUtils.isEmpty(groupId)) {
            return groupId;
        }
        if (activity instanceof ChatNavigator && ((ChatNavigator) activity).userInfo != null) {
            return ((ChatNavigator) activity).userInfo.userId;
        }
        return null;
    }

    /** Shows a message that was just sent, before the server answers. */
    public void onMessageSent(Object content, String extra, int type, long sentTime) {
        ChatMessage message = new ChatMessage();
        message.content = content == null ? null : String.valueOf(content);
        message.extra = extra;
        message.type = type;
        message.sentTime = sentTime;
        message.clientTime = sentTime;
        addItem(type, message, true);
    }

    /** Marks the letters sent with {@code request} with the server's answer {@code code}. */
    public void onLetterSent(int code, SessionRequest request) {
        if (request == null) {
            return;
        }
        for (ChatMessage message : messages) {
            if (message.clientTime != 0L
                    && (message.clientTime == request.serverTime || message.clientTime == request.sendTime)) {
                message.sendStatus = code;
            }
        }
        notifyDataSetChanged();
    }

    /** Marks the message at {@code index}, or else the one sent at {@code msg}'s time, with {@code code}. */
    public void updateSendState(int code, BaseMsg msg, int index) {
        ChatMessage target = null;
        if (index >= 0 && index < messages.size()) {
            target = messages.get(index);
        } else if (msg != null) {
            for (ChatMessage message : messages) {
                if (message.clientTime != 0L && message.clientTime == msg.clientTime) {
                    target = message;
                    break;
                }
            }
        }
        if (target != null) {
            target.sendStatus = code;
            notifyDataSetChanged();
        }
    }

    /** Adds a pushed message that has only its summary and content. */
    public void appendMessage(String summary, String content, int type, long sentTime) {
        ChatMessage message = new ChatMessage();
        message.text = summary;
        message.content = content;
        message.type = type;
        message.sentTime = sentTime;
        addItem(type, message, true);
    }

    /** Puts in the messages that the controller loaded or sent, newer ones last. */
    public void onMessagesUpdated(List<?> updated, boolean reload) {
        if (reload) {
            messages.clear();
        }
        for (Object item : updated) {
            if (item instanceof ChatMessage && !messages.contains(item)) {
                messages.add((ChatMessage) item);
            }
        }
        notifyDataSetChanged();
    }

    public void onReadTimeUpdated(long time, boolean peer) {
        if (peer) {
            peerReadTime = Math.max(peerReadTime, time);
        } else {
            selfReadTime = Math.max(selfReadTime, time);
        }
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void reportEvent(int event, int action, int result) {
        FileLogger.logEvent(TAG, "event " + event + " action " + action + " result " + result);
    }

    public void trackClick(int event) {
        reportEvent(event, 1, 0);
    }

    public void trackEvent(int event) {
        reportEvent(event, 0, 0);
    }

    public void onGiftPanelShown() {
        giftPanelShown = true;
    }

    public void onMessageTagClicked() {
        trackEvent(11236);
    }

    public void onItemTagClick(ChatMessage message, ChatMessage.RoomResponse response, int position, long time) {
        if (touchListener instanceof ChatNavigator) {
            ((ChatNavigator) touchListener).onMessageClicked(message);
        }
    }

    /** A tap that no message type takes: it closes the chat's open menus. */
    public void handleDefaultClick() {
        if (itemClickListener instanceof ChatNavigator) {
            ((ChatNavigator) itemClickListener).onMessageClicked();
        }
    }

    /** Opens the message's image or video in the chat's preview. */
    public void showPreview(ChatMessage message, View view) {
        if (itemClickListener instanceof ChatNavigator) {
            ((ChatNavigator) itemClickListener).setPreviewing(true);
        }
        if (!TextUtils.isEmpty(message.imageUrl) && activity instanceof ChatNavigator) {
            ((ChatNavigator) activity).openPage(message.imageUrl, message.roomName, null);
        }
    }

    /** Binds the holder's image again when it is still on screen; false when it is gone. */
    public boolean tryLoadImage(FeedItemHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= messages.size()) {
            return false;
        }
        bindMessage(holder, getMessage(position));
        return true;
    }
}
