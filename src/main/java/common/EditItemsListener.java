package common;

import com.galvatix.video.chat.presenter.sticker.up.StickerUpPresenter;

import java.util.List;

import app.sync.ItemsListener;
import record.RecordInfo;

/** The stickers saved for the video were read back: each is placed on the host's sticker panel again. */
public class EditItemsListener implements ItemsListener {
    public final StickerUpPresenter presenter;

    public EditItemsListener(StickerUpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemsLoaded(List<RecordInfo> items, int kind) {
        if (items == null) {
            return;
        }
        for (RecordInfo item : items) {
            if (item != null) {
                presenter.addSticker(item.id, item.type, item.iconUrl, item.title);
            }
        }
    }
}
