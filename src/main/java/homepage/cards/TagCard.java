/*
 * Home-page card that shows a horizontal row of banner tags. onCreateHolder wraps a new
 * SwipeFinishLayout in a holder and tags it with this card. onBindHolder looks up the PageEntry at
 * position in the home-page list for cacheKey and hands it to bindView. bindView rebuilds one
 * BannerItemView per BannerEntry in the payload and splits the spare screen width evenly into side
 * margins.
 */
package homepage.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerEntry;
import app.cache4.PageEntry;
import app.request9.ItemList;
import app.util3.ScreenUtils;
import app.widget.SafeImageView;
import app.live.widget.BannerItemView;
import app.live.widget.SwipeFinishLayout;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.Objects;

public class TagCard extends BaseCard {

    /**
     * Keeps no view references; bindView casts itemView back to SwipeFinishLayout instead.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {

        public TagViewHolder(View itemView) {
            super(itemView);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType, Context context, String cacheKey) {
        View view = new SwipeFinishLayout(context);
        // The keyed tag lets the view be traced back to the card that created it.
        view.setTag(R.id.ahw, this);
        return new TagViewHolder(view);
    }

    @Override
    public void bindView(View convertView, PageEntry data, int position, Context context) {
        // Stored before any checks, so data is updated even when the entry turns out to be empty.
        this.data = data;

        SwipeFinishLayout holder = (SwipeFinishLayout) convertView;
        Objects.requireNonNull(holder);
        if (data != null) {
            Object payload = data.payload;
            if (payload != null) {
                // The payload is assumed to be an ItemList; any other type throws
                // ClassCastException.
                ItemList entry = (ItemList) payload;
                ArrayList<BannerEntry> items = entry.items;
                if (items != null && !items.isEmpty()) {
                    ArrayList<BannerEntry> entries = entry.items;
                    // Clears views from an earlier bind so a recycled row does not collect
                    // duplicates.
                    holder.container.removeAllViews();
                    int screenWidth = ScreenUtils.getScreenWidth();
                    int index = 0;
                    int margin;
                    // 剩余宽度平均分到每项两侧作为间距
                    if (entries.size() > 0) {
                        int itemWidth = ScreenUtils.dpToPixelsRounded(74.0F);
                        int spare = screenWidth - entries.size() * itemWidth;
                        if (spare >= 0) {
                            // Example: a 1080 px screen with 4 items of 222 px (74 dp at density
                            // 3) leaves 192 px spare, giving 192 / 8 = 24 px on each side. If the
                            // items overflow the screen, margin stays 0.
                            margin = (int) (spare / (entries.size() * 2) + 0.5F);
                        } else {
                            margin = 0;
                        }
                    } else {
                        margin = 0;
                    }
                    for (; index < entries.size(); index++) {
                        BannerEntry banner = entries.get(index);
                        BannerItemView itemView = new BannerItemView(holder.context);
                        // With margin 0 the view keeps its default layout parameters; -2 is
                        // WRAP_CONTENT. The outer edges of the first and last items get 2 px
                        // extra.
                        if (margin != 0) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                            params.setMarginStart(index == 0 ? margin + 2 : margin);
                            params.setMarginEnd(index == entries.size() - 1 ? margin + 2 : margin);
                            itemView.setLayoutParams(params);
                        }
                        if (banner != null) {
                            SafeImageView icon = itemView.iconView;
                            // Both the icon and the title view must exist before the item is
                            // attached and filled; a null banner still adds an empty view.
                            if (icon != null && itemView.titleView != null) {
                                itemView.item = banner;
                                icon.loadUrl(banner.iconUrl);
                                itemView.titleView.setAppText(banner.title);
                            }
                        }
                        holder.container.addView(itemView);
                    }
                }
            }
        }
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holderTmp, int position, Context context, String cacheKey) {
        if (holderTmp == null || holderTmp.itemView == null || context == null) {
            return;
        }
        String tag = HomePageDataMgr.TAG;
        int i = HomePageDataMgr.Holder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, cacheKey).size() - 1;
        // An out-of-range position, such as after the list for cacheKey has shrunk, returns
        // without binding.
        if (position < 0 || position > i) {
            return;
        }
        PageEntry entry = (PageEntry) HomePageDataMgr.Holder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, cacheKey).get(position);
        bindView(holderTmp.itemView, entry, position,
                context);
    }
}
