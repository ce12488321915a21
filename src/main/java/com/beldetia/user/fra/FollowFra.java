package com.beldetia.user.fra;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog6.TextValidator;
import app.home2.FollowListActivity;
import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;
import app.session.CardInfo;
import app.session.LiveApi;
import app.session.UserInfo2;
import app.session.UserManager;

import com.plusme.live.R;

import user.list.FollowListAdapter;

import zalbero.FollowEditorActionListener;
import zalbero.FollowMessageSender;
import zalbero.FollowTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the follow list screen (following, followers or friends) of the user that
 * FollowListActivity shows: a paged list with pull-refresh and load-more, and a search box that
 * filters the loaded users by name. The search bar's look follows SearchState.
 */
public class FollowFra extends BaseFra {

    /** The search bar's state: focus and text decide it, and scrolling the list overrides it. */
    public enum SearchState {
        FOCUSED_EMPTY, FOCUSED_WITH_TEXT, UNFOCUSED_EMPTY, UNFOCUSED_WITH_TEXT, SCROLLING
    }

    /** The users loaded so far, kept whole so that a search can filter them. */
    public static class Result {
        public final List<CardInfo> users = new ArrayList<>();
    }

    public static final int PAGE_SIZE = 20;

    public View rootView;
    public EditText searchInput;
    public EditText inputView;
    public ListRefresher refreshLayout;
    public ListView listView;
    public LinearLayout emptyView;
    public ProgressBar progressBar;
    public FollowListAdapter adapter;

    public TextValidator.PageKind pageKind = TextValidator.PageKind.FOLLOWING;
    public UserInfo2 user;
    public SearchState searchState = SearchState.UNFOCUSED_EMPTY;
    public Result pendingResult;
    public String keyword = "";
    public int nextStart;
    public boolean loading;

    /** Message 1 carries a page of users: arg1 the result code, obj the list. */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what != 1 || !isActivityAlive()) {
                return;
            }
            onPageLoaded(msg.arg1, msg.obj);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getSerializable(FollowListActivity.EXTRA_PAGE_KIND) instanceof TextValidator.PageKind) {
            pageKind = (TextValidator.PageKind) args.getSerializable(FollowListActivity.EXTRA_PAGE_KIND);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FollowListActivity) {
            user = ((FollowListActivity) context).user;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_follow, container, false);
            searchInput = rootView.findViewById(R.id.bvq);
            inputView = searchInput;
            refreshLayout = rootView.findViewById(R.id.ien);
            emptyView = rootView.findViewById(R.id.vx);
            progressBar = rootView.findViewById(R.id.progress_bar);
            listView = refreshLayout.getRefreshableView();

            adapter = new FollowListAdapter(getActivity());
            adapter.followType = pageKind == TextValidator.PageKind.FOLLOWERS
                    ? TextValidator.FollowType.FOLLOWERS : TextValidator.FollowType.FOLLOWING;
            adapter.pageKind = pageKind;
            adapter.updateSelfFlag(ownerId());
            listView.setAdapter(adapter);

            refreshLayout.setOnRefreshListener(new FollowRefreshListener(this) {
                @Override
                public void onRefresh(PullRefreshLayout<ListView> refreshView) {
                    super.onRefresh(refreshView);
                    loadPage(true);
                }

                @Override
                public void onLoadMore(PullRefreshLayout<ListView> refreshView) {
                    super.onLoadMore(refreshView);
                    loadPage(false);
                }
            });
            refreshLayout.setOnScrollListener(new FollowScrollListener(this));
            listView.setOnTouchListener(new FollowTouchListener(this));
            searchInput.setOnFocusChangeListener(new FollowFocusListener(this));
            searchInput.setOnEditorActionListener(new FollowEditorActionListener(this));
            loadPage(true);
        }
        return rootView;
    }

    public final String ownerId() {
        if (user != null && !TextUtils.isEmpty(user.userId)) {
            return user.userId;
        }
        return UserManager.instance.getToken();
    }

    /** Asks for the first page (refresh) or the next one; the reply comes back as message 1. */
    public final void loadPage(boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        if (refresh) {
            nextStart = 0;
            if (adapter.getCount() == 0) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        int listType = pageKind == TextValidator.PageKind.FOLLOWERS ? 1 : 2;
        LiveApi.fetchRoomList(listType, ownerId(), nextStart, PAGE_SIZE, new FollowMessageSender(this));
    }

    @SuppressWarnings("unchecked")
    public final void onPageLoaded(int code, Object data) {
        boolean first = nextStart == 0;
        loading = false;
        progressBar.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        if (code == 1 && data instanceof List) {
            List<CardInfo> page = (List<CardInfo>) data;
            if (first || pendingResult == null) {
                pendingResult = new Result();
            }
            pendingResult.users.addAll(page);
            nextStart += page.size();
            updateUsers(this, filter(pendingResult.users, keyword), false);
        }
        emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /** The users whose name holds the keyword; all of them for an empty keyword. */
    public static List<CardInfo> filter(List<CardInfo> users, String keyword) {
        List<CardInfo> result = new ArrayList<>();
        for (CardInfo info : users) {
            if (TextUtils.isEmpty(keyword) || (info.user != null && info.user.nickname != null
                    && info.user.nickname.toLowerCase().contains(keyword.toLowerCase()))) {
                result.add(info);
            }
        }
        return result;
    }

    /** Shows the users: appended to the rows shown, or in their place. */
    public static void updateUsers(FollowFra fra, List<CardInfo> users, boolean append) {
        if (fra.adapter == null || users == null) {
            return;
        }
        if (!append) {
            fra.adapter.items.clear();
            fra.adapter.hasTypeOneItem = false;
            fra.adapter.hasTypeTwoItem = false;
        }
        fra.adapter.addItems(users);
        fra.adapter.notifyDataSetChanged();
        fra.refreshLayout.finishRefresh();
    }

    /** The keyboard's done: the loaded users are filtered by the typed name. */
    public void onInputConfirmed() {
        keyword = searchInput.getText().toString().trim();
        if (pendingResult != null) {
            updateUsers(this, filter(pendingResult.users, keyword), false);
        }
        searchInput.clearFocus();
    }

    public void setSearchState(SearchState state) {
        searchState = state;
        if (state == SearchState.SCROLLING || state == SearchState.UNFOCUSED_EMPTY
                || state == SearchState.UNFOCUSED_WITH_TEXT) {
            InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        }
        if (state == SearchState.SCROLLING && searchInput.hasFocus()) {
            searchInput.clearFocus();
        }
        if (state == SearchState.UNFOCUSED_EMPTY && !TextUtils.isEmpty(keyword)) {
            onInputConfirmed();
        }
    }

    /** A user unfollowed from another page leaves this list. */
    public void removeUser(String userId) {
        if (pendingResult != null) {
            for (int i = pendingResult.users.size() - 1; i >= 0; i--) {
                CardInfo info = pendingResult.users.get(i);
                if (info.user != null && TextUtils.equals(info.user.userId, userId)) {
                    pendingResult.users.remove(i);
                }
            }
        }
        if (adapter != null) {
            for (int i = adapter.items.size() - 1; i >= 0; i--) {
                CardInfo info = adapter.items.get(i);
                if (info.user != null && TextUtils.equals(info.user.userId, userId)) {
                    adapter.items.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
