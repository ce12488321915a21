/*
 * Grid adapter that shows one text cell per VideoTopicInfo. Each cell's background is picked from
 * a shared drawable array using the topic's c value. setTopics either appends to the list or
 * replaces it, and does not notify the view, so callers must call notifyDataSetChanged afterwards.
 */
package app.topic.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.chat.join.ThemeArrays;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.request.result.VideoTopicInfo;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class TopicGridAdapter extends BaseAdapter {
    public Context context;
    public List<VideoTopicInfo> topics = new ArrayList<>();

    public TopicGridAdapter(Context context) {
        this.context = context;
    }

    public void setTopics(List<VideoTopicInfo> topics, boolean clear) {

        if (clear) {
            this.topics.clear();
        }

        // addAll throws NullPointerException on a null list. When clear is true, the old items are
        // dropped before the new ones are added.
        this.topics.addAll(topics);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        VideoTopicInfo topic = topics.get(position);
        // A new view is inflated for every position and convertView is ignored, so no rows are
        // recycled.
        View itemView = inflater.inflate(R.layout.cpc, null);

        LMTextView textView = (LMTextView) itemView.findViewById(R.id.jni);
        textView.setText(topic.d);

        int width = ThemeArrays.frameArray.length();
        // The modulo wraps c into the array's range. For example, c = 7 with 5 drawables picks
        // index 2. A negative c gives a negative index, because Java's % keeps the sign.
        int pos = topic.c % width;
        Drawable bg = ThemeArrays.frameArray.getDrawable(pos);
        textView.setBackground(bg);

        return itemView;
    }
}
