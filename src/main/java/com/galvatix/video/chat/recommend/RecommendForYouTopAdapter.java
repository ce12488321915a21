/*
 * Adapter for the horizontal top strip, backed by the items list that RecommendDataCallback
 * replaces. Each holder binds an avatar, a name and a frame or status marker chosen by the item's
 * count. Taps go from TopItemClickListener to the ItemClickListener the fragment assigns.
 */
package com.galvatix.video.chat.recommend;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;

import app.ad.slot.ItemInfo;

import app.im.bridge.ViewUtils;

import app.live.widget.AvatarView;

public class RecommendForYouTopAdapter extends AbsRecyclerViewAdapter {
    /**
     * May be null until the first result arrives; getItemCount then returns 0.
     */
    public ArrayList<ItemInfo> items;
    /**
     * Copied into each holder when it is created, so it must be set before holders exist; a later
     * change does not reach existing holders.
     */
    public ItemClickListener itemClickListener;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = ViewUtils.inflate(viewGroup, R.layout.item_recommend_for_you_top, viewGroup, false);
        return new TopItemViewHolder(view,itemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Guards against binding a position past the end of items.
        if(viewHolder instanceof TopItemViewHolder && getItemCount() > i){
            ((TopItemViewHolder) viewHolder).onBindView(this.items.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : items.size();
    }

    public static class TopItemViewHolder extends RecyclerView.ViewHolder{
        public AvatarView avatarView;
        public View statusView;
        public LMTextView nameView;
        public ItemClickListener clickListener;

        public void onBindView(ItemInfo itemInfo){
            if(itemInfo != null){
                // The bound item is stored as the avatar's tag and captured by a new click
                // listener on each bind.
                this.avatarView.setTag(itemInfo);
                this.avatarView.setAvatar(itemInfo.image, R.drawable.default_avatar);
                this.avatarView.setOnClickListener(new TopItemClickListener(this,itemInfo));
                this.nameView.setAppText(itemInfo.title);
                // Count 0 shows the status marker without a frame, count 1 shows the frame
                // drawable without the marker, and any other count shows neither.
                if(itemInfo.count == 0){
                    this.statusView.setVisibility(View.VISIBLE);
                    this.avatarView.setFrameUrl("");
                }else if(itemInfo.count == 1){
                    this.statusView.setVisibility(View.GONE);
                    this.avatarView.setFrameResource(R.drawable.recommend_top_frame);
                }else{
                    this.statusView.setVisibility(View.GONE);
                    this.avatarView.setFrameUrl("");
                }
            }
        }

        /**
         * Looks up the avatar, status and name views once, when the holder is created.
         */
        public TopItemViewHolder(@NonNull View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.top_avatar);
            statusView = itemView.findViewById(R.id.top_status);
            nameView = itemView.findViewById(R.id.top_name);
            clickListener = itemClickListener;
        }
    }

    public interface ItemClickListener {
        void onItemClick(ItemInfo item);
    }
}
