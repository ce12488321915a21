/*
 * Runs a user search screen. Each edit of the input resets the paging state, URL-encodes the
 * trimmed text into currentQuery and, after 200 ms, runs a SearchTask that calls
 * LiveApi.fetchPagedUsers for pageIndex. Outcomes arrive on handler as message 201, with arg1 1
 * for success and a LiveApi.UserListResult in obj. The handler drops any result whose encoded
 * query no longer equals currentQuery; otherwise it updates hasMore and pageIndex, then fills or
 * clears resultAdapter, with loadMode telling the first page from a page appended by scrolling.
 * onCreateView binds every view and the adapter that the watcher and handler use without null
 * checks, so it must run first.
 */
package com.beldetia.search.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.widget.BitmapGuardImageView;
import app.widget.EmptyStateView;
import app.widget.SwipeLayout;
import app.widget.KeyboardVisibilityWatcher;

import app.refresh.PullRefreshLayout;
import app.refresh.ListRefresher;

import app.search.ChatSearchMessageHandler;
import app.search.ChatSearchFocusListener;
import app.search.ChatSearchEditorActionListener;
import app.search.ChatSearchTouchListener;
import app.search.ChatSearchTouchHideListener;
import app.search.ChatSearchTouchDismissListener;
import app.search.ChatSearchItemClickListener;
import app.search.ChatSearchVisibilityListener;
import chatsearch.ChatSearchScrollListener;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.ads.query.RefreshLayoutHelper;

import app.util.StatsReporter;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.session.LiveApi;
import app.follow4.FollowListAdapter;
import user.list.UserTag;
import events.EventDispatcher;

/**
 * Class Function: 搜索界面
 */
public class ChatSearchFragment extends BaseFra implements View.OnClickListener{

    /**
     * Always 0.
     */
    public static final int DEFAULT_SOURCE;

    static {
        DEFAULT_SOURCE = 0;
        byte[] key = new byte[]{(byte)0xe0, (byte)0xd1};
        byte[] source = new byte[]{};
        for (int i = 0; i < source.length; i++) {
            int j = key[ i % key.length];
            source[i] = (byte) ((source[i]^j));
        }
        new String(source, StandardCharsets.UTF_8);
    }

    /** 控件声明 */
    public ListRefresher resultList;
    public EmptyStateView emptyTextView;

    public View    progressView;

    /**
     * Holds the trimmed, URL-encoded query. It is "" when the input is empty or encoding fails.
     * Responses are matched against it.
     */
    public String  currentQuery;
    /**
     * Holds the text as typed, untrimmed. It only decides whether the clear button and the list
     * are visible. For input made only of spaces, it is non-empty while currentQuery is "", so the
     * list shows but no search runs.
     */
    public String  rawQuery;

    public EditText searchInput; // 输入框
    public BitmapGuardImageView clearInputButton; // 删除键
    public View cancelButton; // 取消键
    public SwipeLayout searchScrollView; // 滚动区
    public FrameLayout searchContainer; // 上层界面

    /**
     * Stopped in onDestroy.
     */
    public KeyboardVisibilityWatcher requestHandle;

    /**
     * The next page to request. It starts at 1 and is read when the search task runs, not when it
     * is posted.
     */
    public int pageIndex = 1; // 任何查询重新加载这个值都会变成1
    public int loadMode = 1; // 任何查询loadMode = 1, hasMore变成false

    // 是否有更多数据
    public boolean hasMore = false;
    /**
     * Becomes true the first time a search task runs and is never reset here.
     */
    public boolean requested = false;

    public FollowListAdapter resultAdapter;

