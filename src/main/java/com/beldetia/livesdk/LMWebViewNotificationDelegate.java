/*
 * Pushes app-wide label events into a WebView as a JSON payload. It also offers a static helper
 * that runs a fixed script in a WebView and passes the result to a Consumer. As a Lifecycle
 * observer, onCreate registers with EventHub so that onEventMainThread starts receiving
 * LabelHolder events. onDestroy unregisters and releases the WebView, so events that arrive later
 * do nothing. Script text and JSON keys are stored as byte arrays and turned into strings by
 * xorDecode.
 */
package com.beldetia.livesdk;

import app.text.FileUtils;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.listeners2.LabelHolder;

import java.nio.charset.StandardCharsets;

import app.ui7.JsonBuilder;

import events.EventHub;

import app.navigation.ValueReceiver;

public class LMWebViewNotificationDelegate implements DefaultLifecycleObserver {
    /**
     * Target passed to FileUtils.evaluateScript for each label event; it is set once, in the
     * static initializer.
     */
    public static final String localPaths;
    /**
     * Set to null in onDestroy, and onEventMainThread checks it so that a late event is ignored.
     */
    public WebView webView;

    public LMWebViewNotificationDelegate(WebView webView) {
        this.webView = webView;
    }
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        EventHub.getDefault().register(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        EventHub.getDefault().unregister(this);
        webView = null;
    }

    /**
     * When webView is null, no script runs and the consumer is never called.
     */
    public static void evaluateJs(WebView webView, Consumer<Boolean> consumer) {
        if (webView != null) {
            // decoded but not used
            xorDecode(new byte[]{-83, 62, -16, 54, -26, 44, -20, 55, -21, 112, -84, 120, -2, 120, -9, 61, -15, 45, -9, 54, -91, 44, -4, 40, -32, 55, -29, 120, -14, 49, -21, 60, -22, 47, -85, 55, -21, 10, -32, 59, -32, 49, -13, 61, -55, 49, -13, 61, -56, 61, -53, 57, -15, 49, -13, 61, -64, 46, -32, 54, -15, 120, -72, 101, -72, 120, -94, 62, -16, 54, -26, 44, -20, 55, -21, 127, -66, 120, -8, 113, -83, 113, -66}, new byte[]{-123, 88});
            String test = xorDecode(new byte[]{55, 126, 106, 118, 124, 108, 118, 119, 113, 48, 54, 56, 100, 56, 109, 125, 107, 109, 109, 118, 63, 108, 102, 104, 122, 119, 121, 56, 104, 113, 113, 124, 112, 111, 49, 119, 113, 74, 122, 123, 122, 113, 105, 125, 83, 113, 105, 125, 82, 125, 81, 121, 107, 113, 105, 125, 90, 110, 122, 118, 107, 56, 34, 37, 34, 56, 56, 126, 106, 118, 124, 108, 118, 119, 113, 63, 36, 56, 98, 49, 55, 49, 36}, new byte[]{31, 24});
            // The script's result goes to a ValueReceiver built from the consumer and the value 0.
            webView.evaluateJavascript(test, new ValueReceiver(consumer, 0));
        }
    }

    /**
     * This override and the three after it only delegate to the interface defaults and add no
     * behaviour.
     */
    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    /**
     * Delivered by EventHub after the registration in onCreate. It is skipped when the event is
     * null, its label is empty, or the view has been released.
     */
    public void onEventMainThread(LabelHolder event) {
        if (event != null && !TextUtils.isEmpty(event.label) && this.webView != null) {
            JsonBuilder json = new JsonBuilder();
            json.putValue(xorDecode(new byte[]{80, -47, 84, -51}, new byte[]{36, -88}), event.label);
            // The second key always carries the same constant, so only the label changes from one
            // call to the next.
            json.putValue(xorDecode(new byte[]{-74, 120, -90, 120}, new byte[]{-46, 25}), "");
            String jsonOut = json.toString();

            FileUtils.evaluateScript(this.webView, localPaths, null, jsonOut);
        }
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index k wraps to 0 at the key length, so a 2-byte key over 5 bytes uses key
        // positions 0,1,0,1,0. The XOR overwrites data in place, which is why every caller passes
        // a fresh array literal.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    static {
        // decoded but not used
        xorDecode(new byte[]{58, -108, 56, -74, 2, -80, 16, -80, 21, -72, 2, -80, 25, -73, 50, -68, 26, -68, 17, -72, 2, -68}, new byte[]{118, -39});
        // Runs when the class loads, so localPaths is always set before onEventMainThread can read
        // it.
        localPaths = xorDecode(new byte[]{-6, 66, -57, 73, -10, 73, -4, 90, -16, 96, -4, 90, -16, 97, -16, 98, -12, 88, -4, 90, -16, 105, -29, 73, -5, 88}, new byte[]{-107, 44});
    }
}
