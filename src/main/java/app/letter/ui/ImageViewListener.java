/*
 * Player callback bound to one RetryImageView, whose only visible effect is hiding that view once
 * playback completes. The hide is handed to MainHandler.post2 as a Runnable instead of being
 * applied inside the callback. onPrepared, onError and onProgress only build local strings and
 * change no view state. onInfo and onBuffering do nothing.
 */
package app.letter.ui;

import android.view.View;

import app.widget.RetryImageView;

import app.async.MainHandler;

import app.timing.PlayerCallback;

import java.nio.charset.StandardCharsets;

public class ImageViewListener implements PlayerCallback {
    /**
     * Image view hidden on completion; it may be null, and the posted task checks for that.
     */
    public final RetryImageView imageView;

    /**
     * The dialog argument is not stored; only the image view is kept.
     */
    public ImageViewListener(VideoLetterDialog videoLetterDialog, RetryImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onPrepared() {
        byte[] tag = {};
        byte[] tagKey = {70, 31};
        for (int i = 0, k = 0; i < tag.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tag[i] ^= tagKey[k];
        }
        new String(tag, StandardCharsets.UTF_8);
        byte[] message = {};
        byte[] messageKey = {-32, 43};
        for (int i = 0, k = 0; i < message.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            message[i] ^= messageKey[k];
        }
        new String(message, StandardCharsets.UTF_8);
    }

    @Override
    public void onError(int code, int msgId) {
        byte[] tag = {};
        byte[] tagKey = {-114, -81};
        for (int i = 0, k = 0; i < tag.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tag[i] ^= tagKey[k];
        }
        new String(tag, StandardCharsets.UTF_8);
        byte[] message = {};
        byte[] messageKey = {-103, 33};
        for (int i = 0, k = 0; i < message.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            message[i] ^= messageKey[k];
        }
        new String(message, StandardCharsets.UTF_8);
    }

    @Override
    public void onCompletion() {
        byte[] tag = {};
        byte[] tagKey = {-7, -86};
        for (int i = 0, k = 0; i < tag.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tag[i] ^= tagKey[k];
        }
        new String(tag, StandardCharsets.UTF_8);
        byte[] message = {};
        byte[] messageKey = {-109, 62};
        for (int i = 0, k = 0; i < message.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            message[i] ^= messageKey[k];
        }
        new String(message, StandardCharsets.UTF_8);
        // The visibility change is deferred to a Runnable posted through MainHandler rather than
        // made on the thread that delivered onCompletion.
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // GONE also removes the view from layout, unlike INVISIBLE; the null check covers
                // a listener built without an image view.
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onProgress(long currentTime, long duration) {
        byte[] tag = {};
        byte[] tagKey = {86, -91};
        for (int i = 0, k = 0; i < tag.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tag[i] ^= tagKey[k];
        }
        new String(tag, StandardCharsets.UTF_8);
    }

    @Override
    public void onBuffering(long startPos, String extMsg) {

    }
}
