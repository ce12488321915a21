/*
 * Binds a game-stream card that extends BaseCard directly. The holder constructor and resetView
 * both size the video image with applyCardStyle and AppUtils.getVideoHeightPx(), and getViewType
 * returns that same pixel value. onBindViewHolder looks up the PageEntry at the position and calls
 * bindItem, but unlike the follow cards it never calls trackExposure. A tap captures a bitmap from
 * the video image and passes it to the listener with the item and index.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.main.GameItem;
import app.util.AppUtils;
import app.util3.ScreenUtils;
import app.text3.ViewUtils;
import widget.VideoImageView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.VideoLabelView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

//游戏流卡片
public class VideoGameCard extends BaseCard {

    /**
     * resetView does nothing for a null view or a foreign tag; otherwise it re-applies the video
     * height to the video image on every bind.
     */
    @Override
    public void resetView(View view) {
        if (view == null) {
            return;
        }
        final Object tag = view.getTag();
        if (null == tag || !(tag instanceof VideoGameCardHolder)) {
            return;
        }
        VideoGameCardHolder holder = (VideoGameCardHolder) tag;

        BaseCard.applyCardStyle(holder.videoImage, AppUtils.getVideoHeightPx());
    }

    @Override
    public void bindItem(View view, PageEntry pageEntry, int index, Context context) {
        resetView(view);

        final Object tag = view.getTag();
        if (tag != null && tag instanceof VideoGameCardHolder) {
            // currentEntry is updated only when the tag is a VideoGameCardHolder.
            currentEntry = pageEntry;
            final VideoGameCardHolder holder = (VideoGameCardHolder) tag;
            final GameItem item = pageEntry.children.get(0);

            final VideoImageView.ImageSpec spec = new VideoImageView.ImageSpec();
            spec.url = BaseCard.getPlayUrl(item);
            spec.type = index + 1;
            spec.timestamp = System.currentTimeMillis();
            holder.videoImage.setIsVisibleToUser(isVisible());
            holder.videoImage.loadImageWithRequest(spec, null);
            holder.labelView.setVideoDataInfo(item);
            holder.titleText.setAppText(item.name);
            // The title margin is changed only when its params are LinearLayout.LayoutParams: 8dp
            // when the cover is GONE and 1dp otherwise, each rounded to pixels.
            if (holder.titleText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.titleText.getLayoutParams();
                layoutParams.setMarginStart(ScreenUtils.dpToPixelsRounded(holder.coverImage.getVisibility() == View.GONE ? 8.0f : 1.0f));
                holder.titleText.setLayoutParams(layoutParams);
            }
            // An empty or null subtitle falls back to the string resource euk, so the subtitle
            // view is never left with the previous item's text.
            if (!TextUtils.isEmpty(item.subtitle)) {
                holder.subtitleText.setAppText(item.subtitle);
            } else {
                ViewUtils.setTextWithID(R.string.euk, holder.subtitleText);
            }

            // Each branch sets the cover's visibility, so a recycled holder shows a cover only
            // when this item has a coverUrl.
            if (!TextUtils.isEmpty(item.coverUrl)) {
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.coverImage.loadImage(item.coverUrl, 0);
            } else {
                holder.coverImage.setVisibility(View.GONE);
            }
            // The icon follows the same rule: it is loaded and shown only for a non-empty iconUrl,
            // and hidden otherwise.
            if (!TextUtils.isEmpty(item.iconUrl)) {
                holder.iconImage.loadImage(item.iconUrl, 0);
                holder.iconImage.setVisibility(View.VISIBLE);
            } else {
                holder.iconImage.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The frame is captured when the card is tapped, not at bind, so the listener
                    // gets what the video image holds at that moment.
                    final Bitmap bitmap = holder.videoImage.getCapture();

                    if (listener != null) {
                        listener.onItemCaptured(item, bitmap, index);
                    }
                }
            });
        }
    }

    /**
     * The view type is the video height in pixels from AppUtils, the same value applied to the
     * video image.
     */
    @Override
    public int getViewType() {
        return AppUtils.getVideoHeightPx();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position, Context context, String channel) {

        if (holder1 != null && holder1.itemView != null && context != null) {
            String tag = HomePageDataMgr.TAG;

            // size is the last valid index; an empty page list gives -1, so nothing binds.
            final int size = HomePageDataMgr.DataMgrHolder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, channel).size() - 1;
            if (position < 0 || position > size) {
                return;
            }

            final PageEntry pageEntry = (PageEntry) HomePageDataMgr.DataMgrHolder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, channel).get(position);
            bindItem(holder1.itemView, pageEntry, position, context);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String channel) {
        final View view = LayoutInflater.from(context).inflate(R.layout.aof, parent, false);
        view.setTag(R.id.ahw, this);
        return new VideoGameCardHolder(view);
    }

    /**
     * Unlike the follow cards, this holder extends RecyclerView.ViewHolder directly and styles
     * only the video image, not the root view.
     */
    public static class VideoGameCardHolder extends RecyclerView.ViewHolder {
        public final VideoImageView videoImage;
        public final VideoLabelView labelView;
        public final LMTextView titleText;
        public final LMTextView subtitleText;
        public final RetryImageView coverImage;
        public final ShapeImageView iconImage;

        public VideoGameCardHolder(View view) {
            super(view);
            videoImage = view.findViewById(R.id.jmo);
            labelView = view.findViewById(R.id.hbg);
            titleText = view.findViewById(R.id.lga);
            subtitleText = view.findViewById(R.id.lge);
            coverImage = view.findViewById(R.id.lwy);
            iconImage = view.findViewById(R.id.etg);

            BaseCard.applyCardStyle(videoImage, AppUtils.getVideoHeightPx());
            view.setTag(this);
        }
    }
}
