/*
 * Builds a LiveWebFragment that shows a game page with no header, a hidden close button and button
 * mode 0, and routes the page's JavaScript callbacks to a supplied Callback2. newInstance sets
 * these values as fields and also copies them into the arguments Bundle. setupWebView hands
 * WebView touches to an optional TouchCallback, whose return value decides whether the WebView
 * still sees the event.
 */
package com.beldetia.live.audio.webgame;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.beldetia.livesdk.JsInterfaceBase;

import app.crypto.XorCodec;
import game.h5.dialog.GameConstants;
import app.listeners.FinishCallback;
import app.share.LiveWebFragment;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

public class AudioGameWebViewFragment extends LiveWebFragment {
    public JsInterfaceBase.Callback2 jsInterface2 = null;
    /**
     * Settings are written both as fields, for immediate use, and into the arguments Bundle, which
     * Android keeps when it recreates a fragment while plain fields are lost.
     */
    public static AudioGameWebViewFragment newInstance(String url, JsInterfaceBase.Callback2 jsInterface, FinishCallback listener) {
        AudioGameWebViewFragment instance = new AudioGameWebViewFragment();
        instance.url = url;
        instance.hideHeader = true;
        instance.headerText = "";
        instance.hideCloseButton = true;
        instance.buttonMode = 0;
        instance.finishListener = listener;
        instance.jsInterface2 = jsInterface;
        Bundle args = new Bundle();
        byte[] firstKey = {};
        XorCodec codec = CryptoTables.codec;
        args.putString(codec.decode(firstKey, new byte[]{}), url);
        args.putBoolean(codec.decode(new byte[]{}, new byte[]{}), true);
        args.putString(codec.decode(new byte[]{}, new byte[]{}), "");
        args.putBoolean(codec.decode(new byte[]{}, new byte[]{}), true);
        args.putInt(codec.decode(new byte[]{}, new byte[]{}), 0);
        instance.setArguments(args);
        return instance;
    }

    public GameConstants stateStore = new GameConstants();

    /**
     * The result is returned straight from the WebView's OnTouchListener: true consumes the event,
     * and false lets the WebView handle it.
     */
    public static interface TouchCallback {
        boolean onTouch(View view, MotionEvent event);
    }

    /**
     * May stay null; then every touch falls through to the WebView.
     */
    public TouchCallback touchCallback;

    @Override
    public int getBackgroundColor() {
        // XOR-decode the colour string
        byte[] color = {};
        byte[] colorKey = {10, 82};
        for (int i = 0, k = 0; i < color.length; i++, k++) {
            if (k >= colorKey.length) {
                k = 0;
            }

            color[i] ^= colorKey[k];
        }

        // Color.parseColor throws IllegalArgumentException if the decoded text is not a colour
        // format it accepts.
        return Color.parseColor(new String(color, StandardCharsets.UTF_8));
    }

    /**
     * Returns the callback given to newInstance; it is null if the fragment was built any other
     * way.
     */
    @Override
    public JsInterfaceBase.Callback2 createJsCallback() {
        return this.jsInterface2;
    }

    @Override
    public void setupWebView() {
        // Runs the base setup first, then attaches the listener only if a webView exists
        // afterwards.
        super.setupWebView();
        if (this.webView != null) {
            this.webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // With no callback set, returns false so the WebView processes the touch
                    // itself.
                    return AudioGameWebViewFragment.this.touchCallback != null ? AudioGameWebViewFragment.this.touchCallback.onTouch(v, event) : false;
                }
            });
        }

    }
}
