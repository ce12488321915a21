/*
 * Keeps the detail screen's emoji button icon in step with the open input panel. One drawable is
 * shown while the emoji popup is open, and the other while the keyboard shows or after the popup
 * hides. A panel height change re-reads the popup state. onResult only dismisses the loading
 * indicator.
 */
package app.dynamic.ui;

import app.dynamic.DynamicDetailActivity;

import app.keyboard.EmojiHideListener;
import app.keyboard.EmojiShowListener;
import app.keyboard.KeyboardShowListener;
import app.keyboard.PanelHeightListener;
import app.media2.ResultCallback;

import com.beldetia.letter.view.emoji.EmojiPopup;

import com.plusme.live.R;

public class ImageStateUpdater implements PanelHeightListener, ResultCallback, KeyboardShowListener, EmojiShowListener, EmojiHideListener {
    public final DynamicDetailActivity owner;

    public ImageStateUpdater(DynamicDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, Object obj) {
        this.owner.dismissLoading();
    }

    @Override
    public void onPanelHeightChanged(int height) {
        EmojiPopup panel = this.owner.emojiPanel;
        // A missing popup counts as closed, so it gets the same icon that onKeyboardShow sets.
        boolean show = false;
        if (panel != null) {
            show = panel.isPopupShowing();
        }
        if (show) {
            this.owner.emojiButton.setImageResource(R.drawable.brq);
        } else {
            this.owner.emojiButton.setImageResource(R.drawable.fmr);
        }
    }

    @Override
    public void onKeyboardShow() {
        this.owner.emojiButton.setImageResource(R.drawable.fmr);
    }

    @Override
    public void onEmojiShow() {
        this.owner.emojiButton.setImageResource(R.drawable.brq);
    }

    @Override
    public void onEmojiHide() {
        this.owner.emojiButton.setImageResource(R.drawable.fmr);
    }
}
