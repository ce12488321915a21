/*
 * Shows GIF entries in a three-column grid inside a pull-to-load-more list, and opens a search
 * dialog from a button. Entries arrive through onResults. It runs on the handler's thread, merges
 * the entries into gifs, removes repeated ids and pushes the list into the adapter. onLoadMore
 * passes the first entry's score to pageListener. Before the dialog opens, the grid copies its
 * entries into it, hands over selectionListener, and makes a cancel or dismiss schedule
 * refreshTarget again. handler and adapter are used without null checks, so both must be assigned
 * before results arrive.
 */
package com.beldetia.letter.view.emoji;

import app.emoji.ResultCallback;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import app.refresh.PullRefreshLayout;
import refresh.RefreshListLayout;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;

import callback.DelayedCallback;
import callback.GifSelectionListener;

import app.ui13.DelayedCallbackScheduler;

import app.score.ScoreReporter;

import feeditem.FeedItem;

class GifGridView extends FrameLayout implements ResultCallback, PullRefreshLayout.LoadCallback<RecyclerView> {
    public RefreshListLayout refreshLayout;
    public ShapeImageView emptyView;
    public GifItemAdapter adapter;

    public GifSelectionListener selectionListener;

    /**
     * Starts null and is replaced by the first non-empty result list. After that it grows in place
     * and is shared by reference with adapter.gifs.
     */
    public List<FeedItem.Entry> gifs;

    public Handler handler;

    public ScoreReporter pageListener;
    public final GifSearchDialog searchDialog;
    /**
     * Cast to DelayedCallbackScheduler when the search dialog is cancelled or dismissed, so any
     * value assigned here must be of that type.
     */
    public DelayedCallback refreshTarget;


    public GifGridView(@NonNull Context context) {
        super(context);
        View view = inflate(context, R.layout.aon, this);

        refreshLayout = view.findViewById(R.id.cvw);
        emptyView = view.findViewById(R.id.gbg);
        ((RecyclerView) refreshLayout.getRefreshableView()).setLayoutManager(new GridLayoutManager(context, 3));
        ((RecyclerView) refreshLayout.getRefreshableView()).addItemDecoration(new GifItemOffsetDecoration());

        refreshLayout.setOnRefreshListener(this);
        // onRefresh below is empty, so new entries are only fetched by loading more at the end of
        // the list.
        refreshLayout.setMode(PullRefreshLayout.Mode.PULL_FROM_END);


        // One dialog instance is created per grid and reused for every click, so its gifs and
        // listeners are overwritten each time it opens.
        searchDialog = new GifSearchDialog();

        view.findViewById(R.id.itw)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        int num = gifs != null && gifs.size() != 0 ? gifs.size() : 0;
                        // When the grid has no entries, the dialog keeps whatever it already held
                        // instead of being emptied.
                        if (num != 0) {
                            searchDialog.gifs.clear();
                            searchDialog.gifs.addAll(gifs);
                        }
                        searchDialog.selectionListener = selectionListener;
                        // Cancel and dismiss both reschedule refreshTarget after 500 ms. The null
                        // check lets the grid work without one.
                        searchDialog.cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (refreshTarget != null) {
                                    ((DelayedCallbackScheduler) refreshTarget).scheduleCallback(500L);
                                }
                            }
                        };
                        searchDialog.dismissListener = new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (refreshTarget != null) {
                                    ((DelayedCallbackScheduler) refreshTarget).scheduleCallback(500L);
                                }
                            }
                        };
                        // Showing needs a FragmentActivity for its fragment manager, and the
                        // isShowing check stops a repeated tap from showing it twice.
                        if (getContext() instanceof FragmentActivity
                                && !searchDialog.isShowing()) {
                            // The fragment tag is built at runtime by XOR-ing each byte with the
                            // two-byte mask in turn.
                            byte[] tag = {92, -21, 125, -59, 105, -21, 127, -44, 114, -25, 108};
                            byte[] mask = {27, -126};
                            // Unmask the XOR-obfuscated tag bytes
                            for (int i = 0; i < tag.length; i++) {
                                tag[i] ^= mask[i % mask.length];
                            }
                            searchDialog.show2(((FragmentActivity) getContext()).getSupportFragmentManager(), new String(tag, StandardCharsets.UTF_8));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    public static void setEmptyVisibility(GifGridView gifGridView , boolean visible) {
        if (null != gifGridView.emptyView) {
            gifGridView.emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * All list and view work is posted to handler, so it runs on that handler's thread in posting
     * order rather than on the caller's thread.
     */
    @Override
    public void onResults(List<FeedItem.Entry> results) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The indicator is finished first, so even a null or empty result ends the
                // load-more gesture.
                refreshLayout.finishRefresh();
                // Null or empty results show the empty view even when earlier entries are still
                // listed, and leave gifs unchanged.
                if (results == null) {
                    setEmptyVisibility(GifGridView.this,  true);
                    return;
                }
                if (results.size() == 0) {
                    setEmptyVisibility(GifGridView.this,  true);
                    return;
                }
                // The first non-empty list is adopted itself, not copied, so later addAll and
                // clear calls also change the list the caller passed in.
                if (null == gifs) {
                    gifs = results;
                } else {
                    gifs.addAll(results);
                }
                // Drop duplicate entries by id, keeping the first occurrence order
                List<FeedItem.Entry> gifsList = null;
                if (gifs != null && gifs.size() != 0) {
                    // put on a repeated id keeps the first position but stores the later entry.
                    // For [a1, b, a2], where a1 and a2 share id a, the result is [a2, b].
                    LinkedHashMap<String, FeedItem.Entry> distinctEntries = new LinkedHashMap<>();
                    for (FeedItem.Entry entry : gifs) {
                        distinctEntries.put(entry.id, entry);
                    }
                    gifs.clear();
                    gifs.addAll(distinctEntries.values());
                    gifsList = gifs;
                }
                gifs = gifsList;
                adapter.gifs = gifs;
                adapter.notifyDataSetChanged();
                setEmptyVisibility(GifGridView.this, false);
            }
        });
    }

    @Override
    public void onRefresh(PullRefreshLayout<RecyclerView> refreshView) {

    }

    /**
     * Does nothing without a listener. Otherwise it reports the first entry's score, or 0 when
     * there are no entries, as the paging point.
     */
    @Override
    public void onLoadMore(PullRefreshLayout<RecyclerView> refreshView) {
        if (pageListener == null) {
            return;
        }
        if (gifs == null || gifs.size() == 0) {
            pageListener.reportScore(0);
            return;
        }
        FeedItem.Entry gif = gifs.get(0);
        double score = gif.score;
        pageListener.reportScore(score);
    }
}
