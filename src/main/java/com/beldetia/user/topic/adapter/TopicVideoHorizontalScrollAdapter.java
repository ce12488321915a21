/*
 * Shows topic videos as fixed-size square tiles, one per PageEntry, and each tile uses only the
 * entry's first child GameItem. Binding starts the player view loading the video with a request
 * spec, fetches the cover bitmap on its own through VideoCoverLoadListener, and fills title, label
 * and description. A click goes to VideoItemClickListener, which reads context, topicType and
 * topicInfo from this adapter, so callers set those fields before rows are tapped.
 */
package com.beldetia.user.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.FrescoImageView;
import app.widget.VideoLabelView;

import app.chat3.PaintFactory;
import app.main.GameItem;
import app.model17.NameItem;
import app.cache4.PageEntry;
import app.util3.ScreenUtils;

import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import homepage.cards.PageVisibilityChecker;

import java.util.ArrayList;

public class TopicVideoHorizontalScrollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public Context context;
    public ArrayList<PageEntry> videos = new ArrayList<>();
    public int topicType;
    public NameItem topicInfo;
    /**
     * The default checker always reports visible, so players start as visible unless callers put
     * in another checker.
     */
    public PageVisibilityChecker visibilityChecker = new PageVisibilityChecker() {
        @Override
        public boolean isVisible() {
            return true;
        }
    };

    public TopicVideoHorizontalScrollAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return null == videos ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (null != viewHolder
                && viewHolder instanceof TopicVideoViewHolder) {

            if (null == videos || position >= videos.size()) {
                return;
            }

            TopicVideoViewHolder holder = (TopicVideoViewHolder)viewHolder;
            PageEntry item = videos.get(position);
            GameItem videoInfo = null;
            // An entry with no children returns below without binding anything.
            if (item.children.size() > 0) {
                videoInfo = item.children.get(0);
            }
            if (null == videoInfo) {
                return;
            }

            FrescoImageView.ImageSpec loadSpec = PaintFactory.buildImageSpec(holder.playerView, true);
            loadSpec.url = BaseCard.getVideoUrl(videoInfo);
            // The spec type is the 1-based position, so the first tile gets 1.
            loadSpec.type = position + 1;
            loadSpec.timestamp = System.currentTimeMillis();

            // A null checker counts as visible.
            holder.playerView.setIsVisibleToUser(null == visibilityChecker ? true : visibilityChecker.isVisible());
            holder.playerView.loadImageWithRequest(loadSpec, null);

            String coverUrl = videoInfo.coverUrl;
            // The listener gets the URL requested here, so a bitmap that arrives for another URL
            // hides the cover instead of showing the wrong one.
            CommonsSDK.loadBitmap(coverUrl,
                    new VideoCoverLoadListener(TopicVideoHorizontalScrollAdapter.this, coverUrl, holder));

            holder.titleView.setAppText(videoInfo.title);
            holder.infoView.setVideoDataInfo(videoInfo);

            // An empty description removes the view with GONE, so it takes no space in the tile.
            if (TextUtils.isEmpty(videoInfo.description)) {
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setAppText(videoInfo.description);
            }

            holder.itemView.setOnClickListener(new VideoItemClickListener(TopicVideoHorizontalScrollAdapter.this, videoInfo, holder));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.bea,
                viewGroup, false);

        return new TopicVideoViewHolder(rootView);
    }

    public static class TopicVideoViewHolder extends RecyclerView.ViewHolder{
        public final FrescoImageView playerView;
        public final VideoLabelView infoView;
        public final ImageView coverView;
        public final LMTextView descView;
        public final LMTextView titleView;
        /**
         * Computed once when the class loads, from the screen density at that time.
         */
        public static final int COVER_SIZE = ScreenUtils.dpToPixelsRounded(160);

        public TopicVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.playerView = itemView.findViewById(R.id.dvf);
            this.infoView =  itemView.findViewById(R.id.hbg);
            this.coverView = itemView.findViewById(R.id.lwy);
            this.titleView = itemView.findViewById(R.id.ltc);
            this.descView = itemView.findViewById(R.id.lxo);

            // 设置item大小
            int size = COVER_SIZE;
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Falls back to wrap-content params when the inflated view has none, then overwrites
            // both sides.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Every tile is forced to 160dp by 160dp, whatever the layout file sets.
            lp.width = size;
            lp.height = size;
            itemView.setLayoutParams(lp);
        }
    }
}
