/*
 * Binds a home-page card that shows the first child of a page entry. The card shows a video
 * preview, a title and subtitle, up to three user avatars and an optional level badge.
 * createHolder inflates the layout, and the holder constructor stores the holder as the view's
 * plain tag. bindHolder looks up the page entry by position and passes it to bindView. bindView
 * reads that tag back, fills the views and installs a click handler that passes a frame capture of
 * the video to the card listener. bindView therefore works only on views built by createHolder.
 */
package com.beldetia.user.social.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.FrescoImageView;
import app.widget.ShapeImageView;
import app.widget.VideoLabelView;

import app.session.UserProfile;

import app.live.widget.AvatarView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.HomeCommonCard;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import app.model3.ParsedItem;

import homepage.cards.CardListener;

import app.chat3.PaintFactory;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.util.DeviceChecks;

import app.cache4.PageEntry;

public class PartySubItemCard extends HomeCommonCard {

    @Override
    public void bindView(final View contentView, PageEntry pageEntry, final int position, final Context context) {
        // The card view is set up and the entry stored before the tag check, so a view that fails
        // the check still records this entry.
        initCardView(contentView);
        this.entry = pageEntry;

        Object o = contentView.getTag();
        // If the tag is not this card's holder or the entry has no children, nothing is bound and
        // the views keep what an earlier bind left in them.
        if (o == null || !(o instanceof VideoSevenVcallCardHolder) || pageEntry.children == null || pageEntry.children.size() <= 0) {
            return;
        }

        CardListener cardListener = this.listener;
        if (cardListener != null) {
            cardListener.onItemBound(pageEntry, position);
        }

        final VideoSevenVcallCardHolder holder = (VideoSevenVcallCardHolder) o;

        // Only the first child is shown, and any later children are ignored.
        final GameItem item = pageEntry.children.get(0);

        holder.videoInfoView.setVideoDataInfo(item);

        final FrescoImageView.ImageSpec spec = PaintFactory.createImageSpec(holder.videoView, true);
        spec.url = item.videoUrl;
        spec.type = position;
        spec.timestamp = System.currentTimeMillis();

        holder.videoView.setIsVisibleToUser(isVisibleToUser());
        holder.videoView.loadImage(spec, null);

        holder.subtitleText.setAppText(item.subtitle);

        holder.titleText.setAppText(item.title);

        if(item.users != null && item.users.size() != 0){
            holder.tagsContainer.setVisibility(View.VISIBLE);
            int i = 0;
            // tagViews has three slots, so this loop relies on the list holding at most three
            // users. A null user leaves its slot as the last bind set it.
            while (i < item.users.size()){
                UserProfile tagItem = item.users.get(i);
                if(tagItem!=null){
                    holder.tagViews[i].setVisibility(View.VISIBLE);
                    AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
                    holder.tagViews[i].loadAvatar(tagItem.avatar, R.drawable.bzd);
                    holder.tagViews[i].setNickname(tagItem.gender);
                }
                i++;
            }

            // Unused slots are hidden so a recycled view does not show avatars from an earlier
            // entry. For example, two users show slots 0 and 1 and hide slot 2.
            if(item.users.size() < 3){
                for(i = item.users.size(); i < 3; i++){
                    holder.tagViews[i].setVisibility(View.GONE);
                }
            }
        }else {
            holder.tagsContainer.setVisibility(View.GONE);
        }

        ParsedItem extInfo = item.extraInfo;
        // The level block appears only when the item has extraInfo and DeviceChecks allows levels.
        if (extInfo == null || !DeviceChecks.shouldShowLevel()) {
            holder.levelIcon.setVisibility(View.GONE);
        } else {
            holder.levelIcon.setVisibility(View.VISIBLE);
            // Background by level tier, in steps of ten
            int resId = R.drawable.azp;
            if (extInfo.number <= 10) {
                resId = R.drawable.azp;
            } else if (extInfo.number <= 20) {
                resId = R.drawable.azr;
            } else if (extInfo.number <= 30) {
                resId = R.drawable.azt;
            } else if (extInfo.number <= 40) {
                resId = R.drawable.azv;
            } else if (extInfo.number <= 50) {
                resId = R.drawable.azx;
            } else if (extInfo.number <= 60) {
                resId = R.drawable.azz;
            }
            holder.levelIcon.setBackgroundResource(resId);
            holder.levelBadge.setImageUrl(extInfo.label, -1);
            StringBuilder builder = new StringBuilder();
            // Each of the three bytes is XORed with the two-byte key, and the key index wraps at
            // 2. Bytes 0, 1 and 2 therefore use key bytes 0, 1 and 0.
            byte[] bs = {-92, 69, -58};
            byte[] key = {-24, 19};
            int i1 = 0;
            int i2 = 0;
            while (i1 < 3) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                bs[i1] ^= key[i2];
                i1++;
                i2++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The resulting bytes are read as UTF-8 and appended to the builder, which
            // setLevelText fills along with the number into the level text view.
            PaintFactory.setLevelText(builder.append(new String(bs, charset)), extInfo.number, holder.levelText);

        }

        // The listener is replaced on every bind, so it always refers to this bind's item and
        // position. The video frame is captured when the click happens, not when the card is
        // bound.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bitmap bitmap = holder.videoView.getCapture();
                CardListener cardListener = PartySubItemCard.this.listener;
                if (cardListener != null) {
                    cardListener.onItemCaptured(item, bitmap, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder ctx, int position, Context context, String pageId) {
        // Returns quietly on a null holder, item view or context.
        if (ctx == null || ctx.itemView == null || context == null) {
            return;
        }

        final String HOME_PAGE = HomePageDataMgr.PAGE_TAG;
        // maxPN is the last valid index. For example, five entries allow positions 0 to 4. Empty
        // page data gives -1, which rejects every position.
        int maxPN = HomePageDataMgr.DataMgrHolder.INSTANCE.getPageData(HomePageDataMgr.DataType.HOME_PAGE, pageId).size() - 1;
        if (position < 0 || position > maxPN) {
            return;
        }

        PageEntry pageEntry = HomePageDataMgr.DataMgrHolder.INSTANCE.getPageData(HomePageDataMgr.DataType.HOME_PAGE, pageId).get(position);

        bindView(ctx.itemView, pageEntry, position, context);
        // onItemShown runs even when bindView returned early at its tag check.
        onItemShown(pageId, pageEntry, position);
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int position, Context context, String pageId) {
        final View view = LayoutInflater.from(context).inflate(R.layout.aun, parent, false);
        // The card stores itself under R.id.ahw, while the holder takes the plain tag that
        // bindView reads.
        view.setTag(R.id.ahw, this);
        VideoSevenVcallCardHolder holder = new VideoSevenVcallCardHolder(view);
        return holder;
    }

    public static class VideoSevenVcallCardHolder extends HomeCommonCard.HomeCommonCardHolder {
        public final VideoLabelView videoInfoView;
        public final FrescoImageView videoView;
        public final LMAppCompatTextView subtitleText;
        public final LMAppCompatTextView titleText;
        public final View tagsContainer;
        /**
         * There are three slots, one for each of the three avatar ids looked up below.
         */
        public final AvatarView[] tagViews = new AvatarView[3];
        public final View levelIcon;
        public final ShapeImageView levelBadge;
        public final LMTextView levelText;

        public VideoSevenVcallCardHolder(View view) {
            super(view);
            videoView = view.findViewById(R.id.dvf);
            videoInfoView = view.findViewById(R.id.hbg);
            tagsContainer = view.findViewById(R.id.fja);
            tagViews[0] = view.findViewById(R.id.duk);
            tagViews[1] = view.findViewById(R.id.dul);
            tagViews[2] = view.findViewById(R.id.dum);
            subtitleText = view.findViewById(R.id.kyy);
            titleText = view.findViewById(R.id.kyn);
            levelIcon = view.findViewById(R.id.fxj);
            levelBadge = view.findViewById(R.id.erq);
            levelText = view.findViewById(R.id.kyq);
            BaseCard.applyCardStyle(view, BaseCard.CARD_STYLE);

            // bindView's instanceof check depends on this tag.
            view.setTag(this);

        }
    }

}
