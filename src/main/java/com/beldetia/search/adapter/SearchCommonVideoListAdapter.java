/*
 * Binds a list of search result entries to fixed-size square video tiles. Callers fill items
 * directly, and each tile shows the first GameItem in its entry's payload: cover image, title,
 * label info and an optional subtitle. A click listener made for that item and position is
 * attached on every bind. Cover loading runs twice: once through the tile's FrescoImageView and
 * once through CommonsSDK.loadCover with a CoverLoadListener tied to the holder.
 */
package com.beldetia.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import callback.ResultCallback;
import app.main.GameItem;
import app.chat3.PaintFactory;
import app.share3.ErrorReporter;
import app.util3.ScreenUtils;
import app.widget.FrescoImageView;
import app.widget.RetryImageView;
import app.widget.VideoLabelView;

import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;

public class SearchCommonVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each tile's size in pixels, computed once when the class loads. Width and height are equal,
     * so every tile is square.
     */
    public static final int itemWidth = ScreenUtils.dpToPixelsRounded(108.0f);
    public static final int itemHeight = itemWidth;
    public Context context;
    public ResultCallback itemClickListener;
    /**
     * Entries set by the caller. Only element 0 of each entry's payload is displayed.
     */
    public ArrayList<PageEntry> items;
    public byte sourceTag = 0;
    public byte sourceType;

    public SearchCommonVideoListAdapter(Context context2) {
        this.context = context2;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        ArrayList<PageEntry> arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GameItem gameItem;
        // Binding is skipped for foreign holder types and for positions past the end of items, so
        // a position from an older list size does nothing.
        if (viewHolder != null && (viewHolder instanceof SearchCommonViewHolder) && this.items != null && i < this.items.size()) {
            SearchCommonViewHolder searchCommonViewHolder = (SearchCommonViewHolder) viewHolder;
            PageEntry pageEntry = this.items.get(i);
            // An empty payload leaves gameItem null, and the whole block below is skipped for that
            // tile.
            if (pageEntry.children.size() > 0) {
                gameItem = pageEntry.children.get(0);
            } else {
                gameItem = null;
            }
            if (gameItem != null) {
                FrescoImageView.ImageSpec createSpec = PaintFactory.createSpec(searchCommonViewHolder.videoView, true);
                createSpec.url = BaseCard.getCoverUrl(gameItem);
                // The image type is the 1-based position; for example, the tile at position 0 gets
                // type 1.
                createSpec.type = i + 1;
                createSpec.timestamp = System.currentTimeMillis();
                searchCommonViewHolder.videoView.loadImageWithRequest(createSpec, null);
                String str = gameItem.coverUrl;
                // The raw coverUrl goes to CommonsSDK.loadCover along with the holder, separately
                // from the cover URL chosen by BaseCard.getCoverUrl above.
                CoverLoadListener coverLoadListener = new CoverLoadListener(this, str, searchCommonViewHolder);
                String reporterTag = ErrorReporter.TAG;
                CommonsSDK.loadCover(str, coverLoadListener);
                searchCommonViewHolder.titleView.setAppText(gameItem.title);
                searchCommonViewHolder.videoInfoView.setVideoDataInfo(gameItem);
                if (TextUtils.isEmpty(gameItem.subtitle)) {
                    // An empty or null subtitle hides the view (GONE, 8) so it takes no space;
                    // otherwise it is shown (VISIBLE, 0) with the text.
                    searchCommonViewHolder.subtitleView.setVisibility(8);
                } else {
                    searchCommonViewHolder.subtitleView.setVisibility(0);
                    searchCommonViewHolder.subtitleView.setAppText(gameItem.subtitle);
                }
                // The listener is replaced on each bind, so it always refers to the item and
                // position of the latest bind.
                searchCommonViewHolder.itemView.setOnClickListener(new VideoClickListener(this, gameItem, searchCommonViewHolder, i));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SearchCommonViewHolder(LayoutInflater.from(this.context).inflate(R.layout.bcu, viewGroup, false));
    }

    public static class SearchCommonViewHolder extends RecyclerView.ViewHolder {
        public final FrescoImageView videoView;
        public final VideoLabelView videoInfoView;
        public final RetryImageView imageView;
        public final LMTextView titleView;
        public final LMTextView subtitleView;

        public SearchCommonViewHolder(View view) {
            super(view);
            this.videoView = (FrescoImageView) view.findViewById(R.id.dvf);
            this.videoInfoView = (VideoLabelView) view.findViewById(R.id.hbg);
            this.imageView = (RetryImageView) view.findViewById(R.id.lwy);
            this.titleView = (LMTextView) view.findViewById(R.id.ltc);
            this.subtitleView = (LMTextView) view.findViewById(R.id.lxo);
            int i = SearchCommonVideoListAdapter.itemWidth;
            int i2 = SearchCommonVideoListAdapter.itemHeight;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // When the inflated view has no layout params yet, wrap-content params are created and
            // then overwritten with the fixed tile size.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(-2, -2);
            }
            layoutParams.width = i;
            layoutParams.height = i2;
            view.setLayoutParams(layoutParams);
        }
    }
}
