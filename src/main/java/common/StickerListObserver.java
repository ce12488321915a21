package common;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;
import app.request17.ItemListRequest;
import app.sync.ListManager;

/** The current video's stickers as the server lists them: they become the shared sticker list. */
public class StickerListObserver implements Observer<ResultInfo> {
    public static final StickerListObserver INSTANCE = new StickerListObserver();

    @Override
    public void onChanged(ResultInfo resultInfo) {
        if (resultInfo != null && resultInfo.code == 1 && resultInfo.data instanceof ItemListRequest.ItemListResult) {
            ListManager.SingletonHolder.INSTANCE.updateItems(((ItemListRequest.ItemListResult) resultInfo.data).items);
        }
    }
}
