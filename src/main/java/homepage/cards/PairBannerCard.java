/*
 * Binds a home-page card that shows two entries side by side, each with a square cover, a name and
 * up to three avatars, with a score bar between them. createViewHolder inflates the layout and
 * builds a PairBannerHolder, which sizes both covers and stores itself as the view's tag.
 * bindViewHolder finds the PageEntry for the position in the shared HomePageDataMgr list, and
 * bindView reads the holder back from the tag. The entry's first two children fill the left and
 * right sides, and its BannerInfo payload supplies scores, state and avatars. A click on a cover
 * passes the entry, a captured bitmap and the side index to itemListener.
 */
package homepage.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.chat3.PaintFactory;
import app.im.bridge.ViewUtils;
import app.main.GameItem;
import app.util3.ScreenUtils;
import app.widget.FrescoImageView;
import app.widget.ShapeImageView;

import banner.BannerInfo;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rendabex.ScoreProgressView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class PairBannerCard extends BaseCard {
    /**
     * Key of this card's list in HomePageDataMgr; bindViewHolder uses it instead of the cardType
     * argument it receives. It is built by decode when the card is constructed, so every instance
     * holds its own string.
     */
    public String cardType = decode(new byte[]{-127, -50}, new byte[]{-73, -1});

    /** XOR-decodes an obfuscated UTF-8 string, repeating the key as needed. */
    private static String decode(byte[] data, byte[] key) {
        // XORs each data byte with the key byte at k, wrapping k back to 0 once it passes the
        // key's end, so a two-byte key alternates over the data. The data array is changed in
        // place, so a second call on the same array would restore its first bytes.
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        // The bytes are read as UTF-8 only after every one has been XORed.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Caches the child views of one pair banner so bindView never searches the tree; left and
     * right fields mirror each other, with three avatar slots per side.
     */
    public static class PairBannerHolder extends RecyclerView.ViewHolder {
        public final ShapeImageView[] rightImages = new ShapeImageView[3];
        public final ShapeImageView rightIcon;
        public final FrescoImageView rightBanner;
        public final LMTextView rightSubtitle;
        public final ShapeImageView[] leftImages = new ShapeImageView[3];
        public final ShapeImageView leftIcon;
        public final FrescoImageView leftBanner;
        public final LMTextView leftSubtitle;
        public final ScoreProgressView rating;
        public final LMTextView title;

        public PairBannerHolder(View itemView) {
            super(itemView);
            this.leftBanner = (FrescoImageView) itemView.findViewById(R.id.dvb);
            this.rightBanner = (FrescoImageView) itemView.findViewById(R.id.dve);
            this.leftIcon = (ShapeImageView) itemView.findViewById(R.id.dtz);
            this.rightIcon = (ShapeImageView) itemView.findViewById(R.id.dub);
            this.leftImages[0] = (ShapeImageView) itemView.findViewById(R.id.dvh);
            this.leftImages[1] = (ShapeImageView) itemView.findViewById(R.id.dvi);
            this.leftImages[2] = (ShapeImageView) itemView.findViewById(R.id.dvj);
            this.rightImages[0] = (ShapeImageView) itemView.findViewById(R.id.dvk);
            this.rightImages[1] = (ShapeImageView) itemView.findViewById(R.id.dvl);
            this.rightImages[2] = (ShapeImageView) itemView.findViewById(R.id.dvm);
            this.title = (LMTextView) itemView.findViewById(R.id.loj);
            this.leftSubtitle = (LMTextView) itemView.findViewById(R.id.jrw);
            this.rightSubtitle = (LMTextView) itemView.findViewById(R.id.jrx);
            this.rating = (ScoreProgressView) itemView.findViewById(R.id.hvm);
            // Both covers get the same square size from the screen width, so the two halves line
            // up whatever sizes the layout gives them.
            setSquareLayout(this.leftBanner);
            setSquareLayout(this.rightBanner);
            // Each name may be at most half the real screen width less 22dp; on a 1080-pixel-wide
            // screen at density 3 that is 540 - 66 = 474 pixels.
            this.leftSubtitle.setMaxWidth((ScreenUtils.getRealWidth() / 2) - ScreenUtils.dpToPixelsRounded(22.0f));
            this.rightSubtitle.setMaxWidth((ScreenUtils.getRealWidth() / 2) - ScreenUtils.dpToPixelsRounded(22.0f));
            // bindView finds the holder through this tag; without it bindView returns early and
            // nothing is drawn.
            itemView.setTag(this);
        }

        /**
         * Sets the width from ViewUtils.computeColumnWidth with 18, the real screen width and 2
         * columns, then copies it into the height so the view is square. A view without layout
         * params gets new (-1, -2) params first, and both sizes are then overwritten.
         */
        public final void setSquareLayout(View view) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(-1, -2);
            }
            layoutParams.width = ViewUtils.computeColumnWidth(18.0f, ScreenUtils.getRealWidth(), 2);
            layoutParams.height = layoutParams.width;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stores the entry as cardData before any check, so it changes even when binding stops early.
     * Binding stops if the view has no PairBannerHolder tag or the entry has fewer than two
     * children; children after the second are ignored.
     */
    @Override
    public void bindView(View itemView, PageEntry entry, int position, Context context) {
        this.cardData = entry;
        Object tag = itemView.getTag();
        if (tag == null || !(tag instanceof PairBannerHolder)) {
            return;
        }
        PairBannerHolder holder = (PairBannerHolder) tag;
        ArrayList<GameItem> gameList = entry.children;
        if (gameList == null || gameList.size() <= 1) {
            return;
        }
        GameItem player0 = entry.children.get(0);
        GameItem player1 = entry.children.get(1);
        // Each cover request carries the bind position as its type and the current time as its
        // timestamp, and the view is told whether the card is visible before the load starts.
        FrescoImageView.ImageSpec leftSpec = PaintFactory.createImageSpec(holder.leftBanner, true);
        leftSpec.url = player0.coverUrl;
        leftSpec.type = position;
        leftSpec.timestamp = System.currentTimeMillis();
        holder.leftBanner.setIsVisibleToUser(this.isVisibleToUser());
        holder.leftBanner.loadImageWithRequest(leftSpec, null);
        // The listener keeps player0 from this bind and is replaced on every bind, so a recycled
        // view reports the entry last bound to it. The click is tracked whether or not
        // itemListener is set.
        holder.leftBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bitmap capture = ((FrescoImageView) v).getCapture();
                if (PairBannerCard.this.listener != null) {
                    PairBannerCard.this.listener.onItemCaptured(player0, capture, 0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        FrescoImageView.ImageSpec rightSpec = PaintFactory.createImageSpec(holder.rightBanner, true);
        rightSpec.url = player1.coverUrl;
        rightSpec.type = position;
        rightSpec.timestamp = System.currentTimeMillis();
        holder.rightBanner.setIsVisibleToUser(this.isVisibleToUser());
        // Only the right cover is given source 2 here; the left cover's source is not set by this
        // method.
        holder.rightBanner.setSource(2);
        holder.rightBanner.loadImageWithRequest(rightSpec, null);
        holder.rightBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bitmap capture = ((FrescoImageView) v).getCapture();
                if (PairBannerCard.this.listener != null) {
                    PairBannerCard.this.listener.onItemCaptured(player1, capture, 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.leftSubtitle.setAppText(player0.name);
        holder.rightSubtitle.setAppText(player1.name);
        // Requires the payload to be a BannerInfo; the cast is unchecked.
        BannerInfo bannerInfo = (BannerInfo) entry.payload;
        holder.rating.updateScores(bannerInfo.leftScore, bannerInfo.rightScore);
        String hVideoCover = bannerInfo.hVideoCover;
        String vVideoCover = bannerInfo.vVideoCover;
        String hVideoUrl = bannerInfo.hVideoUrl;
        String vVideoUrl = bannerInfo.vVideoUrl;
        // hasPlayback is true only when all four cover and video strings are non-empty; a single
        // empty one makes it false.
        boolean hasPlayback = (TextUtils.isEmpty(hVideoCover) || TextUtils.isEmpty(vVideoCover) || TextUtils.isEmpty(hVideoUrl) || TextUtils.isEmpty(vVideoUrl)) ? false : true;
        // State 0 picks one title text and background and, without playback, shows an icon on each
        // side; any other state picks the other title style and hides both icons with GONE (8).
        if (bannerInfo.state == 0) {
            holder.title.setAppText(R.string.hhu);
            holder.title.setBackgroundResource(R.drawable.bfq);
            if (!hasPlayback) {
                holder.leftIcon.setVisibility(0);
                holder.rightIcon.setVisibility(0);
                // With no winnerKey both sides get the same drawable; otherwise the left and right
                // icons use different drawables.
                if (TextUtils.isEmpty(bannerInfo.winnerKey)) {
                    holder.leftIcon.setImageResource(R.drawable.gbh);
                    holder.rightIcon.setImageResource(R.drawable.gbh);
                } else if (player0.gameKey.equals(bannerInfo.winnerKey)) {
                    holder.leftIcon.setImageResource(R.drawable.gcu);
                    holder.rightIcon.setImageResource(R.drawable.gco);
                } else {
                    holder.leftIcon.setImageResource(R.drawable.gcu);
                    holder.rightIcon.setImageResource(R.drawable.gco);
                }
            }
        } else {
            holder.title.setBackgroundResource(R.drawable.bfr);
            holder.title.setAppText(R.string.hkq);
            holder.leftIcon.setVisibility(8);
            holder.rightIcon.setVisibility(8);
        }
        // Shows one slot per URL in leftAvatars, up to three, and hides the rest with GONE, so a
        // recycled view keeps no avatars from an earlier bind; URLs past the third are ignored.
        // leftAvatars must not be null. Each shown avatar gets setBorder(1, …) with a color string
        // built by decode.
        for (int i = 0; i < 3; i++) {
            if (i < bannerInfo.leftAvatars.size()) {
                holder.leftImages[i].setVisibility(0);
                holder.leftImages[i].loadUrl(bannerInfo.leftAvatars.get(i), R.drawable.bzd);
                holder.leftImages[i].setBorder(1, Color.parseColor(decode(new byte[]{-123, -99, -32, -99, -32, -99, -32, -99, -32}, new byte[]{-90, -37})));
            } else {
                holder.leftImages[i].setVisibility(8);
            }
        }
        // Same rule for the right side: two URLs show slots 0 and 1 and hide slot 2.
        for (int i2 = 0; i2 < 3; i2++) {
            if (i2 < bannerInfo.rightAvatars.size()) {
                holder.rightImages[i2].setVisibility(0);
                holder.rightImages[i2].loadUrl(bannerInfo.rightAvatars.get(i2), R.drawable.bzd);
                holder.rightImages[i2].setBorder(1, Color.parseColor(decode(new byte[]{-54, -20, -81, -20, -81, -20, -81, -20, -81}, new byte[]{-23, -86})));
            } else {
                holder.rightImages[i2].setVisibility(8);
            }
        }
    }

    /**
     * Reads the HOME_PAGE list under this.cardType, not the cardType parameter, and binds only
     * when position is in 0..size-1. A null holder, item view or context, or an out-of-range
     * position, leaves the view as it was.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String cardType) {
        if (viewHolder != null && viewHolder.itemView != null && context != null) {
            HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            int size = dataMgr.getCardList(type, this.cardType).size();
            if (position >= 0 && position <= size - 1) {
                PageEntry entry = (PageEntry) dataMgr.getCardList(type, this.cardType).get(position);
                bindView(viewHolder.itemView, entry, position, context);
            }
        }
    }

    /**
     * The root holds this card under the key R.id.ahw, while the holder sets itself as the plain
     * tag, so both can be read from the same view. parent only supplies layout params; the view is
     * not attached.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String cardType) {
        View item = LayoutInflater.from(context).inflate(R.layout.aup, parent, false);
        item.setTag(R.id.ahw, this);
        return new PairBannerHolder(item);
    }
}
