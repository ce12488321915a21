/*
 * Lays out skit entries from the public items list in a grid and adds one trailing spacer row
 * whenever the list is not empty. Each entry's order field picks its row type. Banner, title and
 * VIP-entry rows take three grid spans, any other order becomes a one-span item, and the spacer
 * also takes three spans. onCreateViewHolder inflates one layout per type, and onBindViewHolder
 * fills the row by testing the holder class and the payload type. Callers fill items directly and
 * must notify the adapter themselves.
 */
package com.beldetia.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.media3.common.c0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BannerEntryView;
import app.session.UserManager;

import com.beldetia.homepage.view.card.HomeSkitNormalHolder;
import com.beldetia.homepage.view.card.HomeSkitPageBannerHolder;
import com.beldetia.homepage.view.card.HomeSkitPageTitleHolder;
import com.beldetia.homepage.view.card.HomeSkitSpaceHolder;
import com.beldetia.homepage.view.card.HomeSkitVipEntryHolder;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.plusme.live.R;

import app.click.ClickDispatcher;
import app.click2.DialogClickListener;
import app.cache4.PageEntry;
import app.skit.SkitItemData;

import java.util.ArrayList;
import java.util.List;

public class HomeSkitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 999 serves as the spacer's view type and also as its stable id. The values 1001 to 1003
     * equal the order values they stand for, so getItemViewType can return order unchanged.
     */
    private static final int VIEW_TYPE_TOP_BOTTOM_SPACE = 999;
    private static final int VIEW_TYPE_TOP_SINGLE_ITEM = 1000;
    private static final int VIEW_TYPE_TOP_BANNER = 1001;
    private static final int VIEW_TYPE_TOP_TITLE = 1002;
    private static final int VIEW_TYPE_TOP_VIP_ENTRY = 1003;

    /**
     * Holds only real entries; the spacer has no slot here, so position n maps to items.get(n) for
     * every n below size.
     */
    public final List<PageEntry> items = new ArrayList<>();

    public final Context context;

    /**
     * With stable ids on, getItemId must map each entry to the same id across updates.
     */
    public HomeSkitAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the spacer; five entries give six rows, and
        // position 5 is the spacer.
        if (items.isEmpty()) {
            return 0;
        }
        //多一个底部 Space
        return items.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The spacer position equals items.size(), so it is checked before items is indexed.
        if (getItemCount() - 1 == position) {
            return 999;
        }
        return items.get(position).hashCode();
    }


    @Override
    public int getItemViewType(int position) {
        if (getItemCount() - 1 == position) {
            return 999;
        }

        // Only orders 1001, 1002 and 1003 pass through. Any other order falls to 1000: order 1002
        // yields a title row, while order 7 yields a single item.
        switch (items.get(position).order) {
            case VIEW_TYPE_TOP_BANNER:
                return items.get(position).order;
            case VIEW_TYPE_TOP_TITLE:
                return items.get(position).order;
            case VIEW_TYPE_TOP_VIP_ENTRY:
                return items.get(position).order;
        }
        return 1000;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager. Full-width rows return 3, so
        // they fill a row exactly when the grid has three spans.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The spacer is tested first because items has no entry at that index.
                    if (getItemCount() - 1 == position) {
                        return 3;
                    }
                    switch (items.get(position).order) {
                        case VIEW_TYPE_TOP_TITLE:
                        case VIEW_TYPE_TOP_BANNER:
                        case VIEW_TYPE_TOP_VIP_ENTRY: {
                            return 3;
                        }
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //加载数据
        if (items.isEmpty() || items.size() <= position) {
            return;
        }
        final PageEntry data = items.get(position);
        // The payload type is checked as well as the holder, and a payload of another type leaves
        // the holder's views untouched.
        if (holder instanceof HomeSkitPageTitleHolder) {
            if (data.payload instanceof String) {
                final HomeSkitPageTitleHolder titleHolder = (HomeSkitPageTitleHolder) holder;
                final String title = (String) data.payload;
                // A null or empty title keeps whatever text the view already shows.
                if (titleHolder.titleText != null && !TextUtils.isEmpty(title)) {
                    titleHolder.titleText.setAppText(title);
                }
            }
            return;
        }
        if (holder instanceof HomeSkitPageBannerHolder) {
            if (data.payload instanceof BannerData) {
                final HomeSkitPageBannerHolder bannerHolder = (HomeSkitPageBannerHolder) holder;
                final BannerData bannerData = (BannerData) data.payload;
                ArrayList<BannerItemData> itemList = bannerData.data;
                // The banner is set up and started only when it has at least one item.
                if (itemList != null && itemList.size() > 0) {
                    bannerHolder.bannerView.setAutoPlaying(true);
                    bannerHolder.bannerView.setBannerData(bannerData);
                    bannerHolder.bannerView.refreshAdapter();
                    bannerHolder.bannerView.setBannerClickListener(new c0_2(bannerData, 11));
                }
            }
            return;
        }
        if (holder instanceof HomeSkitNormalHolder) {
            if (data.payload instanceof SkitItemData) {
                final HomeSkitNormalHolder skitHolder = (HomeSkitNormalHolder) holder;
                final SkitItemData skitData = (SkitItemData) data.payload;
                String coverUrl = skitData.coverUrl;
                // An empty cover URL loads the bbw drawable directly instead of a remote image.
                if (!TextUtils.isEmpty(coverUrl)) {
                    skitHolder.iconView.loadImage(coverUrl, R.drawable.bbw);
                } else {
                    skitHolder.iconView.setImageResource(R.drawable.bbw);
                }
                skitHolder.titleText.setAppText(skitData.title);
                // The click handler receives the adapter, the entry and the code 4.
                skitHolder.itemView.setOnClickListener(new ClickDispatcher(HomeSkitAdapter.this, data, 4));
            }
            return;
        }
        // The VIP row ignores the entry's payload and binds the current account detail, and only
        // when its item view is a BannerEntryView.
        if (holder instanceof HomeSkitVipEntryHolder) {
            final HomeSkitVipEntryHolder vipEntryHolder = (HomeSkitVipEntryHolder) holder;
            if (vipEntryHolder.itemView instanceof BannerEntryView) {
                ((BannerEntryView) vipEntryHolder.itemView).bind(UserManager.instance.getAccountDetail());
            }
            vipEntryHolder.itemView.setOnClickListener(new DialogClickListener(HomeSkitAdapter.this, 28));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type constant maps to its own layout and holder class, and that holder class is
        // what onBindViewHolder later tests.
        if (viewType == VIEW_TYPE_TOP_TITLE) {
            final View bottomItemView = LayoutInflater.from(context).inflate(R.layout.bdh, parent, false);
            return new HomeSkitPageTitleHolder(bottomItemView);
        } else if (viewType == VIEW_TYPE_TOP_BANNER) {
            final View bottomItemView = LayoutInflater.from(context).inflate(R.layout.bhv, parent, false);
            return new HomeSkitPageBannerHolder(bottomItemView);
        } else if (viewType == VIEW_TYPE_TOP_SINGLE_ITEM) {
            final View bottomItemView = LayoutInflater.from(context).inflate(R.layout.bdf, parent, false);
            return new HomeSkitNormalHolder(bottomItemView);
        } else if (viewType == VIEW_TYPE_TOP_BOTTOM_SPACE) {
            final View bottomItemView = LayoutInflater.from(context).inflate(R.layout.bdg, parent, false);
            return new HomeSkitSpaceHolder(bottomItemView);
        } else if (viewType == VIEW_TYPE_TOP_VIP_ENTRY) {
            final View vipItemView = LayoutInflater.from(context).inflate(R.layout.bdi, parent, false);
            return new HomeSkitVipEntryHolder(vipItemView);
        }
        return null;
    }
}
