package app.call.callbacks;

import android.view.View;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;
import app.model2.ReportRecord;

import com.misatec.fragment.ChatCallHistoryFragment;

import java.util.List;

/**
 * Receives each page of the call history: stops the spinner, replaces the list on page 1 or
 * extends it on later pages, and shows the empty view when the first page holds nothing.
 */
public class ChatCallHistoryObserver implements Observer {
    public final ChatCallHistoryFragment fragment;

    public ChatCallHistoryObserver(ChatCallHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        ResultInfo wrapper = (ResultInfo) o;
        fragment.isLoadingMore = false;
        if (fragment.historyAdapter == null || !fragment.isActivityAlive()) {
            return;
        }
        fragment.historyRefresh.setRefreshing(false);
        List<ReportRecord> records = null;
        if (wrapper != null && wrapper.code == 1 && wrapper.payload instanceof List) {
            records = (List<ReportRecord>) wrapper.payload;
        }
        boolean firstPage = fragment.pageNumber == 1;
        if (firstPage && (records == null || records.isEmpty())) {
            fragment.historyAdapter.records.clear();
            fragment.historyAdapter.notifyDataSetChanged();
            fragment.historyRecycler.setVisibility(View.GONE);
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (firstPage) {
            fragment.historyAdapter.records.clear();
        }
        if (records != null) {
            fragment.historyAdapter.records.addAll(records);
        }
        fragment.historyAdapter.notifyDataSetChanged();
        fragment.historyRecycler.setVisibility(View.VISIBLE);
        fragment.emptyLayout.setVisibility(View.GONE);
    }
}
