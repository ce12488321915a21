package common;

import com.galvatix.video.chat.presenter.sticker.up.StickerUpPresenter;

import java.util.List;

import app.sync.ItemsListener;
import record.RecordInfo;

/** Nothing was saved for the video: its stickers are asked of the server instead. */
public class ManagerItemsListener implements ItemsListener {
    public final StickerUpPresenter presenter;

    public ManagerItemsListener(StickerUpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemsLoaded(List<RecordInfo> items, int kind) {
        if ((items == null || items.isEmpty()) && presenter.viewModel != null) {
            presenter.fetchStickers();
        }
    }
}
