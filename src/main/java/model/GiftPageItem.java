package model;

import app.data.CopyableEntry;
import app.remote2.SelectionObservable;

/**
 * 礼物面板的一页（一个分类）
 */
public class GiftPageItem {
    public final CopyableEntry entry;
    public boolean selected;
    public SelectionObservable.Selectable selectedGift;

    public GiftPageItem(CopyableEntry entry) {
        this.entry = entry;
    }
}
