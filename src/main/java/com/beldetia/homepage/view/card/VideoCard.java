/*
 * Binds the first child of a home-page entry to a video card that shows a title, video labels, an
 * optional progress image and a cover image, and handles taps on the card. onCreateViewHolder
 * inflates the layout and wraps it in a VideoCardHolder, which stores itself as the view's plain
 * tag. onBindViewHolder fetches the entry at the adapter position from the HomePageDataMgr
 * singleton and passes it to bindData. bindData finds its views again through that tag. A tap
 * opens the live room, notifies the optional itemClickListener and reports the click through
 * eventTracker.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.FrescoImageView;
import app.widget.SafeImageView;
import app.widget.VideoLabelView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;
import app.letter.service.DeviceInfo2;
import callback.ResultCallback;
import app.home2.HomePageRequester;
import app.chat3.PaintFactory;
import app.cache4.PageEntry;
import app.util.StatsReporter;
import app.live.room.LiveRoomFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VideoCard extends HomeCommonCard {

    // Decodes an obfuscated string; the result is not kept.
    static {
        // Each byte of data is XORed in place with key, and the key index wraps to 0 after the
        // key's last byte; the bytes are then read as UTF-8. The click handler below runs the same
        // loop.
        byte[] data = {18, -7, 55, -6, 33, -41, 55, -7, 48, -8, 33, -43, 36, -28, 33};
        byte[] key = {69, -106};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Holds direct references to the card's child views, so that a rebind skips the findViewById
     * lookups.
     */
    public static class VideoCardHolder extends HomeCommonCard.HomeCommonCardHolder {
        public FrescoImageView videoPlayerView;
        public VideoLabelView videoInfoView;
        public LMTextView titleView;
        public SafeImageView progressView;

        public VideoCardHolder(View view) {
            super(view);
            this.videoPlayerView = (FrescoImageView)
                    view.findViewById(R.id.dvf);
            this.videoInfoView = (VideoLabelView) view.findViewById(R.id.hbg);
            this.titleView = (LMTextView) view.findViewById(R.id.nk);
            this.progressView = (SafeImageView) view.findViewById(R.id.nj);
            TextView labelView = (TextView) view.findViewById(R.id.cis);
            BitmapGuardImageView guardImageView = (BitmapGuardImageView) view.findViewById(R.id.cir);
            BaseCard.initCardView(view, BaseCard.VIEW_TYPE_VIDEO);
            // bindData reads this plain tag back to recover the holder. The card itself is stored
            // under the keyed tag R.id.ahw in onCreateViewHolder, so the two tags never
            // overwrite each other.
            view.setTag(this);
        }
    }

    /**
     * Optional: when it is set, it receives the tapped item and its adapter position after the
     * live room has started.
     */
    public ResultCallback itemClickListener;

    /**
     * Passed unchanged to LiveRoomFragment on every tap; nothing in this class assigns it.
     */
    public HomePageRequester playerConfig;

    public StatsReporter eventTracker = new StatsReporter();

    /**
     * Fills the holder's views from the entry's first child and installs a new click listener on
     * every bind, replacing the one from any earlier bind of this recycled view.
     */
    @Override
    public void bindData(final View view, PageEntry homePageEntry, final int i, final Context context) {
        initItemView(view);
        this.cardData = homePageEntry;
        Object tag = view.getTag();
        // A view without a VideoCardHolder tag is left as it is, apart from what initItemView has
        // already done.
        if (tag == null || !(tag instanceof VideoCardHolder)) {
            return;
        }
        final VideoCardHolder videoCardHolder = (VideoCardHolder) tag;
        // Only the first child is displayed. With no children, or a null first child, the method
        // returns before writing to any holder view.
        if (homePageEntry.children == null || homePageEntry.children.size() <= 0) {
            return;
        }
        final GameItem item = homePageEntry.children.get(0);
        if (item == null) {
            return;
        }
        // 0 is View.VISIBLE, so the label view is shown again even if an earlier bind hid it.
        videoCardHolder.videoInfoView.setVisibility(0);
        videoCardHolder.titleView.setAppText(item.title);
        videoCardHolder.videoInfoView.setVideoDataInfo(item);
        // When DeviceInfo2.buildKey returns an empty string the progress view is hidden; otherwise
        // that string is loaded with fallback 0.
        String qs = DeviceInfo2.buildKey(item.labelKey);
        if (TextUtils.isEmpty(qs)) {
            videoCardHolder.progressView.setVisibility(View.GONE);
        } else {
            videoCardHolder.progressView.loadUrlWithFallback(qs, 0);
        }
        videoCardHolder.videoPlayerView.setIsVisibleToUser(isVisibleToUser());
        FrescoImageView.ImageSpec imageReq = PaintFactory.buildImageSpec(videoCardHolder.videoPlayerView, true);
        imageReq.url = BaseCard.getCoverUrl(item);
        // type is the position plus one, so the card at adapter position 0 requests its cover with
        // type 1.
        imageReq.type = i + 1;
        imageReq.timestamp = System.currentTimeMillis();
        videoCardHolder.videoPlayerView.loadImageWithRequest(imageReq, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The current frame captured from the cover view goes to the live room together
                // with this card's source and subSource. The live room opens before the listener
                // is notified or the click is reported.
                LiveRoomFragment.startLiveRoomWithPosition(context, item, VideoCard.this.playerConfig, videoCardHolder.videoPlayerView.getCapture(), 75, -1, VideoCard.this.pageSource, VideoCard.this.pageTab);
                if (VideoCard.this.itemClickListener != null) {
                    VideoCard.this.itemClickListener.onResult(item, i);
                }
                GameItem gameItem = item;
                // getItemStatus is called with 0 as its default argument; the status it returns
                // goes into the click report.
                byte statusValue = VideoCard.this.eventTracker.getItemStatus(gameItem, (byte) 0);
                StatsReporter tracker = VideoCard.this.eventTracker;
                // Same XOR loop as the static block, with the data length and key size written as
                // 15 and 2. The decoded string is the first argument of reportItemClick.
                byte[] data = {57, -119, 28, -118, 10, -89, 28, -119, 27, -120, 10, -91, 15, -108, 10};
                byte[] key = {110, -26};
                int index = 0;
                int keyIndex = 0;
                while (index < 15) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                tracker.reportItemClick(new String(data, charset), 107, gameItem.gameId, gameItem.gameKey, (short) gameItem.category, (byte) 3, StatsReporter.getReportSource(gameItem),
                        StatsReporter.getReportType(gameItem), statusValue, gameItem.subType, (byte) 2);
                // Kept as the last step, so it runs after the launch and the report on every tap.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getViewType() {
        // The same constant is passed to BaseCard.initCardView in the holder, so view type and
        // card setup stay matched.
        return BaseCard.VIEW_TYPE_VIDEO;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, Context context, String regionCode) {
        // A missing holder, item view or context ends the bind without any change to the view.
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        String tag = HomePageDataMgr.TAG;
        HomePageDataMgr dataMgr = HomePageDataMgr.InstanceHolder.INSTANCE;
        int size = dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, regionCode).size();
        // Accepts only 0 to size - 1. With an empty list, size - 1 is -1, so every position is
        // rejected.
        if (i < 0 || i > size - 1) {
            return;
        }
        PageEntry entry = (PageEntry) dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, regionCode).get(i);
        bindData(viewHolder.itemView, entry, i, context);
        // Called only after bindData completes, so onItemBound sees the entry as bound.
        onItemBound(regionCode, entry, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, Context context, String str) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.kj, viewGroup, false);
        // The keyed tag links the inflated view back to the card that created it.
        inflate.setTag(R.id.ahw, this);
        return new VideoCardHolder(inflate);
    }
}
