/*
 * List adapter that shows one label per VideoTopicInfo and reuses row views through a ViewHolder2
 * stored as each view's tag. setTopics appends to the backing list or replaces it, and leaves
 * notifying the view to the caller. Every row gets the same background drawable from
 * ResourceProvider.
 */
package app.topic.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.res.ResourceProvider;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.request.result.VideoTopicInfo;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {
    public List<VideoTopicInfo> topics = new ArrayList<>();
    public final Context context;

    public TopicListAdapter(Context context) {
        this.context = context;
    }

    public void setTopics(List<VideoTopicInfo> topics, boolean clearList) {
        // The list is a public field, so it is recreated here in case outside code has set it to
        // null.
        if (this.topics == null) {
            this.topics = new ArrayList<>();
        }

        if (clearList) {
            this.topics.clear();
        }

        this.topics.addAll(topics);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int index) {
        return topics.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View hostView, ViewGroup container) {
        ViewHolder2 viewHolder;
        View itemView;

        // Only a fresh inflate creates and tags a holder. A recycled view must therefore come from
        // this adapter, or the ViewHolder2 cast fails.
        if (hostView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.cne, null);
            viewHolder = new ViewHolder2();
            viewHolder.label = (LMTextView) itemView.findViewById(R.id.kyw);
            itemView.setTag(viewHolder);
        } else {
            itemView = hostView;
            viewHolder = (ViewHolder2) itemView.getTag();
        }

        VideoTopicInfo topic = topics.get(position);
        // Text and background are rebound on every call, because a recycled row still shows the
        // previous topic's content.
        viewHolder.label.setText(topic.i);
        viewHolder.label.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.azn));

        return itemView;
    }

    /**
     * Caches the label view so recycled rows skip findViewById.
     */
    public static class ViewHolder2 {
        public LMTextView label;
    }
}
