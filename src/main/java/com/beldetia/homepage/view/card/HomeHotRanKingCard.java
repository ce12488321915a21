/*
 * Shows a full-width, auto-playing banner built from the child GameItems of a home page entry.
 * bindHolder picks the entry list for the tag and turns each child into a BannerItemData. It then
 * loads those items into the holder's BannerView and attaches two listeners. One reports each item
 * as it is shown. The other passes clicked items to the card's listener. Both listeners work on
 * the converted banner list captured at bind time, not on the entry's children.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.banner.BannerView;
import app.cache4.PageEntry;
import app.main.GameItem;
import app.navigation2.EntryListBuilder;
import callbacks.OffsetListener;
import app.util.StatsReporter;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HomeHotRanKingCard extends BaseCard {

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position, Context context, String tag) {
        List<PageEntry> dataList;
        // For tag "1" the position indexes into the list filtered by EntryListBuilder; for other
        // tags it indexes into the plain home page list.
        if (tag.equals(String.valueOf(1))) {
            dataList = HomePageDataMgr.InstanceHolder.INSTANCE.getCardListFiltered(HomePageDataMgr.DataType.HOME_PAGE, tag, EntryListBuilder.class);
        } else {
            dataList = HomePageDataMgr.InstanceHolder.INSTANCE.getCardList(HomePageDataMgr.DataType.HOME_PAGE, tag);
        }
        int dataSize = dataList.size();
        // Same as position >= size; an empty list returns for every position.
        if (position < 0 || position > dataSize - 1) {
            return;
        }

        final PageEntry pageEntry = dataList.get(position);
        BannerData bannerData = null;
        // 将GameItem转换为BannerItemData
        if (pageEntry != null && pageEntry.children != null) {
            bannerData = new BannerData();
            ArrayList<BannerItemData> bannerData1 = new ArrayList<>();
            List<GameItem> subItems = pageEntry.children;
            // 将游戏转换成 banner 数据
            for (int i = 0; i < subItems.size(); i++) {
                // Children that fail to convert are dropped, so banner indices can differ from
                // child indices: with three children where the second yields null, banner index 1
                // refers to the third child.
                BannerItemData item = BannerItemData.convertToBannerItemData(subItems.get(i));
                if (item != null) {
                    bannerData1.add(item);
                }
            }
            bannerData.data = bannerData1;
        }

        if (bannerData == null) {
            return;
        }
        // In a staggered grid the banner takes the full row width.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            // 设置独占一隔
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                    .setFullSpan(true);
        }
        BannerView bannerView = ((HomeHotRanKingHolder) holder).bannerView;
        ArrayList<BannerItemData> items = bannerData.data;
        // With no convertible items, the banner is neither updated nor given listeners.
        if (items != null && items.size() > 0) {
            bannerView.setAutoPlaying(true);
            bannerView.setBannerData(bannerData);
            bannerView.setIndicatorInterval(3000);
            bannerView.refreshAdapter();
            // Final copy for the anonymous listeners, which index into the converted list.
            final BannerData ranking = bannerData;
            bannerView.setBannerItemShowListener(new OffsetListener() {
                @Override
                public void onOffsetChanged(int offset, int itemIndex) {
                    // itemIndex is checked against the converted list so that an index beyond it
                    // is ignored.
                    if (ranking != null && ranking.data != null && ranking.data.size() > itemIndex) {
                        BannerItemData itemData = ranking.data.get(itemIndex);
                        if (itemData == null) {
                            return;
                        }

                        Object object = itemData.object;
                        // Only items whose object is a GameItem are reported.
                        if (!(object instanceof GameItem)) {
                            return;
                        }

                        GameItem item = (GameItem) object;
                        byte[] encoded = {};
                        byte[] key = {36, 78};
                        int length = encoded.length;
                        int keyLength = key.length;
                        int index = 0;
                        int keyIndex = 0;
                        while (index < length) {
                            if (keyIndex >= keyLength) {
                                keyIndex = 0;
                            }
                            encoded[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        StatsReporter.reportUserAction(item.itemId, item.reportParam, item.reportExtra, new String(encoded, charset), 1, true);
                    }
                }
            });
            bannerView.setBannerClickListener(new BannerView.BannerClickListener() {
                @Override
                public void onBannerClicked(int pos) {
                    // Clicks are ignored when the position is out of range or no listener is set
                    // on this card.
                    if (ranking == null || ranking.data == null || ranking.data.size() <= pos
                            || HomeHotRanKingCard.this.listener == null) {
                        return;
                    }

                    BannerItemData bannerItemData = ranking.data.get(pos);
                    if (bannerItemData == null) {
                        return;
                    }

                    Object object = bannerItemData.object;
                    if (!(object instanceof GameItem)) {
                        return;
                    }

                    GameItem item = (GameItem) object;
                    // pos is the banner index, which can differ from the child index when some
                    // conversions were dropped.
                    HomeHotRanKingCard.this.listener.onItemCaptured(item, null, pos);
                }

                @Override
                public void onBannerItemClicked(Object object) {

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType, Context context, String tag) {
        View view = LayoutInflater.from(context).inflate(R.layout.ays, parent, false);
        view.setTag(R.id.ahw, this);
        return new HomeHotRanKingHolder(view);
    }

    public static class HomeHotRanKingHolder extends RecyclerView.ViewHolder {
        public BannerView bannerView;

        public HomeHotRanKingHolder(View view) {
            super(view);
            bannerView = (BannerView) view.findViewById(R.id.iom);
        }
    }
}
