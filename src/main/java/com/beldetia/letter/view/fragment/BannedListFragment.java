/*
 * Shows one type of a room's banned list as a search box over a scrolling list, loaded page by
 * page from the server. loadPage queues a BannedListRequest built from the current ownerId,
 * pageIndex, page and keyword, and BannedMessageSender receives the result. Results reach handler
 * as message 1. The handler appends the parsed ItemConfig list to the adapter and clears the
 * adapter first when page is 1.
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
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.adapter.BannedAdapter;
import com.beldetia.user.fra.BaseFra;

import data.model2.ItemConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listeners.BannedAdapterCallback;
import listeners.BannedEditorActionListener;
import listeners.BannedMessageSender;
import listeners.BannedScrollListener;
import listeners.BannedTouchListener;

// 房间的封禁名单（pageIndex 为名单类型 1、2、3），分页拉取，可按名字搜索
public class BannedListFragment extends BaseFra {
    public String ownerId = "";
    public String sourceTag = "";
    public int pageIndex = 1;
    public int page = 1;
    public boolean loading;
    public String keyword = "";
    public EditText searchEdit;
    public RecyclerView recyclerView;
    public BannedAdapter adapter;

    /**
     * Runs on the main thread and handles only message 1; loading is cleared before the success
     * check, so a failed page does not leave it raised.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }
            loading = false;
            // Rows are shown only when arg1 is 1 and obj is a List; the adapter is null until
            // onCreateView has run.
            if (msg.arg1 != 1 || !(msg.obj instanceof List) || adapter == null) {
                return;
            }
            // Page 1 is a fresh load, either the first open or a new search, so old rows are
            // dropped before the new ones are added; later pages append.
            if (page == 1) {
                adapter.items.clear();
            }
            adapter.addItems((List<ItemConfig>) msg.obj);
        }
    };

    /**
     * type becomes pageIndex, which is sent as the list type on every request and also given to
     * the adapter.
     */
    public static BannedListFragment newInstance(String ownerId, String sourceTag, int type) {
        BannedListFragment fragment = new BannedListFragment();
        fragment.ownerId = ownerId;
        fragment.sourceTag = sourceTag;
        fragment.pageIndex = type;
        return fragment;
    }

    /**
     * Removes the row for userId without a new request; does nothing before onCreateView has
     * created the adapter.
     */
    public static void deleteItem(BannedListFragment fragment, String userId) {
        if (fragment.adapter != null) {
            fragment.adapter.removeItem(userId);
        }
    }

    /**
     * Builds the layout in code: a single-line search box whose Done key goes to the editor
     * listener, then the list taking all remaining height; it then starts loading the first page.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        searchEdit = new EditText(inflater.getContext());
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEdit.setOnEditorActionListener(new BannedEditorActionListener(this));
        root.addView(searchEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BannedAdapter(getActivity(), ownerId, pageIndex, new BannedAdapterCallback(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new BannedScrollListener(this));
        recyclerView.setOnTouchListener(new BannedTouchListener(this));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Paging is reset each time the view is recreated, so this load replaces rows instead of
        // appending.
        page = 1;
        loadPage();
        return root;
    }

    public void loadPage() {
        loading = true;
        HttpManager.getInstance().enqueue(new BannedListRequest(ownerId, pageIndex, page, keyword, new BannedMessageSender(this)));
    }

    // 按名字从第一页重新拉取
    public void onSearch() {
        // An empty or blank box gives an empty keyword, which getSecret then leaves out of the
        // parameters.
        keyword = searchEdit == null ? "" : searchEdit.getText().toString().trim();
        page = 1;
        loadPage();
    }

    // One page of the room's list of the given type; the result tag is the list of ItemConfig.
    public static class BannedListRequest extends ApiClient.BaseRequest {
        public final String targetId;
        public final int type;
        public final int page;
        public final String keyword;

        /**
         * The request copies page and keyword when it is built, so later changes to the fragment's
         * fields do not alter a request that is already queued.
         */
        public BannedListRequest(String targetId, int type, int page, String keyword, ResultCallback callback) {
            super(true);
            this.targetId = targetId;
            this.type = type;
            this.page = page;
            this.keyword = keyword;
            this.callback = callback;
        }

        @Override
        public String getUrl() {
            return AppConstants.getBaseUrl() + "live/banned/list";
        }

        @Override
        public String getSecret() {
            // Collects the parameters and returns them encoded by ParamEncoder; for example, type
            // 2, page 3 and no keyword give three entries: target_id, type and page.
            Map<String, String> params = new HashMap<>();
            params.put("target_id", targetId);
            params.put("type", String.valueOf(type));
            params.put("page", String.valueOf(page));
            if (!TextUtils.isEmpty(keyword)) {
                params.put("keyword", keyword);
            }
            return ParamEncoder.encode(params);
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public int parseStatus(String response) {
            // Returns 1 on success with the items stored in tag; returns 2 for an empty body, a
            // code other than 200, or JSON that cannot be parsed.
            if (TextUtils.isEmpty(response)) {
                return 2;
            }
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt("code") != 200) {
                    return 2;
                }
                ArrayList<ItemConfig> items = new ArrayList<>();
                // A missing data array still counts as success and yields an empty list; entries
                // that fromJson turns into null are skipped.
                JSONArray array = json.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        ItemConfig item = ItemConfig.fromJson(array.optJSONObject(i));
                        if (item != null) {
                            items.add(item);
                        }
                    }
                }
                tag = items;
                return 1;
            } catch (JSONException e) {
                return 2;
            }
        }
    }
}
