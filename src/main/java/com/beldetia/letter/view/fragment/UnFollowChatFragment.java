/*
 * Shows the sessions that SessionListManager keeps under type 1, with placeholder text when that
 * list is empty. onCreate stores the activity as context. onCreateView inflates the layout and
 * attaches a layout manager. onViewCreated then reads the shared singleton manager, builds a
 * MsgAdapter over its type-1 store, asks the manager to load sessions and registers an observer on
 * the adapter. Deleting a row, or any removal the adapter reports, recomputes whether the list
 * container or the placeholder is visible; onDestroyView detaches the observer and clears the
 * manager's bottomView, and onJumpTo opens a chat for a tapped row.
 */
package com.beldetia.letter.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.EmptyStateView;
import app.widget.SafeLinearLayoutManager;

import com.beldetia.letter.Presenter.util.BeanUtil;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.adapter.MsgAdapter;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.chat3.SessionListManager;
import app.ui13.ChatNavigator;
import data.model2.QueueItem;

import java.nio.charset.StandardCharsets;

import listeners.UnFollowChatTask;

public class UnFollowChatFragment extends BaseFra implements MsgAdapter.MsgItemListener
{
    /**
     * Fixed at 0 by the static initializer at the end of the class.
     */
    public static final int DEFAULT_INDEX;
    public View rootView;
    public Context context;

    public RecyclerView recyclerView = null; //陌生人消息列表视图

    public ViewGroup emptyLayout = null;
    public ViewGroup listLayout = null; // 消息列表容器
    public EmptyStateView emptyText = null; // 空列表提示文本

    public LinearLayoutManager layoutManager = null;
    public MsgAdapter adapter = null;
    public boolean dataLoaded;

    public UnFollowChatFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here because onCreateView hands it to SafeLinearLayoutManager; onCreate runs
        // before onCreateView in the fragment lifecycle, so it is already set by then.
        this.context = this.getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned unattached and the fragment
        // framework adds it to container.
        this.rootView = inflater.inflate(R.layout.anm, container, false);
        this.listLayout = (ViewGroup)this.rootView.findViewById(R.id.fee);
        this.emptyText = (EmptyStateView)this.rootView.findViewById(R.id.jgz);
        // The placeholder text is set once here; onViewCreated and updateEmptyState only switch
        // its visibility.
        emptyText.setText(R.string.gmx);

