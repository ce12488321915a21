/*
 * Runs a user search screen. Each edit to the search input resets paging, URL-encodes the trimmed
 * text into encodedQuery and, after a 200 ms delay, requests page 1 of users through LiveApi with
 * a SearchMessageHandler. Replies are expected on the main-thread handler as what 201, where stale
 * keywords are dropped before page, hasMore and the FollowListAdapter are updated. The fields
 * encodedQuery, page, hasMore, searchMode and pendingSearch are shared by the text watcher, the
 * delayed runnable and the handler, and onCreateView must assign the views before any of them run.
 * A child SearchDataFragmentV2 and a RecommendFriendsView are shown or hidden around the result
 * list, and onDestroy stops the keyboard watcher, clears a page entry from HomePageDataMgr and
 * unregisters from EventHub.
 */
package com.beldetia.search.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.dalneza.SearchActivity;
import app.follow4.FollowListAdapter;
import app.session.LiveApi;
import app.chat.util.ChatUtils;
import events.EventHub;
import user.list.UserTag;

import app.search.SearchClickListener;
import app.search.SearchEditorActionListener;
import app.search.SearchFocusListener;
import app.search.SearchFragmentCallback;
import app.search.SearchMessageHandler;
import app.search.SearchNetworkStateListener;
import app.search.SearchVisibilityListener;

import app.ads.query.RefreshLayoutHelper;

import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;

import app.widget6.RecommendFriendsView;

import app.util.StatsReporter;

