/*
 * Clears the adapter's presenter when the report popup closes, so later clicks find no open popup
 * to dismiss.
 */
package com.galvatix.video.chat.whisper.adapter;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final WhisperChatAdapter adapter;

    public PopupDismissListener(WhisperChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss() {
        this.adapter.presenter = null;
    }
}
