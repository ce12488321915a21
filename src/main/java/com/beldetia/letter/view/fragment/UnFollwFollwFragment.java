/*
 * Shows the sessions that SessionListManager keeps under type 2, with a placeholder when that list
 * is empty. onCreate stores the activity, onCreateView inflates the views, and onViewCreated
 * builds a MsgAdapter over the manager's type-2 store, starts several loads and then registers an
 * observer on the adapter. Besides loadSessions(2), onViewCreated asks DataController for a
 * session list with the manager as an argument, and asks the manager for a hidden page starting
 * from its fetchedStrangerCount. Deleting a row, or a removal the adapter reports, toggles the
 * list container's visibility, and onJumpTo opens a chat for a row.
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
import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.adapter.MsgAdapter;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.chat3.SessionListManager;
import app.ui13.ChatNavigator;
import data.model2.QueueItem;

import java.nio.charset.StandardCharsets;

import listeners.UnFollowFollowTask;

public class UnFollwFollwFragment extends BaseFra implements MsgAdapter.MsgItemListener
{
    /**
     * Set to 0 by the static initializer at the bottom of the class.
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

    public UnFollwFollwFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView passes this to SafeLinearLayoutManager, and onCreate always runs before
        // onCreateView, so it is set in time.
        this.context = this.getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the framework attaches the returned view to container itself.
        this.rootView = inflater.inflate(R.layout.ann, container, false);
        this.listLayout = (ViewGroup)this.rootView.findViewById(R.id.fee);
        this.emptyText = (EmptyStateView)this.rootView.findViewById(R.id.jgz);
        // The placeholder text is assigned only here; later code toggles only visibility.
        emptyText.setText(R.string.gmx);

        this.layoutManager = new SafeLinearLayoutManager(context);
        this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.lpp);
        this.recyclerView.setLayoutManager(this.layoutManager);

        this.emptyLayout = (ViewGroup)this.rootView.findViewById(R.id.dvr);
        // 8 is View.GONE; this container is hidden and never shown again by this class.
        this.emptyLayout.setVisibility(8);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Depends on onViewCreated having assigned adapter; only the observer is detached here,
        // and the manager is not touched.
        adapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SessionListManager manager = SessionListManager.Holder.INSTANCE;
        // The count is checked before any of the loads below start, so this reflects what the
        // manager already holds.
        if (manager.getSessionCount(2) == 0) {
            emptyText.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        } else {
            listLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }

        // The adapter gets the type-2 store and sends row events back to this fragment through
        // MsgItemListener.
        adapter = new MsgAdapter(getActivity(), manager.getStoreByType(2), MsgAdapter.PAGE_TYPE.UN_FOL, this);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new UnFollowFollowTask(this));

        // All three loads are started each time the view is created, with the DataController
        // request first.
        DataController.getInstance().requestSessionList(8, 30, 0, 0, manager);

        // fetchedStrangerCount is read at this moment, so the hidden page starts from however many
        // entries the manager had fetched before this call.
        manager.loadHiddenPage(manager.fetchedStrangerCount, 0);
        manager.loadSessions(2);

        // Registered after the loads are started; from then on, only range removals on the adapter
        // lead to updateEmptyState.
        adapter.registerAdapterDataObserver(adapterDataObserver);
    }



    /**
     * Clicks and item actions are no-ops here; chats are opened through onJumpTo.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemAction(QueueItem item, View view, int position) {
    }

    @Override
    public void onItemDelete(QueueItem item, View view, int position) {
        // Makes the row ignore further taps while its entry is being removed.
        view.setClickable(false);
        // The manager drops the entry before the adapter is notified, so the removal has already
        // happened when the RecyclerView reacts.
        SessionListManager.Holder.INSTANCE.removeEntry(item);
        // This also triggers adapterDataObserver.onItemRangeRemoved, which calls updateEmptyState
        // again.
        this.adapter.notifyItemRemoved(position);
        this.updateEmptyState();
    }

    public final void updateEmptyState() {
        // A gone activity leaves all views unchanged.
        if (!this.isActivityAlive()) {
            return;
        }
        // Only listLayout is checked and toggled; emptyText keeps whatever visibility
        // onViewCreated gave it.
        if (this.listLayout == null) {
            return;
        }
        SessionListManager manager = SessionListManager.Holder.INSTANCE;
        // Without a type-2 store the visibility stays as it is.
        if (manager.getStoreByType(2) != null) {
            // With a count of 0 the list is hidden; any positive count shows it.
            if (manager.getSessionCount(2) == 0) {
                this.listLayout.setVisibility(View.GONE);
            } else {
                this.listLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Active between registration in onViewCreated and onDestroyView; every callback also calls
     * the default implementation.
     */
    public RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // decoded text is not used
            byte[] bytes = {-37, -62, -9, -60, -43, -62, -45, -55, -48};
            // keyIndex returns to 0 whenever it reaches the key's length of 2, so the nine bytes
            // use key[0] and key[1] alternately, starting and ending with key[0].
            byte[] key = {-76, -84};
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
            // The resulting String is discarded without being read.
            new String(bytes, StandardCharsets.UTF_8);
            super.onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // decoded text is not used
            byte[] bytes = {-47, 34, -9, 56, -37, 33, -20, 45, -48, 43, -37, 5, -48, 63, -37, 62, -54, 41, -38, 96, -98,
                    60, -47, 63, -41, 56, -41, 35, -48, 31, -54, 45, -52, 56, -98, 118, -98};
            byte[] key = {-66, 76};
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
            byte[] bytes2 = {2, 58, 71, 110, 75, 119, 109, 117, 91, 116, 90, 58, 20, 58};
            byte[] key2 = {46, 26};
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
            byte[] bytes = {43, -25, 13, -3, 33, -28, 22, -24, 42, -18, 33, -37, 33, -28, 43, -1, 33, -19, 104, -87, 52,
                    -26, 55, -32, 48, -32, 43, -25, 23, -3, 37, -5, 48, -87, 126, -87};
            byte[] key = {68, -119};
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
            byte[] bytes2 = {-109, -100, -42, -56, -38, -47, -4, -45, -54, -46, -53, -100, -123, -100};
            byte[] key2 = {-65, -68};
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
            // Removal is the only adapter event that re-runs the empty-state check; for example,
            // removing the only remaining row hides the list.
            UnFollwFollwFragment.this.updateEmptyState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // decoded text is not used
            byte[] bytes = {-110, 109, -76, 119, -104, 110, -81, 98, -109, 100, -104, 64, -107, 98, -109, 100, -104, 103,
                    -47, 35, -115, 108, -114, 106, -119, 106, -110, 109, -82, 119, -100, 113, -119, 35, -57, 35};
            byte[] key = {-3, 3};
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
            byte[] bytes2 = {-54, -58, -113, -110, -125, -117, -91, -119, -109, -120, -110, -58, -36, -58};
            byte[] key2 = {-26, -26};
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
        // Any jump other than TO_NOT_FOLLOW, or a negative position, is ignored.
        if (to == MsgAdapter.JUMP_TO.TO_NOT_FOLLOW && position >= 0) {
            SessionListManager manager = SessionListManager.Holder.INSTANCE;
            // Accepts positions up to count minus 1; with 5 sessions, position 4 passes and
            // position 5 is dropped.
            if (position <= manager.getSessionCount(2) - 1) {
                // Takes the cached entry from the type-2 store, which is then converted into the
                // UserInfo for the chat screen.
                QueueItem item = manager.getCachedEntry(2, position);
                UserInfo info = UserInfo.fromBean(BeanUtil.buildUserBean(item));
                // The chat screen is opened only when an entry was found at that position.
                if (item != null) {
                    ChatNavigator.startChat(getActivity(), 4097, info, 1);
                }
            }
        }
    }


    static {
        // The only assignment of DEFAULT_INDEX.
        DEFAULT_INDEX = 0;
    }
}
