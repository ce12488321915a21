/*
 * Shows one follow category of users as a paged RecyclerView list, with a search box that filters
 * it by keyword. A non-empty keyword schedules a delayed SearchTask on mainHandler, replacing any
 * pending one, and the task fetches matches through LiveApi.fetchPagedList. Empty text cancels the
 * task and reloads the plain list through loadUsers, which asks ApiClient for FRIEND and
 * LiveApi.fetchRoomList for other types. Both load callbacks move to the UI thread, clear the
 * loading flag and pass code-1 results to showUsers. The page and loading fields are shared by
 * these paths, and followType must be read in onCreate before onCreateView hands it to the
 * adapter.
 */
package app.follow;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.EmptyStateView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import app.session.CardInfo;
import app.session.LiveApi;
import app.session.UserManager;

import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.follow3.FollowAdapter;

import app.live.ui2.UiUtils;

import app.dialog6.TextValidator;

import app.ui4.ClearTextClickListener;
import app.ui4.FollowHost;
import app.ui4.LoadMoreAction;

import app.async.MainHandler;

import app.connection.FileLogger;

import app.crypto.XorCodec;

import app.media2.ResultCallback;

import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class FollowListFragment extends BaseFra implements TextWatcher {
    /**
     * Assigned once in the static block at the end of the class and used as the tag for the load
     * log.
     */
    public static final String TAG;
    /**
     * Argument key under which onCreate reads the serialized FollowType from the fragment
     * arguments.
     */
    public static final String ARG_FOLLOW_TYPE;
    public EmptyStateView emptyView;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public FollowAdapter adapter;
    public ShapeImageView clearButton;
    public EditText searchInput;
    public TextValidator.FollowType followType;
    /**
     * Latest trimmed search text, rewritten on every text change.
     */
    public String keyword;
    /**
     * One-based page index for requests; it is reset to 1 by each new search and by clearing the
     * search box.
     */
    public int page = 1;
    /**
     * True while a loadUsers request is in flight. It is cleared only inside the UI-thread part of
     * the load callbacks.
     */
    public boolean loading;
    /**
     * Cached so onCreateView inflates and wires the views only once per fragment instance.
     */
    public View rootView;
    /**
     * Copied into adapter.host when the views are built, so it must be assigned before
     * onCreateView runs.
     */
    public FollowHost itemListener;
    /**
     * Last search scheduled on mainHandler, kept so it can be compared with new text or cancelled.
     */
    public SearchTask pendingSearch;

    /**
     * A Runnable that remembers the query it was created for, which lets afterTextChanged spot
     * repeated text and skip rescheduling.
     */
    public abstract static class SearchTask implements Runnable {
        public String query;

        public SearchTask(String query) {
            this.query = query;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Surrounding spaces are trimmed, so "ab " and "ab" count as the same keyword.
        keyword = s.toString().trim().toString();
        if (!TextUtils.isEmpty(keyword)) {
            adapter.clear();
            clearButton.setVisibility(View.VISIBLE);
            // If the pending task already carries this keyword, the method returns without
            // scheduling again. For example, adding a trailing space to "ab" still yields "ab",
            // and the earlier task stays in place.
            if (pendingSearch != null) {
                if (TextUtils.equals(pendingSearch.query, keyword)) {
                    return;
                } else {
                    // A different keyword cancels the older task, so only the newest text leads to
                    // a fetch.
                    mainHandler.removeCallbacks(pendingSearch);
                }
            }
            pendingSearch = new SearchTask(keyword) {
                @Override
                public void run() {
                    // Search results always start from the first page.
                    page = 1;
                    final String keyword = this.query;
                    if (!TextUtils.isEmpty(keyword)) {
                        final String trimmed = keyword.trim().toString();
                        if (!TextUtils.isEmpty(trimmed)) {
                            String type;
                            // Picks the list type string from followType. Any type other than
                            // FOLLOWING or FOLLOWERS sends an empty string.
                            if (followType == TextValidator.FollowType.FOLLOWING) {
                                // XOR-decode the list type for followed users
                                byte[] data = {};
                                byte[] key = {59, -63};
                                for (int i = 0, j = 0; i < 9; i++, j++) {
                                    if (j >= 2) {
                                        j = 0;
                                    }
                                    data[i] ^= key[j];
                                }
                                type = new String(data, StandardCharsets.UTF_8);
                            } else if (followType == TextValidator.FollowType.FOLLOWERS) {
                                // XOR-decode the list type for followers
                                byte[] data = {};
                                byte[] key = {89, -79};
                                for (int i = 0, j = 0; i < 8; i++, j++) {
                                    if (j >= 2) {
                                        j = 0;
                                    }
                                    data[i] ^= key[j];
                                }
                                type = new String(data, StandardCharsets.UTF_8);
                            } else {
                                type = "";
                            }
                            byte[] firstData = {};
                            byte[] firstKey = {54, 97};
                            for (int i = 0, j = 0; i < 16; i++, j++) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                firstData[i] ^= firstKey[j];
                            }
                            new String(firstData, StandardCharsets.UTF_8);
                            byte[] secondData = {};
                            byte[] secondKey = {83, 1};
                            for (int i = 0, j = 0; i < 9; i++, j++) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                secondData[i] ^= secondKey[j];
                            }
                            new String(secondData, StandardCharsets.UTF_8);
                            // Requests page `page` with 20 rows for the trimmed keyword. The
                            // results are routed to SearchResultCallback, which receives this
                            // fragment.
                            LiveApi.fetchPagedList(type, trimmed, page, 20,
                                    new SearchResultCallback(FollowListFragment.this));
                        }
                    }
                }
            };
            // This is a 200 ms debounce. Typing "abc" with less than 200 ms between keys replaces
            // the task twice, so only one search, for "abc", is sent.
            mainHandler.postDelayed(pendingSearch, 200L);
        } else {
            // Empty text hides the clear button and cancels the pending search.
            clearButton.setVisibility(View.GONE);
            mainHandler.removeCallbacks(pendingSearch);
            if (pendingSearch != null) {
                // Storing the empty keyword makes a later retype of the old text count as new. For
                // example, typing "ab", clearing it and typing "ab" again schedules a fresh
                // search.
                pendingSearch.query = keyword;
            }
            // After the page is reset, the full list is reloaded without the progress bar.
            page = 1;
            loadUsers(false);
        }
    }

    /**
     * A null list leaves the rows untouched but still refreshes the empty view. Page 1 replaces
     * the rows and later pages append to them, so a second page of 20 grows the list from 20 to 40
     * rows.
     */
    public final void showUsers(List<CardInfo> items) {
        if (items != null) {
            if (page == 1) {
                adapter.clear();
            }
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
        // The empty state is visible exactly when the adapter holds no items.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Fetches page `page` of the current follow type, showing the progress bar only when
     * showProgress is true.
     */
    public final void loadUsers(boolean showProgress) {
        // Logs a message built from followType and page, together with the loading flag, under TAG
        // before the guard runs.
        UiUtils.sendLogFlag(new StringBuilder()
                .append(XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}))
                .append(followType)
                .append(XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}))
                .append(page)
                .append(XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{})), loading, TAG);
        // A call made while a request is in flight does nothing, which prevents overlapping page
        // loads.
        if (loading) {
            return;
        }
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loading = true;
        // FRIEND lists come from ApiClient. Every other type goes through LiveApi.fetchRoomList.
        if (followType == TextValidator.FollowType.FRIEND) {
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(final int code, final Object data) {
                    FileLogger.logEvent(XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}),
                            XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}) + followType
                            + XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}) + code
                            + XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}) + data);
                    // The result is handled through runOnUiThread because it touches views and
                    // fragment state.
                    MainHandler.runOnUiThread(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            // The spinner is hidden and loading is cleared for every code, so a
                            // failed call still allows the next load. Only code 1 is treated as
                            // success, and its data is cast to List<CardInfo>.
                            progressBar.setVisibility(View.GONE);
                            loading = false;
                            if (code == 1) {
                                List<CardInfo> body = (List<CardInfo>) data;
                                FileLogger.logEvent(XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}),
                                        XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}) + followType
                                        + XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{})
                                        + (body == null ? XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}) : ("" + body.size())));
                                showUsers(body);
                            }
                        }
                    });
                }
            };
            // Exceptions thrown while starting the friend request are caught and printed instead
            // of being propagated.
            try {
                ApiClient.getInstance().requestFriendList(callback, page, 20, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Passes 2 for FOLLOWING and 1 for any other non-friend type, together with the
            // current session token from UserManager.
            LiveApi.fetchRoomList(followType == TextValidator.FollowType.FOLLOWING ? 2 : 1,
                    UserManager.instance.getToken(), page, 20, new ResultCallback() {
                        @Override
                        public void onResult(final int code, final Object data) {
                            FileLogger.logEvent(XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}),
                                    XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}) + followType
                                    + XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}) + code
                                    + XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}) + data);
                            MainHandler.runOnUiThread(new Runnable() {
                                @Override
                                @SuppressWarnings("unchecked")
                                public void run() {
                                    // This mirrors the friend branch: the spinner and flag are
                                    // reset on any result, and only code 1 is shown.
                                    progressBar.setVisibility(View.GONE);
                                    loading = false;
                                    if (code == 1) {
                                        List<CardInfo> body = (List<CardInfo>) data;
                                        FileLogger.logEvent(XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}),
                                                XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}) + followType
                                                + XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{})
                                                + (body == null ? XorCodec.xorDecoder.decode(new byte[]{}, new byte[]{}) : ("" + body.size())));
                                        showUsers(body);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Finds the first row whose user id equals the item's, copies only its status and redraws that
     * one row. It returns silently if the views are not built yet or no row matches.
     */
    public void updateItem(@NonNull CardInfo item) {
        if (recyclerView == null || adapter == null || adapter.items == null) {
            return;
        }
        for (int i = 0; i < adapter.items.size(); i++) {
            CardInfo entry = adapter.items.get(i);
            // Calls equals on the stored entry's userId, so every listed entry needs a non-null
            // user and userId.
            if (entry.user.userId.equals(item.user.userId)) {
                entry.status = item.status;
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedBundle) {
        super.onCreate(savedBundle);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle holding ARG_FOLLOW_TYPE.
        followType = (TextValidator.FollowType) getArguments().getSerializable(ARG_FOLLOW_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedBundle) {
        // When the view is requested again, the cached root is returned without inflating or
        // reloading the list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cbn, parent, false);
            emptyView = rootView.findViewById(R.id.awm);
            // XOR-decode the image source of the empty state
            byte[] data = {};
            byte[] key = {63, 23};
            for (int i = 0, j = 0; i < 25; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            String imageSource = new String(data, StandardCharsets.UTF_8);
            RetryImageView image = emptyView.image;
            // The image loads only if the empty view exposes an image widget.
            if (image != null) {
                image.load(imageSource, 3);
            }
            emptyView.setText(R.string.ise);
            searchInput = rootView.findViewById(R.id.bvq);
            progressBar = rootView.findViewById(R.id.gfj);
            // Registers the fragment as the TextWatcher, so afterTextChanged drives the search
            // flow.
            searchInput.addTextChangedListener(this);
            recyclerView = rootView.findViewById(R.id.iqc);
            clearButton = rootView.findViewById(R.id.ita);
            clearButton.setOnClickListener(new ClearTextClickListener(this));
            adapter = new FollowAdapter(getActivity());
            // The adapter receives followType and itemListener once, when it is created. Later
            // changes to either field do not reach it.
            adapter.followType = followType;
            adapter.host = itemListener;
            LinearLayoutManager layout = new LinearLayoutManager(attachedActivity);
            recyclerView.setLayoutManager(layout);
            recyclerView.setAdapter(adapter);
            // LoadMoreAction is given this fragment when it is attached as the scroll listener.
            recyclerView.addOnScrollListener(new LoadMoreAction(this));
            // The first load shows the progress bar, while reloads after the search box is cleared
            // do not.
            loadUsers(true);
        }
        return rootView;
    }

    // XOR-decode the log tag and the argument key
    static {
        byte[] tagData = {};
        byte[] tagKey = {116, 104};
        // The key index j wraps to 0 at the key length, so a two-byte key applies key[0] and
        // key[1] to alternating data bytes.
        for (int i = 0, j = 0; i < tagData.length; i++, j++) {
            if (j >= tagKey.length) {
                j = 0;
            }
            tagData[i] ^= tagKey[j];
        }
        // The XORed bytes are read as UTF-8 to form the tag string.
        TAG = new String(tagData, StandardCharsets.UTF_8);
        byte[] argData = {};
        byte[] argKey = {62, 125};
        // The argument key uses the same repeating-key loop with its own two-byte key.
        for (int i = 0, j = 0; i < argData.length; i++, j++) {
            if (j >= argKey.length) {
                j = 0;
            }
            argData[i] ^= argKey[j];
        }
        ARG_FOLLOW_TYPE = new String(argData, StandardCharsets.UTF_8);
    }
}
