/*
 * Shows the user's blacklist as a search box over a ListView, fetched in pages of PAGE_SIZE with a
 * server cursor and collected in allItems. loadData queues a PageListRequest, and its result
 * returns to handler as message 1. onPageLoaded merges that result into allItems and advances
 * cursor and page; onSearch then rebuilds the adapter's rows from allItems, filtered by the search
 * text. Messages 292 and 293 carry unblock results and remove one row from both the adapter and
 * allItems.
 */
package com.beldetia.letter.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat11.ContactAdapter;
import app.request13.PageListRequest;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;

import data.model2.ItemConfig;

import java.util.ArrayList;
import java.util.List;

import listeners.BlacklistEditorActionListener;
import listeners.BlacklistMessageSender;
import listeners.BlacklistTouchListener;

// 黑名单列表：分页拉取，可按名字搜索；解除拉黑的结果以消息 292/293 回到这里移除对应的行
public class BlacklistFragment extends BaseFra implements ContactAdapter.OnMenuListener {
    public static final int PAGE_SIZE = 20;

    public enum Mode {
        NORMAL,
        BLACKLIST
    }

    public int listType = 1;
    public int page = 1;
    /**
     * Server token for the next page; it is emptied when page 1 is loaded and replaced by the
     * token of each successful result.
     */
    public String cursor = "";
    public boolean loading;
    public boolean hasMore = true;
    public Mode mode = Mode.NORMAL;
    /**
     * Every row fetched so far; the adapter shows only the subset that matches the search text.
     */
    public final List<ItemConfig> allItems = new ArrayList<>();
    public EditText searchEdit;
    public ListView listView;
    public ContactAdapter adapter;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Drops results that arrive after the fragment is detached or while its activity is
            // finishing or destroyed.
            if (!isActive()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    onPageLoaded(msg.arg1, msg.obj);
                    break;
                case 292:
                    hideLoading();
                    // For 292 the row position comes from the ItemTag in obj, and for 293 from
                    // arg2; either way the row is removed only when arg1 is 1.
                    if (msg.arg1 == 1 && msg.obj instanceof ContactAdapter.ItemTag) {
                        removeItem(((ContactAdapter.ItemTag) msg.obj).position);
                    }
                    break;
                case 293:
                    hideLoading();
                    if (msg.arg1 == 1) {
                        removeItem(msg.arg2);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        searchEdit = new EditText(inflater.getContext());
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEdit.setOnEditorActionListener(new BlacklistEditorActionListener(this));
        root.addView(searchEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(inflater.getContext());
        adapter = new ContactAdapter(getActivity());
        adapter.listener = this;
        adapter.actionListener = new BlacklistListener(this);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new BlacklistTouchListener(this));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires whenever the last item is visible, for example items 12 through 19 of 20;
                // repeated calls are stopped by the loading and hasMore checks in loadData.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadData();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        page = 1;
        loadData();
        return root;
    }

    public boolean isActive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    // 取下一页；page 为 1 时从头取
    public void loadData() {
        // Skips while a request is in flight, and also after the last page unless page is back at
        // 1.
        if (loading || (!hasMore && page != 1)) {
            return;
        }
        if (page == 1) {
            cursor = "";
        }
        loading = true;
        HttpManager.getInstance().enqueue(new PageListRequest(UserManager.instance.getToken(), cursor, PAGE_SIZE, new BlacklistMessageSender(this)));
    }

    public void onPageLoaded(int code, Object data) {
        loading = false;
        // loading is cleared on every outcome; a failed or malformed result leaves the rows and
        // paging unchanged.
        if (code != 1 || !(data instanceof PageListRequest.PageResult)) {
            return;
        }
        PageListRequest.PageResult result = (PageListRequest.PageResult) data;
        if (page == 1) {
            allItems.clear();
        }
        if (result.items != null) {
            allItems.addAll(result.items);
        }
        // A short page marks the end: with PAGE_SIZE 20, a page of 20 keeps hasMore true, while 13
        // items or a null list set it false.
        hasMore = result.items != null && result.items.size() >= PAGE_SIZE;
        cursor = result.token;
        page++;
        onSearch();
    }

    // 按名字过滤当前已取到的名单
    public void onSearch() {
        if (adapter == null) {
            return;
        }
        String keyword = searchEdit == null ? "" : searchEdit.getText().toString().trim();
        List<ItemConfig> shown = new ArrayList<>();
        for (ItemConfig item : allItems) {
            // An empty keyword shows every row; otherwise the test is a case-sensitive substring
            // match on name, and rows without a name never match.
            if (TextUtils.isEmpty(keyword) || (item.name != null && item.name.contains(keyword))) {
                shown.add(item);
            }
        }
        adapter.clear();
        adapter.addAll(shown);
        adapter.notifyDataSetChanged();
    }

    public void switchMode(Mode mode) {
        this.mode = mode;
        if (adapter != null) {
            // The adapter receives the enum's ordinal, so NORMAL is 0 and BLACKLIST is 1;
            // reordering the enum changes the value the adapter sees.
            adapter.mode = mode.ordinal();
            adapter.notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        // position refers to the adapter's shown rows, which may be a filtered subset of allItems.
        if (adapter == null || position < 0 || position >= adapter.items.size()) {
            return;
        }
        // The item is removed from allItems first, while it is still at position, so a later
        // search does not bring it back.
        allItems.remove(adapter.items.get(position));
        adapter.removeAt(position);
    }
}
