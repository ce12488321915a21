/*
 * Shows one user list for the userId passed in its arguments, loading it through a ListPresenter
 * that calls back into this fragment. The view hierarchy, adapter and listeners are built once and
 * kept in rootView. Once the view exists, the first page is requested, and onDataLoaded replaces
 * the adapter's rows and sets the end-of-data flags. The adapter reaches back to this fragment and
 * its presenter through ListenerWrapper to send follow requests.
 */
package app.follow2;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback6.Converter;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

import app.json5.ItemList;
import app.json5.ListItem;

import app.list2.ListPresenter;

import app.live.ui2.ListItemDecoration;
import app.live.ui2.LoadMoreScrollListener;
import app.live.ui2.RefreshListener;

import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import java.util.List;

public class UserListFragment extends BaseFra implements Converter<ItemList, ListItem> {
    public RecyclerView recyclerView;
    public UserListAdapter adapter;
    /**
     * True from the first page request until data or an empty state arrives.
     */
    public boolean loading = false;
    /**
     * Reset to true on each load and set to false when a load returns no items.
     */
    public boolean hasMore = true;
    public int page = 1;
    public View rootView;
    public LinearLayout loadingLayout;
    public SwipeRefreshLayout refreshLayout;
    public String userId;
    public ListPresenter presenter;

    /**
     * Bundle key for the userId argument, shared with FollowTabActivity. It is set once at class
     * load from the result of the last decode call in the static block.
     */
    public static String argKey;

    static {
        byte[] bytes = {};
        XorCodec decoder = ChatUtils.stringDecoder;
        decoder.decode(bytes, new byte[] {});
        decoder.decode(new byte[] {}, new byte[] {});
        argKey = decoder.decode(new byte[] {}, new byte[] {});
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before onCreateView, so the view callbacks and the request in
        // onViewCreated can use it.
        presenter = new ListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept when the view is re-created, so the layout, adapter and listeners are
        // built only once per fragment instance and the existing rows survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.any, container, false);
            recyclerView = rootView.findViewById(R.id.htk);
            loadingLayout = rootView.findViewById(R.id.vx);
            ProgressBar loadingBar = rootView.findViewById(R.id.progress_bar);
            refreshLayout = rootView.findViewById(R.id.fqc);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new ListItemDecoration(this));
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(new RefreshListener(this));
            adapter = new UserListAdapter(userId, getActivity());
            recyclerView.setAdapter(adapter);
            // Set after the adapter is attached; the adapter casts this listener back to
            // ListenerWrapper to reach this fragment.
            adapter.listener = new ListenerWrapper(this);
            recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            Handler handler = presenter.handler;
            if (handler != null) {
                // Drops every pending message and callback on the presenter's handler and clears
                // the field, so queued work does not run after the fragment is destroyed.
                handler.removeCallbacksAndMessages(null);
                presenter.handler = null;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString(argKey);
        }
        // Without arguments, or with an empty value, no page is requested and loading stays false.
        if (!TextUtils.isEmpty(userId)){
            loading = true;
            presenter.requestPage(1, userId);
        }
    }

    @Override
    public void showEmptyState() {
        loading = false;
        if (adapter != null) {
            presenter.setProgressVisible(adapter.getItemCount() <= 0);
        }
    }

    @Override
    public void startRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDataLoaded(int page, ItemList result) {
        loading = false;
        presenter.setProgressVisible(false);
        if (adapter != null && result != null) {
            if (adapter.items != null) {
                adapter.items.clear();
            }
            List<ListItem> newItems = result.items;
            if (newItems != null && newItems.size() > 0) {
                adapter.items.addAll(newItems);
            }
            hasMore = true;
            adapter.noMoreData = false;
            if (result.items.size() == 0) {
                hasMore = false;
                adapter.noMoreData = true;
                presenter.setProgressVisible(true);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
