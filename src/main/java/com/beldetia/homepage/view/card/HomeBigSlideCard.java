/*
 * Builds a full-width home-page slot that combines an auto-playing banner carousel with up to two
 * video cards. bindViewHolder picks the entry list for the page key, converts the entry's child
 * GameItems into BannerItemData for the BannerView, and wires the slide-show and click callbacks.
 * It then binds the entry's List payload to the two VideoCardViews. getCardHeight scales the
 * screen width by 242/375; createViewHolder uses it to size the root, and bind time uses it for
 * the video banner height. Both callbacks capture the BannerData built during that bind and use
 * the GameItem held in each BannerItemData.object.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.banner.BannerView;

import callbacks.OffsetListener;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.plusme.live.R;

import app.core3.AppManager;

import app.util3.ScreenUtils;

import app.main.GameItem;
import session.CallSession;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.navigation2.EntryListBuilder;

import app.cache4.PageEntry;

import app.util.StatsReporter;

import go.VideoCardView;

public class HomeBigSlideCard extends BaseCard {


    @Override
    public int getCardHeight() {
        AppManager.getAppContext();
        // Keeps a 375:242 width-to-height ratio in integer arithmetic. For example, a
        // 1080-pixel-wide screen gives 1080*242 = 261360, which divided by 375 truncates to 696.
        return ScreenUtils.displayMetrics.widthPixels * 242 / 375;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String pageKey) {
        List entries;

        HomePageDataMgr dataMgr = HomePageDataMgr.InstanceHolder.instance;
        // Page key "1" reads only EntryListBuilder.class entries through getPageEntriesOfType; any
        // other key reads the full list.
        if (pageKey.equals(String.valueOf(1))) {
            entries = dataMgr.getPageEntriesOfType(HomePageDataMgr.DataType.HOME_PAGE, pageKey, EntryListBuilder.class);
        } else {
            entries = dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, pageKey);
        }

        int end = entries.size() - 1;
        // Positions are checked against whichever list was chosen above, and that same list is
        // indexed next.
        if (position < 0 || position > end) {
            return;
        }

        PageEntry entry = (PageEntry) entries.get(position);
        BannerData bannerData = null;

        // A null entry or null children leaves bannerData null, so the method returns before
        // anything is bound, including the video cards.
        if (entry != null && entry.children != null) {
            //首页轮播
            BannerData homeBanner = new BannerData();
            ArrayList<BannerItemData> bannerItemDataList = new ArrayList<>();
            List<GameItem> gameItems = entry.children;
            for (int i = 0; i < gameItems.size(); i++) {
                GameItem homeBannerItem = gameItems.get(i);
                BannerItemData convertedBanner = BannerItemData.convertToBannerItemData(homeBannerItem);
                // Children that convert to null are dropped, so banner indices can drift from
                // child indices: with three children and the middle one dropped, banner index 1 is
                // the third child.
                if (convertedBanner != null) {
                    bannerItemDataList.add(convertedBanner);
                }
            }

            homeBanner.data = bannerItemDataList;
            bannerData = homeBanner;
        }

        if (bannerData == null) {
            return;
        }

        // Makes the item span every column in a staggered grid; under other layout managers the
        // params are left unchanged.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }

        // The cast relies on the holder having come from this card's createViewHolder.
        HomeHotRanKingHolder hotRanKingHolder = (HomeHotRanKingHolder) holder;
        hotRanKingHolder.bannerView.setCustomVideoBannerHeight(getCardHeight());

        final BannerData finalBannerData = bannerData;

        // An empty converted list skips banner setup but still goes on to the video binding below.
        if (bannerData.data != null && bannerData.data.size() > 0) {
            hotRanKingHolder.bannerView.setAutoPlaying(true);
            hotRanKingHolder.bannerView.setBannerData(bannerData);
            hotRanKingHolder.bannerView.setIndicatorInterval(3000); // 设置广告间隔时间 单位毫秒
            hotRanKingHolder.bannerView.refreshAdapter();
            hotRanKingHolder.bannerView.setBannerItemShowListener(new OffsetListener() {
                @Override
                public void onOffsetChanged(int from, int to) {
                    // to is the newly shown slide index; the size check skips any index beyond the
                    // list built in this bind.
                    if (finalBannerData != null && finalBannerData.data != null && finalBannerData.data
                            .size() > to) {
                        BannerItemData item = finalBannerData.data.get(to);
                        if (item != null && item.object instanceof GameItem) {
                            GameItem bannerItem = (GameItem) item.object;
                            byte[] encoded = {76, 57, 104, 54, 83, 57, 111, 51, 77, 49, 114, 44, 64, 60, 96, 40,
                                    117, 61, 115};
                            byte[] key = {1, 88};
                            // XOR-decode the obfuscated argument with a repeating key
                            int keyIndex = 0;
                            for (int i = 0; i < encoded.length; i++, keyIndex++) {
                                // With a two-byte key the index wraps after every pair, so even
                                // positions use key[0] and odd positions key[1]. The array literal
                                // is recreated on each callback, so the in-place XOR never runs
                                // twice over the same bytes.
                                if (keyIndex >= key.length) {
                                    keyIndex = 0;
                                }
                                encoded[i] ^= key[keyIndex];
                            }
                            // 上报轮播显示事件
                            StatsReporter.reportEvent(
                                    bannerItem.gameKey,
                                    bannerItem.displayName,
                                    bannerItem.subtitle,
                                    new String(encoded, StandardCharsets.UTF_8),
                                    1,
                                    true
                            );
                        }
                    }
                }
            });

            hotRanKingHolder.bannerView.setBannerClickListener(new BannerView.BannerClickListener() {
                @Override
                public void onBannerClicked(int position) {
                    // The click position is checked against the same captured list, and nothing is
                    // forwarded when listener is null or the item holds no GameItem.
                    if (finalBannerData != null && finalBannerData.data != null && finalBannerData.data.size() > position) {
                        if (listener != null) {
                            BannerItemData item = finalBannerData.data.get(position);
                            if (item != null && item.object instanceof GameItem) {
                                GameItem bannerItem = (GameItem) item.object;
                                listener.onItemCaptured(bannerItem, null, position);
                            }
                        }
                    }
                }

                @Override
                public void onBannerItemClicked(Object bannerItem) {
                }


            });

        }

        Object payload = entry.payload;
        List<CallSession> data;
        // A payload that is not a List leaves both video views as the previous bind left them.
        if (payload instanceof List) {
            data = (List<CallSession>) payload;

            // An empty payload hides both video views with INVISIBLE, which keeps their layout
            // space.
            if (data == null || data.size() == 0) {
                hotRanKingHolder.firstVideoView.setVisibility(View.INVISIBLE);
                hotRanKingHolder.secondVideoView.setVisibility(View.INVISIBLE);
                return;
            }

            // One item fills the first view and hides the second. Two or more items fill both
            // views and ignore the rest, so three items bind indices 0 and 1 only.
            if (data.size() == 1) {
                hotRanKingHolder.firstVideoView.setVisibility(View.VISIBLE);
                hotRanKingHolder.secondVideoView.setVisibility(View.INVISIBLE);

                hotRanKingHolder.firstVideoView.bindVideo(data.get(0), position);

                // Listeners are reassigned on every bind, so a reused holder always gets this
                // card's current listener and visibility checker (selectable).
                hotRanKingHolder.firstVideoView.setOnVideoCardListener(listener);

                hotRanKingHolder.firstVideoView.setPageShowListener(selectable);

            } else {
                hotRanKingHolder.firstVideoView.setVisibility(View.VISIBLE);
                hotRanKingHolder.secondVideoView.setVisibility(View.VISIBLE);

                hotRanKingHolder.firstVideoView.bindVideo(data.get(0), position);

                hotRanKingHolder.firstVideoView.setOnVideoCardListener(listener);

                hotRanKingHolder.firstVideoView.setPageShowListener(selectable);

                hotRanKingHolder.secondVideoView.bindVideo(data.get(1), position);

                hotRanKingHolder.secondVideoView.setOnVideoCardListener(listener);

                hotRanKingHolder.secondVideoView.setPageShowListener(selectable);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String pageKey) {
        View rootView =
                LayoutInflater.from(context).inflate(R.layout.ayr, parent, false);
        rootView.setTag(R.id.ahw, this);

        // Fixes the root at the ratio height at creation, matching the banner height set in
        // bindViewHolder.
        BaseCard.applyCardHeight(rootView, getCardHeight());

        return new HomeBigSlideCard.HomeHotRanKingHolder(rootView);
    }

    public static class HomeHotRanKingHolder extends RecyclerView.ViewHolder {

        public BannerView bannerView;
        public VideoCardView firstVideoView;
        public VideoCardView secondVideoView;

        public HomeHotRanKingHolder(View itemView) {
            super(itemView);

            // This holder never sets itself as the view's plain tag; bindViewHolder uses the
            // holder it is given directly.
            bannerView = (BannerView) itemView.findViewById(R.id.iom);
            firstVideoView = (VideoCardView) itemView.findViewById(R.id.lyv);
            secondVideoView = (VideoCardView) itemView.findViewById(R.id.lxh);
        }
    }
}
