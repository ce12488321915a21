/*
 * Shows the user's contacts in a list grouped under letter headers, with a letter index bar for
 * jumping between them. onCreate picks one of two list requests from an argument, and onCreateView
 * wires up the views and loads page 1. loadContacts sends a request for 50 contacts, and its
 * callback posts the result to the main-thread handler. The handler collects pages into contacts
 * and keeps asking for more while a page is full. Once the last page arrives, it sorts the
 * contacts, rebuilds the adapter and passes the header letters to the index bar.
 */
package com.beldetia.letter.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;

import app.session.CardInfo;
import app.session.UserManager;

import app.letter.ui.LetterIndexBar;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.adapter.MsgContactAdapter;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import listeners.MsgContactRefreshRunnable;
import listeners.MsgContactSearchCallback;
import listeners.MsgContactAdapterCallback;
import listeners.MsgContactRefreshListener;
import listeners.MsgContactSearchWatcher;
import listeners.MsgContactFocusListener;
import listeners.MsgContactClearClickListener;
import listeners.MsgContactTouchListener;

import app.ui13.TapAwareSwipeLayout;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import app.api.ItemListRequest;
import app.api.SearchListRequest;

import app.session.ApiClient;

import app.media2.ResultCallback;

public class MsgContactFragment extends BaseFra {
    /**
     * Argument key for the boolean that selects the follow request; it is assigned once in the
     * static block below.
     */
    public static final String ARG_KEY;
    public LetterIndexBar letterIndex;
    public RecyclerView recyclerView;
    public View emptyView;
    public TapAwareSwipeLayout refreshLayout;
    public EditText searchEdit;
    public BitmapGuardImageView actionBar;
    public LMTextView hintText;
    public View divider;
    public MsgContactAdapter adapter;
    /**
     * Collects contacts across pages until the last page arrives, and is cleared whenever page 1
     * comes back.
     */
    public List<CardInfo> contacts = new ArrayList<>();
    /**
     * The next page to request, counted from 1, and raised by the handler after each full page.
     */
    public int page = 1;
    /**
     * Must be set before onCreateView, because the adapter's item listener is attached only when
     * this is true.
     */
    public boolean selectable = false;
    public boolean useFollowApi = false;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.arg1 == 1) {
                    if (page == 1) {
                        contacts.clear();
                    }
                    List<CardInfo> list = (List<CardInfo>) msg.obj;
                    contacts.addAll(list);
                    // A page of exactly 50, the size loadContacts asks for, is taken to mean more
                    // may follow, so the next page is fetched before anything is shown; for 120
                    // contacts, pages 1 and 2 bring 50 each and page 3 brings 20 and ends the
                    // load.
                    if (list != null && list.size() == 50) {
                        page++;
                        loadContacts();
                    } else if (page == 1 && list.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    } else {
                        refreshLayout.setRefreshing(false);
                        // Sorts by account with String.compareTo, which is case-sensitive, so the
                        // order of the letter sections follows that comparison.
                        Collections.sort(contacts, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                CardInfo contact1 = (CardInfo) o1;
                                return contact1.user.account.compareTo(((CardInfo) o2).user.account);
                            }
                        });
                        adapter.clear();
                        // Headers are added first and the sorted contacts after them, then headers
                        // left without contacts are removed, so the index bar only lists letters
                        // that have rows.
                        adapter.addLetterHeaders();
                        adapter.addSorted(contacts);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        adapter.removeEmptyHeaders();
                        ArrayList<String> letters = new ArrayList<>();
                        // Header texts are collected in adapter order, so each letter in the index
                        // bar lines up with its section in the list.
                        for (int i = 0; i < adapter.items.size(); i++) {
                            if (adapter.items.get(i) instanceof MsgContactAdapter.SectionHeader) {
                                letters.add(((MsgContactAdapter.SectionHeader) adapter.items.get(i)).text);
                            }
                        }
                        letterIndex.setLetterList(letters);
                    }
                } else {
                    // Any failed result hides the list and shows the empty view; the toast is
                    // skipped when the fragment is detached.
                    refreshLayout.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ToastUtils.showToast(getActivity(), R.string.ggp, 0);
                    }
                }
            }
        }
    };

    static {
        byte[] decode = {};
        byte[] k = {-90, 58};
        // Each byte is XOR-ed with the key byte at the same index, and the key repeats when j
        // wraps to 0.
        for (int i = 0, j = 0; i < decode.length; i++, j++) {
            if (j >= k.length) {
                j = 0;
            }
            decode[i] ^= k[j];
        }
        ARG_KEY = new String(decode, StandardCharsets.UTF_8);
    }

    /**
     * Brings the row at adapter position pos to the top when it is already on screen, and uses
     * scrollToPosition otherwise; for example, with rows 10 to 20 visible and pos 15, child 5's
     * top offset is scrolled away so row 15 sits at the top.
     */
    public static void scrollToLetter(MsgContactFragment fragment, int pos) {
        int firstVisiblePos = ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisiblePos = ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // At or above the first visible row, scrollToPosition puts the row at the top edge,
        // because that is the edge it scrolls in from.
        if (pos <= firstVisiblePos) {
            fragment.recyclerView.scrollToPosition(pos);
        } else if (pos <= lastVisiblePos) {
            // Visible children are indexed from the first visible row, so pos - firstVisiblePos
            // picks the right child view.
            int top = fragment.recyclerView.getChildAt(pos -
                    firstVisiblePos).getTop();
            fragment.recyclerView.scrollBy(0, top);
        } else {
            // A row below the screen is only scrolled into view, so it ends up near the bottom
            // edge rather than the top.
            fragment.recyclerView.scrollToPosition(pos);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cached screen metrics no longer apply after a configuration change
        if (ScreenUtils.matchesModelFirst() || ScreenUtils.matchesModelSecond()) {
            ScreenUtils.cachedRealHeight = -1;
            ScreenUtils.cachedRealWidth = -1;
            ScreenUtils.cachedWidthScale = null;
            ScreenUtils.cachedHeightScale = null;
        }
        if (this.adapter != null) {
            // Rebinds the rows so they are laid out again for the new configuration.
            this.adapter.notifyDataSetChanged();
        }
        byte[] decode = {};
        byte[] k = {30, -77};
        for (int i = 0, j = 0; i < decode.length; i++, j++) {
            if (j >= k.length) {
                j = 0;
            }
            decode[i] ^= k[j];
        }
        new String(decode, StandardCharsets.UTF_8);
        byte[] decode2 = {};
        byte[] k2 = {88, -97};
        for (int i = 0, j = 0; i < decode2.length; i++, j++) {
            if (j >= k2.length) {
                j = 0;
            }
            decode2[i] ^= k2[j];
        }
        new String(decode2, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments, useFollowApi stays false and the search request is used.
            useFollowApi = bundle.getBoolean(ARG_KEY, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.amn, container, false);
        letterIndex = rootView.findViewById(R.id.aye);
        letterIndex.setOnIndexChangedListener(new MsgContactSearchCallback(this));
        recyclerView = rootView.findViewById(R.id.ayg);
        emptyView = rootView.findViewById(R.id.layout_empty_contact);
        adapter = new MsgContactAdapter(getActivity());

        // Without selectable set, rows get no listener, so tapping a contact does nothing here.
        if (selectable) {
            adapter.listener = new MsgContactAdapterCallback(this);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout = rootView.findViewById(R.id.ayh);
        refreshLayout.setOnRefreshListener(new MsgContactRefreshListener(this));
        searchEdit = rootView.findViewById(R.id.cop);
        actionBar = rootView.findViewById(R.id.iti);
        hintText = rootView.findViewById(R.id.coo);
        divider = rootView.findViewById(R.id.iso);
        searchEdit.addTextChangedListener(new MsgContactSearchWatcher(this));

        searchEdit.setOnFocusChangeListener(new MsgContactFocusListener(this));
        hintText.setOnClickListener(new MsgContactClearClickListener(this));
        refreshLayout.setOnTouchListener(new MsgContactTouchListener(this));
        // Posted so the runnable runs after the layout has been attached and measured.
        refreshLayout.post(new MsgContactRefreshRunnable(this));
        // Kept invisible until the handler has shown either the contacts or the empty view.
        recyclerView.setVisibility(View.INVISIBLE);
        // Resetting to page 1 makes the handler clear any contacts from an earlier load before
        // adding new ones.
        page = 1;
        loadContacts();
        return rootView;
    }

    public final void loadContacts() {
        ApiClient client = ApiClient.getInstance();
        // The callback only posts message 1 with the result code, page and result, so all handling
        // runs on the main thread.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object resultObj) {
                Message msg = handler.obtainMessage(1);
                msg.arg1 = resultCode;
                msg.arg2 = page;
                msg.obj = resultObj;
                handler.sendMessage(msg);
            }
        };

        String userName = "";
        if (TextUtils.isEmpty(userName)) {
            userName = UserManager.instance.getToken();
        }

        // The page number is read when the request is built, so later changes to page do not
        // affect a request already sent.
        int currentPage = page;
        boolean useFollow = useFollowApi;
        if (useFollow) {
            // Both requests ask for 50 rows, matching the full-page check in the handler; the
            // follow request is used when useFollowApi is set.
            ItemListRequest request = new ItemListRequest(userName, callback, currentPage, 50);
            HttpManager.getInstance().enqueue(request);
        } else {
            SearchListRequest request = new SearchListRequest(userName, callback, currentPage, 50);
            HttpManager.getInstance().enqueue(request);
        }
    }
}
