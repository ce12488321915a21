/*
 * Shows a recommended replay card built from the first child GameItem of a home-page entry:
 * thumbnail, badge, description and video info. bindViewHolder fetches the entry for the position,
 * binds it through bindData, then calls onCardBound with the channel, entry and position. bindData
 * proceeds only when the view tag is a ReplayEndVideoCardHolder, which the holder constructor
 * sets. A tap hands the game, a cached bitmap looked up from its image URL and the position to
 * listener.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.main.GameItem;
import app.widget.BitmapGuardImageView;
import app.widget.SafeImageView;
import app.widget.VideoLabelView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 直播推荐回放卡片
 *
 */

public class ReplayEndVideoCard extends BaseCard {

    @Override
    public int getViewType() {
        return BaseCard.STYLE_REPLAY;
    }

    @Override
    public void bindData(final View itemView, PageEntry data, final int position, Context context) {
        this.prepareView(itemView);
        // A view carrying any other tag is left untouched, and cardData is not updated for it.
        final Object tag = itemView.getTag();
        if (tag == null
                || !(tag instanceof ReplayEndVideoCardHolder)) {
            return;
        }
        final ReplayEndVideoCardHolder holder = (ReplayEndVideoCardHolder) tag;
        this.cardData = data;
        // A null or empty children list stops here. cardData has already been updated, but the
        // views keep their earlier content.
        ArrayList<GameItem> listItems = data.children;
        if (listItems == null || listItems.size() <= 0) {
            return;
        }
        // 取第一项展示
        final GameItem game = listItems.get(0);
        holder.thumbnail.loadUrlWithFallback(game.imageUrl, 0);
        // The badge loads asynchronously through a ReplayEndVideoImageListener that holds this
        // card, the game and the holder.
        CommonsSDK.loadImageAsync(game.badgeUrl, new ReplayEndVideoImageListener(this, game, holder));
        holder.description.setAppText(game.description);
        holder.videoInfo.setVideoDataInfo(game);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                final String url = game.imageUrl;
                // The bitmap is looked up when the tap happens, not when the card is bound, using
                // the same URL the thumbnail loaded.
                final Bitmap bitmap = ImageUtils.getCachedBitmap(url, -1, -1);
                // listener is read at tap time. While it is null, only the analytics call
                // runs.
                if (listener != null) {
                    listener.onItemCaptured(game, bitmap, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String channel) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        final int size = HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, channel).size();
        if (position > -1 && position <= (size - 1)) {
            PageEntry data = (PageEntry) HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, channel).get(position);
            {
                this.bindData(viewHolder.itemView, data, position, context);
                // Runs after bindData, even when bindData returned early because the tag or the
                // children did not match.
                onCardBound(channel, data, position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int viewType, Context context, String channel) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_replay_end_video, viewGroup, false);
        view.setTag(R.id.view_holder_tag, this);
        return new ReplayEndVideoCardHolder(view);
    }

    public static class ReplayEndVideoCardHolder extends RecyclerView.ViewHolder {
        public final SafeImageView thumbnail;
        public final BitmapGuardImageView badge;
        public final LMTextView description;
        public VideoLabelView videoInfo;

        /**
         * Looks up the thumbnail, badge, description and video label, applies STYLE_REPLAY and
         * stores itself as the tag that bindData checks.
         */
        public ReplayEndVideoCardHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            this.badge = itemView.findViewById(R.id.iv_badge);
            this.description = itemView.findViewById(R.id.video_description);
            this.videoInfo = itemView.findViewById(R.id.video_label_view);
            BaseCard.applyCardStyle(itemView, BaseCard.STYLE_REPLAY);
            itemView.setTag(this);
        }
    }
}
