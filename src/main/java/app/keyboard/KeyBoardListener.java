package app.keyboard;

import app.sticker2.StickerContainer;

import com.galvatix.video.chat.presenter.sticker.watch.StickerWatchPresenter;

/** The sticker container's keyboard listener: it leads the container to the presenter whose sticker layer it hides and shows. */
public class KeyBoardListener implements StickerContainer.OnKeyBoardListener {
    public final StickerWatchPresenter presenter;

    public KeyBoardListener(StickerWatchPresenter presenter) {
        this.presenter = presenter;
    }
}
