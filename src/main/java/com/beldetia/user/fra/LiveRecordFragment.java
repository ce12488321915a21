/*
 * Shows a user's live replays as a paged list with pull-to-refresh and load-more. onCreate reads
 * the page type and the user's profile from the arguments. onCreateView builds the swipe layout,
 * recycler, adapter, scroll listener and the ReplayHandler. tryLoad starts the first request only
 * after the view exists and the fragment is visible. requestPage sends an HTTP request whose
 * callback posts a Message to the handler: what is 0, arg1 is the status, arg2 is the page and obj
 * is the result. ReplayHandler then merges, filters and sorts the items, and shows either the
 * no-data layout or a status header built from errorCode. The loading and nextPage fields are
 * shared by all three entry points: first load, refresh and scroll.
 */
package com.beldetia.user.fra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.session.ImprovedSwipeLayout;
import app.session.LiveApi;
import app.session.UserProfile;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.adapter.LiveReplayAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.main.GameItem;
import app.main.TopSpacingGridDecoration;

import app.home2.AnchorProfileActivity;

import app.crypto.XorCodec;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.dynamic.report.ReplayItemListener;
import app.res.ResourceProvider;
import app.ui.listeners2.ToastHelper;
import user.list.ReplayComparator;

import zalbero.LiveRecordVipClickListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveRecordFragment extends BaseFra {
    /**
     * Bundle keys read in onCreate; both are assigned in the static block.
     */
    public static final String ARG_PAGE_TYPE;
    public static final String ARG_USER_INFO;

    public LiveReplayAdapter adapter;
    public EmptyStateListener emptyStateListener;
    public View emptyView;
    public LMTextView emptyText;
    public View retryButton;
    public View rootView = null;
    public RecyclerView recyclerView = null;
    public SwipeRefreshLayout refreshLayout;
    public View loadingView;
    public LinearLayout noDataLayout = null;
    public boolean loading;
    public boolean viewCreated;
    /**
     * Makes tryLoad start a load at most once for this fragment instance.
     */
    public boolean dataRequested;
    public UserProfile replayInfo;
    /**
     * Copied from the result's count on each successful response. It picks the header message and
     * the visibility of the retry button.
     */
    public int errorCode = 0;
    /**
     * Page to request next, counted from 1. It resets to 1 on first load or refresh, and grows by
     * one after each response that carries items.
     */
    public int nextPage = 1;
    public ReplayHandler handler = null;
    public ReplayListener replayListener;
    /**
     * A value of 1 maps to the adapter's ME page and 2 to ANCHOR; the status header is built only
     * for 1.
     */
    public int pageType = 1;
    public String userId;

    static {
        // Each call decodes empty input; only the second and third results are kept as the
        // argument keys.
        XorCodec codec = ChatUtils.decoderE;
        codec.decode(new byte[0], new byte[0]);
        ARG_PAGE_TYPE = codec.decode(new byte[0], new byte[0]);
        ARG_USER_INFO = codec.decode(new byte[0], new byte[0]);
        codec.decode(new byte[0], new byte[0]);
    }

    public interface EmptyStateListener {
    }

    public interface ReplayListener {
        /**
         * Called with 0 after every successful response has been handled.
         */
        void onLoadFinished(int status);
        void onItemBitmapReady(GameItem replayRankBo, Bitmap bitmap);
        /**
         * Receives each returned item whose isFreeType() is true; such items are left out of the
         * list.
         */
        void onItemSkipped(GameItem replayRankBo);
    }

    /**
     * Created in onCreateView with the no-argument Handler constructor, so messages are handled on
     * the thread that built the view. This lets the callback's results touch views safely from
     * there.
     */
    public class ReplayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity or fragment has gone are dropped, and only
            // messages with what 0 are handled.
            if (!LiveRecordFragment.this.isActivityAlive()) {
                return;
            }
            if (LiveRecordFragment.this.isAdded() && msg.what == 0) {
                LiveRecordFragment.this.loading = false;
                setLoading(false);
                // arg1 holds the status passed to the callback, and 1 is treated as success; any
                // other status goes to the toast branch.
                if (msg.arg1 == 1) {
                    Object data = msg.obj;
                    if (data != null && data instanceof LiveApi.UserDetailRequest.UserDetailResult) {
                        LiveApi.UserDetailRequest.UserDetailResult result = (LiveApi.UserDetailRequest.UserDetailResult) data;
                        LiveRecordFragment.this.errorCode = result.count;
                        List<GameItem> replayRankList = result.items;
                        if (replayRankList == null) {
                            replayRankList = new ArrayList<>();
                        }
                        ArrayList<GameItem> playableList = new ArrayList<>();
                        if (!replayRankList.isEmpty()) {
                            // The page counter moves on only when items came back. An empty page
                            // leaves it where it is and marks noMoreData instead.
                            LiveRecordFragment.this.nextPage++;
                            for (GameItem replayRankBo : replayRankList) {
                                if (replayRankBo != null) {
                                    if (!replayRankBo.isFreeType()) {
                                        playableList.add(replayRankBo);
                                        continue;
                                    }
                                    if (LiveRecordFragment.this.replayListener != null) {
                                        LiveRecordFragment.this.replayListener.onItemSkipped(replayRankBo);
                                    }
                                }
                            }
                            // the first page replaces the current list
                            if (msg.arg2 == 1) {
                                // arg2 is the requested page, so a response for page 1 wipes the
                                // old rows and the header before the new ones are appended. This
                                // happens only when the response has items.
                                LiveReplayAdapter firstPageAdapter = LiveRecordFragment.this.adapter;
                                if (firstPageAdapter.replayList != null) {
                                    firstPageAdapter.headerView = null;
                                    firstPageAdapter.replayList.clear();
                                    firstPageAdapter.notifyDataSetChanged();
                                }
                            }
                            if (playableList.size() > 0) {
                                LiveReplayAdapter appendAdapter = LiveRecordFragment.this.adapter;
                                appendAdapter.userInfo = LiveRecordFragment.this.replayInfo;
                                appendAdapter.replayList.addAll(playableList);
                            }
                            LiveReplayAdapter sortAdapter = LiveRecordFragment.this.adapter;
                            if (sortAdapter.replayList != null && sortAdapter.replayList.size() > 0) {
                                // The whole list is re-sorted after each append, so rows from
                                // later pages are merged into the comparator's order rather than
                                // simply added at the end.
                                Collections.sort(sortAdapter.replayList, new ReplayComparator(sortAdapter));
                            }
                            LiveRecordFragment.this.adapter.notifyDataSetChanged();
                        } else {
                            LiveReplayAdapter emptyAdapter = LiveRecordFragment.this.adapter;
                            emptyAdapter.noMoreData = true;
                            emptyAdapter.notifyDataSetChanged();
                        }
                    }
                    if (LiveRecordFragment.this.replayListener != null) {
                        LiveRecordFragment.this.replayListener.onLoadFinished(0);
                    }
                    // An adapter count of exactly 1 is treated as having no replays: noDataLayout
                    // is shown, and on the ME page an existing header view is removed.
                    if (LiveRecordFragment.this.adapter.getItemCount() == 1) {
                        LiveRecordFragment.this.noDataLayout.setVisibility(View.VISIBLE);
                        if (LiveRecordFragment.this.recyclerView != null && LiveRecordFragment.this.pageType == 1 && LiveRecordFragment.this.emptyView != null) {
                            LiveReplayAdapter headerAdapter = LiveRecordFragment.this.adapter;
                            headerAdapter.headerView = null;
                            headerAdapter.notifyItemMoved(0, 1);
                            headerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        LiveRecordFragment.this.noDataLayout.setVisibility(View.GONE);
                        if (LiveRecordFragment.this.recyclerView != null && LiveRecordFragment.this.pageType == 1) {
                            if (LiveRecordFragment.this.emptyView == null) {
                                // The status header is inflated once and reused on later
                                // responses; its retry button gets the click listener only at that
                                // point.
                                LiveRecordFragment.this.emptyView = LayoutInflater.from(LiveRecordFragment.this.getActivity()).inflate(R.layout.cmq, LiveRecordFragment.this.recyclerView, false);
                                LiveRecordFragment.this.emptyText = LiveRecordFragment.this.emptyView.findViewById(R.id.ifc);
                                LiveRecordFragment.this.retryButton = LiveRecordFragment.this.emptyView.findViewById(R.id.mfu);
                                LiveRecordFragment.this.retryButton.setOnClickListener(new LiveRecordVipClickListener(LiveRecordFragment.this));
                            }
                            LiveReplayAdapter headerAdapter = LiveRecordFragment.this.adapter;
                            headerAdapter.headerView = LiveRecordFragment.this.emptyView;
                            headerAdapter.notifyItemInserted(0);
                            LiveRecordFragment.this.adapter.notifyDataSetChanged();
                            LiveRecordFragment.this.emptyText.setVisibility(View.VISIBLE);
                            // The errorCode chooses the header text. For 0 it shows message iiq
                            // with retry; for 1 it shows iip formatted with 30, with retry; for 2
                            // it shows iip with 90, without retry; for 3 it shows iir, without
                            // retry. Any other value leaves the previous text in place.
                            switch (LiveRecordFragment.this.errorCode) {
                                case 0:
                                    LiveRecordFragment.this.retryButton.setVisibility(View.VISIBLE);
                                    LiveRecordFragment.this.emptyText.setAppText(R.string.iiq);
                                    break;
                                case 1:
                                    LiveRecordFragment.this.retryButton.setVisibility(View.VISIBLE);
                                    LiveRecordFragment.this.emptyText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.iip, Integer.valueOf(30)));
                                    break;
                                case 2:
                                    LiveRecordFragment.this.retryButton.setVisibility(View.GONE);
                                    LiveRecordFragment.this.emptyText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.iip, Integer.valueOf(90)));
                                    break;
                                case 3:
                                    LiveRecordFragment.this.retryButton.setVisibility(View.GONE);
                                    LiveRecordFragment.this.emptyText.setAppText(R.string.iir);
                                    break;
                            }
                            // This check overrides the retry visibility set in the switch. For
                            // example, errorCode 2 hides retry, but a true isVipLimited() shows it
                            // again.
                            if (LiveRecordFragment.this.isVipLimited()) {
                                LiveRecordFragment.this.retryButton.setVisibility(View.VISIBLE);
                            } else {
                                LiveRecordFragment.this.retryButton.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // the failure message is stored xor-encoded
                    byte[] encoded = {};
                    byte[] key = {-70, -77};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 18) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        encoded[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    ToastHelper.show(new String(encoded, charset));
                }
            }
        }
    }

    /**
     * Hosts that are AnchorProfileActivity use loadingView instead of the swipe spinner to show
     * loading. Stopping hides loadingView for those hosts and always stops the spinner.
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            if (this.attachedActivity instanceof AnchorProfileActivity) {
                this.loadingView.setVisibility(View.VISIBLE);
            } else {
                this.refreshLayout.setRefreshing(true);
            }
        } else {
            if (this.attachedActivity instanceof AnchorProfileActivity) {
                this.loadingView.setVisibility(View.GONE);
            }
            this.refreshLayout.setRefreshing(false);
        }
    }

    public final void tryLoad() {
        // All three conditions must hold. Because both onViewCreated and setUserVisibleHint(true)
        // call this method, whichever of them comes second starts the load.
        if (getUserVisibleHint() && this.viewCreated && !this.dataRequested) {
            setLoading(true);
            if (!this.loading) {
                this.loading = true;
                this.nextPage = 1;
                requestPage(this.nextPage);
            }
            // Set even when a request was already running, so a later visibility change never
            // starts a second initial load.
            this.dataRequested = true;
        }
    }

    public final void requestPage(int page) {
        String userId = this.userId;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int status, Object data) {
                // The page goes into arg2 so the handler can tell a first page, which replaces the
                // rows, from a later page, which is appended. Posting through the handler moves
                // the result onto the handler's thread.
                Message.obtain(LiveRecordFragment.this.handler, 0, status, page, data).sendToTarget();
            }
        };
        int apiState = LiveApi.NONE;
        // Requests up to 10 replays for the stored userId on the given page.
        HttpManager.getInstance().execute(new LiveApi.UserDetailRequest(userId, page, 10, callback));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments must be present here. The page type defaults to 1, the ME layout, when the
        // key is missing.
        this.pageType = args.getInt(ARG_PAGE_TYPE, 1);
        // A replayInfo assigned on the public field before onCreate is kept; otherwise it is read
        // from the arguments. userId stays null when no profile is available.
        if (this.replayInfo == null) {
            this.replayInfo = (UserProfile) args.getParcelable(ARG_USER_INFO);
        }
        if (this.replayInfo != null) {
            this.userId = this.replayInfo.userId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.amh, container, false);
        this.refreshLayout = this.rootView.findViewById(R.id.jjp);
        this.loadingView = this.rootView.findViewById(R.id.progress_bar);
        if (this.refreshLayout instanceof ImprovedSwipeLayout) {
            ((ImprovedSwipeLayout) this.refreshLayout).setRefreshEnable(true);
            ((ImprovedSwipeLayout) this.refreshLayout).setEnabled(true);
        }
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull clears noMoreData and reloads from page 1. While a request is in flight,
                // the pull starts nothing, and the spinner stops when that request's response is
                // handled.
                LiveRecordFragment.this.adapter.noMoreData = false;
                if (!LiveRecordFragment.this.loading) {
                    LiveRecordFragment.this.loading = true;
                    LiveRecordFragment.this.nextPage = 1;
                    LiveRecordFragment.this.requestPage(LiveRecordFragment.this.nextPage);
                }
            }
        });
        this.recyclerView = this.rootView.findViewById(R.id.fpy);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.attachedActivity, 1, false));
        this.recyclerView.addItemDecoration(new TopSpacingGridDecoration());
        // With no item animator, the repeated notifyDataSetChanged calls after each page redraw
        // without item animations.
        this.recyclerView.setItemAnimator(null);
        this.adapter = new LiveReplayAdapter(this.attachedActivity);
        this.adapter.itemListener = new ReplayItemListener() {};
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the last item is visible
                if (newState == 0 && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1 == recyclerView.getLayoutManager().getItemCount() && !LiveRecordFragment.this.loading) {
                    // State 0 is the idle state. A load starts only when the last visible position
                    // plus one equals the item count and no request is running. For example, with
                    // 11 items and position 10 visible, nextPage is requested.
                    LiveRecordFragment.this.loading = true;
                    LiveRecordFragment.this.requestPage(LiveRecordFragment.this.nextPage);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        this.adapter.actionListener = new LiveReplayAdapter.ActionListener() {};
        // The listener is passed on only if it was set before the view was built.
        if (this.replayListener != null) {
            this.adapter.replayListener = this.replayListener;
        }
        this.recyclerView.setAdapter(this.adapter);
        // Page types other than 1 and 2 leave the adapter's default page type.
        if (this.pageType == 1) {
            this.adapter.pageType = LiveReplayAdapter.PageType.ME;
        } else if (this.pageType == 2) {
            this.adapter.pageType = LiveReplayAdapter.PageType.ANCHOR;
        }
        // Created before onViewCreated calls tryLoad, so the handler exists before the first
        // request can post to it.
        this.handler = new ReplayHandler();
        this.noDataLayout = (LinearLayout) this.rootView.findViewById(R.id.fet);
        return this.rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewCreated = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLoad();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Drops the replay rows and the header view reference before the view hierarchy is torn
        // down.
        if (this.adapter != null) {
            if (this.adapter.replayList != null) {
                this.adapter.headerView = null;
                this.adapter.replayList.clear();
            }
            this.adapter.notifyDataSetChanged();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
