/*
 * Panel that lists broadcaster results with pull-to-refresh and a search bar, and posts a comment
 * for the chosen item. Two BroadcasterListAdapters share this panel as their selection and click
 * listener. resultAdapter is shown first; switchToEndMode, which the search bar triggers, swaps in
 * searchAdapter and limits pulling to the end. A ChatRequestHelper created with this panel as its
 * callback loads pages and search results, and its total field decides whether a pull pages the
 * list or repeats a search. Tapping the title while an item and a room are selected posts a
 * comment and reports an event.
 */
package app.guild.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs2.ChatRequestHelper;
import app.dialogs2.DetailItem;
import app.dialogs2.EventReporter;
import app.dialogs2.ResultItem;
import app.dialogs2.RoomRequestCallback;
import app.ui.widget2.SpacingDecoration;

import app.refresh.PullRefreshLayout;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GuildPanel extends FrameLayout implements SearchBar.OnSearchListener, BroadcasterListAdapter.SelectionListener, RoomRequestCallback, PullRefreshLayout.LoadCallback<RecyclerView>, View.OnClickListener, BroadcasterListAdapter.ItemClickListener {

    public PullRefreshRecyclerLayout refreshLayout;
    public BroadcasterListAdapter resultAdapter, searchAdapter;
    public int sourceType;
    public String sourceId;
    public DetailItem selectedItem;
    public BroadcasterListAdapter.ItemClickListener avatarClickListener;
    public ResultItem selectedRoom;
    public TextView titleView;
    /**
     * Created with the panel as its callback during field initialization; SearchBar reads this
     * field directly to run searches.
     */
    public ChatRequestHelper loader = new ChatRequestHelper(this);
    public String searchKeyword;
    public OnPanelModifyListener modifyListener;

    public GuildPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(getContext(), R.layout.blb, this);
        SearchBar searchBar = findViewById(R.id.dfp);
        titleView = findViewById(R.id.dfd);
        refreshLayout = findViewById(R.id.dfo);
        RecyclerView recyclerView = (RecyclerView) refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        resultAdapter = new BroadcasterListAdapter();
        resultAdapter.selectionListener = this;
        resultAdapter.clickListener = this;
        searchAdapter = new BroadcasterListAdapter();
        searchAdapter.selectionListener = this;
        searchAdapter.clickListener = this;
        ((RecyclerView) refreshLayout.getRefreshableView()).addItemDecoration(new SpacingDecoration(this));
        ((RecyclerView) refreshLayout.getRefreshableView()).setAdapter(resultAdapter);
        // The panel is the refresh layout's load callback for both pull directions.
        refreshLayout.setOnRefreshListener(this);
        searchBar.setOnSearchListener(this);
        titleView.setOnClickListener(this);
    }

    /**
     * Clears both adapters, deselects the title and drops the selected room. selectedItem, the
     * loader's state and the adapter currently shown stay as they are.
     */
    public void resetPanel(){
        if(titleView!=null) titleView.setSelected(false);
        if(searchAdapter != null) searchAdapter.clear();
        if(resultAdapter != null) resultAdapter.clear();
        selectedRoom = null;
    }

    public void switchToEndMode() {
        if(refreshLayout != null && refreshLayout.getRefreshableView() != null) {
            // Passing true to swapAdapter keeps the existing views for reuse; a repeated call
            // swaps in the same search adapter again.
            if (resultAdapter != null) ((RecyclerView) refreshLayout.getRefreshableView()).swapAdapter(searchAdapter, true);
            refreshLayout.setMode(PullRefreshLayout.Mode.PULL_FROM_END);
        }
    }

    @Override
    public void onItemClick(View view, int position, String url) {
        if(avatarClickListener != null) avatarClickListener.onItemClick(view, position, url);
    }

    public int getRequestType() {
        // No loader counts as type 0. Type 0 pages the plain list and type 1 repeats a search;
        // other values do nothing on pull.
        return loader == null ? 0 : loader.total;
    }

    @Override
    public void onLoadMore(PullRefreshLayout<RecyclerView> refreshView) {
        switch (getRequestType()){
            case 0:
                // Pull-up in type 0 always asks for page 1; type 1 and all other types load
                // nothing more.
                if(loader != null) loader.requestNextPage(1);
                break;
            default:
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The tapped view must be the title, an item and a room must be selected, and a loader
        // must exist; otherwise only the click tracking runs.
        if(view.getId() == R.id.dfd && selectedItem != null && selectedRoom != null && loader != null) {
            loader.postComment(selectedItem.url, selectedRoom.label, searchKeyword);
            // The event kind is 1 for an item with duration 1 and 2 for any other duration.
            EventReporter.report(sourceType, selectedItem.duration == 1 ? 1 : 2, sourceId, selectedItem.url, selectedRoom.label, selectedItem.name);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnGuildAvatarClickListener(BroadcasterListAdapter.ItemClickListener listener) {
        this.avatarClickListener = listener;
    }

    public void setOnModifyListener(OnPanelModifyListener listener){
        this.modifyListener = listener;
    }

    @Override
    public void onRefresh(PullRefreshLayout<RecyclerView> refreshView) {
        // The spinner is stopped at once, before the request goes out, so it never waits for the
        // result.
        refreshView.setRefreshing(false);
        switch (getRequestType()){
            case 0:
                if(loader != null) loader.requestNextPage(loader.page);
                break;
            case 1:
                if(loader != null) loader.search(loader.keyword, loader.page);
                break;
            default: break;
        }
    }

    public interface OnPanelModifyListener {}
}