    public ChatSearchFragment(){
        super();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Search
     * tasks are also posted here, so they share that thread with the result handling.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 201:
                {
                    // Every 201 message ends the refresh and hides the spinner, success or
                    // failure, before the stale check below.
                    resultList.completeRefresh();
                    setLoadingVisible(ChatSearchFragment.this, false);
                    if (msg.arg1 == 1) {
                        // 成功
                        // 编码在这里就确定了，不要到了adapter中算
                        String encodeQuery = "";
                        List<LiveApi.UserBrief> userProfiles = new ArrayList<>();
                        LiveApi.UserListResult result = null;
                        // A null result counts as empty data with an empty query.
                        if (msg.obj == null) {
                            // 返回result为null, 清空数据,不大可能.
                            encodeQuery = "";
                            userProfiles = new ArrayList<>();
                        } else {
                            result = (LiveApi.UserListResult)msg.obj;
                            // 特殊处理，如果当前搜索的字符不是当前界面上的，不更新界面
                            if (result.resultCode == 1 && result.profiles != null) {
                                // 首先对查询的关键词编码
                                encodeQuery = encodeString(result.msg);
                                userProfiles = result.profiles;
                            } else {
                                encodeQuery = "";
                                userProfiles = new ArrayList<>();
                            }
                        }
                        // Example: the user types "ab", then "abc". A late response for "ab"
                        // encodes to "ab", which differs from "abc", so it returns here. A null or
                        // unsuccessful result yields "", so it is dropped whenever currentQuery is
                        // non-empty.
                        if (!TextUtils.equals(encodeQuery, currentQuery)) {
                            return;
                        }
                        // Paging is re-enabled on each accepted response. It is disabled below
                        // only for an empty first page.
                        resultList.setMode(PullRefreshLayout.Mode.BOTH);
                        if (result != null && result.resultCode == 1) {
                            // Only an empty first page stops paging. An empty later page still
                            // sets hasMore and advances pageIndex.
                            if (pageIndex == 1 && userProfiles.isEmpty()) {
                                //没有更多，不再触发加载
                                hasMore = false;
                                resultList.setMode(PullRefreshLayout.Mode.DISABLED);
                            }else{
                                //有后续数据
                                hasMore = true;
                                pageIndex++;
                            }
                        } else {
                            // 返回错误，只能没有数据了
                            hasMore = false;
                        }
                        // loadMode 2 appends to the existing rows. Any other value treats this as
                        // the first page and clears the adapter first.
                        if(loadMode == 2){
                            // 不是第一次，是因为list滚动加载出来的数据
                            updateEmptyState(false);
                        }else{
                            // 这次加载第一页
                            resultAdapter.clearItems();
                            if (!TextUtils.isEmpty(currentQuery)) {
                                updateEmptyState(userProfiles.size() == 0);
                                if (userProfiles.size() == 0) {
                                    // 401 is reported for an empty first page, 402 for a non-empty
                                    // one. Both are reported only when the query is non-empty.
                                    StatsReporter.reportSearchResult(401 ,"");
                                }
                                else {
                                    StatsReporter.reportSearchResult(402 ,"");
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(currentQuery)){
                            // The last argument tells the adapter to append rather than replace.
                            resultAdapter.updateItems(userProfiles,currentQuery,(loadMode == 2));
                        }
                    }else{
                        // 失败
                        if(loadMode == 2){
                            // 不展示空界面
                        }else{
                            if (!TextUtils.isEmpty(currentQuery)) {
                                updateEmptyState(true);
                            }
                            resultAdapter.clearItems();
                        }
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Every edit is a new search. Paging resets to page 1, first-page mode, with no more data
     * assumed.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 相当于执行一次新的搜索，状态置为lodadMode = 1, pageIndex = 1, hasMore重置为false
            currentQuery = "";
            loadMode = 1;
            pageIndex = 1;
            hasMore = false;
            if (s != null) {
                try {
                    // 解码
                    XorCodec xorCodec = ChatUtils.stringDecoder;
                    xorCodec.decode(new byte[]{}, new byte[]{(byte)0x06, (byte)0xc6});
                    xorCodec.decode(new byte[]{}, new byte[]{});
                    s.toString();
                    //这个地方赋值currentQuery
                    rawQuery = s.toString();
                    // The charset name comes from the decoder. If it throws
                    // UnsupportedEncodingException, currentQuery stays "" and no search is posted,
                    // while rawQuery still holds the text.
                    currentQuery = URLEncoder.encode(s.toString().trim(), xorCodec.decode(new byte[]{}, new byte[]{}));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Example: the user adds a trailing space to "abc". It trims and encodes to "abc"
            // again, so the scheduled or finished search is kept and the screen is not reset. A
            // different query cancels a task that has not run yet.
            if (pendingSearch != null) {
                boolean isSame = TextUtils.equals(pendingSearch.query, currentQuery);
                if (isSame) {
                    return;
                } else {
                    handler.removeCallbacks(pendingSearch);
                }
            }
            // Visibility follows the raw text, so whitespace-only input still shows the clear
            // button.
            if(!TextUtils.isEmpty(rawQuery) && rawQuery.length() > 0){
                clearInputButton.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.VISIBLE);
            }else{
                clearInputButton.setVisibility(View.INVISIBLE);
                resultList.setVisibility(View.GONE);
            }
            updateEmptyState(false);
            // 清空界面，等到加载到数据之后更新
            resultAdapter.clearItems();
            // No task is posted for an empty query. Setting the old task's query to "" makes a
            // further empty edit return early above.
            if (TextUtils.isEmpty(currentQuery)) {
                // 内容如果是空，讲进度条不显示
                setLoadingVisible(ChatSearchFragment.this, false);
                if (pendingSearch != null) {
                    pendingSearch.query = currentQuery;
                }
            }else{
                setLoadingVisible(ChatSearchFragment.this, true);
                pendingSearch = new SearchTask(currentQuery) {
                    @Override
                    public void run() {
                        // Each run passes its own captured query, but pageIndex is read at run
                        // time.
                        LiveApi.fetchPagedUsers(1,this.query,pageIndex,20, new ChatSearchMessageHandler(ChatSearchFragment.this));
                        if(!requested){
                            requested = true;
                        }
                    }
                };
                // 延迟一点时间执行搜索
                handler.postDelayed(pendingSearch, 200);
            }
            System.currentTimeMillis();
        }
    };

    /**
     * progressView must already be bound by onCreateView.
     */
    public static void setLoadingVisible(ChatSearchFragment fragment, boolean loadingVisble) {
        fragment.progressView.setVisibility(loadingVisble ? View.VISIBLE : View.GONE);
    }

    /**
     * A Runnable that carries its query, so the watcher can compare it with a new query before
     * cancelling it.
     */
    public abstract static class SearchTask implements Runnable {
        public String query;

        public SearchTask(String query) {
            this.query = query;
        }
    }

    public SearchTask pendingSearch;

    /**
     * On UnsupportedEncodingException it returns "", which never matches a non-empty currentQuery.
     */
    private String encodeString(String src) {
        try {
            byte[] key = new byte[] {(byte)0xca, (byte)0xdf};
            byte[] source = new byte[]{};
            for (int i = 0; i < 5; i++) {
                int j = key[ i % key.length];
                source[i] = (byte) (( source[i]^j));
            }
            return URLEncoder.encode(src, new String(source, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The service name comes from the decoder. Any exception, such as a detached fragment, is
     * caught and only printed.
     */
    public void hideKeyboard() {
        XorCodec enoding = ChatUtils.stringDecoder;
        enoding.decode(new byte[]{}, new byte[]{});
        enoding.decode(new byte[]{}, new byte[]{});
        try {
            // 先隐藏键盘
            ((InputMethodManager) this.attachedActivity.getSystemService(
                    enoding.decode(new byte[]{}, new byte[]{})))
                    .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Resets the text to the same string resource on every call, whether the view is shown or
     * hidden.
     */
    public final void updateEmptyState(boolean visible) {
        emptyTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyTextView.setText(R.string.ise);
    }

    /**
     * Rebinds the visible rows after a configuration change, once the adapter exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly. Failures are caught and
     * printed.
     */
    public void showKeyboard() {
        try {
            byte[] key = new byte[]{(byte)0xec, (byte)0x34};
            byte[] keyValue = new byte[]{};
            for (int i = 0; i < keyValue.length; i++) {
                int j = key[ i % key.length];
                keyValue[i] = (byte) ((keyValue[i]^j));
            }
            ((InputMethodManager) attachedActivity.getSystemService(
                    new String(keyValue, StandardCharsets.UTF_8)))
                    .showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clearing the text runs the watcher, which resets paging and cancels any pending search,
        // before the overlay in the parent fragment is hidden.
        if (v.getId() == R.id.ist) {
            // 此处应该结束搜索
            resultAdapter.clearItems();
            searchInput.setText("");
            updateEmptyState(false);
            // 隐藏键盘
            hideKeyboard();
            if (searchContainer != null) {
                searchContainer.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.ita) {
            updateEmptyState(false);
            searchInput.setText("");
            showKeyboard();
        } else if (v.getId() == R.id.itm) {
            hideKeyboard();
        }
        // Runs after every branch, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.bik, container, false);
        // The overlay lives in the parent fragment's view, so this fragment must be nested in a
        // parent whose view already exists.
        searchContainer = (FrameLayout) this.getParentFragment().getView()
                .findViewById(R.id.isw);
        LinearLayout topContent = (LinearLayout)contentView
                .findViewById(R.id.fub);

        searchScrollView = (SwipeLayout)contentView
                .findViewById(R.id.itx);
        searchScrollView.setmOnScrollSearch(new ChatSearchScrollListener(this));
        searchScrollView.setOnClickListener(this);

        cancelButton = contentView
                .findViewById(R.id.ist);
        cancelButton
                .setOnClickListener(this);

        clearInputButton = (BitmapGuardImageView) contentView
                .findViewById(R.id.ita);
        clearInputButton.setOnClickListener(this);

        searchInput = (EditText) contentView
                .findViewById(R.id.isx);
        searchInput.setOnFocusChangeListener(new ChatSearchFocusListener(this));
        searchInput.setOnEditorActionListener(new ChatSearchEditorActionListener(this));
        // The watcher is attached here, but it also uses resultList and resultAdapter, which are
        // bound further down. This only works because no text change arrives while onCreateView
        // runs.
        searchInput.addTextChangedListener(textWatcher);

        emptyTextView = (EmptyStateView)contentView
                .findViewById(R.id.itq);

        progressView = contentView
                .findViewById(R.id.itn);

        resultList = (ListRefresher)contentView
                .findViewById(R.id.itm);

        // Blanks every label and the drawable of the loading layout, so pulling shows no text.
        RefreshLayoutHelper refreshRecyclerViewHolderHelper = resultList.getLoadingLayout(true,false);
        refreshRecyclerViewHolderHelper.setPullLabel("");
        refreshRecyclerViewHolderHelper.setLastUpdatedLabel("");
        refreshRecyclerViewHolderHelper.setRefreshingLabel("");
        refreshRecyclerViewHolderHelper.setLoadingDrawable(null);
        refreshRecyclerViewHolderHelper.setReleaseLabel("");
        resultList.setOnTouchListener(new ChatSearchTouchListener(this));
        searchScrollView.setOnTouchListener(new ChatSearchTouchHideListener(this));
        emptyTextView.setOnTouchListener(new ChatSearchTouchDismissListener(this));
        resultList.setOnItemClickListener(new ChatSearchItemClickListener(this));

        resultAdapter = new FollowListAdapter(attachedActivity, 0);
        resultAdapter.itemListener = new ChatSearchVisibilityListener(this);
        resultList.setAdapter(resultAdapter);
        resultList.setMode(PullRefreshLayout.Mode.BOTH);
        resultList.setOnListViewScrollListener(new ChatSearchMessageHandler(this));
        resultList.setOnRefreshListener(new ChatSearchRefreshListener(this));
        // Tracks keyboard visibility for the host activity until onDestroy stops it.
        requestHandle = KeyboardVisibilityWatcher.create(this.attachedActivity, new ChatSearchKeyboardListener(this));

        hideLoading();
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered at the end of onDestroy, so UserTag events are
        // delivered for the fragment's whole lifetime.
        EventDispatcher.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The try keeps a failing stop from skipping the cache cleanup and unregistering below.
        try {
            if (requestHandle != null) {
                requestHandle.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String tag = HomePageDataMgr.TAG;
        byte[] key = new byte[]{(byte)0xaf, (byte)0x1d};
        byte[] source = new byte[]{(byte)0x98};
        for (int i = 0; i < source.length; i++) {
            int j = key[ i % key.length];
            source[i] = (byte) ((source[i]^j));
        }
        String temp2 = new String(source, StandardCharsets.UTF_8);
        // Removes the data cache, request cache and page state of the HomePageDataMgr singleton
        // for the key built above.
        HomePageDataMgr mgr = HomePageDataMgr.InstanceHolder.INSTANCE;
        mgr.dataCache.remove(temp2);
        mgr.requestCache.remove(temp2);
        mgr.clearPage(temp2);
        EventDispatcher.getInstance().unregister(this);
    }

    public void onEventMainThread(UserTag event) {
        if (event != null) {
            // Updates the follow state shown in the result rows. resultAdapter must already exist,
            // so the view has to be created first.
            resultAdapter.updateFollowState(event);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        byte[] key = new byte[]{(byte)0xc3, (byte)0xed};
        byte[] source = new byte[]{};
        for (int i = 0; i < source.length; i++) {
            int j = key[ i % key.length];
            source[i] = (byte) ((source[i]^j));
        }
        new String(source, StandardCharsets.UTF_8);
        byte[] key2 = new byte[]{(byte)0xa0, (byte)0x62};
        byte[] source2 = new byte[]{};
        for (int i = 0; i < source2.length; i++) {
            int j = key2[ i % key2.length];
            source2[i] = (byte) ((source2[i]^j));
        }
        new String(source2, StandardCharsets.UTF_8);
        // visibleFlag is true only while the fragment is shown.
        visibleFlag = !hidden;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
