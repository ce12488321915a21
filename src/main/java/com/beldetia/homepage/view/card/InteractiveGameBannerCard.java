/*
 * Renders a home-page game banner card and turns a tap on the banner into a tab switch in the
 * enclosing label pager. createViewHolder inflates the layout, and BannerCardHolder looks up the
 * child views once. bindViewHolder fetches the entry for the position from the shared
 * HomePageDataMgr singleton. It turns each cover URL into a GameItem for the BannerView and fills
 * the title, flashing title, subtitle and optional label image. The click handler reads the
 * listener field when the tap happens, so the listener may be assigned after binding.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.banner3.BannerView;
import app.cache4.PageEntry;
import app.flash.FlashTextView;
import app.flash2.FlashStyle;
import gamebanner.BannerData;
import app.ui.listeners2.GameBannerListener;
import app.main.GameItem;
import app.navigation2.EntryListBuilder;
import app.widget.SafeImageView;
import app.widget.TextHelper;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.lable.LabelMainFragment;
import com.beldetia.user.lable.adapter.LabelMainAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页游戏Banner卡片
 */
public class InteractiveGameBannerCard extends BaseCard {
    /**
     * Marker type with no methods. The banner click handler casts the assigned instance to
     * GameBannerListener to reach its owner fragment.
     */
    public interface CardListener {
    }

    /**
     * Read at tap time, not at bind time. While it is null, banner taps do nothing.
     */
    public CardListener listener;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String channel) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        List<?> list;
        // Channel "1" reads the list through getListAs, with EntryListBuilder as the type
        // argument. Every other channel uses plain getList. In both cases the element at the
        // position is treated as a PageEntry below.
        if (channel.equals(String.valueOf(1))) {
            list = HomePageDataMgr.Holder.INSTANCE.getListAs(HomePageDataMgr.DataType.HOME_PAGE, channel, EntryListBuilder.class);
        } else {
            list = HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, channel);
        }
        final int size = list.size();
        // Positions outside 0..size-1 bind nothing and leave the holder as it was. For example,
        // size 3 accepts only 0, 1 and 2.
        if (position > -1 && position <= (size - 1)) {
            PageEntry data = (PageEntry) list.get(position);
            // Entries whose payload is not BannerData are skipped without binding anything.
            if (data != null && data.payload instanceof BannerData) { //游戏Banner
                final BannerData bannerData = (BannerData)data.payload;
                final BannerCardHolder holder = (BannerCardHolder)viewHolder;
                //首页系列Banner卡片
                ArrayList<GameItem> bannerList = new ArrayList<GameItem>();
                // Each cover URL becomes a GameItem built with an empty string that carries only
                // imageUrl, so the banner gets one page per URL, in list order. A null list gives
                // an empty banner.
                final List<String> bannerGameCover = bannerData.coverUrls;
                if (bannerGameCover != null) {
                    for (String url : bannerGameCover) {
                        GameItem bannerItem = new GameItem("");
                        bannerItem.imageUrl = url;
                        bannerList.add(bannerItem);
                    }
                }
                TextHelper.setAppTextFromBuilder(new StringBuilder(), bannerData.title, "", holder.title);
                holder.flashTitle.setFlashConfig(FlashStyle.ofColor(-1, true));
                holder.flashTitle.setText(bannerData.flashTitle);
                holder.subtitle.setAppText(bannerData.subtitle);
                holder.banner.setBannerData(bannerList);
                // A null or empty label URL hides the image, so a reused holder does not keep the
                // label of an earlier entry.
                if (TextUtils.isEmpty(bannerData.labelUrl)) {
                    holder.labelImage.setVisibility(View.GONE);
                } else {
                    holder.labelImage.setVisibility(View.VISIBLE);
                    holder.labelImage.loadUrlWithFallback(bannerData.labelUrl, 0);
                }

                // Each bind replaces any earlier listener with one that captures this entry's
                // bannerData.
                holder.banner.setOnItemClickListener(new BannerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i, Bitmap bitmap) {
                        final CardListener cardListener = listener;
                        if (cardListener != null) {
                            // A value of -1 skips the tag search and leaves pos at -1, so the tap
                            // ends without switching.
                            final int tcId = bannerData.tagCategoryId;
                            GameBannerListener gameBannerListener = (GameBannerListener) cardListener;
                            // The pager is switched only when the shared handler string is
                            // non-empty.
                            if (!TextUtils.isEmpty(HomePageDataMgr.Holder.INSTANCE.handler)) {
                                // Only a parent fragment of type LabelMainFragment that has both
                                // an adapter and a ViewPager is switched. Any other host ignores
                                // the tap.
                                final Fragment ff = gameBannerListener.owner.getParentFragment();
                                if (ff instanceof LabelMainFragment) {
                                    final LabelMainFragment cf = (LabelMainFragment)ff;
                                    final LabelMainAdapter adapter = cf.pagerAdapter;
                                    if (adapter != null && cf.viewPager != null) {
                                        // 按标签分类id查找对应的页面位置
                                        int pos = -1;
                                        // Linear scan for the first tag whose id equals tcId. For
                                        // example, tags with ids [5, 9, 12] and tcId 9 give pos 1.
                                        if (tcId != -1) {
                                            for (int idx = 0, tc = adapter.tags.size(); idx < tc; ++idx) {
                                                if (tcId == adapter.tags.get(idx).tagId) {
                                                    pos = idx;
                                                    break;
                                                }
                                            }
                                        }

                                        // Also rejects a match at or beyond getCount(), which
                                        // covers a tags list that is longer than the pages the
                                        // adapter reports.
                                        if (pos < 0 || pos >= cf.pagerAdapter.getCount()) {
                                            return;
                                        }
                                        // Passing true animates the page change.
                                        cf.viewPager.setCurrentItem(pos, true);
                                    }
                                }
                            }
                        }
                    }
                });

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int viewType, Context context, String channel) {
        // The view is tagged with this card under view_holder_tag. The holder constructor then
        // stores itself as the view's plain tag.
        View view = LayoutInflater.from(context).inflate(R.layout.card_interactive_game_banner, viewGroup, false);
        view.setTag(R.id.view_holder_tag, this);
        return new BannerCardHolder(view);
    }

    /**
     * 首页Banner合集卡片
     */
    public static class BannerCardHolder extends RecyclerView.ViewHolder {
        public BannerView banner;
        public LMTextView title;
        public FlashTextView flashTitle;
        public LMTextView subtitle;
        public SafeImageView labelImage;

        /**
         * Looks up the children once, fixes the flash title at size 16, applies the normal card
         * style and stores itself as the view's tag.
         */
        public BannerCardHolder(View view) {
            super(view);
            this.banner = view.findViewById(R.id.banner_view);
            this.title = view.findViewById(R.id.title_tv);
            this.flashTitle = view.findViewById(R.id.title_flash_tv);
            this.flashTitle.setTextSize(16);
            this.subtitle = view.findViewById(R.id.subtitle_tv);
            this.labelImage = view.findViewById(R.id.left_label_img);
            BaseCard.applyCardStyle(view, BaseCard.STYLE_NORMAL);
            view.setTag(this);
        }
    }
}
