/*
 * Binds a talent card from the home feed's first child GameItem. onBindViewHolder gets the
 * PageEntry at the position, calls bindItem, then calls trackExposure. bindItem records
 * currentEntry, tells the listener through onItemBound, loads the stream image, and fills the
 * label, title and subtitle. It then starts an asynchronous cover load whose callback shows or
 * hides the cover. Only taps on the video image are reported, with a captured bitmap.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.query.RefreshLayoutHelper;
import app.cache4.PageEntry;
import app.main.GameItem;
import widget.VideoImageView;
import app.widget.RetryImageView;
import app.widget.VideoLabelView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class VideoGenderTalentCard extends BaseCard {

    @Override
    public void bindItem(View view, PageEntry pageEntry, int index, Context context) {
        resetView(view);
        // currentEntry is set before the tag check, so it changes even when the view's tag is not
        // this card's holder.
        this.currentEntry = pageEntry;
        Object tag = view.getTag();
        if (tag != null) {
            if (tag instanceof VideoGenderTalentCardHolder) {
                // onItemBound is called before any field is filled, and only for a matching
                // holder.
                if (listener != null) {
                    listener.onItemBound(pageEntry, index);
                }
                final VideoGenderTalentCardHolder holder = (VideoGenderTalentCardHolder) view.getTag();
                final GameItem item = pageEntry.children.get(0);
                VideoImageView.ImageSpec spec = new VideoImageView.ImageSpec();
                spec.url = BaseCard.getPlayUrl(item);
                spec.type = index + 1;
                spec.timestamp = System.currentTimeMillis();
                holder.videoImage.loadImageWithRequest(spec, null);
                // The click listener is on the video image, not the root, so taps elsewhere on the
                // card are not reported; the cast of v holds because this listener is attached
                // only to videoImage.
                holder.videoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoImageView imageView = (VideoImageView) v;
                        Bitmap bitmap = imageView.getCapture();
                        if (listener != null) {
                            listener.onItemCaptured(item, bitmap, index);
                        }
                    }
                });
                holder.labelView.setVideoDataInfo(item);
                holder.titleText.setAppText(item.name);
                // Both branches set visibility, so a recycled holder never keeps a hidden or stale
                // subtitle.
                if (TextUtils.isEmpty(item.subtitle)) {
                    holder.subtitleText.setVisibility(View.GONE);
                } else {
                    holder.subtitleText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setAppText(item.subtitle);
                }

                // The cover arrives asynchronously. On success it is shown only when a bitmap is
                // present and the reported URL s equals this bind's item.coverUrl; a null bitmap,
                // a different URL or a failure hides it.
                CommonsSDK.loadCoverImage(item.coverUrl, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onSuccess(String s, View view, Bitmap bitmap) {
                        if (bitmap != null && s.equals(item.coverUrl)) {
                            holder.coverImage.setVisibility(View.VISIBLE);
                            holder.coverImage.setImageBitmap(bitmap);
                        } else {
                            holder.coverImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String s, View view, RefreshLayoutHelper refreshLayoutHelper) {
                        holder.coverImage.setVisibility(View.GONE);
                    }
                });

            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position, Context context, String channel) {

        if (holder1 != null && holder1.itemView != null && context != null) {
            String tag = HomePageDataMgr.TAG;

            // size is the last valid index; positions outside 0..size return before binding or
            // exposure tracking.
            final int size = HomePageDataMgr.DataMgrHolder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, channel).size() - 1;
            if (position < 0 || position > size) {
                return;
            }

            final PageEntry pageEntry = (PageEntry) HomePageDataMgr.DataMgrHolder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, channel).get(position);
            bindItem(holder1.itemView, pageEntry, position, context);

            trackExposure(channel, pageEntry, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String channel) {
        final View view = LayoutInflater.from(context).inflate(R.layout.bem, parent, false);
        view.setTag(R.id.ahw, this);
        return new VideoGenderTalentCardHolder(view);
    }

    public static class VideoGenderTalentCardHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are not final, unlike the other holders; they are set once in the
         * constructor.
         */
        public VideoImageView videoImage;
        public VideoLabelView labelView;
        public RetryImageView coverImage;
        public LMTextView titleText;
        public LMTextView subtitleText;

        public VideoGenderTalentCardHolder(View itemView) {
            super(itemView);

            videoImage = itemView.findViewById(R.id.dvf);
            labelView = itemView.findViewById(R.id.hbg);
            coverImage = itemView.findViewById(R.id.lwy);
            titleText = itemView.findViewById(R.id.ltc);
            subtitleText = itemView.findViewById(R.id.lxo);

            // The whole root gets CARD_STYLE, as in the follow cards, rather than only the video
            // image.
            BaseCard.applyCardStyle(itemView, BaseCard.CARD_STYLE);
            itemView.setTag(this);
        }
    }
}
