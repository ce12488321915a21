/*
 * Binds a list of topics from a PageEntry into a SearchTopicView row. onBindViewHolder resolves
 * the entry by position and hands it to bindView. bindView stores the entry as the view's
 * callback, picks the title and empty-view visibility from entry.order, and copies the payload
 * list into the view's adapter. A final step re-evaluates the empty view from the row position for
 * callbacks whose order is 1047.
 */
package homepage.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.text3.ViewUtils;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.plusme.live.R;

import search.widget.SearchTopicView;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicCard extends BaseCard {
    @Override
    public void bindView(View view, PageEntry entry, int pos, Context context) {
        // The view must be the SearchTopicView built in onCreateViewHolder; any other view type
        // throws ClassCastException.
        SearchTopicView searchTripleRankTopView = (SearchTopicView) view;
        View emptyView = searchTripleRankTopView.emptyView;
        boolean isNeedEmpty = false;
        if(entry != null){
            Object payload = entry.payload;
            if (payload != null) {
                searchTripleRankTopView.callback = entry;
                int strRes;
                // Order 1050 gets title kbm with the empty view hidden. Every other order gets kbi
                // with it shown. For example, 1047 starts as kbi and visible, then the final check
                // may hide it.
                if (entry.order == 1050) {
                    strRes = R.string.kbm;
                    isNeedEmpty = false;
                } else {
                    strRes = R.string.kbi;
                    isNeedEmpty = true;
                }
                if (searchTripleRankTopView.titleView != null) {
                    ViewUtils.setTextWithID(strRes, searchTripleRankTopView.titleView);
                }
                if (searchTripleRankTopView.emptyView != null) {
                    searchTripleRankTopView.emptyView.setVisibility(isNeedEmpty ? View.VISIBLE : View.GONE);
                }
                // Raw unchecked cast; a payload that is not a List throws ClassCastException here.
                searchTripleRankTopView.topics = (List) payload;
                if (searchTripleRankTopView.adapter != null && searchTripleRankTopView.topics != null) {
                    if (searchTripleRankTopView.adapter.items == null) {
                        searchTripleRankTopView.adapter.items = new ArrayList<>();
                    }
                    // The adapter's items are refilled by clear and addAll, so the adapter holds
                    // its own list rather than sharing topics; notifyDataSetChanged redraws every
                    // item.
                    searchTripleRankTopView.adapter.items.clear();
                    searchTripleRankTopView.adapter.items.addAll(searchTripleRankTopView.topics);
                    searchTripleRankTopView.adapter.notifyDataSetChanged();
                }
            }
        }
        // Example: with callback order 1047, position 0 hides the empty view and position 3 shows
        // it.
        boolean isShow = pos > 0;
        // callback keeps its value from earlier binds when this entry or its payload is null, so
        // this check can use the previous entry's order.
        if(emptyView != null && searchTripleRankTopView.callback != null && searchTripleRankTopView.callback.order == 1047){
            emptyView.setVisibility(isShow? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context,String extraInfo) {
        if (holder != null && holder.itemView != null && context != null ) {
            int size = HomePageDataMgr.Holder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, extraInfo).size() - 1;
            if (position >= 0 && position <= size) {
                PageEntry pageEntry = (PageEntry) HomePageDataMgr.Holder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, extraInfo).get(position);
                bindView(holder.itemView, pageEntry, position, context);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context,String extraInfo) {
        SearchTopicView view = new SearchTopicView(context);
        view.setTag(R.id.ahw, this);
        return new SearchTopicViewHolder(view);
    }

    public static class SearchTopicViewHolder extends RecyclerView.ViewHolder {
        public SearchTopicViewHolder(View itemView) {
            super(itemView);
        }
    }
}
