/*
 * Binds a global-feed card. onBindViewHolder looks up the PageEntry at the position, calls
 * bindItem, then calls trackExposure. bindItem records currentEntry and notifies onItemBound. It
 * then stops when the entry has no children; otherwise it fills the stream image, rank icon, name,
 * subtitle tag and label from the first child. getViewType and the holder's card style both use
 * AppUtils.getCoverWidth(), and a tap captures a bitmap from the video image for the listener.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat3.PaintFactory;
import app.dialog6.TextValidator;
import app.cache4.PageEntry;
import app.main.GameItem;
import app.util.AppUtils;
import app.widget.BitmapGuardImageView;
import widget.VideoImageView;
import app.widget.VideoLabelView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

//全球流卡片
public class VideoGlobalCard extends BaseCard {

    @Override
    public void bindItem(View view, PageEntry pageEntry, int index, Context context) {
        resetView(view);
        // currentEntry is set before the tag check, so it changes even for a view with a foreign
        // tag.
        this.currentEntry = pageEntry;

        final Object tag = view.getTag();
        if (tag != null && tag instanceof VideoGlobalCardHolder) {
            // onItemBound is called before the children check, so the listener is told about an
            // entry even when binding stops below.
            if (listener != null) {
                listener.onItemBound(pageEntry, index);
            }
            final VideoGlobalCardHolder holder = (VideoGlobalCardHolder) tag;

            // This is the only card here that checks children; a null or empty list returns after
            // resetView, leaving the rest of the holder unbound instead of throwing on get(0).
            if (null == pageEntry.children || pageEntry.children.size() <= 0) {
                return;
            }

            final GameItem item = pageEntry.children.get(0);

            // The type is set before createSpec, because the spec is built from this image view by
            // PaintFactory rather than with new ImageSpec; url, type (index + 1) and timestamp are
            // then overwritten.
            holder.videoImage.setType(2);
            final VideoImageView.ImageSpec spec = PaintFactory.createSpec(holder.videoImage, true);
            spec.url = BaseCard.getPlayUrl(item);
            spec.type = index + 1;
            spec.timestamp = System.currentTimeMillis();
            holder.videoImage.loadImageWithRequest(spec, null);
            // The sub text is cleared and the badge hidden on every bind, so recycled holders
            // never show them.
            holder.subText.setAppText("");
            // item.rank is cast to int before it is passed to setRank.
            TextValidator.setRank(holder.rankIcon, (int) item.rank);
            holder.badgeView.setVisibility(View.GONE);
            holder.nameText.setAppText(item.name);
            // A non-empty subtitle sets the tag text; an empty or null one hides the view.
            if (!TextUtils.isEmpty(item.subtitle)) {
                holder.tagText.setAppText(item.subtitle);
            } else {
                holder.tagText.setVisibility(View.GONE);
            }
            holder.labelView.setVideoDataInfo(item);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The capture is taken at tap time, so the listener gets the frame shown when
                    // the card is pressed.
                    final Bitmap bitmap = holder.videoImage.getCapture();

                    if (listener != null) {
                        listener.onItemCaptured(item, bitmap, index);
                    }
                }
            });
        }
    }

    @Override
    public int getViewType() {
        // The view type is the cover width in pixels, the same value the holder passes to
        // applyCardStyle.
        return AppUtils.getCoverWidth();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position, Context context, String channel) {

        if (holder1 != null && holder1.itemView != null && context != null) {
            String tag = HomePageDataMgr.TAG;

            // size is the last valid index; an empty page list gives -1, so no position binds.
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
        final View view = LayoutInflater.from(context).inflate(R.layout.apf, parent, false);
        view.setTag(R.id.ahw, this);
        return new VideoGlobalCardHolder(view);
    }

    public static class VideoGlobalCardHolder extends RecyclerView.ViewHolder {
        public final VideoImageView videoImage;
        public final View badgeView;
        public final BitmapGuardImageView rankIcon;
        public final LMTextView subText;
        public final LMTextView nameText;
        public final LMTextView tagText;
        public final VideoLabelView labelView;

        public VideoGlobalCardHolder(View view) {
            super(view);
            videoImage = view.findViewById(R.id.dvf);
            badgeView = view.findViewById(R.id.gvv);
            rankIcon = view.findViewById(R.id.lsw);
            subText = view.findViewById(R.id.lsx);
            nameText = view.findViewById(R.id.gvw);
            tagText = view.findViewById(R.id.gvx);
            labelView = view.findViewById(R.id.hbg);

            // The cover width is applied to the root view here, while VideoGameCard styles only
            // its video image.
            BaseCard.applyCardStyle(view, AppUtils.getCoverWidth());
            view.setTag(this);
        }
    }
}
