/*
 * Binds a recommended-streamer card that has a follow toggle. onBindViewHolder fetches the
 * PageEntry at the position, calls bindItem, then calls trackExposure. bindItem fills the label,
 * name, cover, stream image and follow icon from the first child GameItem. A tap on the follow
 * button shows loading on a BaseActivity and sends the inverted follow state through
 * HttpRequests.requestSimple with a VideoFollowRecommendListener. That listener is given this
 * card, the context, the item and the holder. updateFollowButton maps a followed flag to the icon
 * and background, and a tap elsewhere on the card reports the item to the listener.
 */
package com.beldetia.homepage.view.card;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.content.AnalyticsReporter;
import app.dialog20.HttpRequests;
import app.live.room.BaseActivity;
import app.main.GameItem;
import app.session.UserManager;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import widget.VideoImageView;
import app.widget.RetryImageView;
import app.widget.VideoLabelView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

//主页推荐流（推荐关注主播）卡片
public class VideoFollowRecommendCard extends HomeCommonCard {
    /** Posts the follow request's result to the main thread. */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void bindItem(final View view, final PageEntry pageEntry, final int index, final Context context) {
        resetView(view);
        Object holderObj = view.getTag();
        if (holderObj != null && holderObj instanceof VideoFollowRecommendCardHolder) {
            final VideoFollowRecommendCardHolder holder = (VideoFollowRecommendCardHolder) holderObj;
            final GameItem item = pageEntry.children.get(0);

            holder.labelView.setVideoDataInfo(item);
            holder.nameText.setAppText(item.name);
            // The button is set from item.followed on every bind, so a recycled holder never keeps
            // the previous item's follow state.
            updateFollowButton(holder, item.followed);

            String coverUrl = item.coverUrl;
            // The cover shows only when coverUrl is non-empty and item.hasBonus() is false; an
            // item with a bonus hides the cover even when it has a URL.
            if (TextUtils.isEmpty(coverUrl) || item.hasBonus()) {
                holder.coverImage.setVisibility(View.GONE);
            } else {
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.coverImage.loadUrl(coverUrl);
            }

            final VideoImageView.ImageSpec spec = new VideoImageView.ImageSpec();
            // This card uses getPlayUrl for the stream image, while VideoFollowCard uses
            // getTrackUrl.
            spec.url = BaseCard.getPlayUrl(item);
            spec.type = index + 1;
            spec.timestamp = System.currentTimeMillis();
            holder.videoImage.setIsVisibleToUser(isVisible());
            holder.videoImage.loadImageWithRequest(spec, null);

            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder == null || item == null || context == null) {
                        return;
                    }

                    // followed is read at tap time, not bind time; if it is false, the request
                    // asks for state true, which means follow.
                    final boolean followed = item.followed;

                    // Loading is shown only when the context is a BaseActivity; other contexts
                    // send the request without it.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showLoading();
                    }

                    boolean state = !followed;
                    // The button is not changed here; the request is handed the card, context,
                    // item and holder through VideoFollowRecommendListener.
                    HttpRequests.requestSimple(item.gameKey, state, new VideoFollowRecommendListener(VideoFollowRecommendCard.this, context, item, holder));

                    // Analytics is reported only for follow taps, where followed was false;
                    // unfollow taps send the request without reporting.
                    if (!followed) {
                        AnalyticsReporter.reportStatus(2, 8, item.gameKey, UserManager.instance.getToken(), -1);
                    }
                }
            });

            // The card body reports a null bitmap, so no frame is captured from the video image.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemCaptured(item, null, index);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position, Context context, String channel) {
        if (holder1 != null && holder1.itemView != null && context != null) {
            String tag = HomePageDataMgr.TAG;

            // channelSize is the last valid index; positions outside 0..channelSize return before
            // any binding or exposure tracking.
            final int channelSize = HomePageDataMgr.DataMgrHolder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, channel).size() - 1;
            if (position < 0 || position > channelSize) {
                return;
            }

            final PageEntry pageEntry = (PageEntry) HomePageDataMgr.DataMgrHolder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, channel).get(position);
            bindItem(holder1.itemView, pageEntry, position, context);

            trackExposure(channel, pageEntry, position);
        }
    }

    public static class VideoFollowRecommendCardHolder extends HomeCommonCard.HomeCommonCardHolder {
        public final VideoImageView videoImage;
        public final VideoLabelView labelView;
        public final RetryImageView coverImage;
        public final LMTextView nameText;
        /**
         * updateFollowButton uses followButton and followIcon without null checks, so the layout
         * must contain both ids.
         */
        public final View followButton;
        public final BitmapGuardImageView followIcon;

        public VideoFollowRecommendCardHolder(View view) {
            super(view);
            videoImage = view.findViewById(R.id.dvf);
            labelView = view.findViewById(R.id.hbg);
            coverImage = view.findViewById(R.id.lwy);
            nameText = view.findViewById(R.id.ltc);

            followButton = view.findViewById(R.id.follow_btn);
            followIcon = view.findViewById(R.id.follow_status_icon);

            // encryptGroup is null-checked in both branches, so a layout without that group still
            // binds.
            Group encryptGroup = view.findViewById(R.id.lhd);
            view.findViewById(R.id.jvc);
            ScreenUtils.dpToPixelsRounded(54.0F);
            // CommonsSDK.shouldShowGroup() is read once, when the holder is created; a later
            // change does not reach holders that already exist.
            if (!CommonsSDK.shouldShowGroup()) {
                if (encryptGroup != null) {
                    encryptGroup.setVisibility(View.GONE);
                }
            } else {
                if (encryptGroup != null) encryptGroup.setVisibility(View.VISIBLE);
            }

            BaseCard.applyCardStyle(view, BaseCard.CARD_STYLE);
            view.setTag(this);
        }
    }

    /**
     * A null holder is ignored. Each branch sets both the icon and the background, so switching
     * state never leaves half of the old look: followed uses cqx with cqs, and not followed uses
     * hbk with cqr.
     */
    public final void updateFollowButton(VideoFollowRecommendCardHolder holder, boolean isFollowed) {
        if (holder == null) {
            return;
        }

        if (isFollowed) {
            holder.followIcon.setImageResource(R.drawable.cqx);
            holder.followButton.setBackgroundResource(R.drawable.cqs);
        } else {
            holder.followIcon.setImageResource(R.drawable.hbk);
            holder.followButton.setBackgroundResource(R.drawable.cqr);
        }
    }

    public static final int defaultType = 0;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String channel) {
        // The card is stored under R.id.ahw; the holder constructor then puts itself in the plain
        // tag.
        View view = LayoutInflater.from(context).inflate(R.layout.crx, parent, false);
        view.setTag(R.id.ahw, this);
        return new VideoFollowRecommendCardHolder(view);
    }
}