import app.widget.BitmapGuardImageView;
import app.widget.KeyboardVisibilityWatcher;
import app.widget.SwipeLayout;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFra implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;

    static {
        // XOR-decodes the bytes with a repeating key; the result is not used
        byte[] data = {};
        byte[] key = {19, 32};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Untrimmed input text as last seen by afterTextChanged. It drives the visibility of the
     * keyboard button and the list, while encodedQuery is what gets searched and compared.
     */
    public String rawQuery;
    public View backView;

    public ListRefresher refreshListView;
    public BitmapGuardImageView keyboardButton;
    public EditText searchInput;

    public SearchDataFragmentV2 dataFragment;
    public View clearButton;
    public View loadingView;
    /**
     * Next page to request, 1-based. Every edit resets it to 1, and the handler increments it
     * after a successful reply unless that reply is an empty first page.
     */
    public int page = 1;
    /**
     * Set true the first time a delayed search runs; later runs leave it true.
     */
    public boolean requested = false;
    public View emptyView;
    public FollowListAdapter resultAdapter;
    public View focusTarget;
    public RecommendFriendsView recommendPanel;
    /**
     * Keyboard visibility watcher created in onCreateView and stopped in onDestroy.
     */
    public KeyboardVisibilityWatcher pendingRequest;
    /**
     * afterTextChanged assigns 1 on every edit. When the value is 2, the handler keeps the current
     * items, hides the empty view and passes true as the adapter's third argument.
     */
    public int searchMode = 1;

    /**
     * Static helper that acts only when the host is a SearchActivity. It finishes the activity,
     * overrides the close animation, and calls applyTransitionBack only if shouldAnimateExit
     * returns true.
     */
    public static void finishActivity(SearchFragment resf) {
        if (resf.attachedActivity instanceof SearchActivity) {
            ((SearchActivity) resf.attachedActivity).finish();
            ((SearchActivity) resf.attachedActivity).overridePendingTransition(R.anim.du, R.anim.ea);
            if (((SearchActivity) resf.attachedActivity).shouldAnimateExit()) {
                ((SearchActivity) resf.attachedActivity).applyTransitionBack();
            }
        }
    }

    /**
     * The back view is shown only when requested and when hosted in a SearchActivity; in any other
     * host it stays GONE.
     */
    public final void setBackVisible(boolean su) {
        if (su && attachedActivity instanceof SearchActivity) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets R.string.ise on the label every time, even when hiding the view.
     */
    public final void showEmptyView(boolean su) {
        emptyView.setVisibility(su ? View.VISIBLE : View.GONE);
        ((LMTextView) emptyView.findViewById(R.id.itr)).setText(R.string.ise);
    }

    /**
     * Trimmed input, URL-encoded, for example "ab " becomes "ab". It stays empty when the input is
     * empty or encoding throws, and it is the key used to reject stale replies.
     */
    public String encodedQuery;

    public boolean hasMore = false;
    /**
     * Not assigned in this class. It decides whether empty input reveals the recommend panel and
     * whether the clear button moves focus or shows the data fragment.
     */
    public boolean showRecommend = false;

    public static void setLoadingVisible(SearchFragment resf, boolean su) {
        resf.loadingView.setVisibility(su ? View.VISIBLE : View.GONE);
    }

    /**
     * Bound to the main looper, so reply handling and the posted pendingSearch both run on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 201) {
                // Runs for every 201 reply, success or failure, so the refresh indicator and
                // loading view never stay up after a request.
                refreshListView.completeRefresh();
                setLoadingVisible(SearchFragment.this, false);
                // An arg1 of 1 marks a reply carrying a payload; any other value goes to the
                // failure branch further down.
                if (msg.arg1 == 1) {
                    LiveApi.UserListResult listResult = null;
                    List<LiveApi.UserBrief> profiles;
                    String queryKeyword;
                    // A null payload, a resultCode other than 1 or null profiles all become an
                    // empty list with an empty keyword. Such a reply passes the stale check only
                    // while encodedQuery is also empty.
                    if (msg.obj == null) {
                        profiles = new ArrayList<>();
                        queryKeyword = "";
                    } else {
                        listResult = (LiveApi.UserListResult) msg.obj;
                        if (listResult.resultCode != 1 || listResult.profiles == null) {
                            queryKeyword = "";
                            profiles = new ArrayList<>();
                        } else {
                            profiles = listResult.profiles;
                            try {
                                byte[] data = {};
                                byte[] key = {20, 31};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 5) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    data[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                // Encodes the keyword echoed in msg into the same form as
                                // encodedQuery so the two can be compared.
                                queryKeyword = URLEncoder.encode(listResult.msg, new String(data, StandardCharsets.UTF_8));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                queryKeyword = "";
                            }
                        }
                    }
                    // Stale-reply guard. A reply for "ab" arriving after the user typed "abc" is
                    // ignored entirely, leaving the list unchanged but the loading view already
                    // hidden.
                    if (!TextUtils.equals(queryKeyword, encodedQuery)) {
                        return;
                    }
                    // Re-enables both pull directions on each accepted reply, undoing an earlier
                    // DISABLED.
                    refreshListView.setMode(PullRefreshLayout.Mode.BOTH);
                    if (listResult != null && listResult.resultCode == 1) {
                        // Example: on page 1, an empty list sets hasMore false and disables
                        // pulling. A page-1 reply with 20 profiles sets hasMore true and moves
                        // page to 2.
                        if (page == 1 && profiles.isEmpty()) {
                            hasMore = false;
                            refreshListView.setMode(PullRefreshLayout.Mode.DISABLED);
                        } else {
                            hasMore = true;
                            ++page;
                        }
                    } else {
                        hasMore = false;
                    }
                    if (searchMode == 2) {
                        showEmptyView(false);
                    } else {
                        // Outside mode 2 the list is replaced, not appended. For a non-empty
                        // query, the empty view follows the result size and StatsReporter gets 401
                        // for no profiles or 402 otherwise.
                        resultAdapter.clearItems();
                        if (!TextUtils.isEmpty(encodedQuery)) {
                            showEmptyView(profiles.size() == 0);
                            if (profiles.size() == 0) {
                                StatsReporter.report(401, "");
                            } else {
                                StatsReporter.report(402, "");
                            }
                        }
                    }
                    // Items are added only for a non-empty query.
                    if (!TextUtils.isEmpty(encodedQuery)) {
                        resultAdapter.updateItems(profiles, encodedQuery, searchMode == 2 ? true : false);
                    }
                } else if (searchMode != 2) {
                    if (!TextUtils.isEmpty(encodedQuery)) {
                        showEmptyView(true);
                    }
                    resultAdapter.clearItems();
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets EventHub deliver UserTag events to onEventMainThread until onDestroy
        // unregisters.
        EventHub.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.bz, container, false);

        backView = contentView.findViewById(R.id.chs);
        // Shows the back view only when the host is a SearchActivity.
        setBackVisible(true);
        backView.setOnClickListener(new SearchClickListener(this));

        SwipeLayout swipeLayout = (SwipeLayout) contentView.findViewById(R.id.itx);
        swipeLayout.setmOnScrollSearch(new SearchNetworkStateListener(this));
        swipeLayout.setOnClickListener(this);

        clearButton = contentView.findViewById(R.id.ist);
        clearButton.setOnClickListener(this);

        keyboardButton = (BitmapGuardImageView) contentView.findViewById(R.id.ita);
        keyboardButton.setOnClickListener(this);

        searchInput = (EditText) contentView.findViewById(R.id.isx);

        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        emptyView = contentView.findViewById(R.id.itq);
        loadingView = contentView.findViewById(R.id.itn);
        // The watcher touches refreshListView, resultAdapter and recommendPanel, which are
        // assigned below, so no text may be set on searchInput before this method finishes.
        searchInput.addTextChangedListener(textWatcher);

        refreshListView = (ListRefresher) contentView.findViewById(R.id.itm);
        // Blank labels and a null drawable make the pull indicator show nothing while pulling.
        RefreshLayoutHelper pullWrapper = refreshListView.getLoadingLayout(true, false);
        pullWrapper.setPullLabel("");
        pullWrapper.setLastUpdatedLabel("");
        pullWrapper.setRefreshingLabel("");
        pullWrapper.setLoadingDrawable(null); //隐藏progress bar
        pullWrapper.setReleaseLabel("");

        // Built from attachedActivity, so the fragment must already be attached.
        resultAdapter = new FollowListAdapter(attachedActivity, 0);
        resultAdapter.itemListener = new SearchVisibilityListener(this);
        refreshListView.setAdapter(resultAdapter);
        refreshListView.setMode(PullRefreshLayout.Mode.BOTH);
        refreshListView.setOnListViewScrollListener(new SearchMessageHandler(this));
        // Refresh callbacks go to SearchRefreshListener, and scroll callbacks go to a
        // SearchMessageHandler bound to this fragment.
        refreshListView.setOnRefreshListener(new SearchRefreshListener(this));

        focusTarget = contentView.findViewById(R.id.itw);
        recommendPanel = (RecommendFriendsView) contentView.findViewById(R.id.itd);

        pendingRequest = KeyboardVisibilityWatcher.create(attachedActivity, new SearchKeyboardListener(this));

        hideLoading();

        // Recommendations are fetched now, but the panel stays hidden until the input empties with
        // showRecommend set or the keyboard button is tapped.
        recommendPanel.getRecommendFriends();
        recommendPanel.setGoOutLitener(new SearchFragmentCallback(this));
        recommendPanel.setVisibility(View.GONE);

        dataFragment = new SearchDataFragmentV2();
        byte[] data = {};
        byte[] key = {72, 59};
        int index = 0;
        int keyIndex = 0;
        while (index < 18) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // commitAllowingStateLoss lets the add go through even after state is saved, at the cost
        // of the transaction not being restored.
        getChildFragmentManager().beginTransaction().add(R.id.isy, dataFragment, new String(data, StandardCharsets.UTF_8)).commitAllowingStateLoss();

        return contentView;
    }

    /**
     * A delayed search for the query it was created with.
     */
    public abstract static class PendingSearch implements Runnable {
        /**
         * Mutable so the watcher can blank it when the input empties. Example: typing "ab",
         * clearing it and typing "ab" again then schedules a new search instead of skipping it as
         * a duplicate.
         */
        public String query;

        public PendingSearch(String query) {
            this.query = query;
        }
    }

    /**
     * Most recently scheduled search. It is kept after running and is compared against the next
     * edit.
     */
    public PendingSearch pendingSearch;

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit starts over: empty key, mode 1, page 1 and no more pages. So new text
            // always searches from page 1.
            encodedQuery = "";
            searchMode = 1;
            page = 1;
            hasMore = false;
            if (editable != null) {
                try {
                    ChatUtils.decoderE.decode(new byte[]{}, new byte[]{108, 27});
                    ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                    editable.toString();
                    rawQuery = editable.toString();
                    // rawQuery is set first so visibility follows the raw text. If encoding
                    // throws, encodedQuery stays empty and no search is scheduled.
                    encodedQuery = URLEncoder.encode(editable.toString().trim(), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (editable.length() > 0) {
                    recommendPanel.setVisibility(View.GONE);
                } else {
                    if (showRecommend) {
                        recommendPanel.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // For a null editable, the recommend panel is shown whatever showRecommend holds.
                clearButton.setVisibility(View.GONE);
                recommendPanel.setVisibility(View.VISIBLE);
            }
            // 限制搜索的时间
            if (pendingSearch != null) {
                // Debounce. If the same key is already pending, for example "ab" followed by "ab
                // ", the method returns early and leaves the list and loading view as they are.
                // Otherwise the older runnable is cancelled, so only the last edit within 200 ms
                // is searched.
                if (TextUtils.equals(pendingSearch.query, encodedQuery)) {
                    return;
                }
                handler.removeCallbacks(pendingSearch);
            }

            // Uses the untrimmed text, so input of only spaces shows the list and keyboard button
            // even though encodedQuery is empty and nothing is searched.
            if (!TextUtils.isEmpty(rawQuery) && rawQuery.length() > 0) {
                keyboardButton.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.VISIBLE);
            } else {
                keyboardButton.setVisibility(View.INVISIBLE);
                refreshListView.setVisibility(View.GONE);
            }

            // Old results are cleared at once, before the delayed request answers.
            showEmptyView(false);
            resultAdapter.clearItems();
            // An empty key sends no request and only blanks the pending query for the duplicate
            // check.
            if (TextUtils.isEmpty(encodedQuery)) {
                setLoadingVisible(SearchFragment.this, false);
                if (pendingSearch != null) {
                    pendingSearch.query = encodedQuery;
                }
            } else {

                setLoadingVisible(SearchFragment.this, true);
                // The runnable captures the key when it is created but reads page when it runs;
                // right after an edit that value is 1. It requests 20 users per page.
                pendingSearch = new PendingSearch(encodedQuery) {
                    @Override
                    public void run() {
                        LiveApi.fetchPagedUsers(1, query, page, 20, new SearchMessageHandler(SearchFragment.this));
                        if (!requested) {
                            requested = true;
                        }
                    }
                };
                handler.postDelayed(pendingSearch, 200);
            }
        }
    };

    public final void showDataFragment() {
        if (dataFragment != null) {
            getChildFragmentManager().beginTransaction().show(dataFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Static counterpart of showDataFragment; both do nothing while dataFragment is null.
     */
    public static void hideDataFragment(SearchFragment resf) {
        if (resf.dataFragment != null) {
            resf.getChildFragmentManager().beginTransaction().hide(resf.dataFragment).commitAllowingStateLoss();
        }
    }

    /** The go-out screen was opened from the recommend panel: the search screen closes behind it. */
    public void onGoOutClicked() {
        // Hides the keyboard before finishing, while searchInput still has a window token.
        hideKeyboard();
        finishActivity(this);
    }

    /**
     * Any exception is printed and swallowed, so a failure to hide the keyboard never reaches the
     * caller.
     */
    public void hideKeyboard() {
        try {
            byte[] data = {};
            byte[] key = {-64, 5};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            ((InputMethodManager) attachedActivity
                    .getSystemService(new String(data, StandardCharsets.UTF_8)))
                    .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Exceptions from stopping the watcher are swallowed so the cleanup below still runs.
            if (pendingRequest != null) {
                pendingRequest.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removes one page entry from the shared HomePageDataMgr instance, from both maps and
        // through removePageData, under the key built below.
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        byte[] data = {-44};
        byte[] key = {-29, -42};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        String pageKey = new String(data, StandardCharsets.UTF_8);
        dataMgr.pageDataMap.remove(pageKey);
        dataMgr.pageStateMap.remove(pageKey);
        dataMgr.removePageData(pageKey);
        EventHub.getInstance().unregister(this);
    }

    /**
     * Called for UserTag events posted through EventHub; null events are ignored.
     */
    public void onEventMainThread(UserTag mEvent) {
        if (mEvent != null) {
            resultAdapter.updateFollowState(mEvent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        byte[] data = {};
        byte[] key = {-5, 122};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-18, 9};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < data2.length) {
            if (keyIndex2 >= key2.length) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        new String(data2, StandardCharsets.UTF_8);
        // Records visibility in the base class's flag.
        visibleFlag = !hidden;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ist) {
            // setText("") runs afterTextChanged synchronously. That resets paging, cancels any
            // pending search and clears the list before the branches below run.
            searchInput.setText("");
            // With showRecommend set, only focus moves to focusTarget. Otherwise the data fragment
            // is shown, the clear button hidden and the back view restored.
            if (showRecommend) {
                focusTarget.requestFocus();
            } else {
                showDataFragment();
                clearButton.setVisibility(View.GONE);
                setBackVisible(true);
            }
            showEmptyView(false);
            hideKeyboard();
        } else if (id == R.id.ita) {
            showEmptyView(false);
            // Clears the input, forces the soft keyboard up and shows the recommend panel,
            // whatever showRecommend holds.
            searchInput.setText("");
            try {
                byte[] data = {};
                byte[] key = {61, 70};
                int index = 0;
                int keyIndex = 0;
                while (index < 12) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                ((InputMethodManager) attachedActivity.getSystemService(
                        new String(data, StandardCharsets.UTF_8))).showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
            } catch (Exception e) {
                e.printStackTrace();
            }
            recommendPanel.setVisibility(View.VISIBLE);
        } else if (id == R.id.itm) {
            hideKeyboard();
        }
        // Reports every click to Sensors tracking, whichever view was clicked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws the result rows after a configuration change; the adapter is null until
        // onCreateView has run.
        BaseAdapter adapter = this.resultAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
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
