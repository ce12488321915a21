/*
 * Binds a home-page video card from the first child of a page entry. The card shows a labelled
 * video preview, a title, user avatars or a description, and an optional level badge. createHolder
 * inflates the layout, and the holder constructor stores the holder as the view's plain tag.
 * bindHolder looks up the entry by position in the home page data and calls bindView, which reads
 * that tag back. bindView then fills the views and sets a click handler that passes a capture of
 * the video frame to the card listener. Views not built by createHolder are skipped by bindView.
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

public class SocialBeamVideoCard extends HomeCommonCard {
    @Override
    public void bindView(final View contentView, PageEntry pageEntry, final int position, final Context context) {
        // The card view is set up and the entry stored before the checks below, so even a skipped
        // bind updates the entry.
        initCardView(contentView);
        this.entry = pageEntry;

        Object o = contentView.getTag();
        // If the tag is not this card's holder or the entry has no children, nothing is bound and
        // the views keep their previous content.
        if (o == null || !(o instanceof VideoSevenVcallCardHolder) || pageEntry.children == null || pageEntry.children.size() <= 0) {
            return;
        }

        CardListener cardListener = this.listener;
        if (cardListener != null) {
            cardListener.onItemBound(pageEntry, position);
        }

        final VideoSevenVcallCardHolder holder = (VideoSevenVcallCardHolder) o;

        // Only the first child is displayed.
        final GameItem item = pageEntry.children.get(0);

        bindLabel(item, holder);

        holder.videoInfoView.setVideoDataInfo(item);

        final FrescoImageView.ImageSpec spec = PaintFactory.createImageSpec(holder.videoView, true);
        spec.url = item.videoUrl;
        spec.type = position;
        spec.timestamp = System.currentTimeMillis();

        holder.videoView.setIsVisibleToUser(isVisibleToUser());
        holder.videoView.loadImageWithRequest(spec, null);

        // The item's title goes into the view held as subtitleText.
        holder.subtitleText.setAppText(item.title);

        // When users exist, tagsContainer is hidden and singleTagView, which holds the avatars, is
        // shown. descText is left untouched, so it keeps any text from an earlier bind.
        if(item.users != null && item.users.size() != 0){
            holder.tagsContainer.setVisibility(View.GONE);
            holder.singleTagView.setVisibility(View.VISIBLE);
            int i = 0;
            // There are only three tagViews slots, so this loop relies on the list holding at most
            // three users. A null user leaves its slot unchanged.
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

            // Slots past the user count are hidden for recycled views. For example, one user
            // leaves slot 0 visible and hides slots 1 and 2.
            if(item.users.size() < 3){
                for(i = item.users.size(); i < 3; i++){
                    holder.tagViews[i].setVisibility(View.GONE);
                }
            }
        }else {
            // Without users, both avatar areas are hidden and the item's description is shown
            // instead.
            holder.tagsContainer.setVisibility(View.GONE);
            holder.singleTagView.setVisibility(View.GONE);
            holder.descText.setAppText(item.description);

        }

        ParsedItem extInfo = item.extraInfo;
        // The level block needs both extraInfo and DeviceChecks' permission. Otherwise it is
        // hidden.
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
            holder.levelBadge.setImageUrl(extInfo.label, 0);
            StringBuilder builder = new StringBuilder();
            // The three bytes are XORed with the two-byte key, and the key index wraps at 2, so
            // the bytes use key bytes 0, 1 and 0.
            byte[] bs = {65, -9, 35};
            byte[] key = {13, -95};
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
            // The UTF-8 string from those bytes is appended to the builder, which setLevelText
            // fills along with the level number into levelText.
            PaintFactory.setLevelText(builder.append(new String(bs, charset)), extInfo.number, holder.levelText);

        }

        // The listener is reset on each bind so that it refers to the current item and position.
        // The frame is captured only at click time.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bitmap bitmap = holder.videoView.getCapture();
                CardListener cardListener = SocialBeamVideoCard.this.listener;
                if (cardListener != null) {
                    cardListener.onItemCaptured(item, bitmap, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder ctx, int position, Context context, String pageId) {
        // Returns without binding if the holder, its view or the context is null.
        if (ctx == null || ctx.itemView == null || context == null) {
            return;
        }

        final String HOME_PAGE = HomePageDataMgr.PAGE_TAG;
        // maxPN is the last valid index into the home page data. With no entries it is -1, so
        // every position is rejected.
        int maxPN = HomePageDataMgr.DataMgrHolder.INSTANCE.getPageData(HomePageDataMgr.DataType.HOME_PAGE, pageId).size() - 1;
        if (position < 0 || position > maxPN) {
            return;
        }

        PageEntry pageEntry = HomePageDataMgr.DataMgrHolder.INSTANCE.getPageData(HomePageDataMgr.DataType.HOME_PAGE, pageId).get(position);

        bindView(ctx.itemView, pageEntry, position, context);
        // onItemShown is called even if bindView skipped binding at its checks.
        onItemShown(pageId, pageEntry, position);
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int position, Context context, String pageId) {
        final View view = LayoutInflater.from(context).inflate(R.layout.aul, parent, false);
        // The card is stored under R.id.ahw, which keeps the plain tag free for the holder.
        view.setTag(R.id.ahw, this);
        VideoSevenVcallCardHolder holder = new VideoSevenVcallCardHolder(view);
        return holder;
    }

    public static class VideoSevenVcallCardHolder extends HomeCommonCard.HomeCommonCardHolder {
        public final VideoLabelView videoInfoView;
        public final FrescoImageView videoView;
        public final LMTextView subtitleText;
        public final LMTextView descText;
        public final View tagsContainer;
        public final View singleTagView;
        public final AvatarView[] tagViews = new AvatarView[3];
        public final View levelIcon;
        public final ShapeImageView levelBadge;
        public final LMTextView levelText;

        public VideoSevenVcallCardHolder(View view) {
            super(view);
            videoView = view.findViewById(R.id.dvf);
            videoInfoView = view.findViewById(R.id.hbg);
            tagsContainer = view.findViewById(R.id.fej);
            // singleTagView holds the avatar slots and is the view that is toggled when users
            // exist.
            singleTagView = view.findViewById(R.id.fja);
            tagViews[0] = view.findViewById(R.id.duk);
            tagViews[1] = view.findViewById(R.id.dul);
            tagViews[2] = view.findViewById(R.id.dum);
            subtitleText = view.findViewById(R.id.lxo);
            descText = view.findViewById(R.id.ltc);
            levelIcon = view.findViewById(R.id.fxj);
            levelBadge = view.findViewById(R.id.erq);
            levelText = view.findViewById(R.id.kyq);
            BaseCard.applyCardStyle(view, BaseCard.CARD_STYLE);

            // bindView's instanceof check depends on this tag.
            view.setTag(this);

        }
    }
}
