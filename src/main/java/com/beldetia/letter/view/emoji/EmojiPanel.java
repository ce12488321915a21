package com.beldetia.letter.view.emoji;

import android.view.View;
import android.widget.TextView;

import app.callback.EmojiClickCallback;

/** A panel of emoji views; its click handler hands the tapped emoji to the panel's listener. */
public class EmojiPanel {

    public static class ClickHandler implements EmojiClickCallback {
        public final EmojiPopup.OnEmojiClickListener listener;

        public ClickHandler(EmojiPopup.OnEmojiClickListener listener) {
            this.listener = listener;
        }

        public void handleClick(View view) {
            if (listener != null && view instanceof TextView) {
                listener.onEmojiClick(((TextView) view).getText().toString());
            }
        }
    }
}
