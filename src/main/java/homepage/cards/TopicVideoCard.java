/*
 * Binds a NameItem of topic videos into a horizontally scrolling row. The title shows the item's
 * name passed through ReportHelper.addPrefix. The adapter receives the topic, a topic type derived
 * from entry.order, the view's page-show listener and a fresh copy of the video entries. Whatever
 * the data, the content view is hidden at position 0 and shown at every later position.
 * onCreateViewHolder builds the view in code, and onBindViewHolder resolves the entry by position.
 */
package homepage.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.live.ui2.UiUtils;
import app.model17.NameItem;
import app.reporting.ReportHelper;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.user.topic.view.TopicVideoHorizontalScrollView;
import com.plusme.live.R;

import java.util.ArrayList;

public class TopicVideoCard extends BaseCard {
    @Override
    public void bindView(View view, PageEntry entry, int pos, Context context) {
        TopicVideoHorizontalScrollView topicVideoHorizontalScrollView = (TopicVideoHorizontalScrollView) view;
        // The listener is set before any null checks, so every bind refreshes it; the adapter's
        // visibilityChecker later reads it back from the view.
        topicVideoHorizontalScrollView.setPageShowListener(selectable);
        if (entry != null) {
            Object payload = entry.payload;
            // Payloads of other types skip the data binding, but the content visibility step at
            // the end still runs.
            if (payload != null && payload instanceof NameItem) {
                NameItem nameItem = (NameItem) payload;
                if (topicVideoHorizontalScrollView.titleView != null) {
                    // topicItem is updated only when a title view exists.
                    topicVideoHorizontalScrollView.topicItem = nameItem;
                    topicVideoHorizontalScrollView.titleView.setAppText(ReportHelper.addPrefix(nameItem.name));
                }
                if (topicVideoHorizontalScrollView.adapter != null) {
                    topicVideoHorizontalScrollView.flowType = entry.order;
                    // Order 1052 maps to topic type 62; every other order, including unknown ones,
                    // maps to 59.
                    if (topicVideoHorizontalScrollView.flowType == 1052) {
                        topicVideoHorizontalScrollView.adapter.topicType = 62;
                    } else {
                        topicVideoHorizontalScrollView.adapter.topicType = 59;
                    }
                    topicVideoHorizontalScrollView.adapter.visibilityChecker = topicVideoHorizontalScrollView.pageShowListener;
                    topicVideoHorizontalScrollView.adapter.topicInfo = nameItem;
                    ArrayList<PageEntry> srcList = nameItem.videos;
                    // The old videos are always cleared, and new ones are added only from a
                    // non-empty source. A null or empty videos list therefore leaves the adapter
                    // empty instead of showing the previous topic's videos.
                    if (topicVideoHorizontalScrollView.adapter.videos != null) {
                        topicVideoHorizontalScrollView.adapter.videos.clear();
                    }
                    if (srcList != null && srcList.size() > 0) {
                        topicVideoHorizontalScrollView.adapter.videos.addAll(srcList);
                    }
                    topicVideoHorizontalScrollView.adapter.notifyDataSetChanged();
                }
            }
        }
        // Example: position 0 sets the content view to GONE, and position 1 or later sets it to
        // VISIBLE.
        boolean isShow = pos > 0;
        if (topicVideoHorizontalScrollView.contentView != null) {
            topicVideoHorizontalScrollView.contentView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context,String extraInfo) {
        if (holder != null && holder.itemView != null && context != null) {
            int size = HomePageDataMgr.Holder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, extraInfo).size() - 1;
            if (position >= 0 && position <= size) {
                PageEntry pageEntry = (PageEntry) HomePageDataMgr.Holder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, extraInfo).get(position);
                bindView(holder.itemView, pageEntry, position, context);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context,String extraInfo) {
        TopicVideoHorizontalScrollView view = new TopicVideoHorizontalScrollView(context);
        view.setTag(R.id.ahw, this);
        // The null visibility listener is ignored by the holder constructor.
        return new TopicVideoViewHolder(view,null);
    }

    public static class TopicVideoViewHolder extends RecyclerView.ViewHolder {
        public TopicVideoViewHolder(View itemView, UiUtils.OnVisibleChange onVisibleChange) {
            super(itemView);
        }
    }
}
