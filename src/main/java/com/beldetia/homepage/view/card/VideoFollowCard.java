/*
 * Binds a home-feed card for a followed streamer. onCreateViewHolder inflates the layout and
 * builds a VideoFollowCardHolder, which tags the root view with itself. onBindViewHolder looks up
 * the PageEntry at the adapter position from HomePageDataMgr for HOME_PAGE and the given channel.
 * It then calls bindItem to fill the holder and trackExposure to record the card. bindItem shows
 * only the first child GameItem of the entry, and a tap reports that item with its position and a
 * null bitmap.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.main.GameItem;
import widget.VideoImageView;
import app.widget.VideoLabelView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

//主页推荐流（已关注主播推流）卡片
public class VideoFollowCard extends HomeCommonCard {

    @Override
    public void bindItem(View view, PageEntry pageEntry, int index, Context context) {
        // resetView runs on every bind, before the tag check, so it runs even when the tag is not
        // this card's holder.
        resetView(view);
        // The plain tag holds the holder, set in VideoFollowCardHolder's constructor; the card
        // itself is stored separately under the key R.id.ahw, so the two never overwrite each
        // other.
        Object holderObj = view.getTag();
        if (holderObj != null && holderObj instanceof VideoFollowCardHolder) {
            VideoFollowCardHolder holder = (VideoFollowCardHolder) holderObj;
            // Only children.get(0) is shown, so an entry with an empty children list throws here;
            // the feed data must hold at least one item per entry.
            final GameItem item = pageEntry.children.get(0);
            //标签
            bindLabel(item, holder);

            final VideoImageView.ImageSpec spec = new VideoImageView.ImageSpec();
            // The image URL comes from BaseCard.getTrackUrl, while the other video cards here use
            // getPlayUrl.
            spec.url = BaseCard.getTrackUrl(item);
            // type is the 1-based feed position: index 0 gives type 1, index 4 gives type 5.
            spec.type = index + 1;
            spec.timestamp = System.currentTimeMillis();
            // The visibility flag is set before loadImageWithRequest, so the image view has it
            // when the request starts.
            holder.videoImage.setIsVisibleToUser(isVisible());
            holder.videoImage.loadImageWithRequest(spec, null);
            holder.labelView.setVideoDataInfo(item);
            // displayName wins unless it is null or empty; with displayName "" and name "abc" the
            // title shows "abc".
            holder.titleText.setAppText(TextUtils.isEmpty(item.displayName) ? item.name : item.displayName);
            // listener is read when the tap happens, not at bind time; item and index are fixed to
            // this bind, and the next bind replaces this click listener.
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

            // size is the last valid index: 5 pages give 4, so position 5 is skipped; an empty
            // page list gives -1, so every position is skipped.
            final int size = HomePageDataMgr.DataMgrHolder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, channel).size() - 1;
            if (position < 0 || position > size) {
                return;
            }

            final PageEntry pageEntry = (PageEntry) HomePageDataMgr.DataMgrHolder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, channel).get(position);
            bindItem(holder1.itemView, pageEntry, position, context);

            // Exposure is tracked after bindItem returns, and it is tracked even when bindItem
            // found no matching holder.
            trackExposure(channel, pageEntry, position);
        }
    }

    /**
     * The holder finds its views once, applies CARD_STYLE to the root and tags the root with
     * itself so that bindItem can get it back through getTag.
     */
    public static class VideoFollowCardHolder extends HomeCommonCard.HomeCommonCardHolder {
        public final VideoImageView videoImage;
        public final LMTextView titleText;
        public final VideoLabelView labelView;

        public VideoFollowCardHolder(View view) {
            super(view);
            videoImage = view.findViewById(R.id.dvf);
            titleText = view.findViewById(R.id.lpb);
            labelView = view.findViewById(R.id.hbg);

            BaseCard.applyCardStyle(view, BaseCard.CARD_STYLE);
            view.setTag(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String channel) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so that layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.crv, parent, false);
        view.setTag(R.id.ahw, this);
        return new VideoFollowCardHolder(view);
    }
}
