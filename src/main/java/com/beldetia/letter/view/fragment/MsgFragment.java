package com.beldetia.letter.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.c0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.letter.Presenter.util.BeanUtil;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.adapter.MsgAdapter;
import com.beldetia.letter.view.dialog.LetterChatBoxGuideDialog;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.chat3.SessionListManager;
import app.core3.AppManager;
import app.support2.Preferences;
import app.ui13.ChatNavigator;
import app.widget.EmptyStateView;
import app.widget.SafeLinearLayoutManager;
import data.model2.QueueItem;
import listeners.MsgFragmentAdapterListener;
import listeners.MsgLoadTask;
import listeners.MsgRefreshAndNotifyRunnable;

/*
 * The message tab: the main sessions that SessionListManager keeps, newest first, with a
 * placeholder while there are none. The manager tells the page when its sessions change; the list
 * asks for the next page at its bottom. A tapped session opens its chat.
 */
public class MsgFragment extends BaseFra implements MsgAdapter.MsgItemListener, MsgAdapter.Callback,
        SessionListManager.TopView {
    public static final String LOG_TAG = "MsgFragment";
    public static final String ARG_TYPE = "type";

    public View rootView;
    public RecyclerView recyclerView;
    public ViewGroup listLayout;
    public EmptyStateView emptyText;
    public MsgAdapter adapter;
    public MsgAdapter.AdapterListener adapterListener;
    /** Set while a next page is being asked for. */
    public boolean pendingRefresh;
    /** Set when a recommended user was followed from the list, so the page reloads when shown again. */
    public boolean needsFollowRefresh;

    public static MsgFragment newInstance(String type) {
        MsgFragment fragment = new MsgFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.anm, container, false);
        listLayout = rootView.findViewById(R.id.fee);
        emptyText = rootView.findViewById(R.id.jgz);
        emptyText.setText(R.string.gmx);
        recyclerView = rootView.findViewById(R.id.cnj);
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(getActivity()));
        rootView.findViewById(R.id.dvr).setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SessionListManager manager = SessionListManager.Holder.INSTANCE;
        adapter = new MsgAdapter(getActivity(), manager.groupStore.store, MsgAdapter.PAGE_TYPE.MAIN, this);
        adapter.adapterListener = new MsgFragmentAdapterListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new MsgLoadTask(this));
        manager.msgView = this;
        manager.requestMainGroupSessions(0, 1);
        updateEmptyState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsFollowRefresh) {
            needsFollowRefresh = false;
            SessionListManager.Holder.INSTANCE.requestMainGroupSessions(0, 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SessionListManager manager = SessionListManager.Holder.INSTANCE;
        if (manager.msgView == this) {
            manager.msgView = null;
        }
    }

    /** The manager's sessions changed: the page is redrawn on the main thread. */
    @Override
    public void refreshList() {
        mainHandler.post(new MsgRefreshAndNotifyRunnable(this));
    }

    public void clearPendingRefresh() {
        pendingRefresh = false;
    }

    public void updateEmptyState() {
        if (!isActivityAlive() || listLayout == null || emptyText == null) {
            return;
        }
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        listLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public void updateItem(int index, int count) {
        if (adapter != null && index >= 0 && index < adapter.getItemCount()) {
            adapter.notifyItemRangeChanged(index, count);
        }
    }

    /** Shows the next guide not shown yet, at the first session row; each guide, closed, asks for the next. */
    public void showLegionGuide() {
        if (!isActivityAlive() || recyclerView == null || recyclerView.getChildCount() == 0) {
            return;
        }
        int flags = Preferences.getInstance(AppManager.getAppContext()).getGuideFlags();
        int type = (flags & 4) == 0 ? 1 : (flags & 2) == 0 ? 2 : (flags & 1) == 0 ? 3 : 0;
        if (type == 0) {
            return;
        }
        int[] location = new int[2];
        recyclerView.getChildAt(0).getLocationInWindow(location);
        LetterChatBoxGuideDialog.show(getChildFragmentManager(), location, type, 0, new c0_2(this, 1));
    }

    @Override
    public void onItemClick(View view, int position) {
        QueueItem item = SessionListManager.Holder.INSTANCE.groupStore.store.getItem(position);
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
        SessionListManager.Holder.INSTANCE.removeEntry(item);
        adapter.notifyItemRemoved(position);
        updateEmptyState();
    }

    @Override
    public void onJumpTo(MsgAdapter.JUMP_TO to, int position) {
        onItemClick(rootView, position);
    }
}
