/*
 * Shows a grid of end-of-watch video cards read from HomePageDataMgr's home-page data. The adapter
 * keeps no list of its own: every count, id, type and bind call fetches the list again under a
 * short key that is rebuilt at call time by XOR-ing two byte arrays and reading the result as
 * UTF-8. Entries whose order is 1 become video cards, and all other entries become empty
 * placeholder holders. A bound card shows the first child GameItem's image, label, title and tip,
 * and clicks go to an AdapterClickListener with the item, the position and code 5.
 */
package com.melvono.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RetryImageView;
import app.widget.FrescoImageView;
import app.widget.VideoLabelView;

import app.flash.FlashTextView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.main.GameItem;

import app.chat3.PaintFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import app.navigation.SessionManager;

import app.core3.AppManager;

import app.cache4.PageEntry;

import app.flash2.FlashStyle;

import app.util3.ScreenUtils;

import app.listener4.AdapterClickListener;

public class WatchTogetherEndAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public WatchTogetherClickListener listener;

    public WatchTogetherEndAdapter(Context context, WatchTogetherClickListener listener) {
        this.context = context;
        this.listener = listener;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        String tag = HomePageDataMgr.TAG;
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        // the list key is stored XOR-masked
        byte[] encoded = {35, -74};
        byte[] mask = {20, -114};
        // j wraps back to 0 when it reaches the mask length so that the mask repeats over longer
        // input; with two-byte arrays it never wraps.
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            encoded[i] ^= mask[j];
        }
        ArrayList<PageEntry> infoList = dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, new String(encoded, StandardCharsets.UTF_8));
        // A missing list counts as zero rows.
        return infoList != null ? infoList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        String tag = HomePageDataMgr.TAG;
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        byte[] encoded = {-14, -32};
        byte[] mask = {-59, -40};
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            encoded[i] ^= mask[j];
        }
        ArrayList<PageEntry> infoList = dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, new String(encoded, StandardCharsets.UTF_8));
        // The entry's hashCode serves as its stable id.
        return infoList.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        String tag = HomePageDataMgr.TAG;
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        byte[] encoded = {117, 17};
        byte[] mask = {66, 41};
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            encoded[i] ^= mask[j];
        }
        ArrayList<PageEntry> infoList = dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, new String(encoded, StandardCharsets.UTF_8));
        // Only an in-range entry with order 1 is a video card. A null list, an out-of-range
        // position or any other order gives the undefined card type, which onCreateViewHolder
        // turns into an empty holder.
        if (infoList != null && position < infoList.size() && infoList.get(position).order == 1) {
            return BaseCard.CardType.CARD_WATCH_LIVE_END_VIDEO.ordinal();
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        byte[] encoded = {65, -83};
        byte[] mask = {118, -107};
        // This is the same XOR decoding as in the other methods, with the lengths written as 2
        // because both arrays hold two bytes.
        for (int i = 0, j = 0; i < 2; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            encoded[i] ^= mask[j];
        }
        String listKey = new String(encoded, StandardCharsets.UTF_8);
        String tag = HomePageDataMgr.TAG;
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        int size = dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, listKey).size();
        // Only positions 0 to size-1 are bound; for example, with size 3, positions 0, 1 and 2
        // bind and position 3 is skipped.
        if (position >= 0 && position <= size - 1) {
            PageEntry cardEntry = dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, listKey).get(position);
            // Only the first child is shown, and only when the holder is a video card; empty
            // placeholders skip all of this.
            if (cardEntry.children.size() > 0 && holder instanceof WatchTogetherEndViewHolder) {
                GameItem info = cardEntry.children.get(0);
                if (info == null) {
                    return;
                }
                WatchTogetherEndViewHolder viewHolder = (WatchTogetherEndViewHolder) holder;
                viewHolder.videoView.setIsVisibleToUser(true);
                FrescoImageView.ImageSpec h = PaintFactory.buildImageSpec(viewHolder.videoView, true);
                // The image url falls back from title to subtitle to summary, and becomes an empty
                // string if all three are empty.
                String url = info.title;
                if (TextUtils.isEmpty(url)) url = info.subtitle;
                if (TextUtils.isEmpty(url)) url = info.summary;
                h.url = TextUtils.isEmpty(url) ? "" : url;
                // type is set to one past the position, so position 0 gives 1, and timestamp
                // records when the load was requested.
                h.type = position + 1;
                h.timestamp = System.currentTimeMillis();
                viewHolder.videoView.loadImageWithRequest(h, null);
                viewHolder.coverView.setVisibility(View.VISIBLE);
                viewHolder.coverView.setVideoDataInfo(info);
                // The label is hidden when the entry has no badge url; otherwise the badge is
                // loaded with fallback 0.
                if (TextUtils.isEmpty(info.badgeUrl)) {
                    viewHolder.labelView.setVisibility(View.GONE);
                } else {
                    viewHolder.labelView.setVisibility(View.VISIBLE);
                    viewHolder.labelView.setIsVisibleToUser(true);
                    viewHolder.labelView.loadUrlWithFallback(info.badgeUrl, 0);
                }
                //adjust title margin
                if (viewHolder.titleView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    // The start margin is 1dp while the label is showing and 8dp when it is gone.
                    // It is computed after the label's visibility is set, so it always matches the
                    // label.
                    ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
                    params.setMarginStart(ScreenUtils.dpToPixelsRounded(viewHolder.labelView.getVisibility() != View.GONE ? 1.f : 8));
                    viewHolder.titleView.setLayoutParams(params);
                }
                viewHolder.titleView.setText(info.titleText);
                // A null tagInfo passes null to FlashStyle.ofBra, and both branches use the same
                // color fallback style.
                if (info.tagInfo != null) {
                    viewHolder.titleView.setFlashConfigWithFallback(FlashStyle.ofBra(info.tagInfo.payInfo), FlashStyle.ofColor(-1, true));
                } else {
                    viewHolder.titleView.setFlashConfigWithFallback(FlashStyle.ofBra(null), FlashStyle.ofColor(-1, true));
                }
                // The tip view is shown only for a non-empty tip, so recycled cards do not keep an
                // old tip.
                if (TextUtils.isEmpty(info.tip)) {
                    viewHolder.tagView.setVisibility(View.GONE);
                } else {
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    viewHolder.tagView.setAppText(info.tip);
                }
                // click listener
                holder.itemView.setOnClickListener(new AdapterClickListener(this, info, position, 5));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The undefined type gets the ke placeholder layout, and any other type gets the kd video
        // layout.
        if (viewType == BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal()) {
            return new WatchTogetherEndEmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.ke, parent, false));
        } else {
            return new WatchTogetherEndViewHolder(LayoutInflater.from(context).inflate(R.layout.kd, parent, false));
        }
    }

    public static class WatchTogetherEndViewHolder extends RecyclerView.ViewHolder {
        public FrescoImageView videoView;
        public VideoLabelView coverView;
        public LMTextView tagView;
        public FlashTextView titleView;
        public RetryImageView labelView;

        public WatchTogetherEndViewHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.btw);
            coverView = itemView.findViewById(R.id.btu);
            tagView = itemView.findViewById(R.id.btz);
            labelView = itemView.findViewById(R.id.bty);
            titleView = itemView.findViewById(R.id.btx);
            // Title size is fixed at 16, in scaled pixels, which is the unit TextView.setTextSize
            // uses by default.
            titleView.setTextSize(16);
            AppManager.init();
            int widthPixels = ScreenUtils.displayMetrics.widthPixels;
            // Throws NullPointerException if the session config is not yet set, before any layout
            // work is done.
            Objects.requireNonNull(SessionManager.getInstance().session);
            // The row height is half of the screen width less 15dp. For example, at 1080 px and
            // density 3, 15dp is 45 px and (1080 - 45) / 2 = 517; adding 0.5 to that whole number
            // and truncating still gives 517.
            int layoutWidth = widthPixels - ScreenUtils.dpToPixelsRounded(15f);
            layoutWidth = layoutWidth / 2;
            int layoutHeight = layoutWidth;
            layoutHeight = (int) (layoutHeight + 0.5f);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // If the inflated view has no layout params yet, match-parent params are created so
            // that the height can still be set.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            lp.height = layoutHeight;
            itemView.setLayoutParams(lp);
        }
    }

    public static class WatchTogetherEndEmptyViewHolder extends RecyclerView.ViewHolder {

        public WatchTogetherEndEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface WatchTogetherClickListener {
        void onItemClick(GameItem item, int position);
    }
}
