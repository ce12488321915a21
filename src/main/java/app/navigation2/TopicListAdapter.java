/*
 * Backs a FlowTagLayout with VideoTopicInfo entries, each row showing a topic name with its count
 * image hidden. selectTopics takes two parallel delimited strings, one of id pairs and one of
 * names. It rebuilds a topic from each pair of entries, finds the equal entry in topics, and
 * clicks the container child at that index. This relies on the container's children being in the
 * same order as topics.
 */
package app.navigation2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.widget.FlowTagLayout;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.request.result.VideoTopicInfo;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {
    /**
     * Holds the holder most recently bound by getView, which sets it and then uses it within the
     * same call.
     */
    public ViewHolder2 holder;
    public Context context;
    public FlowTagLayout container;
    public List<VideoTopicInfo> topics;

    public static class ViewHolder2 {
        public View rootView;
        public LMTextView nameView;
        public ShapeImageView countView;

        public ViewHolder2(View root) {
            this.rootView = root;
            this.nameView = (LMTextView) root.findViewById(R.id.lrj);
            this.countView = (ShapeImageView) root.findViewById(R.id.lre);
        }
    }

    public TopicListAdapter(Context context2, List<VideoTopicInfo> topics2, FlowTagLayout container2) {
        this.context = context2;
        this.topics = topics2;
        this.container = container2;
    }

    // XOR-decodes an obfuscated string literal with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * With either argument empty, the method only refreshes the list; with both present, it
     * refreshes and then tries to select each encoded topic.
     */
    public void selectTopics(String str, String str2) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            notifyDataSetChanged();
            String[] split = str.split(decode(new byte[]{-124}, new byte[]{-88, -52}));
            String[] split2 = str2.split(decode(new byte[]{-19}, new byte[]{-63, -87}));
            // The id list and the name list must have the same length, otherwise nothing is
            // selected; for example 3 id entries and 2 names returns without any click.
            if (split != null && split.length > 0 && split2 != null && split2.length == split.length) {
                for (int i = 0; i < split.length; i++) {
                    VideoTopicInfo videoTopicInfo = new VideoTopicInfo();
                    // String.replace is literal, not a regex, so every occurrence of the decoded
                    // character is removed from the name.
                    videoTopicInfo.topicName = split2[i].replace(decode(new byte[]{55}, new byte[]{20, -107}), "");
                    // A pair with no second part or with non-numeric parts throws here and is
                    // swallowed, so the ids keep their defaults and the lookup still runs.
                    try {
                        String str3 = split[i];
                        if (!TextUtils.isEmpty(str3)) {
                            String[] split3 = str3.split(decode(new byte[]{23}, new byte[]{45, -122}));
                            videoTopicInfo.primaryId = Integer.parseInt(split3[0]);
                            videoTopicInfo.secondaryId = Integer.parseInt(split3[1]);
                        }
                    } catch (Exception unused) {
                    }
                    int i2 = -1;
                    // indexOf relies on VideoTopicInfo's own equality; the lookup happens only
                    // while i is still within the size of topics.
                    if (!(this.topics == null || i >= this.topics.size())) {
                        i2 = this.topics.indexOf(videoTopicInfo);
                    }
                    // A click happens only for an index that is valid for both topics and the
                    // container's children, so a topic that is not found (-1) is skipped.
                    if (!(this.container == null || this.topics == null || i2 >= this.topics.size() || i2 < 0 || i2 >= this.container.getChildCount())) {
                        this.container.getChildAt(i2).performClick();
                    }
                }
                return;
            }
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.topics.size();
    }

    @Override
    public Object getItem(int i) {
        return this.topics.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.bsd, (ViewGroup) null);
            view.setTag(this.holder = new ViewHolder2(view));
        } else {
            Object tag = view.getTag();
            if (tag instanceof ViewHolder2) {
                this.holder = (ViewHolder2) tag;
            }
        }
        VideoTopicInfo videoTopicInfo = this.topics.get(i);
        // 8 is View.GONE, so the count image takes up no space in any row.
        this.holder.countView.setVisibility(8);
        this.holder.nameView.setAppText(videoTopicInfo.topicName);
        return view;
    }
}
