/*
 * Binds a topic list into a TopicFlowView row. The entry is stored on the view, and the payload
 * list is passed to the view's flowPresenter along with the view's bottom bar and context. The
 * title is chosen from entry.order. onCreateViewHolder builds the view in code, and
 * onBindViewHolder resolves the entry by position before calling bindView.
 */
package homepage.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.live.ui2.UiUtils;
import app.text3.ViewUtils;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.user.topic.view.TopicFlowView;
import com.plusme.live.R;

import java.util.List;

public class TopicFlowCard extends BaseCard {
    @Override
    public void bindView(View view, PageEntry entry, int pos, Context context) {
        // Only the TopicFlowView built in onCreateViewHolder can be bound; other view types throw
        // ClassCastException.
        TopicFlowView topicFlowView = (TopicFlowView) view;
        if (entry != null) {
            Object payload = entry.payload;
            if (payload != null) {
                topicFlowView.topicInfo = entry;
                // Raw unchecked cast; the same list object is kept on the view and given to the
                // presenter.
                topicFlowView.topicList = (List) payload;
                topicFlowView.flowPresenter.renderTags((List) payload, topicFlowView.bottomBar, topicFlowView.context);
                // Only orders 1050, 1047 and 1051 set a title; any other order leaves the text
                // from the view's previous binding.
                int type = entry.order;
                if (type == 1050) {
                    ViewUtils.setTextWithID(R.string.kbm, topicFlowView.titleView);
                } else if (type == 1047) {
                    ViewUtils.setTextWithID(R.string.kbk, topicFlowView.titleView);
                } else if (type == 1051) {
                    ViewUtils.setTextWithID(R.string.kbi, topicFlowView.titleView);
                }
            }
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
        TopicFlowView view = new TopicFlowView(context);
        view.setTag(R.id.ahw, this);
        // The visibility listener is null, and the holder constructor does not use it either way.
        return new TopicFlowViewHolder(view,null);
    }

    public static class TopicFlowViewHolder extends RecyclerView.ViewHolder {
        public TopicFlowViewHolder(View itemView, UiUtils.OnVisibleChange onVisibleChange) {
            super(itemView);
        }
    }
}
