package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.banner3.BannerView;
import app.cache4.PageEntry;
import app.main.GameItem;
import app.navigation2.EntryListBuilder;
import app.ui.listeners2.GameItemCallback;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import home.HomePageApiListener;
import listeners.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's game banner: the entry's games scroll in a banner, and the title of the game
 * on show is set by a BannerTitleListener, which BannerPageChangeListener tells of each page.
 */
public class GameBannerCard extends BaseCard {

    public HomePageApiListener apiListener;
    public ResultCallback resultCallback;
    /** Hears each game the banner shows. */
    public GameItemCallback gameListener;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String channel) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        List<?> list;
        if (channel.equals(String.valueOf(1))) {
            list = HomePageDataMgr.Holder.INSTANCE.getListAs(HomePageDataMgr.DataType.HOME_PAGE, channel, EntryListBuilder.class);
        } else {
            list = HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, channel);
        }
        if (position < 0 || position >= list.size()) {
            return;
        }
        if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams()).setFullSpan(true);
        }
        PageEntry entry = (PageEntry) list.get(position);
        if (entry == null || entry.children.isEmpty()) {
            return;
        }
        GameBannerCardHolder holder = (GameBannerCardHolder) viewHolder;
        GameBannerData bannerData = new GameBannerData(new ArrayList<>(entry.children));
        holder.titleView.setAppText(bannerData.items.get(0).title);
        holder.banner.setMoveToChangeNickName(new BannerTitleListener(bannerData, holder));
        holder.banner.setBannerData(bannerData.items);
        if (gameListener != null) {
            for (GameItem item : bannerData.items) {
                gameListener.onItem(item);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String channel) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_game_banner, parent, false);
        view.setTag(R.id.view_holder_tag, this);
        return new GameBannerCardHolder(view);
    }

    public static class GameBannerCardHolder extends RecyclerView.ViewHolder {
        public BannerView banner;
        public LMTextView titleView;

        public GameBannerCardHolder(View view) {
            super(view);
            this.banner = view.findViewById(R.id.banner_view);
            this.titleView = view.findViewById(R.id.title_tv);
            BaseCard.applyCardStyle(view, BaseCard.STYLE_NORMAL);
        }
    }

    /** The games one banner shows. */
    public static class GameBannerData {
        public final List<GameItem> items;

        public GameBannerData(List<GameItem> items) {
            this.items = items;
        }
    }

    public static class BannerTitleListener implements BannerView.NickNameListener {
        public final GameBannerData bannerData;
        public final GameBannerCardHolder viewHolder;

        public BannerTitleListener(GameBannerData bannerData, GameBannerCardHolder viewHolder) {
            this.bannerData = bannerData;
            this.viewHolder = viewHolder;
        }
    }
}
