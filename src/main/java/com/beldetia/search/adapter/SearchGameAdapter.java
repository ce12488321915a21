/*
 * Binds search result entries to game tiles that open a live room on click. Each tile shows the
 * first GameItem of its entry: a cover image, title, subtitle (or a default string) and an extra
 * image that appears only when coverUrl is set. On click, the holder's videoView is captured as a
 * Bitmap and passed to LiveRoomFragment.startLiveRoomWithPosition with the adapter's sourceType
 * and sourceTag. The click is then reported to itemClickListener and to the Sensors Data tracker.
 * The holder sizes the cover to a fixed width and a 1.78 aspect ratio, and makes the info area
 * match that width.
 */
package com.beldetia.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import callback.ResultCallback;
import app.main.GameItem;
import player.PlayListener;
import app.home2.HomePageRequester;
import app.live.room.LiveRoomFragment;
import app.text3.ViewUtils;
import app.util3.ScreenUtils;
import app.widget.FrescoImageView;
import app.widget.RetryImageView;
import app.widget.VideoLabelView;

import com.beldetia.homepage.view.card.BaseCard;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class SearchGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ResultCallback itemClickListener;
    /**
     * Caller-supplied entries. Only payload element 0 of each entry is used.
     */
    public ArrayList<PageEntry> items;
    /**
     * Assigned by callers; the click handler reads it into a local but does not pass it on.
     */
    public PlayListener playListener;
    /**
     * sourceTag and sourceType are forwarded unchanged to the live-room launch on each click.
     */
    public byte sourceTag = 0;
    public byte sourceType;

    public SearchGameAdapter(Context context2) {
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
        // Nothing happens for other holder types or for positions outside items.
        if (viewHolder != null && (viewHolder instanceof SearchGameViewHolder) && this.items != null && i < this.items.size()) {
            final SearchGameViewHolder searchGameViewHolder = (SearchGameViewHolder) viewHolder;
            PageEntry pageEntry = this.items.get(i);
            if (pageEntry.children.size() > 0) {
                gameItem = pageEntry.children.get(0);
            } else {
                gameItem = null;
            }
            final GameItem gameItem2 = gameItem;
            // An entry with an empty payload has no GameItem, so the tile is left without new data
            // and without a click listener.
            if (gameItem2 == null) {
                return;
            }
            FrescoImageView.ImageSpec imageSpec = new FrescoImageView.ImageSpec();
            imageSpec.url = BaseCard.getCoverUrl(gameItem2);
            // The type is the 1-based position, so position 3 gives type 4.
            imageSpec.type = i + 1;
            imageSpec.timestamp = System.currentTimeMillis();
            searchGameViewHolder.videoView.loadImageWithRequest(imageSpec, null);
            // The label view is always hidden (GONE) in this adapter, whatever the item holds.
            searchGameViewHolder.videoInfoView.setVisibility(8);
            searchGameViewHolder.titleView.setAppText(gameItem2.title);
            if (!TextUtils.isEmpty(gameItem2.subtitle)) {
                searchGameViewHolder.subtitleView.setAppText(gameItem2.subtitle);
            } else {
                // A null or empty subtitle falls back to a fixed string resource, so the subtitle
                // line is never left blank.
                ViewUtils.setTextWithID(R.string.euk, searchGameViewHolder.subtitleView);
            }
            // The extra image appears only when coverUrl is non-empty. Otherwise it is set to GONE
            // so it takes no space.
            if (!TextUtils.isEmpty(gameItem2.coverUrl)) {
                searchGameViewHolder.imageView.setVisibility(0);
                searchGameViewHolder.imageView.loadUrlWithFallback(gameItem2.coverUrl, 0);
            } else {
                searchGameViewHolder.imageView.setVisibility(8);
            }
            // The position is captured when the tile binds. If rows shift later without a rebind,
            // the click reports the old position.
            final int i2 = i;
            searchGameViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    PlayListener playListener = SearchGameAdapter.this.playListener;
                    Context context = SearchGameAdapter.this.context;
                    GameItem gameItem = gameItem2;
                    HomePageRequester homePageRequester = new HomePageRequester();
                    // The current frame of the cover view is captured at click time and passed
                    // along with the item to start the live room.
                    Bitmap capture = searchGameViewHolder.videoView.getCapture();
                    // This call starts the room first. The listener callback and the tracking call
                    // below run only after it returns.
                    LiveRoomFragment.startLiveRoomWithPosition(context, gameItem, homePageRequester, capture, 45, -1, SearchGameAdapter.this.sourceType, SearchGameAdapter.this.sourceTag);
                    if (SearchGameAdapter.this.itemClickListener != null) {
                        SearchGameAdapter.this.itemClickListener.onResult(gameItem2, i2);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SearchGameViewHolder(LayoutInflater.from(this.context).inflate(R.layout.aoe, viewGroup, false));
    }

    public static class SearchGameViewHolder extends RecyclerView.ViewHolder {
        public static final int coverWidth = ScreenUtils.dpToPixelsRounded(166.0f);
        /**
         * The height keeps a 1.78:1 ratio to the width, truncated to an int. For example, a 332 px
         * width gives (int)(332 / 1.78) = 186 px.
         */
        public static final int coverHeight = ((int) (((float) coverWidth) / 1.78f));
        public final View coverContainer;
        public final View infoContainer;
        public final FrescoImageView videoView;
        public final VideoLabelView videoInfoView;
        public final RetryImageView imageView;
        public final LMTextView titleView;
        public final LMTextView subtitleView;

        public SearchGameViewHolder(View view) {
            super(view);
            this.coverContainer = view.findViewById(R.id.bbw);
            this.infoContainer = view.findViewById(R.id.ino);
            this.videoView = (FrescoImageView) view.findViewById(R.id.jmo);
            this.videoInfoView = (VideoLabelView) view.findViewById(R.id.hbg);
            this.titleView = (LMTextView) view.findViewById(R.id.lga);
            this.subtitleView = (LMTextView) view.findViewById(R.id.lge);
            this.imageView = (RetryImageView) view.findViewById(R.id.lwy);
            int i = coverWidth;
            int i2 = coverHeight;
            // The cover container is fixed at coverWidth by coverHeight. Wrap-content params are
            // created first if the view has none.
            ViewGroup.LayoutParams layoutParams = this.coverContainer.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(-2, -2);
            }
            layoutParams.width = i;
            layoutParams.height = i2;
            this.coverContainer.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = this.infoContainer.getLayoutParams();
            if (layoutParams2 == null) {
                layoutParams2 = new ViewGroup.LayoutParams(-2, -2);
            }
            layoutParams2.width = i;
            // The info container matches the cover's width but wraps its height, so text of any
            // length fits below the cover.
            layoutParams2.height = -2;
            this.infoContainer.setLayoutParams(layoutParams2);
        }
    }
}
