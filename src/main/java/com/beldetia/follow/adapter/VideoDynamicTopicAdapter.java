package com.beldetia.follow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.follow.bean.DynamicBean;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.click2.DialogClickListener;
import app.dynamic.DynamicDetailActivity2;

/**
 * The topics of a video post in the video feed; a click on one opens the topic's posts.
 */
public class VideoDynamicTopicAdapter extends RecyclerView.Adapter {
    public List<DynamicBean.Tags> tags;

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bcw, parent, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHoder viewHolder = (ViewHoder) holder;
        DynamicBean.Tags tag = tags.get(position);
        viewHolder.tag = tag;
        viewHolder.text.setAppText(tag.tag_name);
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LMTextView text;
        public DynamicBean.Tags tag;

        public ViewHoder(View view) {
            super(view);
            text = view.findViewById(R.id.lab);
            text.setOnClickListener(new DialogClickListener(this, 13));
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (tag != null) {
                DynamicDetailActivity2.start(v.getContext(), tag.tag_id);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
