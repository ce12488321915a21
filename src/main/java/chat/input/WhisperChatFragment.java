package chat.input;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.input2.ChatResponseHandler;
import app.chat2.ChatPresenter;
import app.chat2.ChatView;
import app.chat2.InputListener;
import app.chat2.LetterChatPresenter;
import app.listeners.ResultTask;
import app.main.GameItem;
import app.media2.ResultCallback;
import app.request13.StatusRequest3;
import app.session.UserManager;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.view.emoji.EmojiPopup;
import com.galvatix.video.chat.whisper.adapter.WhisperChatAdapter;
import com.plusme.live.R;

import pricing.ChatPriceHelper;

/**
 * The chat with one user inside the whisper dialog: the messages of the letter presenter, the
 * input below them, and the pay state of messages to that user.
 */
public class WhisperChatFragment extends BaseWhisperFragment implements ChatView {
    public static final String TAG = "WhisperChatFragment";
    public static final String ARG_USER_INFO = "user_info";
    public static final String ARG_PEER = "peer";

    public Context context;
    public UserInfo userInfo;
    public GameItem peer;
    public LetterChatPresenter presenter;
    public ChatPresenter chatPresenter;
    public ChatPriceHelper.PriceInfo priceInfo;
    public StatusRequest3.StatusInfo payInfo;
    public EmojiPopup emojiPopup;
    public ChatInputView inputPanel;
    public RecyclerView messageList;
    public WhisperChatAdapter adapter;
    public WhisperInputListener inputListener;
    public boolean viewActive;

    /** Hands the input's sends to this page. */
    public static class WhisperInputListener implements InputListener {
        public final WhisperChatFragment fragment;

        public WhisperInputListener(WhisperChatFragment fragment) {
            this.fragment = fragment;
        }
    }

    public static WhisperChatFragment newInstance(UserInfo user, GameItem peer) {
        WhisperChatFragment fragment = new WhisperChatFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER_INFO, user);
        args.putParcelable(ARG_PEER, peer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            attachedActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userInfo = args.getParcelable(ARG_USER_INFO);
            Parcelable peerArg = args.getParcelable(ARG_PEER);
            if (peerArg instanceof GameItem) {
                peer = (GameItem) peerArg;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whisper_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageList = view.findViewById(R.id.whisper_chat_list);
        inputPanel = view.findViewById(R.id.whisper_chat_input);
        viewActive = true;

        new LetterChatPresenter(this, userInfo, UserManager.instance.getCurrentUser(), peer,
                new ChatResponseHandler(this));
        onValue(presenter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setReverseLayout(true);
        messageList.setLayoutManager(layoutManager);
        adapter = new WhisperChatAdapter(presenter.getMessages(), presenter.getUserMap(), peer,
                getActivity(), mainHandler);
        inputListener = new WhisperInputListener(this);
        adapter.actionListener = inputListener;
        messageList.setAdapter(adapter);

        inputPanel.setParentFra(this);
        inputPanel.setPresenter(presenter);
        inputPanel.setVideoInfo(peer);
        inputPanel.setOnInputListener(inputListener);
        emojiPopup = new EmojiPopup(new EmojiPopup.Builder(view), inputPanel.emojiEditText);
        inputPanel.setEmjPopup(emojiPopup);

        presenter.connect();
        presenter.clearMessages();
        updatePaidState();
    }

    @Override
    public void onDestroyView() {
        viewActive = false;
        if (presenter != null) {
            presenter.reload();
        }
        super.onDestroyView();
    }

    public boolean isViewActive() {
        return viewActive && isAdded();
    }

    /** Fetches the pay state of messages to this user; ResultTask kind 3 stores it here. */
    public void updatePaidState() {
        if (presenter == null) {
            return;
        }
        presenter.addListener(new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                mainHandler.post(new ResultTask(WhisperChatFragment.this, code, data, 3));
            }
        });
    }

    /** Shows on the input whether a message to this user must be paid for. */
    public void refreshPayView() {
        if (inputPanel == null || payInfo == null) {
            return;
        }
        inputPanel.setMessageNeedPay(payInfo.success && !payInfo.active);
        inputPanel.setPaidContent(payInfo.message);
    }

    /** Sends a message that the pay state warned about, then fetches the pay state again. */
    public void sendWarnedMessage(BaseMsg message, int state) {
        message.readState = state;
        sendConfirmedMessage(message);
    }

    /** Sends a message whose price the user accepted, then fetches the pay state again. */
    public void sendConfirmedMessage(BaseMsg message) {
        if (presenter != null) {
            presenter.sendMessage(message);
        }
        updatePaidState();
    }

    @Override
    public void onValue(ChatPresenter data) {
        chatPresenter = data;
    }

    @Override
    public void showNewMessage() {
        scrollToBottom();
    }

    @Override
    public void refreshMessages() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Activity getActivity3() {
        return getActivity();
    }

    @Override
    public void showDialog(Object userInfo, boolean isCustomerChat, int messageCount) {
        refreshMessages();
        if (isCustomerChat) {
            updatePaidState();
        }
    }

    @Override
    public void dismissDialog() {
        hideLoading();
        refreshMessages();
    }

    @Override
    public void showProgress(int percent) {
        if (adapter != null) {
            adapter.notifyItemChanged(percent);
        }
    }

    @Override
    public void scrollToBottom() {
        if (adapter != null && messageList != null) {
            adapter.notifyDataSetChanged();
            messageList.scrollToPosition(0);
        }
    }

    @Override
    public void setInputEnabled(boolean b) {
        if (inputPanel != null) {
            inputPanel.setEnabled(b);
        }
    }
}
