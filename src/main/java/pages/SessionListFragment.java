package pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.letter.Presenter.util.BeanUtil;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.adapter.MsgAdapter;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.chat3.SessionListManager;
import app.ui13.ChatNavigator;
import app.widget.SafeLinearLayoutManager;
import data.model2.QueueItem;
import data.model2.QueueManager;

/**
 * The friend and stranger pages of the session screen: the sessions SessionListManager keeps in its
 * friend and stranger lists. A tapped session opens its chat; a long press removes it.
 */
public class SessionListFragment extends BaseFra implements SessionListManager.SessionView, MsgAdapter.MsgItemListener {
    public MsgAdapter friendAdapter;
    public MsgAdapter strangerAdapter;
    public RecyclerView friendListView;
    public RecyclerView strangerListView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_session_list, container, false);
        friendListView = rootView.findViewById(R.id.session_friend_list);
        strangerListView = rootView.findViewById(R.id.session_stranger_list);
        friendListView.setLayoutManager(new SafeLinearLayoutManager(getActivity()));
        strangerListView.setLayoutManager(new SafeLinearLayoutManager(getActivity()));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SessionListManager manager = SessionListManager.Holder.INSTANCE;
        friendAdapter = new MsgAdapter(getActivity(), manager.friendList, MsgAdapter.PAGE_TYPE.MAIN, this);
        strangerAdapter = new MsgAdapter(getActivity(), manager.strangerList, MsgAdapter.PAGE_TYPE.MAIN, this);
        friendListView.setAdapter(friendAdapter);
        strangerListView.setAdapter(strangerAdapter);
        manager.sessionView = this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SessionListManager manager = SessionListManager.Holder.INSTANCE;
        if (manager.sessionView == this) {
            manager.sessionView = null;
        }
    }

    @Override
    public void refreshSessions() {
        View root = getView();
        if (root == null) {
            return;
        }
        root.post(new Runnable() {
            @Override
            public void run() {
                if (friendAdapter != null) {
                    friendAdapter.notifyDataSetChanged();
                }
                if (strangerAdapter != null) {
                    strangerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public QueueManager listOf(View view) {
        SessionListManager manager = SessionListManager.Holder.INSTANCE;
        return strangerListView != null && strangerListView.findContainingItemView(view) != null
                ? manager.strangerList : manager.friendList;
    }

    @Override
    public void onItemClick(View view, int position) {
        QueueItem item = listOf(view).getItem(position);
        if (item != null) {
            onItemAction(item, view, position);
        }
    }

    @Override
    public void onItemAction(QueueItem item, View view, int position) {
        UserInfo info = UserInfo.fromBean(BeanUtil.buildUserBean(item));
        if (info != null) {
            ChatNavigator.startChat(getActivity(), 4097, info, 1);
        }
    }

    @Override
    public void onItemDelete(QueueItem item, View view, int position) {
        view.setClickable(false);
        QueueManager list = listOf(view);
        list.removeItem(item);
        SessionListManager.Holder.INSTANCE.removeEntry(item);
        (list == SessionListManager.Holder.INSTANCE.strangerList ? strangerAdapter : friendAdapter).notifyItemRemoved(position);
    }

    @Override
    public void onJumpTo(MsgAdapter.JUMP_TO to, int position) {
    }
}
