/*
 * Builds the ranking list once per content view and requests the selected week's ranking. The
 * loading flag lets only one request run at a time. The reply is posted to the main thread, and if
 * the selected week changed meanwhile, a request for the new week replaces the stale result. When
 * weekSwitched is set, the next successful load also scrolls the list to the top.
 */
package com.misatec.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media2.ResultCallback;

import com.beldetia.common.http.HttpManager;
import com.misatec.adapter.ChatCallRankingListAdapter;
import com.plusme.live.R;

import java.util.List;

/** The call ranking tab: the ranking of the chosen week, asked again when the week changes. */
public class ChatCallRankingFragment extends BaseChatCallFragment {

    public enum TabWeek {
        THIS_WEEK,
        LAST_WEEK
    }

    public TabWeek selectedWeek = TabWeek.THIS_WEEK;
    public boolean weekSwitched = false;
    /**
     * True from the moment a request is sent until its reply is handled on the main thread.
     */
    public boolean loading = false;
    public RecyclerView rankingRecycler;
    public ChatCallRankingListAdapter rankingAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView survives view recreation, so the list, the adapter and the first request are
        // set up only once.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.chat_call_ranking_fragment, container, false);
            rankingRecycler = contentView.findViewById(R.id.chat_call_ranking_list);
            rankingRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            rankingAdapter = new ChatCallRankingListAdapter(getContext());
            rankingAdapter.listener = new ChatCallRankingListAdapter.ItemClickHandler(this);
            rankingAdapter.tabSwitchListener = new ChatCallRankingWeekListener(this);
            rankingRecycler.setAdapter(rankingAdapter);
            requestRanking();
        }
        return contentView;
    }

    public void requestRanking() {
        // A week change made while loading is not lost: the reply handler sees the mismatch and
        // sends a new request.
        if (rankingAdapter == null || loading) {
            return;
        }
        loading = true;
        // The week is captured so the reply is tied to the week it asked for, not to whatever is
        // selected when it arrives.
        final TabWeek week = selectedWeek;
        // The ordinal matches the request's week parameter: THIS_WEEK sends 0 and LAST_WEEK sends
        // 1.
        HttpManager.getInstance().execute(new ChatCallRankingRequest(week.ordinal(), new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRankingLoaded(week, code, data);
                    }
                });
            }
        }));
    }

    public void onRankingLoaded(TabWeek week, int code, Object data) {
        // Cleared first, even when the reply is dropped, so a gone fragment or a failed request
        // never blocks later requests.
        loading = false;
        if (!isActivityAlive() || rankingAdapter == null) {
            return;
        }
        // Example: THIS_WEEK was requested, then the user picked LAST_WEEK; the THIS_WEEK reply is
        // discarded and LAST_WEEK is requested.
        if (week != selectedWeek) {
            requestRanking();
            return;
        }
        // Code 1 is the request's success status, and data is its card list; on any other outcome
        // the list on screen stays as it was.
        if (code == 1 && data instanceof List) {
            // The week is set before setItems so that the rebinding top card shows the week of the
            // new data.
            rankingAdapter.tabWeek = week;
            rankingAdapter.setItems((List<ChatCallRankingListAdapter.CardItem>) data);
            if (weekSwitched) {
                weekSwitched = false;
                rankingRecycler.scrollToPosition(0);
            }
        }
    }
}
