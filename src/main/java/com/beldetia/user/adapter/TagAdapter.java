/*
 * Shows tag categories in a RecyclerView, one row per Category, with the category key as a title
 * above a FlowTagLayout of that category's tags. Each row holder creates its own TagListAdapter
 * once, passing in this adapter's listener and context. Every bind reuses that inner adapter: its
 * tags are replaced with the category's tags, the category becomes its selectedItem, and it is
 * told to refresh.
 */
package com.beldetia.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.FlowTagLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.model5.Category;
import app.model5.Tag;

import app.im.bridge.ViewUtils;

import app.tag.TagListener;

import user.list.TagListAdapter;

public class TagAdapter extends RecyclerView.Adapter {

    public TagListener listener;
    public Context context;
    /**
     * Filled by callers and never null unless reassigned; getItemCount returns its size.
     */
    public List<Category> tags = new ArrayList<>();


    public TagAdapter(TagListener listener, Context context) {
        this.listener = listener;
        this.context = context;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = ViewUtils.inflate2(parent, R.layout.brf, parent, false);
        GroupViewHolder holder = new GroupViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        GroupViewHolder holder = (GroupViewHolder) viewHolder;
        Category group = tags.get(position);
        // A null category clears the inner adapter, so a recycled row shows no stale tags or
        // selection.
        if (group == null) {
            holder.titleText.setAppText("");
            TagListAdapter tagListAdapter = holder.tagAdapter;
            tagListAdapter.selectedItem = null;
            tagListAdapter.tags.clear();
            tagListAdapter.notifyDataSetChanged();
        } else {
            holder.titleText.setAppText(group.key);
            TagListAdapter tagListAdapter = holder.tagAdapter;
            List<Tag> tags = group.tags;
            // The inner adapter's selectedItem is set to the whole category, not to a single tag.
            tagListAdapter.selectedItem = group;
            // Clear followed by addAll replaces the contents; a category with null tags ends up
            // with an empty list.
            tagListAdapter.tags.clear();
            if (tags != null) {
                tagListAdapter.tags.addAll(tags);
            }
            tagListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * An inner class that reads listener and context when it is constructed, so both must be set
     * before RecyclerView creates any holder.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public LMTextView titleText;
        public FlowTagLayout tagList;
        public TagListAdapter tagAdapter;

        public GroupViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.cyy);
            tagList = view.findViewById(R.id.ciy);
            // One TagListAdapter per holder, kept for the holder's life and refilled on every
            // bind.
            tagAdapter = new TagListAdapter(listener, context);
            tagList.setAdapter(tagAdapter);
        }
    }
}
