package com.beldetia.follow.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import api.request4.LikesRequest;
import app.dynamic.listener.DynamicLikesAdapter;
import app.follow.listener.LikesCallbackListener;
import app.follow.listener.LikesLoadTask;
import app.follow.listener.LikesTouchListener;
import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.recycler2.ItemTypeRegistry;
import app.recycler2.StatusDelegate;
import app.widget.EmptyStateView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.beldetia.dynamic.view.utils.WrapLinearLayoutManager;
import com.beldetia.follow.bean.DynamicLikesBean;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import java.util.LinkedList;

import likes.LikesListItems;

/**
 * The likes tab of a moment's detail page: the users who liked the feed, loaded page by page
 * with a cursor.
 */
public class LikesFragment extends BaseFra {
    public static final String KEY_FEED_ID = "feed_id";
    public static final String KEY_SOURCE_TYPE = "source_type";

    public final LinkedList<Object> items = new LinkedList<>();
    public RecyclerView recyclerView;
    public EmptyStateView emptyView;
    public DynamicRecyclerAdapter adapter;
    public StatusDelegate footerItem;
    public String feedId;
    public int sourceType;
    public boolean loading;
    public String nextCursor = "";
    public int hasMore;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_likes, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            feedId = arguments.getString(KEY_FEED_ID);
            sourceType = arguments.getInt(KEY_SOURCE_TYPE);
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.likes_recycler);
        emptyView = (EmptyStateView) view.findViewById(R.id.likes_empty);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(attachedActivity, RecyclerView.VERTICAL, false));

        adapter = new DynamicRecyclerAdapter();
        footerItem = new StatusDelegate();
        ItemTypeRegistry registry = adapter.typeRegistry;
        DynamicLikesAdapter likesDelegate = new DynamicLikesAdapter();
        registry.register(DynamicLikesBean.class, likesDelegate);
        likesDelegate.adapter = adapter;
        registry.register(StatusDelegate.StatusItem.class, footerItem);
        footerItem.adapter = adapter;
        adapter.items = items;
        adapter.onItemClickListener = new LikesCallbackListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new LikesTouchListener(this));
        recyclerView.addOnScrollListener(new LikesLoadTask(this));
        loadNextPage();
        return view;
    }

    /**
     * A touch or click in the list closes the detail page's keyboard.
     */
    public void onListInteraction() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideKeyboard();
        }
    }

    public void loadNextPage() {
        if (loading || TextUtils.isEmpty(feedId)) {
            return;
        }
        loading = true;
        LikesRequest request = new LikesRequest(feedId, nextCursor, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPageLoaded(code, data);
                    }
                });
            }
        });
        HttpManager.getInstance().execute(request);
    }

    public void onPageLoaded(int code, Object data) {
        loading = false;
        if (!isActivityAlive()) {
            return;
        }
        if (code == 1 && data instanceof LikesRequest.LikesResult) {
            LikesRequest.LikesResult result = (LikesRequest.LikesResult) data;
            nextCursor = result.cursor;
            hasMore = result.likes != null && !result.likes.isEmpty() && !TextUtils.isEmpty(result.cursor) ? 1 : 0;
            if (!items.isEmpty() && items.getLast() instanceof StatusDelegate.StatusItem) {
                items.removeLast();
            }
            if (result.likes != null) {
                items.addAll(result.likes);
            }
            if (!items.isEmpty()) {
                items.add(new LikesListItems.EndItem());
            }
        }
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        footerItem.setStatus(1);
    }
}
