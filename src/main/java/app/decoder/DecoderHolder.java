package app.decoder;

import app.sticker2.StickerDragLayout;

import com.galvatix.video.chat.presenter.sticker.up.StickerUpPresenter;

/**
 * The sticker panel's listener on the live page: while a sticker is dragged the drag layout swaps
 * the presenter's idle views for its hint, and after the drag the presenter reports the stickers.
 */
public class DecoderHolder implements StickerDragLayout.StickerListener {
    public final StickerUpPresenter host;

    public DecoderHolder(StickerUpPresenter host) {
        this.host = host;
    }
}