        this.layoutManager = new SafeLinearLayoutManager(context);
        this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.cnj);
        this.recyclerView.setLayoutManager(this.layoutManager);

        this.emptyLayout = (ViewGroup)this.rootView.findViewById(R.id.dvr);
        // 8 is View.GONE, so this container starts hidden, and nothing else in this class shows it
        // again.
        this.emptyLayout.setVisibility(8);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adapter is only assigned in onViewCreated, so this relies on onViewCreated having run
        // for this view.
        adapter.unregisterAdapterDataObserver(adapterDataObserver);
        // Clears the reference the singleton manager holds, because the manager outlives this
        // view.
        SessionListManager.Holder.INSTANCE.bottomView = null;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SessionListManager manager = SessionListManager.Holder.INSTANCE;
        // The first visibility is chosen from the count before loadSessions runs; for example, a
        // count of 0 hides the list and shows the placeholder, and a later removal reported by the
        // adapter re-checks it through updateEmptyState.
        if (manager.getSessionCount(1) == 0) {
            listLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            listLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }

        // The adapter works from the type-1 store passed here and reports row events back to this
        // fragment, which acts as its MsgItemListener.
        adapter = new MsgAdapter(getActivity(), manager.getStoreByType(1), MsgAdapter.PAGE_TYPE.UN_FOL, this);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new UnFollowChatTask(this));

        // Loading is requested only after the adapter is attached to the RecyclerView.
        manager.loadSessions(1);

        // Registered last, so it only sees changes from this point on; inserts and changes leave
        // visibility alone, and only range removals call updateEmptyState.
        adapter.registerAdapterDataObserver(adapterDataObserver);
    }


    /**
     * Row clicks and item actions do nothing on this screen; opening a chat goes through onJumpTo
     * instead.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemAction(QueueItem item, View view, int position) {
    }

    @Override
    public void onItemDelete(QueueItem item, View view, int position) {
        // Disables the row, so further taps on it do nothing while it is being removed.
        view.setClickable(false);
        // The entry leaves the manager before notifyItemRemoved is sent, so the removal is already
        // done when the RecyclerView is told about it.
        SessionListManager.Holder.INSTANCE.removeEntry(item);
        // This notification also reaches adapterDataObserver.onItemRangeRemoved, which calls
        // updateEmptyState as well, so the check below runs twice.
        this.adapter.notifyItemRemoved(position);
        this.updateEmptyState();
    }

    public final void updateEmptyState() {
        // Nothing changes once the activity is gone; this empty branch simply ends the method.
        if (!this.isActivityAlive()) {
        }else if (this.listLayout != null && this.emptyText != null) {
            SessionListManager manager = SessionListManager.Holder.INSTANCE;
            // When the manager has no type-1 store, visibility is left as it is.
            if (manager.getStoreByType(1) != null) {
                // A count of 0 shows the placeholder and hides the list; any positive count does
                // the opposite.
                if (manager.getSessionCount(1) == 0) {
                    this.listLayout.setVisibility(View.GONE);
                    this.emptyText.setVisibility(View.VISIBLE);
                } else {
                    this.listLayout.setVisibility(View.VISIBLE);
                    this.emptyText.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Watches the adapter from registration in onViewCreated until onDestroyView detaches it; each
     * callback also forwards to the default implementation.
     */
    public RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // decoded text is not used
            byte[] bytes = {60, 38, 16, 32, 50, 38, 52, 45, 55};
            // There are two key bytes, and keyIndex wraps to 0 on reaching key.length, so the nine
            // bytes are combined with key[0], key[1], key[0] in turn, ending on key[0].
            byte[] key = {83, 72};
            int index = 0;
            int keyIndex = 0;
            while (index < bytes.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            // The String is built and then dropped; nothing reads it.
            new String(bytes, StandardCharsets.UTF_8);
            super.onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // decoded text is not used
            byte[] bytes = {-92, 16, -126, 10, -82, 19, -103, 31, -91, 25, -82, 55, -91, 13, -82, 12, -65, 27, -81, 82,
                    -21, 14, -92, 13, -94, 10, -94, 17, -91, 45, -65, 31, -71, 10, -21, 68, -21};
            byte[] key = {-53, 126};
            int index = 0;
            int keyIndex = 0;
            while (index < bytes.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(bytes, StandardCharsets.UTF_8);
            byte[] bytes2 = {-89, 120, -30, 44, -18, 53, -56, 55, -2, 54, -1, 120, -79, 120};
            byte[] key2 = {-117, 88};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < bytes2.length) {
                if (keyIndex2 >= key2.length) {
                    keyIndex2 = 0;
                }
                bytes2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            new String(bytes2, StandardCharsets.UTF_8);
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // decoded text is not used
            byte[] bytes = {-123, 11, -93, 17, -113, 8, -72, 4, -124, 2, -113, 55, -113, 8, -123, 19, -113, 1, -58, 69,
                    -102, 10, -103, 12, -98, 12, -123, 11, -71, 17, -117, 23, -98, 69, -48, 69};
            byte[] key = {-22, 101};
            int index = 0;
            int keyIndex = 0;
            while (index < bytes.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(bytes, StandardCharsets.UTF_8);
            byte[] bytes2 = {2, 4, 71, 80, 75, 73, 109, 75, 91, 74, 90, 4, 20, 4};
            byte[] key2 = {46, 36};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < bytes2.length) {
                if (keyIndex2 >= key2.length) {
                    keyIndex2 = 0;
                }
                bytes2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            new String(bytes2, StandardCharsets.UTF_8);
            super.onItemRangeRemoved(positionStart, itemCount);
            // Removal is the only adapter event here that recomputes the empty state; for example,
            // deleting the last row leaves a count of 0 and shows the placeholder.
            UnFollowChatFragment.this.updateEmptyState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // decoded text is not used
            byte[] bytes = {-95, 109, -121, 119, -85, 110, -100, 98, -96, 100, -85, 64, -90, 98, -96, 100, -85, 103, -30,
                    35, -66, 108, -67, 106, -70, 106, -95, 109, -99, 119, -81, 113, -70, 35, -12, 35};
            byte[] key = {-50, 3};
            int index = 0;
            int keyIndex = 0;
            while (index < bytes.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(bytes, StandardCharsets.UTF_8);
            byte[] bytes2 = {-62, -113, -121, -37, -117, -62, -83, -64, -101, -63, -102, -113, -44, -113};
            byte[] key2 = {-18, -81};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < bytes2.length) {
                if (keyIndex2 >= key2.length) {
                    keyIndex2 = 0;
                }
                bytes2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            new String(bytes2, StandardCharsets.UTF_8);
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }
    };

    @Override
    public void onJumpTo(MsgAdapter.JUMP_TO to, int position) {
        // Only TO_NOT_FOLLOW jumps with a non-negative position are handled; any other jump is
        // ignored.
        if (to == MsgAdapter.JUMP_TO.TO_NOT_FOLLOW && position >= 0) {
            SessionListManager manager = SessionListManager.Holder.INSTANCE;
            // The upper bound is count minus 1; with 3 sessions, positions 0 to 2 pass and 3 is
            // rejected.
            if (position <= manager.getSessionCount(1) - 1) {
                // Reads the cached type-1 entry at that position, which is then turned into the
                // UserInfo passed to the chat screen.
                QueueItem item = manager.getCachedEntry(1, position);
                UserInfo info = UserInfo.fromBean(BeanUtil.buildUserBean(item));
                // The chat is started only when the cached entry is non-null.
                if (item != null) {
                    ChatNavigator.startChat(getActivity(), 4097, info, 1);
                }
            }
        }
    }


    static {
        DEFAULT_INDEX = 0;
    }
}
