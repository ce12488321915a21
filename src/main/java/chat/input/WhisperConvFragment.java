package chat.input;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.input2.AutoStartTask;
import app.chat2.ChatSession;
import app.chat3.SessionListManager;
import app.ui13.ChatNavigator;

import chat.WhisperConvPage;
import chat.WhisperConvPage$ConvClickListener;

import com.beldetia.letter.data.UserInfo;
import com.galvatix.video.chat.whisper.adapter.WhisperConvAdapter;
import com.galvatix.video.chat.whisper.presenter.WhisperContracts$SOURCE;
import com.plusme.live.R;

import data.model2.QueueManager;

import java.util.ArrayList;

/**
 * One page of the whisper dialog: the whisper conversations or the greetings of new users, read
 * from the session list.
 */
public class WhisperConvFragment extends BaseWhisperFragment implements WhisperConvPage {
    public static final String ARG_SOURCE = "source";

    public WhisperContracts$SOURCE source = WhisperContracts$SOURCE.WHISPER;
    public ChatSession chatSession;
    public RecyclerView recyclerView;
    public WhisperConvAdapter adapter;
    public WhisperMainDialog host;

    public static WhisperConvFragment newInstance(WhisperContracts$SOURCE source, ChatSession session,
            WhisperMainDialog host) {
        WhisperConvFragment fragment = new WhisperConvFragment();
        fragment.host = host;
        Bundle args = new Bundle();
        args.putSerializable(ARG_SOURCE, source);
        fragment.setArguments(args);
        fragment.chatSession = session;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getSerializable(ARG_SOURCE) instanceof WhisperContracts$SOURCE) {
            source = (WhisperContracts$SOURCE) args.getSerializable(ARG_SOURCE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whisper_conv, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.whisper_conv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WhisperConvAdapter(source, chatSession, new WhisperConvPage$ConvClickListener(this));
        recyclerView.setAdapter(adapter);
        if (source == WhisperContracts$SOURCE.WHISPER) {
            recyclerView.addOnScrollListener(new AutoStartTask(this));
        }
        refresh();
    }

    /** Reloads the page's conversations from the session list. */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        SessionListManager manager = SessionListManager.Holder.instance;
        QueueManager store = source == WhisperContracts$SOURCE.WHISPER ? manager.conversationStore : manager.strangerStore;
        ArrayList<data.model2.QueueItem> items = new ArrayList<>();
        for (int i = 0; i < store.size(); i++) {
            items.add(store.getItem(i));
        }
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    /** Opens the chat with the user of the clicked conversation, in the dialog when there is one. */
    @Override
    public void onMessageClick(WhisperContracts$SOURCE from, Parcelable clicked) {
        Activity activity = getActivity();
        if (activity == null || !(clicked instanceof UserInfo)) {
            return;
        }
        UserInfo user = (UserInfo) clicked;
        if (host != null) {
            host.openChat(user);
            return;
        }
        ChatNavigator.startChat(activity, 4097, user, 1);
    }
}
