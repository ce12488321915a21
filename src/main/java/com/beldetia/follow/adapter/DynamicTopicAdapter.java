package com.beldetia.follow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.follow.bean.DynamicBean;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.click.ClickHandler;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import app.widget.RemoteImageView;

/**
 * The topics of a post being published, as a row of chips: all topics (tagList) until one is
 * chosen, then the chosen one alone; a click on a chip chooses it, a click on the chosen one lets
 * it go and shows all topics again.
 */
public class DynamicTopicAdapter extends RecyclerView.Adapter {
    /** Told of the topics chosen by a click. */
    public interface TopicSelectCallback {
    }

    public final boolean selectable;
    public final int maxCount;
    public List<DynamicBean.Tags> tagList;
    public final List<DynamicBean.Tags> items = new ArrayList<>();
    public TopicSelectCallback tagClickListener;

    public DynamicTopicAdapter(boolean selectable, int maxCount) {
        this.selectable = selectable;
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        return Math.min(items.size(), maxCount);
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
        DynamicBean.Tags tag = items.get(position);
        viewHolder.tag = tag;
        viewHolder.text.setAppText(tag.tag_name);
        viewHolder.icon.setVisibility(tag.isUnSelec ? View.GONE : View.VISIBLE);
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LMTextView text;
        public RemoteImageView icon;
        public DynamicBean.Tags tag;

        public ViewHoder(View view) {
            super(view);
            text = view.findViewById(R.id.lab);
            icon = view.findViewById(R.id.fng);
            text.setOnClickListener(new ClickHandler(this, 16));
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (selectable && tag != null) {
                items.clear();
                if (tag.isUnSelec) {
                    tag.isUnSelec = false;
                    items.add(tag);
                } else {
                    tag.isUnSelec = true;
                    if (tagList != null) {
                        items.addAll(tagList);
                    }
                }
                notifyDataSetChanged();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
