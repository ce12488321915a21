package giftdata;

import android.util.Pair;

import app.data.CopyableEntry;
import app.data.Product;
import app.gift.panel.GiftPanelPresenter;
import com.galvatix.video.chat.gift_v2.panel.LMGiftSelectController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.BagItem;
import data.GiftInfo;
import model.GiftPageItem;
import store.PageKeyStore;

/**
 * 礼物面板的数据源：分类页、背包礼物和预选信息
 */
public class GiftDataSource {
    public final GiftPanelPresenter presenter;
    public final LMGiftSelectController selection;
    public final PageHolder pageHolder = new PageHolder();
    public final BagStore bagStore = new BagStore();
    public final PageKeyStore pageKeyStore = new PageKeyStore();
    public GiftInfo currentGift;
    public boolean expanded;

    public GiftDataSource(GiftPanelPresenter presenter, LMGiftSelectController selection) {
        this.presenter = presenter;
        this.selection = selection;
    }

    /**
     * 重新生成分类页并重新请求房间礼物和背包礼物
     */
    public void reload() {
        List<GiftPageItem> pages = new ArrayList<>();
        List<CopyableEntry> tabs = presenter.pageState.tabs;
        if (tabs != null) {
            for (CopyableEntry tab : tabs) {
                pages.add(new GiftPageItem(tab));
            }
        }
        pageHolder.pages = pages;
        refresh(true);
        presenter.requestBagGifts();
    }

    public void refresh(boolean force) {
        presenter.requestRoomGifts(force);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * 按预选信息找到要打开的分类页，first为页的下标
     */
    public Pair<Integer, Object> findSelectedPage(List<GiftPageItem> pages) {
        List<CopyableEntry> entries = new ArrayList<>();
        for (GiftPageItem page : pages) {
            entries.add(page.entry);
        }
        Pair<Integer, ?> result = presenter.resolveSelection(entries);
        int index = result.first;
        if (index >= 0 && index < pages.size()) {
            pages.get(index).selected = true;
        }
        return new Pair<>(index, result.second);
    }

    /**
     * 在各分类页中按商品id查找礼物
     */
    public GiftInfo findGiftById(String productId) {
        List<GiftPageItem> pages = pageHolder.pages;
        if (productId == null || pages == null) {
            return null;
        }
        for (GiftPageItem page : pages) {
            if (page.entry == null || page.entry.items == null) {
                continue;
            }
            for (Product product : page.entry.items) {
                if (product instanceof GiftInfo && productId.equals(product.productId)) {
                    return (GiftInfo) product;
                }
            }
        }
        return null;
    }

    public static class PageHolder {
        public List<GiftPageItem> pages;
    }

    /**
     * 背包礼物，按商品id保存
     */
    public static class BagStore {
        public final Map<String, BagItem> items = new HashMap<>();

        public BagItem getBagItem(String productId) {
            return items.get(productId);
        }
    }
}
