/*
 * Decides for the game WebView whether each touch is consumed, based on whether the chat fragment
 * held in controller.jsBridge wants to intercept it.
 */
package com.beldetia.live.audio.webgame;

import android.view.MotionEvent;
import android.view.View;

public class GameTouchListener implements AudioGameWebViewFragment.TouchCallback {
    public final AudioGameController controller;

    public GameTouchListener(AudioGameController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.controller.jsBridge != null) {
            // Consume the touch unless the chat fragment intercepts it
            return !((ChatRoomHolder) this.controller.jsBridge).owner.shouldIntercept(true);
        }

        // With no chat room attached, the WebView keeps the touch.
        return false;
    }
}
