/*
 * Home-page card for a video entry, built from the kf layout. The holder finds its views once and
 * stores itself as the root view's plain tag, which bindView reads back so it can skip views from
 * other cards. onBindHolder resolves the PageEntry at position from the home-page list for
 * cacheKey. bindView then shows the first child GameItem's image, label, name and app text, and
 * sends clicks to the listener set through setActionListener.
 */
package homepage.cards;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.chat3.PaintFactory;
import app.flash.FlashTextView;
import app.flash2.FlashStyle;
import app.main.GameItem;
import app.util3.ScreenUtils;
import app.widget.FrescoImageView;
import app.widget.RetryImageView;
import app.widget.VideoLabelView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoCard extends BaseCard {

    /**
     * Read on each click, not at bind time, so a listener set after binding still receives events.
     */
    public ItemActionListener listener;

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public FrescoImageView player;
        public VideoLabelView cover;
        public LMTextView appText;
        public RetryImageView indicator;
        public FlashTextView title;

        public VideoViewHolder(View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.btw);
            cover = itemView.findViewById(R.id.btu);
            appText = itemView.findViewById(R.id.btz);
            indicator = itemView.findViewById(R.id.bty);
            title = itemView.findViewById(R.id.btx);
            // The title size is fixed at 16 once per holder, not on each bind.
            title.setTextSize(16);
            BaseCard.applyItemStyle(itemView, BaseCard.itemStyle);
            // A plain tag, separate from the keyed R.id.ahw tag that onCreateHolder sets to the
            // card.
            itemView.setTag(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType, Context context, String cacheKey) {
        View view = LayoutInflater.from(context).inflate(R.layout.kf, parent, false);
        view.setTag(R.id.ahw, this);
        return new VideoViewHolder(view);
    }

    @Override
    public void bindView(View convertView, PageEntry item, int position, Context context) {
        prepareView(convertView);
        data = item;

        Object tag = convertView.getTag();
        // Views not created by this card's holder are ignored.
        if (!(tag instanceof VideoViewHolder)) return;

        VideoViewHolder holder = (VideoViewHolder) tag;
        // Only the first child is shown. An empty children list throws IndexOutOfBoundsException,
        // and a null first child returns before any view changes.
        final GameItem game = item.children.get(0);
        if (game == null) return;

        holder.player.setIsVisibleToUser(isVisibleToUser());
        FrescoImageView.ImageSpec spec = PaintFactory.createSpec(holder.player, true);
        spec.url = getImageUrl(game);
        // type is one-based, so position 0 gives 1; the current time is stamped on every bind.
        spec.type = position + 1;
        spec.timestamp = System.currentTimeMillis();
        holder.player.loadImageWithRequest(spec, null);


        holder.cover.setVisibility(View.VISIBLE);
        holder.cover.setVideoDataInfo(game);

        if (TextUtils.isEmpty(game.labelUrl)) {
            holder.indicator.setVisibility(View.GONE);
        } else {
            holder.indicator.setVisibility(View.VISIBLE);
            holder.indicator.setIsVisibleToUser(isVisibleToUser());
            holder.indicator.loadUrlWithFallback(game.labelUrl, 0);
        }
        if (holder.title.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.title.getLayoutParams();
            // The title sits 8 dp from its start when the label indicator is hidden and 1 dp when
            // it is shown, so this step must follow the indicator's visibility update.
            lp.setMarginStart(ScreenUtils.dpToPixelsRounded(holder.indicator.getVisibility() == View.GONE ? 8.0F : 1.0F));
            holder.title.setLayoutParams(lp);
        }
        // 名称
        holder.title.setText(game.name);
        // The flash style comes from payInfo when extra exists, otherwise it falls back to plain
        // white.
        holder.title.setFlashConfigWithFallback(FlashStyle.ofBra(game.extra != null ? game.extra.payInfo : null),
                FlashStyle.ofColor(Color.WHITE, true));

        if (TextUtils.isEmpty(game.appText)) {
            holder.appText.setVisibility(View.GONE);
        } else {
            holder.appText.setVisibility(View.VISIBLE);
            holder.appText.setAppText(game.appText);
        }

        // Each bind installs a new listener that replaces the old one, capturing this bind's game
        // and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    // Action code 37 tells the listener which kind of click this is.
                    listener.onAction((byte) 37, game, position);

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holderTmp, int position, Context context, String cacheKey) {
        if (holderTmp == null || holderTmp.itemView == null || context == null) {
            return;
        }
        String tag = HomePageDataMgr.TAG;
        int i = HomePageDataMgr.Holder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, cacheKey).size() - 1;
        if (position < 0 || position > i) {
            return;
        }
        PageEntry entry = (PageEntry) HomePageDataMgr.Holder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, cacheKey).get(position);
        bindView(holderTmp.itemView, entry, position,
                context);
    }

    @Override
    public void setActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

}
